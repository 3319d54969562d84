package com.melnovik.midimaestroconfigurator.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.firebase.firestore.Exclude

/**
 * Links a message to a button state. open so that DataButtonMessageItem can extend it.
 */
@Entity(tableName = "ButtonStateMessage")
open class ButtonStateMessageEntity {
    @PrimaryKey(autoGenerate = true)
    @get:Exclude
    var id: Long = 0

    var buttonStateId: Long = 0

    var messageId: Long = 0

    var channel: Int = 0

    var triggerConfiguration: Int = 0

    var position: Int = 0
}
