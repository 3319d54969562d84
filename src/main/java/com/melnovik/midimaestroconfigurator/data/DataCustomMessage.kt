/*
 * Pairs a message with its button-state message entity; both are lateinit and throw if read before
 * being set.
 */
package com.melnovik.midimaestroconfigurator.data

import com.melnovik.midimaestroconfigurator.db.ButtonStateMessageEntity
import com.melnovik.midimaestroconfigurator.db.MessageEntity

class DataCustomMessage {
    lateinit var message: MessageEntity
    lateinit var buttonStateMessage: ButtonStateMessageEntity
}
