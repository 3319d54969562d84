/*
 * Implements MessageDao over the Message and ButtonStateMessage tables. Writes go through Room's
 * insertion, update and deletion adapters or a shared insert statement, each inside its own
 * transaction, and message columns are bound through __bindMessage in one fixed order. Reads
 * acquire a pooled RoomSQLiteQuery, bind its arguments and run it with DBUtil.query, then close
 * the cursor and release the query in finally. Message rows become objects through __readMessage,
 * except in findAllByIds, which reads only the id column. findOnlineByButtonStateId reuses that
 * mapper on a join, filling MessageOnline and adding the link's channel and trigger setting.
 */
package com.melnovik.midimaestroconfigurator.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melnovik.midimaestroconfigurator.data.MessageOnline;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Access to Message rows. Every read maps the row through __readMessage.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageDao_Impl implements MessageDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MessageEntity> __insertionAdapterOfMessageEntity;

  private final EntityDeletionOrUpdateAdapter<MessageEntity> __deletionAdapterOfMessageEntity;

  private final EntityDeletionOrUpdateAdapter<MessageEntity> __updateAdapterOfMessageEntity;

  // The statement is compiled once and reused. addToButtonState releases it after each use so the
  // next call can acquire it.
  private final SharedSQLiteStatement __preparedStmtOfAddToButtonState;

  public MessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMessageEntity = new EntityInsertionAdapter<MessageEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next AUTOINCREMENT key.
        // An entity with id 0 is stored under a fresh id, while id 7 is inserted as 7. If 7
        // already exists, OR ABORT fails with a constraint error and the insert transaction rolls
        // back.
        return "INSERT OR ABORT INTO `Message` (`description`,`statusByte`,`pitchValue`,`velocityValue`,`protected`,`device`,`uid`,`id`,`name`,`documentId`,`uploaderId`) VALUES (?,?,?,?,?,?,?,nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageEntity value) {
        __bindMessage(stmt, value);
      }
    };
    this.__deletionAdapterOfMessageEntity = new EntityDeletionOrUpdateAdapter<MessageEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Message` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfMessageEntity = new EntityDeletionOrUpdateAdapter<MessageEntity>(__db) {
      @Override
      public String createQuery() {
        // The SET list binds positions 1 to 11 in the same order as the insert, so __bindMessage
        // serves both statements. Position 12 is the WHERE id.
        return "UPDATE OR ABORT `Message` SET `description` = ?,`statusByte` = ?,`pitchValue` = ?,`velocityValue` = ?,`protected` = ?,`device` = ?,`uid` = ?,`id` = ?,`name` = ?,`documentId` = ?,`uploaderId` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MessageEntity value) {
        __bindMessage(stmt, value);
        stmt.bindLong(12, value.getId());
      }
    };
    this.__preparedStmtOfAddToButtonState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "Insert into ButtonStateMessage (messageId, buttonStateId, channel, triggerConfiguration, position) values (?, ?, ?, ?, ?)";
      }
    };
  }

  private static void __bindString(SupportSQLiteProgram stmt, int index, String value) {
    // A null string is bound as SQL NULL rather than passed to bindString.
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  // The positions follow the column order of both the INSERT and the UPDATE statements. Changing
  // either statement's column list means changing these indexes too.
  private static void __bindMessage(SupportSQLiteStatement stmt, MessageEntity value) {
    __bindString(stmt, 1, value.getDescription());
    stmt.bindLong(2, value.getStatusByte());
    stmt.bindLong(3, value.getPitchValue());
    stmt.bindLong(4, value.getVelocityValue());
    stmt.bindLong(5, value.getProtected());
    __bindString(stmt, 6, value.getDevice());
    __bindString(stmt, 7, value.getUid());
    stmt.bindLong(8, value.getId());
    __bindString(stmt, 9, value.getName());
    __bindString(stmt, 10, value.getDocumentId());
    __bindString(stmt, 11, value.getUploaderId());
  }

  // Columns are looked up by name, so the mapper works for Select * and for the joined m.* query
  // alike. getColumnIndexOrThrow throws if a column is missing from the result. Because the method
  // is generic, it can fill and return a MessageOnline as well as a plain MessageEntity.
  private static <T extends MessageEntity> T __readMessage(Cursor _cursor, T _item) {
    _item.setDescription(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "description")));
    _item.setStatusByte(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "statusByte")));
    _item.setPitchValue(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "pitchValue")));
    _item.setVelocityValue(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "velocityValue")));
    _item.setProtected(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "protected")));
    _item.setDevice(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "device")));
    _item.setUid(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "uid")));
    _item.setId(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "id")));
    _item.setName(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "name")));
    _item.setDocumentId(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "documentId")));
    _item.setUploaderId(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "uploaderId")));
    return _item;
  }

  @Override
  public long insert(final MessageEntity message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId yields the new row id, which is the assigned key when the id was bound
      // as 0. If it throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // insert back.
      final long _result = __insertionAdapterOfMessageEntity.insertAndReturnId(message);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final MessageEntity message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle matches on the entity's id. An id with no row changes nothing and raises no error.
      __updateAdapterOfMessageEntity.handle(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final MessageEntity message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfMessageEntity.handle(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  private MessageEntity __queryOne(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // When several rows match, only the first is returned. No matching row gives null.
      return _cursor.moveToFirst() ? __readMessage(_cursor, new MessageEntity()) : null;
    } finally {
      _cursor.close();
      // release returns the query to Room's pool, so it must not be used after this.
      _statement.release();
    }
  }

  private List<MessageEntity> __queryList(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // No matching rows give an empty list, never null.
      final List<MessageEntity> _result = new ArrayList<MessageEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__readMessage(_cursor, new MessageEntity()));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MessageEntity findById(final long id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("Select * from Message where id = ?", 1);
    _statement.bindLong(1, id);
    return __queryOne(_statement);
  }

  @Override
  public List<MessageEntity> all() {
    return __queryList(RoomSQLiteQuery.acquire("Select * from Message", 0));
  }

  @Override
  public List<MessageEntity> findAllPedalData() {
    return __queryList(RoomSQLiteQuery.acquire("Select * from Message where velocityValue = -1", 0));
  }

  private MessageEntity __findOne(final String _sql, final String name, final String device,
      final int statusByte, final int pitchValue, final int velocityValue) {
    // The binding order has to follow the placeholder order shared by both lookup queries: name,
    // device, statusByte, pitchValue, velocityValue. A null name or device is bound as NULL, and
    // name = NULL is never true in SQL, so such a lookup returns null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    __bindString(_statement, 1, name);
    __bindString(_statement, 2, device);
    _statement.bindLong(3, statusByte);
    _statement.bindLong(4, pitchValue);
    _statement.bindLong(5, velocityValue);
    return __queryOne(_statement);
  }

  @Override
  public MessageEntity findOneMessage(final String name, final String device,
      final int statusByte, final int pitchValue, final int velocityValue) {
    return __findOne("Select * from Message where name = ? and device = ? and statusByte = ? and pitchValue = ? and velocityValue = ?",
        name, device, statusByte, pitchValue, velocityValue);
  }

  // Example: a stored statusByte of 0xB1 (177) and an argument of 0xB4 (180) both mask to 176 with
  // 240, so they match. 0xC1 masks to 192 and does not match.
  @Override
  public MessageEntity findOneMessageIgnoreChannel(final String name, final String device,
      final int statusByte, final int pitchValue, final int velocityValue) {
    // Only the high nibble of statusByte (the command) is compared.
    return __findOne("Select * from Message where name = ? and device = ? and (statusByte & 240) = (? & 240) and pitchValue = ? and velocityValue = ?",
        name, device, statusByte, pitchValue, velocityValue);
  }

  @Override
  public List<Long> findAllByIds(final List<Long> ids) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("Select id from Message where id in (");
    final int _inputSize = ids.size();
    // One placeholder is appended per id, so a list of three ids builds in (?,?,?) and binds them
    // at positions 1 to 3.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize);
    int _argIndex = 1;
    for (Long _item : ids) {
      // Each Long is unboxed for bindLong, so a null element throws a NullPointerException before
      // the query runs.
      _statement.bindLong(_argIndex++, _item);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Only id is selected, hence column 0. Duplicate input ids come back once each, and with
        // no ORDER BY the order is not promised.
        _result.add(_cursor.getLong(0));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MessageOnline> findOnlineByButtonStateId(final long buttonStateId) {
    // The join keeps only links whose messageId has a Message row, sorted by ascending position.
    // The selected id and name belong to the message, because only channel and
    // triggerConfiguration are taken from ButtonStateMessage.
    final String _sql = "Select m.*, bsm.channel, bsm.triggerConfiguration from ButtonStateMessage bsm, Message m where bsm.messageId = m.id and bsm.buttonStateId = ? order by bsm.position";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, buttonStateId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The indexes of the two link columns are found once, before the loop, and reused for every
      // row.
      final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
      final int _cursorIndexOfTriggerConfiguration = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerConfiguration");
      final List<MessageOnline> _result = new ArrayList<MessageOnline>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MessageOnline _item = __readMessage(_cursor, new MessageOnline());
        _item.setChannel(_cursor.getInt(_cursorIndexOfChannel));
        _item.setTriggerConfiguration(_cursor.getInt(_cursorIndexOfTriggerConfiguration));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void addToButtonState(final long messageId, final long buttonStateId, final int channel,
      final int triggerConfiguration, final int position) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired and bound before the transaction starts, and it is released
    // in finally even when the insert fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfAddToButtonState.acquire();
    _stmt.bindLong(1, messageId);
    _stmt.bindLong(2, buttonStateId);
    _stmt.bindLong(3, channel);
    _stmt.bindLong(4, triggerConfiguration);
    _stmt.bindLong(5, position);
    __db.beginTransaction();
    try {
      // No duplicate check is made. Calling twice with the same arguments stores two links, and
      // findOnlineByButtonStateId then lists the message twice.
      _stmt.executeInsert();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfAddToButtonState.release(_stmt);
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    // All the columns are plain strings and numbers, so no type converters are needed.
    return Collections.emptyList();
  }
}
