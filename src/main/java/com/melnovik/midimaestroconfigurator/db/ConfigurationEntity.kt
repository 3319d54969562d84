/*
 * Room table for configurations, with all columns inherited from BaseEntity; toString returns the
 * name and throws if the name is null.
 */
package com.melnovik.midimaestroconfigurator.db

import androidx.room.Entity
import com.google.firebase.firestore.IgnoreExtraProperties

@IgnoreExtraProperties
@Entity(tableName = "configuration")
class ConfigurationEntity: BaseEntity(){

    override fun toString(): String {
        return name!!
    }
}
