/*
 * Activity extensions that grey out or restore an ImageButton and launch a FirebaseUI Google
 * sign-in.
 */
@file:JvmName("MainActivityKt")

package com.melnovik.midimaestroconfigurator.activity

import android.app.Activity
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.widget.ImageButton
import com.firebase.ui.auth.AuthUI

fun Activity.setDisable(view: ImageButton){
    val matrix = ColorMatrix()
    // Saturation 0 greys the icon, 0.2 alpha fades it, and disabling blocks clicks; setEnable
    // undoes all three.
    matrix.setSaturation(0f)
    view.setColorFilter(ColorMatrixColorFilter(matrix))
    view.alpha = 0.2F
    view.isEnabled = false
}

fun Activity.setEnable(view: ImageButton){
    val matrix = ColorMatrix()
    matrix.setSaturation(1f)
    view.setColorFilter(ColorMatrixColorFilter(matrix))
    view.alpha = 1F
    view.isEnabled = true
}

/**
 * The result comes back to onActivityResult with requestCode.
 */
fun Activity.tryAuth(requestCode : Int) {
    // Google is the only provider offered, and Smart Lock is turned off.
    val providers = arrayListOf(
        AuthUI.IdpConfig.GoogleBuilder().build()
    )
    startActivityForResult(
        AuthUI.getInstance()
            .createSignInIntentBuilder()
            .setIsSmartLockEnabled(false)
            .setAvailableProviders(providers)
            .build(),
        requestCode
    )
}
