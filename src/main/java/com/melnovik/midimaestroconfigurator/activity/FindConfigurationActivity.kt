/*
 * Lists configurations, filters them as the user types, and lets the user create or rename one
 * through a naming dialog. The "online" extra picks online or offline mode. In online mode the
 * create button is hidden and a different title and hint are shown. Text edits go to model.filter,
 * and each allVisibleConfigurations emission rebuilds the list adapter. A finishedSaving emission
 * either closes the screen or re-filters it. The nested dialog fragment takes the model from its
 * host activity, so it only works when shown from FindConfigurationActivity.
 */
package com.melnovik.midimaestroconfigurator.activity

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.melnovik.midimaestroconfigurator.R
import com.melnovik.midimaestroconfigurator.adapter.FindConfigurationAdapter
import com.melnovik.midimaestroconfigurator.databinding.ActivityFindCommandBinding
import com.melnovik.midimaestroconfigurator.db.ConfigurationEntity
import com.melnovik.midimaestroconfigurator.viewmodel.FindConfigurationViewModel

class FindConfigurationActivity : BaseActivity() {

    /**
     * Read once from the extras in onCreate; true hides the create button and switches the title
     * and hint.
     */
    var isOnline : Boolean = false
    /**
     * The naming dialog reads this field from the activity, so it must be set in onCreate before
     * any dialog is shown.
     */
    lateinit var model: FindConfigurationViewModel

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 53 is handled here; any other result has already gone through super
        // and is ignored.
        if (requestCode == 53){
            if(resultCode == Activity.RESULT_OK){
                showMessage("Log In Succeeded, please Try Again.")
            }else{
                showMessage("Sign in failed or canceled.")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // get extras
        val extras = intent.extras!!
        isOnline = extras.getBoolean("online")
        model = ViewModelProvider(this).get(FindConfigurationViewModel::class.java)

        val binding = ActivityFindCommandBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // set the right titles and hints using offline/online
        if(isOnline){
            binding.activityTitle.text = getString(R.string.find_configuration_online)
            binding.searchQuery.hint = getString(R.string.configuration_hint)
        }else {
            binding.activityTitle.text = getString(R.string.find_configuration_offline)
            binding.searchQuery.hint = getString(R.string.configuration_name)
        }

        binding.createCommand.visibility = if(isOnline) View.GONE else View.VISIBLE
        binding.createCommand.setOnClickListener {
            // Passing null makes the dialog ask for a new name and then offer the blank, BB or
            // Aeros choice.
            ConfigurationNamingDialogFragment(null).show(supportFragmentManager, "createConfig")
        }

        binding.searchQuery.addTextChangedListener(object : TextWatcher
        {
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int){}

            override fun afterTextChanged(s: Editable?)
            {
                // Runs on every edit, so the list is filtered by the full current text, including
                // an empty string.
                model.filter(s.toString())
            }
        })

        // search results
        binding.searchResults.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@FindConfigurationActivity)
            adapter = FindConfigurationAdapter(arrayListOf(), this@FindConfigurationActivity)
        }

        // Each emission replaces the adapter with a new one holding the list; a null list becomes
        // an empty one.
        model.allVisibleConfigurations.observe(this, { list ->
            val l: MutableList<ConfigurationEntity> = (list as MutableList<ConfigurationEntity>?) ?: ArrayList()
            binding.searchResults.adapter = FindConfigurationAdapter(l, this)
        })

        // True means the save is done, so the screen closes with a slide animation. False
        // re-applies the current query so the list reflects the changed data, but only once
        // allConfigurations has loaded.
        model.finishedSaving.observe(this, { finished ->
            if(finished){
                // go play the start an exit animation
                finish()
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            }
            // otherwise, we removed the data from the list, update it
            else if(model.allConfigurations.value != null) {
                model.filter(binding.searchQuery.text.toString())
            }
        })

        // set up the back button
        binding.backButton.setOnClickListener {
            finish()
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
        // get all available configurations
        model.load(isOnline, this)
    }

    // The framework recreates this dialog through the no-argument constructor, for example after a
    // rotation, so the configuration is kept in its arguments and the model comes from the activity.
    // Once the list is loaded, its own entry is renamed, so the list shows the new name.
    class ConfigurationNamingDialogFragment() : DialogFragment() {
        /**
         * Taken from the host activity in onCreateDialog; the desiredConfiguration getter depends
         * on it.
         */
        private lateinit var model: FindConfigurationViewModel
        /**
         * Recomputed on every read. For example, if the arguments hold id 7 named "A" and the
         * loaded list holds id 7 named "B", it returns the "B" entry. Before the list loads it
         * returns the stored copy, and with no argument it returns null.
         */
        private val desiredConfiguration get() = (arguments?.getSerializable("desiredConfiguration") as ConfigurationEntity?)
            ?.let { kept -> model.allConfigurations.value?.find { it.id == kept.id } ?: kept }

        /**
         * A null configuration is stored too, and the getter reads it back as null.
         */
        constructor(desiredConfiguration: ConfigurationEntity?) : this() {
            arguments = Bundle().apply { putSerializable("desiredConfiguration", desiredConfiguration) }
        }

        /**
         * Throws if the fragment is detached; the cast fails if the host is any other activity.
         */
        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = activity?.let {
            model = (it as FindConfigurationActivity).model

            val builder: AlertDialog.Builder = AlertDialog.Builder(it)

            // Get the layout inflater
            val inflater = requireActivity().layoutInflater
            val view: View = inflater.inflate(R.layout.single_textbox_dialog, null)

            // Checked once when the dialog is built; the save click uses this snapshot to pick
            // rename or create.
            val hasDesiredConfig = desiredConfiguration != null

            // if we passed in a desired config, then we must be overwriting
            // otherwise, we can input an arbitrary config name
            if (hasDesiredConfig) {
                val textEdit = view.findViewById(R.id.dialog_textbox) as EditText
                textEdit.setText(desiredConfiguration!!.name)
                // The old name is selected, so typing replaces it.
                textEdit.selectAll()
            }

            // Inflate and set the layout for the dialog
            // Pass null as the parent view because its going in the dialog layout
            builder.setView(view)
                // Add action buttons
                .setPositiveButton("Save", null) // override button onClick method in onShowListener below to prevent dialog override on Positive klick
                .setNegativeButton("Cancel") { _, _ ->
                    getDialog()?.cancel()
                }

            val dialog: AlertDialog = builder.create()
            // The positive button exists only after the dialog is shown. Its own listener replaces
            // the default auto-dismiss, so an empty name keeps the dialog open.
            dialog.setOnShowListener {
                val positiveButton: Button = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                positiveButton.setOnClickListener {
                    val text: EditText? = dialog.findViewById(R.id.dialog_textbox)
                    val name: String = text?.text.toString()
                    val activity = this.activity as BaseActivity

                    if (TextUtils.isEmpty(name)) {
                        activity.showMessage(getString(R.string.empty_configuration))
                    } else {
                        if (hasDesiredConfig) {
                            // Rename path: the entity comes from the getter, so it is the loaded
                            // list's copy when one matches.
                            model.save(desiredConfiguration, name)
                        } else {
                            // Create path: a second dialog, built on the activity, offers blank,
                            // BB mode, Aeros mode or cancel.
                            val v = layoutInflater.inflate(R.layout.configuration_option, null)
                            val builder = AlertDialog.Builder(requireActivity()).setView(v)
                            val dialog = builder.show()
                            val blankMode = v.findViewById<Button>(R.id.button_blank)
                            blankMode.setOnClickListener {
                                // Blank uses the two-argument save with the null configuration and
                                // no file type or channel.
                                model.save(desiredConfiguration, name)
                                dialog.dismiss()
                            }
                            val bbMode = v.findViewById<Button>(R.id.button_bb_mode)
                            bbMode.setOnClickListener {
                                dialog.dismiss()
                                // The option dialog closes first; its builder is then reused to
                                // show the channel picker.
                                openChannelSelection(this, name, activity, builder, FILE_TYPE.BB_MODE)
                            }
                            val aerosMode = v.findViewById<Button>(R.id.button_aeros_mode)
                            aerosMode.setOnClickListener {
                                dialog.dismiss()
                                openChannelSelection(this, name, activity, builder, FILE_TYPE.AEROS_MODE)
                            }
                            val cancel = v.findViewById<Button>(R.id.button_cancel)
                            cancel.setOnClickListener {
                                dialog.dismiss()
                            }

                        }
                        // The naming dialog closes right after the branch runs, while any option
                        // dialog stays open on the activity.
                        dialog.dismiss()
                    }
                }
            }

            dialog
        } ?: throw IllegalStateException("Activity cannot be null")

        /**
         * Reuses the option dialog's builder with the channel_option layout and shows a new
         * dialog. The !! lookups throw if that layout lacks the spinner or buttons.
         */
        private fun openChannelSelection(fragment: ConfigurationNamingDialogFragment, name: String,
                                    activity: BaseActivity, builder : AlertDialog.Builder, fileType: FILE_TYPE) {
            builder.setView(R.layout.channel_option)
            val dialog = builder.show()
            val spinner = dialog.findViewById<Spinner>(R.id.spinner)!!
            val ok = dialog.findViewById<Button>(R.id.button_ok)!!
            ok.setOnClickListener {
                // Position 0 means no channel and gives null; any other position passes the
                // selected item's text.
                val channel = if (spinner.selectedItemPosition == 0) null else spinner.selectedItem.toString()
                // The config is read at click time, so for a new configuration it is null here.
                fragment.model.save(fragment.desiredConfiguration, name, fileType, activity, channel)
                dialog.dismiss()
                activity.showMessage("mode created.")
            }
            val cancel = dialog.findViewById<Button>(R.id.button_cancel)!!
            cancel.setOnClickListener {
                dialog.dismiss()
            }
        }
    }

    /**
     * Mode passed to save. The shown buttons pass BB_MODE and AEROS_MODE, while the blank path
     * calls the shorter save.
     */
    enum class FILE_TYPE {BLANK, BB_MODE, AEROS_MODE}
}
