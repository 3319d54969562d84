/*
 * Adds a trigger configuration (default 5) and channel (default 0) to a message entity.
 */
package com.melnovik.midimaestroconfigurator.data

import com.melnovik.midimaestroconfigurator.db.MessageEntity

class MessageOnline : MessageEntity() {
    var triggerConfiguration: Int = 5
    var channel: Int = 0
}
