/*
 * Callback base class whose hooks all default to no-ops, so listeners override only the progress,
 * status or completion events they need.
 */
package com.melnovik.midimaestroconfigurator.bluetooth

abstract class BluetoothCallBack {
    open fun onProgress(percentage: Int){}
    open fun onStatus(message: String){}
    open fun onCompleteWrite(isSuccess: Boolean){}
    open fun onCompleteRead(isSuccess: Boolean, data: ByteArray?){}
}
