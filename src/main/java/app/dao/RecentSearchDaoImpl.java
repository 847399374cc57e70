package app.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorvobex.iptv.player.models.RecentSearchModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO implementation for RecentSearchModel rows. Rows are grouped by connection_id and
 * stream_type, and their order comes from uid.
 */
@SuppressWarnings({"unchecked", "deprecation", "all"})
public final class RecentSearchDaoImpl extends RecentSearchDao {
    public final RoomDatabase __db;

    public final androidx.room.g_2<RecentSearchModel> __insertAdapterOfRecentSearchModel;

    public final SharedSQLiteStatement __preparedStmtOfDeleteSearch;

    public final SharedSQLiteStatement __preparedStmtOfTrimSearches;

    public RecentSearchDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapterOfRecentSearchModel = new androidx.room.g_2<RecentSearchModel>(__db) {
            @Override
            public String e() {
                // A uid of 0 is passed to the table as NULL through nullif. OR ABORT makes a
                // constraint conflict fail the insert with an exception rather than replacing or
                // skipping the row.
                return "INSERT OR ABORT INTO `RecentSearchModel` (`uid`,`connection_id`,`stream_id`,`stream_type`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void i(SupportSQLiteStatement statement, RecentSearchModel entity) {
                // Positions follow the column list in the INSERT: 1 uid, 2 connection_id, 3
                // stream_id, 4 stream_type.
                statement.S(1, entity.getUid());
                statement.S(2, entity.getConnection_id());
                if (entity.getStream_id() == null) {
                    statement.t0(3);
                } else {
                    statement.z(3, entity.getStream_id());
                }
                if (entity.getStream_type() == null) {
                    statement.t0(4);
                } else {
                    statement.z(4, entity.getStream_type());
                }
            }
        };
        this.__preparedStmtOfDeleteSearch = new SharedSQLiteStatement(__db) {
            @Override
            public String e() {
                return "DELETE FROM RecentSearchModel WHERE connection_id = ? AND stream_id = ? AND stream_type =?";
            }
        };
        this.__preparedStmtOfTrimSearches = new SharedSQLiteStatement(__db) {
            @Override
            public String e() {
                // Keeps the newest keepLimit rows (highest uid) for one connection and stream type
                // and deletes the rest. With uids 1..7 and keepLimit 5, uids 1 and 2 go. A limit
                // of 0 empties the group, and a negative limit keeps everything, because SQLite
                // treats a negative LIMIT as no limit.
                return "DELETE FROM RecentSearchModel WHERE connection_id = ? AND stream_type =? AND uid NOT IN (SELECT uid FROM RecentSearchModel WHERE connection_id = ? AND stream_type =? ORDER BY uid DESC LIMIT ?)";
            }
        };
    }

    // This DAO uses no type converters. Every column maps to a long or a String.
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insertSearch(RecentSearchModel recentSearchModel) {
        this.__db.d();
        this.__db.e();
        try {
            this.__insertAdapterOfRecentSearchModel.k(recentSearchModel);
            this.__db.z();
        } finally {
            this.__db.i();
        }
    }

    // Runs the base implementation inside a single transaction.
    @Override
    public void insertAndTrim(long connectionId, RecentSearchModel recentSearchModel, int limit) {
        this.__db.e();
        try {
            super.insertAndTrim(connectionId, recentSearchModel, limit);
            this.__db.z();
        } finally {
            this.__db.i();
        }
    }

    @Override
    public void deleteSearch(long connectionId, String streamId, String streamType) {
        this.__db.d();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteSearch.b();
        _stmt.S(1, connectionId);
        // Binding NULL makes `stream_id = ?` unknown in SQL, so a null id or type deletes nothing.
        if (streamId == null) {
            _stmt.t0(2);
        } else {
            _stmt.z(2, streamId);
        }
        if (streamType == null) {
            _stmt.t0(3);
        } else {
            _stmt.z(3, streamType);
        }
        try {
            this.__db.e();
            try {
                _stmt.C();
                this.__db.z();
            } finally {
                this.__db.i();
            }
        } finally {
            this.__preparedStmtOfDeleteSearch.h(_stmt);
        }
    }

    @Override
    public RecentSearchModel findSearch(long connectionId, String streamId,
                                        String streamType) {
        final String _sql = "SELECT * FROM RecentSearchModel WHERE connection_id =? AND stream_id =? AND stream_type =? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.c(_sql, 3);
        _statement.S(1, connectionId);
        // As in the delete, a null id or type never matches under `=`, so the method then returns
        // null.
        if (streamId == null) {
            _statement.t0(2);
        } else {
            _statement.z(2, streamId);
        }
        if (streamType == null) {
            _statement.t0(3);
        } else {
            _statement.z(3, streamType);
        }
        this.__db.d();
        final Cursor _cursor = T0.b_2.b(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfUid = T0.a_2.e(_cursor, "uid");
            final int _cursorIndexOfConnectionId = T0.a_2.e(_cursor, "connection_id");
            final int _cursorIndexOfStreamId = T0.a_2.e(_cursor, "stream_id");
            final int _cursorIndexOfStreamType = T0.a_2.e(_cursor, "stream_type");
            final RecentSearchModel _result;
            // LIMIT 1 means at most one row. With no match, the result is null rather than an
            // empty model.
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
            _statement.k();
        }
    }

    @Override
    public List getRecent(long connectionId, String streamCategoryId, int limit) {
        // Newest first: a higher uid counts as more recent, and at most limit rows come back.
        final String _sql = "SELECT * FROM RecentSearchModel WHERE connection_id =? AND stream_type =? ORDER BY uid DESC LIMIT ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.c(_sql, 3);
        _statement.S(1, connectionId);
        if (streamCategoryId == null) {
            _statement.t0(2);
        } else {
            _statement.z(2, streamCategoryId);
        }
        _statement.S(3, limit);
        this.__db.d();
        final Cursor _cursor = T0.b_2.b(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfUid = T0.a_2.e(_cursor, "uid");
            final int _cursorIndexOfConnectionId = T0.a_2.e(_cursor, "connection_id");
            final int _cursorIndexOfStreamId = T0.a_2.e(_cursor, "stream_id");
            final int _cursorIndexOfStreamType = T0.a_2.e(_cursor, "stream_type");
            // Presized to the row count so adding every row never grows the list.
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
            _statement.k();
        }
    }

    @Override
    public List getRecentFiltered(long connectionId, List streamCategoryIds, int limit) {
        StringBuilder sql = T0.e_2.b();
        sql.append("SELECT * FROM RecentSearchModel WHERE connection_id =");
        sql.append("?");
        sql.append(" AND stream_type IN (");
        // The placeholder count must equal the number of values bound below, or the argument
        // positions shift.
        int _inputSize = streamCategoryIds == null ? 1 : streamCategoryIds.size();
        T0.e_2.a(sql, _inputSize);
        sql.append(") ORDER BY uid DESC LIMIT ");
        sql.append("?");
        String _sql = sql.toString();
        // One slot for the connection and one for the limit, around the IN list. For three
        // category ids that makes 5 arguments, with the limit bound at position 5.
        int _argCount = 2 + _inputSize;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.c(_sql, _argCount);
        _statement.S(1, connectionId);
        // A null list still reserves one slot, bound to NULL. `IN (NULL)` matches no row, so the
        // result is empty.
        if (streamCategoryIds == null) {
            _statement.t0(2);
        } else {
            int _i = 2;
            for (Object _item : streamCategoryIds) {
                if (_item == null) {
                    _statement.t0(_i);
                } else {
                    // Elements must be Strings or null. Any other type throws ClassCastException
                    // here.
                    _statement.z(_i, (String) _item);
                }
                _i++;
            }
        }
        _statement.S(_argCount, limit);
        this.__db.d();
        final Cursor _cursor = T0.b_2.b(this.__db, _statement, false, null);
        try {
            final int _cursorIndexOfUid = T0.a_2.e(_cursor, "uid");
            final int _cursorIndexOfConnectionId = T0.a_2.e(_cursor, "connection_id");
            final int _cursorIndexOfStreamId = T0.a_2.e(_cursor, "stream_id");
            final int _cursorIndexOfStreamType = T0.a_2.e(_cursor, "stream_type");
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
            _statement.k();
        }
    }

    @Override
    public int countByType(long connectionId, String streamCategoryId) {
        // A null category binds NULL and so counts 0 rows.
        final String _sql = "SELECT COUNT(*) FROM RecentSearchModel WHERE connection_id =? AND stream_type =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.c(_sql, 2);
        _statement.S(1, connectionId);
        if (streamCategoryId == null) {
            _statement.t0(2);
        } else {
            _statement.z(2, streamCategoryId);
        }
        this.__db.d();
        final Cursor _cursor = T0.b_2.b(this.__db, _statement, false, null);
        try {
            final int _result;
            // COUNT(*) always yields a single row. The 0 branch is only a fallback.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.k();
        }
    }

    @Override
    public void trimSearches(long connectionId, String streamCategoryId, int keepLimit) {
        this.__db.d();
        SupportSQLiteStatement _stmt = this.__preparedStmtOfTrimSearches.b();
        _stmt.S(1, connectionId);
        if (streamCategoryId == null) {
            _stmt.t0(2);
        } else {
            _stmt.z(2, streamCategoryId);
        }
        // The subquery repeats the outer filter, so positions 3 and 4 take the same values as 1
        // and 2, and the limit goes last at 5.
        _stmt.S(3, connectionId);
        if (streamCategoryId == null) {
            _stmt.t0(4);
        } else {
            _stmt.z(4, streamCategoryId);
        }
        _stmt.S(5, keepLimit);
        try {
            this.__db.e();
            try {
                _stmt.C();
                this.__db.z();
            } finally {
                this.__db.i();
            }
        } finally {
            this.__preparedStmtOfTrimSearches.h(_stmt);
        }
    }
}
