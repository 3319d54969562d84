/*
 * Loads commands from the local Room database on an AsyncTask or from the Firestore "commands"
 * collection, and publishes them through allCommands. filter then builds allVisibleCommands from
 * allCommands, so it returns only an empty list until a load has delivered data. commandDataSource
 * sets the two flags that load reads, so it must run before load. select adds chosen ids to shared
 * preferences, while download, delete and setUploaded change local rows on the database's
 * transaction executor.
 */
package com.melnovik.midimaestroconfigurator.viewmodel

import android.app.Application
import android.content.Context
import android.os.AsyncTask
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.firebase.firestore.FirebaseFirestore
import com.melnovik.midimaestroconfigurator.activity.BaseActivity
import com.melnovik.midimaestroconfigurator.db.ConfiguratorRoomDatabase
import com.melnovik.midimaestroconfigurator.db.MessageEntity
import java.util.Locale

class CommandListingViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Read only by load: true queries Firestore, false queries the local database.
     */
    private var onlineData = false
    /**
     * Picks pedal-only commands: in Firestore those with velocityValue -1, locally those returned
     * by findAllPedalData.
     */
    var pedalData = false
    // Commands matching the last filter query
    val allVisibleCommands = MutableLiveData<List<MessageEntity>>()
    val allCommands = MutableLiveData<List<MessageEntity>>()
    val finishedSaving = MutableLiveData(false)
    /**
     * Stays -1 until select runs, then holds the id of the last selected entity.
     */
    var selectedId = -1L

    /**
     * Takes the view model as its single execute argument and runs the callback on the main thread
     * after allCommands is set.
     */
    class CommandLoader(
        val callback: () -> Unit = {}
    ) : AsyncTask<CommandListingViewModel, String, Boolean>() {
        private lateinit var commandListingViewModel : CommandListingViewModel
        private lateinit var allCommands : List<MessageEntity>

        // The query result is kept in a field so onPostExecute can publish it on the main thread;
        // the returned true is never read.
        override fun doInBackground(vararg params: CommandListingViewModel?): Boolean {
            commandListingViewModel = params[0]!!
            val messageDao = ConfiguratorRoomDatabase.getInstance(commandListingViewModel.getApplication()).messageDao
            allCommands = if(commandListingViewModel.pedalData) {
                messageDao.findAllPedalData()
            } else {
                messageDao.all()
            }
            return true
        }

        override fun onPostExecute(result: Boolean?) {
            super.onPostExecute(result)
            commandListingViewModel.allCommands.value = allCommands
            callback()
        }
    }

    fun load(activity: BaseActivity, callback: () -> Unit = {}) {
        if(onlineData) {
            val collection = FirebaseFirestore.getInstance().collection("commands")
            // The two queries do not overlap: pedal data has velocityValue -1, and the rest has
            // velocityValue 0 or more.
            val query = if(pedalData) collection.whereEqualTo("velocityValue", -1)
                        else collection.whereGreaterThanOrEqualTo("velocityValue", 0)
            // On failure only a message is shown, the callback never runs and allCommands keeps
            // its old value.
            query.get()
                    .addOnSuccessListener { snapshot ->
                        val fetchedCommands = snapshot.toObjects(MessageEntity::class.java).map { it!! }
                        allCommands.setValue(fetchedCommands)
                        callback()
                    }
                    .addOnFailureListener { activity.showMessage("Loading failed") }
        }
        else {
            // Returns at once; allCommands is set and callback runs later in onPostExecute on the
            // main thread.
            CommandLoader(callback).execute(this)
        }
    }

    fun filter(query: String) {
        val rebuilt : List<MessageEntity> = if (allCommands.value != null) {
            val lowerFilter = query.lowercase(Locale.getDefault())
            // Both sides are lowercased, so the query "vol" matches a name such as "Volume Up" or
            // a device name containing "VOL".
            allCommands.value!!.filter {
                it.name!!.lowercase(Locale.getDefault()).contains(lowerFilter)  || it.device!!.lowercase(Locale.getDefault()).contains(lowerFilter)
            }
        } else {
            listOf()
        }
        allVisibleCommands.value = rebuilt
    }

    fun select(selectedMessageEntity: MessageEntity, isFirstState: Boolean) {
        val dbPref = if(isFirstState) "state1" else "state2"
        // The stored set is copied before it is changed, and the key is state1 or state2 depending
        // on isFirstState; adding an id that is already stored leaves the set unchanged.
        val set = LinkedHashSet(getApplication<Application>().getSharedPreferences("midimaestro_configurator_preferences", Context.MODE_PRIVATE)
            .getStringSet(dbPref, LinkedHashSet())!!)
        selectedId = selectedMessageEntity.id
        set.add(selectedId.toString())
        val editor = getApplication<Application>().getSharedPreferences("midimaestro_configurator_preferences", Context.MODE_PRIVATE).edit()
        editor.putStringSet(dbPref, set)
        finishedSaving.postValue(true)
        editor.apply()
    }

    fun commandDataSource(pedal: Boolean, online: Boolean) {
        pedalData = pedal
        onlineData = online
    }

    fun download(message : MessageEntity) {
        val db = ConfiguratorRoomDatabase.getInstance(getApplication())
        db.transactionExecutor.execute {
            // ignore duplicates
            if (db.messageDao.findOneMessage(message.name, message.device, message.statusByte, message.pitchValue, message.velocityValue) == null) {
                // The id is set to 0 so the new local row does not reuse the id the entity came
                // with.
                message.id = 0
                db.messageDao.insert(message)
            }
        }
    }

    fun delete(entity: MessageEntity) {
        val db = ConfiguratorRoomDatabase.getInstance(getApplication())
        db.transactionExecutor.execute { db.messageDao.delete(entity) }
    }

    fun setUploaded(message : MessageEntity, id : String) {
        val db = ConfiguratorRoomDatabase.getInstance(getApplication())
        db.transactionExecutor.execute {
            // The document id is set on the executor thread right before the row is updated.
            message.documentId = id
            db.messageDao.update(message)
        }
    }

}
