/*
 * Lists commands for browsing or managing, depending on the "online" extra. The view model is told
 * which source to use before any observer is attached, and load() then fills it. Each change to
 * the search box re-filters the list, and every emitted list replaces the RecyclerView's adapter.
 * When the view model reports that saving finished, the screen returns RESULT_OK to its caller and
 * closes. The editor started from the create button is opened for a result, and a successful
 * result reloads the list.
 */
package com.melnovik.midimaestroconfigurator.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.melnovik.midimaestroconfigurator.R
import com.melnovik.midimaestroconfigurator.adapter.CommandAdapter
import com.melnovik.midimaestroconfigurator.databinding.ActivityFindCommandBinding
import com.melnovik.midimaestroconfigurator.viewmodel.CommandListingViewModel

class CommandListingActivity : BaseActivity() {

    lateinit var commandsListingViewModel: CommandListingViewModel
    /**
     * Stays null unless the starter passes buttonStateId, as EditButtonActivity does when it opens
     * this screen to pick a command for a button state.
     */
    var buttonStateId: Long? = null
    private lateinit var binding: ActivityFindCommandBinding

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 52 is handled as a sign-in result. This class starts its own editor with
        // code 0, so that result falls to the branch below.
        if (requestCode == 52) {
            if (resultCode == Activity.RESULT_OK) {
                showMessage(getString(R.string.Log_In_Succeeded))
            } else {
                showMessage(getString(R.string.Sign_in_failed))
            }
        } else if (resultCode == Activity.RESULT_OK) {
            // back from EditCommandActivity with a saved command
            load()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The !! fails at once if the screen is started without extras. The launches in
        // MainActivity and EditButtonActivity both put "online".
        val extras = intent.extras!!
        val isOnline = extras.getBoolean("online")
        if (extras.containsKey("buttonStateId")) {
            buttonStateId = extras.getLong("buttonStateId")
        }
        commandsListingViewModel = ViewModelProvider(this)[CommandListingViewModel::class.java]
        // The data source is chosen here, before the observers below are registered and before
        // load() runs at the end of onCreate.
        commandsListingViewModel.commandDataSource(false, isOnline)

        binding = ActivityFindCommandBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.activityTitle.text = getString(if (isOnline) R.string.browse_commands else R.string.my_commands)
        binding.searchQuery.hint = getString(R.string.command_or_device_name)

        // Creating a command is offered only offline.
        binding.createCommand.visibility = if (isOnline) View.GONE else View.VISIBLE
        binding.createCommand.setOnClickListener {
            val popupIntent = Intent(this, EditCommandActivity::class.java)
                .putExtra("action", "create")
                .putExtra("name", binding.searchQuery.text.toString())
            startActivityForResult(popupIntent, 0)
        }

        binding.searchQuery.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // The filter is called on every edit, so the shown list always matches the current
                // text, including an empty query.
                commandsListingViewModel.filter(s.toString())
            }
        })

        binding.searchResults.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@CommandListingActivity)
        }

        commandsListingViewModel.allVisibleCommands.observe(this) { list ->
            binding.searchResults.adapter = CommandAdapter(list.toMutableList(), this)
        }

        // A command was picked for a button state
        commandsListingViewModel.finishedSaving.observe(this) { finished ->
            if (finished) {
                setResult(RESULT_OK)
                // RESULT_OK tells the caller that a command was attached; closing here leaves no
                // listing on the back stack.
                finish()
            }
        }

        binding.backButton.setOnClickListener { finish() }
        load()
    }

    /**
     * The filter from the current search text is applied again once loading completes, so a reload
     * after an edit keeps the user's search.
     */
    private fun load() = commandsListingViewModel.load(this) {
        commandsListingViewModel.filter(binding.searchQuery.text.toString())
    }
}
