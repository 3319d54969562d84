/*
 * Shows a yes/no dialog that cannot be cancelled, configured through public properties that
 * onCreateView reads, so the caller must set question, textYes, visibilityNo and callBack before
 * the view is created. Each button calls the matching callback method, clears the callback and
 * dismisses the dialog. The view binding exists only between onCreateView and onDestroyView.
 */
package com.melnovik.midimaestroconfigurator.activity.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import com.melnovik.midimaestroconfigurator.R
import com.melnovik.midimaestroconfigurator.databinding.QuestionDialogBinding

class QuestionFragment : DialogFragment() {

    private var _binding: QuestionDialogBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    var question: String? = null
    var callBack: DialogCallBack? = null
    var textYes: String? = null
    var visibilityNo: Int = View.VISIBLE


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = QuestionDialogBinding.inflate(inflater, container, false)
        // Back press and outside touches are ignored, so in this code the dialog ends only through
        // one of the two buttons.
        isCancelable = false

        val root: LinearLayout = binding.root

        binding.dialogTitle.text = question

        binding.buttonNo.visibility = visibilityNo
        // A null textYes keeps the label from the layout.
        textYes?.let { binding.buttonYes.text = it }


        root.findViewById<Button>(R.id.button_yes).setOnClickListener {
            callBack?.onYes()
            // Clearing the callback means no later click can deliver a second answer.
            callBack = null
            dismiss()
        }
        root.findViewById<Button>(R.id.button_no).setOnClickListener {
            callBack?.onNo()
            callBack = null
            dismiss()
        }
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
