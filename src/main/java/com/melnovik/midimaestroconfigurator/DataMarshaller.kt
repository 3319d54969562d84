/*
 * Builds the byte buffers that write one button's setup into a device memory map. Each buffer
 * starts with a 4-byte big-endian address from decomposeAddress, followed by the data for that
 * address. buttonDisplayAndStateInfo is the entry point: buttonDisplayInfo gives two 16-byte
 * text-line writes per state, and buttonStateInfo gives a state header plus eight message chunks
 * per state. The buttonConfigInfo record goes first. Every address comes from the constants below,
 * the button's page number (counted from 1) and its position, so page 0 is rejected.
 */
package com.melnovik.midimaestroconfigurator

import com.melnovik.midimaestroconfigurator.data.DataCustomMessage
import com.melnovik.midimaestroconfigurator.db.ButtonEntity
import com.melnovik.midimaestroconfigurator.db.ButtonStateEntity
import java.nio.ByteBuffer

const val RESERVED_VALUE_PLACEHOLDER: Byte = 0
const val BUTTON_DISPLAY_DATA_START_ADDRESS = 0xFD10
const val BUTTON_MESSAGE_CONFIG_START_ADDRESS = 0x6008
const val BUTTON_STATE_CHUNK_SIZE = 0x10
const val BUTTON_STATE_INITIAL_CONFIG_SIZE = 4
const val BUTTON_STATE_COUNT = 2
const val BUTTON_MESSAGE_COUNT_PER_STATE = 32
const val BUTTON_DISPLAY_LINE_SIZE = 12
const val BUTTON_DISPLAY_LINE_COUNT = 2
const val BUTTON_STATE_DISPLAY_PER_PAGE = 12
const val BUTTON_MESSAGE_DATA_SIZE = 4
val EMPTY_MESSAGE_PLACEHOLDER: ByteArray = byteArrayOf(0x63, 0x00, 0x00, 0x00)
/**
 * The derived sizes work out to 128 message bytes per state, 132 bytes per state, 268 bytes per
 * button and 1608 bytes per page of six buttons.
 */
const val BUTTON_STATE_TOTAL_SIZE =
    BUTTON_STATE_INITIAL_CONFIG_SIZE + (BUTTON_MESSAGE_DATA_SIZE * BUTTON_MESSAGE_COUNT_PER_STATE)
const val BUTTON_STATE_TOTAL_MESSAGE_SIZE =
    BUTTON_MESSAGE_DATA_SIZE * BUTTON_MESSAGE_COUNT_PER_STATE
const val BUTTONS_PER_PAGE = 6
const val BUTTON_INITIAL_CONFIG_SIZE = 4
const val BUTTON_CONFIG_TOTAL_SIZE =
    BUTTON_INITIAL_CONFIG_SIZE + (BUTTON_STATE_TOTAL_SIZE * BUTTON_STATE_COUNT)
const val BUTTON_CONFIG_PAGE_SIZE = (BUTTON_CONFIG_TOTAL_SIZE * BUTTONS_PER_PAGE)

fun buttonDisplayAndStateInfo(
    isPageActive: Boolean,
    buttonEntity: ButtonEntity,
    buttonFirstState: ButtonStateEntity,
    buttonSecondState: ButtonStateEntity,
    firstStateMessages: List<DataCustomMessage>,
    secondStateMessages: List<DataCustomMessage>
): List<ByteBuffer> {
    val result = mutableListOf<ByteBuffer>()

    val displayFirstStateInfo = buttonDisplayInfo(
        buttonEntity = buttonEntity,
        buttonState = buttonFirstState,
        isFirstState = true
    )

    val displaySecondStateInfo = buttonDisplayInfo(
        buttonEntity = buttonEntity,
        buttonState = buttonSecondState,
        isFirstState = false
    )

    val stateFirstInfo = buttonStateInfo(
        buttonEntity = buttonEntity,
        stateMessages = firstStateMessages,
        isFirstState = true
    )

    val stateSecondInfo = buttonStateInfo(
        buttonEntity = buttonEntity,
        stateMessages = secondStateMessages,
        isFirstState = false
    )
    // On an inactive page a button counts as active only if a state has top-line text. A null
    // top-line text counts as blank.
    val isButtonActive = if (!isPageActive) {
        !buttonFirstState.topLineText.isNullOrBlank() || !buttonSecondState.topLineText.isNullOrBlank()
    } else {
        true
    }
    val configInfo = buttonConfigInfo(
        buttonEntity = buttonEntity,
        isButtonActive = isButtonActive,
        secondStateHasText = !buttonSecondState.topLineText.isNullOrBlank()
    )

    // The list holds 23 buffers in this order: the config record, then for each state its 9 state
    // buffers followed by its 2 display lines.
    result.add(configInfo)
    result.addAll(stateFirstInfo)
    result.addAll(displayFirstStateInfo)
    result.addAll(stateSecondInfo)
    result.addAll(displaySecondStateInfo)

    return result
}

