/*
 * Drives three kinds of update for a pedal over Bluetooth: custom mode built from the local
 * database, default mode built from a downloaded text file, and firmware built from two downloaded
 * binary images. Every update starts in update, which first reads the device's version string and
 * then picks a path: firmware goes to the two updateFirmware overloads, and the other kinds go to
 * updateCustomMode or updateDefaultMode once the version passes isTolerated. Each path turns its
 * data into a list of ByteBuffers and hands it to a new BluetoothManager. Results and errors go
 * back through the caller's BluetoothCallBack.
 */
package com.melnovik.midimaestroconfigurator

import android.util.Log
import com.melnovik.midimaestroconfigurator.activity.BaseActivity
import com.melnovik.midimaestroconfigurator.activity.MainActivity
import com.melnovik.midimaestroconfigurator.activity.dialog.DialogCallBack
import com.melnovik.midimaestroconfigurator.bluetooth.BluetoothCallBack
import com.melnovik.midimaestroconfigurator.bluetooth.BluetoothManager
import com.melnovik.midimaestroconfigurator.data.UpdateInformation
import com.melnovik.midimaestroconfigurator.db.ConfiguratorRoomDatabase
import com.melnovik.midimaestroconfigurator.db.MessagePedalDao
import com.melnovik.midimaestroconfigurator.db.MessagePedalEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.URL
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.Charset

/**
 * Holds no state besides the activity, which supplies strings, dialogs, the database and the view
 * model's configurationId; each update call creates its own BluetoothManager.
 */
class MidiMaestroConfigurator(private val activity: MainActivity) {

    /**
     * Picks the update path in update. FIRMWARE skips the isTolerated check, while CUSTOM and
     * DEFAULT need it to pass.
     */
    enum class UPDATE {
        CUSTOM,
        DEFAULT,
        FIRMWARE,
    }

    /**
     * Int overload keeps only the low 8 bits through toByte, so 0xB2 becomes the byte -78.
     */
    private fun writeByteBuffer(address: Int, value: Int) = writeByteBuffer(address, value.toByte())

    /**
     * Builds one write record: the bytes from decomposeAddress followed by the single value byte.
     */
    private fun writeByteBuffer(address: Int, value: Byte): ByteBuffer {
        return ByteBuffer.wrap(decomposeAddress(address).toByteArray() + byteArrayOf(value))
    }

    /**
     * Runs on the IO dispatcher because it does a database lookup and a blocking HTTP read.
     */
    private suspend fun getUpdateInfo(callBack: BluetoothCallBack) = withContext(Dispatchers.IO) {
        val updateInformation = UpdateInformation()

        callBack.onStatus(activity.getString(R.string.ui_GETTING_DATA))

        try {
            val configuratorDb = ConfiguratorRoomDatabase.getInstance(activity)

            // Built-in endpoint, used unless the app config holds a non-empty FIRMWARE_API_URL.
            var url = "https://api.pedal-vendor.example/midimaestro/v1/update/1.8.4"

            val readUrl = configuratorDb.appConfigDao
                    .findByKey("FIRMWARE_API_URL")

            if (!readUrl.isNullOrEmpty()) {
                url = readUrl
            }

            val jsonResult = URL(url).readText()

            val json = JSONObject(jsonResult)

            updateInformation.eepromUrl = json.getString("eepromUrl")

            updateInformation.eepromVersion = json.getString("eepromVersion")

            updateInformation.firmwareUrlA = json.getString("firmwareUrl")

            // The B image URL is derived from the A URL rather than read from the JSON, so the A
            // URL must contain _imageA.bin for the two to differ.
            updateInformation.firmwareUrlB = updateInformation.firmwareUrlA
                    .replace("_imageA.bin", "_imageB.bin")

            updateInformation.firmwareVersion = json.getString("firmwareVersion") ?: "0.0.0"

        } catch (e: Exception) {
            Log.d("Url error :: ", e.toString())
        }
        updateInformation
    }

