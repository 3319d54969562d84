/*
 * Holds string constants whose names mark them as Firebase keys for custom modes, commands and
 * reports.
 */
package com.melnovik.midimaestroconfigurator.data

class CONSTANT{
    companion object{
        private const val suffix = ""
        const val KEY_FIREBASE_CONFIGURATION = "custom_modes"
        const val KEY_FIREBASE_MESSAGE = "commands"
        const val KEY_FIREBASE_REPORTED = "reports"
    }
}
