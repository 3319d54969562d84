/*
 * Room table of pedal messages, each row tagged with a MessagePedalDao.TYPE name and holding
 * channel, command and value for the up and down directions. setDefaults builds the factory rows
 * and inserts them through the DAO, reusing one object that it mutates between inserts.
 */
package com.melnovik.midimaestroconfigurator.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.IgnoreExtraProperties

@IgnoreExtraProperties
@Entity(tableName = "messagePedal")
class MessagePedalEntity {

    /**
     * Excluded from Firestore; Room generates the key only when id is 0.
     */
    @PrimaryKey(autoGenerate = true)
    @get:Exclude
    var id: Long = 0

    /**
     * Stores a MessagePedalDao.TYPE member as text, written through its toString.
     */
    @ColumnInfo(name = "type")
    var type: String = ""

    @ColumnInfo(name = "channelUp")
    var channelUp: Int = 0
    @ColumnInfo(name = "valueUp")
    var valueUp: Int = 0
    @ColumnInfo(name = "commandUp")
    var commandUp: Int = 0

    @ColumnInfo(name = "channelDown")
    var channelDown: Int = 0
    @ColumnInfo(name = "valueDown")
    var valueDown: Int = 0
    @ColumnInfo(name = "commandDown")
    var commandDown: Int = 0

    override fun toString(): String {
        return "MessagePedalEntity{" +
                "id=" + id +
                ", type=" + type +
                ", channelUp=" + channelUp +
                ", valueUp=" + valueUp +
                ", commandUp=" + commandUp +
                ", channelDown=" + channelDown +
                ", valueDown=" + valueDown +
                ", commandDown=" + commandDown +
                "}"
    }

    companion object {
        /**
         * Always inserts DEFAULT_CURRENT and DEFAULT_POSITION rows; when isWriting is false it
         * also inserts CURRENT and POSITION rows, giving four rows instead of two.
         */
        fun setDefaults(
            crd: ConfiguratorRoomDatabase,
            isWriting: Boolean = false
        ): MessagePedalEntity {
            val mp = MessagePedalEntity()
            //define mappings / position
            mp.channelUp = 1
            // Current rows use up command 80 and down command 81, both on channel 1 with value 0.
            mp.commandUp = 80
            mp.valueUp = 0

            mp.channelDown = 1
            mp.commandDown = 81
            mp.valueDown = 0

            mp.type = MessagePedalDao.TYPE.DEFAULT_CURRENT.toString()
            crd.messagePedalDao.insert(mp)
            if (!isWriting) {
                mp.type = MessagePedalDao.TYPE.CURRENT.toString()
                crd.messagePedalDao.insert(mp)
            }
            // Position rows differ from current rows only in commandUp; channel 1, value 0 and
            // commandDown 81 carry over.
            mp.commandUp = 108
            mp.type = MessagePedalDao.TYPE.DEFAULT_POSITION.toString()
            crd.messagePedalDao.insert(mp)
            if (!isWriting) {
                mp.type = MessagePedalDao.TYPE.POSITION.toString()
                crd.messagePedalDao.insert(mp)
            }
            // The returned object has commandUp 108 and type POSITION when isWriting is false, or
            // DEFAULT_POSITION when it is true.
            return mp
        }
    }
}