    /**
     * Reads the whole resource as text lines on the IO dispatcher; updateDefaultMode parses each
     * line.
     */
    private suspend fun readUrlLines(urlStr: String) = withContext(Dispatchers.IO) {
        URL(urlStr).openStream().reader().readLines()
    }

    /**
     * Splits a binary image into 18-byte records: a 2-byte little-endian chunk index followed by
     * 16 data bytes.
     */
    private suspend fun readUrl(urlStr: String) = withContext(Dispatchers.IO) {
        val byteBuffers: MutableList<ByteBuffer> = ArrayList()

        val openStream = URL(urlStr).openStream()

        val array = openStream.use { it.readBytes() }

        // Integer division, so a trailing remainder shorter than 16 bytes is not included; a
        // 40-byte file gives 2 records.
        val chunks = array.size / 16

        val addressBytes = ByteBuffer.allocate(2)

        // Little-endian order puts chunk index 258 into the record as 0x02 then 0x01.
        addressBytes.order(ByteOrder.LITTLE_ENDIAN)

        for (i in 0 until chunks) {

            // The address buffer is reused, so it is cleared before each putShort; otherwise the
            // second put would overflow its 2 bytes.
            addressBytes.clear()
            addressBytes.putShort((i).toShort())
            // Inclusive range, so chunk 2 takes bytes 32 through 47.
            val dataBytes = array.sliceArray(i * 16..i * 16 + 15)
            val entry = ByteBuffer
                    .allocate(18)
                    .put(addressBytes.array())
                    .put(dataBytes)
            byteBuffers.add(entry)
        }

        byteBuffers
    }

    private fun updateDefaultMode(callBack: BluetoothCallBack) {
        MainScope().launch {
            val updateInfo = getUpdateInfo(callBack)
            val eepromUrl = updateInfo.eepromUrl

            val writeBuffers = mutableListOf<ByteBuffer>()

            // Each line must be comma-separated decimal bytes in -128..127. A value such as 200,
            // or one with spaces, makes toByte throw, and then nothing is written.
            val updateSuccess = try {
                readUrlLines(eepromUrl).forEach {
                    val bytes = it.split(",").map { byte -> byte.toByte() }
                    val buffer = ByteBuffer.allocate(bytes.size)
                    bytes.forEach { byte ->
                        buffer.put(byte)
                    }
                    writeBuffers.add(buffer)
                }
                true
            } catch (e: Exception) {
                false
            }

            if (updateSuccess) {
                BluetoothManager(activity).writeDefaultMode(writeBuffers, callBack)
            } else {
                notifyWriteFailed(activity.getString(R.string.Update_Failed), callBack)
            }
        }
    }