private fun buttonConfigInfo(
    buttonEntity: ButtonEntity,
    isButtonActive: Boolean,
    secondStateHasText: Boolean
): ByteBuffer {
    // Example: page 2, position 1 gives 1608 + 0x6008 + 268 = 0x675C.
    val buttonConfigStartAddress = (buttonEntity.pageNumber - 1) * BUTTON_CONFIG_PAGE_SIZE +
            BUTTON_MESSAGE_CONFIG_START_ADDRESS +
            (buttonEntity.position * BUTTON_CONFIG_TOTAL_SIZE)
    // The 8-byte record is the address, an active flag of 1 or 0, the redirection value, a value
    // of 2 when the second state has top-line text or 1 otherwise, and a reserved zero; the two
    // branches differ only in that third value.
    if (secondStateHasText) {
        return ByteBuffer.wrap(
            (decomposeAddress(buttonConfigStartAddress) +
                    (if (isButtonActive) 1 else 0).toByte() +
                    buttonEntity.redirection.toByte() +
                    2.toByte() +
                    RESERVED_VALUE_PLACEHOLDER)
                .toByteArray()
        )
    } else {
        return ByteBuffer.wrap(
            (decomposeAddress(buttonConfigStartAddress) +
                    (if (isButtonActive) 1 else 0).toByte() +
                    buttonEntity.redirection.toByte() +
                    1.toByte() +
                    RESERVED_VALUE_PLACEHOLDER)
                .toByteArray()
        )
    }
}

/**
 * Packs each message into 4 bytes in this order: status, pitch, velocity, then the state's trigger
 * configuration.
 */
private fun extractMessagesBytes(messages: List<DataCustomMessage>): ByteArray {
    var result = byteArrayOf()

    messages.forEach { message ->
        result += message.message.statusByte.toByte()
        result += message.message.pitchValue.toByte()
        result += message.message.velocityValue.toByte()
        result += message.buttonStateMessage.triggerConfiguration.toByte()
    }
    return result
}

/**
 * Pads with EMPTY_MESSAGE_PLACEHOLDER up to 128 bytes, so an empty list becomes 32 placeholders
 * and 3 messages become 12 bytes plus 29 placeholders; input already at 128 bytes or more is
 * returned unchanged.
 */
private fun fillMissingMessages(extractMessagesBytes: ByteArray): ByteArray {
    var result = extractMessagesBytes
    while (result.size < BUTTON_STATE_TOTAL_MESSAGE_SIZE) {
        result += EMPTY_MESSAGE_PLACEHOLDER
    }
    return result
}

