/*
 * Stores and reads button states in a Room database; each state is tied to a button by buttonId
 * and labelled with a stateNumber. Insert and update each run one prebuilt statement adapter
 * inside their own transaction on the shared handle, committing only if the statement completes.
 * The two finders differ only in the stateNumber they match and the direction in which they sort
 * by id. Each finder maps at most one row into a new ButtonStateEntity and returns null when
 * nothing matches. Nullable text columns stay null both when they are bound and when they are
 * read.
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class ButtonStateDao_Impl implements ButtonStateDao {
  private final RoomDatabase __db;

  // OR ABORT insert: a constraint violation throws rather than replacing a row, and the enclosing
  // transaction is rolled back.
  private final EntityInsertionAdapter<ButtonStateEntity> __insertionAdapterOfButtonStateEntity;

  private final EntityDeletionOrUpdateAdapter<ButtonStateEntity> __updateAdapterOfButtonStateEntity;

  public ButtonStateDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfButtonStateEntity = new EntityInsertionAdapter<ButtonStateEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, which lets SQLite assign the key when id is an
        // integer primary key. Any other id is written as given.
        return "INSERT OR ABORT INTO `ButtonState` (`id`,`topLineText`,`bottomLineText`,`stateNumber`,`buttonId`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ButtonStateEntity value) {
        stmt.bindLong(1, value.getId());
        // Null texts are bound as SQL NULL rather than as an empty string, and the finders read
        // them back as null.
        if (value.getTopLineText() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTopLineText());
        }
        if (value.getBottomLineText() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBottomLineText());
        }
        stmt.bindLong(4, value.getStateNumber());
        stmt.bindLong(5, value.getButtonId());
      }
    };
    // Update keyed on id. The same id is bound to both SET and WHERE, so a state keeps its id and
    // only the other columns change.
    this.__updateAdapterOfButtonStateEntity = new EntityDeletionOrUpdateAdapter<ButtonStateEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `ButtonState` SET `id` = ?,`topLineText` = ?,`bottomLineText` = ?,`stateNumber` = ?,`buttonId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ButtonStateEntity value) {
        stmt.bindLong(1, value.getId());
        if (value.getTopLineText() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTopLineText());
        }
        if (value.getBottomLineText() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBottomLineText());
        }
        stmt.bindLong(4, value.getStateNumber());
        stmt.bindLong(5, value.getButtonId());
        // An id that matches no row makes the update a silent no-op.
        stmt.bindLong(6, value.getId());
      }
    };
  }

  @Override
  public long insert(final ButtonStateEntity buttonStateEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new rowid; the entity passed in keeps whatever id it already had.
      final long _result = __insertionAdapterOfButtonStateEntity.insertAndReturnId(buttonStateEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ButtonStateEntity buttonState) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfButtonStateEntity.handle(buttonState);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ButtonStateEntity findFirstByButtonId(final long buttonId) {
    // Among several rows with stateNumber 1 for the button, ascending order picks the lowest id.
    // For example, ids 3 and 7 give the row with id 3.
    final String _sql = "Select * from ButtonState where buttonId = ? and stateNumber = 1 order by id asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, buttonId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are resolved by name, so the mapping does not depend on the column order of
      // SELECT *. A missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTopLineText = CursorUtil.getColumnIndexOrThrow(_cursor, "topLineText");
      final int _cursorIndexOfBottomLineText = CursorUtil.getColumnIndexOrThrow(_cursor, "bottomLineText");
      final int _cursorIndexOfStateNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "stateNumber");
      final int _cursorIndexOfButtonId = CursorUtil.getColumnIndexOrThrow(_cursor, "buttonId");
      final ButtonStateEntity _result;
      // Only the first row is read, and any further matches are ignored.
      if(_cursor.moveToFirst()) {
        _result = new ButtonStateEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpTopLineText;
        if (_cursor.isNull(_cursorIndexOfTopLineText)) {
          _tmpTopLineText = null;
        } else {
          _tmpTopLineText = _cursor.getString(_cursorIndexOfTopLineText);
        }
        _result.setTopLineText(_tmpTopLineText);
        final String _tmpBottomLineText;
        if (_cursor.isNull(_cursorIndexOfBottomLineText)) {
          _tmpBottomLineText = null;
        } else {
          _tmpBottomLineText = _cursor.getString(_cursorIndexOfBottomLineText);
        }
        _result.setBottomLineText(_tmpBottomLineText);
        final int _tmpStateNumber;
        _tmpStateNumber = _cursor.getInt(_cursorIndexOfStateNumber);
        _result.setStateNumber(_tmpStateNumber);
        final long _tmpButtonId;
        _tmpButtonId = _cursor.getLong(_cursorIndexOfButtonId);
        _result.setButtonId(_tmpButtonId);
      } else {
        // A button with no state of that number, including an unknown buttonId, gives null rather
        // than an exception.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ButtonStateEntity findSecondByButtonId(final long buttonId) {
    // Sorts in descending order, the opposite of findFirstByButtonId, so among duplicates the
    // highest id wins. For example, rows with stateNumber 2 and ids 5 and 9 give the row with id
    // 9.
    final String _sql = "Select * from ButtonState where buttonId = ? and stateNumber = 2 order by id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, buttonId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTopLineText = CursorUtil.getColumnIndexOrThrow(_cursor, "topLineText");
      final int _cursorIndexOfBottomLineText = CursorUtil.getColumnIndexOrThrow(_cursor, "bottomLineText");
      final int _cursorIndexOfStateNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "stateNumber");
      final int _cursorIndexOfButtonId = CursorUtil.getColumnIndexOrThrow(_cursor, "buttonId");
      final ButtonStateEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new ButtonStateEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpTopLineText;
        if (_cursor.isNull(_cursorIndexOfTopLineText)) {
          _tmpTopLineText = null;
        } else {
          _tmpTopLineText = _cursor.getString(_cursorIndexOfTopLineText);
        }
        _result.setTopLineText(_tmpTopLineText);
        final String _tmpBottomLineText;
        if (_cursor.isNull(_cursorIndexOfBottomLineText)) {
          _tmpBottomLineText = null;
        } else {
          _tmpBottomLineText = _cursor.getString(_cursorIndexOfBottomLineText);
        }
        _result.setBottomLineText(_tmpBottomLineText);
        final int _tmpStateNumber;
        _tmpStateNumber = _cursor.getInt(_cursorIndexOfStateNumber);
        _result.setStateNumber(_tmpStateNumber);
        final long _tmpButtonId;
        _tmpButtonId = _cursor.getLong(_cursorIndexOfButtonId);
        _result.setButtonId(_tmpButtonId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor closes before the pooled query is released, and both steps happen even if
      // reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are required, because every ButtonState column is a long, an int or a
    // string.
    return Collections.emptyList();
  }
}
