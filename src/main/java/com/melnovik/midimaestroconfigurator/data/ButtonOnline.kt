/*
 * Groups one button with its two states and a separate message list for each state; the three
 * entity fields are lateinit and throw if read before assignment.
 */
package com.melnovik.midimaestroconfigurator.data

import com.melnovik.midimaestroconfigurator.db.ButtonEntity
import com.melnovik.midimaestroconfigurator.db.ButtonStateEntity

class ButtonOnline {
    lateinit var button: ButtonEntity
    lateinit var state1: ButtonStateEntity
    lateinit var state2: ButtonStateEntity
    var messages1: ArrayList<MessageOnline> = ArrayList()
    var messages2: ArrayList<MessageOnline> = ArrayList()
}