private fun buttonStateInfo(
    buttonEntity: ButtonEntity,
    stateMessages: List<DataCustomMessage>,
    isFirstState: Boolean
): List<ByteBuffer> {

    val result = mutableListOf<ByteBuffer>()
    if (buttonEntity.pageNumber == 0) {
        throw IllegalArgumentException(
            "Do NOT use this function for the Expression Pedal."
        )
    }

    // Example: page 1, position 0, second state gives 0x6008 + 4 + 132 = 0x6090, and configAddress
    // is then 0x6094, just past the 4-byte state header.
    val address = (
            (buttonEntity.pageNumber - 1) * BUTTON_CONFIG_PAGE_SIZE) +
            (buttonEntity.position * BUTTON_CONFIG_TOTAL_SIZE) +
            BUTTON_MESSAGE_CONFIG_START_ADDRESS +
            BUTTON_INITIAL_CONFIG_SIZE +
            (if (isFirstState) {
                0
            } else {
                BUTTON_STATE_TOTAL_SIZE
            }

                    )
    val configAddress = address + BUTTON_STATE_INITIAL_CONFIG_SIZE

    // Each page spans 12 ids, two per button: page 1, position 2, second state gives 0 + 4 + 1 =
    // 5.
    val configId =
        ((buttonEntity.pageNumber - 1) * BUTTON_STATE_DISPLAY_PER_PAGE + buttonEntity.position * 2 + if (!isFirstState) {
            1
        } else {
            0
        }).toByte()

    val customMessages = fillMissingMessages(
        extractMessagesBytes(
            stateMessages
        )
    )

    // The 8-byte header is the state address, configId and three reserved zeros.
    val startAddress =
        decomposeAddress(address) +
                configId +
                RESERVED_VALUE_PLACEHOLDER +
                RESERVED_VALUE_PLACEHOLDER +
                RESERVED_VALUE_PLACEHOLDER

    result.add(
        ByteBuffer.wrap(
            startAddress
                .toByteArray()
        )
    )

    // Eight writes of 16 bytes at configAddress, +16, up to +112, so each buffer is 20 bytes;
    // slice reads only the first 128 bytes of customMessages.
    var offset = 0
    while (offset < BUTTON_STATE_TOTAL_MESSAGE_SIZE) {
        result.add(
            ByteBuffer.wrap(
                (decomposeAddress(configAddress + offset) +
                        customMessages.slice(offset until (offset + BUTTON_STATE_CHUNK_SIZE)))
                    .toByteArray()
            )
        )
        offset += BUTTON_STATE_CHUNK_SIZE
    }
    return result
}

private fun buttonDisplayInfo(
    buttonEntity: ButtonEntity,
    buttonState: ButtonStateEntity,
    isFirstState: Boolean
): List<ByteBuffer> {
    // Page 0 throws before any address is computed, as (pageNumber - 1) would go negative.
    if (buttonEntity.pageNumber == 0) {
        throw IllegalArgumentException(
            "Do NOT use this function for the Expression Pedal."
        )
    }

    // Each page covers 288 bytes, each button 48 and each state 24 (two 12-byte lines); page 2,
    // position 1, second state gives 288 + 48 + 0xFD10 + 24 = 0xFE78.
    val address = ((buttonEntity.pageNumber - 1) * BUTTON_STATE_DISPLAY_PER_PAGE * BUTTON_DISPLAY_LINE_SIZE * BUTTON_DISPLAY_LINE_COUNT) +
            (buttonEntity.position * BUTTON_STATE_COUNT * BUTTON_DISPLAY_LINE_SIZE * BUTTON_DISPLAY_LINE_COUNT) +
            BUTTON_DISPLAY_DATA_START_ADDRESS +
            (if (isFirstState) 0 else (BUTTON_DISPLAY_LINE_SIZE * BUTTON_DISPLAY_LINE_COUNT))

    // A null line is sent as 12 spaces.
    val topText = normalizeDisplayText(buttonState.topLineText ?: "")
    val bottomText = normalizeDisplayText(buttonState.bottomLineText ?: "")

    val topLineAddress = decomposeAddress(address)
    val bottomLineAddress = decomposeAddress(address + BUTTON_DISPLAY_LINE_SIZE)

    val topDisplay = (topLineAddress + topText).toByteArray()
    val bottomDisplay = (bottomLineAddress + bottomText).toByteArray()
    return listOf(ByteBuffer.wrap(topDisplay), ByteBuffer.wrap(bottomDisplay))
}

/**
 * Pads with spaces, then cuts to 12 characters before US-ASCII encoding, so "Hi" gets 10 trailing
 * spaces and a 15-character text loses its last 3 characters.
 */
private fun normalizeDisplayText(lineText: String): Array<Byte> {
    var displayText = lineText
    while (displayText.length < BUTTON_DISPLAY_LINE_SIZE) {
        displayText += " "
    }
    return displayText.slice(0 until BUTTON_DISPLAY_LINE_SIZE)
        .toByteArray(Charsets.US_ASCII).toTypedArray()
}

/**
 * Shifts by 24, 16, 8 and 0 bits, keeping the most significant byte first: 0xFE78 becomes 00 00 FE
 * 78.
 */
fun decomposeAddress(address: Int): Array<Byte> {
    val result = Array(4) { _ -> 0.toByte() }
    for (offset in 0 until 4) {
        result[offset] = (address shr (8 * (3 - offset))).toByte()
    }
    return result
}
