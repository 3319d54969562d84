/*
 * Names seven operation modes, four of which are firmware steps.
 */
package com.melnovik.midimaestroconfigurator.bluetooth

enum class MODE {
    READ,
    WRITE,
    SEND,
    WRITE_FIRMWARE,
    VERSION_FIRMWARE,
    SEND_FIRMWARE, END_FIRMWARE
}
