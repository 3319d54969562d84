/*
 * Contract for storing and updating button states and for fetching a button's first and second
 * states.
 */
package com.melnovik.midimaestroconfigurator.db;

public interface ButtonStateDao {
    long insert(ButtonStateEntity buttonStateEntity);

    void update(ButtonStateEntity buttonState);

    ButtonStateEntity findFirstByButtonId(long buttonId);

    ButtonStateEntity findSecondByButtonId(long buttonId);
}
