/*
 * Room table of messages storing a status byte, two value fields, a protected flag and a device on
 * top of the BaseEntity fields. The class is open so MessageOnline and DataButtonMessageItem-style
 * types can extend it.
 */
package com.melnovik.midimaestroconfigurator.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import com.google.firebase.firestore.Exclude

@Entity(tableName = "message")
open class MessageEntity: BaseEntity() {

    @ColumnInfo(name = "description")
    var description: String? = null

    @ColumnInfo(name = "statusByte")
    var statusByte: Int = 0

    @ColumnInfo(name = "pitchValue")
    var pitchValue: Int = 0

    @ColumnInfo(name = "velocityValue")
    var velocityValue: Int = 0

    /**
     * Backticks are needed because protected is a Kotlin keyword.
     */
    @ColumnInfo(name = "protected")
    var `protected`: Int = 0

    @ColumnInfo(name = "device")
    var device: String? = null

    /**
     * uid is neither a Room column nor written to Firestore, so it lives only in memory.
     */
    @Ignore
    @get:Exclude
    var uid: String? = null

    /**
     * A null device still prints, e.g. name "A" with no device gives "A - null".
     */
    override fun toString(): String {
        return "$name - $device"
    }
}
