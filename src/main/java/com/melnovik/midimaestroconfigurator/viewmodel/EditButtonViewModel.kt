/*
 * Edits one button of a stored configuration. load reads the button, its configuration, its two
 * states and each state's message list from the Room database into fields. Callers then change
 * those in-memory objects through the setters and addButtonMessage, and save writes them back.
 * Every database step goes through action, which blocks the calling thread until the work on
 * Dispatchers.IO is done. load must run first, because every other method reads the lateinit
 * fields it sets.
 */
package com.melnovik.midimaestroconfigurator.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.melnovik.midimaestroconfigurator.data.DataButtonMessageItem
import com.melnovik.midimaestroconfigurator.db.ButtonEntity
import com.melnovik.midimaestroconfigurator.db.ButtonStateEntity
import com.melnovik.midimaestroconfigurator.db.ButtonStateMessageDao
import com.melnovik.midimaestroconfigurator.db.ButtonStateMessageEntity
import com.melnovik.midimaestroconfigurator.db.ConfigurationEntity
import com.melnovik.midimaestroconfigurator.db.ConfiguratorRoomDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * buttonId is fixed for the instance and picks the button that each load reads.
 */
class EditButtonViewModel(

    application: Application,
    val buttonId: Long


) : AndroidViewModel(application) {
    /**
     * Each public method maps to one of these values, and action branches on it.
     */
    enum class ACTION {
        LOAD,
        SAVE,
        ADD,
        DELETE
    }

    /**
     * All six fields stay unset until load runs; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var configurationEntity: ConfigurationEntity
    lateinit var buttonEntity: ButtonEntity
    lateinit var buttonState1Entity: ButtonStateEntity
    lateinit var buttonState2Entity: ButtonStateEntity
    /**
     * A list's order becomes the stored position of its items when save runs.
     */
    lateinit var dataList1: MutableList<DataButtonMessageItem>
    lateinit var dataList2: MutableList<DataButtonMessageItem>


    /**
     * messageId and isFirst are read only by ADD, and isToggle only by SAVE.
     */
    private fun action(action: ACTION, messageId: Long = -1, isFirst: Boolean = true, isToggle: Boolean = true ) {
        runBlocking {
            withContext(Dispatchers.IO) {
                // The !! throws NullPointerException if getInstance yields null.
                val db = ConfiguratorRoomDatabase.getInstance(getApplication())!!
                val buttonDao = db.getButtonDao()
                val buttonStateDao = db.getButtonStateDao()
                val buttonStateMessageDao = db.getButtonStateMessageDao()
                val messageDao = db.getMessageDao()
                when (action) {
                    ACTION.LOAD -> {
                        buttonEntity = buttonDao.findById(buttonId)
                        configurationEntity = db.getConfigurationDao().findById(buttonEntity.configurationId)
                        buttonState1Entity = buttonStateDao.findFirstByButtonId(buttonId)
                        buttonState2Entity = buttonStateDao.findSecondByButtonId(buttonId)
                        // Each load replaces both lists, so additions and deletions that were not
                        // saved are lost.
                        dataList1 = buttonStateMessageDao.findByButtonStateId(buttonState1Entity.id)
                        dataList2 = buttonStateMessageDao.findByButtonStateId(buttonState2Entity.id)
                    }
                    ACTION.SAVE -> {
                        buttonDao.update(buttonEntity)
                        buttonStateDao.update(buttonState1Entity)
                        // Without toggle the second state is unused, so its texts are cleared
                        if (!isToggle) {
                            buttonState2Entity.topLineText = ""
                            buttonState2Entity.bottomLineText = ""
                        }
                        buttonStateDao.update(buttonState2Entity)
                        saveList(dataList1, buttonStateMessageDao)
                        // With isToggle false, saveList deletes every stored row in dataList2 and
                        // inserts none of its new items, so the second state is left with no
                        // messages.
                        saveList(dataList2, buttonStateMessageDao, isToggle)
                    }
                    ACTION.ADD -> {
                        DataButtonMessageItem().apply {
                            buttonStateId = if (isFirst) buttonState1Entity.id else buttonState2Entity.id
                            this.messageId = messageId
                            triggerConfiguration = 5
                            val entity = db.getMessageDao().findById(messageId)
                            this.name = entity.name.toString()
                            this.device = entity.device.toString()
                            val dataList = if (isFirst) dataList1 else dataList2
                            // The new item's position is the current list size, which appends it:
                            // a list of 3 items gives position 3. save renumbers all positions
                            // anyway.
                            position = dataList.size
                            dataList.add(this)
                        }
                    }
                    ACTION.DELETE -> {
                        // Drop items whose message no longer exists in the database
                        val messageIdSet: MutableSet<Long> = HashSet<Long>()
                        for (i in dataList1) messageIdSet.add(i.messageId)
                        for (i in dataList2) messageIdSet.add(i.messageId)
                        // The set now holds only ids whose message is gone; items using them are
                        // removed from both lists in memory. Their stored rows stay, but no load
                        // shows them again, since every load joins Message.
                        val allExistingMessageId = messageDao.findAllByIds(messageIdSet.toList())
                        // Example: the lists use ids {4, 7, 9} and the query returns [4, 9], so
                        // the set becomes {7} and only items with message 7 are removed.
                        messageIdSet.removeAll(allExistingMessageId)
                        dataList1.removeAll { messageIdSet.contains(it.messageId) }
                        dataList2.removeAll { messageIdSet.contains(it.messageId) }
                    }
                }
            }
        }
    }

    /**
     * Walks the list in order and numbers the kept items 0, 1, 2… with no gaps left by dropped
     * ones. Example: A is new, B is stored and marked for delete, C is stored; A is inserted at 0,
     * B is deleted, and C is updated to 1. A new item marked for delete is never written.
     */
    internal fun saveList(dataList: MutableList<DataButtonMessageItem>, dao: ButtonStateMessageDao, isToggle:Boolean = true) {
        var position: Int = 0
        for (item in dataList) {
            val entityItem: ButtonStateMessageEntity = item
            // When isToggle is false, every item counts as one to delete.
            val isOneToDelete: Boolean = item.isDelete || !isToggle
            if (entityItem.id == 0L) {
                if(isOneToDelete) continue
                entityItem.position = position++
                dao.insert(entityItem)
            }
            else {
                if(isOneToDelete) {
                    dao.delete(entityItem)
                }
                else {
                    entityItem.position = position++
                    dao.update(entityItem)
                }
            }
        }
    }

    fun load() = action(ACTION.LOAD)
    fun save(isToggle: Boolean) = action(ACTION.SAVE,
        isToggle = isToggle)
    fun dropDeletedMessages() = action(ACTION.DELETE)
    /**
     * All setters change memory only; nothing is stored until save.
     */
    fun setRedirect(redirection:Int) {
        buttonEntity.redirection = redirection
    }
    fun setTopLine1Text(text: String) {
        buttonState1Entity.topLineText = text
    }
    fun setBottomLine1Text(text: String) {
        buttonState1Entity.bottomLineText = text
    }
    fun setTopLine2Text(text: String) {
        buttonState2Entity.topLineText = text
    }
    fun setBottomLine2Text(text: String) {
        buttonState2Entity.bottomLineText = text
    }
    /**
     * The message's name and device are copied when the item is added, and the item is stored only
     * by a later save.
     */
    fun addButtonMessage(messageId: Long, isFirst: Boolean) =
        action(action = ACTION.ADD, messageId = messageId, isFirst = isFirst)
}
