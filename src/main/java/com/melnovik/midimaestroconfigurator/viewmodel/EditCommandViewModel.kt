/*
 * Loads one stored message by id and saves edits to it. load runs LoadData, an AsyncTask that
 * reads the row off the main thread and publishes it through currentMessage. save builds a fresh
 * MessageEntity from the edited fields and writes it on Room's transaction executor, then posts
 * the stored id to finishedSaving. Calling load before save lets save carry over the loaded
 * message's protected flag.
 */
package com.melnovik.midimaestroconfigurator.viewmodel

import android.app.Application
import android.os.AsyncTask
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.melnovik.midimaestroconfigurator.db.ConfiguratorRoomDatabase
import com.melnovik.midimaestroconfigurator.db.MessageEntity

@Suppress("StaticFieldLeak")
class EditCommandViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Set by load and read by LoadData on its background thread, so it must be non-null before
     * LoadData runs.
     */
    var id: Long? = null
    val currentMessage: MutableLiveData<MessageEntity> = MutableLiveData()
    /**
     * Starts at -1 so observers can tell that no save has finished yet; save later posts the
     * stored row's id.
     */
    val finishedSaving: MutableLiveData<Long> = MutableLiveData(-1L)

    fun load(id: Long) {
        this.id = id
        LoadData().execute(this)
    }

    fun save(id: Long, name: String, device: String, description: String, status: Int, channel: Int, command: Int, value: Int, uid: String?, docId: String?) {
        val crd = ConfiguratorRoomDatabase.getInstance(getApplication())

        // The block runs off the main thread, which is why the result goes out through postValue
        // rather than a direct value assignment.
        crd.transactionExecutor.execute() {
            val message = MessageEntity()
            message.name = name
            message.device = device
            message.description = description
            // Puts status in the high four bits and channel in the low four: status 9 and channel
            // 1 give 144 or 1, which is 145.
            message.statusByte = status shl 4 or channel
            message.pitchValue = command
            message.velocityValue = value
            message.uploaderId = uid
            message.documentId = docId
            // Copies the protected flag from the loaded message; if nothing was loaded, the new
            // entity keeps its default.
            currentMessage.value?.let { message.protected = it.protected }
            // An id of -1 marks a new message
            if (id == -1L) {
                // insert returns the generated row id, so finishedSaving receives the new
                // message's id.
                message.id = crd.messageDao.insert(message)
            }
            else {
                message.id = id
                crd.messageDao.update(message)
            }
            finishedSaving.postValue(message.id)
        }
    }

    /**
     * Reads the message in doInBackground and assigns it to currentMessage in onPostExecute, which
     * runs on the main thread.
     */
    class LoadData : AsyncTask<EditCommandViewModel, String, Boolean>() {
        private lateinit var loadedMessage: MessageEntity
        private lateinit var editCommandViewModel: EditCommandViewModel

        override fun doInBackground(vararg models: EditCommandViewModel): Boolean {
            editCommandViewModel = models[0]
            val crd = ConfiguratorRoomDatabase.getInstance(editCommandViewModel.getApplication())
            loadedMessage = crd.messageDao.findById(editCommandViewModel.id!!)
            return true
        }

        override fun onPostExecute(result: Boolean) {
            super.onPostExecute(result)
            editCommandViewModel.currentMessage.value = loadedMessage
        }
    }
}
