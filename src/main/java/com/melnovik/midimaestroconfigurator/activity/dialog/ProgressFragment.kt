/*
 * A dialog fragment whose only behaviour is to inflate the progressbar_dialog layout, without
 * attaching it to the container.
 */
package com.melnovik.midimaestroconfigurator.activity.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.melnovik.midimaestroconfigurator.R

class ProgressFragment : DialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.progressbar_dialog, container, false)
}
