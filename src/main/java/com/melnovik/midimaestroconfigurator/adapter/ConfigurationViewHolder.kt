/*
 * Shows one saved configuration in a list row and handles taps on its upload, customize and delete
 * buttons and on the row itself, all through one onClick that tells the views apart by reference.
 * What upload does depends on the activity's isOnline flag. In the online list it reads a
 * Firestore document and writes the configuration, its buttons, their two states and their
 * messages into Room. In the local list it reads that same tree from Room, builds a
 * ConfigurationOnline from it, and either adds a new document or overwrites the user's earlier
 * one. currentConfiguration must be set by FindConfigurationAdapter.onBindViewHolder before any
 * click, and delete also changes the adapter's shared myDataset list.
 */
package com.melnovik.midimaestroconfigurator.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.melnovik.midimaestroconfigurator.R
import com.melnovik.midimaestroconfigurator.activity.BaseActivity
import com.melnovik.midimaestroconfigurator.activity.FindConfigurationActivity
import com.melnovik.midimaestroconfigurator.activity.dialog.DialogCallBack
import com.melnovik.midimaestroconfigurator.activity.tryAuth
import com.melnovik.midimaestroconfigurator.data.ButtonOnline
import com.melnovik.midimaestroconfigurator.data.ConfigurationOnline
import com.melnovik.midimaestroconfigurator.data.MessageOnline
import com.melnovik.midimaestroconfigurator.databinding.CommandItemBinding
import com.melnovik.midimaestroconfigurator.db.ConfigurationEntity
import com.melnovik.midimaestroconfigurator.db.ConfiguratorRoomDatabase
import com.melnovik.midimaestroconfigurator.db.MessageDao
import com.melnovik.midimaestroconfigurator.db.MessageEntity
import com.melnovik.midimaestroconfigurator.viewmodel.FindConfigurationViewModel

