/*
 * Room access for RecordingScheduleModel rows. Inserts go through an entity adapter, and deletes
 * by uid through a shared compiled statement, each in its own transaction. Lookups build a pooled
 * query with one of two binding helpers, read the cursor, and close the cursor and release the
 * query in finally. Every method first asserts that it is not inside a suspending transaction.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorvobex.iptv.player.models.RecordingScheduleModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the RecordingScheduleModel table. A schedule is found by connection, channel name,
 * show name and start time, or by connection and stream URL. Every value is bound as a parameter.
 */
public final class RecordingScheduleDaoImpl extends RecordingScheduleDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<RecordingScheduleModel> __insertAdapterOfRecordingScheduleModel;

  /**
   * A single compiled DELETE reused across calls; deleteById acquires it and hands it back in
   * finally.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public RecordingScheduleDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfRecordingScheduleModel = new EntityInsertionAdapter<RecordingScheduleModel>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a uid of 0 into NULL so the table supplies the key; the eight columns match
        // the placeholders 1 to 8 that bind fills.
        return "INSERT OR ABORT INTO `RecordingScheduleModel` (`uid`,`connection_id`,`channelName`,`showName`,`url`,`startTime`,`endTime`,`status`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final RecordingScheduleModel entity) {
        // Placeholder order must follow the column list above: uid, connection_id, the three
        // texts, the two times and then status.
        statement.bindLong(1, entity.getUid());
        statement.bindLong(2, entity.getConnection_id());
        __bindText(statement, 3, entity.getChannelName());
        __bindText(statement, 4, entity.getShowName());
        __bindText(statement, 5, entity.getUrl());
        statement.bindLong(6, entity.getStartTime());
        statement.bindLong(7, entity.getEndTime());
        __bindText(statement, 8, entity.getStatus());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM RecordingScheduleModel WHERE uid = ?";
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Picks bindNull for a null string, so a missing channel name, show name, URL or status is
   * stored as NULL rather than passed to bindString.
   */
  static void __bindText(final SupportSQLiteStatement statement, final int index, final String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  /**
   * Columns are found by name, so the order of SELECT * does not matter, but a missing column
   * throws IllegalArgumentException.
   */
  static RecordingScheduleModel __entityCursorConverter_RecordingScheduleModel(final Cursor _cursor) {
    final RecordingScheduleModel _item = new RecordingScheduleModel();
    _item.setUid(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "uid")));
    _item.setConnection_id(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "connection_id")));
    _item.setChannelName(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "channelName")));
    _item.setShowName(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "showName")));
    _item.setUrl(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "url")));
    _item.setStartTime(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "startTime")));
    _item.setEndTime(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "endTime")));
    _item.setStatus(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "status")));
    return _item;
  }

  // Binds connection id, channel name, show name and start time as placeholders 1 to 4.
  static RoomSQLiteQuery __acquireScheduleQuery(final String _sql, final long uid, final String streamId,
      final String type, final long startTime) {
    // The parameter named streamId fills the channelName placeholder and type fills showName,
    // matching the WHERE order of both schedule queries.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    _statement.bindLong(1, uid);
    if (streamId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, streamId);
    }
    if (type == null) {
      _statement.bindNull(3);
    } else {
      _statement.bindString(3, type);
    }
    // Start time must match exactly, in the same unit as the value stored at insert.
    _statement.bindLong(4, startTime);
    return _statement;
  }

  // Binds connection id and stream URL as placeholders 1 and 2.
  static RoomSQLiteQuery __acquireStreamQuery(final String _sql, final long uid, final String streamId) {
    // Here streamId fills the url placeholder. A null value binds NULL, which "= NULL" never
    // matches.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    _statement.bindLong(1, uid);
    if (streamId == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, streamId);
    }
    return _statement;
  }

  @Override
  public List getAll(final long uid) {
    // Rows come back with the earliest start first; rows with equal startTime have no fixed order.
    // An empty result gives an empty list, never null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM RecordingScheduleModel WHERE connection_id = ? ORDER BY startTime", 1);
    _statement.bindLong(1, uid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<RecordingScheduleModel> _result = new ArrayList<RecordingScheduleModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_RecordingScheduleModel(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long countByStream(final long uid, final String streamId) {
    // A null streamId counts 0, because "url = NULL" matches no row.
    final RoomSQLiteQuery _statement = __acquireStreamQuery("SELECT COUNT(*) FROM RecordingScheduleModel WHERE connection_id = ? AND url = ?", uid, streamId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // COUNT(*) always returns exactly one row, so the 0L fallback is only reached on an empty
      // cursor.
      return _cursor.moveToFirst() ? _cursor.getLong(0) : 0L;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getStatusByStream(final long uid, final String streamId) {
    final RoomSQLiteQuery _statement = __acquireStreamQuery("SELECT status FROM RecordingScheduleModel WHERE connection_id = ? AND url = ? LIMIT 1", uid, streamId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // With LIMIT 1 and no ORDER BY, when a URL has several schedules, SQLite decides whose
      // status is returned. The result is null when there is no row or when status is NULL.
      return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getString(0) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public RecordingScheduleModel findSchedule(final long uid, final String streamId, final String type, final long startTime) {
    // All four values must match; if the channel or show name is null, nothing matches and the
    // method returns null.
    final RoomSQLiteQuery _statement = __acquireScheduleQuery("SELECT * FROM RecordingScheduleModel WHERE connection_id = ? AND channelName = ? AND showName = ? AND startTime = ? LIMIT 1", uid, streamId, type, startTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? __entityCursorConverter_RecordingScheduleModel(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getScheduleId(final long uid, final String streamId, final String type, final long startTime) {
    final RoomSQLiteQuery _statement = __acquireScheduleQuery("SELECT uid FROM RecordingScheduleModel WHERE connection_id = ? AND channelName = ? AND showName = ? AND startTime = ? LIMIT 1", uid, streamId, type, startTime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The integer uid is read with getString, so SQLite gives its decimal text; for example, 42
      // becomes "42". The result is null when no row matches.
      return _cursor.moveToFirst() ? _cursor.getString(0) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertSchedule(final RecordingScheduleModel recordingScheduleModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Under INSERT OR ABORT a clashing uid throws, setTransactionSuccessful is skipped and the
      // transaction rolls back.
      __insertAdapterOfRecordingScheduleModel.insert(recordingScheduleModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final long uid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    // The uid is bound before the transaction begins, and the statement is released in the outer
    // finally even if beginTransaction throws.
    _stmt.bindLong(1, uid);
    try {
      __db.beginTransaction();
      try {
        // A uid with no row deletes nothing and raises no error; on an exception, the transaction
        // rolls back.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }
}
