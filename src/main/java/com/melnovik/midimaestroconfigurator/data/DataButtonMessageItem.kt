/*
 * Extends a button-state message entity with a delete flag, plus name and device strings that must
 * be assigned before they are read.
 */
package com.melnovik.midimaestroconfigurator.data

import com.melnovik.midimaestroconfigurator.db.ButtonStateMessageEntity

class DataButtonMessageItem: ButtonStateMessageEntity() {
    var isDelete: Boolean = false
    lateinit var name: String
    lateinit var device: String
}
