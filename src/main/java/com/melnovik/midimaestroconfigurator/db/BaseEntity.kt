package com.melnovik.midimaestroconfigurator.db

import androidx.room.PrimaryKey
import com.google.firebase.firestore.DocumentId
import com.google.firebase.firestore.Exclude
import java.io.Serializable

/**
 * Columns shared by configurations and messages. documentId is the Firestore document's id.
 * Serializable so that a dialog's arguments can hold a configuration.
 */
open class BaseEntity : Serializable {
    @PrimaryKey(autoGenerate = true)
    @get:Exclude
    var id: Long = 0

    var name: String? = null

    @DocumentId
    var documentId: String? = null

    var uploaderId: String? = null
}
