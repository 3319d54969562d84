/*
 * Loads the stored custom firmware API URL into a text box and lets the user replace it. Save
 * writes the box's text under the same key and closes the screen; Reset only refills the box with
 * the default; Cancel closes without writing. Both the read and the write block the main thread
 * until the IO dispatcher finishes them.
 */
package com.melnovik.midimaestroconfigurator.activity

import android.os.Bundle
import com.melnovik.midimaestroconfigurator.databinding.ActivityChangeFirmwareUrlBinding
import com.melnovik.midimaestroconfigurator.db.AppConfigEntity
import com.melnovik.midimaestroconfigurator.db.ConfiguratorRoomDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class ChangeFirmwareUrlActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityChangeFirmwareUrlBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val dao = ConfiguratorRoomDatabase.getInstance(this).appConfigDao
        // runBlocking makes onCreate wait here, so the box is filled before the screen is first
        // drawn.
        binding.dialogTextbox.setText(runBlocking(Dispatchers.IO) {
            dao.findByKey(AppConfigEntity.CUSTOM_FIRMWARE_API_URL)
        })

        binding.saveButton.setOnClickListener {
            val entity = AppConfigEntity().apply {
                name = AppConfigEntity.CUSTOM_FIRMWARE_API_URL
                value = binding.dialogTextbox.text.toString()
            }
            // The write runs before finish(), so the screen closes only after the value is stored.
            runBlocking(Dispatchers.IO) { dao.insert(entity) }
            finish()
        }
        binding.resetButton.setOnClickListener {
            // Nothing is stored by Reset: the default only reaches the database if Save is pressed
            // afterwards.
            binding.dialogTextbox.setText(AppConfigEntity.DEFAULT_FIRMWARE_API_URL)
        }
        binding.cancelButton.setOnClickListener { finish() }
    }
}
