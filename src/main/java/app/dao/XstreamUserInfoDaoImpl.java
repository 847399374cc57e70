/*
 * Stores and reads user-account records for connections in the XstreamUserInfoModel table. The
 * constructor builds two reusable statements on the given database: an insertion adapter that
 * binds each model's eleven fields in column order, and a shared DELETE of the whole table.
 * insertAll and deleteAll each run their statement inside a transaction that commits only when the
 * statement finishes without throwing. getByConnectionId maps the first matching row, or returns
 * null when no row matches.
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

import com.dorvobex.iptv.player.database.Daos;
import com.dorvobex.iptv.player.models.XstreamUserInfoModel;

import java.util.Collections;
import java.util.List;

public final class XstreamUserInfoDaoImpl implements Daos.XstreamUserInfoDao {
  public final RoomDatabase database;

  /**
   * Builds and caches the INSERT statement. The bind positions in bind() must follow the column
   * order of the query in createQuery.
   */
  public final EntityInsertionAdapter<XstreamUserInfoModel> _insertStatement;

  /**
   * A statement reused across calls; each acquire must be paired with a release, as deleteAll
   * does.
   */
  public final SharedSQLiteStatement deleteAllStatement;

  public XstreamUserInfoDaoImpl(final RoomDatabase database) {
    this.database = database;
    this._insertStatement = new EntityInsertionAdapter<XstreamUserInfoModel>(database) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a uid of 0 into NULL rather than inserting 0. OR ABORT makes a
        // constraint conflict throw and undo this statement.
        final String _query = "INSERT OR ABORT INTO `XstreamUserInfoModel` (`uid`,`connection_id`,`user_name`,`account_status`,`expiry_date`,`is_trial`,`active_connection`,`created_at`,`max_connection`,`timezone`,`allowed_output_formats`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
        return _query;
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final XstreamUserInfoModel entity) {
        // Positions 1 to 11 follow the column list above. String fields bind SQL NULL when they
        // are null, because bindString rejects a null value.
        statement.bindLong(1, entity.getUid());
        statement.bindLong(2, entity.getConnection_id());
        if (entity.getUser_name() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getUser_name());
        }
        if (entity.getAccount_status() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getAccount_status());
        }
        if (entity.getExpiry_date() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getExpiry_date());
        }
        if (entity.getIs_trial() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getIs_trial());
        }
        if (entity.getActive_connection() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getActive_connection());
        }
        if (entity.getCreated_at() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getCreated_at());
        }
        if (entity.getMax_connection() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getMax_connection());
        }
        if (entity.getTimezone() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getTimezone());
        }
        if (entity.getAllowed_output_formats() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getAllowed_output_formats());
        }
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row for every connection is removed.
        final String _query = "DELETE From XstreamUserInfoModel";
        return _query;
      }
    };
  }

  /**
   * Returns the JDK's immutable empty list.
   */
  public static List emptyList() {
    return Collections.emptyList();
  }

  @Override
  public XstreamUserInfoModel getByConnectionId(final long connectionId) {
    // connection_id is the only filter, and there is no ORDER BY, so when several rows match,
    // SQLite decides which one comes first.
    final String _sql = "SELECT * From XstreamUserInfoModel WHERE connection_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, connectionId);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfConnectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_id");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final int _cursorIndexOfAccountStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "account_status");
      final int _cursorIndexOfExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "expiry_date");
      final int _cursorIndexOfIsTrial = CursorUtil.getColumnIndexOrThrow(_cursor, "is_trial");
      final int _cursorIndexOfActiveConnection = CursorUtil.getColumnIndexOrThrow(_cursor, "active_connection");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfMaxConnection = CursorUtil.getColumnIndexOrThrow(_cursor, "max_connection");
      final int _cursorIndexOfTimezone = CursorUtil.getColumnIndexOrThrow(_cursor, "timezone");
      final int _cursorIndexOfAllowedOutputFormats = CursorUtil.getColumnIndexOrThrow(_cursor, "allowed_output_formats");
      final XstreamUserInfoModel _result;
      // Only the first row is mapped. An empty result gives null, so callers must check for it.
      if (_cursor.moveToFirst()) {
        _result = new XstreamUserInfoModel();
        _result.setUid(_cursor.getInt(_cursorIndexOfUid));
        _result.setConnection_id(_cursor.getLong(_cursorIndexOfConnectionId));
        final String _tmpUser_name;
        if (_cursor.isNull(_cursorIndexOfUserName)) {
          _tmpUser_name = null;
        } else {
          _tmpUser_name = _cursor.getString(_cursorIndexOfUserName);
        }
        _result.setUser_name(_tmpUser_name);
        final String _tmpAccount_status;
        if (_cursor.isNull(_cursorIndexOfAccountStatus)) {
          _tmpAccount_status = null;
        } else {
          _tmpAccount_status = _cursor.getString(_cursorIndexOfAccountStatus);
        }
        _result.setAccount_status(_tmpAccount_status);
        final String _tmpExpiry_date;
        if (_cursor.isNull(_cursorIndexOfExpiryDate)) {
          _tmpExpiry_date = null;
        } else {
          _tmpExpiry_date = _cursor.getString(_cursorIndexOfExpiryDate);
        }
        _result.setExpiry_date(_tmpExpiry_date);
        final String _tmpIs_trial;
        if (_cursor.isNull(_cursorIndexOfIsTrial)) {
          _tmpIs_trial = null;
        } else {
          _tmpIs_trial = _cursor.getString(_cursorIndexOfIsTrial);
        }
        _result.setIs_trial(_tmpIs_trial);
        final String _tmpActive_connection;
        if (_cursor.isNull(_cursorIndexOfActiveConnection)) {
          _tmpActive_connection = null;
        } else {
          _tmpActive_connection = _cursor.getString(_cursorIndexOfActiveConnection);
        }
        _result.setActive_connection(_tmpActive_connection);
        final String _tmpCreated_at;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreated_at = null;
        } else {
          _tmpCreated_at = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        _result.setCreated_at(_tmpCreated_at);
        final String _tmpMax_connection;
        if (_cursor.isNull(_cursorIndexOfMaxConnection)) {
          _tmpMax_connection = null;
        } else {
          _tmpMax_connection = _cursor.getString(_cursorIndexOfMaxConnection);
        }
        _result.setMax_connection(_tmpMax_connection);
        final String _tmpTimezone;
        if (_cursor.isNull(_cursorIndexOfTimezone)) {
          _tmpTimezone = null;
        } else {
          _tmpTimezone = _cursor.getString(_cursorIndexOfTimezone);
        }
        _result.setTimezone(_tmpTimezone);
        _result.setAllowed_output_formats(_cursor.isNull(_cursorIndexOfAllowedOutputFormats) ? null : _cursor.getString(_cursorIndexOfAllowedOutputFormats));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertAll(final XstreamUserInfoModel... users) {
    // Rejects a call made inside a suspending transaction before opening a blocking one.
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // Inserts the models in argument order. If one insert throws, setTransactionSuccessful is
      // skipped and endTransaction rolls back the earlier inserts too, so either all the models
      // are stored or none. Empty arguments commit an empty transaction.
      this._insertStatement.insert(users);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    this.database.assertNotSuspendingTransaction();
    // The pooled statement is taken before the transaction starts and returned in the outer
    // finally, so it is released even if the delete or the commit throws.
    final SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
    try {
      this.database.beginTransaction();
      try {
        // Returns the number of deleted rows, which this method discards.
        _stmt.executeUpdateDelete();
        this.database.setTransactionSuccessful();
      } finally {
        this.database.endTransaction();
      }
    } finally {
      this.deleteAllStatement.release(_stmt);
    }
  }
}
