/*
 * Keeps the configuration list for the find screen. It loads either from Firestore (the
 * "custom_modes" collection plus the ids in "reports") or from the local Room database through an
 * AsyncTask. Both load paths end by setting allConfigurations and re-running filter with the
 * stored query, so allVisibleConfigurations is always derived from the full list. Selecting,
 * saving and deleting run on Room's transaction executor. select stores the chosen id both in the
 * companion and in the LAST_CONFIGURATION_USED app-config row, then posts finishedSaving.
 */
package com.melnovik.midimaestroconfigurator.viewmodel

import android.app.Application
import android.os.AsyncTask
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.google.firebase.firestore.FirebaseFirestore
import com.melnovik.midimaestroconfigurator.activity.BaseActivity
import com.melnovik.midimaestroconfigurator.activity.FindConfigurationActivity
import com.melnovik.midimaestroconfigurator.data.ConfigurationOnline
import com.melnovik.midimaestroconfigurator.db.AppConfigEntity
import com.melnovik.midimaestroconfigurator.db.ConfigurationEntity
import com.melnovik.midimaestroconfigurator.db.ConfiguratorRoomDatabase
import java.util.Locale

class FindConfigurationViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Document ids from the "reports" collection. They are cleared and refilled only when that
     * query succeeds, and isReported reads them.
     */
    private var allReports = HashSet<String>()
    val allVisibleConfigurations = MutableLiveData<List<ConfigurationEntity>>()
    val allConfigurations = MutableLiveData<List<ConfigurationEntity>>()
    val finishedSaving = MutableLiveData(false)
    /**
     * The last query given to filter(). It is reapplied after every load, so a reload keeps the
     * current search.
     */
    var filter = ""

    fun load(isOnline: Boolean, activity: BaseActivity) {
        if (isOnline) {
            val db = FirebaseFirestore.getInstance()
            db.collection("custom_modes")
                .get()
                .addOnSuccessListener { resultQuery ->
                    val allOnline = ArrayList<ConfigurationEntity>()
                    val onlineModes = resultQuery.toObjects(ConfigurationOnline::class.java)
                    for (configurationDoc in onlineModes) {
                        configurationDoc.configuration?.let { allOnline.add(it) }
                    }
                    // The reports query starts only after the modes query has succeeded.
                    db.collection("reports").get()
                        .addOnSuccessListener { resultReported ->
                            allReports.clear()
                            for (doc in resultReported.documents) {
                                allReports.add(doc.id)
                            }
                        }.addOnCompleteListener {
                            // This runs whether the reports query succeeded or failed, so
                            // configurations are still published when reports can't be read.
                            // allReports then keeps its previous contents.
                            allConfigurations.value = allOnline
                            filter(filter)
                        }
                }
                .addOnFailureListener {
                    activity.showMessage("Loader failed.")
                }
        } else {
            ConfigurationLoader().execute(this)
        }
    }

    fun isReported(docID: String): Boolean {
        return docID in allReports
    }

    // Case-insensitive name match against the full configuration list
    fun filter(query: String) {
        this.filter = query
        // If nothing has loaded yet, the visible list becomes null. Example: the query "DR"
        // matches a configuration named "Drums", because both sides are lowercased.
        allVisibleConfigurations.value = allConfigurations.value?.filter {
            // Every configuration must have a non-null name, or this throws.
            it.name!!.lowercase(Locale.ROOT).contains(query.lowercase(Locale.ROOT))
        }
    }

    fun select(selectedConfiguration: ConfigurationEntity) {
        val db = ConfiguratorRoomDatabase.getInstance(this.getApplication())
        db.transactionExecutor.execute {
            val appConfigEntity = AppConfigEntity()
            appConfigEntity.name = "LAST_CONFIGURATION_USED"
            // The companion id is updated on the executor thread before the row is inserted.
            currentConfigurationId = selectedConfiguration.id
            appConfigEntity.value = currentConfigurationId.toString()
            db.appConfigDao.insert(appConfigEntity)
            finishedSaving.postValue(true)
        }
    }

    fun save(
        desiredConfiguration: ConfigurationEntity?,
        configurationName: String,
        fileType: FindConfigurationActivity.FILE_TYPE = FindConfigurationActivity.FILE_TYPE.BLANK,
        activity: BaseActivity? = null,
        channel: String? = null
    ) {
        val db = ConfiguratorRoomDatabase.getInstance(this.getApplication())
        db.transactionExecutor.execute {
            when (desiredConfiguration) {
                null -> {
                    val newModeConfig = createConfigEntity(
                        configurationName, db, fileType, activity, channel
                    )
                    // A new configuration is selected straight away. This queues a second executor
                    // task that posts finishedSaving true.
                    select(newModeConfig)
                }
                else ->  {
                    desiredConfiguration.name = configurationName
                    db.configurationDao.update(desiredConfiguration)
                    // A rename posts false, unlike the new-configuration path, which posts true
                    // through select.
                    finishedSaving.postValue(false)
                }
            }
        }
    }

    fun delete(entity: ConfigurationEntity) {
        val db = ConfiguratorRoomDatabase.getInstance(this.getApplication())
        db.transactionExecutor.execute {
            db.configurationDao.delete(entity)
        }
    }

    companion object {
        /**
         * Shared by all instances. It is -1 until select runs.
         */
        var currentConfigurationId = -1L
    }

    // Loads the locally stored configurations off the main thread
    class ConfigurationLoader : AsyncTask<FindConfigurationViewModel, String, Boolean>() {
        private lateinit var model: FindConfigurationViewModel
        private lateinit var allConfigurations: List<ConfigurationEntity>
        override fun doInBackground(vararg params: FindConfigurationViewModel): Boolean {
            // Only the first argument is used.
            model = params[0]
            allConfigurations = ConfiguratorRoomDatabase.getInstance(
                model.getApplication()
            ).configurationDao.all()
            return true
        }
        override fun onPostExecute(result: Boolean) {
            super.onPostExecute(result)
            // onPostExecute runs on the main thread, so setting value directly is allowed here.
            model.allConfigurations.value = allConfigurations
            model.filter(model.filter)
        }
    }
}
