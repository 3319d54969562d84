/*
 * Persists buttons and their states in a Room database and reads buttons back by configuration, by
 * page or by id. Each write method follows one pattern: begin a transaction on the shared handle,
 * run a prebuilt statement adapter, mark success, then end the transaction, so a statement that
 * throws leaves nothing committed. Each read method acquires a pooled query, binds its arguments
 * and maps every cursor row field by field onto a new ButtonEntity. It then closes the cursor
 * before returning the query to the pool. All calls run synchronously on the caller's thread.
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class ButtonDao_Impl implements ButtonDao {
  private final RoomDatabase __db;

  // Insert statement for the Button table. It uses OR ABORT, so a constraint violation throws
  // instead of replacing an existing row.
  private final EntityInsertionAdapter<ButtonEntity> __insertionAdapterOfButtonEntity;

  // Within this class it is used only by insertButtonWithButtonState, so a button and its state
  // are written through the same handle and in the same transaction.
  private final EntityInsertionAdapter<ButtonStateEntity> __insertionAdapterOfButtonStateEntity;

  // Update statement keyed on id. The id is bound both as a column value and as the WHERE
  // argument, so an update never changes a button's id.
  private final EntityDeletionOrUpdateAdapter<ButtonEntity> __updateAdapterOfButtonEntity;

  public ButtonDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfButtonEntity = new EntityInsertionAdapter<ButtonEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL. If id is an integer primary key, SQLite then assigns
        // the next rowid, so a new entity with id 0 gets a fresh key, while a nonzero id is
        // inserted exactly as given.
        return "INSERT OR ABORT INTO `Button` (`id`,`pageNumber`,`position`,`redirection`,`configurationId`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ButtonEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getPageNumber());
        stmt.bindLong(3, value.getPosition());
        stmt.bindLong(4, value.getRedirection());
        stmt.bindLong(5, value.getConfigurationId());
      }
    };
    this.__insertionAdapterOfButtonStateEntity = new EntityInsertionAdapter<ButtonStateEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `ButtonState` (`id`,`topLineText`,`bottomLineText`,`stateNumber`,`buttonId`) VALUES (nullif(?, 0),?,?,?,?)";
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
      }
    };
    this.__updateAdapterOfButtonEntity = new EntityDeletionOrUpdateAdapter<ButtonEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `Button` SET `id` = ?,`pageNumber` = ?,`position` = ?,`redirection` = ?,`configurationId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ButtonEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getPageNumber());
        stmt.bindLong(3, value.getPosition());
        stmt.bindLong(4, value.getRedirection());
        stmt.bindLong(5, value.getConfigurationId());
        // Parameter 6 repeats the id for the WHERE clause. An entity whose id matches no row
        // updates nothing and raises no error.
        stmt.bindLong(6, value.getId());
      }
    };
  }

  @Override
  public long insert(final ButtonEntity button) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the inserted row. The caller needs this value, because the id of the
      // entity passed in is not updated here.
      final long _result = __insertionAdapterOfButtonEntity.insertAndReturnId(button);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertButtonWithButtonState(final ButtonEntity button,
      final ButtonStateEntity buttonState) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Both inserts share one transaction, so if the state insert throws, the button row is
      // rolled back too. The button's new id is discarded, so buttonState must already carry the
      // intended buttonId.
      __insertionAdapterOfButtonEntity.insert(button);
      __insertionAdapterOfButtonStateEntity.insert(buttonState);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ButtonEntity button) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The update runs inside its own transaction, so an abort on a constraint leaves the stored
      // row unchanged.
      __updateAdapterOfButtonEntity.handle(button);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ButtonEntity> findButtonsByConfigurationId(final long configurationId) {
    // Returns every button of the configuration across all pages, ordered by position only.
    // Buttons on different pages with equal positions come back in an order that SQL does not fix.
    final String _sql = "Select * from Button where configurationId = ? order by position";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, configurationId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name rather than by index, so the mapping does not depend on the
      // column order of SELECT *. A missing column throws IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPageNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "pageNumber");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfRedirection = CursorUtil.getColumnIndexOrThrow(_cursor, "redirection");
      final int _cursorIndexOfConfigurationId = CursorUtil.getColumnIndexOrThrow(_cursor, "configurationId");
      // The list is sized from the row count up front. An empty result gives an empty list, never
      // null.
      final List<ButtonEntity> _result = new ArrayList<ButtonEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ButtonEntity _item;
        // A fresh entity is created for each row, so no two list elements share state.
        _item = new ButtonEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpPageNumber;
        _tmpPageNumber = _cursor.getInt(_cursorIndexOfPageNumber);
        _item.setPageNumber(_tmpPageNumber);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        _item.setPosition(_tmpPosition);
        final int _tmpRedirection;
        _tmpRedirection = _cursor.getInt(_cursorIndexOfRedirection);
        _item.setRedirection(_tmpRedirection);
        final long _tmpConfigurationId;
        _tmpConfigurationId = _cursor.getLong(_cursorIndexOfConfigurationId);
        _item.setConfigurationId(_tmpConfigurationId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released back to the pool, and both steps run
      // even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ButtonEntity> findButtonsByConfigurationIdAndPageNumber(final long configurationId,
      final int pageNumber) {
    // Narrows the result to one page of one configuration. For example, configuration 3 and page 2
    // bind 3 to the first placeholder and 2 to the second, returning that page's buttons ordered
    // by position.
    final String _sql = "select * from Button where configurationId = ? and pageNumber = ? order by position";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, configurationId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, pageNumber);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPageNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "pageNumber");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfRedirection = CursorUtil.getColumnIndexOrThrow(_cursor, "redirection");
      final int _cursorIndexOfConfigurationId = CursorUtil.getColumnIndexOrThrow(_cursor, "configurationId");
      final List<ButtonEntity> _result = new ArrayList<ButtonEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ButtonEntity _item;
        _item = new ButtonEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpPageNumber;
        _tmpPageNumber = _cursor.getInt(_cursorIndexOfPageNumber);
        _item.setPageNumber(_tmpPageNumber);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        _item.setPosition(_tmpPosition);
        final int _tmpRedirection;
        _tmpRedirection = _cursor.getInt(_cursorIndexOfRedirection);
        _item.setRedirection(_tmpRedirection);
        final long _tmpConfigurationId;
        _tmpConfigurationId = _cursor.getLong(_cursorIndexOfConfigurationId);
        _item.setConfigurationId(_tmpConfigurationId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public ButtonEntity findById(final long id) {
    final String _sql = "select * from Button where id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPageNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "pageNumber");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfRedirection = CursorUtil.getColumnIndexOrThrow(_cursor, "redirection");
      final int _cursorIndexOfConfigurationId = CursorUtil.getColumnIndexOrThrow(_cursor, "configurationId");
      final ButtonEntity _result;
      // Only the first row is mapped, and null is returned when no button has that id.
      if(_cursor.moveToFirst()) {
        _result = new ButtonEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final int _tmpPageNumber;
        _tmpPageNumber = _cursor.getInt(_cursorIndexOfPageNumber);
        _result.setPageNumber(_tmpPageNumber);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        _result.setPosition(_tmpPosition);
        final int _tmpRedirection;
        _tmpRedirection = _cursor.getInt(_cursorIndexOfRedirection);
        _result.setRedirection(_tmpRedirection);
        final long _tmpConfigurationId;
        _tmpConfigurationId = _cursor.getLong(_cursorIndexOfConfigurationId);
        _result.setConfigurationId(_tmpConfigurationId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, because every Button column maps directly to a long or an
    // int.
    return Collections.emptyList();
  }
}
