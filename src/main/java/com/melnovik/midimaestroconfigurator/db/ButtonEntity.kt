/*
 * A Room row in the button table holding one button's page, position and redirection, tied to its
 * configuration by configurationId. The id is left out of Firestore data.
 */
package com.melnovik.midimaestroconfigurator.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.firebase.firestore.Exclude

@Entity(tableName = "button")
class ButtonEntity {
    @PrimaryKey(autoGenerate = true)
    @get:Exclude
    var id: Long = 0

    var pageNumber: Int = 0

    var position: Int = 0

    var redirection: Int = 0

    var configurationId: Long = 0
}
