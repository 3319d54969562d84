/*
 * Checks what MainActivity's drawer items and version footer lead to. The test asks pickDrawerItem
 * for each item and checks the Intent it returns, or the null it returns for logout. Where a
 * screen is expected, the test also builds that screen from the returned intent. The update items
 * run with Bluetooth off, so only their progress dialog and failure toast are checked.
 */
package com.melnovik.midimaestroconfigurator

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.firebase.auth.FirebaseAuth
import com.melnovik.midimaestroconfigurator.activity.BaseActivity
import com.melnovik.midimaestroconfigurator.activity.ChangeFirmwareUrlActivity
import com.melnovik.midimaestroconfigurator.activity.CommandListingActivity
import com.melnovik.midimaestroconfigurator.activity.EditPedalCommandActivity
import com.melnovik.midimaestroconfigurator.activity.FindConfigurationActivity
import com.melnovik.midimaestroconfigurator.activity.MainActivity
import com.melnovik.midimaestroconfigurator.activity.dialog.ProgressFragment
import com.melnovik.midimaestroconfigurator.db.AppConfigEntity
import org.junit.Assert.assertEquals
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
class MainScreenDrawerTest {
    private lateinit var act: MainActivity

    @Before
    fun setUp() {
        resetApp()
        act = startMain()
    }

    @Test
    fun drawerItemsOpenTheirScreens() {
        // Each triple holds a drawer item, the screen it should open and its expected "online"
        // extra. Null means no such extra. Pairs of items share a screen and differ only in that
        // flag: nav_browse_commands gives true, and nav_manage_messages gives false.
        val screens = listOf(
            Triple(R.id.nav_pedal_setting, EditPedalCommandActivity::class.java, null),
            Triple(R.id.nav_browse_commands, CommandListingActivity::class.java, true),
            Triple(R.id.nav_manage_messages, CommandListingActivity::class.java, false),
            Triple(R.id.nav_browse_configurations, FindConfigurationActivity::class.java, true),
            Triple(R.id.nav_manage_custom_modes, FindConfigurationActivity::class.java, false))
        for ((id, screen, online) in screens) {
            val intent = act.pickDrawerItem(id)!!
            assertEquals(screen.name, intent.component!!.className)
            // extras?.get gives null both when the intent has no extras and when the key is
            // absent, which is what the pedal-setting row expects.
            assertEquals(online, intent.extras?.get("online"))
            // Building the target from this intent checks that the screen starts from what the
            // drawer passes. The cast lets buildActivity take the list's wider class type.
            Robolectric.buildActivity(screen as Class<Activity>, intent).setup()
        }
        // This item opens no app screen. It is a view intent for the address in the
        // ApplicationTutorial string.
        val tutorial = act.pickDrawerItem(R.id.nav_app_tutorial)!!
        assertEquals(Intent.ACTION_VIEW, tutorial.action)
        assertEquals(Uri.parse(act.getString(R.string.ApplicationTutorial)), tutorial.data)

        FirebaseAuth.getInstance().signIn("user")
        assertNull(act.pickDrawerItem(R.id.nav_logout))
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertEquals(act.getString(R.string.logout_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun updateItemsStartTheUpdateWithItsProgressDialog() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        for (id in listOf(R.id.nav_update_default_mode, R.id.nav_update_firmware)) {
            // A new ProgressFragment and a cleared toast log for each item keep the second pass
            // from seeing the first pass's dialog or its Update_Failed toast, which would end the
            // wait at once.
            BaseActivity.progressFragment = ProgressFragment()
            ShadowToast.reset()
            act.pickDrawerItem(id)
            // The dialog is already showing when pickDrawerItem returns, before the update has
            // failed.
            val dialog = BaseActivity.progressFragment.dialog!!
            assertTrue(dialog.isShowing)
            waitUntil { ShadowToast.getTextOfLatestToast() == act.getString(R.string.Update_Failed) }
            assertEquals(act.getString(R.string.Bluetooth_is_off), dialog.findViewById<TextView>(R.id.message).text)
        }
    }

    @Test
    fun updateServerAddressIsSavedResetOrLeft() {
        assertEquals(BuildConfig.VERSION_NAME, act.findViewById<TextView>(R.id.footer_version).text)
        act.findViewById<View>(R.id.footer_version).performLongClick()
        // This one intent is reused for every run, so each run starts a new screen that must show
        // what the run before it stored.
        val intent = shadowOf(act).nextStartedActivity
        val stored = { onDb { it.appConfigDao.findByKey(AppConfigEntity.CUSTOM_FIRMWARE_API_URL) } }
        // run checks the box's starting text, applies the edit, presses the given button and
        // expects the screen to close whichever button was pressed.
        val run = { expectedShown: String, edit: (EditText) -> Unit, button: Int ->
            val screen = Robolectric.buildActivity(ChangeFirmwareUrlActivity::class.java, intent).setup().get()
            val box = screen.findViewById<EditText>(R.id.dialog_textbox)
            assertEquals(expectedShown, box.text.toString())
            edit(box)
            screen.findViewById<View>(button).performClick()
            assertTrue(screen.isFinishing)
        }
        // Nothing is stored yet, so the box starts empty, and saving stores the typed address.
        run("", { it.setText("http://127.0.0.1/update.json") }, R.id.save_button)
        assertEquals("http://127.0.0.1/update.json", stored())
        // Cancel closes the screen but keeps the saved address, though the box was changed.
        run("http://127.0.0.1/update.json", { it.setText("http://other/") }, R.id.cancel_button)
        assertEquals("http://127.0.0.1/update.json", stored())
        // Reset puts the default address in the box, and saving then stores that default.
        run("http://127.0.0.1/update.json", {
            it.rootView.findViewById<View>(R.id.reset_button).performClick()
            assertEquals(AppConfigEntity.DEFAULT_FIRMWARE_API_URL, it.text.toString())
        }, R.id.save_button)
        assertEquals(AppConfigEntity.DEFAULT_FIRMWARE_API_URL, stored())
    }
}
