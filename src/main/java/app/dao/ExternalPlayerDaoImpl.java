/*
 * Keeps the list of external players (a display name and a package name) in a Room database table.
 * The constructor prepares an insert adapter and a delete-by-uid adapter; insert and update each
 * run one of them inside a transaction that commits only when the call returns normally. getAll
 * and getByPackageName run SELECT queries and copy cursor rows into new ExternalPlayerModel
 * objects, closing the cursor and releasing the query in a finally block. insertIfAbsent runs the
 * inherited insertIfAbsent inside a single transaction on the same database.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorvobex.iptv.player.models.ExternalPlayerModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ExternalPlayerDaoImpl extends ExternalPlayerDao {
  public final RoomDatabase db;

  // Prepared insert used by insert; a uid of 0 lets the database supply the key.
  public final EntityInsertionAdapter<ExternalPlayerModel> insertionAdapter;

  // Prepared delete keyed only on uid; update passes its player to this adapter.
  public final EntityDeletionOrUpdateAdapter<ExternalPlayerModel> deleteAdapter;

  public ExternalPlayerDaoImpl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapter = new EntityInsertionAdapter<ExternalPlayerModel>(__db) {
      @Override
      public String createQuery() {
        // nullif binds a uid of 0 as NULL; OR ABORT makes a duplicate-key or other constraint
        // conflict throw instead of overwriting the existing row.
        return "INSERT OR ABORT INTO `ExternalPlayerModel` (`uid`,`player_name`,`player_package_name`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ExternalPlayerModel entity) {
        statement.bindLong(1, entity.getUid());
        // Name and package name bind SQL NULL when the Java value is null.
        if (entity.getPlayer_name() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getPlayer_name());
        }
        if (entity.getPlayer_package_name() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getPlayer_package_name());
        }
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<ExternalPlayerModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ExternalPlayerModel` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ExternalPlayerModel entity) {
        // Only the uid is bound, so the other fields of the passed model do not affect which row
        // is removed.
        statement.bindLong(1, entity.getUid());
      }
    };
  }

  // This DAO needs no type converters.
  public static List getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final ExternalPlayerModel player) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // A conflict exception leaves the try before db.setTransactionSuccessful() and still reaches
      // the finally.
      insertionAdapter.insert(player);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void update(final ExternalPlayerModel player) {
    db.assertNotSuspendingTransaction();
    db.beginTransaction();
    try {
      // Removes the row whose uid equals player.getUid(); if no such row exists, nothing changes
      // and no error is raised.
      deleteAdapter.handle(player);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public List<ExternalPlayerModel> getAll() {
    final String _sql = "SELECT * From ExternalPlayerModel";
    // The query takes no parameters, so the argument count is 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfPlayerName = CursorUtil.getColumnIndexOrThrow(_cursor, "player_name");
      final int _cursorIndexOfPlayerPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "player_package_name");
      // An empty table yields an empty list, not null.
      final List<ExternalPlayerModel> _result = new ArrayList<ExternalPlayerModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ExternalPlayerModel _item;
        _item = new ExternalPlayerModel();
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final String _tmpPlayer_name;
        if (_cursor.isNull(_cursorIndexOfPlayerName)) {
          _tmpPlayer_name = null;
        } else {
          _tmpPlayer_name = _cursor.getString(_cursorIndexOfPlayerName);
        }
        _item.setPlayer_name(_tmpPlayer_name);
        final String _tmpPlayer_package_name;
        if (_cursor.isNull(_cursorIndexOfPlayerPackageName)) {
          _tmpPlayer_package_name = null;
        } else {
          _tmpPlayer_package_name = _cursor.getString(_cursorIndexOfPlayerPackageName);
        }
        _item.setPlayer_package_name(_tmpPlayer_package_name);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Runs the base implementation inside a transaction.
  @Override
  public void insertIfAbsent(final ExternalPlayerModel player) {
    db.beginTransaction();
    try {
      // If the inherited method throws, setTransactionSuccessful is skipped and endTransaction
      // rolls back whatever it wrote.
      super.insertIfAbsent(player);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public ExternalPlayerModel getByPackageName(final String name) {
    // Lookup is by exact package name; a null name binds NULL, which never matches with =, so the
    // method returns null.
    final String _sql = "SELECT * From ExternalPlayerModel WHERE player_package_name = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (name == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, name);
    }
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, _statement, false, null);
    try {
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfPlayerName = CursorUtil.getColumnIndexOrThrow(_cursor, "player_name");
      final int _cursorIndexOfPlayerPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "player_package_name");
      final ExternalPlayerModel _result;
      // Only the first matching row is read; if several rows share the package name, the rest are
      // ignored.
      if (_cursor.moveToFirst()) {
        _result = new ExternalPlayerModel();
        final long _tmpUid;
        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
        _result.setUid(_tmpUid);
        final String _tmpPlayer_name;
        if (_cursor.isNull(_cursorIndexOfPlayerName)) {
          _tmpPlayer_name = null;
        } else {
          _tmpPlayer_name = _cursor.getString(_cursorIndexOfPlayerName);
        }
        _result.setPlayer_name(_tmpPlayer_name);
        final String _tmpPlayer_package_name;
        if (_cursor.isNull(_cursorIndexOfPlayerPackageName)) {
          _tmpPlayer_package_name = null;
        } else {
          _tmpPlayer_package_name = _cursor.getString(_cursorIndexOfPlayerPackageName);
        }
        _result.setPlayer_package_name(_tmpPlayer_package_name);
      } else {
        // No matching row gives a null result instead of an exception, so callers must check for
        // null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
