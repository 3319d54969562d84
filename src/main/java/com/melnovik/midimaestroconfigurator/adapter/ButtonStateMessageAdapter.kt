/*
 * Binds a list of button messages to rows showing the command and device names, four toggles over
 * a bit-flag trigger configuration, and a delete button. A toggle click rebuilds the flags from
 * all four toggles, checks them against the allowed combinations and the BLE limit, and either
 * keeps them or restores the old value and rebinds the row. Long-pressing any part of a row starts
 * a drag, and dropping onto another row swaps the two list entries using tags set during binding.
 * Deletion asks through the activity's question dialog, then reports the position to onDelete.
 */
package com.melnovik.midimaestroconfigurator.adapter

import android.view.DragEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ToggleButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.melnovik.midimaestroconfigurator.R
import com.melnovik.midimaestroconfigurator.activity.BaseActivity
import com.melnovik.midimaestroconfigurator.activity.EditButtonActivity
import com.melnovik.midimaestroconfigurator.activity.dialog.DialogCallBack
import com.melnovik.midimaestroconfigurator.data.DataButtonMessageItem
import java.util.Collections

/**
 * Single-bit flags summed into triggerConfiguration; for example 5 means send on press through the
 * MIDI port.
 */
const val ON_PRESS = 1
const val ON_RELEASE = 2
const val BY_MIDI_PORT = 4
const val BY_BLE = 8

