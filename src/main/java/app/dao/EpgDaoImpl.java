/*
 * Stores and reads EPGModel programme rows (title, description, channel id, start and end time,
 * connection id) through a Room database. The constructor prepares reusable SQL once: an insert
 * adapter, an update adapter keyed on uid, and two shared delete statements. insertAll and
 * deleteById each run one write inside a transaction that commits only if setTransactionSuccessful
 * is reached before endTransaction. getByTypeAndId runs a filtered SELECT and copies every cursor
 * row into a new EPGModel, always closing the cursor and releasing the query afterwards. Each
 * method calls assertNotSuspendingTransaction before touching the database.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorvobex.iptv.player.models.EPGModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EpgDaoImpl extends StreamDao {
  // Database handle every method works on; the adapters and shared statements built in the
  // constructor are bound to this same instance.
  public final RoomDatabase db;

  // Prepared insert for EPGModel rows, reused by insertAll for every element of the list.
  public final EntityInsertionAdapter<EPGModel> insertionAdapter;

  // Update keyed on uid that rewrites all seven columns, including uid itself.
  public final EntityDeletionOrUpdateAdapter<EPGModel> updateAdapter;

  public final SharedSQLiteStatement deleteAllStatement;

  // Shared delete filtered on connection_id; each use must acquire a statement and release it when
  // done.
  public final SharedSQLiteStatement deleteByConnectionStatement;

  public EpgDaoImpl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapter = new EntityInsertionAdapter<EPGModel>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a uid of 0 into NULL, so a new model with the default uid is inserted
        // without a key value, while any non-zero uid is stored as given; OR ABORT makes a
        // constraint conflict throw instead of replacing the row.
        return "INSERT OR ABORT INTO `EPGModel` (`uid`,`connection_id`,`programme_title`,`programme_desc`,`epg_channel_id`,`start_time`,`end_time`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, EPGModel entity) {
        // Positions 1 to 7 follow the column order in createQuery; the three text fields are
        // null-checked so a null field is stored as SQL NULL rather than passed to bindString.
        statement.bindLong(1, entity.getUid());
        statement.bindLong(2, entity.getConnection_id());
        if (entity.getProgramme_title() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getProgramme_title());
        }
        if (entity.getProgramme_desc() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getProgramme_desc());
        }
        if (entity.getEpg_channel_id() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getEpg_channel_id());
        }
        statement.bindLong(6, entity.getStart_time());
        statement.bindLong(7, entity.getEnd_time());
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<EPGModel>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `EPGModel` SET `uid` = ?,`connection_id` = ?,`programme_title` = ?,`programme_desc` = ?,`epg_channel_id` = ?,`start_time` = ?,`end_time` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, EPGModel entity) {
        statement.bindLong(1, entity.getUid());
        statement.bindLong(2, entity.getConnection_id());
        if (entity.getProgramme_title() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getProgramme_title());
        }
        if (entity.getProgramme_desc() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getProgramme_desc());
        }
        if (entity.getEpg_channel_id() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getEpg_channel_id());
        }
        statement.bindLong(6, entity.getStart_time());
        statement.bindLong(7, entity.getEnd_time());
        // The eighth parameter is the WHERE key; it is the same uid as position 1, so the row
        // keeps its key while the other columns are overwritten.
        statement.bindLong(8, entity.getUid());
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM EPGModel";
        return _query;
      }
    };
    this.deleteByConnectionStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With no % or _ in the bound value, LIKE matches the whole value, so a pattern of 7
        // matches a connection_id of 7 but not 17.
        final String _query = "DELETE From EPGModel WHERE connection_id LIKE ?";
        return _query;
      }
    };
  }

  // This DAO needs no type converters.
  public static List getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(final List events) {
    // Blocking database calls are refused while a coroutine-suspending transaction is open on this
    // thread.
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // If one row in the list hits the OR ABORT conflict, the exception skips
      // db.setTransactionSuccessful() and goes straight to finally.
      insertionAdapter.insert(events);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteById(final long id) {
    db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = deleteByConnectionStatement.acquire();
    // The long id is the value compared against connection_id by the LIKE filter.
    _stmt.bindLong(1, id);
    try {
      // The transaction is opened after binding, so a failing executeUpdateDelete skips
      // setTransactionSuccessful and endTransaction rolls the delete back.
      db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        db.setTransactionSuccessful();
      } finally {
        db.endTransaction();
      }
    } finally {
      // Releasing in the outer finally returns the shared statement even when the delete or the
      // transaction throws.
      deleteByConnectionStatement.release(_stmt);
    }
  }

  @Override
  public List<EPGModel> getByTypeAndId(final String type, final long id) {
    // type filters on epg_channel_id and id on end_time, keeping only rows that end strictly after
    // it: with id 1000, a row ending at 1001 is returned and one ending at 1000 is not.
    final String _sql = "SELECT * From EPGModel WHERE epg_channel_id = ? AND end_time > ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // A null type binds NULL, and epg_channel_id = NULL is never true in SQL, so the result is an
    // empty list.
    if (type == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, type);
    }
    _statement.bindLong(2, id);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      // Column indexes are looked up by name once before the loop; a missing column throws here
      // instead of failing partway through the rows.
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfConnectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_id");
      final int _cursorIndexOfProgrammeTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "programme_title");
      final int _cursorIndexOfProgrammeDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "programme_desc");
      final int _cursorIndexOfEpgChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "epg_channel_id");
      final int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
      // The list is sized to the row count up front; an empty result returns an empty list, never
      // null.
      final List<EPGModel> _result = new ArrayList<EPGModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EPGModel _item;
        _item = new EPGModel();
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final long _tmpConnection_id;
        _tmpConnection_id = _cursor.getLong(_cursorIndexOfConnectionId);
        _item.setConnection_id(_tmpConnection_id);
        final String _tmpProgramme_title;
        // Text columns are checked with isNull so SQL NULL becomes a Java null in the model.
        if (_cursor.isNull(_cursorIndexOfProgrammeTitle)) {
          _tmpProgramme_title = null;
        } else {
          _tmpProgramme_title = _cursor.getString(_cursorIndexOfProgrammeTitle);
        }
        _item.setProgramme_title(_tmpProgramme_title);
        final String _tmpProgramme_desc;
        if (_cursor.isNull(_cursorIndexOfProgrammeDesc)) {
          _tmpProgramme_desc = null;
        } else {
          _tmpProgramme_desc = _cursor.getString(_cursorIndexOfProgrammeDesc);
        }
        _item.setProgramme_desc(_tmpProgramme_desc);
        final String _tmpEpg_channel_id;
        if (_cursor.isNull(_cursorIndexOfEpgChannelId)) {
          _tmpEpg_channel_id = null;
        } else {
          _tmpEpg_channel_id = _cursor.getString(_cursorIndexOfEpgChannelId);
        }
        _item.setEpg_channel_id(_tmpEpg_channel_id);
        final long _tmpStart_time;
        _tmpStart_time = _cursor.getLong(_cursorIndexOfStartTime);
        _item.setStart_time(_tmpStart_time);
        final long _tmpEnd_time;
        _tmpEnd_time = _cursor.getLong(_cursorIndexOfEndTime);
        _item.setEnd_time(_tmpEnd_time);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, on both the normal and the exception
      // path.
      _cursor.close();
      _statement.release();
    }
  }
}
