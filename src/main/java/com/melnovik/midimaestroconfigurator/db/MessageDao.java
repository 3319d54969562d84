package com.melnovik.midimaestroconfigurator.db;

import com.melnovik.midimaestroconfigurator.data.MessageOnline;

import java.util.List;

public interface MessageDao {
    long insert(MessageEntity message);

    void update(MessageEntity message);

    void delete(MessageEntity message);

    MessageEntity findById(long id);

    List<MessageEntity> all();

    /**
     * Pedal commands are the ones stored with velocityValue -1.
     */
    List<MessageEntity> findAllPedalData();

    /**
     * Returns a message matching all five values, or null.
     */
    MessageEntity findOneMessage(String name, String device, int statusByte, int pitchValue, int velocityValue);

    /**
     * Like findOneMessage, but the channel (low nibble of statusByte) may differ.
     */
    MessageEntity findOneMessageIgnoreChannel(String name, String device, int statusByte, int pitchValue, int velocityValue);

    /**
     * Returns those of the given ids that have a message.
     */
    List<Long> findAllByIds(List<Long> ids);

    /**
     * The state's messages with the channel and triggerConfiguration of their links, in position
     * order.
     */
    List<MessageOnline> findOnlineByButtonStateId(long buttonStateId);

    void addToButtonState(long messageId, long buttonStateId, int channel, int triggerConfiguration, int position);
}
