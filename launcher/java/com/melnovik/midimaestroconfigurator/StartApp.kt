// The start of the app here: Robolectric is its host. It opens the manifest's launcher activity,
// prints what the main screen shows and saves a screenshot to target/main-screen.png. Not a test.
package com.melnovik.midimaestroconfigurator

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.TextView
import com.melnovik.midimaestroconfigurator.standin.FootController
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Robolectric's runner supplies the app's manifest, resources and Android classes, and the native
 * graphics mode lets drawing into the bitmap at the end produce real pixels.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        FootController() // the device, for the update buttons
        val app = RuntimeEnvironment.getApplication()
        // The launcher comes from the manifest's launch intent rather than a fixed class, and the
        // !! fails when no launcher activity is declared.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, intent).setup().get()
        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
        val deadline = System.currentTimeMillis() + 20000
        // This polls for up to 20 seconds while the name still shows the placeholder "config
        // name", idling the main looper so that posted work runs; on timeout the placeholder is
        // printed as is.
        while (text(R.id.configuration_name) == "config name" && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        println("Mode: " + text(R.id.configuration_name))
        println("Page: " + text(R.id.page_number))
        val tops = listOf(R.id.button1_toptext, R.id.button2_toptext, R.id.button3_toptext,
            R.id.button4_toptext, R.id.button5_toptext, R.id.button6_toptext)
        val bottoms = listOf(R.id.button1_bottomtext, R.id.button2_bottomtext, R.id.button3_bottomtext,
            R.id.button4_bottomtext, R.id.button5_bottomtext, R.id.button6_bottomtext)
        // The tops and bottoms lists are index-aligned, so i = 0 prints button 1's top and bottom
        // texts.
        for (i in 0..5) println("Button ${i + 1}: top '${text(tops[i])}', bottom '${text(bottoms[i])}'")
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, and the target folder must already exist
        // because outputStream does not create it.
        File("target/main-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/main-screen.png")
    }
}
