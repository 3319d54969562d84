/*
 * Drives the command list and the command editor under Robolectric and checks the screens against
 * rows in the Message table. The activities are built by hand: openEditor captures the intent the
 * list starts for a result and builds the editor from it. save then hands the editor's result back
 * to the list with that same intent. Each test waits with waitUntil for the list or editor to
 * reach an expected state before asserting.
 */
package com.melnovik.midimaestroconfigurator

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melnovik.midimaestroconfigurator.activity.CommandListingActivity
import com.melnovik.midimaestroconfigurator.activity.EditCommandActivity
import com.melnovik.midimaestroconfigurator.adapter.CommandAdapter
import com.melnovik.midimaestroconfigurator.db.MessageEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CommandsTest {
    private lateinit var listing: CommandListingActivity
    private lateinit var editorIntent: Intent

    @Before
    fun setUp() = resetApp()

    /**
     * Seeds a command directly through the DAO with statusByte 0xB1, so its type and channel come
     * from that byte. protected defaults to 0.
     */
    private fun insert(name: String, device: String, protected: Int = 0) = onDb { crd ->
        crd.messageDao.insert(MessageEntity().also { it.name = name; it.device = device; it.protected = protected; it.statusByte = 0xB1 })
    }

    private fun openMyCommands() {
        val main = startMain()
        listing = Robolectric.buildActivity(CommandListingActivity::class.java, main.pickDrawerItem(R.id.nav_manage_messages)).setup().get()
        idle()
    }

    /**
     * The adapter is null until the list has loaded. In that case this gives an empty list of
     * names instead of failing.
     */
    private fun names() = (listing.findViewById<RecyclerView>(R.id.search_results).adapter as CommandAdapter?)
        ?.myDataset.orEmpty().map { it.name }

    private fun row(i: Int): View {
        idle()
        // After idle the RecyclerView has laid out its rows. The !! fails the test if row i is not
        // bound.
        return listing.findViewById<RecyclerView>(R.id.search_results).findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun search(text: String): List<String?> {
        listing.findViewById<EditText>(R.id.search_query).setText(text)
        idle()
        return names()
    }

    private fun openEditor(button: View): EditCommandActivity {
        button.performClick()
        // Robolectric records the started activity instead of launching it. The editor is
        // therefore built from the recorded intent, which save also needs.
        editorIntent = shadowOf(listing).nextStartedActivityForResult.intent
        return Robolectric.buildActivity(EditCommandActivity::class.java, editorIntent).setup().get()
    }

    private fun field(edit: EditCommandActivity, id: Int) = edit.findViewById<EditText>(id)

    /**
     * fill writes its values into these fields by index, so a shorter value list leaves the later
     * fields untouched.
     */
    private val fields = listOf(R.id.command_name, R.id.device_name, R.id.channel, R.id.command, R.id.value)

    private fun fill(edit: EditCommandActivity, type: Int, vararg values: String) {
        edit.findViewById<Spinner>(R.id.type).setSelection(type)
        values.forEachIndexed { i, v -> field(edit, fields[i]).setText(v) }
    }

    private fun save(edit: EditCommandActivity) {
        edit.findViewById<View>(R.id.save).performClick()
        waitUntil { edit.isFinishing }
        // The listing does not get the result by itself here, so the result is delivered with the
        // editor's result code and intent.
        shadowOf(listing).receiveResult(editorIntent, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
    }

    private fun loaded(edit: EditCommandActivity): List<Any> {
        // A non-empty channel field marks the end of loading. The result lists the five field
        // texts followed by the type spinner position.
        waitUntil { field(edit, R.id.channel).text.isNotEmpty() }
        return fields.map { field(edit, it).text.toString() } + edit.findViewById<Spinner>(R.id.type).selectedItemPosition
    }

    private fun stored() = onDb { it.messageDao.all() }

    @Test
    fun createdCommandIsListedStoredReopenedAndEdited() {
        openMyCommands()
        search("Delay")
        var edit = openEditor(listing.findViewById(R.id.create_command))
        assertEquals("Delay", field(edit, R.id.command_name).text.toString())
        fill(edit, 2, "Delay", "Looper", "3", "64", "127")
        save(edit)
        waitUntil { names() == listOf("Delay") }
        val command = stored().single()
        // Type position 2 with channel 3 is stored as (11 shl 4) or 2 = 178 (0xB2). The command
        // goes in the high nibble and the channel minus one in the low nibble, while 64 and 127
        // become pitch and velocity.
        assertEquals(listOf((11 shl 4) or 2, 64, 127), listOf(command.statusByte, command.pitchValue, command.velocityValue))
        edit = openEditor(row(0).findViewById(R.id.command_customize))
        assertEquals(listOf("Delay", "Looper", "3", "64", "127", 2), loaded(edit))
        field(edit, R.id.command_name).setText("Echo")
        save(edit)
        search("")
        waitUntil { names() == listOf("Echo") }
        // The same id with the new name shows that the edit updated the row rather than adding
        // one.
        assertEquals(listOf(command.id to "Echo"), stored().map { it.id to it.name })
    }

    @Test
    fun searchNarrowsByNameOrDeviceAndDeleteRemovesTheCommand() {
        insert("Boost", "Drive Box")
        insert("Delay", "Looper")
        insert("Reverb", "looper X")
        openMyCommands()
        waitUntil { names().size == 3 }
        // Search ignores case and matches devices too: LOOP hits the devices Looper and looper X,
        // and bOo hits the name Boost.
        assertEquals(listOf("Delay", "Reverb"), search("LOOP"))
        assertEquals(listOf("Boost"), search("bOo"))
        search("")
        // Row 1 is Delay once the search is cleared. Confirming the dialog removes it from both
        // the list and the table.
        row(1).findViewById<View>(R.id.delete).performClick()
        answerYes()
        assertEquals(listOf("Boost", "Reverb"), names())
        assertEquals(listOf("Boost", "Reverb"), stored().map { it.name })
    }

    @Test
    fun protectedCommandOpensWithOnlyItsChannelEditableAndStaysProtectedAfterSaving() {
        insert("Boost", "Drive Box", protected = 1)
        openMyCommands()
        waitUntil { names().size == 1 }
        // The first pass changes the channel to 5 and saves. The null pass repeats the checks on
        // the saved command and stops before editing again.
        for (channel in listOf("5", null)) {
            assertEquals(View.VISIBLE, row(0).findViewById<View>(R.id.icon_protected).visibility)
            assertFalse(row(0).findViewById<View>(R.id.command_upload).isEnabled)
            val edit = openEditor(row(0).findViewById(R.id.command_customize))
            loaded(edit)
            val editable = listOf(R.id.command_name, R.id.device_name, R.id.description, R.id.type, R.id.channel,
                R.id.command, R.id.value).map { edit.findViewById<View>(it).isEnabled }
            assertEquals(listOf(false, false, false, false, true, false, false), editable)
            if (channel == null) break
            field(edit, R.id.channel).setText(channel)
            save(edit)
            // Channel 5 puts 4 in the low nibble and turns 0xB1 into 0xB4, so only the channel
            // changed.
            waitUntil { (listing.findViewById<RecyclerView>(R.id.search_results).adapter as CommandAdapter).myDataset[0].statusByte == 0xB4 }
            assertEquals(1, stored().single().protected)
        }
    }

    @Test
    fun emptyRequiredFieldsAreTintedRedAndNothingIsStored() {
        openMyCommands()
        val edit = openEditor(listing.findViewById(R.id.create_command))
        fill(edit, 0, "Delay")
        edit.findViewById<View>(R.id.save).performClick()
        idle()
        assertEquals("Required fields are empty.", ShadowToast.getTextOfLatestToast())
        val red = edit.getColor(R.color.warningRed)
        // Only the name was filled, so the other four required fields are tinted red and the name
        // is not.
        assertEquals(listOf(false, true, true, true, true), fields.map { field(edit, it).backgroundTintList?.defaultColor == red })
        assertFalse(edit.isFinishing)
        assertEquals(0, stored().size)
        // Program Change (12) needs no value: the value repeats the command.
        fill(edit, 3, "Delay", "Looper", "1", "5")
        save(edit)
        // Type position 3 with channel 1 stores 12 shl 4 = 192 with a zero low nibble. The command
        // 5 fills both pitch and velocity.
        assertEquals(listOf(12 shl 4, 5, 5), stored().single().let { listOf(it.statusByte, it.pitchValue, it.velocityValue) })
    }

    @Test
    fun storedStatusByteShowsTypeAndChannelAndSavesBackUnchanged() {
        val id = onDb { crd ->
            crd.messageDao.insert(MessageEntity().also { it.name = "Bend"; it.device = "Synth"; it.statusByte = 0xEF; it.pitchValue = 1; it.velocityValue = 2 })
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), EditCommandActivity::class.java)
            .putExtra("action", "edit").putExtra("id", id)
        val edit = Robolectric.buildActivity(EditCommandActivity::class.java, intent).setup().get()
        // 0xEF splits into command 14, shown as type position 4, and low nibble 15, shown as
        // channel 16.
        assertEquals(listOf("Bend", "Synth", "16", "1", "2", 4), loaded(edit))
        idle()
        assertEquals(listOf("LSB", "MSB"), listOf(R.id.textCommand, R.id.textValue).map { edit.findViewById<TextView>(it).text.toString() })
        edit.findViewById<View>(R.id.save).performClick()
        waitUntil { edit.isFinishing }
        // Saving without edits writes the same status byte back.
        assertEquals(0xEF, stored().single().statusByte)
    }
}
