/*
 * Robolectric tests for the expression pedal settings screen, its view model and the pedal rows in
 * the database. The tests cover default values per mode, reset, save and reopen, input limits,
 * required-field checks and writing the saved values to a simulated foot controller. Each test
 * starts from reset app state. open() starts the screen from the intent that the main screen's
 * drawer produces. values() reads the screen and rows() reads the database, both in the order of
 * fields, so the two can be compared directly as lists.
 */
package com.melnovik.midimaestroconfigurator

import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.melnovik.midimaestroconfigurator.activity.EditPedalCommandActivity
import com.melnovik.midimaestroconfigurator.activity.MainActivity
import com.melnovik.midimaestroconfigurator.db.MessagePedalDao.TYPE
import com.melnovik.midimaestroconfigurator.db.MessagePedalEntity
import com.melnovik.midimaestroconfigurator.standin.FootController
import com.melnovik.midimaestroconfigurator.viewmodel.EditPedalCommandViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PedalTest {
    /**
     * Runs before each test, so each one sees the freshly seeded pedal rows that the assertions
     * below expect.
     */
    @Before
    fun setUp() = resetApp()

    /**
     * The order here sets the order of values(), and rows() lists the entity columns in the same
     * order.
     */
    private val fields = listOf(R.id.channelUp, R.id.commandUp, R.id.channelDown, R.id.commandDown)

    private fun open(main: MainActivity): EditPedalCommandActivity {
        // The drawer pick supplies the intent for the screen. The idle afterwards lets queued work
        // finish before the fields are read.
        return Robolectric.buildActivity(EditPedalCommandActivity::class.java, main.pickDrawerItem(R.id.nav_pedal_setting))
            .setup().get().also { idle() }
    }

    private fun EditPedalCommandActivity.field(id: Int) = findViewById<EditText>(id)
    private fun EditPedalCommandActivity.values() = fields.map { field(it).text.toString() }

    /**
     * Reads the stored row of the given type and returns its four values in the same order as
     * fields.
     */
    private fun rows(type: TYPE) = onDb { it.messagePedalDao.getMessage(type) }.run {
        listOf(channelUp, commandUp, channelDown, commandDown)
    }

    @Test
    fun positionModeSavedResetAndSentToDevice() {
        val main = startMain()
        var pedal = open(main)
        val spinner = pedal.findViewById<Spinner>(R.id.spinner)
        // A fresh screen opens in the first mode and shows the seeded CURRENT values 1, 80, 1, 81.
        assertEquals(0, spinner.selectedItemPosition)
        assertEquals(listOf("1", "80", "1", "81"), pedal.values())
        spinner.setSelection(1)
        // Idling lets the screen react to the new selection before it is checked.
        idle()
        assertEquals(View.GONE, pedal.field(R.id.commandDown).visibility)
        assertEquals("Pedal position", pedal.findViewById<TextView>(R.id.configurationName).text.toString())
        // Only the up pair is compared, because the second mode hides the down command field.
        assertEquals(listOf("1", "108"), pedal.values().take(2))
        pedal.field(R.id.channelUp).setText("5")
        // Reset discards the typed 5 and brings back the position defaults 1 and 108.
        pedal.findViewById<View>(R.id.reset).performClick()
        assertEquals(listOf("1", "108"), pedal.values().take(2))
        pedal.field(R.id.channelUp).setText("5")
        pedal.field(R.id.commandUp).setText("100")
        pedal.findViewById<View>(R.id.save).performClick()
        assertTrue(pedal.isFinishing)
        assertEquals("POSITION", onDb { it.appConfigDao.findByKey("LAST_EXP_PEDAL_CONFIGURED") })
        // Reopening shows that save kept both the mode (spinner index 1) and the typed values 5
        // and 100.
        pedal = open(main)
        assertEquals(1, pedal.findViewById<Spinner>(R.id.spinner).selectedItemPosition)
        assertEquals(listOf("5", "100"), pedal.values().take(2))

        // The controller is created before the update click, so the app can find and connect to
        // it.
        val fc = FootController()
        main.findViewById<View>(R.id.update_custom_mode).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == main.getString(R.string.Write_completed) }
        // fc.memory is keyed by address, so any address from 1 to 6 that was never written reads
        // as null and fails the comparison.
        assertEquals(listOf(0, 0, 0xB4, 0, 0, 100).map { it.toByte() }, (1..6).map { fc.memory[it] })
    }

    @Test
    fun fieldsTakeOnlyValidNumbersAndAreRequired() {
        val pedal = open(startMain())
        val channel = pedal.field(R.id.channelUp)
        val command = pedal.field(R.id.commandDown)
        // Channel text outside 1 to 16 is refused, so setting 0 or 17 leaves the field empty.
        for ((text, shown) in listOf("0" to "", "17" to "", "16" to "16", "1" to "1")) {
            channel.setText(text)
            assertEquals(shown, channel.text.toString())
        }
        // Command text outside 0 to 127 is refused in the same way.
        for ((text, shown) in listOf("128" to "", "-1" to "", "0" to "0", "127" to "127")) {
            command.setText(text)
            assertEquals(shown, command.text.toString())
        }
        // Typed over a selection or into the middle, the text as it would become is checked.
        channel.setText("11")
        // Replacing the second "1" gives "15", which is within range, so the edit is kept.
        channel.text.replace(1, 2, "5")
        assertEquals("15", channel.text.toString())
        command.setText("10")
        // The insert would make "150", which is above 127, so it is refused and "10" stays.
        command.text.insert(1, "5")
        assertEquals("10", command.text.toString())
        command.setText("")
        // With command empty, save shows a toast, tints only the empty field red and keeps the
        // screen open. The stored CURRENT row keeps its defaults.
        pedal.findViewById<View>(R.id.save).performClick()
        idle()
        assertEquals("Required fields are empty.", ShadowToast.getTextOfLatestToast())
        assertEquals(pedal.getColor(R.color.warningRed), command.backgroundTintList!!.defaultColor)
        assertEquals(pedal.getColor(R.color.textLineGray), channel.backgroundTintList!!.defaultColor)
        assertFalse(pedal.isFinishing)
        assertEquals(listOf(1, 80, 1, 81), rows(TYPE.CURRENT))
    }

    @Test
    fun setDefaultsCreatesFourRowsOrTwoWhenWriting() {
        // Opens the database so that its seeded rows exist before all() reads them.
        onDb { it.openHelper.writableDatabase }
        // Lists every pedal row in id order as one string of its five columns, so appended rows
        // show up at the end.
        fun all() = onDb { crd ->
            crd.query("select type, channelUp, commandUp, channelDown, commandDown from messagePedal order by id", null).use { c ->
                List(c.count) { c.moveToNext(); (0..4).joinToString(" ") { i -> c.getString(i) } }
            }
        }
        val first = listOf("DEFAULT_CURRENT 1 80 1 81", "CURRENT 1 80 1 81", "DEFAULT_POSITION 1 108 1 81", "POSITION 1 108 1 81")
        assertEquals(first, all())
        // With true, setDefaults appends copies of the DEFAULT_CURRENT and DEFAULT_POSITION rows
        // and returns an entity of type DEFAULT_POSITION.
        assertEquals("DEFAULT_POSITION", onDb { MessagePedalEntity.setDefaults(it, true) }.type)
        assertEquals(first + first[0] + first[2], all())
    }

    @Test
    fun saveKeepsDownValuesOnlyForCurrent() {
        onDb { it.openHelper.writableDatabase }
        // The view model is driven directly, with no screen.
        val model = EditPedalCommandViewModel(RuntimeEnvironment.getApplication())
        model.save(TYPE.CURRENT, 2, 3, 4, 5)
        model.save(TYPE.POSITION, 6, 7, 8, 9)
        assertEquals(listOf(2, 3, 4, 5), rows(TYPE.CURRENT))
        // A POSITION save stores only 6 and 7; its down values stay at the defaults 1 and 81,
        // while CURRENT stores all four values.
        assertEquals(listOf(6, 7, 1, 81), rows(TYPE.POSITION))
        assertEquals(TYPE.POSITION, model.loadLastSavedType())
    }
}
