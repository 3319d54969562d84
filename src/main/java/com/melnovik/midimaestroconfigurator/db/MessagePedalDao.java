package com.melnovik.midimaestroconfigurator.db;

public interface MessagePedalDao {
    long insert(MessagePedalEntity entity);

    void update(MessagePedalEntity entity);

    MessagePedalEntity findById(long id);

    /**
     * Returns the first row stored with this type, or null.
     */
    MessagePedalEntity getMessage(TYPE type);

    /**
     * menuValue is the pedal settings spinner position: 0 for the current types, 1 for the
     * position types.
     */
    enum TYPE {
        CURRENT(0),
        DEFAULT_CURRENT(0),
        POSITION(1),
        DEFAULT_POSITION(1);

        public final int menuValue;

        TYPE(int menuValue) {
            this.menuValue = menuValue;
        }
    }
}
