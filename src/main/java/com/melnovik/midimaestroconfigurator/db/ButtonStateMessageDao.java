/*
 * Contract for saving, updating, deleting and querying the messages attached to button states, by
 * row id, button state id or message id. Some reads return data-layer views instead of entities.
 */
package com.melnovik.midimaestroconfigurator.db;

import com.melnovik.midimaestroconfigurator.data.DataButtonMessageItem;
import com.melnovik.midimaestroconfigurator.data.DataCustomMessage;

import java.util.List;

public interface ButtonStateMessageDao {
    long insert(ButtonStateMessageEntity buttonStateMessage);
    void delete(ButtonStateMessageEntity buttonStateMessageEntity);
    void update(ButtonStateMessageEntity buttonStateMessage);
    List<ButtonStateMessageEntity> findById(long id);
    List<DataButtonMessageItem> findByButtonStateId(long buttonStateId);
    List<ButtonStateMessageEntity> findByMessageId(long messageId);

    List<DataCustomMessage> findAllMessageByButtonStateId(long buttonStateId);
}
