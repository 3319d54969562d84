// Stand-in for the foot controller device, written for this app's tests and launcher: a Bluetooth LE
// device on Robolectric's shadows serving the version, mode and firmware services.
package com.melnovik.midimaestroconfigurator.standin

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_NOTIFY
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_READ
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE
import android.bluetooth.BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import java.nio.ByteBuffer
import java.util.TreeMap
import java.util.UUID
import java.util.concurrent.Executors
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice

/**
 * Advertises as "MIDI Maestro" unless [answering] is false. Writes to the mode state go into [memory]
 * (4-byte big-endian address, then data). The firmware service takes [image]: it accepts the header
 * probe equal to the image's bytes 4-15 (answered 0 on the block characteristic, any other header is
 * echoed back on the image characteristic), asks for blocks 0, 1, ... and keeps each block write in
 * [blocks], then disconnects after image.size / 16 blocks. Callbacks reach the app on the device's
 * own thread.
 */
class FootController(var version: String = "1.2.0", answering: Boolean = true) {
    var image = ByteArray(0)
    val memory = TreeMap<Int, Byte>()
    val blocks = mutableListOf<ByteArray>()
    private val adapter = BluetoothAdapter.getDefaultAdapter()
    var bluetoothOn
        get() = adapter.isEnabled
        set(on) = shadowOf(adapter).setEnabled(on)

    private val worker = Executors.newSingleThreadExecutor { Thread(it).apply { isDaemon = true } }
    private val notifying = mutableSetOf<BluetoothGattCharacteristic>()
    private val versionChar = char("00002A26-0000-1000-8000-00805F9B34FB", PROPERTY_READ)
    private val stateChar = char("98BCC351-EBDF-40F1-842D-51CEFB3D1651", PROPERTY_WRITE)
    private val imageChar = char("F000FFC1-0451-4000-B000-000000000000", PROPERTY_WRITE or PROPERTY_WRITE_NO_RESPONSE or PROPERTY_NOTIFY)
    private val blockChar = char("F000FFC2-0451-4000-B000-000000000000", PROPERTY_WRITE or PROPERTY_WRITE_NO_RESPONSE or PROPERTY_NOTIFY)
    private val services = listOf(
        service("0000180A-0000-1000-8000-00805F9B34FB", versionChar),
        service("C844FAB1-892E-489A-929F-A7585E82D2FF", stateChar),
        service("F000FFC0-0451-4000-B000-000000000000", imageChar, blockChar))

    init {
        bluetoothOn = true
        val device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55")
        val name = "MIDI Maestro".toByteArray()
        shadowOf(device).setName(String(name))
        shadowOf(device).setGattConnectionInterceptor(::connect)
        val record = ScanRecord.parseFromBytes(byteArrayOf((name.size + 1).toByte(), 9) + name)
        if (answering) shadowOf(adapter.bluetoothLeScanner).addScanResult(ScanResult(device, record, -50, 0))
    }

    private fun char(uuid: String, properties: Int) =
        BluetoothGattCharacteristic(UUID.fromString(uuid), properties, 0x11).apply {
            if (properties and PROPERTY_NOTIFY != 0) addDescriptor(BluetoothGattDescriptor(
                UUID.fromString("00002902-0000-1000-8000-00805F9B34FB"), 0x11))
        }

    private fun service(uuid: String, vararg chars: BluetoothGattCharacteristic) =
        BluetoothGattService(UUID.fromString(uuid), BluetoothGattService.SERVICE_TYPE_PRIMARY).apply {
            chars.forEach { addCharacteristic(it) }
        }

    private fun post(task: () -> Unit) = worker.execute { Thread.sleep(1); task() }

    private fun connect(gatt: BluetoothGatt) {
        val shadow = shadowOf(gatt)
        val app = shadow.gattCallback
        fun notify(c: BluetoothGattCharacteristic, value: ByteArray) = post {
            if (c in notifying) {
                c.value = value
                app.onCharacteristicChanged(gatt, c)
            }
        }
        fun received(c: BluetoothGattCharacteristic, v: ByteArray) {
            val count = image.size / 16
            when (c) {
                stateChar -> for (i in 4 until v.size) memory[ByteBuffer.wrap(v).int + i - 4] = v[i]
                imageChar -> if (count > 0 && v.contentEquals(image.copyOfRange(4, 16))) {
                    blocks.clear()
                    notify(blockChar, byteArrayOf(0, 0))
                } else notify(imageChar, v)
                blockChar -> {
                    blocks += v
                    val next = blocks.size
                    if (next < count) notify(blockChar, byteArrayOf(next.toByte(), (next shr 8).toByte()))
                    else post { shadow.notifyDisconnection(gatt.device.address) }
                }
            }
        }
        shadow.gattCallback = object : BluetoothGattCallback() {
            override fun onConnectionStateChange(g: BluetoothGatt, status: Int, state: Int) {
                if (state == 0) shadow.setRequestConnectionPriorityResult(false)
                post { app.onConnectionStateChange(g, status, state) }
            }

            override fun onServicesDiscovered(g: BluetoothGatt, status: Int) = post { app.onServicesDiscovered(g, status) }

            override fun onCharacteristicRead(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) =
                post { app.onCharacteristicRead(g, c, status) }

            override fun onDescriptorWrite(g: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) {
                val on = d.value.contentEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                post {
                    if (on) notifying += d.characteristic else notifying -= d.characteristic
                    app.onDescriptorWrite(g, d, status)
                }
            }

            override fun onCharacteristicWrite(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
                val v = c.value.clone()
                post {
                    received(c, v)
                    app.onCharacteristicWrite(g, c, status)
                }
            }
        }
        services.forEach(shadow::addDiscoverableService)
        shadow.allowCharacteristicNotification(imageChar)
        shadow.allowCharacteristicNotification(blockChar)
        post {
            notifying.clear()
            versionChar.value = version.toByteArray() + 0
            shadow.notifyConnection(gatt.device.address)
        }
    }
}
