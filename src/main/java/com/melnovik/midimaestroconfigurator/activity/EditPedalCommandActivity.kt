/*
 * An Android screen for editing the channel and command numbers sent for a pedal, in two modes
 * chosen with a spinner. Spinner position 0 maps to the CURRENT record of MessagePedalDao and any
 * other position to POSITION; only position 0 shows the "down" fields. Values pass from the view
 * model into the fields through loadDataToFields. On save, empty required fields are flagged, and
 * otherwise the values are written back through model.save and the screen closes. Reset fills the
 * fields from the matching DEFAULT_ type but saves nothing until Save is pressed.
 */
package com.melnovik.midimaestroconfigurator.activity

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.ViewModelProvider
import com.melnovik.midimaestroconfigurator.R
import com.melnovik.midimaestroconfigurator.databinding.ActivityEditPedalCommandBinding
import com.melnovik.midimaestroconfigurator.db.MessagePedalDao
import com.melnovik.midimaestroconfigurator.filter.InputEditFilter
import com.melnovik.midimaestroconfigurator.viewmodel.EditPedalCommandViewModel

class EditPedalCommandActivity: BaseActivity() {

    /**
     * Assigned in onCreate before any listener or loadDataToFields call can use it, since those
     * calls read from it.
     */
    private lateinit var model: EditPedalCommandViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: ActivityEditPedalCommandBinding = ActivityEditPedalCommandBinding.inflate(layoutInflater)
        setContentView(binding.root)

        model = ViewModelProvider(this)[EditPedalCommandViewModel::class.java]

        //////////////////////////////////////////////////////////////////////
        // Set up the mode selector
        //////////////////////////////////////////////////////////////////////
        val modeSelector = binding.spinner
        // The stored position is restored before the listener is attached, so the first load in
        // onCreate reads the mode from this selection.
        modeSelector.setSelection(model.loadLastMenuPosition())
        modeSelector.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 is the CURRENT mode. Every other position is treated as POSITION,
                // which hides the down channel and command and their labels.
                val current = (position == 0)
                val views = listOf(
                    binding.configurationName6,
                    binding.textView12,
                    binding.channelDown,
                    binding.textCommand4,
                    binding.commandDown
                )
                for (v in views) {
                    v.visibility = if (current) View.VISIBLE else View.GONE
                }
                binding.configurationName.setText(if (current) R.string.editing_pedal_increment
                else R.string.editing_pedal_increment_alt)

                // Changing the mode reloads all four fields from the model, so unsaved edits in
                // the fields are replaced.
                loadDataToFields(binding, if (current) MessagePedalDao.TYPE.CURRENT else MessagePedalDao.TYPE.POSITION)
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {
                // Nothing to do
            }
        }

        // Set channel numbers to only 1 - 16
        val channelViews = listOf(binding.channelUp, binding.channelDown)
        for (c in channelViews) {
            // Assigning the array replaces any input filters already set on the field.
            c.filters = arrayOf(InputEditFilter(1, 16))
        }
        // Set command numbers to only 0-127
        val commandViews = listOf(binding.commandUp, binding.commandDown)
        for (c in commandViews) {
            c.filters = arrayOf(InputEditFilter(0, 127))
        }

        //////////////////////////////////////////////////////////////////////
        // Set up fields.
        //////////////////////////////////////////////////////////////////////
        loadDataToFields(binding, if (binding.spinner.selectedItemPosition == 0) MessagePedalDao.TYPE.CURRENT else MessagePedalDao.TYPE.POSITION)

        // Validate the required fields and save them.
        binding.save.setOnClickListener {
            val current = (binding.spinner.selectedItemPosition == 0)

            // In POSITION mode only the up pair is required, because the down fields are hidden.
            val fields = if (current) listOf(binding.channelUp, binding.commandUp,
                binding.channelDown, binding.commandDown)
                else listOf(binding.channelUp, binding.commandUp)
            var viewToFocus: EditText? = null
            // Every checked field gets its tint set again, so a red warning from an earlier
            // attempt goes back to gray once the field is filled. Only the first empty field in
            // list order receives focus.
            for (f in fields) {
                if (f.text.isNullOrEmpty()) {
                    f.backgroundTintList = AppCompatResources.getColorStateList(applicationContext, R.color.warningRed)
                    if (viewToFocus == null) {
                        viewToFocus = f
                    }
                } else {
                    f.backgroundTintList = AppCompatResources.getColorStateList(applicationContext, R.color.textLineGray)
                }
            }
            if (viewToFocus != null) {
                showMessage("Required fields are empty.")
                viewToFocus.requestFocus()
                return@setOnClickListener
            }

            val channelUp = binding.channelUp.text.toString().toInt()
            val commandUp = binding.commandUp.text.toString().toInt()
            val channelDown = binding.channelDown.text.toString().toInt()
            val commandDown = binding.commandDown.text.toString().toInt()

            // The same spinner test that chose the required fields also picks the record type to
            // save.
            val type = if (current) MessagePedalDao.TYPE.CURRENT else MessagePedalDao.TYPE.POSITION
            model.save(type, channelUp, commandUp, channelDown, commandDown)
            showMessage("Saved Successfully")
            // Closing through the back button's handler reuses its finish and slide animation.
            binding.backButton.performClick()
        }

        // Reset fields to default.
        binding.reset.setOnClickListener {
            // Reset asks the model for DEFAULT_CURRENT or DEFAULT_POSITION, with verify set to
            // true, and only fills the fields with the result.
            loadDataToFields(binding, if (binding.spinner.selectedItemPosition == 0) MessagePedalDao.TYPE.DEFAULT_CURRENT else MessagePedalDao.TYPE.DEFAULT_POSITION, true)
        }

        // Close this screen
        val backButton = listOf<View>(binding.backButton, binding.cancelButton)
        // The back and cancel buttons share one handler, so both leave without saving.
        for (b in backButton) {
            b.setOnClickListener {
                this.finish()
                this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
            }
        }
    }

    /**
     * Writes the four numbers of the entity that model.load returns for the given type into the
     * text fields. Calls from the spinner and from onCreate leave verify false; only reset passes
     * true.
     */
    private fun loadDataToFields(binding: ActivityEditPedalCommandBinding,
                                 type: MessagePedalDao.TYPE,
                                 verify: Boolean = false) {
        val pedalEntity = model.load(type, verify)
        binding.channelUp.setText(pedalEntity.channelUp.toString())
        binding.commandUp.setText(pedalEntity.commandUp.toString())
        binding.channelDown.setText(pedalEntity.channelDown.toString())
        binding.commandDown.setText(pedalEntity.commandDown.toString())
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Uses the same slide transition as the back and cancel buttons, so every way of leaving
        // looks alike.
        this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
    }
}
