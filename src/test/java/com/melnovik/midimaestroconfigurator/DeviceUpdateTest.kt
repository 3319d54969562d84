/*
 * Drives the three update buttons of MainActivity end to end. An UpdateServer publishes version
 * 1.3.0 with two firmware images and EEPROM lines. A FootController answers the app's Bluetooth
 * writes and keeps the bytes and firmware blocks it receives; creating one is all a test does to
 * put it in reach of the app. Its version, image and answering flag decide which path the update
 * takes. click presses a button, records each status text of the progress dialog and returns the
 * closing toast, which each test compares with the expected outcome.
 */
package com.melnovik.midimaestroconfigurator

import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.melnovik.midimaestroconfigurator.activity.BaseActivity
import com.melnovik.midimaestroconfigurator.activity.MainActivity
import com.melnovik.midimaestroconfigurator.bluetooth.BluetoothCallBack
import com.melnovik.midimaestroconfigurator.bluetooth.BluetoothManager
import com.melnovik.midimaestroconfigurator.db.MessageEntity
import com.melnovik.midimaestroconfigurator.standin.FootController
import com.melnovik.midimaestroconfigurator.standin.UpdateServer
import java.io.File
import java.nio.ByteBuffer
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast


@RunWith(RobolectricTestRunner::class)
class DeviceUpdateTest {
    private val server = UpdateServer()
    private val imageA = ByteArray(64) { it.toByte() }
    private val imageB = ByteArray(64) { (it + 100).toByte() }
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        resetApp()
        main = startMain()
        // Each EEPROM line is a 4-byte big-endian address followed by data: 0, 0, 0x10, 0, 1, 2, 3
        // puts 1, 2 and 3 at 0x1000 to 0x1002, as defaultModeWritesEveryEepromLine expects.
        server.publish("1.3.0", imageA, imageB, "1.0", listOf(byteArrayOf(0, 0, 0x10, 0, 1, 2, 3), byteArrayOf(0, 0, 0x20, 0, -5)))
        server.pointApp(main)
    }

    @After
    fun tearDown() {
        server.stop()
    }

    private fun str(id: Int) = RuntimeEnvironment.getApplication().getString(id)
    /**
     * Reads the bar of the open progress dialog, and fails if no dialog is shown.
     */
    private val progress get() = BaseActivity.progressFragment.dialog!!.findViewById<ProgressBar>(R.id.progress_bar).progress
    private val statuses = mutableListOf<String>()
    private val question get() = BaseActivity.questionFragment.dialog?.findViewById<TextView>(R.id.dialog_title)?.text.toString()

    private fun click(id: Int, waitToast: Boolean = true): String? {
        // Waits for the previous run's dialog to close, so the listener below attaches to this
        // run's dialog. It also clears toasts, so only this run's final toast is seen.
        waitUntil { !BaseActivity.progressFragment.isAdded }
        ShadowToast.reset()
        main.findViewById<View>(id).performClick()
        assertEquals(0, progress)
        statuses.clear()
        BaseActivity.progressFragment.requireView().findViewById<TextView>(R.id.message).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { statuses += s.toString() }
            override fun afterTextChanged(s: Editable?) {}
        })
        // Without waitToast the result may be null; the caller then waits on its own, as
        // firmwareVersionChecks does for the question dialog.
        if (waitToast) waitUntil { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    // Image blocks as the app sends them: block number (little-endian), then 16 bytes.
    private fun blocks(image: ByteArray) = List(image.size / 16) {
        // Block 1 of a 64-byte image is 1, 0 followed by bytes 16 to 31; a 64-byte image gives
        // four blocks in all.
        byteArrayOf(it.toByte(), 0).toList() + image.copyOfRange(it * 16, it * 16 + 16).toList()
    }

    @Test
    fun customModeWritesPedalAndButtons() {
        val fc = FootController()
        onDb { crd ->
            val button = crd.buttonDao.findButtonsByConfigurationIdAndPageNumber(main.viewModel.configurationId, 2)[1]
            val first = crd.buttonStateDao.findFirstByButtonId(button.id).apply { topLineText = "Hello" }
            crd.buttonStateDao.update(first)
            crd.buttonStateDao.update(crd.buttonStateDao.findSecondByButtonId(button.id).apply { topLineText = "Bye" })
            val messageId = crd.messageDao.insert(MessageEntity().apply { statusByte = 0xB0; pitchValue = 7; velocityValue = 100 })
            // Channel 1, trigger 5, position 0: the message shows up as 0xB0, 7, 100, 5 after the
            // state header.
            crd.messageDao.addToButtonState(messageId, first.id, 1, 5, 0)
        }
        assertEquals(str(R.string.Write_completed), click(R.id.update_custom_mode))
        assertEquals(100, progress)
        fun bytes(address: Int, n: Int) = (address until address + n).map { fc.memory[it] }
        fun text(address: Int) = String(bytes(address, 12).map { it!! }.toByteArray())
        assertEquals(listOf(0xB0, 0xB0, 0, 80, 81, 0).map { it.toByte() }, bytes(1, 6))
        // Page 2, position 1: config, first state header (id 14), its message, then padding.
        assertEquals(listOf<Byte>(1, 0, 2, 0, 14, 0, 0, 0, 0xB0.toByte(), 7, 100, 5, 0x63, 0, 0, 0), bytes(0x675C, 16))
        // 1608 is six strides of 268 bytes past 0x6008, the page-1 position-0 config address from
        // configByteFlagsAndPageZero; the next check is two strides further.
        assertEquals(listOf<Byte>(1, 0, 1, 0), bytes(0x6008 + 1608, 4))
        assertEquals(listOf<Byte>(0, 0, 1, 0), bytes(0x6008 + 1608 + 2 * 268, 4))
        assertEquals(listOf<Byte>(0, 0, 1, 0), bytes(0x6008, 4))
        assertEquals(listOf("Hello       ", "            ", "Bye         "), listOf(text(0xFE60), text(0xFE6C), text(0xFE78)))
        // Every write goes to its own address: 6 bytes plus 60 times (268 + 48), so 6 + 60 × 316 =
        // 18966 entries.
        assertEquals(6 + 60 * (268 + 48), fc.memory.size)
    }

    @Test
    fun defaultModeWritesEveryEepromLine() {
        val fc = FootController()
        assertEquals(str(R.string.Write_completed), click(R.id.update_default_mode))
        // Only the published EEPROM bytes are written, each at its own address.
        assertEquals(mapOf(0x1000 to 1, 0x1001 to 2, 0x1002 to 3, 0x2000 to -5), fc.memory.mapValues { it.value.toInt() })
    }

    @Test
    fun firmwareSendsImageABlocksInOrder() {
        val fc = FootController().apply { image = imageA }
        assertEquals(str(R.string.Write_completed), click(R.id.update_firmware))
        assertEquals(100, progress)
        assertEquals(blocks(imageA), fc.blocks.map { it.toList() })
    }

    @Test
    fun headerProbeTriesBThenGivesUp() {
        val fc = FootController().apply { image = imageB }
        assertEquals(str(R.string.Write_completed), click(R.id.update_firmware))
        // A device holding image B is sent image B's blocks.
        assertEquals(blocks(imageB), fc.blocks.map { it.toList() })
        fc.blocks.clear()
        // This image matches neither published one, so nothing is sent and the run fails with the
        // not-firmware status.
        fc.image = ByteArray(64)
        assertEquals(str(R.string.Update_Failed), click(R.id.update_firmware))
        assertTrue(str(R.string.MIDI_Maestro_not_firmware) in statuses)
        assertTrue(fc.blocks.isEmpty())
    }

    @Test
    fun firmwareVersionChecks() {
        // 1.0.7 is older than the published 1.3.0, so the app asks before updating; answering no
        // cancels the run.
        val fc = FootController("1.0.7").apply { image = imageA }
        click(R.id.update_firmware, false)
        waitUntil { BaseActivity.questionFragment.isAdded }
        assertEquals(str(R.string.new_version), question)
        BaseActivity.questionFragment.dialog!!.findViewById<View>(R.id.button_no).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(str(R.string.Update_Failed), ShadowToast.getTextOfLatestToast())
        assertTrue(str(R.string.Action_canceled_by_user) in statuses)
        // A device already on 1.3.0 gets the already-updated question and no blocks.
        fc.version = "1.3.0"
        assertEquals(str(R.string.Update_Failed), click(R.id.update_firmware))
        assertEquals(str(R.string.MIDI_Maestro_is_already_updated), question)
        assertTrue(fc.blocks.isEmpty())
    }

    @Test
    fun oldDeviceMustUpdateFirmwareFirst() {
        // 1.1.0 is not tolerated by VersionNumber. Custom mode is refused until the firmware is
        // updated, and nothing is written.
        val fc = FootController("1.1.0")
        assertEquals(str(R.string.Update_Failed), click(R.id.update_custom_mode))
        assertEquals(str(R.string.Update_the_Firmware_First), question)
        assertTrue(fc.memory.isEmpty())
    }

    @Test
    fun failuresEndWithTheirMessageAndCloseTheDialog() {
        // Each failure must end with the Update_Failed toast, show its own status text, and close
        // the dialog before the next run starts.
        fun fails(button: Int, message: Int) {
            assertEquals(str(R.string.Update_Failed), click(button))
            assertTrue(str(message) in statuses)
            waitUntil { !BaseActivity.progressFragment.isAdded }
        }
        val silent = FootController(answering = false)
        // This controller does not answer, and Bluetooth starts off.
        silent.bluetoothOn = false
        assertEquals(str(R.string.Update_Failed), click(R.id.update_custom_mode))
        assertTrue(str(R.string.Bluetooth_is_off) in statuses)
        // Started again at once, the dialog stays open past the first run's 3 s close, until the
        // scan times out.
        silent.bluetoothOn = true
        ShadowToast.reset()
        main.findViewById<View>(R.id.update_custom_mode).performClick()
        // Advances both real time and the main looper by 3.5 s.
        Thread.sleep(3500)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500))
        assertTrue(BaseActivity.progressFragment.isAdded)
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertTrue(str(R.string.Reached_timeout) in statuses)
        // The device drops the connection after 2 of the 4 blocks.
        FootController().apply { image = imageA.copyOf(32) }
        fails(R.id.update_firmware, R.string.Disconnected)
        // Without image B on the server, and then with the server stopped, the firmware update
        // fails with the same status.
        File(server.dir, "firmware_imageB.bin").delete()
        fails(R.id.update_firmware, R.string.firmware_could_not_be_updated)
        server.stop()
        fails(R.id.update_firmware, R.string.firmware_could_not_be_updated)
    }

    @Test
    fun progressCountsWholePercentsUpTo100() {
        // It only needs to exist, so the manager has a device to write to.
        FootController()
        // Percentages are rounded, and each whole percent is reported once. 6 buffers give 1/6 =
        // 16.7 → 17, then 33, 50, 67, 83, 100. 400 buffers report 0 to 100 once each, although the
        // first buffer is only 0.25%.
        for ((count, expected) in listOf(4 to listOf(25, 50, 75, 100), 6 to listOf(17, 33, 50, 67, 83, 100), 400 to (0..100).toList())) {
            val steps = mutableListOf<Int>()
            var done: Boolean? = null
            // Calls BluetoothManager directly, without the UI; each buffer is address 0 with one
            // data byte.
            BluetoothManager(main).writeCustomMode(List(count) { ByteBuffer.wrap(byteArrayOf(0, 0, 0, 0, 1)) },
                object : BluetoothCallBack() {
                    override fun onProgress(percentage: Int) { steps += percentage }
                    override fun onCompleteWrite(isSuccess: Boolean) { done = isSuccess }
                })
            waitUntil { done != null }
            assertEquals(true to expected, done to steps)
        }
    }
}
