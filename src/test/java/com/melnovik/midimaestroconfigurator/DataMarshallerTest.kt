/*
 * Checks the byte layout that buttonDisplayAndStateInfo produces for one button and its two
 * states. Also checks how VersionNumber parses, orders and tolerates versions. Each returned
 * ByteBuffer starts with a 4-byte address, read with getInt(0), followed by the data written
 * there.
 */
package com.melnovik.midimaestroconfigurator

import com.melnovik.midimaestroconfigurator.data.DataCustomMessage
import com.melnovik.midimaestroconfigurator.db.ButtonEntity
import com.melnovik.midimaestroconfigurator.db.ButtonStateEntity
import com.melnovik.midimaestroconfigurator.db.ButtonStateMessageEntity
import com.melnovik.midimaestroconfigurator.db.MessageEntity
import java.nio.ByteBuffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class DataMarshallerTest {
    private fun state(top: String?, bottom: String? = null) =
        ButtonStateEntity().apply { topLineText = top; bottomLineText = bottom }

    /**
     * data drops the 4-byte address, and text reads what remains as a string.
     */
    private fun ByteBuffer.data() = array().drop(4)
    private fun ByteBuffer.text() = String(data().toByteArray())

    @Test
    fun buttonBuffersHaveTheirAddressesAndPadding() {
        val button = ButtonEntity().apply { pageNumber = 2; position = 1; redirection = 3 }
        val message = DataCustomMessage().apply {
            // Out-of-range values keep only their low byte: 0x1B0 becomes 0xB0 and 300 becomes 44.
            message = MessageEntity().apply { statusByte = 0x1B0; pitchValue = 7; velocityValue = 300 }
            buttonStateMessage = ButtonStateMessageEntity().apply { triggerConfiguration = 5 }
        }
        // 33 messages go to the first state, but only 32 are written, four per 16-byte chunk
        // across eight chunks. The empty second list is padded with 32 entries of 0x63, 0, 0, 0.
        val buffers = buttonDisplayAndStateInfo(false, button, state("Héllo", "A long bottom line"), state(""),
            List(33) { message }, emptyList())
        val chunks = { start: Int -> List(8) { start + 16 * it } }
        // Buffer order is the config, then the first state's header, its 8 message chunks and its
        // two text lines, then the second state's header, its 8 chunks and its two lines: 23
        // buffers in all.
        assertEquals(listOf(0x675C, 0x6760) + chunks(0x6764) + listOf(0xFE60, 0xFE6C, 0x67E4) + chunks(0x67E8) +
            listOf(0xFE78, 0xFE84), buffers.map { it.getInt(0) })
        assertEquals(listOf<Byte>(1, 3, 1, 0, 14, 0, 0, 0, 15, 0, 0, 0), listOf(0, 1, 12).flatMap { buffers[it].data() })
        assertEquals(List(32) { listOf<Byte>(0xB0.toByte(), 7, 44, 5) }.flatten(), (2..9).flatMap { buffers[it].data() })
        assertEquals(List(32) { listOf<Byte>(0x63, 0, 0, 0) }.flatten(), (13..20).flatMap { buffers[it].data() })
        // Text lines are 12 bytes: é becomes ?, short text is padded with spaces, long text is
        // cut, and null or empty text becomes 12 spaces.
        assertEquals(listOf("H?llo       ", "A long botto", " ".repeat(12), " ".repeat(12)),
            listOf(10, 11, 21, 22).map { buffers[it].text() })
    }

    @Test
    fun configByteFlagsAndPageZero() {
        val button = ButtonEntity().apply { pageNumber = 1 }
        fun config(pageActive: Boolean, second: String?) =
            buttonDisplayAndStateInfo(pageActive, button, state(""), state(second), emptyList(), emptyList())[0].array().toList()
        // The byte after the address is 1 only when pageActive is set. The state count byte is 2
        // only when the second top line has visible text, so " ", "" and null all give 1.
        assertEquals(listOf<Byte>(0, 0, 0x60, 8, 0, 0, 1, 0), config(false, " "))
        assertEquals(listOf<Byte>(0, 0, 0x60, 8, 1, 0, 1, 0), config(true, ""))
        assertEquals(listOf<Byte>(0, 0, 0x60, 8, 1, 0, 2, 0), config(false, "B"))
        assertEquals(listOf<Byte>(0, 0, 0x60, 8, 0, 0, 1, 0), config(false, null))
        button.pageNumber = 0
        // Page 0 with pageActive set is refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { config(true, "") }
    }

    @Test
    fun versionNumbers() {
        // toInt must order 1.0.12 below 1.1.0, so a patch of 12 does not spill into the minor
        // part.
        assertTrue(VersionNumber("1.0.12").toInt() < VersionNumber("1.1.0").toInt())
        assertFalse(VersionNumber("0.12.0").isTolerated())
        assertTrue(VersionNumber("1.1.1").isTolerated())
        assertFalse(VersionNumber("1.1.0").isTolerated())
        // Exactly three numeric parts are accepted.
        for (bad in listOf("1.2", "1.2.0.1", "1.x.0")) assertThrows(Exception::class.java) { VersionNumber(bad) }
    }
}
