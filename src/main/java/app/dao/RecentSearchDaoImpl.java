/*
 * Reads and writes recent-search rows in the RecentSearchModel table through Room, keyed by a
 * connection id, a stream id and a stream type. The constructor builds one insert adapter and two
 * reusable delete statements over the shared RoomDatabase, and the methods bind parameters in the
 * order their SQL placeholders appear. Writes run inside a database transaction that commits only
 * when the statement finishes without throwing. Reads map every cursor row into a fresh
 * RecentSearchModel, and they close the cursor and release the query in finally blocks.
 * trimSearches keeps only the newest rows per connection and type.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorvobex.iptv.player.models.RecentSearchModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Concrete DAO that supplies SQL-backed bodies for the abstract methods it overrides and wraps the
 * inherited addRecentSearch in a transaction.
 */
@SuppressWarnings({"unchecked", "deprecation", "all"})
public final class RecentSearchDaoImpl extends RecentSearchDao {
    // Database every statement and query here runs against; it also owns the transaction that each
    // write opens and closes.
    public final RoomDatabase __db;

    // Binds a RecentSearchModel to the insert statement; used only by insertSearch.
    public final androidx.room.EntityInsertionAdapter<RecentSearchModel> __insertAdapterOfRecentSearchModel;

    // Compiled once and reused through acquire and release; it deletes rows matching all three
    // keys.
    public final SharedSQLiteStatement __preparedStmtOfDeleteSearch;

    // Reusable statement behind trimSearches; its five placeholders are bound in SQL order.
    public final SharedSQLiteStatement __preparedStmtOfTrimSearches;

