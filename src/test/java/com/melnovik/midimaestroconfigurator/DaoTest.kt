/*
 * Exercises the Room DAOs against a fresh database under Robolectric: setUp calls resetApp before
 * each test, and onDb hands each block the database to query. Each test inserts its own rows and
 * reads them back through the same or another DAO, so the assertions fix both the stored values
 * and the order in which the queries return them. Ids come from the inserts, so later steps in a
 * test depend on the earlier ones having run first.
 */
package com.melnovik.midimaestroconfigurator

import com.melnovik.midimaestroconfigurator.db.AppConfigEntity
import com.melnovik.midimaestroconfigurator.db.ButtonEntity
import com.melnovik.midimaestroconfigurator.db.ButtonStateEntity
import com.melnovik.midimaestroconfigurator.db.ButtonStateMessageEntity
import com.melnovik.midimaestroconfigurator.db.ConfigurationEntity
import com.melnovik.midimaestroconfigurator.db.MessageEntity
import com.melnovik.midimaestroconfigurator.db.MessagePedalDao
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The queries of every *_Impl on the schema that ConfiguratorRoomDatabase_Impl creates.
@RunWith(RobolectricTestRunner::class)
class DaoTest {
    @Before
    fun setUp() = resetApp()

    /**
     * Every message gets device "Dev" and pitch 7, so the lookups below differ only in name,
     * status byte and velocity; velocity defaults to 100.
     */
    private fun message(name: String, status: Int, velocity: Int = 100) = MessageEntity().apply {
        this.name = name; device = "Dev"; statusByte = status; pitchValue = 7; velocityValue = velocity
    }

    @Test
    fun configurationsButtonsAndStates() = onDb { crd ->
        val configuration = ConfigurationEntity().apply { name = "A" }
        // insert returns the new row id; writing it back lets later update and delete calls find
        // this row.
        configuration.id = crd.configurationDao.insert(configuration)
        val second = ConfigurationEntity().apply { name = "B" }
        second.id = crd.configurationDao.insert(second)
        // A count of 2 after two inserts means the table starts empty after resetApp.
        assertEquals(2L, crd.configurationDao.count())
        assertEquals("A", crd.configurationDao.findFirst().name)
        second.name = "C"
        crd.configurationDao.update(second)
        assertEquals("C", crd.configurationDao.findById(second.id).name)
        crd.configurationDao.delete(configuration)
        assertEquals(listOf("C"), crd.configurationDao.all().map { it.name })

        // Buttons go in as (page, position) pairs out of order, so the next two assertions check
        // sorting: page 2 yields positions 0 and 3, and the whole configuration yields 0, 3, 5
        // across pages.
        val pages = listOf(2 to 3, 1 to 5, 2 to 0)
        val ids = pages.map { (page, position) ->
            crd.buttonDao.insert(ButtonEntity().apply { pageNumber = page; this.position = position; configurationId = second.id })
        }
        assertEquals(listOf(0, 3), crd.buttonDao.findButtonsByConfigurationIdAndPageNumber(second.id, 2).map { it.position })
        assertEquals(listOf(0, 3, 5), crd.buttonDao.findButtonsByConfigurationId(second.id).map { it.position })
        val button = crd.buttonDao.findById(ids[0]).apply { redirection = 4 }
        crd.buttonDao.update(button)
        assertEquals(4, crd.buttonDao.findById(ids[0]).redirection)
        // An unknown id gives null, not an exception.
        assertNull(crd.buttonDao.findById(999))

        // Every state here belongs to ids[1], the page-1 button at position 5.
        fun state(number: Int, text: String) = ButtonStateEntity().apply { buttonId = ids[1]; stateNumber = number; topLineText = text }
        crd.buttonStateDao.insert(state(1, "first"))
        crd.buttonStateDao.insert(state(2, "old second"))
        // With two rows for each state number, findFirstByButtonId is expected to return the
        // earlier "first", while findSecondByButtonId returns the row passed through
        // insertButtonWithButtonState.
        crd.buttonDao.insertButtonWithButtonState(ButtonEntity().apply { configurationId = second.id }, state(2, "new second"))
        crd.buttonStateDao.insert(state(1, "later first"))
        assertEquals("first", crd.buttonStateDao.findFirstByButtonId(ids[1]).topLineText)
        val stateTwo = crd.buttonStateDao.findSecondByButtonId(ids[1])
        assertEquals("new second", stateTwo.topLineText)
        stateTwo.bottomLineText = "bottom"
        crd.buttonStateDao.update(stateTwo)
        assertEquals("bottom", crd.buttonStateDao.findSecondByButtonId(ids[1]).bottomLineText)
        // ids[2] has no states, so the lookup gives null.
        assertNull(crd.buttonStateDao.findFirstByButtonId(ids[2]))
    }

