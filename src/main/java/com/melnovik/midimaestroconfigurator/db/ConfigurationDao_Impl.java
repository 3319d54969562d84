/*
 * Implements ConfigurationDao over a RoomDatabase. The constructor builds three statement adapters
 * once, for insert, delete by id and update by id. Insert and update share one binder for the four
 * columns. Every read goes through __query, which maps each cursor row to a new
 * ConfigurationEntity and always closes the cursor and releases the statement. Each write commits
 * only if its adapter call returns without throwing. Each method first asserts that it is not
 * running inside a suspending transaction.
 */
package com.melnovik.midimaestroconfigurator.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Access to Configuration rows. Writes run in their own transaction.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ConfigurationDao_Impl implements ConfigurationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ConfigurationEntity> __insertionAdapterOfConfigurationEntity;

  private final EntityDeletionOrUpdateAdapter<ConfigurationEntity> __deletionAdapterOfConfigurationEntity;

  private final EntityDeletionOrUpdateAdapter<ConfigurationEntity> __updateAdapterOfConfigurationEntity;

  public ConfigurationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConfigurationEntity = new EntityInsertionAdapter<ConfigurationEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite picks a new row id. For example, a
        // new entity with id 0 gets the next free id, which insert returns. A non-zero id is
        // inserted as given, and OR ABORT makes a clash with an existing id fail.
        return "INSERT OR ABORT INTO `Configuration` (`id`,`name`,`documentId`,`uploaderId`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConfigurationEntity value) {
        __bind(stmt, value);
      }
    };
    this.__deletionAdapterOfConfigurationEntity = new EntityDeletionOrUpdateAdapter<ConfigurationEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the entity's id is bound, so its other fields play no part. An id with no row
        // deletes nothing.
        return "DELETE FROM `Configuration` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConfigurationEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfConfigurationEntity = new EntityDeletionOrUpdateAdapter<ConfigurationEntity>(__db) {
      @Override
      public String createQuery() {
        // All four columns are set, and the same id is bound again at position 5 for the WHERE
        // clause, so the id itself does not change.
        return "UPDATE OR ABORT `Configuration` SET `id` = ?,`name` = ?,`documentId` = ?,`uploaderId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConfigurationEntity value) {
        __bind(stmt, value);
        stmt.bindLong(5, value.getId());
      }
    };
  }

  // Positions 1 to 4 follow the column order of the insert and update statements. Null strings are
  // bound with bindNull because bindString does not accept null.
  private static void __bind(SupportSQLiteStatement stmt, ConfigurationEntity value) {
    stmt.bindLong(1, value.getId());
    if (value.getName() == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, value.getName());
    }
    if (value.getDocumentId() == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, value.getDocumentId());
    }
    if (value.getUploaderId() == null) {
      stmt.bindNull(4);
    } else {
      stmt.bindString(4, value.getUploaderId());
    }
  }

  // The statement is released in finally, so callers must not use it after this returns.
  // getColumnIndexOrThrow fails if the query lacks any of the four columns.
  private List<ConfigurationEntity> __query(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "documentId");
      final int _cursorIndexOfUploaderId = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaderId");
      // The list is sized from the cursor's row count, so it does not grow while rows are added.
      final List<ConfigurationEntity> _result = new ArrayList<ConfigurationEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ConfigurationEntity _item = new ConfigurationEntity();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setName(_cursor.getString(_cursorIndexOfName));
        _item.setDocumentId(_cursor.getString(_cursorIndexOfDocumentId));
        _item.setUploaderId(_cursor.getString(_cursorIndexOfUploaderId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ConfigurationEntity findById(final long id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("Select * from Configuration where id = ?", 1);
    _statement.bindLong(1, id);
    final List<ConfigurationEntity> _result = __query(_statement);
    // Returns null when no row has that id.
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public ConfigurationEntity findFirst() {
    // On an empty table, min(id) is NULL and matches no row, so this returns null.
    final List<ConfigurationEntity> _result = __query(RoomSQLiteQuery.acquire("Select * from Configuration where id = (select min(id) from Configuration)", 0));
    return _result.isEmpty() ? null : _result.get(0);
  }

  @Override
  public long count() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("Select count(*) from Configuration", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // count(*) always yields one row, even on an empty table, where it holds 0. The 0 fallback
      // applies only if the cursor has no row at all.
      return _cursor.moveToFirst() ? _cursor.getLong(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ConfigurationEntity> all() {
    // With no ORDER BY, the order of the rows is whatever SQLite returns.
    return __query(RoomSQLiteQuery.acquire("Select * from Configuration", 0));
  }

  @Override
  public long insert(final ConfigurationEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A constraint failure throws before setTransactionSuccessful, so endTransaction rolls the
      // insert back.
      final long _result = __insertionAdapterOfConfigurationEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ConfigurationEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The number of changed rows is ignored, so updating an id that has no row neither changes
      // anything nor fails.
      __updateAdapterOfConfigurationEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ConfigurationEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Deleting an entity whose id matches no row commits an empty transaction.
      __deletionAdapterOfConfigurationEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, because every column is a long or a String.
    return Collections.emptyList();
  }
}
