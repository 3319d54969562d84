/*
 * Yes/no dialog handlers with empty defaults; override only needed answers.
 */
package com.melnovik.midimaestroconfigurator.activity.dialog

abstract class DialogCallBack {

    open fun onYes() {}
    open fun onNo() {}

}
