package com.melnovik.midimaestroconfigurator

class VersionNumber(versionStr: String) {

    val version: Int

    init {
        if (versionStr.split(".").size != 3) {
            throw Exception("Malformed Version Number")
        }
        // Three digits a part, so parts above 9 keep their order: "1.1.1" gives 1001001 and
        // "0.12.0" gives 12000. Non-numeric parts throw.
        version = versionStr.split(".").fold(0) { number, part -> number * 1000 + part.toInt() }
    }

    fun toInt() = version

    fun isTolerated() = version >= VersionNumber("1.1.1").version

}
