/*
 * Reads and writes ConnectionInfoModel rows through Room. Whole-row inserts and updates go through
 * two entity adapters that share one binding helper. The three single-column setters share one
 * statement runner. Reads acquire a pooled RoomSQLiteQuery, convert rows with the shared cursor
 * converter, and close the cursor and release the query in finally. Every method first asserts
 * that it is not inside a suspending transaction, so calls must come from blocking code.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorvobex.iptv.player.models.ConnectionInfoModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room-backed access for the saved portal connections (ConnectionInfoModel rows). Each write runs
 * in its own transaction; every value is bound as a parameter.
 */
public final class ConnectionInfoDao {
  /**
   * The database whose transactions and statement pool every method of this DAO uses.
   */
  public final RoomDatabase __db;

  /**
   * Compiled once per DAO. Because of INSERT OR ABORT, an insert with a clashing uid throws, and
   * insert's transaction then rolls back.
   */
  public final EntityInsertionAdapter<ConnectionInfoModel> __insertAdapterOfConnectionInfoModel;

  public final EntityDeletionOrUpdateAdapter<ConnectionInfoModel> __updateAdapterOfConnectionInfoModel;

  /**
   * Each SharedSQLiteStatement reuses one compiled statement. Every acquire must be paired with a
   * release, which the write methods do in finally.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public final SharedSQLiteStatement __preparedStmtOfSetLastUpdate;

  public final SharedSQLiteStatement __preparedStmtOfSetExpireDate;

  public final SharedSQLiteStatement __preparedStmtOfSetOnline;

  public ConnectionInfoDao(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfConnectionInfoModel = new EntityInsertionAdapter<ConnectionInfoModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an unset uid of 0 into NULL so the table supplies the key; any
        // nonzero uid is stored as given.
        return "INSERT OR ABORT INTO `ConnectionInfoModel` (`uid`,`friendly_name`,`type`,`domain_url`,`username`,`password`,`epg_mode`,`epg_offset`,`group_channel_numbering`,`online`,`expire_date`,`last_update`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final ConnectionInfoModel entity) {
        __bindConnectionInfoModel(statement, entity);
      }
    };
    this.__updateAdapterOfConnectionInfoModel = new EntityDeletionOrUpdateAdapter<ConnectionInfoModel>(__db) {
      @Override
      public String createQuery() {
        // The twelve SET placeholders follow the INSERT column order, so the shared binder fills 1
        // to 12 and the WHERE uid takes placeholder 13.
        return "UPDATE OR ABORT `ConnectionInfoModel` SET `uid` = ?,`friendly_name` = ?,`type` = ?,`domain_url` = ?,`username` = ?,`password` = ?,`epg_mode` = ?,`epg_offset` = ?,`group_channel_numbering` = ?,`online` = ?,`expire_date` = ?,`last_update` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final ConnectionInfoModel entity) {
        __bindConnectionInfoModel(statement, entity);
        // The WHERE uid equals the uid written in SET, so update never moves a row to another key.
        // A model whose uid has no row changes nothing.
        statement.bindLong(13, entity.getUid());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM ConnectionInfoModel";
      }
    };
    this.__preparedStmtOfSetLastUpdate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE ConnectionInfoModel SET last_update = ? WHERE uid = ?";
      }
    };
    this.__preparedStmtOfSetExpireDate = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE ConnectionInfoModel SET expire_date = ? WHERE uid = ?";
      }
    };
    this.__preparedStmtOfSetOnline = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "UPDATE ConnectionInfoModel SET online = ? WHERE uid = ?";
      }
    };
  }

  /**
   * No type converters are needed, because every column maps to a string, a long or a boolean.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Binds the twelve columns in the order of the INSERT column list; null strings become NULL.
  static void __bindConnectionInfoModel(final SupportSQLiteStatement statement, final ConnectionInfoModel entity) {
    // Placeholder 1 is the uid. Under the insert query, a value of 0 here becomes NULL.
    statement.bindLong(1, entity.getUid());
    final String[] _texts = {entity.getFriendly_name(), entity.getType(), entity.getDomain_url(), entity.getUsername(),
        entity.getPassword(), entity.getEpg_mode(), entity.getEpg_offset(), entity.getGroup_channel_numbering()};
    // The eight texts fill placeholders 2 to 9: index 0 (friendly_name) lands on 2 and index 7
    // (group_channel_numbering) on 9, in column-list order.
    for (int _i = 0; _i < _texts.length; _i++) {
      if (_texts[_i] == null) {
        statement.bindNull(_i + 2);
      } else {
        statement.bindString(_i + 2, _texts[_i]);
      }
    }
    // The boolean is stored as 1 or 0, and the converter reads any nonzero value back as true.
    statement.bindLong(10, entity.isOnline() ? 1 : 0);
    statement.bindLong(11, entity.getExpire_date());
    statement.bindLong(12, entity.getLast_update());
  }

  // Reads the row under the cursor into a new model.
  static ConnectionInfoModel __entityCursorConverter_ConnectionInfoModel(final Cursor _cursor) {
    final ConnectionInfoModel _item = new ConnectionInfoModel();
    // Columns are found by name, so the column order of SELECT * does not matter, but a missing
    // column throws IllegalArgumentException.
    _item.setUid(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "uid")));
    _item.setFriendly_name(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "friendly_name")));
    _item.setType(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "type")));
    _item.setDomain_url(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "domain_url")));
    _item.setUsername(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "username")));
    _item.setPassword(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "password")));
    _item.setEpg_mode(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "epg_mode")));
    _item.setEpg_offset(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "epg_offset")));
    _item.setGroup_channel_numbering(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "group_channel_numbering")));
    _item.setOnline(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "online")) != 0);
    _item.setExpire_date(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "expire_date")));
    _item.setLast_update(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "last_update")));
    return _item;
  }

  public List<ConnectionInfoModel> getAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ConnectionInfoModel", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is presized from the cursor's row count; an empty table gives an empty list,
      // never null.
      final List<ConnectionInfoModel> _result = new ArrayList<ConnectionInfoModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_ConnectionInfoModel(_cursor));
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the query returns the query object to Room's pool
      // for reuse.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The uid of the connection saved under this name and portal URL, or 0 when there is none.
   */
  public long findUid(final String friendly_name, final String domain_url) {
    // When several rows share the same name and URL, ORDER BY uid DESC LIMIT 1 picks the highest
    // uid; for example, uids 3 and 7 give 7.
    final String _sql = "SELECT uid FROM ConnectionInfoModel WHERE friendly_name = ? AND domain_url = ? ORDER BY uid DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // A null argument is bound as NULL, and "= NULL" matches no row in SQL, so a null name or URL
    // always yields 0.
    if (friendly_name == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, friendly_name);
    }
    if (domain_url == null) {
      _statement.bindNull(2);
    } else {
      _statement.bindString(2, domain_url);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? _cursor.getLong(0) : 0L;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The first connection marked online, or null when none is.
   */
  public ConnectionInfoModel getActive() {
    // There is no ORDER BY, so when several rows are online SQLite decides which comes first.
    // setOnline changes only its own row and never clears the others.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ConnectionInfoModel WHERE online = 1 LIMIT 1", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? __entityCursorConverter_ConnectionInfoModel(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction
      // rolls back, so either all rows go or none do.
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  public void insert(final ConnectionInfoModel connectionInfoModel) {
    __db.assertNotSuspendingTransaction();
    // The insert adapter runs inside this explicit transaction; if it throws, endTransaction rolls
    // the insert back.
    __db.beginTransaction();
    try {
      __insertAdapterOfConnectionInfoModel.insert(connectionInfoModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public void update(final ConnectionInfoModel connectionInfoModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the model through the update adapter; a uid that matches no row updates
      // nothing and raises no error.
      __updateAdapterOfConnectionInfoModel.handle(connectionInfoModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  public void setLastUpdate(final long uid, final long value) {
    __updateColumn(__preparedStmtOfSetLastUpdate, uid, value);
  }

  public void setExpireDate(final long uid, final long value) {
    __updateColumn(__preparedStmtOfSetExpireDate, uid, value);
  }

  /**
   * The value is written as given. getActive tests online = 1 and the converter treats nonzero as
   * true, so online is 1 and offline is 0.
   */
  public void setOnline(final long uid, final long value) {
    __updateColumn(__preparedStmtOfSetOnline, uid, value);
  }

  // Runs one of the single-column updates: the value is placeholder 1, the uid placeholder 2.
  private void __updateColumn(final SharedSQLiteStatement shared, final long uid, final long value) {
    // Values are bound before the transaction begins, and the outer finally releases the statement
    // even if beginTransaction throws.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = shared.acquire();
    _stmt.bindLong(1, value);
    _stmt.bindLong(2, uid);
    try {
      __db.beginTransaction();
      try {
        // A uid with no row changes nothing and raises no error; the count of changed rows is not
        // returned.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      shared.release(_stmt);
    }
  }
}
