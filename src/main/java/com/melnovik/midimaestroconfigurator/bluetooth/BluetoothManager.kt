/*
 * Runs one BLE session with a device named "MIDI Maestro": an entry point stores the target
 * service, characteristic, mode and buffers, connect scans with a 6 s timeout, the first result is
 * connected, and service discovery dispatches on _mode. A read returns one characteristic's value.
 * A mode write sends each buffer in turn, with each successful write callback sending the next. A
 * firmware write probes header candidates, then sends a block only when the device notifies the
 * expected block number. _mode, the buffer iterator and the flags are shared by all callbacks, and
 * outcomes reach the BluetoothCallBack as status text, progress and a completion call.
 */
package com.melnovik.midimaestroconfigurator.bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.BluetoothLeScanner
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanFilter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.util.Log
import com.melnovik.midimaestroconfigurator.R
import com.melnovik.midimaestroconfigurator.activity.BaseActivity
import java.nio.ByteBuffer
import java.util.UUID
import kotlin.math.roundToInt
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@Suppress("PrivatePropertyName")
class BluetoothManager(private val activity: BaseActivity) {
    private val UUID_SERVICE_MODE = UUID.fromString("C844FAB1-892E-489A-929F-A7585E82D2FF")
    /**
     * Standard Device Information service; readVersion reads its Firmware Revision String
     * characteristic (0x2A26).
     */
    private val UUID_SERVICE_DEVICE_INFO = UUID.fromString("0000180A-0000-1000-8000-00805F9B34FB")
    /**
     * Firmware update service holding the image and block characteristics below; both get
     * notifications enabled before the transfer.
     */
    private val UUID_SERVICE_FIRMWARE = UUID.fromString("F000FFC0-0451-4000-B000-000000000000")

    private val UUID_CHAR_VERSION = UUID.fromString("00002A26-0000-1000-8000-00805F9B34FB")
    private val UUID_CHAR_MODE_STATE = UUID.fromString("98BCC351-EBDF-40F1-842D-51CEFB3D1651")
    private val UUID_CHAR_FIRMWARE_IMAGE = UUID.fromString("F000FFC1-0451-4000-B000-000000000000")
    private val UUID_CHAR_FIRMWARE_BLOCK = UUID.fromString("F000FFC2-0451-4000-B000-000000000000")
    /**
     * Standard Client Characteristic Configuration descriptor, written by setNotification.
     */
    private val UUID_CHAR_CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB")

    /**
     * Every GATT callback branches on this, and several branches move it on, e.g. WRITE to SEND or
     * SEND_FIRMWARE to END_FIRMWARE.
     */
    private lateinit var _mode: MODE
    private lateinit var serviceUUID: UUID
    private lateinit var characteristicUUID: UUID
    private lateinit var _callBack: BluetoothCallBack
    /**
     * Consumed by one transfer, one next() per chunk sent.
     */
    private lateinit var bufferIterator: Iterator<ByteBuffer>
    private lateinit var bufferData: List<ByteBuffer>

    private var bluetoothLeScanner: BluetoothLeScanner? = null
    /**
     * Set once a result is taken or the scan is stopped early; the timeout thread reads it.
     */
    private var isConnected: Boolean = false
    /**
     * Lets only the first scan result or scan failure act; completeScan clears it.
     */
    private var isScan: Boolean = true
    /**
     * Set by notifyComplete so a later disconnect isn't reported again as a failure.
     */
    private var isComplete: Boolean = false
    /**
     * Each timeout thread keeps the number of its own scan and acts only while it still matches.
     */
    private var scans: Int = 0
    /**
     * -1 is never a rounded percentage, so the first updateProgress always reports.
     */
    private var lastProgress: Int = -1
    private var acceleratorThread: Thread? = null
    /**
     * Block number the next firmware notification must carry.
     */
    private var lastValue: Int = 0
    private var progress: Float = 0.0f
    private var increment: Float = 0.0f