    @Test
    fun messagesAndTheirLinksToButtonStates() = onDb { crd ->
        val noteOn = message("Note", 0x92).apply { id = crd.messageDao.insert(this) }
        val pedal = message("Pedal", 0xB0, -1).apply { id = crd.messageDao.insert(this) }
        // The exact lookup needs all five fields to match. 0x95 differs from 0x92 only in the low
        // nibble, the MIDI channel, so the exact query misses it but the channel-blind query finds
        // it. 0x82 changes the high nibble and misses both.
        assertEquals(noteOn.id, crd.messageDao.findOneMessage("Note", "Dev", 0x92, 7, 100)!!.id)
        assertNull(crd.messageDao.findOneMessage("Note", "Dev", 0x95, 7, 100))
        assertEquals(noteOn.id, crd.messageDao.findOneMessageIgnoreChannel("Note", "Dev", 0x95, 7, 100)!!.id)
        assertNull(crd.messageDao.findOneMessageIgnoreChannel("Note", "Dev", 0x82, 7, 100))
        // Only the pedal row, status 0xB0 with velocity -1, is returned as pedal data.
        assertEquals(listOf(pedal.id), crd.messageDao.findAllPedalData().map { it.id })
        assertEquals(2, crd.messageDao.all().size)
        // Unknown ids such as 999 are skipped.
        assertEquals(listOf(noteOn.id), crd.messageDao.findAllByIds(listOf(noteOn.id, 999)))
        noteOn.description = "changed"
        crd.messageDao.update(noteOn)
        assertEquals("changed", crd.messageDao.findById(noteOn.id).description)

        // The arguments are message id, button state id, channel, trigger configuration and
        // position, as the (channel, trigger) pairs checked below show.
        crd.messageDao.addToButtonState(pedal.id, 5, 3, 9, 1)
        crd.messageDao.addToButtonState(noteOn.id, 5, 2, 6, 0)
        val link = ButtonStateMessageEntity().apply { buttonStateId = 6; messageId = noteOn.id; position = 0 }
        link.id = crd.buttonStateMessageDao.insert(link)
        // Links come back ordered by position: the note at 0 before the pedal at 1.
        assertEquals(listOf("Note", "Pedal"), crd.buttonStateMessageDao.findByButtonStateId(5).map { it.name })
        val online = crd.messageDao.findOnlineByButtonStateId(5)
        assertEquals(listOf(2 to 6, 3 to 9), online.map { it.channel to it.triggerConfiguration })
        val custom = crd.buttonStateMessageDao.findAllMessageByButtonStateId(5)
        assertEquals(listOf(0x92, 0xB0), custom.map { it.message.statusByte })
        assertEquals(listOf(noteOn.id, pedal.id), custom.map { it.buttonStateMessage.messageId })
        // The note is linked to both states 5 and 6.
        assertEquals(2, crd.buttonStateMessageDao.findByMessageId(noteOn.id).size)
        link.channel = 4
        crd.buttonStateMessageDao.update(link)
        assertEquals(4, crd.buttonStateMessageDao.findById(link.id).single().channel)
        crd.buttonStateMessageDao.delete(link)
        assertEquals(1, crd.buttonStateMessageDao.findByMessageId(noteOn.id).size)

        // Deleting a message is expected to take its button state links with it.
        crd.messageDao.delete(pedal)
        assertEquals(listOf("Note"), crd.buttonStateMessageDao.findByButtonStateId(5).map { it.name })
    }

    @Test
    fun appConfigAndPedalRows() {
        onDb { it.openHelper.writableDatabase } // a new database queues its pedal rows
        onDb { crd ->
            assertNull(crd.appConfigDao.findByKey("missing"))
            crd.appConfigDao.insert(AppConfigEntity().apply { name = "key"; value = "1" })
            // Two rows share one name, and findByKey returns the later value.
            crd.appConfigDao.insert(AppConfigEntity().apply { name = "key"; value = "2" })
            assertEquals("2", crd.appConfigDao.findByKey("key"))

            // CURRENT and DEFAULT_CURRENT are separate rows: changing channelUp on the first
            // leaves the second at 1.
            val current = crd.messagePedalDao.getMessage(MessagePedalDao.TYPE.CURRENT)
            current.channelUp = 9
            crd.messagePedalDao.update(current)
            assertEquals(9, crd.messagePedalDao.findById(current.id).channelUp)
            assertEquals(1, crd.messagePedalDao.getMessage(MessagePedalDao.TYPE.DEFAULT_CURRENT).channelUp)
        }
    }
}
