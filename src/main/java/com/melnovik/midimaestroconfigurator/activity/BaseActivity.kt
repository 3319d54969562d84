package com.melnovik.midimaestroconfigurator.activity

import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.melnovik.midimaestroconfigurator.R
import com.melnovik.midimaestroconfigurator.activity.dialog.DialogCallBack
import com.melnovik.midimaestroconfigurator.activity.dialog.LoadingFragment
import com.melnovik.midimaestroconfigurator.activity.dialog.ProgressFragment
import com.melnovik.midimaestroconfigurator.activity.dialog.QuestionFragment

abstract class BaseActivity : AppCompatActivity() {
    /**
     * One instance of each dialog, shared by every activity.
     */
    companion object {
        var loadingFragment = LoadingFragment()
        var progressFragment = ProgressFragment()
        var questionFragment = QuestionFragment()
        private val dismissHandler = Handler(Looper.getMainLooper())
    }

    /**
     * Does nothing while the progress fragment has no dialog.
     */
    fun updateProgress(percentage: Int) {
        runOnUiThread {
            val progressBar: ProgressBar? =
                progressFragment.dialog?.findViewById(R.id.progress_bar)
            progressBar?.progress = percentage
        }
    }

    fun updateMessage(message: String) {
        runOnUiThread {
            val textView: TextView? =
                progressFragment.dialog?.findViewById(R.id.message)
            textView?.text = message
        }
    }

    enum class TYPE {
        LOADING,
        PROGRESS,
        QUESTION,
        MESSAGE
    }

    fun showDialog(type: TYPE, visibility: Boolean) =
        showDialog(type, visibility, null, null)

    fun showDialog(type: TYPE, message: String) =
        showDialog(type, true, message, null)

    /**
     * Runs on the UI thread. Showing is skipped if the dialog is already visible, and hiding is
     * skipped if it is not. The type name is the fragment tag.
     */
    fun showDialog(type: TYPE, visibility: Boolean, message: String?, callBack: DialogCallBack?) {
        runOnUiThread {
            val dialog: DialogFragment = when (type) {
                TYPE.LOADING -> loadingFragment
                TYPE.PROGRESS -> progressFragment
                TYPE.QUESTION -> {
                    questionFragment.callBack = callBack
                    questionFragment.question = message
                    questionFragment.visibilityNo = View.VISIBLE
                    questionFragment.textYes = null
                    questionFragment
                }
                // MESSAGE and QUESTION share one fragment: MESSAGE hides No and sets "Ok", and
                // QUESTION shows No again with the layout's own Yes text. Each sets its own
                // callback, so no earlier question's callback is left behind.
                TYPE.MESSAGE -> {
                    questionFragment.callBack = callBack
                    questionFragment.question = message
                    questionFragment.visibilityNo = View.GONE
                    questionFragment.textYes = "Ok"
                    questionFragment
                }
            }

            // A show cancels a dismiss still waiting, so the dialog stays open.
            if (visibility) dismissHandler.removeCallbacksAndMessages(dialog)
            if (!dialog.isVisible && visibility) {
                dialog.show(supportFragmentManager, type.toString())
            } else if (!visibility && dialog.isVisible) {
                // Dismiss on the UI thread after a delay. Allowing state loss avoids an exception
                // if the activity saved its state during the 3-second wait.
                dismissHandler.postAtTime({ dialog.dismissAllowingStateLoss() }, dialog,
                    SystemClock.uptimeMillis() + 3000)
            }
        }
    }

    /**
     * This method shows any kind of message
     */
    fun showMessage(message: CharSequence?, isShort: Boolean = false) {
        runOnUiThread {
            Log.d("showmessage :: ", "$message")
            // isShort defaults to false, so messages show for the long duration.
            Toast.makeText(
                this, message,
                if (!isShort) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
            ).show()
        }
    }

}
