/*
 * Implements the database declared in ConfiguratorRoomDatabase. It builds the SQLite open helper,
 * whose callbacks create the schema, switch on foreign keys and forward lifecycle events to the
 * registered callbacks. It also creates each DAO implementation lazily. TABLES drives dropping,
 * clearing and change tracking, so it has to list every table made in createAllTables. The open
 * callback assigns mDatabase before any registered callback runs, so those callbacks already see
 * the open connection.
 */
package com.melnovik.midimaestroconfigurator.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ConfiguratorRoomDatabase_Impl extends ConfiguratorRoomDatabase {
  // A table missing from this list would survive dropAllTables and clearAllTables and would never
  // notify invalidation observers. The order only meets foreign keys in clearAllTables, which
  // defers their checks.
  private static final String[] TABLES = {"AppConfig", "Configuration", "Button", "ButtonState",
      "ButtonStateMessage", "Message", "MessagePedal"};

  // Each DAO field is volatile so that the unlocked null check in its getter sees a fully built
  // DAO published by another thread.
  private volatile AppConfigDao _appConfigDao;

  private volatile ButtonDao _buttonDao;

  private volatile ButtonStateDao _buttonStateDao;

  private volatile ButtonStateMessageDao _buttonStateMessageDao;

  private volatile ConfigurationDao _configurationDao;

  private volatile MessageDao _messageDao;

  private volatile MessagePedalDao _messagePedalDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1 here has to match version = 1 on the @Database annotation. The same
    // identity hash is passed as both the current and the legacy hash, and it is the value
    // createAllTables writes into room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AppConfig` (`name` TEXT NOT NULL, `value` TEXT, PRIMARY KEY(`name`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Configuration` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `documentId` TEXT, `uploaderId` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Button` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `pageNumber` INTEGER NOT NULL, `position` INTEGER NOT NULL, `redirection` INTEGER NOT NULL, `configurationId` INTEGER NOT NULL)");
        // Deleting a Button row deletes its ButtonState rows. ButtonStateMessage and Message
        // declare no foreign keys, so this cascade does not reach their rows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ButtonState` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `topLineText` TEXT, `bottomLineText` TEXT, `stateNumber` INTEGER NOT NULL, `buttonId` INTEGER NOT NULL, FOREIGN KEY(`buttonId`) REFERENCES `Button`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // The index on buttonId lets the cascade and lookups by button find a button's states
        // without scanning the whole table.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_ButtonState_buttonId` ON `ButtonState` (`buttonId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ButtonStateMessage` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `buttonStateId` INTEGER NOT NULL, `messageId` INTEGER NOT NULL, `channel` INTEGER NOT NULL, `triggerConfiguration` INTEGER NOT NULL, `position` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Message` (`description` TEXT, `statusByte` INTEGER NOT NULL, `pitchValue` INTEGER NOT NULL, `velocityValue` INTEGER NOT NULL, `protected` INTEGER NOT NULL, `device` TEXT, `uid` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `documentId` TEXT, `uploaderId` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MessagePedal` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `channelUp` INTEGER NOT NULL, `valueUp` INTEGER NOT NULL, `commandUp` INTEGER NOT NULL, `channelDown` INTEGER NOT NULL, `valueDown` INTEGER NOT NULL, `commandDown` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single identity row, even if createAllTables runs again after
        // the tables are dropped.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b3232c9fca9d4b850e3cefc5f4327949')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops every table named in TABLES, then lets each registered callback react to the
        // destructive migration on the emptied database.
        for (String _table : TABLES) {
          _db.execSQL("DROP TABLE IF EXISTS `" + _table + "`");
        }
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        // This is where ConfiguratorRoomDatabase's callback receives onCreate and queues the pedal
        // defaults. It runs only when the file is first created, not on later opens.
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set first so that the invalidation tracker and the callbacks below work
        // with this connection.
        mDatabase = _db;
        // Needed for ButtonState's cascade on Button deletes.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up the invalidation tracker on this connection before any registered onOpen
        // callback runs.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (RoomDatabase.Callback _callback : mCallbacks) {
            _callback.onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b3232c9fca9d4b850e3cefc5f4327949", "b3232c9fca9d4b850e3cefc5f4327949");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No views or shadow tables are mapped, so observers are tracked by the names in TABLES alone.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), TABLES);
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, since clearing runs deletes, a checkpoint and possibly
    // VACUUM.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Foreign key checks are deferred to commit, so the deletes can run in TABLES order without
      // failing part way. The end state is consistent because every table ends up empty.
      _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
      for (String _table : TABLES) {
        _db.execSQL("DELETE FROM `" + _table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full WAL checkpoint runs after the transaction ends, whether it committed or not, and
      // writes the log back into the main file.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. When a caller already holds an outer transaction,
      // the file is therefore not compacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation asks for.
    // MessageDao_Impl asks for none.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AppConfigDao.class, AppConfigDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ButtonDao.class, ButtonDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ButtonStateDao.class, ButtonStateDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ButtonStateMessageDao.class, ButtonStateMessageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ConfigurationDao.class, ConfigurationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MessageDao.class, MessageDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MessagePedalDao.class, MessagePedalDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs or auto-migrations exist, so this set and the migration list below
    // are empty.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public AppConfigDao getAppConfigDao() {
    // Uses double-checked locking. Once the DAO exists, the fast path skips the lock. Inside the
    // lock the field is checked again, so two threads racing here still end up with one DAO per
    // database.
    if (_appConfigDao != null) {
      return _appConfigDao;
    } else {
      synchronized(this) {
        if(_appConfigDao == null) {
          _appConfigDao = new AppConfigDao_Impl(this);
        }
        return _appConfigDao;
      }
    }
  }

  @Override
  public ButtonDao getButtonDao() {
    if (_buttonDao != null) {
      return _buttonDao;
    } else {
      synchronized(this) {
        if(_buttonDao == null) {
          _buttonDao = new ButtonDao_Impl(this);
        }
        return _buttonDao;
      }
    }
  }

  @Override
  public ButtonStateDao getButtonStateDao() {
    if (_buttonStateDao != null) {
      return _buttonStateDao;
    } else {
      synchronized(this) {
        if(_buttonStateDao == null) {
          _buttonStateDao = new ButtonStateDao_Impl(this);
        }
        return _buttonStateDao;
      }
    }
  }

  @Override
  public ButtonStateMessageDao getButtonStateMessageDao() {
    if (_buttonStateMessageDao != null) {
      return _buttonStateMessageDao;
    } else {
      synchronized(this) {
        if(_buttonStateMessageDao == null) {
          _buttonStateMessageDao = new ButtonStateMessageDao_Impl(this);
        }
        return _buttonStateMessageDao;
      }
    }
  }

  @Override
  public ConfigurationDao getConfigurationDao() {
    if (_configurationDao != null) {
      return _configurationDao;
    } else {
      synchronized(this) {
        if(_configurationDao == null) {
          _configurationDao = new ConfigurationDao_Impl(this);
        }
        return _configurationDao;
      }
    }
  }

  @Override
  public MessageDao getMessageDao() {
    if (_messageDao != null) {
      return _messageDao;
    } else {
      synchronized(this) {
        if(_messageDao == null) {
          _messageDao = new MessageDao_Impl(this);
        }
        return _messageDao;
      }
    }
  }

  @Override
  public MessagePedalDao getMessagePedalDao() {
    if (_messagePedalDao != null) {
      return _messagePedalDao;
    } else {
      synchronized(this) {
        if(_messagePedalDao == null) {
          _messagePedalDao = new MessagePedalDao_Impl(this);
        }
        return _messagePedalDao;
      }
    }
  }
}
