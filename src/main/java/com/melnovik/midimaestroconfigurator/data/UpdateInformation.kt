/*
 * Holds two firmware URLs, a firmware version, and an EEPROM URL and version as plain strings.
 */
package com.melnovik.midimaestroconfigurator.data

class UpdateInformation {
    var firmwareUrlA = ""
    var firmwareUrlB = ""
    var firmwareVersion = ""
    var eepromUrl = ""
    var eepromVersion = ""
}
