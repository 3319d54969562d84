/*
 * Binds a mutable list of MessageEntity records to recycled rows, choosing an online or local row
 * layout from the hosting activity's "online" intent extra. onCreateViewHolder inflates the chosen
 * layout and passes the activity and this adapter to CommandAdapterViewHolder, which handles
 * clicks and removes entries from myDataset itself. onBindViewHolder fills the text fields, then
 * sets the state of the delete or upload button and the protected styling for that position.
 */
package com.melnovik.midimaestroconfigurator.adapter

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.melnovik.midimaestroconfigurator.R
import com.melnovik.midimaestroconfigurator.activity.CommandListingActivity
import com.melnovik.midimaestroconfigurator.activity.setDisable
import com.melnovik.midimaestroconfigurator.activity.setEnable
import com.melnovik.midimaestroconfigurator.databinding.CommandItemBinding
import com.melnovik.midimaestroconfigurator.db.MessageEntity

class CommandAdapter(
    val myDataset: MutableList<MessageEntity>,
    val context: CommandListingActivity
) :
    RecyclerView.Adapter<CommandAdapterViewHolder>() {

    private var _binding: CommandItemBinding? = null

    private val binding get() = _binding!!

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): CommandAdapterViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The extra is read with non-null assertions and a cast, so the activity must be started
        // with a Boolean "online" extra or this throws.
        val online = context.intent!!.extras!!["online"] as Boolean
        return CommandAdapterViewHolder(
            inflater.inflate(
                if (online) R.layout.command_online_item else R.layout.command_item,
                parent,
                false
            ) as ViewGroup,
            context,
            this
        )
    }

    override fun onBindViewHolder(holder: CommandAdapterViewHolder, position: Int) {
        val online = context.intent!!.extras!!["online"] as Boolean
        val message = myDataset[position]
        val binding = CommandItemBinding.bind(holder.view)
        holder.message = message
        // The report view is hidden on every bind because the row may be a recycled one.
        binding.commandReport.visibility = View.GONE
        binding.commandName.text = message.name
        binding.deviceName.text = message.device
        binding.description.text = message.description
        // Rows are recycled, so each branch first disables a button and then re-enables it only
        // when allowed. Online, delete is enabled only for the signed-in uploader, and stays
        // disabled when nobody is signed in.
        if (online) {
            holder.context.setDisable(holder.delete)
            if (FirebaseAuth.getInstance().currentUser?.uid?.equals(message.uploaderId) == true) {
                holder.context.setEnable(holder.delete)
            }
        } else {
            holder.context.setDisable(holder.upload)
            // protected == 1 gives bold names, a visible icon and an upload button left disabled
            // from the line above.
            if (message.protected == 1) {
                binding.iconProtected.visibility = View.VISIBLE
                listOf(
                    binding.commandName,
                    binding.deviceName
                ).forEach { it.setTypeface(null, Typeface.BOLD) }
            } else {
                binding.iconProtected.visibility = View.GONE
                listOf(
                    binding.commandName,
                    binding.deviceName
                ).forEach { it.setTypeface(null, Typeface.NORMAL) }
                // Only unprotected local commands get upload re-enabled.
                holder.context.setEnable(holder.upload)
            }
        }
    }

    /**
     * Deletes in the view holder shrink myDataset directly, so this count follows them.
     */
    override fun getItemCount() = myDataset.size
}
