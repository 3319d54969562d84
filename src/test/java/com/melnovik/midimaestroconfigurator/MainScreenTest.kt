/*
 * Exercises MainActivity's six-button page: paging, opening the button editor, and the long-press
 * menu's move, copy and clear actions. Tests write button data straight into the Room database
 * through onDb. They then pause and resume the activity so it shows that data, and wait on the
 * view model's visible button ids or on button texts. stored reads back everything one button
 * holds, so two buttons, or one button before and after an action, compare in a single assertion.
 */
package com.melnovik.midimaestroconfigurator

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.melnovik.midimaestroconfigurator.activity.BaseActivity
import com.melnovik.midimaestroconfigurator.activity.EditButtonActivity
import com.melnovik.midimaestroconfigurator.activity.MainActivity
import com.melnovik.midimaestroconfigurator.db.MessageEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    private lateinit var main: ActivityController<MainActivity>
    /**
     * This is a getter, so after main.recreate() act and every helper below reach the new activity
     * instance.
     */
    private val act get() = main.get()
    /**
     * Index i is on-screen button i+1, in the same order as ids(). For example, longPress(0, …)
     * presses button1.
     */
    private val buttons = listOf(R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6)

    @Before
    fun setUp() {
        resetApp()
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        waitUntil { ids().size == 6 }
    }

    private fun ids() = act.viewModel.visiblePageButtonIds.value!!
    private fun text(id: Int) = act.findViewById<TextView>(id).text.toString()
    /**
     * The idle after the click runs the work the click queued on the main looper before the test
     * checks anything.
     */
    private fun click(id: Int) { act.findViewById<View>(id).performClick(); idle() }
    private fun reload() = main.pause().resume()

    /**
     * The long press opens a list dialog, and item picks an entry. In these tests, 0 starts a
     * move, 1 a copy and 2 a clear.
     */
    private fun longPress(i: Int, item: Int) {
        act.findViewById<View>(buttons[i]).performLongClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, item, item.toLong())
        idle()
    }

    // Texts of both states, one message on the first state and a redirect.
    private fun fill(buttonId: Long, text: String, redirect: Int) = onDb { crd ->
        val dao = crd.buttonStateDao
        // Example: fill(a, "A", 3) gives state one "A" and "A.", and state two "A2" and "". It
        // links one new message named "A" to state one, sets redirection 3 and returns that
        // message's id.
        dao.update(dao.findFirstByButtonId(buttonId).apply { topLineText = text; bottomLineText = "$text." })
        dao.update(dao.findSecondByButtonId(buttonId).apply { topLineText = "${text}2"; bottomLineText = "" })
        val messageId = crd.messageDao.insert(MessageEntity().apply { name = text })
        crd.messageDao.addToButtonState(messageId, dao.findFirstByButtonId(buttonId).id, 1, 5, 0)
        crd.buttonDao.update(crd.buttonDao.findById(buttonId).apply { redirection = redirect })
        messageId
    }

    // First state's texts, second state's top text, first state's message ids, redirect.
    /** Fills the first button with "A" and the given redirect, and waits until the screen shows it. */
    private fun showFirstFilled(redirect: Int): Long {
        val a = ids()[0]
        fill(a, "A", redirect)
        reload()
        waitUntil { text(R.id.button1_toptext) == "A" }
        return a
    }

    private fun stored(buttonId: Long) = onDb { crd ->
        val dao = crd.buttonStateDao
        val first = dao.findFirstByButtonId(buttonId)
        listOf(first.topLineText, first.bottomLineText, dao.findSecondByButtonId(buttonId).topLineText,
            crd.buttonStateMessageDao.findByButtonStateId(first.id).map { it.messageId },
            crd.buttonDao.findById(buttonId).redirection)
    }

    @Test
    fun pagesWrapWithinOneToTen() {
        val page1 = ids()
        // Going back from page 1 wraps to page 10, and the database confirms that all six shown
        // buttons belong to page 10. Going forward again returns to the same page-1 ids.
        click(R.id.previous_page)
        waitUntil { ids() != page1 }
        assertEquals("10", text(R.id.page_number))
        assertEquals(List(6) { 10 }, onDb { crd -> ids().map { crd.buttonDao.findById(it).pageNumber } })
        click(R.id.next_page)
        waitUntil { ids() == page1 }
        assertEquals("1", text(R.id.page_number))
    }

    @Test
    fun tappedButtonEditedAndSavedShowsItsTextsOnReturn() {
        click(R.id.button2)
        // The tap starts EditButtonActivity with the tapped button's id, ids()[1] for button2. The
        // editor is then built from that same intent.
        val intent = shadowOf(act).nextStartedActivity
        assertEquals(EditButtonActivity::class.java.name, intent.component!!.className)
        assertEquals(ids()[1], intent.getLongExtra("buttonId", 0))
        val edit = Robolectric.buildActivity(EditButtonActivity::class.java, intent).setup().get()
        edit.findViewById<EditText>(R.id.state1_top_line).setText("Top")
        edit.findViewById<EditText>(R.id.state1_bottom_line).setText("Bottom")
        edit.findViewById<View>(R.id.save_button).performClick()
        assertTrue(edit.isFinishing)
        // The saved texts show only after the main screen reloads.
        reload()
        waitUntil { text(R.id.button2_toptext) == "Top" }
        assertEquals("Bottom", text(R.id.button2_bottomtext))
    }

    @Test
    fun moveSwapsTwoButtonsAcrossPagesAndCancelLeaves() {
        val a = showFirstFilled(0)
        // In move mode do_done shows, and tapping button2 only marks a target. do_cancel leaves
        // the mode, so the next tap on button2 is an ordinary tap that opens the editor.
        longPress(0, 0)
        assertEquals(View.VISIBLE, act.findViewById<View>(R.id.do_done).visibility)
        click(R.id.button2)
        click(R.id.do_cancel)
        assertEquals(View.GONE, act.findViewById<View>(R.id.do_done).visibility)
        click(R.id.button2)
        assertEquals(EditButtonActivity::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)

        longPress(0, 0)
        click(R.id.next_page)
        waitUntil { text(R.id.page_number) == "2" && !ids().contains(a) }
        val c = ids()[3]
        // C is filled without a reload, because its text only has to show after the test goes back
        // to page 1.
        fill(c, "C", 0)
        click(R.id.button4)
        click(R.id.do_done)
        waitUntil { text(R.id.button4_toptext) == "A" }
        assertEquals(a, ids()[3])
        click(R.id.previous_page)
        waitUntil { text(R.id.button1_toptext) == "C" }
        // The database shows the swap: a is on page 2 at position 3 (button4) and c is on page 1
        // at position 0 (button1), so positions count from zero.
        onDb { crd ->
            val (movedA, movedC) = listOf(a, c).map { crd.buttonDao.findById(it) }
            assertEquals(listOf(2, 3, 1, 0), listOf(movedA.pageNumber, movedA.position, movedC.pageNumber, movedC.position))
        }
    }

    @Test
    fun copyDuplicatesTextsMessagesAndRedirectOntoTheTarget() {
        val (a, b) = ids()
        val messageA = fill(a, "A", 3)
        fill(b, "B", 1)
        // Copying button1 onto button2 gives b a's texts, redirect 3 and a link to the same
        // message row, messageA, in place of its own B message. a itself stays as it was.
        longPress(0, 1)
        click(R.id.button2)
        click(R.id.do_done)
        waitUntil { text(R.id.button2_toptext) == "A" }
        assertEquals("A.", text(R.id.button2_bottomtext))
        val expected = listOf("A", "A.", "A2", listOf(messageA), 3)
        assertEquals(expected, stored(b))
        assertEquals(expected, stored(a))

        // Onto itself: nothing changes. The empty onDb lets a task queued by an earlier one run.
        longPress(0, 1)
        click(R.id.button1)
        click(R.id.do_done)
        onDb { }
        assertEquals(expected, stored(a))
        assertEquals("A", text(R.id.button1_toptext))
    }

    @Test
    fun clearEmptiesTheButtonOnlyAfterYes() {
        val a = showFirstFilled(2)
        // answer opens button1's clear question, checks that it offers No and a Yes labelled with
        // the yes string, then presses id.
        val answer = { id: Int ->
            longPress(0, 2)
            val dialog = BaseActivity.questionFragment.dialog!!
            assertEquals(View.VISIBLE, dialog.findViewById<View>(R.id.button_no).visibility)
            assertEquals(act.getString(R.string.yes), dialog.findViewById<TextView>(R.id.button_yes).text.toString())
            dialog.findViewById<View>(id).performClick()
            idle()
        }
        // A message first: the question after it still offers No.
        act.showDialog(BaseActivity.TYPE.MESSAGE, "Saved Successfully")
        answerYes()
        // This snapshot of the filled button is what every step up to the final Yes must leave
        // untouched.
        val filled = stored(a)
        // Turned while a question shows, then a message: its Ok runs no callback of that question.
        longPress(0, 2)
        main.recreate()
        act.showDialog(BaseActivity.TYPE.MESSAGE, "Saved Successfully")
        answerYes()
        onDb { }
        assertEquals(filled, stored(a))
        answer(R.id.button_no)
        assertEquals(filled, stored(a))
        // Only Yes empties the button: blank texts, no messages and redirect 0.
        answer(R.id.button_yes)
        waitUntil { text(R.id.button1_toptext) == "" }
        assertEquals("", text(R.id.button1_bottomtext))
        assertEquals(listOf("", "", "", listOf<Long>(), 0), stored(a))
    }
}