    /**
     * Called from the version-read callback rather than a coroutine, so the database queries run
     * on whichever thread delivers that callback.
     */
    private fun updateCustomMode(callBack: BluetoothCallBack) {

        callBack.onStatus(activity.getString(R.string.ui_Preparing_Data))

        val configuratorDb = ConfiguratorRoomDatabase.getInstance(activity)

        val writeBuffers = mutableListOf<ByteBuffer>()

        val buttonStateMessagesDao = configuratorDb.buttonStateMessageDao

        val messagePedalEntityDao = configuratorDb.messagePedalDao

        val buttonStateDao = configuratorDb.buttonStateDao

        // Seeds the pedal message defaults before the lookup below, so a fresh database still has
        // a CURRENT entry.
        if (messagePedalEntityDao.getMessage(MessagePedalDao.TYPE.CURRENT) == null) {
            MessagePedalEntity.setDefaults(configuratorDb)
        }

        val lastExpPedalConfigured = configuratorDb.appConfigDao
                .findByKey("LAST_EXP_PEDAL_CONFIGURED")

        // valueOf needs the stored key to match a TYPE name exactly; any other value throws.
        val messageTypePedalLastConfigured = MessagePedalDao.TYPE.valueOf(lastExpPedalConfigured)

        val messagePedal = messagePedalEntityDao.getMessage(messageTypePedalLastConfigured)

        when (messageTypePedalLastConfigured) {
            MessagePedalDao.TYPE.CURRENT -> {
                // Channels are stored 1-based. Subtracting one and ORing 0xB0 turns channel 3 into
                // 0xB2.
                writeBuffers.add(writeByteBuffer(0x01, (messagePedal.channelUp - 1) or 0xB0))
                writeBuffers.add(writeByteBuffer(0x02, (messagePedal.channelDown - 1) or 0xB0))
                writeBuffers.add(writeByteBuffer(0x04, messagePedal.commandUp))
                writeBuffers.add(writeByteBuffer(0x05, messagePedal.commandDown))
                // The CURRENT and POSITION branches write the same six addresses. Each branch
                // zeroes the addresses the other one uses, so the bytes left by an earlier
                // configuration get overwritten.
                writeBuffers.add(writeByteBuffer(0x03, 0x00))
                writeBuffers.add(writeByteBuffer(0x06, 0x00))
            }
            MessagePedalDao.TYPE.POSITION -> {
                writeBuffers.add(writeByteBuffer(0x01, 0x00))
                writeBuffers.add(writeByteBuffer(0x02, 0x00))
                writeBuffers.add(writeByteBuffer(0x04, 0x00))
                writeBuffers.add(writeByteBuffer(0x05, 0x00))
                writeBuffers.add(writeByteBuffer(0x03, (messagePedal.channelUp - 1) or 0xB0))
                writeBuffers.add(writeByteBuffer(0x06, messagePedal.commandUp))
            }
            // The default types add no pedal records, so only the page buttons below are written.
            MessagePedalDao.TYPE.DEFAULT_POSITION, MessagePedalDao.TYPE.DEFAULT_CURRENT -> {
            }
        }

        // Walks pages 1 through 10 in order, and the buffers are appended in that order.
        for (page in 1..10) {
            val buttons = configuratorDb.buttonDao
                    .findButtonsByConfigurationIdAndPageNumber(
                            activity.viewModel.configurationId,
                            page
                    )

            // A page counts as having a display when any button has non-blank top-line text in
            // either of its two states.
            val displayEnabled = buttons.any {
                val firstButtonState = buttonStateDao.findFirstByButtonId(it.id)
                val secondButtonState = buttonStateDao.findSecondByButtonId(it.id)
                firstButtonState.topLineText.isNullOrBlank().not()
                        || secondButtonState.topLineText.isNullOrBlank().not()
            }

            val buttonBuffers = buttons.mapIndexed { index, button ->

                val buttonStateOn = buttonStateDao.findFirstByButtonId(button.id)
                val buttonStateOff = buttonStateDao.findSecondByButtonId(button.id)

                val buttonStateMessagesOn = buttonStateMessagesDao
                        .findAllMessageByButtonStateId(buttonStateOn.id)

                val buttonStateMessagesOff = buttonStateMessagesDao
                        .findAllMessageByButtonStateId(buttonStateOff.id)

                buttonDisplayAndStateInfo(
                        displayEnabled && (index == 0), // display flag is only set on the page's first button
                        button,
                        buttonStateOn,
                        buttonStateOff,
                        buttonStateMessagesOn,
                        buttonStateMessagesOff
                )
            }.flatten()

            writeBuffers.addAll(buttonBuffers)
        }

        // The pedal records come first in the list, followed by the button records for each page.
        BluetoothManager(activity).writeCustomMode(writeBuffers, callBack)
    }