    public RecentSearchDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfRecentSearchModel = new androidx.room.EntityInsertionAdapter<RecentSearchModel>(__db) {
            @Override
            public String createQuery() {
                // nullif turns a uid of 0 into NULL for the insert, while any other uid is written
                // as given. With OR ABORT, a constraint conflict makes the insert throw instead of
                // replacing the row.
                return "INSERT OR ABORT INTO `RecentSearchModel` (`uid`,`connection_id`,`stream_id`,`stream_type`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, RecentSearchModel entity) {
                // Indices 1 to 4 follow the column list above, and null strings become SQL NULL
                // rather than being skipped.
                statement.bindLong(1, entity.getUid());
                statement.bindLong(2, entity.getConnection_id());
                if (entity.getStream_id() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getStream_id());
                }
                if (entity.getStream_type() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getStream_type());
                }
            }
        };
        this.__preparedStmtOfDeleteSearch = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM RecentSearchModel WHERE connection_id = ? AND stream_id = ? AND stream_type =?";
            }
        };
        this.__preparedStmtOfTrimSearches = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The subquery picks the newest uids, up to the given limit, for the same
                // connection and type, and the outer delete drops the rest of that group. For
                // example, with uids 1 to 25 and a limit of 20, uids 6 to 25 stay and 1 to 5 go. A
                // limit of 0 empties the group, and a negative limit means no bound in SQLite, so
                // nothing is deleted.
                return "DELETE FROM RecentSearchModel WHERE connection_id = ? AND stream_type =? AND uid NOT IN (SELECT uid FROM RecentSearchModel WHERE connection_id = ? AND stream_type =? ORDER BY uid DESC LIMIT ?)";
            }
        };
    }

    // No type converters are needed, since every column maps to a long or a String.
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insertSearch(RecentSearchModel recentSearchModel) {
        // Room check made before blocking database work on the calling thread.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertAdapterOfRecentSearchModel.insert(recentSearchModel);
            // If insert throws, this line is skipped and endTransaction rolls the insert back.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    // Runs the base implementation inside a single transaction.
    @Override
    public void addRecentSearch(long connectionId, RecentSearchModel recentSearchModel, int limit) {
        this.__db.beginTransaction();
        try {
            super.addRecentSearch(connectionId, recentSearchModel, limit);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteSearch(long connectionId, String streamId, String streamType) {
        this.__db.assertNotSuspendingTransaction();
        // Acquiring the shared statement means it must be released in the finally below, even if
        // binding or execution fails.
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteSearch.acquire();
        _stmt.bindLong(1, connectionId);
        if (streamId == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, streamId);
        }
        if (streamType == null) {
            _stmt.bindNull(3);
        } else {
            _stmt.bindString(3, streamType);
        }
        // The release sits outside the transaction block, so the statement is returned whether the
        // commit or the rollback path runs.
        try {
            this.__db.beginTransaction();
            try {
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            this.__preparedStmtOfDeleteSearch.release(_stmt);
        }
    }

    @Override
    public RecentSearchModel findSearch(long connectionId, String streamId,
                                        String streamType) {
        // LIMIT 1 means that if several rows share these keys, only the first one SQLite returns
        // is mapped.
        final String _sql = "SELECT * FROM RecentSearchModel WHERE connection_id =? AND stream_id =? AND stream_type =? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        _statement.bindLong(1, connectionId);
        if (streamId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, streamId);
        }
        if (streamType == null) {
            _statement.bindNull(3);
        } else {
            _statement.bindString(3, streamType);
        }
        this.__db.assertNotSuspendingTransaction();
        // Passing false and null means the query takes no cancellation signal and the cursor is
        // not copied before it is read.
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before any row is read; a missing
            // column throws here.
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfConnectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_id");
            final int _cursorIndexOfStreamId = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_id");
            final int _cursorIndexOfStreamType = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_type");
            final RecentSearchModel _result;
            // An empty result gives null, so callers must check for no match.
            if (_cursor.moveToFirst()) {
                _result = new RecentSearchModel();
                _result.setUid(_cursor.getLong(_cursorIndexOfUid));
                _result.setConnection_id(_cursor.getLong(_cursorIndexOfConnectionId));
                if (_cursor.isNull(_cursorIndexOfStreamId)) {
                    _result.setStream_id(null);
                } else {
                    _result.setStream_id(_cursor.getString(_cursorIndexOfStreamId));
                }
                if (_cursor.isNull(_cursorIndexOfStreamType)) {
                    _result.setStream_type(null);
                } else {
                    _result.setStream_type(_cursor.getString(_cursorIndexOfStreamType));
                }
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
    public List getRecent(long connectionId, String streamCategoryId, int limit) {
        // uid DESC returns the highest uids first, and the bound limit caps the count.
        final String _sql = "SELECT * FROM RecentSearchModel WHERE connection_id =? AND stream_type =? ORDER BY uid DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        _statement.bindLong(1, connectionId);
        if (streamCategoryId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, streamCategoryId);
        }
        // The limit is bound as a long in the third slot, after the connection id and the type.
        _statement.bindLong(3, limit);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfConnectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_id");
            final int _cursorIndexOfStreamId = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_id");
            final int _cursorIndexOfStreamType = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_type");
            // Capacity is taken from the row count, so the list is sized once before filling.
            final List<RecentSearchModel> _result = new ArrayList<RecentSearchModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final RecentSearchModel _item;
                _item = new RecentSearchModel();
                _item.setUid(_cursor.getLong(_cursorIndexOfUid));
                _item.setConnection_id(_cursor.getLong(_cursorIndexOfConnectionId));
                if (_cursor.isNull(_cursorIndexOfStreamId)) {
                    _item.setStream_id(null);
                } else {
                    _item.setStream_id(_cursor.getString(_cursorIndexOfStreamId));
                }
                if (_cursor.isNull(_cursorIndexOfStreamType)) {
                    _item.setStream_type(null);
                } else {
                    _item.setStream_type(_cursor.getString(_cursorIndexOfStreamType));
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List getRecentFiltered(long connectionId, List streamCategoryIds, int limit) {
        StringBuilder sql = StringUtil.newStringBuilder();
        sql.append("SELECT * FROM RecentSearchModel WHERE connection_id =");
        sql.append("?");
        sql.append(" AND stream_type IN (");
        // A null list is treated as a single NULL entry, giving exactly one placeholder.
        int _inputSize = streamCategoryIds == null ? 1 : streamCategoryIds.size();
        StringUtil.appendPlaceholders(sql, _inputSize);
        sql.append(") ORDER BY uid DESC LIMIT ");
        sql.append("?");
        String _sql = sql.toString();
        // For example, 3 types give argCount 5: the connection id at 1, the types at 2 to 4, and
        // the limit at 5.
        int _argCount = 2 + _inputSize;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        _statement.bindLong(1, connectionId);
        if (streamCategoryIds == null) {
            _statement.bindNull(2);
        } else {
            int _i = 2;
            for (Object _item : streamCategoryIds) {
                if (_item == null) {
                    _statement.bindNull(_i);
                } else {
                    // Each list element is cast to String; a non-String element throws
                    // ClassCastException at this point.
                    _statement.bindString(_i, (String) _item);
                }
                _i++;
            }
        }
        // The limit always takes the last slot, which equals argCount.
        _statement.bindLong(_argCount, limit);
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfConnectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_id");
            final int _cursorIndexOfStreamId = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_id");
            final int _cursorIndexOfStreamType = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_type");
            final List<RecentSearchModel> _result = new ArrayList<RecentSearchModel>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final RecentSearchModel _item;
                _item = new RecentSearchModel();
                _item.setUid(_cursor.getLong(_cursorIndexOfUid));
                _item.setConnection_id(_cursor.getLong(_cursorIndexOfConnectionId));
                if (_cursor.isNull(_cursorIndexOfStreamId)) {
                    _item.setStream_id(null);
                } else {
                    _item.setStream_id(_cursor.getString(_cursorIndexOfStreamId));
                }
                if (_cursor.isNull(_cursorIndexOfStreamType)) {
                    _item.setStream_type(null);
                } else {
                    _item.setStream_type(_cursor.getString(_cursorIndexOfStreamType));
                }
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public int countByType(long connectionId, String streamCategoryId) {
        // COUNT(*) returns one row even when nothing matches, so the fallback to 0 below covers
        // only a cursor with no rows.
        final String _sql = "SELECT COUNT(*) FROM RecentSearchModel WHERE connection_id =? AND stream_type =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        _statement.bindLong(1, connectionId);
        if (streamCategoryId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, streamCategoryId);
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                // Column 0 is the only column in the COUNT result.
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void trimSearches(long connectionId, String streamCategoryId, int keepLimit) {
        // The same connection id and type are bound twice, once for the outer delete and once for
        // the inner select, then keepLimit goes last at 5.
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfTrimSearches.acquire();
        _stmt.bindLong(1, connectionId);
        if (streamCategoryId == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, streamCategoryId);
        }
        _stmt.bindLong(3, connectionId);
        if (streamCategoryId == null) {
            _stmt.bindNull(4);
        } else {
            _stmt.bindString(4, streamCategoryId);
        }
        _stmt.bindLong(5, keepLimit);
        try {
            this.__db.beginTransaction();
            try {
                // Outer delete and subquery run as one statement inside the transaction, so a
                // failure leaves the table as it was.
                _stmt.executeUpdateDelete();
                this.__db.setTransactionSuccessful();
            } finally {
                this.__db.endTransaction();
            }
        } finally {
            // Returns the shared statement so the next trimSearches call can reuse it.
            this.__preparedStmtOfTrimSearches.release(_stmt);
        }
    }
}
