package com.melnovik.midimaestroconfigurator

class VersionNumber(versionStr: String) {

    val version: Int

    init {
        if (versionStr.split(".").size != 3) {
            throw Exception("Malformed Version Number")
        }
        // Joins the digits: "1.1.1" gives 111. Non-numeric parts throw.
        version = versionStr.replace(".", "").toInt()
    }

    fun toInt() = version

    fun isTolerated() = version >= 111

}
