/*
 * Shows one page of the current configuration as six buttons, fed by MainActivityViewModel's
 * LiveData, and reloads that data on every resume. A tap opens the button editor. A long press
 * offers Move, Copy or Clear. Move and copy take two steps kept in sourceId, targetId and isMove:
 * the long press sets the source, a later tap sets the target, and Done runs the operation and
 * resets the state. The update buttons and the drawer start an update through
 * MidiMaestroConfigurator and show a progress dialog that its callbacks fill in and then close.
 */
package com.melnovik.midimaestroconfigurator.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.firebase.ui.auth.AuthUI
import com.melnovik.midimaestroconfigurator.BuildConfig
import com.melnovik.midimaestroconfigurator.MidiMaestroConfigurator
import com.melnovik.midimaestroconfigurator.MidiMaestroConfigurator.UPDATE
import com.melnovik.midimaestroconfigurator.R
import com.melnovik.midimaestroconfigurator.activity.dialog.DialogCallBack
import com.melnovik.midimaestroconfigurator.bluetooth.BluetoothCallBack
import com.melnovik.midimaestroconfigurator.databinding.ActivityMainBinding
import com.melnovik.midimaestroconfigurator.viewmodel.MainActivityViewModel

class MainActivity : BaseActivity() {

    lateinit var viewModel: MainActivityViewModel
    private lateinit var binding: ActivityMainBinding

