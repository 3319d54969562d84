/*
 * Maps rows of the MessagePedal table to and from MessagePedalEntity objects through Room. The
 * constructor builds two statement adapters that bind an entity's eight fields by position, and
 * insert and update each run one of them inside their own transaction. The lookups findById and
 * getMessage run a one-parameter SELECT, resolve column indexes by name, and copy the first row
 * into a new entity, or return null when no row matches. getMessage turns its enum argument into
 * the text stored in the type column via typeToString.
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

import java.util.Collections;
import java.util.List;

public final class MessagePedalDao_Impl implements MessagePedalDao {
  /**
   * Shared by both adapters and every method; each method starts and finishes its own work on it,
   * so no state carries over between calls.
   */
  private final RoomDatabase db;

  /**
   * Prepares the INSERT and reuses it; bind() must set the placeholders in the same column order
   * as the list in createQuery.
   */
  private final EntityInsertionAdapter<MessagePedalEntity> insertionAdapterOfMessagePedalEntity;

  /**
   * Its query sets every column, including id, from the entity and matches the row by that same
   * id, so an update rewrites only the row whose key equals the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<MessagePedalEntity> updateAdapterOfMessagePedalEntity;

  public MessagePedalDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapterOfMessagePedalEntity = new EntityInsertionAdapter<MessagePedalEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity whose id was never set is inserted
        // without a literal key of 0; any other id is written as given, and OR ABORT fails the
        // statement on a constraint conflict.
        return "INSERT OR ABORT INTO `MessagePedal` (`id`,`type`,`channelUp`,`valueUp`,`commandUp`,`channelDown`,`valueDown`,`commandDown`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessagePedalEntity value) {
        stmt.bindLong(1, value.getId());
        // type is the only field checked for null before binding; the remaining fields are bound
        // with bindLong and no null check.
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        stmt.bindLong(3, value.getChannelUp());
        stmt.bindLong(4, value.getValueUp());
        stmt.bindLong(5, value.getCommandUp());
        stmt.bindLong(6, value.getChannelDown());
        stmt.bindLong(7, value.getValueDown());
        stmt.bindLong(8, value.getCommandDown());
      }
    };
    this.updateAdapterOfMessagePedalEntity = new EntityDeletionOrUpdateAdapter<MessagePedalEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `MessagePedal` SET `id` = ?,`type` = ?,`channelUp` = ?,`valueUp` = ?,`commandUp` = ?,`channelDown` = ?,`valueDown` = ?,`commandDown` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessagePedalEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getType() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getType());
        }
        stmt.bindLong(3, value.getChannelUp());
        stmt.bindLong(4, value.getValueUp());
        stmt.bindLong(5, value.getCommandUp());
        stmt.bindLong(6, value.getChannelDown());
        stmt.bindLong(7, value.getValueDown());
        stmt.bindLong(8, value.getCommandDown());
        // Parameter 9 feeds the WHERE clause; with id 7 the statement rewrites only the row whose
        // id is 7, and if none exists nothing changes and no error is raised.
        stmt.bindLong(9, value.getId());
      }
    };
  }

  @Override
  public long insert(final MessagePedalEntity entity) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // insertAndReturnId returns the rowid of the newly inserted row, which callers can use to
      // learn the key chosen for an id of 0.
      final long _result = this.insertionAdapterOfMessagePedalEntity.insertAndReturnId(entity);
      // Without this call the endTransaction in finally rolls the insert back, which is what
      // happens when insertAndReturnId throws.
      this.db.setTransactionSuccessful();
      return _result;
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public void update(final MessagePedalEntity entity) {
    this.db.assertNotSuspendingTransaction();
    this.db.beginTransaction();
    try {
      // handle() runs the bound UPDATE; the count of changed rows is discarded here, so callers
      // cannot tell a missing row from a successful update.
      this.updateAdapterOfMessagePedalEntity.handle(entity);
      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  @Override
  public MessagePedalEntity findById(final long id) {
    // The id is bound as a parameter rather than concatenated; the statement taken by acquire must
    // be handed back by release in finally.
    final String _sql = "Select * from MessagePedal where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Indexes are looked up by name so the mapping does not depend on the column order SELECT *
      // returns; a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfChannelUp = CursorUtil.getColumnIndexOrThrow(_cursor, "channelUp");
      final int _cursorIndexOfValueUp = CursorUtil.getColumnIndexOrThrow(_cursor, "valueUp");
      final int _cursorIndexOfCommandUp = CursorUtil.getColumnIndexOrThrow(_cursor, "commandUp");
      final int _cursorIndexOfChannelDown = CursorUtil.getColumnIndexOrThrow(_cursor, "channelDown");
      final int _cursorIndexOfValueDown = CursorUtil.getColumnIndexOrThrow(_cursor, "valueDown");
      final int _cursorIndexOfCommandDown = CursorUtil.getColumnIndexOrThrow(_cursor, "commandDown");
      final MessagePedalEntity _result;
      // Only the first row is read; an empty result yields null rather than an exception.
      if (_cursor.moveToFirst()) {
        _result = new MessagePedalEntity();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        final String _tmpType;
        // type is the only column checked for NULL; the numeric columns are read with getInt
        // directly.
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
        _result.setChannelUp(_cursor.getInt(_cursorIndexOfChannelUp));
        _result.setValueUp(_cursor.getInt(_cursorIndexOfValueUp));
        _result.setCommandUp(_cursor.getInt(_cursorIndexOfCommandUp));
        _result.setChannelDown(_cursor.getInt(_cursorIndexOfChannelDown));
        _result.setValueDown(_cursor.getInt(_cursorIndexOfValueDown));
        _result.setCommandDown(_cursor.getInt(_cursorIndexOfCommandDown));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MessagePedalEntity getMessage(final MessagePedalDao.TYPE type) {
    final String _sql = "select * from messagepedal where type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null type binds NULL, and since SQL's "type = NULL" is never true, the query then matches
    // no row and the method returns null.
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      // The enum is matched by its constant name, e.g. TYPE.POSITION is compared against the text
      // "POSITION".
      _statement.bindString(_argIndex, typeToString(type));
    }
    this.db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfChannelUp = CursorUtil.getColumnIndexOrThrow(_cursor, "channelUp");
      final int _cursorIndexOfValueUp = CursorUtil.getColumnIndexOrThrow(_cursor, "valueUp");
      final int _cursorIndexOfCommandUp = CursorUtil.getColumnIndexOrThrow(_cursor, "commandUp");
      final int _cursorIndexOfChannelDown = CursorUtil.getColumnIndexOrThrow(_cursor, "channelDown");
      final int _cursorIndexOfValueDown = CursorUtil.getColumnIndexOrThrow(_cursor, "valueDown");
      final int _cursorIndexOfCommandDown = CursorUtil.getColumnIndexOrThrow(_cursor, "commandDown");
      final MessagePedalEntity _result;
      // If several rows share a type, only the first the cursor yields is used, and without ORDER
      // BY which one that is is not fixed.
      if (_cursor.moveToFirst()) {
        _result = new MessagePedalEntity();
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
        _result.setChannelUp(_cursor.getInt(_cursorIndexOfChannelUp));
        _result.setValueUp(_cursor.getInt(_cursorIndexOfValueUp));
        _result.setCommandUp(_cursor.getInt(_cursorIndexOfCommandUp));
        _result.setChannelDown(_cursor.getInt(_cursorIndexOfChannelDown));
        _result.setValueDown(_cursor.getInt(_cursorIndexOfValueDown));
        _result.setCommandDown(_cursor.getInt(_cursorIndexOfCommandDown));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Empty because the TYPE enum argument is converted here by typeToString, so no converter class
   * is required.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Maps each of the four TYPE constants to its own name; null yields null, though getMessage
   * already handles null before calling.
   */
  private String typeToString(final MessagePedalDao.TYPE _value) {
    if (_value == null) {
      return null;
    }
    switch (_value) {
      case CURRENT: return "CURRENT";
      case DEFAULT_CURRENT: return "DEFAULT_CURRENT";
      case POSITION: return "POSITION";
      case DEFAULT_POSITION: return "DEFAULT_POSITION";
      // A TYPE constant outside the four listed cases throws IllegalArgumentException instead of
      // binding an unrecognised string.
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }
}
