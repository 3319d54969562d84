/*
 * Handles clicks on a command row and its delete, upload and edit buttons, branching on the
 * activity's "online" extra between the Firestore "commands" collection and local data. The
 * adapter assigns message while binding, and every action reaches back into the activity's
 * commandsListingViewModel, dialogs or sign-in flow. A delete asks for confirmation, removes the
 * remote document when online, then deletes locally and drops the row from the adapter's list.
 * Offline, upload adds a new document or overwrites one owned by the signed-in user; online, the
 * same button downloads the command.
 */
package com.melnovik.midimaestroconfigurator.adapter

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FirebaseFirestore
import com.melnovik.midimaestroconfigurator.R
import com.melnovik.midimaestroconfigurator.activity.BaseActivity
import com.melnovik.midimaestroconfigurator.activity.CommandListingActivity
import com.melnovik.midimaestroconfigurator.activity.EditCommandActivity
import com.melnovik.midimaestroconfigurator.activity.dialog.DialogCallBack
import com.melnovik.midimaestroconfigurator.activity.tryAuth
import com.melnovik.midimaestroconfigurator.databinding.CommandItemBinding
import com.melnovik.midimaestroconfigurator.db.MessageEntity

class CommandAdapterViewHolder(
    val view: ViewGroup,
    val context: CommandListingActivity,
    val commandAdapter: CommandAdapter
) : RecyclerView.ViewHolder(view), View.OnClickListener {
    private var edit: ImageButton
    /**
     * Set by CommandAdapter.onBindViewHolder; reading it before the first bind throws.
     */
    lateinit var message: MessageEntity
    val upload: ImageButton
    val delete: ImageButton
    private val binding = CommandItemBinding.bind(view)

    override fun onClick(v: View?) {

        val online = context.intent!!.extras!!["online"] as Boolean
        if (v === delete) {
            context.showDialog(BaseActivity.TYPE.QUESTION, true,
                "Are you sure to delete\n this command?", object : DialogCallBack() {
                    override fun onYes() {
                        if (online) {
                            if (FirebaseAuth.getInstance().currentUser == null) {
                                context.tryAuth(52)
                                return
                            } else {
                                // The remote delete is not awaited, so the local delete below runs
                                // whether or not it succeeds.
                                FirebaseFirestore.getInstance().collection("commands")
                                    .document(message.documentId!!).delete()
                            }
                        }
                        // This runs offline and after the remote delete; when sign-in is started
                        // instead, nothing is deleted.
                        context.commandsListingViewModel.delete(message)
                        // adapterPosition is read when Yes is pressed, giving the row's position
                        // at that moment; notifyDataSetChanged then redraws every row.
                        commandAdapter.myDataset.removeAt(adapterPosition)
                        commandAdapter.notifyDataSetChanged()
                    }
                })
        } else if (v === upload) {
            if (online) {
                // The success message is shown as soon as download returns.
                context.commandsListingViewModel.download(message)
                context.showMessage("Message downloaded successfully")
            } else {
                val currentUser = FirebaseAuth.getInstance().currentUser
                if (currentUser == null) {
                    context.tryAuth(52)
                } else {
                    val documentId = message.documentId
                    val uid = currentUser.uid
                    val commandsRef = FirebaseFirestore.getInstance().collection("commands")
                    // A null or blank documentId is treated as not yet uploaded: a new document is
                    // added with this uid as uploader, and setUploaded stores the generated id.
                    if (documentId.isNullOrBlank()) {
                        message.uploaderId = uid
                        commandsRef.add(message)
                            .addOnSuccessListener { documentReference: DocumentReference ->
                                context.commandsListingViewModel.setUploaded(
                                    message, documentReference.id
                                )
                            }
                            .addOnCompleteListener { task: Task<DocumentReference> ->
                                context.showMessage(
                                    "Uploaded " + if (task.isSuccessful) "successfully." else "failed."
                                )
                            }
                    } else if (message.uploaderId == uid) {
                        // An existing document is overwritten only when its stored uploaderId
                        // equals the signed-in uid.
                        commandsRef.document(
                            documentId
                        ).set(message)
                            .addOnCompleteListener {
                                context.showMessage(
                                    "Updated " + if (it.isSuccessful) "successfully." else "failed."
                                )
                            }
                    } else {
                        context.showMessage(context.getString(R.string.is_not_yours_command))
                    }
                }
            }
        } else if (v === edit) {
            // The editor gets the local id and a Boolean made from protected == 1; its result
            // comes back to the activity with request code 0.
            val popupIntent = Intent(context, EditCommandActivity::class.java)
            val extras = Bundle().apply {
                putString("action", "edit")
                putLong("id", message.id)
                putBoolean("isProtected", message.protected == 1)
            }
            popupIntent.putExtras(extras)
            context.startActivityForResult(popupIntent, 0)
            context.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        } else if (v === view) { // the whole row can be clicked
            // select this command for the current button state
            if (context.buttonStateId != null) {
                // getBoolean yields false when "is_first_state" is absent; with no buttonStateId
                // the row click does nothing.
                context.commandsListingViewModel.select(
                    message,
                    context.intent.extras!!.getBoolean("is_first_state")
                )
            }
        }
    }

    /**
     * Runs after the property initializers, so binding is ready; this one listener serves the
     * three buttons and the row, and onClick tells them apart by identity.
     */
    init {
        delete = binding.delete
        upload = binding.commandUpload
        edit = binding.commandCustomize
        delete.setOnClickListener(this)
        upload.setOnClickListener(this)
        edit.setOnClickListener(this)
        view.setOnClickListener(this)
    }
}
