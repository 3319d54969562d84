/*
 * Builds a complete button configuration in the Room database, either blank or filled from a
 * bundled data file. For non-blank types, loadFile splits the asset into a shared token iterator
 * and the read helpers consume it strictly in sequence, so the insert order in createButton must
 * match the file's field order exactly. Blank configurations never touch the iterator and use
 * defaults, giving buttons with empty states and no messages. Matching messages already in the
 * database are reused rather than inserted again.
 */
package com.melnovik.midimaestroconfigurator.viewmodel

import com.melnovik.midimaestroconfigurator.activity.BaseActivity
import com.melnovik.midimaestroconfigurator.activity.FindConfigurationActivity.FILE_TYPE
import com.melnovik.midimaestroconfigurator.db.ButtonEntity
import com.melnovik.midimaestroconfigurator.db.ButtonStateEntity
import com.melnovik.midimaestroconfigurator.db.ButtonStateMessageEntity
import com.melnovik.midimaestroconfigurator.db.ConfigurationEntity
import com.melnovik.midimaestroconfigurator.db.ConfiguratorRoomDatabase
import com.melnovik.midimaestroconfigurator.db.MessageEntity

/**
 * Shared read cursor, assigned by loadFile and advanced by every readFile call, so reads in one
 * configuration build continue where the previous read stopped.
 */
lateinit var token: Iterator<String>

private fun loadFile(fileType: FILE_TYPE, activity: BaseActivity?) {
    val fileName = if(fileType == FILE_TYPE.BB_MODE) "File_BB_Mode.dat" else "File_AEROS_Mode.dat"

    val input = activity!!.assets.open(fileName)
    // Splitting on commas and every line-ending form yields one field per token; adjacent
    // delimiters produce empty tokens, which readFile skips.
    token = input.bufferedReader().use { it.readText() }.splitToSequence(",", "\r\n", "\n", "\r").iterator()
}
/**
 * For BLANK the default is returned without reading, so the iterator need not be initialized.
 */
private fun readFileInt(fileType: FILE_TYPE, defaultValue: Int) =
        if(fileType != FILE_TYPE.BLANK) readFileInt() else defaultValue
private fun readFileStr(fileType: FILE_TYPE, defaultValue: String) =
        if(fileType != FILE_TYPE.BLANK) readFileStr() else defaultValue
private fun readFileInt(): Int {
    val str = readFile()
    // Values prefixed with "x" are hexadecimal
    return if (str.startsWith("x")) str.substring(1).toInt(16) else try {
        str.toInt()
    } catch( e: Exception) {
        // Drains every remaining token into the error text, leaving the iterator exhausted.
        var tokens:String = ""
        token.forEach{tokens += "!${it}! "}
        throw Exception("Converting to int :: $str, tokens :: @@@${tokens}@@@")
    }
}
private fun readFileStr(): String {
    val str = readFile()
    // Drops the first and last character, so a quoted "\"Boost\"" becomes "Boost"; tokens must be
    // at least two characters long.
    return str.substring(1, str.length - 1)
}
/**
 * Skips blank tokens; next() throws NoSuchElementException once the file runs out.
 */
private fun readFile(): String {
    var str:String
    do {
        str = token.next().trim()
    } while (str.isEmpty())
    return str
}

private fun newButton(pageNumber: Int, buttonPosition: Int,
                      redirection: Int, configurationId: Long):ButtonEntity {
    val button = ButtonEntity()
    button.pageNumber = pageNumber
    button.position = buttonPosition
    button.redirection = redirection
    button.configurationId = configurationId
    return button
}
private fun newButtonState(buttonId: Long, stateNumber: Int,
                           topLineText: String, bottomLineText: String):ButtonStateEntity {
    val buttonState = ButtonStateEntity()
    buttonState.buttonId = buttonId
    buttonState.stateNumber = stateNumber
    buttonState.topLineText = topLineText
    buttonState.bottomLineText = bottomLineText
    return buttonState
}
private fun newMessage(name:String, device:String, description:String,
                       statusByte:Int, pitchValue:Int, velocityValue:Int, protected:Int):MessageEntity {
    val message = MessageEntity()
    message.name = name
    message.device = device
    message.description = description
    message.statusByte = statusByte
    message.pitchValue = pitchValue
    message.velocityValue = velocityValue
    message.protected = protected
    return message
}
private fun newButtonStateMessage(buttonStateId: Long, messageId: Long,
                          channel:Int, triggerConfiguration:Int, position: Int):ButtonStateMessageEntity {
    val buttonStateMessage = ButtonStateMessageEntity()
    buttonStateMessage.buttonStateId = buttonStateId
    buttonStateMessage.messageId = messageId
    buttonStateMessage.channel = channel
    buttonStateMessage.triggerConfiguration = triggerConfiguration
    buttonStateMessage.position = position
    return buttonStateMessage
}

