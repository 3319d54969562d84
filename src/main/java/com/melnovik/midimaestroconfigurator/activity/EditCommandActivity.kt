/*
 * Screen for creating or editing one stored command, with fields for name, device, description,
 * type, channel, command and value. onCreate reads the "action" extra and picks a mode. "edit" and
 * "exp_pedal" ask the view model to load a record by id, and the currentMessage observer then
 * splits that record's status byte into the type spinner and a 1-based channel. The type spinner's
 * listener relabels and moves the fields for each type. Save checks the fields, calls model.save,
 * and the finishedSaving observer returns the saved id to the caller and finishes.
 */
package com.melnovik.midimaestroconfigurator.activity

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.AdapterView
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.melnovik.midimaestroconfigurator.R
import com.melnovik.midimaestroconfigurator.databinding.ActivityEditCommandBinding
import com.melnovik.midimaestroconfigurator.filter.InputEditFilter
import com.melnovik.midimaestroconfigurator.viewmodel.EditCommandViewModel

class EditCommandActivity : BaseActivity() {
    private lateinit var binding: ActivityEditCommandBinding
    private lateinit var model: EditCommandViewModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditCommandBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)


        // sets filters for input fields
        binding.channel.filters = arrayOf(InputEditFilter(1, 16))
        // Channel is typed as 1–16 and turned into 0–15 on save. Command and value accept 0–127.
        binding.command.filters = arrayOf(InputEditFilter(0, 127))
        binding.value.filters = arrayOf(InputEditFilter(0, 127))

        model = ViewModelProvider(this)[EditCommandViewModel::class.java]
        val extras = intent.extras!!

        val action = extras.getString("action")
        val extrasName = extras.getString("name")
        val typeCommandValue = resources.getStringArray(R.array.type_command_value)

        // Any other action, or none, loads nothing, so currentMessage stays unset and save creates
        // a new record with id -1.
        when (action) {
            "create" -> {
                if(!extrasName.isNullOrBlank())
                    binding.commandName.setText(extrasName)
            }
            "edit" -> {
                // The fields are filled later by the currentMessage observer, not here.
                model.load(extras.getLong("id"))
                // For protected records every listed field is read-only, so channel is the only
                // input that can still change.
                if(extras.getBoolean("isProtected", false)){
                    listOf(   //list of fields that are view only
                        binding.commandName,
                        binding.deviceName,
                        binding.description,
                        binding.type,
                        binding.value,
                        binding.command
                    ).forEach { it.isEnabled = false }
                }
            }
            "exp_pedal" -> {
                model.load(extras.getLong("id"))
                // INVISIBLE hides the value field but keeps its space, so the layout below does
                // not move.
                binding.value.visibility = View.INVISIBLE
            }
        }

        // The high nibble of the status byte is the type and the low nibble is the zero-based
        // channel. For example, 0xB3 (179) gives type 11 and channel 3, shown as "4". The spinner
        // index is the first entry of type_command_value equal to the type as text, or 0 if none
        // matches.
        model.currentMessage.observe(this) { expressionPedal ->
            val statusByte = expressionPedal.statusByte
            val type = statusByte shr 4
            val channel = statusByte and 0x0f
            var position = 0

            for (i in typeCommandValue.indices) {
                if (typeCommandValue[i] == Integer.toString(type)) {
                    position = i
                    break
                }
            }
            binding.type.setSelection(position)
            binding.commandName.setText(expressionPedal.name)
            binding.deviceName.setText(expressionPedal.device)
            binding.description.setText(expressionPedal.description)
            binding.channel.setText((channel + 1).toString())
            binding.command.setText(expressionPedal.pitchValue.toString())
            binding.value.setText(expressionPedal.velocityValue.toString())
        }

        // An id above -1 means the save finished. The id goes back to the caller as "upsertID".
        model.finishedSaving.observe(this) { id ->
            if (id > -1) {
                setResult(RESULT_OK, Intent().putExtra("upsertID", id))
                finish()
            }
        }

        binding.type.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Visibility is reset first because type 12 hides the value field and its label,
                // and another type may be chosen afterwards.
                binding.value.visibility = View.VISIBLE
                binding.textValue.visibility = View.VISIBLE

                // default margins, adjusted per type below
                setMargins(8f, 58f)

                // Every entry of type_command_value must parse as an Int. A type not listed here
                // keeps the labels from the previous selection.
                when (typeCommandValue[position].toInt()) {
                    8, 9 -> {
                        binding.textCommand.text = "Note"
                        binding.textValue.text = "Velocity"
                    }

                    14 -> {
                        binding.textCommand.text = "LSB"
                        binding.textValue.text = "MSB"
                        // Swaps the default offsets, so the command label sits 58dp down and the
                        // value label 8dp down.
                        setMargins(58f, 8f)
                    }

                    11 -> {
                        binding.textCommand.text = "Command"
                        binding.textValue.text = "Value"
                    }

                    12 -> {
                        binding.textCommand.text = "Value"
                        binding.value.visibility = View.GONE
                        binding.textValue.visibility = View.GONE
                    }
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }

        binding.save.setOnClickListener { _: View ->
            val typeString = typeCommandValue[binding.type.selectedItemPosition]
            val type = typeString.toInt()
            // Only type 12 shows a single input, so the value field may be empty for it.
            val valueIsOptional = type == 12
            var viewWithError: EditText? = null

            for (editText in listOf(
                binding.commandName,
                binding.deviceName,
                binding.channel,
                binding.command,
                binding.value
            )) {
                // Description is not in the list, so it is never required. Every empty required
                // field is tinted red, every other one gray, and the first empty one in list order
                // takes focus.
                if ((!valueIsOptional || editText != binding.value) && (editText.text.isNullOrEmpty())) {
                    editText.backgroundTintList =
                        resources.getColorStateList(R.color.warningRed)
                    if (viewWithError == null) {
                        viewWithError = editText
                    }
                }
                else{
                    editText.backgroundTintList =
                        resources.getColorStateList(R.color.textLineGray)
                }
            }
            if (viewWithError != null) {
                showMessage("Required fields are empty.")
                viewWithError.requestFocus()
                return@setOnClickListener
            }

            val name = binding.commandName.text.toString()
            val device = binding.deviceName.text.toString()
            val description = binding.description.text.toString()
            // Converts back to zero-based: a typed "1" is stored as 0 and "16" as 15.
            val channel = binding.channel.text.toString().toInt() - 1
            val pitch = binding.command.text.toString().toInt()
            // Type 12 has no separate value, so velocity repeats pitch.
            val velocity = if (valueIsOptional) pitch else binding.value.text.toString().toInt()

            // A loaded record keeps its id, uploaderId and documentId, so saving updates it.
            // Without one, id -1 marks a new record.
            val currentMessage = model.currentMessage.value
            val id: Long
            val uploaderId: String?
            val documentId: String?
            if (currentMessage != null) {
                id = currentMessage.id
                uploaderId = currentMessage.uploaderId
                documentId = currentMessage.documentId
            } else {
                id = -1
                uploaderId = null
                documentId = null
            }
            model.save(id, name, device, description, type, channel, pitch, velocity, uploaderId, documentId)

            // This message is shown as soon as save is called, before finishedSaving reports an
            // id.
            showMessage("Saved Successfully")
        }
        binding.backButton.setOnClickListener { _: View? -> close() }
        binding.cancel.setOnClickListener { _: View? -> close() }
    }

    /**
     * Changes the top margins of the command and value labels in place. Both arguments are in dp.
     */
    fun setMargins(comDps: Float, valDps: Float) {
        val lpCom = binding.textCommand.layoutParams as ConstraintLayout.LayoutParams
        val lpVal = binding.textValue.layoutParams as ConstraintLayout.LayoutParams
        lpCom.topMargin = toPixel(comDps)
        lpVal.topMargin = toPixel(valDps)
    }

    /**
     * Truncates the result: 8dp on a screen with density 2.0 gives 16px, and with density 1.5
     * gives 12px.
     */
    private fun toPixel(dps: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dps,
            resources.displayMetrics
        ).toInt()
    }

    /**
     * Uses the same slide transition as the back button, so every way out of the screen looks
     * alike.
     */
    private fun close() {
        finish()
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The default back handling finishes the activity. The transition override after it makes
        // it slide like close().
        super.onBackPressed()
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
    }
}
