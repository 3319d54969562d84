/*
 * Covers the local mode list opened from the drawer, and the reading of bundled mode files. The
 * first test drives one MainActivity through a chain of FindConfigurationActivity screens. Each
 * create or pick returns to MainActivity, which must then show that mode's name. The second test
 * calls createConfigEntity directly, once against a stored message and once with the BB file
 * reworked inside a temporary zip. It then inspects the buttons and messages that are written.
 */
package com.melnovik.midimaestroconfigurator

import android.content.res.AssetManager
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.melnovik.midimaestroconfigurator.activity.BaseActivity
import com.melnovik.midimaestroconfigurator.activity.FindConfigurationActivity
import com.melnovik.midimaestroconfigurator.activity.FindConfigurationActivity.FILE_TYPE
import com.melnovik.midimaestroconfigurator.activity.MainActivity
import com.melnovik.midimaestroconfigurator.adapter.FindConfigurationAdapter
import com.melnovik.midimaestroconfigurator.db.ConfiguratorRoomDatabase
import com.melnovik.midimaestroconfigurator.db.MessageEntity
import com.melnovik.midimaestroconfigurator.viewmodel.createConfigEntity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class ModesTest {
    // The database is opened before any activity is built: opened later, it can land in an earlier test's folder.
    @Before
    fun setUp() = resetApp()

    /**
     * Every openModes call sets this, so it always controls the latest modes screen and lets the
     * test recreate it.
     */
    private lateinit var modesCtl: ActivityController<FindConfigurationActivity>

    private fun openModes(main: MainActivity): FindConfigurationActivity {
        val intent = main.pickDrawerItem(R.id.nav_manage_custom_modes)!!
        // The default of true makes a missing extra fail too: the drawer must mark this list as
        // local.
        assertEquals(false, intent.getBooleanExtra("online", true))
        modesCtl = Robolectric.buildActivity(FindConfigurationActivity::class.java, intent).setup()
        val modes = modesCtl.get()
        // The list fills after setup, so callers get the screen only once it holds at least one
        // name.
        waitUntil { names(modes).isNotEmpty() }
        return modes
    }

    /**
     * These are the names the adapter holds now, so they follow the search filter.
     */
    private fun names(a: FindConfigurationActivity) =
        (a.findViewById<RecyclerView>(R.id.search_results).adapter as FindConfigurationAdapter).myDataset.map { it.name }

    private fun row(a: FindConfigurationActivity, name: String, id: Int = 0): View {
        idle()
        val rv = a.findViewById<RecyclerView>(R.id.search_results)
        // The idle above lets the list lay out first. A name not in the list gives index -1, no
        // view holder and a failure at !!. An id of 0 returns the whole row.
        val view = rv.findViewHolderForAdapterPosition(names(a).indexOf(name))!!.itemView
        return if (id == 0) view else view.findViewById(id)
    }

    private fun nameDialog(a: FindConfigurationActivity, tag: String, name: String) {
        idle()
        val dialog = (a.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).dialog as AlertDialog
        dialog.findViewById<EditText>(R.id.dialog_textbox)!!.setText(name)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    private fun backToMain(ctl: ActivityController<MainActivity>, modes: FindConfigurationActivity, name: String) {
        // Creating or picking a mode closes this screen. Pausing and resuming MainActivity makes
        // it show the chosen mode's name.
        waitUntil { modes.isFinishing }
        ctl.pause().resume()
        waitUntil { ctl.get().findViewById<TextView>(R.id.configuration_name).text.toString() == name }
    }

    private fun messages(crd: ConfiguratorRoomDatabase, configId: Long, page: Int) =
        crd.buttonDao.findButtonsByConfigurationIdAndPageNumber(configId, page).map {
            // This gives one entry per page button: the first state's message, or null when there
            // is none or more than one, since singleOrNull returns null in both cases.
            crd.messageDao.findOnlineByButtonStateId(crd.buttonStateDao.findFirstByButtonId(it.id).id).singleOrNull()
        }

    /**
     * single fails unless exactly one mode has this name, so each call also checks for duplicates.
     */
    private fun configId(crd: ConfiguratorRoomDatabase, name: String) = crd.configurationDao.all().single { it.name == name }.id

    @Test
    fun myModesFromTheDrawer() {
        val ctl = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = ctl.get()
        waitUntil { main.viewModel.visiblePageButtonIds.value?.size == 6 }
        var modes = openModes(main)
        assertEquals(listOf("My First Mode"), names(modes))

        modes.findViewById<View>(R.id.create_command).performClick()
        // The empty name is refused with a toast while the create dialog stays, so the same tag is
        // then filled with Gig.
        nameDialog(modes, "createConfig", "")
        assertEquals(main.getString(R.string.empty_configuration), ShadowToast.getTextOfLatestToast())
        nameDialog(modes, "createConfig", "Gig")
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.button_blank).performClick()
        backToMain(ctl, modes, "Gig")
        assertEquals(61, onDb { it.buttonDao.findButtonsByConfigurationId(configId(it, "Gig")).size })

        modes = openModes(main)
        modes.findViewById<View>(R.id.create_command).performClick()
        nameDialog(modes, "createConfig", "Beat")
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.button_bb_mode).performClick()
        idle()
        val channels = ShadowDialog.getLatestDialog()
        // Spinner index 5 leads to status byte 0xB4 on page 1's first message, the same value the
        // file test below gets from the argument "5".
        channels.findViewById<Spinner>(R.id.spinner).setSelection(5)
        channels.findViewById<Button>(R.id.button_ok).performClick()
        backToMain(ctl, modes, "Beat")
        assertEquals("START", main.findViewById<TextView>(R.id.button1_toptext).text.toString())
        assertEquals(0xB4, onDb { messages(it, configId(it, "Beat"), 1)[0]!!.statusByte })

        modes = openModes(main)
        assertEquals(listOf("My First Mode", "Gig", "Beat"), names(modes))
        modes.findViewById<EditText>(R.id.search_query).setText("gI")
        // The search ignores case, so gI matches Gig. Clearing it restores all three names in
        // creation order.
        assertEquals(listOf("Gig"), names(modes))
        modes.findViewById<EditText>(R.id.search_query).setText("")
        row(modes, "Gig", R.id.command_customize).performClick()
        idle()
        // Turned while the dialog shows, the screen brings it back, still renaming "Gig".
        modes = modesCtl.recreate().get()
        nameDialog(modes, "renameConfig", "Live")
        waitUntil { names(modes) == listOf("My First Mode", "Live", "Beat") }
        onDb { configId(it, "Live") }
        // Beat is the mode MainActivity shows now, so its delete is refused with a toast. Live is
        // removed once Yes is answered.
        row(modes, "Beat", R.id.delete).performClick()
        answerYes()
        assertEquals(main.getString(R.string.configuration_currently_used), ShadowToast.getTextOfLatestToast())
        row(modes, "Live", R.id.delete).performClick()
        answerYes()
        assertEquals(listOf("My First Mode", "Beat"), names(modes))
        // Tapping a row picks that mode and closes the screen, and only two modes remain stored.
        row(modes, "My First Mode").performClick()
        backToMain(ctl, modes, "My First Mode")
        assertEquals(listOf("My First Mode", "Beat"), onDb { crd -> crd.configurationDao.all().map { it.name } })
    }

    @Test
    fun modeFilesAreReadWithTheirHexValuesChannelsAndSharedMessages() {
        val main = startMain()
        val aeros = onDb {
            it.messageDao.insert(MessageEntity().apply { name = "Record"; device = "Aeros"; statusByte = 0xB0; pitchValue = 34 })
            messages(it, createConfigEntity("Aeros", it, FILE_TYPE.AEROS_MODE, main, null).id, 1)
        }
        // Every page-1 message resolves to the one stored Record row, with the same status, name,
        // device and id as the table's first message. That row now reads protected 1.
        assertEquals(listOf(0xB0), aeros.map { it!!.statusByte }.distinct())
        assertEquals(listOf("Record", "Aeros", 1), aeros[0]!!.run { listOf(name, device, protected) })
        assertEquals(onDb { it.messageDao.all()[0].id }, aeros[0]!!.id)

        // The BB file again, with blank tokens from spaces, empty lines and CRLF endings.
        val text = main.assets.open("File_BB_Mode.dat").bufferedReader().readText().replace(",", ", ,").replace("\n", " \r\n\r\n")
        // Example of the rework above: "a,b\n" becomes "a, ,b \r\n\r\n". The text is written under
        // assets/ in a temporary zip, and an AssetManager over that zip is built through
        // reflection. The anonymous BaseActivity returns it from getAssets, so createConfigEntity
        // reads the reworked file.
        val zip = File.createTempFile("modes", ".zip")
        ZipOutputStream(zip.outputStream()).use { it.putNextEntry(ZipEntry("assets/File_BB_Mode.dat")); it.write(text.toByteArray()) }
        val assets = AssetManager::class.java.getConstructor().newInstance()
        AssetManager::class.java.getMethod("addAssetPath", String::class.java).invoke(assets, zip.path)
        val spaced = object : BaseActivity() { override fun getAssets() = assets }
        onDb {
            val config = createConfigEntity("BB", it, FILE_TYPE.BB_MODE, spaced, "5")
            assertEquals(61, it.buttonDao.findButtonsByConfigurationId(config.id).size)
            val states = it.buttonDao.findButtonsByConfigurationIdAndPageNumber(config.id, 1).map { b -> it.buttonStateDao.findFirstByButtonId(b.id) }
            // Despite the extra blanks, page 1 reads START, STOP, FILL, NEXT, TAP and END, with
            // PART under NEXT.
            assertEquals(listOf("START", "STOP", "FILL", "NEXT", "TAP", "END"), states.map { s -> s.topLineText })
            assertEquals("PART", states[3].bottomLineText)
            val bb = messages(it, config.id, 1)
            assertEquals(listOf(0xB4), bb.map { m -> m!!.statusByte }.distinct())
            assertEquals(listOf(102, 127, 1, 0, 5), bb[0]!!.run { listOf(pitchValue, velocityValue, protected, channel, triggerConfiguration) })
            // The second and sixth buttons share one message row. No page-2 button has exactly one
            // message.
            assertEquals(bb[1]!!.id, bb[5]!!.id)
            assertEquals(listOf(null), messages(it, config.id, 2).distinct())
        }
    }
}
