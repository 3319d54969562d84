/*
 * Contract for storing and reading application settings as name-value string pairs.
 */
package com.melnovik.midimaestroconfigurator.db;

public interface AppConfigDao {
    long insert(AppConfigEntity appConfig);

    String findByKey(String name);
}