    /**
     * Compares the device's numeric version with the server's. An older device gets the firmware,
     * and an equal or newer one is reported as a failed write with an already-updated message.
     */
    private fun updateFirmware(callBack: BluetoothCallBack, midiMaestroFirmwareVersion: Int) {
        MainScope().launch {
            try {
                val updateInfo = getUpdateInfo(callBack)
                if (midiMaestroFirmwareVersion < VersionNumber(updateInfo.firmwareVersion).toInt()) {
                    // Devices at or below 1.0.7 must confirm first. They are then flagged so that,
                    // after a successful write, the user is told to update the default modes.
                    if (midiMaestroFirmwareVersion <= VersionNumber("1.0.7").toInt()) {
                        activity.showDialog(BaseActivity.TYPE.QUESTION, true,
                                activity.getString(R.string.new_version),
                                object : DialogCallBack() {
                                    override fun onYes() {
                                        updateFirmware(updateInfo, callBack, true)
                                    }

                                    override fun onNo() {
                                        notifyWriteFailed(activity.getString(R.string.Action_canceled_by_user), callBack)
                                    }
                                })

                    } else {
                        updateFirmware(updateInfo, callBack, false)
                    }
                } else {
                    activity.showDialog(
                            BaseActivity.TYPE.MESSAGE,
                            activity.getString(R.string.MIDI_Maestro_is_already_updated)
                    )
                    notifyWriteFailed(activity.getString(R.string.MIDI_Maestro_is_already_updated), callBack)
                }
            } catch (e: Exception) {
                notifyWriteFailed(activity.getString(R.string.firmware_could_not_be_updated), callBack)
            }
        }
    }

    /**
     * Downloads both images before writing. If either download fails, the write is reported as
     * failed and writeFirmware is never called.
     */
    private fun updateFirmware(updateInfo: UpdateInformation, callBack: BluetoothCallBack, needDefaultMode: Boolean) {
        MainScope().launch {
            val (bytesA, bytesB) = try {
                readUrl(updateInfo.firmwareUrlA) to readUrl(updateInfo.firmwareUrlB)
            } catch (e: Exception) {
                return@launch notifyWriteFailed(activity.getString(R.string.firmware_could_not_be_updated), callBack)
            }

            // Wraps the caller's callback to pass progress, status and the result through. It adds
            // the default-mode reminder only on success with needDefaultMode set.
            BluetoothManager(activity).writeFirmware(bytesA, bytesB, object : BluetoothCallBack() {

                override fun onProgress(percentage: Int) {
                    callBack.onProgress(percentage)
                }

                override fun onCompleteWrite(isSuccess: Boolean) {
                    callBack.onCompleteWrite(isSuccess)
                    if (isSuccess && needDefaultMode) {
                        activity.showDialog(
                                BaseActivity.TYPE.MESSAGE,
                                activity.getString(R.string.need_update_default_modes)
                        )
                    }
                }

                override fun onStatus(message: String) {
                    callBack.onStatus(message)
                }
            })
        }
    }

    /**
     * The lock covers only launching the coroutine; the version read and the chosen update run
     * after update returns.
     */
    @Synchronized
    fun update(update: UPDATE, callBack: BluetoothCallBack) {
        GlobalScope.launch {
            BluetoothManager(activity).readVersion(object : BluetoothCallBack() {
                override fun onStatus(message: String) {
                    callBack.onStatus(message)
                }

                override fun onCompleteRead(isSuccess: Boolean, data: ByteArray?) {
                    if (isSuccess) {
                        // Drops the last byte of the response before parsing, so the 6 bytes of
                        // 1.0.8 plus a terminator yield 1.0.8.
                        val versionNumber = VersionNumber(String(
                                data!!, 0, data.size - 1, Charset.forName("UTF-8"))
                        )
                        if (update == UPDATE.FIRMWARE) {
                            updateFirmware(callBack, versionNumber.toInt())
                        } else {
                            // Custom and default writes need a tolerated firmware version;
                            // otherwise the user is told to update the firmware first.
                            if (versionNumber.isTolerated()) {
                                when (update) {
                                    UPDATE.CUSTOM -> updateCustomMode(callBack)
                                    UPDATE.DEFAULT -> updateDefaultMode(callBack)
                                    else -> {
                                    }
                                }
                            } else {
                                activity.showDialog(
                                        BaseActivity.TYPE.MESSAGE,
                                        activity.getString(R.string.Update_the_Firmware_First)
                                )
                                callBack.onCompleteWrite(false)
                            }
                        }
                    } else {
                        callBack.onCompleteWrite(false)
                    }
                }
            })
        }
    }

    /**
     * Sends the status before the failed result, so the message reaches the caller ahead of
     * completion.
     */
    private fun notifyWriteFailed(message: String, callBack: BluetoothCallBack) {
        callBack.onStatus(message)
        callBack.onCompleteWrite(false)
    }

}