class ConfigurationViewHolder (val view: ViewGroup, val context: FindConfigurationActivity, val adapter: FindConfigurationAdapter
): RecyclerView.ViewHolder(view), View.OnClickListener {

    private val binding = CommandItemBinding.bind(view)
    /**
     * Set in FindConfigurationAdapter.onBindViewHolder; a click handled before the first bind
     * would throw UninitializedPropertyAccessException.
     */
    lateinit var currentConfiguration: ConfigurationEntity
    private val upload = binding.commandUpload
    private val edit = binding.commandCustomize
    private val delete = binding.delete

    init {
        // The row itself is registered as well, so a tap anywhere outside the three buttons
        // reaches the `v == view` branch.
        val checkButtonList = listOf(upload, edit, view, delete)
        checkButtonList.forEach {
            it.setOnClickListener(this)
        }
    }
    override fun onClick(v: View) {
        if(v == edit){
            FindConfigurationActivity.ConfigurationNamingDialogFragment(currentConfiguration).show(context.supportFragmentManager, "renameConfig")
        } else if(v == view){
            // Only the local list selects a configuration on tap, so in the online list a tap on
            // the row does nothing.
            if(!context.isOnline){
                context.model.select(currentConfiguration)
            }
        } else if(v == upload){
                val firebaseAuth = FirebaseAuth.getInstance()
                val currentUser = firebaseAuth.currentUser
                if (currentUser == null) {
                    // With nobody signed in, the tap only starts sign-in, and the user must tap
                    // upload again afterwards.
                    context.tryAuth(53)
                } else {
                    val firestore = FirebaseFirestore.getInstance()
                    val configRef = firestore.collection("custom_modes")
                    // All Room work below is handed to transactionExecutor, so none of it runs on
                    // the thread that handles the click.
                    val db = ConfiguratorRoomDatabase.getInstance(context)
                    val configurationDao = db.configurationDao
                    val buttonDao = db.buttonDao
                    val buttonStateDao = db.buttonStateDao
                    val messageDao = db.messageDao

                    // Online list: download the remote configuration into the local database
                    if (context.isOnline) {
                        // Rows in the online list must carry a documentId; the !! throws
                        // NullPointerException if it is null.
                        configRef.document(currentConfiguration.documentId!!).get()
                            .addOnSuccessListener { document ->
                                db.transactionExecutor.execute {
                                    val configurationOnline =
                                        document.toObject(ConfigurationOnline::class.java)
                                    if (configurationOnline != null) {
                                        // The row id that insert returns becomes the
                                        // configurationId of every downloaded button, which links
                                        // the new rows to this configuration.
                                        val configId = configurationDao.insert(configurationOnline.configuration)
                                        if (configurationOnline.buttons != null) {
                                            configurationOnline.buttons!!.forEach { buttonOnline ->
                                                if (buttonOnline != null) {
                                                    val button = buttonOnline.button
                                                    button.configurationId = configId
                                                    val buttonId = buttonDao.insert(button)
                                                    val state1 = buttonOnline.state1
                                                    val state2 = buttonOnline.state2
                                                    state1.buttonId = buttonId
                                                    // The state numbers are set to 1 and 2 whatever the
                                                    // document held, so they match findFirstByButtonId
                                                    // and findSecondByButtonId, which the upload branch
                                                    // uses.
                                                    state1.stateNumber = 1
                                                    state2.buttonId = buttonId
                                                    state2.stateNumber = 2
                                                    val stateId1 = buttonStateDao.insert(state1)
                                                    val stateId2 = buttonStateDao.insert(state2)
                                                    val messageList1 = buttonOnline.messages1
                                                    addButtonState(messageList1, messageDao, stateId1)
                                                    val messageList2 = buttonOnline.messages2
                                                    addButtonState(messageList2, messageDao, stateId2)
                                                }
                                            }
                                            // This message is shown only when the document has a
                                            // buttons list; a configuration with null buttons is
                                            // still inserted but no message appears.
                                            context.showMessage(context.getString(R.string.Downloaded_successfully))
                                        }
                                    } else {
                                        // toObject returns null when the fetched document does not
                                        // exist, so this branch covers a document that was already
                                        // deleted.
                                        context.showMessage(context.getString(R.string.Download_failed))
                                    }
                                }
                            }
                    } else {
                        // Local list: upload the configuration, or update it if already uploaded by this user
                        db.transactionExecutor.execute {
                            val configId = currentConfiguration.id
                            // The row is read again by id, so the upload sends what is stored now
                            // and not the instance bound to the row.
                            val configuration = configurationDao.findById(configId)
                            val configurationOnline = ConfigurationOnline()
                            val buttonOnlineList = ArrayList<ButtonOnline>()
                            val buttonList = buttonDao.findButtonsByConfigurationId(configId)
                            val uid = currentUser.uid
                            configurationOnline.configuration = configuration
                            buttonList.forEach { button ->
                                val buttonOnline = ButtonOnline()
                                val buttonId = button.id
                                val buttonState1 = buttonStateDao.findFirstByButtonId(buttonId)
                                val buttonState2 = buttonStateDao.findSecondByButtonId(buttonId)
                                buttonOnline.button = button
                                buttonOnline.state1 = buttonState1
                                buttonOnline.state2 = buttonState2
                                // Only messages returned by findOnlineByButtonStateId go into the
                                // upload, one list per state.
                                val state1MessageList = messageDao.findOnlineByButtonStateId(buttonState1.id)
                                buttonOnline.messages1.addAll(state1MessageList)
                                val state2MessageList = messageDao.findOnlineByButtonStateId(buttonState2.id)
                                buttonOnline.messages2.addAll(state2MessageList)
                                buttonOnlineList.add(buttonOnline)
                            }
                            configurationOnline.buttons = buttonOnlineList
                            // A blank documentId means this configuration was never uploaded.
                            // uploaderId is set after configurationOnline.configuration was
                            // assigned, but both refer to the same object, so the uid still goes
                            // into the payload.
                            if (configuration.documentId.isNullOrBlank()) {
                                configuration.uploaderId = uid
                                configRef.add(configurationOnline)
                                    .addOnSuccessListener {
                                        db.transactionExecutor.execute {
                                            // Saving the new document id locally sends the next
                                            // upload into the update branch instead of creating a
                                            // second document.
                                            configuration.documentId = it.id
                                            db.configurationDao.update(configuration)
                                        }
                                    }
                                    .addOnCompleteListener {
                                        // The complete listener runs on both success and failure,
                                        // giving for example "Uploaded successfully." or "Uploaded
                                        // failed.".
                                        context.showMessage("Uploaded ".plus(if (it.isSuccessful) "successfully." else "failed."))
                                    }
                            } else {
                                // set replaces the whole document, so only the uid recorded as
                                // uploader may overwrite it.
                                if (uid == configuration.uploaderId) {
                                    configRef.document(configuration.documentId!!).set(configurationOnline).addOnCompleteListener {
                                        context.showMessage("Updated ".plus(if (it.isSuccessful) "successfully." else "failed."))
                                    }
                                } else {
                                    context.showMessage(context.getString(R.string.is_not_yours_configuration))
                                }
                            }
                        }
                    }

                }
        } else if(v == delete){
            val message = context.getString(R.string.are_delete_configuration)
            context.showDialog(BaseActivity.TYPE.QUESTION, true, message, object : DialogCallBack() {
                override fun onYes() {
                    // adapterPosition is read when the user confirms, not when delete was tapped.
                    val config = adapter.myDataset[adapterPosition]
                    if(context.isOnline){
                        val firestore = FirebaseFirestore.getInstance()
                        // The Firestore delete is not awaited; the row leaves the list at once,
                        // whatever the outcome.
                        firestore.collection("custom_modes").document(config.documentId!!).delete()
                        adapter.myDataset.removeAt(adapterPosition)
                        adapter.notifyDataSetChanged()
                    } else {
                        // The configuration that is currently in use cannot be deleted from the
                        // local list.
                        if (FindConfigurationViewModel.currentConfigurationId != config.id) {
                            context.model.delete(config)
                            adapter.myDataset.removeAt(adapterPosition)
                            adapter.notifyDataSetChanged()
                        }else {
                            context.showMessage(context.getString(R.string.configuration_currently_used))
                        }
                    }
                }
            })
        }
    }

    // Reuses a stored message matching everything but the channel, otherwise inserts it, then links it to the state
    private fun addButtonState(messageList: ArrayList<MessageOnline>, messageDao: MessageDao, stateId: Long) {
        // messagePosition keeps the list order of the messages within the state, counting 0, 1, 2
        // and so on.
        var messagePosition = 0
        messageList.forEach {
            val message: MessageEntity = it
            val foundMessage = messageDao.findOneMessageIgnoreChannel(message.name, message.device, message.statusByte, message.pitchValue, message.velocityValue)
            // Two incoming messages that differ only in channel, say channel 1 and channel 2,
            // share one stored message, because the channel is saved on the link instead.
            val messageId = foundMessage?.id ?: messageDao.insert(message)
            messageDao.addToButtonState(messageId, stateId, it.channel, it.triggerConfiguration, messagePosition)
            messagePosition++
        }
    }
}
