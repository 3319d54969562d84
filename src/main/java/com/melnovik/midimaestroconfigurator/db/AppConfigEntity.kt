/*
 * Room table of name/value settings, plus the setting names and default values the app reads and
 * writes through it.
 */
package com.melnovik.midimaestroconfigurator.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "AppConfig")
class AppConfigEntity{
    /**
     * Name is the primary key, so each setting name has at most one row.
     */
    @PrimaryKey()var name : String = ""
    /**
     * Nullable, so a row can exist for a setting without any value stored.
     */
    var value : String? = null
    companion object{
        const val LAST_CONFIGURATION_USED = "LAST_CONFIGURATION_USED"
        const val CUSTOM_FIRMWARE_API_URL = "FIRMWARE_API_URL"
        const val DEFAULT_FIRMWARE_API_URL = "https://updates.vendor.example/midimaestro/v1/update/1.8.4"
        const val LAST_EXP_PEDAL_CONFIGURED = "LAST_EXP_PEDAL_CONFIGURED"
        val DEFAULT_EXP_PEDAL = MessagePedalDao.TYPE.CURRENT
    }
}
