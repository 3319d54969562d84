package com.melnovik.midimaestroconfigurator

import android.content.Intent
import android.os.Looper
import android.widget.Button
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.navigation.NavigationView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.melnovik.midimaestroconfigurator.activity.BaseActivity
import com.melnovik.midimaestroconfigurator.activity.MainActivity
import com.melnovik.midimaestroconfigurator.activity.dialog.LoadingFragment
import com.melnovik.midimaestroconfigurator.activity.dialog.ProgressFragment
import com.melnovik.midimaestroconfigurator.activity.dialog.QuestionFragment
import com.melnovik.midimaestroconfigurator.db.ConfiguratorRoomDatabase
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.FutureTask

// Robolectric keeps static state between tests: a new database, dialogs and view model factory
// (it holds the first test's application), no user, an empty store.
fun resetApp() {
    val factory = ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance")
    factory.isAccessible = true
    factory.set(null, null)
    val field = ConfiguratorRoomDatabase::class.java.getDeclaredField("instance")
    field.isAccessible = true
    (field.get(null) as ConfiguratorRoomDatabase?)?.close()
    field.set(null, null)
    BaseActivity.loadingFragment = LoadingFragment()
    BaseActivity.progressFragment = ProgressFragment()
    BaseActivity.questionFragment = QuestionFragment()
    FirebaseAuth.getInstance().signOut()
    val store = FirebaseFirestore.getInstance()
    for (name in listOf("commands", "custom_modes", "reports")) {
        val collection = store.collection(name)
        collection.get().result.documents.forEach { collection.document(it.id).delete() }
    }
}

val db: ConfiguratorRoomDatabase get() = ConfiguratorRoomDatabase.getInstance(RuntimeEnvironment.getApplication())

// Room refuses the main thread, which is the test's thread under Robolectric. The block runs after
// the work already queued on the database's serial executor.
fun <T> onDb(block: (ConfiguratorRoomDatabase) -> T): T {
    val database = db
    val task = FutureTask { block(database) }
    database.transactionExecutor.execute(task)
    return task.get()
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

// The main looper's clock moves on with the wait, so delayed tasks run as they would.
fun waitUntil(timeoutMs: Long = 15000, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        if (condition()) return
        if (System.currentTimeMillis() > deadline) throw AssertionError("timed out")
        Thread.sleep(20)
    }
}

// Picks an item of the main screen's drawer and returns the intent of the screen it started, if any.
fun MainActivity.pickDrawerItem(id: Int): Intent? {
    findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(id, 0)
    idle()
    return shadowOf(this).nextStartedActivity
}

// Answers yes to the shared question dialog.
fun answerYes() {
    idle()
    BaseActivity.questionFragment.requireView().findViewById<Button>(R.id.button_yes).performClick()
    idle()
}

fun startMain(): MainActivity {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    waitUntil { activity.viewModel.visiblePageButtonIds.value!!.size == 6 }
    return activity
}
