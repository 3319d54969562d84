/*
 * Drives EditButtonActivity for the first visible button of MainActivity and checks, through the
 * DAOs, what its save writes. Tests open the editor by clicking button1 and building the activity
 * from the intent MainActivity started. They pick commands by running CommandListingActivity from
 * the editor's result intent, reorder and delete rows through the lists, and then save. The last
 * test calls EditButtonViewModel directly to check how saveList treats new, stored and deleted
 * rows.
 */
package com.melnovik.midimaestroconfigurator

import android.view.DragEvent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melnovik.midimaestroconfigurator.activity.CommandListingActivity
import com.melnovik.midimaestroconfigurator.activity.EditButtonActivity
import com.melnovik.midimaestroconfigurator.activity.MainActivity
import com.melnovik.midimaestroconfigurator.db.MessageEntity
import com.melnovik.midimaestroconfigurator.viewmodel.EditButtonViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.DragEventBuilder
import org.robolectric.shadows.ShadowToast

// The lists sit in a ScrollView that lays out only the rows fitting the screen: a tall one shows all.
@Config(qualifiers = "h2000dp")
@RunWith(RobolectricTestRunner::class)
class EditButtonTest {
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        resetApp()
        main = startMain()
    }

    /**
     * Inserts a command with the given name on device "Dev" and returns its id from onDb.
     */
    private fun command(name: String) = onDb { crd ->
        crd.messageDao.insert(MessageEntity().apply { this.name = name; device = "Dev"; statusByte = 0xB0 })
    }

    /**
     * The first visible button, which is the one button1 opens.
     */
    private fun buttonId() = main.viewModel.visiblePageButtonIds.value!![0]

    private fun states() = onDb { crd ->
        listOf(crd.buttonStateDao.findFirstByButtonId(buttonId()), crd.buttonStateDao.findSecondByButtonId(buttonId()))
    }

    /**
     * Returns the link rows of state 0 or 1, each carrying its message's name.
     */
    private fun stored(state: Int) = states()[state].id.let { id -> onDb { it.buttonStateMessageDao.findByButtonStateId(id) } }

    private fun openEdit(): ActivityController<EditButtonActivity> {
        main.findViewById<View>(R.id.button1).performClick()
        // Builds the editor from the intent the click started, then idles so its data loads before
        // tests read the views.
        val ctl = Robolectric.buildActivity(EditButtonActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        idle()
        return ctl
    }

    private fun row(a: android.app.Activity, list: Int, i: Int): View {
        idle()
        // The !! fails when the row is not laid out, which the tall-screen qualifier avoids.
        return a.findViewById<RecyclerView>(list).findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun names(a: android.app.Activity, list: Int): List<String> {
        val rv = a.findViewById<RecyclerView>(list)
        return (0 until rv.adapter!!.itemCount).map { row(a, list, it).findViewById<TextView>(R.id.command_name).text.toString() }
    }

    private fun pick(ctl: ActivityController<EditButtonActivity>, add: Int, name: String) {
        ctl.get().findViewById<View>(add).performClick()
        val intent = shadowOf(ctl.get()).nextStartedActivityForResult.intent
        // The editor is paused while the listing is in front and resumed after it finishes.
        ctl.pause()
        val listing = Robolectric.buildActivity(CommandListingActivity::class.java, intent).setup().get()
        // Search results load after setup, so the test waits for at least one row before searching
        // by name.
        waitUntil { listing.findViewById<RecyclerView>(R.id.search_results).adapter?.itemCount ?: 0 > 0 }
        val i = names(listing, R.id.search_results).indexOf(name)
        row(listing, R.id.search_results, i).performClick()
        // Clicking a result finishes the listing.
        waitUntil { listing.isFinishing }
        ctl.resume()
        idle()
    }

    private fun drag(action: Int) = DragEventBuilder.newBuilder().setAction(action).build()

    private fun click(a: android.app.Activity, list: Int, i: Int, toggle: Int) =
        row(a, list, i).findViewById<View>(toggle).performClick()

    private fun save(a: android.app.Activity) {
        a.findViewById<View>(R.id.save_button).performClick()
        assertTrue(a.isFinishing)
    }

    @Test
    fun textsToggleAndRedirectAreSavedShownAndReloaded() {
        var edit = openEdit().get()
        edit.findViewById<EditText>(R.id.state1_top_line).setText("Top")
        edit.findViewById<EditText>(R.id.state1_bottom_line).setText("Bottom")
        edit.findViewById<Switch>(R.id.toggle_state).isChecked = true
        edit.findViewById<EditText>(R.id.state2_top_line).setText("Top 2")
        edit.findViewById<Spinner>(R.id.redirect_spinner).setSelection(3)
        save(edit)
        // A fresh MainActivity reads the saved texts for button1.
        main = startMain()
        assertEquals("Top", main.findViewById<TextView>(R.id.button1_toptext).text.toString())
        assertEquals("Bottom", main.findViewById<TextView>(R.id.button1_bottomtext).text.toString())
        edit = openEdit().get()
        assertEquals("Top", edit.findViewById<EditText>(R.id.state1_top_line).text.toString())
        assertEquals("Top 2", edit.findViewById<EditText>(R.id.state2_top_line).text.toString())
        assertTrue(edit.findViewById<Switch>(R.id.toggle_state).isChecked)
        // The state-2 add button shows because the toggle was saved on.
        assertEquals(View.VISIBLE, edit.findViewById<View>(R.id.addState2Command).visibility)
        assertEquals(3, edit.findViewById<Spinner>(R.id.redirect_spinner).selectedItemPosition)
        // Back discards unsaved edits, so the stored top line stays "Top".
        edit.findViewById<EditText>(R.id.state1_top_line).setText("Discarded")
        edit.findViewById<View>(R.id.back_button).performClick()
        assertTrue(edit.isFinishing)
        assertEquals("Top", states()[0].topLineText)
    }

    @Test
    fun pickedCommandsAreStoredReorderedAndRemoved() {
        listOf("A", "B", "C").forEach { command(it) }
        val ctl = openEdit()
        ctl.get().findViewById<Switch>(R.id.toggle_state).isChecked = true
        pick(ctl, R.id.addState1Command, "A")
        pick(ctl, R.id.addState1Command, "B")
        pick(ctl, R.id.addState2Command, "C")
        save(ctl.get())
        val first = stored(0)
        assertEquals(listOf("A" to 0, "B" to 1), first.map { it.name to it.position })
        assertEquals(listOf("C" to 0), stored(1).map { it.name to it.position })
        // Picked commands start with trigger configuration 5.
        assertTrue((first + stored(1)).all { it.triggerConfiguration == 5 })

        val edit = openEdit().get()
        // Long-clicking row 0 starts a drag, and the drop on row 1 moves A behind B.
        row(edit, R.id.state1CommandList, 0).findViewById<View>(R.id.items).performLongClick()
        edit.window.decorView.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_STARTED))
        row(edit, R.id.state1CommandList, 1).findViewById<View>(R.id.items)
            .dispatchDragEvent(drag(DragEvent.ACTION_DROP))
        click(edit, R.id.state2CommandList, 0, R.id.delete)
        // Deleting asks for confirmation first.
        answerYes()
        assertEquals(listOf("B", "A"), names(edit, R.id.state1CommandList))
        assertEquals(0, edit.findViewById<RecyclerView>(R.id.state2CommandList).adapter!!.itemCount)
        save(edit)
        // Saving renumbers positions from 0 in list order.
        assertEquals(listOf("B" to 0, "A" to 1), stored(0).map { it.name to it.position })
        assertEquals(0, stored(1).size)
    }

    @Test
    fun toggleOffClearsTheSecondState() {
        val id = command("A")
        val state2 = states()[1]
        onDb { crd ->
            crd.buttonStateDao.update(state2.apply { topLineText = "T2"; bottomLineText = "B2" })
            crd.messageDao.addToButtonState(id, state2.id, 0, 5, 0)
        }
        val edit = openEdit().get()
        val toggle = edit.findViewById<Switch>(R.id.toggle_state)
        assertTrue(toggle.isChecked)
        // Turning the toggle off hides state 2; saving then blanks its texts and removes its
        // commands.
        toggle.isChecked = false
        assertEquals(View.GONE, edit.findViewById<View>(R.id.state2_top_line).visibility)
        save(edit)
        assertEquals("" to "", states()[1].let { it.topLineText to it.bottomLineText })
        assertEquals(0, stored(1).size)
    }

    @Test
    fun flagRulesRefuseNoTriggerNoOutputAndAFifthBle() {
        val first = states()[0]
        (0..4).forEach { i -> command("C$i").let { id -> onDb { it.messageDao.addToButtonState(id, first.id, 0, 5, i) } } }
        val edit = openEdit().get()
        val list = R.id.state1CommandList
        // Clicking on-press or MIDI-port on row 0 is refused with setting_not_allow and leaves its
        // flags unchanged; on-release is accepted.
        click(edit, list, 0, R.id.send_on_press)
        assertEquals(edit.getString(R.string.setting_not_allow), ShadowToast.getTextOfLatestToast())
        click(edit, list, 0, R.id.send_midi_port)
        assertEquals(edit.getString(R.string.setting_not_allow), ShadowToast.getTextOfLatestToast())
        click(edit, list, 0, R.id.send_on_release)
        (0..3).forEach { click(edit, list, it, R.id.send_ble) }
        // Four BLE rows are allowed; the fifth is refused with only_max_ble.
        assertEquals(edit.getString(R.string.send_by_BLE), ShadowToast.getTextOfLatestToast())
        click(edit, list, 4, R.id.send_ble)
        assertEquals(edit.getString(R.string.only_max_ble), ShadowToast.getTextOfLatestToast())
        save(edit)
        // Rows 1 to 3 gained only BLE, 5 → 13, so BLE adds 8. Row 0 also gained on-release, 13 →
        // 15, so that adds 2. Row 4 kept 5.
        assertEquals(listOf(15, 13, 13, 13, 5), stored(0).map { it.triggerConfiguration })
    }

    @Test
    fun saveListSkipsNewDeletedRemovesStoredDeletedAndRenumbers() {
        val ids = (0..3).map { command("C$it") }
        val state = states()[0].id
        onDb { crd -> (0..1).forEach { crd.messageDao.addToButtonState(ids[it], state, 0, 5, it) } }
        // Works on the view model directly, outside any activity.
        val model = EditButtonViewModel(RuntimeEnvironment.getApplication(), buttonId())
        model.load()
        // The two new commands land at indices 2 and 3 of dataList1, after the two stored ones.
        model.addButtonMessage(ids[2], true)
        model.addButtonMessage(ids[3], true)
        model.dataList1[0].isDelete = true
        model.dataList1[2].isDelete = true
        // Stored C0 is deleted, and new C2, marked deleted, is never written. The rest are
        // renumbered: C1 at 0, C3 at 1.
        onDb { crd -> model.saveList(model.dataList1, crd.buttonStateMessageDao) }
        assertEquals(listOf(ids[1] to 0, ids[3] to 1), stored(0).map { it.messageId to it.position })
    }
}
