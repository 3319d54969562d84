/*
 * Starts the main activity on a reset app and checks the first-run state. It checks the default
 * configuration shown on screen, then in the database the chosen configuration, its buttons and
 * their two states, the app config keys and the expression pedal rows.
 */
package com.melnovik.midimaestroconfigurator

import android.widget.TextView
import com.melnovik.midimaestroconfigurator.db.AppConfigEntity
import com.melnovik.midimaestroconfigurator.db.MessagePedalDao
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Before
    fun setUp() = resetApp()

    @Test
    fun firstStartShowsMyFirstModeAndCreatesTheDatabase() {
        val activity = startMain()
        assertEquals("My First Mode", activity.findViewById<TextView>(R.id.configuration_name).text.toString())
        assertEquals("1", activity.findViewById<TextView>(R.id.page_number).text.toString())
        assertEquals("", activity.findViewById<TextView>(R.id.button6_toptext).text.toString())
        // The configuration id is read from the AppConfig key as text and converted to a long. The
        // !! fails the test if the key was never written.
        onDb { crd ->
            val configId = crd.appConfigDao.findByKey(AppConfigEntity.LAST_CONFIGURATION_USED)!!.toLong()
            val buttons = crd.buttonDao.findButtonsByConfigurationId(configId)
            assertEquals(61, buttons.size)
            assertEquals(1, buttons.count { it.pageNumber == 0 })
            buttons.forEach {
                assertEquals(1, crd.buttonStateDao.findFirstByButtonId(it.id).stateNumber)
                assertEquals(2, crd.buttonStateDao.findSecondByButtonId(it.id).stateNumber)
            }
            assertEquals("", crd.appConfigDao.findByKey(AppConfigEntity.CUSTOM_FIRMWARE_API_URL))
            assertEquals("CURRENT", crd.appConfigDao.findByKey(AppConfigEntity.LAST_EXP_PEDAL_CONFIGURED))
            // The pedal rows come from the defaults queued when the database file was created. If
            // getMessage returned null, the test would fail here on the property read.
            assertEquals(80, crd.messagePedalDao.getMessage(MessagePedalDao.TYPE.CURRENT).commandUp)
            assertEquals(108, crd.messagePedalDao.getMessage(MessagePedalDao.TYPE.DEFAULT_POSITION).commandUp)
        }
    }
}
