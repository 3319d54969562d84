/*
 * Contract for storing, updating and reading the buttons of a configuration, including adding a
 * button together with its state in one call.
 */
package com.melnovik.midimaestroconfigurator.db;

import java.util.List;

public interface ButtonDao {
    long insert(ButtonEntity button);

    public void insertButtonWithButtonState(ButtonEntity button, ButtonStateEntity buttonState);

    void update(ButtonEntity button);

    List<ButtonEntity> findButtonsByConfigurationId(long configurationId);

    List<ButtonEntity> findButtonsByConfigurationIdAndPageNumber(long configurationId, int pageNumber);

    ButtonEntity findById(long id);
}
