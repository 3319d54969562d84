/*
 * Lists ConfigurationEntity rows for FindConfigurationActivity, one ConfigurationViewHolder per
 * row. The row layout depends on whether the activity shows the online list. onBindViewHolder
 * fills in the name, clears the other text fields, and in online mode enables delete only for the
 * signed-in uploader. myDataset is shared with the view holders, which remove deleted items from
 * it directly.
 */
package com.melnovik.midimaestroconfigurator.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.auth.FirebaseAuth
import com.melnovik.midimaestroconfigurator.R
import com.melnovik.midimaestroconfigurator.activity.FindConfigurationActivity
import com.melnovik.midimaestroconfigurator.activity.setDisable
import com.melnovik.midimaestroconfigurator.activity.setEnable
import com.melnovik.midimaestroconfigurator.databinding.CommandItemBinding
import com.melnovik.midimaestroconfigurator.db.ConfigurationEntity

class FindConfigurationAdapter(val myDataset: MutableList<ConfigurationEntity>, val context: FindConfigurationActivity):
    RecyclerView.Adapter<ConfigurationViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ConfigurationViewHolder {
        // Both layouts are read through CommandItemBinding, so each must contain every view that
        // binding expects.
        val layoutId = if (context.isOnline) R.layout.command_online_item else R.layout.command_item
        val view = LayoutInflater.from(parent.context)
            .inflate(layoutId, parent, false)
        return ConfigurationViewHolder(view as ViewGroup, context, this)
    }

    override fun onBindViewHolder(holder: ConfigurationViewHolder, position: Int) {
        // The holder's own binding is private, so the row view is bound again here.
        val binding = CommandItemBinding.bind(holder.view)
        val entity = myDataset[position]
        binding.commandName.text = entity.name
        binding.deviceName.text = ""
        binding.description.text = ""
        binding.separator.visibility = View.GONE
        if(holder.context.isOnline) {
            // Only the uploader may delete an online configuration
            holder.context.setDisable(binding.delete)
            val firebaseAuth = FirebaseAuth.getInstance()
            // Signed out, nobody is the uploader, so delete stays disabled.
            val currentUser = firebaseAuth.currentUser
            val uid = currentUser?.uid
                        if(uid != null && entity.uploaderId == uid) {
                            holder.context.setEnable(binding.delete)
                        }
        }
        // Every click in ConfigurationViewHolder relies on this assignment, which also replaces
        // the entity when a recycled holder is bound to a new row.
        holder.currentConfiguration = entity
    }

    /**
     * The count follows myDataset directly, because the holders' delete removes items from it
     * before calling notifyDataSetChanged.
     */
    override fun getItemCount() = myDataset.size
}