    /**
     * Unsigned little-endian value of the first two bytes, e.g. [0x05, 0x01] gives 5 + 1 * 256 =
     * 261.
     */
    private fun bytesToInt(value: ByteArray): Int {
        return (value[0].toInt() and 0xff) + (value[1].toInt() and 0xff) * 256
    }

    /**
     * Called once per chunk sent. With 3 chunks the increment is 33.33 and the reports are 33, 67
     * and 100.
     */
    private fun updateProgress()
    {
        val iProgress = progress.roundToInt()
        if( lastProgress != iProgress) {
            lastProgress = iProgress
            _callBack.onProgress(iProgress)
        }

        progress += increment
    }

    /**
     * Called once per transfer, when sending starts in SEND or SEND_FIRMWARE; resets progress and
     * the expected block number.
     */
    private fun startWrite(gatt: BluetoothGatt)
    {
        _callBack.onStatus(activity.getString(R.string.Writing))
        // Progress starts one increment in, and updateProgress reports before adding. For example,
        // 4 chunks give an increment of 25 and reports of 25, 50, 75 and 100. Each transfer starts
        // afresh, at block address 0.
        this.increment = (100.0F / bufferData.size)
        this.progress = increment
        lastProgress = -1
        lastValue = 0

        // Keep requesting high connection priority every 4 s until a request fails
        acceleratorThread = kotlin.concurrent.thread {
            try {
                while(true)
                {
                    Thread.sleep(4000)
                    val res = gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH)
                    if(!res) break
                }
            }
            catch (ex: Exception)
            {
                // Interrupted: stop requesting
            }
        }
    }

    /**
     * Enables notifications locally and on the device; its only caller runs in a coroutine, so the
     * sleep blocks no GATT callback.
     */
    private fun setNotification(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic?)
    {
        gatt.setCharacteristicNotification(characteristic, true)
        val descriptor = characteristic!!.getDescriptor(UUID_CHAR_CLIENT_CONFIG)
        descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
        gatt.writeDescriptor(descriptor)
        // Give the descriptor write time to finish before the next GATT request
        Thread.sleep(1000)
    }

    private val bluetoothGattCallback: BluetoothGattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            // Every state other than STATE_CONNECTED is treated as disconnected.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                _callBack.onStatus(activity.getString(R.string.Connected))
                // The result arrives in onServicesDiscovered, which starts the work for the
                // current mode.
                gatt.discoverServices()
            } else {
                _callBack.onStatus(activity.getString(R.string.Disconnected))

                // Only in END_FIRMWARE has the last block gone out, so only then does a disconnect
                // count as completion. A connection that fails or drops before the operation ends
                // ends it as failed.
                if(_mode == MODE.END_FIRMWARE)
                {
                    notifyCompleteDisconnect(true, activity.getString(R.string.Write_completed), gatt)
                }
                else if(!isComplete)
                    notifyCompleteDisconnect(false, activity.getString(R.string.Disconnected), gatt)
            }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) {
            // Requested once here; startWrite repeats it every 4 s during transfers.
            gatt.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH)

            val service = gatt.getService(serviceUUID)
            val characteristic = service.getCharacteristic(characteristicUUID)

            when(_mode){
                MODE.READ->{
                    _callBack.onStatus(activity.getString(R.string.Reading))
                    val res = gatt.readCharacteristic(characteristic)
                    if (!res) {
                        notifyComplete(false, activity.getString(R.string.Error_reading_characteristic))
                        disconnect(gatt)
                    }
                }
                MODE.WRITE->{
                    // In WRITE mode this direct call switches to SEND and sends the first chunk;
                    // each real write completion then sends the next.
                    GlobalScope.launch {
                        //Start the chain of function calls for each chunk
                        onCharacteristicWrite(gatt,characteristic, BluetoothGatt.GATT_SUCCESS)
                    }
                }
                MODE.WRITE_FIRMWARE->{
                    //Enable notifications for the firmware image and block characteristics
                    GlobalScope.launch {
                        val imageCharacteristic = gatt.getService(serviceUUID).getCharacteristic(UUID_CHAR_FIRMWARE_IMAGE)
                        setNotification(gatt, imageCharacteristic)
                        val blockCharacteristic = gatt.getService(serviceUUID).getCharacteristic(UUID_CHAR_FIRMWARE_BLOCK)
                        setNotification(gatt, blockCharacteristic)
                        onCharacteristicChanged(gatt, imageCharacteristic)
                    }
                }
                else ->{
                }
            }
        }

        // Null or any length other than 2 gives false; [0x00, 0x00] matches block 0.
        fun deviceReadyForChunk(deviceResponse: ByteArray?, expectedNextAddress: Int): Boolean
        {
            return deviceResponse != null && deviceResponse.size == 2 && bytesToInt(deviceResponse) == expectedNextAddress
        }

        override fun onCharacteristicChanged(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic?) {
            // The device's notification, or the value already on the characteristic when this is
            // called directly.
            val response = characteristic!!.value

            when(_mode) {
                MODE.WRITE_FIRMWARE -> {
                    // Switched before the probe is written so the device's reply is handled as a
                    // version check.
                    _mode = MODE.VERSION_FIRMWARE

                    // Attempt AAAA tries bufferAs and attempt BBBB tries bufferBs. Reaching
                    // ATTEMPT_FAILED means both header probes were rejected.
                    if(attempt == ATTEMPT_FAILED)
                    {
                        notifyCompleteDisconnect(false, activity.getString(R.string.MIDI_Maestro_not_firmware), gatt)
                        return
                    }

                    if(attempt == ATTEMPT_AAAA) {
                        bufferIterator = bufferAs.iterator()
                        bufferData = bufferAs
                        Log.d(TAG, "Searching version : AAAA")
                    }
                    else if(attempt == ATTEMPT_BBBB)
                    {
                        bufferIterator = bufferBs.iterator()
                        bufferData = bufferBs
                        Log.d(TAG, "Searching version : BBBB")
                    }

                    // Bytes 6 to 17 inclusive, 12 bytes, of the first chunk's backing array form
                    // the probe; the reply is expected as a notification.
                    val slice = IntRange(6, 17)
                    val command = bufferData[0].array().sliceArray(slice)

                    characteristic.value = command
                    characteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                    gatt.writeCharacteristic(characteristic)
                }
                MODE.VERSION_FIRMWARE -> {
                    // A reply asking for block 0 accepts the probed list. Otherwise attempt goes
                    // from 0 to 1 and the relaunch sends the BBBB probe; a second rejection makes
                    // it 2 and the relaunch fails the update.
                    if(deviceReadyForChunk(response, 0))
                    {
                        // find the version of firmware
                        _mode = MODE.SEND_FIRMWARE
                        startWrite(gatt)
                    }
                    else
                    {
                        _mode = MODE.WRITE_FIRMWARE
                        attempt += 1
                    }
                    // Re-enters with the same characteristic and value: in SEND_FIRMWARE the
                    // stored block-0 reply matches lastValue 0 and sends the first chunk.
                    GlobalScope.launch {
                        onCharacteristicChanged(gatt, characteristic)
                    }
                }
                MODE.SEND_FIRMWARE -> {
                    // The post-increment compares, then advances, so with 3 chunks the device must
                    // ask for 0, 1 and 2 in order; after chunk 2 goes out, the device's disconnect
                    // reports success.
                    if(deviceReadyForChunk(response, lastValue++)) {
                        if (bufferIterator.hasNext()) {
                            characteristic.value = bufferIterator.next().array()
                            characteristic.writeType = BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                            gatt.writeCharacteristic(characteristic)
                            updateProgress()
                            if( !bufferIterator.hasNext() )
                                _mode = MODE.END_FIRMWARE
                        } else
                            notifyCompleteDisconnect(true, activity.getString(R.string.Write_completed), gatt)
                    }
                    else
                        notifyCompleteDisconnect(false, activity.getString(R.string.Error_writing_block), gatt)
                }

                else ->{

                }
            }
        }

        // Also called directly with GATT_SUCCESS from onServicesDiscovered and from itself; any
        // other status ends the operation as failed.
        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                when(_mode){
                    MODE.WRITE->{
                        // SEND is set before the relaunch so that call sends data instead of
                        // restarting.
                        _mode = MODE.SEND
                        startWrite(gatt)
                        GlobalScope.launch {
                            onCharacteristicWrite(gatt, characteristic, BluetoothGatt.GATT_SUCCESS)
                        }
                    }
                    MODE.SEND->{
                        // Each completed write sends the next chunk
                        if (bufferIterator.hasNext()) {
                            characteristic.value = bufferIterator.next().array()
                            gatt.writeCharacteristic(characteristic)
                            updateProgress()
                        } else
                            notifyCompleteDisconnect(true, activity.getString(R.string.Write_completed), gatt)
                    }
                    else ->{
                    }
                }
            } else
                notifyCompleteDisconnect(false, activity.getString(R.string.Error_writing_characteristic), gatt)
        }

        // Disconnects whatever the status; notifyComplete picks onCompleteRead because _mode is
        // READ.
        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            if (status == BluetoothGatt.GATT_SUCCESS)
                notifyComplete(true, activity.getString(R.string.Read_completed), characteristic.value)
            else
                notifyComplete(false, activity.getString(R.string.Error_reading_characteristic))

            disconnect(gatt)
        }
    }

    private val scanCallback= object: ScanCallback(){
        override fun onScanResult(callbackType: Int, result: ScanResult?) {
            if(isScan) {
                if(result != null)
                    Log.d("DN", "."+result.device.name+".")
                // Stops scanning before connecting so later results are ignored and the timeout
                // thread sees isConnected.
                completeScan()
                val bluetoothDevice = result!!.device
                // autoConnect is false, so the connection is made directly now.
                bluetoothDevice!!.connectGatt(activity, false, bluetoothGattCallback)
            }
        }

        override fun onScanFailed(errorCode: Int) {
            if(isScan)
                notifyAndStopScan(activity.getString(R.string.Device_not_found, errorCode))
        }
    }

    private fun disconnect(gatt: BluetoothGatt) {
        gatt.disconnect()
        gatt.close()
    }

    private fun notifyAndStopScan(message: String) {
        completeScan()
        notifyComplete(false, message)
    }

    private fun notifyCompleteDisconnect(isSuccess: Boolean, message: String, gatt: BluetoothGatt) {
        notifyComplete(isSuccess, message, null)
        disconnect(gatt)
    }

    /**
     * Only READ gets onCompleteRead with data; every other mode gets onCompleteWrite.
     */
    private fun notifyComplete(isSuccess: Boolean, message: String, data: ByteArray? = null) {
        isComplete = true
        _callBack.onStatus(message)

        if(_mode == MODE.READ)
            _callBack.onCompleteRead(isSuccess, data)
        else
            _callBack.onCompleteWrite(isSuccess)
    }

    /**
     * Consecutive values let attempt += 1 step from AAAA through BBBB to FAILED.
     */
    var attempt: Int = ATTEMPT_AAAA
    lateinit var bufferAs: List<ByteBuffer>
    lateinit var bufferBs: List<ByteBuffer>

    /**
     * On error paths, setting isConnected also stops the timeout thread from reporting a second
     * time.
     */
    private fun completeScan(){
        isScan = false
        isConnected = true
        bluetoothLeScanner?.stopScan(scanCallback)
    }

    /**
     * Adapter, scanner and power state are checked in that order, and each missing one ends the
     * operation with its own message.
     */
    private fun connect(serviceUUID:UUID,characteristicUUID:UUID,mode: MODE){
        this.serviceUUID = serviceUUID
        this.characteristicUUID = characteristicUUID
        _mode = mode

        val scanFilters = arrayListOf(ScanFilter.Builder().setDeviceName("MIDI Maestro").build())

        val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if(bluetoothAdapter != null){
            if(bluetoothAdapter.bluetoothLeScanner != null) {
                if (bluetoothAdapter.isEnabled) {
                    isScan = true
                    isConnected = false
                    isComplete = false
                    // E.g. a first scan stores 1; if a second starts before the first timer wakes,
                    // scans is 2 and that timer does nothing.
                    val scan = ++scans

                    // If no result has arrived after 6 s, the scan is stopped and reported as a
                    // timeout. A later scan on this manager has its own timeout.
                    kotlin.concurrent.thread {
                        _callBack.onStatus(activity.getString(R.string.Scanning))
                        Thread.sleep(6000)
                        if (!isConnected && scan == scans)
                            notifyAndStopScan(activity.getString(R.string.Reached_timeout))
                    }
                    bluetoothLeScanner = bluetoothAdapter.bluetoothLeScanner
                    val settings = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_POWER).build()
                    bluetoothLeScanner!!.startScan(scanFilters, settings, scanCallback)
                } else
                    notifyAndStopScan(activity.getString(R.string.Bluetooth_is_off))
            } else
                notifyAndStopScan(activity.getString(R.string.Bluetooth_Low_Energy))
        } else
            notifyAndStopScan(activity.getString(R.string.Bluetooth_not_found))
    }

    /**
     * The lock covers only storing state and starting the scan; the callbacks using that state run
     * later without it.
     */
    @Synchronized fun write(serviceUUID: UUID, characteristicUUID: UUID, buffers: List<ByteBuffer>, mode: MODE, callback: BluetoothCallBack) {
        // bufferAs also receives the plain buffer list, so attempt AAAA uses the list passed to
        // writeFirmware as bufferAs.
        bufferAs = buffers
        // Mode writes consume this iterator in SEND; firmware writes replace it when a header
        // candidate is accepted.
        bufferData = buffers
        bufferIterator = bufferData.iterator()

        this._callBack = callback
        connect(serviceUUID, characteristicUUID, mode)
    }

    /**
     * The value read comes back through onCompleteRead.
     */
    @Synchronized fun read(serviceUUID:UUID,characteristicUUID:UUID,callback: BluetoothCallBack){
        _callBack =callback
        connect(serviceUUID,characteristicUUID,MODE.READ)
    }

    fun writeFirmware(bufferAs: List<ByteBuffer>, bufferBs: List<ByteBuffer>, callBack: BluetoothCallBack ) {
        // Set before write so both candidate lists exist when the header probe picks one, which
        // starts again with bufferAs.
        this.bufferBs = bufferBs
        attempt = ATTEMPT_AAAA
        write(UUID_SERVICE_FIRMWARE, UUID_CHAR_FIRMWARE_BLOCK, bufferAs, MODE.WRITE_FIRMWARE, callBack)
    }

    fun writeDefaultMode(buffers: List<ByteBuffer>, callBack: BluetoothCallBack) {
        write(UUID_SERVICE_MODE, UUID_CHAR_MODE_STATE, buffers, MODE.WRITE,callBack)
    }

    /**
     * Same service, characteristic and mode as writeDefaultMode; only the buffers passed in
     * differ.
     */
    fun writeCustomMode(buffers: List<ByteBuffer>, callBack: BluetoothCallBack) {
        write(UUID_SERVICE_MODE, UUID_CHAR_MODE_STATE, buffers, MODE.WRITE,callBack)
    }

    fun readVersion(callBack: BluetoothCallBack) {
        read( UUID_SERVICE_DEVICE_INFO,UUID_CHAR_VERSION,callBack)
    }

    companion object {
        private const val TAG = "BLUETOOTH:MANAGER"

        private const val ATTEMPT_AAAA = 0
        private const val ATTEMPT_BBBB = 1
        private const val ATTEMPT_FAILED = 2
    }
}