/**
 * Reads per button: redirection, then for each of the two states its top and bottom text and
 * message count, then per message its name, device, description, status byte, pitch and velocity,
 * a link count and that many channel, trigger and position triples.
 */
private fun createButton(pageNumber: Int, positionNumber:Int, configurationId: Long,
                         crd: ConfiguratorRoomDatabase, fileType: FILE_TYPE, defaultChannel: String? = null) {
    var insertId: Long
    val newButton = newButton(pageNumber, positionNumber,
            readFileInt(fileType, 0), configurationId)
    newButton.id = crd.buttonDao.insert(newButton)

    for(stateNumber in 1..2) {
        val newButtonState = newButtonState(newButton.id, stateNumber,
                readFileStr(fileType, ""), readFileStr(fileType, ""))
        val buttonStateId = crd.buttonStateDao.insert(newButtonState)

        val inMessageCount = readFileInt(fileType, 0)
        for(inMessage in 1..inMessageCount) {
            val name = readFileStr()
            val device = readFileStr()
            val description = readFileStr()
            // The file value is one above the stored byte, so "x91" (145) becomes 144 (0x90); with
            // defaultChannel "3" it becomes 0x92.
            var statusByte = readFileInt() -1
            // Replace the channel nibble of the status byte with the requested channel
            defaultChannel?.let {
                statusByte = (statusByte and 0xf0) or (defaultChannel.toInt() - 1)
            }
            val pitchValue = readFileInt()
            val velocityValue = readFileInt()
            // Looks up an existing message by name, device, status, pitch and velocity; the
            // description is not part of the match.
            var message = crd.messageDao.findOneMessage(name, device, statusByte, pitchValue, velocityValue)
            // Messages from a data file are marked protected, and a reused message has its flag
            // overwritten with this value.
            val protected = if(fileType == FILE_TYPE.BLANK) 0 else 1
            insertId = if(message == null)
                crd.messageDao.insert(newMessage(name, device, description,
                        statusByte, pitchValue, velocityValue, protected))
            else {
                message.protected = protected
                crd.messageDao.update(message)
                message.id
            }

            val smCount = readFileInt(fileType, 0)
            for(item in 1..smCount) {
                val channel = readFileInt()
                val triggerConfiguration = readFileInt()
                val position = readFileInt()
                crd.buttonStateMessageDao.insert(newButtonStateMessage(buttonStateId, insertId,
                        channel, triggerConfiguration, position))
            }
        }
    }
}
/**
 * Loads the file first when one is requested, inserts the configuration to obtain its id, then
 * creates 61 buttons in file order.
 */
fun createConfigEntity(confName: String, crd: ConfiguratorRoomDatabase,
                       fileType: FILE_TYPE = FILE_TYPE.BLANK, activity:BaseActivity? = null,
                       channel:String? = null): ConfigurationEntity {
    if(fileType != FILE_TYPE.BLANK) loadFile(fileType, activity)
    val configurationEntity = ConfigurationEntity()
    configurationEntity.name = confName
    configurationEntity.id = crd.configurationDao.insert(configurationEntity)
    // Page 0 holds a single button at position 1, read before the ten pages of six buttons at
    // positions 0 to 5.
    createButton(0, 1, configurationEntity.id, crd, fileType, channel)
    for(pageNum in 1..10) {
        for (buttonNum in 0..5)
            createButton(pageNum, buttonNum, configurationEntity.id, crd, fileType, channel)
    }
    return configurationEntity
}
