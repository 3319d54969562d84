/*
 * Reads and writes pedal message settings for each MessagePedalDao.TYPE, plus the last configured
 * type kept in the app config table. Each public method blocks its caller with runBlocking while
 * the database work runs on Dispatchers.IO. save stores the type's name under
 * LAST_EXP_PEDAL_CONFIGURED, and loadLastSavedType and loadLastMenuPosition read that entry back.
 * All methods share the one database instance held in crd.
 */
package com.melnovik.midimaestroconfigurator.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.melnovik.midimaestroconfigurator.db.AppConfigDao
import com.melnovik.midimaestroconfigurator.db.AppConfigEntity
import com.melnovik.midimaestroconfigurator.db.ConfiguratorRoomDatabase
import com.melnovik.midimaestroconfigurator.db.MessagePedalDao
import com.melnovik.midimaestroconfigurator.db.MessagePedalEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class EditPedalCommandViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Obtained once at construction and used by every method below.
     */
    var crd: ConfiguratorRoomDatabase= ConfiguratorRoomDatabase.getInstance(getApplication())

    fun load(type: MessagePedalDao.TYPE, isWriting: Boolean): MessagePedalEntity {
        // runBlocking holds the calling thread until the IO work returns, so the entity is ready
        // when load returns.
        return runBlocking {
            return@runBlocking withContext(Dispatchers.IO) {
                if (isWriting) {
                    MessagePedalEntity.setDefaults(crd, isWriting)
                }
                // Null when no row exists yet for this type.
                val message:MessagePedalEntity?  = crd.messagePedalDao.getMessage(type)
                // Fall back to freshly created defaults when nothing is stored yet
                return@withContext message ?: MessagePedalEntity.setDefaults(crd)
            }
        }
    }

    fun loadLastSavedType(): MessagePedalDao.TYPE {
        return runBlocking {
            return@runBlocking  withContext(Dispatchers.IO) {
                val fullName = crd.appConfigDao.findByKey("LAST_EXP_PEDAL_CONFIGURED")
                // valueOf throws IllegalArgumentException if the stored text matches no TYPE
                // constant name.
                return@withContext MessagePedalDao.TYPE.valueOf(fullName)
            }
        }
    }

    fun loadLastMenuPosition(): Int {
        val lastType: MessagePedalDao.TYPE = loadLastSavedType()
        // Turns the last saved type into its menu position through the enum's menuValue.
        return lastType.menuValue
    }

    fun save(type: MessagePedalDao.TYPE, channelUp: Int, commandUp: Int, channelDown: Int, commandDown: Int) {
        runBlocking {
            return@runBlocking withContext(Dispatchers.IO) {
                // execute only schedules the transaction, so save can return before the rows are
                // written.
                crd.transactionExecutor.execute() {
                    val appConfigDao: AppConfigDao = crd.appConfigDao
                    val appConfig:AppConfigEntity = AppConfigEntity()
                    // The enum's name is stored so that loadLastSavedType can rebuild the TYPE
                    // with valueOf.
                    appConfig.name = "LAST_EXP_PEDAL_CONFIGURED"
                    appConfig.value = type.name
                    appConfigDao.insert(appConfig)

                    // Edits the existing row for this type; the up channel and command are
                    // overwritten for every type.
                    val message: MessagePedalEntity = crd.messagePedalDao.getMessage(type)
                    message.channelUp = channelUp
                    message.commandUp = commandUp
                    // Only the CURRENT type stores the down values
                    when (type) {
                        MessagePedalDao.TYPE.CURRENT -> {
                            message.channelDown = channelDown
                            message.commandDown = commandDown
                        }
                        else -> {}
                    }
                    crd.messagePedalDao.update(message)
                }
            }
        }
    }
}
