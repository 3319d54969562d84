/*
 * Room row for one state of a button, holding its two display text lines and tied to its parent
 * button through buttonId. The getters for id, stateNumber and buttonId are excluded from
 * Firestore serialization, so of these fields only the two text lines go to Firestore. Unknown
 * properties in a Firestore document are ignored when it is read into this class.
 */
package com.melnovik.midimaestroconfigurator.db

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.IgnoreExtraProperties

@IgnoreExtraProperties
@Entity(tableName = "ButtonState"
        , foreignKeys = arrayOf(ForeignKey(entity = ButtonEntity::class,
        parentColumns = arrayOf("id"),
        childColumns = arrayOf("buttonId"),
        onDelete = ForeignKey.CASCADE))
        , indices = arrayOf(Index(value = ["buttonId"]))
)
/**
 * Deleting a button cascades to its states. The buttonId index keeps foreign-key lookups from
 * scanning the table.
 */
class ButtonStateEntity{
    // A value of zero lets Room generate the key on insert.
    @PrimaryKey(autoGenerate = true)
    @get:Exclude
    var id: Long = 0

    @ColumnInfo(name = "topLineText")
    var topLineText: String? = null

    @ColumnInfo(name = "bottomLineText")
    var bottomLineText: String? = null

    // Distinguishes the states belonging to the same button.
    @ColumnInfo(name = "stateNumber")
    @get:Exclude
    var stateNumber: Int = 0

    // Must match an existing ButtonEntity id, or the foreign key constraint rejects the insert.
    @ColumnInfo(name = "buttonId")
    @get:Exclude
    var buttonId: Long = 0

    // Quotes the text fields so null or empty text stays visible, e.g. topLineText='null' versus
    // topLineText=''.
    override fun toString(): String {
        return "ButtonState{" +
                "id=" + id +
                ", topLineText='" + topLineText + "'" +
                ", bottomLineText='" + bottomLineText + "'" +
                ", stateNumber=" + stateNumber +
                ", buttonId=" + buttonId +
                "}"
    }
}
