/*
 * Covers sharing messages and modes between the local Room database and the Firestore collections
 * commands and custom_modes, through list screens opened from MainActivity's drawer. On local
 * lists the upload button sends a row, and on online lists the same button downloads one. While
 * signed out, a press starts SignInActivity for a result instead, and the button must be pressed
 * again afterwards. An upload writes a documentId back to the local row, and uploaderId decides
 * who may overwrite or delete a shared item.
 */
package com.melnovik.midimaestroconfigurator

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.firebase.ui.auth.SignInActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.melnovik.midimaestroconfigurator.activity.CommandListingActivity
import com.melnovik.midimaestroconfigurator.activity.FindConfigurationActivity
import com.melnovik.midimaestroconfigurator.activity.MainActivity
import com.melnovik.midimaestroconfigurator.adapter.CommandAdapter
import com.melnovik.midimaestroconfigurator.adapter.FindConfigurationAdapter
import com.melnovik.midimaestroconfigurator.data.ButtonOnline
import com.melnovik.midimaestroconfigurator.data.ConfigurationOnline
import com.melnovik.midimaestroconfigurator.data.MessageOnline
import com.melnovik.midimaestroconfigurator.db.ButtonEntity
import com.melnovik.midimaestroconfigurator.db.ButtonStateEntity
import com.melnovik.midimaestroconfigurator.db.ConfigurationEntity
import com.melnovik.midimaestroconfigurator.db.ConfiguratorRoomDatabase
import com.melnovik.midimaestroconfigurator.db.MessageEntity
import com.melnovik.midimaestroconfigurator.viewmodel.FindConfigurationViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class OnlineSharingTest {
    // The database is opened before any activity is built: opened later, it can land in an earlier test's folder.
    @Before
    fun setUp() = resetApp()

    /**
     * rows is the row count to wait for, which also shows the list finished loading. For example,
     * it is 2 for the local Loop and Fx.
     */
    private fun <T : Activity> open(main: MainActivity, item: Int, cls: Class<T>, rows: Int): T {
        val a = Robolectric.buildActivity(cls, main.pickDrawerItem(item)).setup().get()
        waitUntil { a.findViewById<RecyclerView>(R.id.search_results).adapter?.itemCount == rows }
        return a
    }

    private fun click(a: Activity, name: String, id: Int) = button(a, name, id).performClick().also { idle() }

    private fun button(a: Activity, name: String, id: Int): View {
        idle()
        val rv = a.findViewById<RecyclerView>(R.id.search_results)
        // Either list adapter may back the recycler, so the as? falls through to a
        // FindConfigurationAdapter cast. A missing name gives index -1 and a failure at !!.
        val data = (rv.adapter as? CommandAdapter)?.myDataset ?: (rv.adapter as FindConfigurationAdapter).myDataset
        return rv.findViewHolderForAdapterPosition(data.indexOfFirst { it.name == name })!!.itemView.findViewById(id)
    }

    private fun signIn(a: Activity, requestCode: Int) {
        val started = shadowOf(a).nextStartedActivityForResult
        // In these tests, message lists ask with request code 52 and mode lists with 53.
        assertEquals(requestCode to SignInActivity::class.java.name, started.requestCode to started.intent.component!!.className)
        // The sign-in screen is only created, and its result code goes back to the waiting list
        // with no data.
        val signIn = Robolectric.buildActivity(SignInActivity::class.java, started.intent).create().get()
        shadowOf(a).receiveResult(started.intent, shadowOf(signIn).resultCode, null)
        idle()
    }

    /**
     * This reads .result at once, so the query's task must already be complete when it runs.
     */
    private fun store(name: String) = FirebaseFirestore.getInstance().collection(name).get().result.documents

    private fun toast() = ShadowToast.getTextOfLatestToast().toString()

    private fun message(name: String, status: Int) = MessageEntity().apply {
        this.name = name; device = "Pedal"; description = ""; statusByte = status; pitchValue = 1; velocityValue = 2
    }

    private fun state1(crd: ConfiguratorRoomDatabase, configId: Long) =
        crd.buttonStateDao.findFirstByButtonId(crd.buttonDao.findButtonsByConfigurationIdAndPageNumber(configId, 1)[0].id)

    @Test
    fun onlineSharingFromTheDrawer() {
        val main = startMain()
        val loopId = onDb {
            val id = it.messageDao.insert(message("Loop", 0xB0))
            val fx = it.messageDao.insert(message("Fx", 0xC0))
            // Loop is linked with 3, 6, 1 and Fx with 0, 5, 0. The download below returns Loop
            // with channel 3 and trigger 6, and Fx with 0 and 5, ordered Fx then Loop with
            // positions 0 and 1.
            val state = state1(it, FindConfigurationViewModel.currentConfigurationId).apply { topLineText = "GO" }
            it.buttonStateDao.update(state)
            it.messageDao.addToButtonState(id, state.id, 3, 6, 1)
            it.messageDao.addToButtonState(fx, state.id, 0, 5, 0)
            id
        }
        // Echo is online under another uploader from the start, so it never belongs to the
        // signed-in user.
        FirebaseFirestore.getInstance().collection("commands").add(message("Echo", 0x90).apply { uploaderId = "other" })

        val commands = open(main, R.id.nav_manage_messages, CommandListingActivity::class.java, 2)
        // While signed out, the first press only asks to sign in. The store still holds only Echo
        // until the button is pressed again.
        click(commands, "Loop", R.id.command_upload)
        signIn(commands, 52)
        assertEquals(main.getString(R.string.Log_In_Succeeded), toast())
        assertEquals(1, store("commands").size)
        click(commands, "Loop", R.id.command_upload)
        // The upload is done once the local Loop row carries its document id, and that id selects
        // the uploaded document.
        val loopDoc = waitFor { onDb { it.messageDao.findById(loopId).documentId } }
        val uploaded = store("commands").single { it.id == loopDoc }.toObject(MessageEntity::class.java)!!
        assertEquals(listOf("Loop", 0xB0, FirebaseAuth.getInstance().currentUser!!.uid), listOf(uploaded.name, uploaded.statusByte, uploaded.uploaderId))

        main.pickDrawerItem(R.id.nav_logout)
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertEquals(main.getString(R.string.logout_success), toast())
        val browseSignedOut = open(main, R.id.nav_browse_commands, CommandListingActivity::class.java, 2)
        for (name in listOf("Echo", "Loop")) {
            // While signed out, the online list gives no row an enabled delete or a customize
            // button. Its upload button still downloads Echo into the local messages.
            assertFalse(button(browseSignedOut, name, R.id.delete).isEnabled)
            assertEquals(View.GONE, button(browseSignedOut, name, R.id.command_customize).visibility)
        }
        click(browseSignedOut, "Echo", R.id.command_upload)
        waitUntil { onDb { crd -> crd.messageDao.all().any { it.name == "Echo" } } }

        val modes = open(main, R.id.nav_manage_custom_modes, FindConfigurationActivity::class.java, 1)
        click(modes, "My First Mode", R.id.command_upload)
        signIn(modes, 53)
        // The mode list's sign-in toast has its own wording, different from the message list's.
        assertEquals("Log In Succeeded, please Try Again.", toast())
        assertEquals(0, store("custom_modes").size)
        click(modes, "My First Mode", R.id.command_upload)
        val modeDoc = waitFor { onDb { it.configurationDao.findById(FindConfigurationViewModel.currentConfigurationId).documentId } }
        assertEquals(61, store("custom_modes").single { it.id == modeDoc }.toObject(ConfigurationOnline::class.java)!!.buttons!!.size)

        val browse = open(main, R.id.nav_browse_commands, CommandListingActivity::class.java, 2)
        assertFalse(button(browse, "Echo", R.id.delete).isEnabled)
        // Echo is downloaded twice more here, yet it remains a single local row. Deleting the
        // user's own Loop removes it only online, so the local list keeps Loop.
        click(browse, "Echo", R.id.command_upload)
        click(browse, "Echo", R.id.command_upload)
        click(browse, "Loop", R.id.delete)
        answerYes()
        assertEquals(listOf("Echo"), store("commands").map { it.toObject(MessageEntity::class.java)!!.name })
        assertEquals(listOf("Loop", "Fx", "Echo"), onDb { crd -> crd.messageDao.all().map { it.name } })

        val online = open(main, R.id.nav_browse_configurations, FindConfigurationActivity::class.java, 1)
        click(online, "My First Mode", R.id.command_upload)
        // The download adds a second local mode. Its first button keeps the text GO and both
        // message links with their settings.
        val copyId = waitFor { onDb { it.configurationDao.all().getOrNull(1)?.id } }
        onDb {
            assertEquals(61, it.buttonDao.findButtonsByConfigurationId(copyId).size)
            val state = state1(it, copyId)
            assertEquals("GO", state.topLineText)
            val links = it.messageDao.findOnlineByButtonStateId(state.id)
            assertEquals(listOf("Fx" to 5, "Loop" to 6), links.map { m -> m.name to m.triggerConfiguration })
            assertEquals(listOf(0, 3), links.map { m -> m.channel })
            assertEquals(listOf(0, 1), it.buttonStateMessageDao.findByButtonStateId(state.id).map { m -> m.position })
        }
        // The signed-in user uploaded this mode, so its delete is enabled and removes it from the
        // store.
        assertTrue(button(online, "My First Mode", R.id.delete).isEnabled)
        click(online, "My First Mode", R.id.delete)
        answerYes()
        assertEquals(0, store("custom_modes").size)
    }

    @Test
    fun onlyTheUploaderOverwritesAnUpload() {
        val main = startMain()
        onDb { it.messageDao.insert(message("Loop", 0xB0)) }
        FirebaseAuth.getInstance().signIn("a")
        val commands = open(main, R.id.nav_manage_messages, CommandListingActivity::class.java, 1)
        val modes = open(main, R.id.nav_manage_custom_modes, FindConfigurationActivity::class.java, 1)
        click(commands, "Loop", R.id.command_upload)
        click(modes, "My First Mode", R.id.command_upload)
        waitUntil { onDb { it.messageDao.all()[0].documentId != null && it.configurationDao.all()[0].documentId != null } }

        (commands.findViewById<RecyclerView>(R.id.search_results).adapter as CommandAdapter).myDataset[0].description = "v2"
        onDb { it.configurationDao.update(it.configurationDao.all()[0].apply { name = "Mine" }) }
        click(commands, "Loop", R.id.command_upload)
        assertEquals("Updated successfully.", toast())
        click(modes, "My First Mode", R.id.command_upload)
        waitUntil { toast() == "Updated successfully." && store("custom_modes")[0].toObject(ConfigurationOnline::class.java)!!.configuration!!.name == "Mine" }
        assertEquals("v2", store("commands").single().toObject(MessageEntity::class.java)!!.description)

        // As b, both uploads are refused with their not-yours toasts, and the stored documents
        // keep a's name and uploader.
        FirebaseAuth.getInstance().signIn("b")
        click(commands, "Loop", R.id.command_upload)
        assertEquals(main.getString(R.string.is_not_yours_command), toast())
        onDb { it.configurationDao.update(it.configurationDao.all()[0].apply { name = "Theirs" }) }
        click(modes, "My First Mode", R.id.command_upload)
        waitUntil { toast() == main.getString(R.string.is_not_yours_configuration) }
        assertEquals("Mine", store("custom_modes").single().toObject(ConfigurationOnline::class.java)!!.configuration!!.name)
        assertEquals("a", store("commands").single().toObject(MessageEntity::class.java)!!.uploaderId)
    }

    @Test
    fun downloadReusesAMessageThatDiffersOnlyInChannel() {
        val main = startMain()
        val loopId = onDb { it.messageDao.insert(message("Loop", 0x92)) }
        // The online mode is from uploader b and has one page-1 button. Its first state links a
        // Loop whose status byte and channel settings differ from the local Loop, and a New
        // message with no channel or trigger set.
        FirebaseFirestore.getInstance().collection("custom_modes").add(ConfigurationOnline().apply {
            configuration = ConfigurationEntity().apply { name = "Shared"; uploaderId = "b" }
            buttons = listOf(ButtonOnline().apply {
                button = ButtonEntity().apply { pageNumber = 1 }
                state1 = ButtonStateEntity().apply { topLineText = "X"; bottomLineText = "" }
                state2 = ButtonStateEntity().apply { topLineText = ""; bottomLineText = "" }
                messages1.add(MessageOnline().apply { name = "Loop"; device = "Pedal"; statusByte = 0x95; pitchValue = 1; velocityValue = 2; channel = 4; triggerConfiguration = 6 })
                messages1.add(MessageOnline().apply { name = "New"; device = "Pedal"; statusByte = 0x90 })
            })
        })
        val online = open(main, R.id.nav_browse_configurations, FindConfigurationActivity::class.java, 1)
        assertFalse(button(online, "Shared", R.id.delete).isEnabled)
        assertEquals(View.GONE, button(online, "Shared", R.id.command_customize).visibility)
        // While signed out, the download asks to sign in first and adds no mode. The second press
        // makes the copy.
        click(online, "Shared", R.id.command_upload)
        signIn(online, 53)
        assertEquals(1, onDb { it.configurationDao.all().size })
        click(online, "Shared", R.id.command_upload)
        val copyId = waitFor { onDb { it.configurationDao.all().getOrNull(1)?.id } }
        onDb {
            // The online Loop maps onto the existing local row, which keeps its 0x92 status, while
            // New becomes a new row. Each link takes its channel and trigger from the online
            // message, and New gets 0 and 5 when it sets none. Two messages in all shows Loop was
            // not added again.
            val links = it.messageDao.findOnlineByButtonStateId(state1(it, copyId).id)
            assertEquals(loopId, links[0].id)
            assertEquals(listOf(0x92, 0x90), links.map { m -> m.statusByte })
            assertEquals(listOf(4 to 6, 0 to 5), links.map { m -> m.channel to m.triggerConfiguration })
            assertEquals(2, it.messageDao.all().size)
        }
    }

    /**
     * This runs waitUntil with a condition that also records what get returned, so the caller
     * receives the non-null value that ended the wait.
     */
    private fun <T> waitFor(get: () -> T?): T {
        var value: T? = null
        waitUntil { get().also { value = it } != null }
        return value!!
    }
}