    // Move or copy in progress: source picked by a long press, target by a tap, do_done runs it.
    private var sourceId: Long? = null
    /**
     * This is set only by a tap while a source is set, and setSource clears it.
     */
    private var targetId: Long? = null
    /**
     * True for Move and false for Copy; it is read only when Done is pressed.
     */
    private var isMove = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this)[MainActivityViewModel::class.java]

        val buttons = listOf(binding.button1, binding.button2, binding.button3,
            binding.button4, binding.button5, binding.button6)
        val topTexts = listOf(binding.button1Toptext, binding.button2Toptext, binding.button3Toptext,
            binding.button4Toptext, binding.button5Toptext, binding.button6Toptext)
        val bottomTexts = listOf(binding.button1Bottomtext, binding.button2Bottomtext, binding.button3Bottomtext,
            binding.button4Bottomtext, binding.button5Bottomtext, binding.button6Bottomtext)

        viewModel.configurationName.observe(this) { binding.configurationName.text = it }
        viewModel.pageNumber.observe(this) { binding.pageNumber.text = it.toString() }
        viewModel.visiblePageTopAndBottomTexts.observe(this) { texts ->
            for (i in topTexts.indices) {
                // getOrNull blanks the labels beyond the list's size. For example, four entries
                // fill buttons 1 to 4 and clear the texts on buttons 5 and 6.
                topTexts[i].text = texts.getOrNull(i)?.top
                bottomTexts[i].text = texts.getOrNull(i)?.bottom
            }
        }

        binding.previousPage.setOnClickListener { viewModel.prevPage() }
        binding.nextPage.setOnClickListener { viewModel.nextPage() }

        buttons.forEachIndexed { i, button ->
            button.setOnClickListener {
                // The !! requires the page's ids to have loaded before a tap. The list is indexed
                // by the button's slot, 0 to 5.
                val id = viewModel.visiblePageButtonIds.value!![i]
                // With no source set, a tap edits the button. During a move or copy, a tap picks
                // the target instead and replaces any target picked earlier.
                if (sourceId == null) {
                    startActivity(Intent(this, EditButtonActivity::class.java).putExtra("buttonId", id))
                } else {
                    targetId = id
                    showMessage(getString(R.string.button_selected))
                }
            }
            button.setOnLongClickListener {
                val id = viewModel.visiblePageButtonIds.value!![i]
                // The item index decides the action: 0 is Move, 1 is Copy and 2 is Clear.
                AlertDialog.Builder(this).setItems(arrayOf("Move", "Copy", "Clear")) { _, which ->
                    if (which == 2) {
                        showDialog(TYPE.QUESTION, true, "Are you sure to clear\n this button?",
                            object : DialogCallBack() {
                                // reload() posts to the UI thread, so this completion callback may
                                // come from any thread.
                                override fun onYes() = viewModel.clear(id) { reload() }
                            })
                    } else {
                        isMove = which == 0
                        setSource(id)
                        showMessage(getString(R.string.button_selected))
                    }
                }.show()
                true
            }
        }
        binding.doDone.setOnClickListener {
            // Done with no target picked does nothing and keeps the source selected.
            val target = targetId ?: return@setOnClickListener
            // sourceId is not null here, because targetId is set only while a source is set and
            // setSource always resets the target.
            if (isMove) viewModel.move(sourceId!!, target) { reload() }
            else viewModel.copy(sourceId!!, target) { reload() }
            // The state is reset right after the call starts, and the page is refreshed later by
            // the completion callback.
            setSource(null)
        }
        binding.doCancel.setOnClickListener { setSource(null) }
        // This hides Done and Cancel until a source is picked.
        setSource(null)

        binding.updateCustomMode.setOnClickListener { update(UPDATE.CUSTOM) }
        binding.updateDefaultMode.setOnClickListener { update(UPDATE.DEFAULT) }
        binding.updateFirmware.setOnClickListener { update(UPDATE.FIRMWARE) }

        binding.burgerMenu.setOnClickListener { binding.mainLayoutDrawer.openDrawer(binding.navView) }
        // Browse entries open their screens with online true, and manage entries with online
        // false.
        binding.navView.setNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.nav_pedal_setting -> startActivity(Intent(this, EditPedalCommandActivity::class.java))
                R.id.nav_browse_commands -> open(CommandListingActivity::class.java, true)
                R.id.nav_manage_messages -> open(CommandListingActivity::class.java, false)
                R.id.nav_browse_configurations -> open(FindConfigurationActivity::class.java, true)
                R.id.nav_manage_custom_modes -> open(FindConfigurationActivity::class.java, false)
                R.id.nav_update_default_mode -> update(UPDATE.DEFAULT)
                R.id.nav_update_firmware -> update(UPDATE.FIRMWARE)
                R.id.nav_app_tutorial -> startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.ApplicationTutorial))))
                R.id.nav_logout -> AuthUI.getInstance().signOut(this)
                    .addOnCompleteListener { showMessage(getString(R.string.logout_success)) }
            }
            // The drawer closes whichever item was chosen, and returning true marks the item as
            // handled.
            binding.mainLayoutDrawer.closeDrawer(binding.navView)
            true
        }

        binding.footerVersion.text = BuildConfig.VERSION_NAME
        // A long press on the version text opens the firmware URL editor.
        binding.footerVersion.setOnLongClickListener {
            startActivity(Intent(this, ChangeFirmwareUrlActivity::class.java))
            true
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume shows the changes made in EditButtonActivity or the other
        // screens when the user comes back.
        viewModel.reloadLiveData()
    }

    /**
     * runOnUiThread runs the reload directly when already on the main thread, and otherwise posts
     * it there.
     */
    private fun reload() = runOnUiThread { viewModel.reloadLiveData() }

    /**
     * A new source always starts without a target. Done and Cancel are visible only while a source
     * is set.
     */
    private fun setSource(id: Long?) {
        sourceId = id
        targetId = null
        val visibility = if (id == null) View.GONE else View.VISIBLE
        binding.doDone.visibility = visibility
        binding.doCancel.visibility = visibility
    }

    private fun open(activity: Class<*>, online: Boolean) =
        startActivity(Intent(this, activity).putExtra("online", online))

    private fun update(update: UPDATE) {
        showDialog(TYPE.PROGRESS, true)
        // Start once the dialog is attached: showDialog closes only a visible one.
        supportFragmentManager.executePendingTransactions()
        // requireView throws if the progress dialog has no view yet. The update is posted to that
        // view so it starts on the main thread after the dialog is shown. Progress and status go
        // to the dialog, and completion closes it and reports success or failure.
        progressFragment.requireView().post { MidiMaestroConfigurator(this).update(update, object : BluetoothCallBack() {
            override fun onProgress(percentage: Int) = updateProgress(percentage)
            override fun onStatus(message: String) = updateMessage(message)
            override fun onCompleteWrite(isSuccess: Boolean) {
                showDialog(TYPE.PROGRESS, false)
                showMessage(getString(if (isSuccess) R.string.Write_completed else R.string.Update_Failed))
            }
        }) }
    }
}
