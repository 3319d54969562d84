/*
 * Backs the main screen with LiveData for one page of buttons in the current configuration, and
 * edits buttons in the Room database. On creation it queues work on the database's transaction
 * executor: it creates a first configuration if none exist, or reads the last one used, then adds
 * missing app-config defaults. Page navigation wraps within 1..10 and reloads the page.
 * reloadLiveData runs a LiveDataReload task that re-reads the configuration id, loads that page's
 * buttons and first-state texts, and publishes them on the main thread. clear, move and copy run
 * on the transaction executor and call their callback from that thread when done.
 */
package com.melnovik.midimaestroconfigurator.viewmodel

import android.app.Application
import android.os.AsyncTask
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.melnovik.midimaestroconfigurator.R
import com.melnovik.midimaestroconfigurator.data.DataCustomMessage
import com.melnovik.midimaestroconfigurator.db.AppConfigEntity
import com.melnovik.midimaestroconfigurator.db.ButtonDao
import com.melnovik.midimaestroconfigurator.db.ButtonEntity
import com.melnovik.midimaestroconfigurator.db.ButtonStateDao
import com.melnovik.midimaestroconfigurator.db.ButtonStateEntity
import com.melnovik.midimaestroconfigurator.db.ButtonStateMessageDao
import com.melnovik.midimaestroconfigurator.db.ButtonStateMessageEntity
import com.melnovik.midimaestroconfigurator.db.ConfigurationEntity
import com.melnovik.midimaestroconfigurator.db.ConfiguratorRoomDatabase

class MainActivityViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Current page, kept within 1..10 by goToPage. It starts at 1, so the non-null assertions on
     * its value hold.
     */
    val pageNumber = MutableLiveData<Int>(1)
    /**
     * Holds -1 until the first reload replaces it with the ids of the page's buttons.
     */
    val visiblePageButtonIds = MutableLiveData<List<Long>>(listOf(-1L))
    /**
     * Texts in the same order as visiblePageButtonIds, so index i of both lists describes the same
     * button.
     */
    val visiblePageTopAndBottomTexts = MutableLiveData<List<Pair<String>>>(listOf(Pair("","")))
    val configurationName = MutableLiveData<String>("config name")
    /**
     * 0 means no configuration is loaded yet, and reloadLiveData does nothing. It is written on
     * the transaction executor and in LiveDataReload.doInBackground.
     */
    var configurationId: Long = 0L
    /**
     * Configuration id seen by the previous reload. It starts at 0, and when the id changes the
     * reload jumps to page 1.
     */
    private var lastConfigurationId: Long = configurationId
    private val crd = ConfiguratorRoomDatabase.getInstance(application)
    
    /**
     * Both steps only queue work on the executor, so the constructor returns before the database
     * is touched.
     */
    init {
        initializeDbIfNecessaryAndLoadData(application)
        setDefaultDataOnDatabase()
    }
    
    fun nextPage() {
        goToPage(1)
    }

    fun prevPage() {
        goToPage(-1)
    }

    private fun goToPage(direction: Int) {
        // Example: from page 10, next gives 11, which wraps to 1. From page 1, previous gives 0,
        // which wraps to 10.
        var newPageNumber = pageNumber.value!! + direction
        
        if (newPageNumber > 10)
            newPageNumber = 1
        else if (newPageNumber < 1)
            newPageNumber = 10

        // LiveData.value can only be set on the main thread, so nextPage and prevPage must be
        // called from there.
        pageNumber.value = newPageNumber
        reloadLiveData()
    }

    private fun initializeDbIfNecessaryAndLoadData(application: Application) {

        crd.transactionExecutor.execute {

            // With an empty configuration table, a first configuration is created and its id is
            // stored under LAST_CONFIGURATION_USED, which later reloads read.
            if (crd.configurationDao.count() == 0L) {

                //Create first configuration
                val configurationName = application.applicationContext.getString(R.string.My_First_Mode)
                val configurationEntity = createConfigEntity(configurationName,crd)
                val acEntity = AppConfigEntity()
                acEntity.name = "LAST_CONFIGURATION_USED"
                acEntity.value = configurationEntity.id.toString()
                crd.appConfigDao.insert(acEntity)

                configurationId = configurationEntity.id

            } else {

                //Load last configured config
                val id = crd.appConfigDao.findByKey("LAST_CONFIGURATION_USED") ?:  "0"
                // The stored id is a string; when the key is missing it falls back to "0".
                configurationId = crd.configurationDao.findById(id.toLong()).id

            }

            // Publishes the chosen id through FindConfigurationViewModel's shared field.
            FindConfigurationViewModel.currentConfigurationId = configurationId

            //Reload list of buttons from DB.
            reloadLiveData()

        }

    }

    private fun setDefaultDataOnDatabase() {

        crd.transactionExecutor.execute {
            // Existing values are never overwritten, so stored settings persist across launches.
            setDataIfNotExists("FIRMWARE_API_URL","")
            setDataIfNotExists("LAST_EXP_PEDAL_CONFIGURED",AppConfigEntity.Companion.DEFAULT_EXP_PEDAL.name)
        }

    }

    private fun setDataIfNotExists(name: String, value: String) {
        // Check-then-insert keeps a single row per key, provided callers stay on the transaction
        // executor.
        if (crd.appConfigDao.findByKey(name) == null) {
            crd.appConfigDao.insert(
                AppConfigEntity().apply {
                this.name = name
                this.value = value
            })
        }
    }

    // This is a non-ui thread operation and needs to be inside crd's transactionExecutor
    fun clear(buttonId: Long, callBack: () -> Unit) {
        crd.transactionExecutor.execute {

            val buttonDao: ButtonDao = crd.buttonDao
            val buttonStateDao: ButtonStateDao = crd.buttonStateDao
            val buttonStateMessageDao: ButtonStateMessageDao = crd.buttonStateMessageDao

            // Clear both parts
            var buttonState = buttonStateDao.findFirstByButtonId(buttonId)
            // Each button has a first and a second state, and both are emptied.
            clearButtonState(buttonStateDao, buttonStateMessageDao, buttonState)

            buttonState = buttonStateDao.findSecondByButtonId(buttonId)
            clearButtonState(buttonStateDao, buttonStateMessageDao, buttonState)

            // Clear redirection by giving value 0.
            val buttonEntity: ButtonEntity = buttonDao.findById(buttonId)
            // Redirection 0 marks the button as having no redirection.
            buttonEntity.redirection = 0
            buttonDao.update(buttonEntity)

            // Runs on the executor thread, not the main thread.
            callBack()

        }
    }

    private fun clearButtonState(
        buttonStateDao: ButtonStateDao,
        buttonStateMessageDao: ButtonStateMessageDao,
        buttonState: ButtonStateEntity
    ) {
        buttonState.topLineText = ""
        buttonState.bottomLineText = ""
        buttonStateDao.update(buttonState)

        // Each DataCustomMessage wraps a ButtonStateMessageEntity. Only the link rows are deleted;
        // the messages they point to stay.
        val buttonStateMessages = buttonStateMessageDao.findAllMessageByButtonStateId(buttonState.id)

        buttonStateMessages.forEach { buttonStateMessage: DataCustomMessage ->
            buttonStateMessageDao.delete(buttonStateMessage.buttonStateMessage)
        }

    }

    // This is a non-ui thread operation and needs to be inside crd's transactionExecutor
    fun move(button1Id: Long, button2Id: Long, callBack: () -> Unit) {

        crd.transactionExecutor.execute {

            val buttonDao: ButtonDao = crd.buttonDao
            val button1 = buttonDao.findById(button1Id)
            val button2 = buttonDao.findById(button2Id)

            // Button1's slot is saved before it is overwritten. Example: button1 on page 2 at
            // position 3 and button2 on page 5 at position 1 end up on page 5 at position 1 and
            // page 2 at position 3.
            val position1 = button1.position
            val pageNumber1: Int = button1.pageNumber

            button1.position = button2.position
            button1.pageNumber = button2.pageNumber
            button2.position = position1
            button2.pageNumber = pageNumber1

            buttonDao.update(button1)
            buttonDao.update(button2)

            callBack()

        }

    }

    // This is a non-ui thread operation and needs to be inside crd's transactionExecutor
    fun copy(button1Id: Long, button2Id: Long, callBack: () -> Unit) {
        // The target is cleared first so the copied messages replace its own instead of adding to
        // them. Copying a button onto itself changes nothing, so it is not cleared.
        if (button1Id == button2Id) return callBack()
        clear(button2Id) {

            // clear's callback runs on the executor thread, and the copy is queued as a separate
            // task after the target has been cleared.
            crd.transactionExecutor.execute {

                val buttonDao: ButtonDao = crd.buttonDao
                val buttonStateDao: ButtonStateDao = crd.buttonStateDao
                val buttonStateMessageDao: ButtonStateMessageDao = crd.buttonStateMessageDao

                // Copy Selected Button State
                var buttonState1 = buttonStateDao.findFirstByButtonId(button1Id)
                val buttonState2 = buttonStateDao.findFirstByButtonId(button2Id)
                copyButtonState(buttonState1, buttonState2, buttonStateDao, buttonStateMessageDao)

                // Copy Selected Button Other Part
                buttonState1 = buttonStateDao.findSecondByButtonId(button1Id)
                val buttonState2Other = buttonStateDao.findSecondByButtonId(button2Id)
                // Second states are copied the same way as the first, so the target mirrors both
                // parts of the source.
                copyButtonState(buttonState1, buttonState2Other, buttonStateDao, buttonStateMessageDao)


                // Copy redirection
                val buttonEntity1: ButtonEntity = buttonDao.findById(button1Id)
                val buttonEntity2: ButtonEntity = buttonDao.findById(button2Id)
                // The target takes the source's redirection, including 0 when the source has none.
                buttonEntity2.redirection = buttonEntity1.redirection
                buttonDao.update(buttonEntity2)

                callBack()

            }

        }
    }

    private fun copyButtonState(
        buttonState1: ButtonStateEntity,
        buttonState2: ButtonStateEntity,
        buttonStateDao: ButtonStateDao,
        buttonStateMessageDao: ButtonStateMessageDao
    ) {
        // Only the texts are copied; the target state keeps its own id and button.
        buttonState2.topLineText = buttonState1.topLineText
        buttonState2.bottomLineText = buttonState1.bottomLineText
        buttonStateDao.update(buttonState2)

        val buttonStateMessages1: MutableList<DataCustomMessage> =
            buttonStateMessageDao.findAllMessageByButtonStateId(buttonState1.id)

        buttonStateMessages1.forEach { buttonStateMessage1: DataCustomMessage ->

            val bsm1 = buttonStateMessage1.buttonStateMessage
            // A new link row is built for each source row and attached to the target state.
            // messageId is copied, so both buttons refer to the same message rather than a
            // duplicate.
            val bsm2 = ButtonStateMessageEntity()
            bsm2.channel = bsm1.channel
            bsm2.triggerConfiguration = bsm1.triggerConfiguration
            bsm2.buttonStateId = buttonState2.id
            bsm2.messageId = bsm1.messageId
            bsm2.position = bsm1.position
            buttonStateMessageDao.insert(bsm2)

        }
    }

    fun reloadLiveData() {

        // Skips reloads requested before initialization has stored a configuration id.
        if (configurationId == 0L) {
            return
        }

        // get() blocks the calling thread until doInBackground finishes. onPostExecute is posted
        // to the main thread separately.
        LiveDataReload().execute(this).get()

    }

    /**
     * Two values of the same type. Inside this class it hides kotlin.Pair.
     */
    class Pair<T>(var top: T, var bottom: T)

    // Loads the current page's buttons from the database and publishes them to the LiveData.
    class LiveDataReload :
        AsyncTask<MainActivityViewModel, String, Boolean>() {


        /**
         * These fields are filled in doInBackground and read in onPostExecute on the main thread.
         */
        private lateinit var viewModel :  MainActivityViewModel
        private var pageNumber = -1
        private lateinit var buttonIds : ArrayList<Long>
        private lateinit var newButtonStateTopAndBottomTexts: ArrayList<Pair<String>>
        private lateinit var configurationName : String

        override fun doInBackground(vararg params: MainActivityViewModel): Boolean {

            viewModel = params[0]

            // First update configuration Id, then call for lists
            val crd = ConfiguratorRoomDatabase.getInstance(viewModel.getApplication())

            // Get Configuration Id from App Config
            val acId = crd.appConfigDao.findByKey("LAST_CONFIGURATION_USED")
            // With no LAST_CONFIGURATION_USED entry the id becomes 0.
            val configId : Long = acId?.toLong() ?: 0
            viewModel.configurationId = configId

            pageNumber = viewModel.pageNumber.value!!
            // Example: switching from configuration 3 to 7 while on page 6 loads page 1 of
            // configuration 7.
            if (viewModel.lastConfigurationId != configId){
                //always load page one in different configs.
                pageNumber = 1
            }
            viewModel.lastConfigurationId = configId

            val configuration: ConfigurationEntity = crd.configurationDao.findById(viewModel.configurationId)

            // Get Buttons by Configuration and Page Number
            val buttons: List<ButtonEntity> = crd.buttonDao.findButtonsByConfigurationIdAndPageNumber(
                configuration.id,
                pageNumber
            )

            buttonIds = ArrayList<Long>()
            newButtonStateTopAndBottomTexts = ArrayList<Pair<String>>()

            // Builds the ids and texts in the same order, keeping the two lists aligned.
            for (i in buttons.indices) {
                buttonIds.add(buttons[i].id)
                //get data from database to refresh buttons
                val buttonState = crd.buttonStateDao.findFirstByButtonId(
                    buttons[i].id
                )
                // Only the first state's texts are shown on the page.
                val pair =
                    Pair<String>(buttonState.topLineText!!, buttonState.bottomLineText!!)
                newButtonStateTopAndBottomTexts.add(pair)
            }

            configurationName = configuration.name.toString()
            return true
        }

        override fun onPostExecute(isReloadSuccessful: Boolean?) {
            super.onPostExecute(isReloadSuccessful)
            with (viewModel) {
                // Assigning the values here publishes them on the main thread, as LiveData.value
                // requires.
                visiblePageTopAndBottomTexts.value = newButtonStateTopAndBottomTexts
                // this@LiveDataReload picks the task's fields, which inside with(viewModel) are
                // shadowed by the view model's properties of the same name.
                configurationName.value = this@LiveDataReload.configurationName
                visiblePageButtonIds.value = buttonIds
                pageNumber.value = this@LiveDataReload.pageNumber
            }
        }
    }
}
