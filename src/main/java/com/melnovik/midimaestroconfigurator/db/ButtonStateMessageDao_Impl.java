/*
 * Stores and reads rows of the ButtonStateMessage table on a Room database; each row links a
 * button state to a message and carries a channel, a trigger configuration and a position. The
 * constructor builds three statement adapters once, and insert, delete and update each run one of
 * them inside their own transaction on the shared database. Each read binds one id into a pooled
 * query, looks up the columns by name, copies every cursor row into a new object and returns the
 * list sorted by position. Two reads join the Message table: one adds the message name and device
 * to each link row, and the other returns the whole message and the link row as a pair. Every
 * method blocks the calling thread and first asserts that it is not inside a suspending
 * transaction.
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

import com.melnovik.midimaestroconfigurator.data.DataButtonMessageItem;
import com.melnovik.midimaestroconfigurator.data.DataCustomMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ButtonStateMessageDao_Impl implements ButtonStateMessageDao {
  // Shared by all three adapters and every query; its begin and end transaction calls bracket each
  // write.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ButtonStateMessageEntity> __insertionAdapterOfButtonStateMessageEntity;

  private final EntityDeletionOrUpdateAdapter<ButtonStateMessageEntity> __deletionAdapterOfButtonStateMessageEntity;

  private final EntityDeletionOrUpdateAdapter<ButtonStateMessageEntity> __updateAdapterOfButtonStateMessageEntity;

  public ButtonStateMessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfButtonStateMessageEntity = new EntityInsertionAdapter<ButtonStateMessageEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new rowid; a nonzero id is
        // inserted as given, and OR ABORT makes a clash with an existing id fail the statement
        // instead of replacing the row.
        return "INSERT OR ABORT INTO `ButtonStateMessage` (`id`,`buttonStateId`,`messageId`,`channel`,`triggerConfiguration`,`position`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ButtonStateMessageEntity value) {
        // Bind indexes must follow the column order in the query above: 1 id, 2 buttonStateId, 3
        // messageId, 4 channel, 5 triggerConfiguration, 6 position.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getButtonStateId());
        stmt.bindLong(3, value.getMessageId());
        stmt.bindLong(4, value.getChannel());
        stmt.bindLong(5, value.getTriggerConfiguration());
        stmt.bindLong(6, value.getPosition());
      }
    };
    this.__deletionAdapterOfButtonStateMessageEntity = new EntityDeletionOrUpdateAdapter<ButtonStateMessageEntity>(__db) {
      @Override
      public String createQuery() {
        // Matches on the primary key only, so the other fields of the entity play no part; an id
        // with no stored row deletes nothing and raises no error.
        return "DELETE FROM `ButtonStateMessage` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ButtonStateMessageEntity value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfButtonStateMessageEntity = new EntityDeletionOrUpdateAdapter<ButtonStateMessageEntity>(__db) {
      @Override
      public String createQuery() {
        // Every column is rewritten, including id, and the row is found by id; both id
        // placeholders get the same value, so an update never moves a row to another id.
        return "UPDATE OR ABORT `ButtonStateMessage` SET `id` = ?,`buttonStateId` = ?,`messageId` = ?,`channel` = ?,`triggerConfiguration` = ?,`position` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ButtonStateMessageEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getButtonStateId());
        stmt.bindLong(3, value.getMessageId());
        stmt.bindLong(4, value.getChannel());
        stmt.bindLong(5, value.getTriggerConfiguration());
        stmt.bindLong(6, value.getPosition());
        // The seventh placeholder is the WHERE id and must come from the same entity id as
        // placeholder 1.
        stmt.bindLong(7, value.getId());
      }
    };
  }

  @Override
  public long insert(final ButtonStateMessageEntity entity) {
    // Fails fast when called while a suspending transaction is open, because this blocking call
    // would not take part in it.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid that SQLite stored; for an entity with id 0 this is the newly assigned
      // id, otherwise it equals the supplied id.
      long _result = __insertionAdapterOfButtonStateMessageEntity.insertAndReturnId(entity);
      // The success mark must come before endTransaction; if the insert throws, the finally block
      // ends the transaction without the mark and the insert is rolled back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final ButtonStateMessageEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Binds the entity id into the DELETE and runs it within the transaction opened above.
      __deletionAdapterOfButtonStateMessageEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ButtonStateMessageEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the UPDATE bound from the entity; if the id matches no row, nothing changes and no
      // error is raised.
      __updateAdapterOfButtonStateMessageEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ButtonStateMessageEntity> findById(final long id) {
    // The result is a list rather than a single entity; an id that matches nothing gives an empty
    // list, not null.
    final String _sql = "Select * from ButtonStateMessage where id = ? order by position";
    // Takes a statement with one bind slot from Room's pool; it must be handed back with release
    // in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    // The false argument reads the live cursor without copying it into memory first, and null
    // means the query can't be cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved by name once before the loop, so the order of columns in the
      // result set does not matter; a missing column throws at once.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfButtonStateId = CursorUtil.getColumnIndexOrThrow(_cursor, "buttonStateId");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
      final int _cursorIndexOfTriggerConfiguration = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerConfiguration");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      // getCount sets the initial capacity so the list does not grow while rows are added.
      final List<ButtonStateMessageEntity> _result = new ArrayList<ButtonStateMessageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ButtonStateMessageEntity _item;
        _item = new ButtonStateMessageEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpButtonStateId;
        _tmpButtonStateId = _cursor.getLong(_cursorIndexOfButtonStateId);
        _item.setButtonStateId(_tmpButtonStateId);
        final long _tmpMessageId;
        _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
        _item.setMessageId(_tmpMessageId);
        final int _tmpChannel;
        // getInt reads a stored NULL as 0, so a missing channel, trigger configuration or position
        // arrives as 0.
        _tmpChannel = _cursor.getInt(_cursorIndexOfChannel);
        _item.setChannel(_tmpChannel);
        final int _tmpTriggerConfiguration;
        _tmpTriggerConfiguration = _cursor.getInt(_cursorIndexOfTriggerConfiguration);
        _item.setTriggerConfiguration(_tmpTriggerConfiguration);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        _item.setPosition(_tmpPosition);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when mapping throws: the cursor is closed first, then the statement goes back to
      // the pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ButtonStateMessageEntity> findByMessageId(final long messageId) {
    // Finds every link that uses one message, across all button states, ordered by position only.
    final String _sql = "Select * from ButtonStateMessage where messageId = ? order by position";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, messageId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfButtonStateId = CursorUtil.getColumnIndexOrThrow(_cursor, "buttonStateId");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
      final int _cursorIndexOfTriggerConfiguration = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerConfiguration");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final List<ButtonStateMessageEntity> _result = new ArrayList<ButtonStateMessageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ButtonStateMessageEntity _item;
        _item = new ButtonStateMessageEntity();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpButtonStateId;
        _tmpButtonStateId = _cursor.getLong(_cursorIndexOfButtonStateId);
        _item.setButtonStateId(_tmpButtonStateId);
        final long _tmpMessageId;
        _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
        _item.setMessageId(_tmpMessageId);
        final int _tmpChannel;
        _tmpChannel = _cursor.getInt(_cursorIndexOfChannel);
        _item.setChannel(_tmpChannel);
        final int _tmpTriggerConfiguration;
        _tmpTriggerConfiguration = _cursor.getInt(_cursorIndexOfTriggerConfiguration);
        _item.setTriggerConfiguration(_tmpTriggerConfiguration);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        _item.setPosition(_tmpPosition);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DataButtonMessageItem> findByButtonStateId(final long buttonStateId) {
    // The inner join drops any link whose messageId matches no Message row, and the literal
    // 'false' fills the isDelete column that the result object needs.
    final String _sql = "Select m.name, m.device, bsm.*, 'false' as isDelete from ButtonStateMessage bsm, Message m where bsm.buttonStateId = ? and bsm.messageId = m.id order by bsm.position";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, buttonStateId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "device");
      // Message contributes only name and device, so id here is always the link row's id taken
      // from bsm.*.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfButtonStateId = CursorUtil.getColumnIndexOrThrow(_cursor, "buttonStateId");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "messageId");
      final int _cursorIndexOfChannel = CursorUtil.getColumnIndexOrThrow(_cursor, "channel");
      final int _cursorIndexOfTriggerConfiguration = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerConfiguration");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfIsDelete = CursorUtil.getColumnIndexOrThrow(_cursor, "isDelete");
      final List<DataButtonMessageItem> _result = new ArrayList<DataButtonMessageItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DataButtonMessageItem _item;
        _item = new DataButtonMessageItem();
        // Name and device are taken as null when the column is NULL instead of being read as
        // strings.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.name = null;
        } else {
          _item.name = _cursor.getString(_cursorIndexOfName);
        }
        if (_cursor.isNull(_cursorIndexOfDevice)) {
          _item.device = null;
        } else {
          _item.device = _cursor.getString(_cursorIndexOfDevice);
        }
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpButtonStateId;
        _tmpButtonStateId = _cursor.getLong(_cursorIndexOfButtonStateId);
        _item.setButtonStateId(_tmpButtonStateId);
        final long _tmpMessageId;
        _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
        _item.setMessageId(_tmpMessageId);
        final int _tmpChannel;
        _tmpChannel = _cursor.getInt(_cursorIndexOfChannel);
        _item.setChannel(_tmpChannel);
        final int _tmpTriggerConfiguration;
        _tmpTriggerConfiguration = _cursor.getInt(_cursorIndexOfTriggerConfiguration);
        _item.setTriggerConfiguration(_tmpTriggerConfiguration);
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        _item.setPosition(_tmpPosition);
        final boolean _tmpIsDelete;
        final int _tmp;
        // The isDelete column holds the text 'false', which SQLite converts to 0 for getInt, so
        // every item comes back with delete set to false.
        _tmp = _cursor.getInt(_cursorIndexOfIsDelete);
        _tmpIsDelete = _tmp != 0;
        _item.setDelete(_tmpIsDelete);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<DataCustomMessage> findAllMessageByButtonStateId(final long buttonStateId) {
    // The link columns are renamed with a leading underscore so that they don't clash with Message
    // columns of the same name; for example _id is the link's id while id is the message's id.
    final String _sql = "Select m.*, bsm.id _id, bsm.messageId _messageId, bsm.buttonStateId _buttonStateId, bsm.channel _channel, bsm.triggerConfiguration _triggerConfiguration, bsm.position _position from ButtonStateMessage bsm, Message m where bsm.messageId = m.id and bsm.buttonStateId = ? order by bsm.position";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, buttonStateId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "device");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfStatusByte = CursorUtil.getColumnIndexOrThrow(_cursor, "statusByte");
      final int _cursorIndexOfPitchValue = CursorUtil.getColumnIndexOrThrow(_cursor, "pitchValue");
      final int _cursorIndexOfVelocityValue = CursorUtil.getColumnIndexOrThrow(_cursor, "velocityValue");
      final int _cursorIndexOfProtected = CursorUtil.getColumnIndexOrThrow(_cursor, "protected");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "documentId");
      final int _cursorIndexOfUploaderId = CursorUtil.getColumnIndexOrThrow(_cursor, "uploaderId");
      final int _cursorIndexOf_id = CursorUtil.getColumnIndexOrThrow(_cursor, "_id");
      final int _cursorIndexOf_messageId = CursorUtil.getColumnIndexOrThrow(_cursor, "_messageId");
      final int _cursorIndexOf_buttonStateId = CursorUtil.getColumnIndexOrThrow(_cursor, "_buttonStateId");
      final int _cursorIndexOf_channel = CursorUtil.getColumnIndexOrThrow(_cursor, "_channel");
      final int _cursorIndexOf_triggerConfiguration = CursorUtil.getColumnIndexOrThrow(_cursor, "_triggerConfiguration");
      final int _cursorIndexOf_position = CursorUtil.getColumnIndexOrThrow(_cursor, "_position");
      final List<DataCustomMessage> _result = new ArrayList<DataCustomMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DataCustomMessage _item;
        final MessageEntity _tmpMessage;
        // A MessageEntity is built unless all of its columns are NULL; the join condition
        // bsm.messageId = m.id makes m.id non-null, so each row here gets a message object.
        if (! (_cursor.isNull(_cursorIndexOfDevice) && _cursor.isNull(_cursorIndexOfDescription) && _cursor.isNull(_cursorIndexOfStatusByte) && _cursor.isNull(_cursorIndexOfPitchValue) && _cursor.isNull(_cursorIndexOfVelocityValue) && _cursor.isNull(_cursorIndexOfProtected) && _cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfDocumentId) && _cursor.isNull(_cursorIndexOfUploaderId))) {
          _tmpMessage = new MessageEntity();
          if (_cursor.isNull(_cursorIndexOfDevice)) {
            _tmpMessage.setDevice(null);
          } else {
            _tmpMessage.setDevice(_cursor.getString(_cursorIndexOfDevice));
          }
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmpMessage.setDescription(null);
          } else {
            _tmpMessage.setDescription(_cursor.getString(_cursorIndexOfDescription));
          }
          final int _tmpStatusByte;
          // Numeric message fields use getInt, so NULL values arrive as 0 instead of being kept as
          // null.
          _tmpStatusByte = _cursor.getInt(_cursorIndexOfStatusByte);
          _tmpMessage.setStatusByte(_tmpStatusByte);
          final int _tmpPitchValue;
          _tmpPitchValue = _cursor.getInt(_cursorIndexOfPitchValue);
          _tmpMessage.setPitchValue(_tmpPitchValue);
          final int _tmpVelocityValue;
          _tmpVelocityValue = _cursor.getInt(_cursorIndexOfVelocityValue);
          _tmpMessage.setVelocityValue(_tmpVelocityValue);
          final int _tmpProtected;
          _tmpProtected = _cursor.getInt(_cursorIndexOfProtected);
          _tmpMessage.setProtected(_tmpProtected);
          if (_cursor.isNull(_cursorIndexOfUid)) {
            _tmpMessage.setUid(null);
          } else {
            _tmpMessage.setUid(_cursor.getString(_cursorIndexOfUid));
          }
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOfId);
          _tmpMessage.setId(_tmpId);
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpMessage.setName(null);
          } else {
            _tmpMessage.setName(_cursor.getString(_cursorIndexOfName));
          }
          if (_cursor.isNull(_cursorIndexOfDocumentId)) {
            _tmpMessage.setDocumentId(null);
          } else {
            _tmpMessage.setDocumentId(_cursor.getString(_cursorIndexOfDocumentId));
          }
          if (_cursor.isNull(_cursorIndexOfUploaderId)) {
            _tmpMessage.setUploaderId(null);
          } else {
            _tmpMessage.setUploaderId(_cursor.getString(_cursorIndexOfUploaderId));
          }
        }  else  {
          _tmpMessage = null;
        }
        final ButtonStateMessageEntity _tmpButtonStateMessage;
        // The link object is created only when at least one of its underscore-prefixed columns is
        // non-null; otherwise the pair carries a null link.
        if (! (_cursor.isNull(_cursorIndexOf_id) && _cursor.isNull(_cursorIndexOf_messageId) && _cursor.isNull(_cursorIndexOf_buttonStateId) && _cursor.isNull(_cursorIndexOf_channel) && _cursor.isNull(_cursorIndexOf_triggerConfiguration) && _cursor.isNull(_cursorIndexOf_position))) {
          _tmpButtonStateMessage = new ButtonStateMessageEntity();
          final long _tmpId;
          _tmpId = _cursor.getLong(_cursorIndexOf_id);
          _tmpButtonStateMessage.setId(_tmpId);
          final long _tmpMessageId;
          _tmpMessageId = _cursor.getLong(_cursorIndexOf_messageId);
          _tmpButtonStateMessage.setMessageId(_tmpMessageId);
          final long _tmpButtonStateId;
          _tmpButtonStateId = _cursor.getLong(_cursorIndexOf_buttonStateId);
          _tmpButtonStateMessage.setButtonStateId(_tmpButtonStateId);
          final int _tmpChannel;
          _tmpChannel = _cursor.getInt(_cursorIndexOf_channel);
          _tmpButtonStateMessage.setChannel(_tmpChannel);
          final int _tmpTriggerConfiguration;
          _tmpTriggerConfiguration = _cursor.getInt(_cursorIndexOf_triggerConfiguration);
          _tmpButtonStateMessage.setTriggerConfiguration(_tmpTriggerConfiguration);
          final int _tmpPosition;
          _tmpPosition = _cursor.getInt(_cursorIndexOf_position);
          _tmpButtonStateMessage.setPosition(_tmpPosition);
        }  else  {
          _tmpButtonStateMessage = null;
        }
        // Each row becomes one pair of message and link, in the order of the link's position.
        _item = new DataCustomMessage();
        _item.message = _tmpMessage;
        _item.buttonStateMessage = _tmpButtonStateMessage;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // None of the queries above uses a type converter, so the list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