class ButtonStateMessageAdapter(
    private val dataList: List<DataButtonMessageItem>,
    private val activity: EditButtonActivity,
    private val onDelete: (position: Int) -> Unit
) :
    RecyclerView.Adapter<ButtonStateMessageAdapter.ButtonStateMessageViewHolder>() {

    /**
     * Always the dragged row's items view, whose tag holds its position; set by the long click
     * that starts a drag and read on drop.
     */
    private lateinit var selected: View

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ButtonStateMessageViewHolder {
        // The view type is the layout resource id from getItemViewType, so it can be inflated
        // directly.
        val itemView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return ButtonStateMessageViewHolder(itemView)
    }

    class ButtonStateMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val items: LinearLayout = itemView.findViewById(R.id.items)
        val drag: ImageView = itemView.findViewById(R.id.drag)
        val commandName: TextView = itemView.findViewById(R.id.command_name)
        val deviceName: TextView = itemView.findViewById(R.id.device_name)
        val sendOnPress: ToggleButton = itemView.findViewById(R.id.send_on_press)
        val sendOnRelease: ToggleButton = itemView.findViewById(R.id.send_on_release)
        val sendMidiPort: ToggleButton = itemView.findViewById(R.id.send_midi_port)
        val sendByBle: ToggleButton = itemView.findViewById(R.id.send_ble)
        val delete: ImageButton = itemView.findViewById(R.id.delete)

    }


    override fun getItemViewType(position: Int): Int {
        return R.layout.button_state_message_item
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: ButtonStateMessageViewHolder, position: Int) {
        val item = dataList[position]
        val triggerConfiguration = item.triggerConfiguration
        // Every view in the row gets the same long-click and drag listeners, so a drag can start
        // or land anywhere on the row.
        listOf<View>(
            holder.items,
            holder.drag,
            holder.commandName,
            holder.deviceName,
            holder.sendOnPress,
            holder.sendOnRelease,
            holder.sendMidiPort,
            holder.sendByBle,
            holder.delete
        ).
            forEach {
                // The items view stores the row position, and every other view stores a reference
                // to the items view; the listeners use this to resolve any touched view to its row
                // and then to its position.
                it.tag = if (it == holder.items) position else holder.items
                it.setOnLongClickListener {
                    // Keep the row rather than the pressed child so swap can read a position tag.
                    selected = if (it == holder.items) it else it.tag as View
                    holder.items.background = ContextCompat.getDrawable(
                        it.context,
                        R.drawable.home_elements_bg_inverted
                    )
                    // The shadow is drawn from the whole row; no clip data or local state is
                    // passed because the source row is kept in selected.
                    val shadowBuilder = View.DragShadowBuilder(holder.items)
                    it.startDrag(null, shadowBuilder, null, 0)
                    true
                }

                it.setOnDragListener { view, event ->
                    when (event.action) {
                        // Returning true for every event, including the drag start, keeps this
                        // view receiving the rest of the drag's events.
                        DragEvent.ACTION_DRAG_ENTERED -> {
                            holder.items.background = ContextCompat.getDrawable(it.context, R.drawable.shape_selected_drag)
                            true
                        }

                        DragEvent.ACTION_DROP,
                        DragEvent.ACTION_DRAG_EXITED -> {
                            holder.items.background = null
                            if (event.action == DragEvent.ACTION_DROP) {
                                // Resolve the drop target to its row in the same way as the drag
                                // source.
                                val target = if (view == holder.items) view else view.tag as View
                                swap(selected, target)
                            }
                            true
                        }

                        else -> true
                    }
                }
            }
        holder.commandName.text = item.name
        holder.deviceName.text = item.device
        // With triggerConfiguration 6 (ON_RELEASE + BY_MIDI_PORT), only the release and MIDI port
        // toggles are checked.
        holder.sendOnPress.isChecked = triggerConfiguration and ON_PRESS == ON_PRESS
        holder.sendOnRelease.isChecked = triggerConfiguration and ON_RELEASE == ON_RELEASE
        holder.sendMidiPort.isChecked = triggerConfiguration and BY_MIDI_PORT == BY_MIDI_PORT
        holder.sendByBle.isChecked = triggerConfiguration and BY_BLE == BY_BLE

        listOf(
            holder.sendOnPress,
            holder.sendOnRelease,
            holder.sendMidiPort,
            holder.sendByBle
        ).forEach {
            // When this runs, the clicked toggle has already flipped, so the sum below reflects
            // the new state of all four.
            it.setOnClickListener { view ->
                // 1. at least one trigger (press/release) and one output (MIDI port/BLE) must be on
                // 2. max 4 - can be sent by BLE
                var keepOldValue = false
                var maxLimitExceeded = false
                val oldValueCache: Int = item.triggerConfiguration
                // Summing gives the same result as OR because each flag is a distinct bit.
                item.triggerConfiguration =
                    (if (holder.sendOnPress.isChecked) ON_PRESS else 0) +
                            (if (holder.sendOnRelease.isChecked) ON_RELEASE else 0) +
                                    (if (holder.sendMidiPort.isChecked) BY_MIDI_PORT else 0) +
                                            (if (holder.sendByBle.isChecked) BY_BLE else 0)
                /*
                Not allowed when no output or no trigger is selected
                 */
                keepOldValue =
                    item.triggerConfiguration and (BY_MIDI_PORT or BY_BLE) == 0 ||
                            item.triggerConfiguration and (ON_PRESS or ON_RELEASE) == 0

                //There are max 4 commands that are able to send by BLE
                val listWithSendByBle = dataList.filter { it.triggerConfiguration and BY_BLE == BY_BLE }
                if (listWithSendByBle.size > 4) {
                    maxLimitExceeded = true
                }
                // Both messages can appear for the same click.
                if (keepOldValue) {
                    activity.showMessage(activity.getString(R.string.setting_not_allow))
                }
                if (maxLimitExceeded) {
                    activity.showMessage(activity.getString(R.string.only_max_ble))
                }
                if (keepOldValue || maxLimitExceeded) {
                    // keep the old value when the new setting is not allowed
                    item.triggerConfiguration = oldValueCache
                    // Rebinding makes the toggles show the restored flags, because the clicked
                    // toggle is still visually flipped.
                    notifyItemChanged(holder.adapterPosition)
                } else {
                    // A message appears only when an option is switched on; switching one off is
                    // silent.
                    when (view) {
                        holder.sendOnPress -> {
                            if (holder.sendOnPress.isChecked) activity.showMessage(activity.getString(R.string.send_on_press))
                        }

                        holder.sendOnRelease -> {
                            if (holder.sendOnRelease.isChecked) activity.showMessage(activity.getString(R.string.send_on_release))
                        }

                        holder.sendMidiPort -> {
                            if (holder.sendMidiPort.isChecked) activity.showMessage(activity.getString(R.string.send_by_Midi_Port))
                        }

                        holder.sendByBle -> {
                            if (holder.sendByBle.isChecked) activity.showMessage(activity.getString(R.string.send_by_BLE))
                        }
                    }
                }
            }
        }

        with(holder.delete) {
            setImageResource(R.drawable.ic_delete_red)
            setOnClickListener {
                // The callback overrides only onYes, so answering no leaves the item unchanged.
                activity.showDialog(
                    BaseActivity.TYPE.QUESTION,
                    true,
                    "Are you sure to remove\n this command?",
                    object : DialogCallBack() {
                        override fun onYes() {
                            // The item is flagged, and its current adapter position rather than
                            // the bound one goes to onDelete; the whole list is then rebound
                            // because positions and tags shift.
                            item.isDelete = true
                            onDelete(holder.adapterPosition)
                            notifyDataSetChanged()
                        }
                    })
            }
        }

    }

    /**
     * Both views are row items views, so their tags hold positions; dragging row 0 onto row 2
     * swaps dataList[0] and dataList[2].
     */
    private fun swap(view1: View, view2: View) {
        val fromPosition = view1.tag as Int
        val toPosition = view2.tag as Int

        Collections.swap(dataList, fromPosition, toPosition)

        /* Store the new positions, since they are read again on the next drag */
        view1.tag = toPosition
        view2.tag = fromPosition

        // The full rebind also writes fresh position tags on every row.
        notifyDataSetChanged()
    }
}
