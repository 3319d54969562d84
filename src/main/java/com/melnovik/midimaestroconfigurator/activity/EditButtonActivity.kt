/*
 * Edits one button of a configuration: its redirect choice and, for each of its two states, the
 * top and bottom text and a list of linked messages. EditButtonViewModel is created for the
 * buttonId extra and loaded before any view is filled. Commands are added by opening
 * CommandListingActivity. The picked message ids come back through shared preferences, and
 * onResume reads them and then clears them. Rows removed in a list are moved to removed1 or
 * removed2 and handed back to the model only when Save is pressed, together with the edited texts
 * and whether state 2 is switched on.
 */
package com.melnovik.midimaestroconfigurator.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.melnovik.midimaestroconfigurator.R
import com.melnovik.midimaestroconfigurator.adapter.ButtonStateMessageAdapter
import com.melnovik.midimaestroconfigurator.data.DataButtonMessageItem
import com.melnovik.midimaestroconfigurator.databinding.ActivityEditButtonBinding
import com.melnovik.midimaestroconfigurator.viewmodel.EditButtonViewModel

class EditButtonActivity : BaseActivity() {
    private lateinit var binding: ActivityEditButtonBinding
    private lateinit var model: EditButtonViewModel

    // Removed rows leave the shown lists; they go back, flagged isDelete, just before save.
    private val removed1 = mutableListOf<DataButtonMessageItem>()
    /**
     * Holds the rows removed from state 2's list, in the same way removed1 does for state 1.
     */
    private val removed2 = mutableListOf<DataButtonMessageItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditButtonBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra gives id 0; MainActivity always passes the id of the tapped button.
        val buttonId = intent.getLongExtra("buttonId", 0)
        // The factory passes buttonId into the view model. ViewModelProvider keeps the instance
        // across configuration changes, so create runs only when none exists yet.
        model = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                EditButtonViewModel(application, buttonId) as T
        })[EditButtonViewModel::class.java]
        // The entities read just below come from this call, so it has to run before the views are
        // filled.
        model.load()

        binding.configurationName.text = model.configurationEntity.name
        binding.pageNumber.text = model.buttonEntity.pageNumber.toString()
        // The position indexes these six images, so a position outside 0..5 throws
        // IndexOutOfBoundsException. For example, position 4 shows R.mipmap.lm.
        binding.buttonPosition.setImageResource(listOf(R.mipmap.tl, R.mipmap.tm, R.mipmap.tr,
            R.mipmap.ll, R.mipmap.lm, R.mipmap.lr)[model.buttonEntity.position])

        binding.redirectSpinner.adapter = ArrayAdapter.createFromResource(
            this, R.array.redirect_key, android.R.layout.simple_spinner_item)
        // The stored redirection value is used directly as the index of the spinner item in the
        // redirect_key array.
        binding.redirectSpinner.setSelection(model.buttonEntity.redirection)

        binding.state1TopLine.setText(model.buttonState1Entity.topLineText)
        binding.state1BottomLine.setText(model.buttonState1Entity.bottomLineText)
        binding.state2TopLine.setText(model.buttonState2Entity.topLineText)
        binding.state2BottomLine.setText(model.buttonState2Entity.bottomLineText)

        val state2Views = listOf(binding.state2TopLine, binding.state2BottomLine,
            binding.lblState2TopLine, binding.lblState2BottomLine, binding.lblState2Command,
            binding.state2CommandList, binding.addState2Command)
        val showState2 = { on: Boolean ->
            state2Views.forEach { it.visibility = if (on) View.VISIBLE else View.GONE }
        }
        // State 2 starts switched on when it already has a top or bottom text, or at least one
        // message. For example, an empty text and one linked message still turn it on.
        binding.toggleState.isChecked = !model.buttonState2Entity.topLineText.isNullOrEmpty() ||
                !model.buttonState2Entity.bottomLineText.isNullOrEmpty() || model.dataList2.isNotEmpty()
        showState2(binding.toggleState.isChecked)
        // Turning the switch off only hides state 2's views. Its texts and rows stay in the model,
        // and save() receives the switch state.
        binding.toggleState.setOnCheckedChangeListener { _, isChecked -> showState2(isChecked) }

        binding.state1CommandList.layoutManager = LinearLayoutManager(this)
        binding.state2CommandList.layoutManager = LinearLayoutManager(this)

        binding.addState1Command.setOnClickListener { pick(true) }
        binding.addState2Command.setOnClickListener { pick(false) }

        binding.informationButton.setOnClickListener { showMessage(getString(R.string.information)) }
        binding.backButton.setOnClickListener { finish() }
        // The order matters: texts and redirect are pushed into the model first, the removed rows
        // are appended to the lists, and only then does save() run with the toggle state.
        binding.saveButton.setOnClickListener {
            model.setTopLine1Text(binding.state1TopLine.text.toString())
            model.setBottomLine1Text(binding.state1BottomLine.text.toString())
            model.setTopLine2Text(binding.state2TopLine.text.toString())
            model.setBottomLine2Text(binding.state2BottomLine.text.toString())
            model.setRedirect(binding.redirectSpinner.selectedItemPosition)
            model.dataList1.addAll(removed1)
            model.dataList2.addAll(removed2)
            model.save(binding.toggleState.isChecked)
            finish()
        }
    }

    /**
     * This runs on first start and again on return from the command picker, which is when picked
     * ids are waiting in preferences.
     */
    override fun onResume() {
        super.onResume()
        // Commands picked in CommandListingActivity (CommandListingViewModel.select).
        val preferences = getSharedPreferences("midimaestro_configurator_preferences", MODE_PRIVATE)
        for ((key, isFirst) in listOf("state1" to true, "state2" to false)) {
            // Each stored string is parsed with toLong, so a non-numeric entry throws
            // NumberFormatException. The "state1" ids go to state 1 and the "state2" ids to state
            // 2.
            preferences.getStringSet(key, setOf())!!.forEach { model.addButtonMessage(it.toLong(), isFirst) }
        }
        // The keys are removed after reading so the same picks are not added again on the next
        // resume.
        preferences.edit().remove("state1").remove("state2").apply()
        model.dropDeletedMessages()
        binding.state1CommandList.adapter =
            ButtonStateMessageAdapter(model.dataList1, this) { removed1.add(model.dataList1.removeAt(it)) }
        binding.state2CommandList.adapter =
            ButtonStateMessageAdapter(model.dataList2, this) { removed2.add(model.dataList2.removeAt(it)) }
    }

    private fun pick(isFirst: Boolean) {
        val state = if (isFirst) model.buttonState1Entity else model.buttonState2Entity
        // The picker is opened with request code 0, but this activity does not read its result;
        // picks arrive through shared preferences and are read in onResume.
        startActivityForResult(Intent(this, CommandListingActivity::class.java)
            .putExtra("online", false)
            .putExtra("is_first_state", isFirst)
            .putExtra("buttonStateId", state.id), 0)
    }
}
