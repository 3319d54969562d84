/*
 * Declares the Room database over seven entity tables and hands out one shared instance through
 * getInstance, with an abstract accessor per DAO that the Room implementation class fills in. When
 * the database file is first created, a callback queues the expression pedal default rows onto the
 * transaction executor.
 */
package com.melnovik.midimaestroconfigurator.db;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

@Database(entities = {AppConfigEntity.class, ConfigurationEntity.class, ButtonEntity.class,
        ButtonStateEntity.class, ButtonStateMessageEntity.class, MessageEntity.class,
        MessagePedalEntity.class}, version = 1, exportSchema = false)
public abstract class ConfiguratorRoomDatabase extends RoomDatabase {
    // Assigned only inside the synchronized getInstance. The onCreate callback also reads it,
    // which works because Room opens the file on first use, after build() has returned and the
    // field holds the database.
    private static ConfiguratorRoomDatabase instance;

    public abstract AppConfigDao getAppConfigDao();

    public abstract ButtonDao getButtonDao();

    public abstract ButtonStateDao getButtonStateDao();

    public abstract ButtonStateMessageDao getButtonStateMessageDao();

    public abstract ConfigurationDao getConfigurationDao();

    public abstract MessageDao getMessageDao();

    public abstract MessagePedalDao getMessagePedalDao();

    /**
     * One database for the whole app, built on the application context. A new database gets the
     * expression pedal's default rows.
     */
    public static synchronized ConfiguratorRoomDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(),
                    ConfiguratorRoomDatabase.class, "configurator_database")
                    .addCallback(new Callback() {
                        @Override
                        public void onCreate(@NonNull SupportSQLiteDatabase db) {
                            instance.getTransactionExecutor().execute(
                                    () -> MessagePedalEntity.Companion.setDefaults(instance, false));
                        }
                    }).build();
        }
        return instance;
    }
}
