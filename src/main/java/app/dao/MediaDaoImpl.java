/*
 * Stores and reads playback history rows and looks up live channels, series and on-demand items by
 * connection id, as the concrete HistoryDao over one RoomDatabase. Each write acquires one of the
 * statements prepared in the constructor, binds its arguments, runs it inside a transaction and
 * then releases it. Each read builds a pooled RoomSQLiteQuery, binds the connection id first and
 * the text keys after it, and maps every cursor row into a new model object field by field. Live
 * channel reads make two passes over their cursor: the first gathers the distinct epg_channel_id
 * values, __fetchRelationshipEPGModel loads the matching EPGModel rows with a single IN query, and
 * the second builds each result and attaches the list for its key. getListByType and updateHistory
 * only run the base class's own implementation inside a transaction.
 */
package app.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dorvobex.iptv.player.models.EPGModel;
import com.dorvobex.iptv.player.models.HistoryModel;
import com.dorvobex.iptv.player.models.LiveChannelModel;
import com.dorvobex.iptv.player.models.LiveChannelWithEpgModel;
import com.dorvobex.iptv.player.models.SeriesModel;
import com.dorvobex.iptv.player.models.VodModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

/**
 * Apart from the final fields set once in the constructor, no state is kept between calls, so each
 * method opens and ends its own query or transaction and methods can be called in any order.
 */
public final class MediaDaoImpl extends HistoryDao {
    /**
     * The database that every query, statement and transaction in this class uses; the constructor
     * passes it to the insertion adapter and to each shared statement so they all compile against
     * it.
     */
    public final RoomDatabase __db;
    /**
     * Performs the single-row INSERT used by insertHistory; its SQL text and its argument binding
     * order are both defined in the constructor and have to stay in step with each other.
     */
    public final EntityInsertionAdapter<HistoryModel> __insertionAdapterOfHistoryModel;
    /**
     * Compiled UPDATE reused across calls; updateResumeTime acquires it, binds three arguments in
     * the order of the placeholders and releases it afterwards.
     */
    public final SharedSQLiteStatement __preparedStmtOfUpdateResumeTime;
    /**
     * Compiled DELETE keyed on four columns, used only by deleteEpisode, which binds all four
     * placeholders before running it.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteEpisode;
    /**
     * Compiled DELETE keyed on connection, stream id and stream type, used only by
     * deleteByStreamId.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteByStreamId;
    /**
     * Compiled DELETE keyed on connection and stream type, used only by deleteByStreamType.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteByStreamType;
    /**
     * Compiled DELETE for one connection's history, used only by clearHistory.
     */
    public final SharedSQLiteStatement __preparedStmtOfClearHistory;

    /**
     * Sets up the insertion adapter and the five shared statements against the given database;
     * each one supplies its SQL through createQuery, which the library calls when it needs to
     * compile the statement, so building this object does not run any SQL.
     */
    public MediaDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        // The adapter pairs the INSERT text with a bind method that copies one HistoryModel's
        // fields into the statement's six placeholders.
        this.__insertionAdapterOfHistoryModel = new EntityInsertionAdapter<HistoryModel>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a uid of 0 into NULL, so an entity that still holds the
                // default 0 lets the database assign its key, while a nonzero uid such as 42 is
                // inserted as given. OR ABORT makes a constraint conflict, such as a duplicate
                // key, stop the statement and throw rather than replace the existing row.
                return "INSERT OR ABORT INTO `HistoryModel` (`uid`,`connection_id`,`stream_id`,`stream_type`,`episode_id`,`resume_time`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            // Placeholder positions follow the column list in the INSERT text: 1 uid, 2
            // connection_id, 3 stream_id, 4 stream_type, 5 episode_id, 6 resume_time; reordering
            // either one without the other would store values in the wrong columns.
            @Override
            public void bind(final SupportSQLiteStatement statement,
                    final HistoryModel entity) {
                // This uid goes through nullif in the SQL, so the 0 of a model that was never
                // saved becomes NULL in the row.
                statement.bindLong(1, entity.getUid());
                statement.bindLong(2, entity.getConnection_id());
                // Null text values are bound with bindNull instead of being passed to bindString,
                // so a missing stream_id is stored as SQL NULL.
                if (entity.stream_id == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.stream_id);
                }
                // stream_type follows the same rule: null becomes SQL NULL, any other value is
                // stored as text.
                if (entity.stream_type == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.stream_type);
                }
                // episode_id is optional in the model; a null stays NULL in the row, and
                // deleteEpisode can never match such a row because its WHERE uses equality.
                if (entity.getEpisode_id() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getEpisode_id());
                }
                // resume_time is bound as a plain long with no null branch, so it is stored as
                // whatever number the model holds, 0 included.
                statement.bindLong(6, entity.getResume_time());
            }
        };
        // Shared UPDATE used by updateResumeTime.
        this.__preparedStmtOfUpdateResumeTime = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Placeholders appear in the order resume_time, connection_id, stream_id, so the
                // caller binds the new time at index 1. The WHERE ignores stream_type and
                // episode_id, so every history row of that stream on that connection gets the same
                // time.
                final String _query = "UPDATE HistoryModel SET resume_time = ? WHERE connection_id = ? AND stream_id = ?";
                return _query;
            }
        };
        // Shared DELETE used by deleteEpisode.
        this.__preparedStmtOfDeleteEpisode = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes only rows that match all four values. Because SQL equality is never true
                // against NULL, passing a null for any of them, or a row that stores NULL in one
                // of these columns, results in no deletion.
                final String _query = "DELETE From HistoryModel WHERE connection_id = ? AND stream_id = ? AND stream_type =? AND episode_id = ?";
                return _query;
            }
        };
        // Shared DELETE used by deleteByStreamId.
        this.__preparedStmtOfDeleteByStreamId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Matches on connection, stream and type but not on episode_id, so every episode
                // row stored for that stream and type is removed in one call.
                final String _query = "DELETE From HistoryModel WHERE connection_id = ? AND stream_id = ? AND stream_type =?";
                return _query;
            }
        };
        // Shared DELETE used by deleteByStreamType.
        this.__preparedStmtOfDeleteByStreamType = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Deletes every row of one stream type for a connection, whatever its stream_id or
                // episode_id.
                final String _query = "DELETE From HistoryModel WHERE connection_id = ? AND stream_type =?";
                return _query;
            }
        };
        // Shared DELETE used by clearHistory.
        this.__preparedStmtOfClearHistory = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Compares connection_id with LIKE; the pattern is the bound value with no
                // wildcards, so it selects the rows whose id text equals that value.
                final String _query = "DELETE From HistoryModel WHERE connection_id LIKE ?";
                return _query;
            }
        };
    }

    /**
     * Returns an empty list, which tells the caller that this DAO needs no TypeConverter classes.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Deletes every history row of one connection inside a transaction; the number of rows removed
     * is not reported to the caller.
     */
    @Override
    public void clearHistory(final long connectionId) {
        // Room's check that fails when this blocking call is made while a suspending transaction
        // is active, so the delete cannot run outside a transaction the caller believes it is in.
        __db.assertNotSuspendingTransaction();
        // acquire hands out the shared compiled statement, or a fresh one if another caller is
        // still using it; it must be matched by the release in the outer finally block.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearHistory.acquire();
        // The long is compared through LIKE as text, so id 7 matches rows whose connection_id is 7
        // but not 17 or 70, because the pattern holds no wildcard.
        _stmt.bindLong(1, connectionId);
        // The outer try guarantees the statement is released even if beginTransaction itself
        // throws; the inner try guarantees the transaction is ended once it has begun.
        try {
            __db.beginTransaction();
            try {
                // The affected-row count returned here is discarded, so a call for a connection
                // with no history completes silently.
                _stmt.executeUpdateDelete();
                // Only reached when the delete did not throw; if it is skipped, endTransaction
                // rolls the work back and the exception reaches the caller.
                __db.setTransactionSuccessful();
            } finally {
                // Commits when the transaction was marked successful and rolls back otherwise.
                __db.endTransaction();
            }
        } finally {
            // Returns the statement to its shared slot so the next clearHistory call can reuse the
            // compiled form instead of compiling it again.
            __preparedStmtOfClearHistory.release(_stmt);
        }
    }

    /**
     * Deletes all history of one stream type on a connection; runs with the same acquire, bind,
     * transaction and release sequence as clearHistory.
     */
    @Override
    public void deleteByStreamType(final long connectionId, final String streamType) {
        // Same suspending-transaction guard as the other write methods, checked before a statement
        // is taken.
        __db.assertNotSuspendingTransaction();
        // The shared statement is held from here until the release in the outer finally block
        // below.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByStreamType.acquire();
        int _argIndex = 1;
        // Index 1 is connection_id and index 2 is stream_type, matching the order of the
        // placeholders in the DELETE.
        _stmt.bindLong(_argIndex, connectionId);
        _argIndex = 2;
        // A null streamType is bound as SQL NULL; since stream_type = NULL is never true, nothing
        // is deleted in that case.
        if (streamType == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, streamType);
        }
        // Outer try releases the statement, inner try ends the transaction, the same structure as
        // clearHistory.
        try {
            __db.beginTransaction();
            try {
                // Runs the delete; if it throws, setTransactionSuccessful is skipped and the
                // transaction rolls back.
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                // Ends the transaction whether or not the delete succeeded.
                __db.endTransaction();
            }
        } finally {
            // Makes the statement available again for the next call.
            __preparedStmtOfDeleteByStreamType.release(_stmt);
        }
    }

    /**
     * Deletes the history rows for one stream of a given type on a connection, all episode rows
     * included.
     */
    @Override
    public void deleteByStreamId(final long connectionId, final String streamId,
            final String streamType) {
        // Guard against use inside a suspending transaction, checked before any statement is
        // acquired.
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByStreamId.acquire();
        int _argIndex = 1;
        // Arguments are bound in placeholder order: 1 connection_id, 2 stream_id, 3 stream_type.
        _stmt.bindLong(_argIndex, connectionId);
        _argIndex = 2;
        // A null streamId or streamType is bound as NULL and then matches no row, so the call
        // deletes nothing.
        if (streamId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, streamId);
        }
        _argIndex = 3;
        if (streamType == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, streamType);
        }
        // Same release and transaction nesting as the other deletes, so a failing delete still
        // returns the statement and rolls back.
        try {
            __db.beginTransaction();
            try {
                // Executes the delete; the number of rows removed is not returned.
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            // Releases the shared statement after the transaction has ended.
            __preparedStmtOfDeleteByStreamId.release(_stmt);
        }
    }

    /**
     * Deletes the history row or rows for one episode of a stream, identified by connection,
     * stream id, stream type and episode id together.
     */
    @Override
    public void deleteEpisode(final long connectionId, final String streamId,
            final String streamType, final String episodeId) {
        // Rejects calls made while a suspending transaction is active.
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEpisode.acquire();
        int _argIndex = 1;
        // Binding order follows the DELETE text: connection_id, stream_id, stream_type, episode_id
        // at indexes 1 to 4.
        _stmt.bindLong(_argIndex, connectionId);
        _argIndex = 2;
        if (streamId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, streamId);
        }
        _argIndex = 3;
        if (streamType == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, streamType);
        }
        _argIndex = 4;
        // A null episodeId cannot match any stored row, since equality with NULL is never true; to
        // remove rows whose episode_id is NULL, deleteByStreamId removes every row of the stream
        // instead.
        if (episodeId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, episodeId);
        }
        // Outer try guarantees release of the statement, inner try guarantees the transaction
        // ends.
        try {
            __db.beginTransaction();
            try {
                // Runs the delete; any exception here skips setTransactionSuccessful so the
                // transaction rolls back.
                _stmt.executeUpdateDelete();
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            // Returns the statement for reuse.
            __preparedStmtOfDeleteEpisode.release(_stmt);
        }
    }

    /**
     * Runs the base class's getListByType inside one transaction, so the reads it makes see one
     * consistent state of the database; unlike the other methods it does not call
     * assertNotSuspendingTransaction first.
     */
    @Override
    public List<LiveChannelWithEpgModel> getListByType(final long connectionId,
            final String streamType, final boolean parentalControl) {
        __db.beginTransaction();
        try {
            // The base implementation does the actual work; this override only supplies the
            // transaction around it.
            final List<LiveChannelWithEpgModel> _result = super.getListByType(
                    connectionId, streamType, parentalControl);
            // The result is kept and the transaction marked successful before returning;
            // endTransaction in the finally block then commits before the caller receives the
            // list.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            // If the base call throws, the transaction is rolled back here and the exception
            // propagates to the caller.
            __db.endTransaction();
        }
    }

    /**
     * Returns every history row for a connection whose stream_id equals the second argument, in
     * whatever order the database yields them, since the query has no ORDER BY; an empty list is
     * returned when none match.
     */
    @Override
    public List<HistoryModel> getByType(final long connectionId, final String streamId) {
        // Filters on connection_id and stream_id, with no condition on stream_type, so rows of
        // several stream types can come back together.
        final String _sql = "SELECT * FROM HistoryModel WHERE connection_id =? AND stream_id =?";
        // Takes a pooled query object sized for two arguments; it is handed back by release in the
        // finally block.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, connectionId);
        _argIndex = 2;
        // A null streamId is bound as NULL and matches nothing, so the method returns an empty
        // list.
        if (streamId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, streamId);
        }
        // Checked after binding and before the query runs, so a rejected call never opens a
        // cursor.
        __db.assertNotSuspendingTransaction();
        // false means no in-memory copy of the cursor is requested, which is enough because the
        // rows are read in a single forward pass.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up once by name before the loop; a missing column throws
            // here instead of producing wrongly mapped rows.
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfConnectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_id");
            final int _cursorIndexOfStreamId = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_id");
            final int _cursorIndexOfStreamType = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_type");
            final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episode_id");
            final int _cursorIndexOfResumeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "resume_time");
            // getCount sizes the list to the number of rows so it does not grow while filling.
            final List<HistoryModel> _result = new ArrayList<HistoryModel>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row exactly once
            // and an empty result leaves the list empty rather than null.
            while (_cursor.moveToNext()) {
                final HistoryModel _item;
                _item = new HistoryModel();
                final long _tmpUid;
                // uid and connection_id are read with getLong and no null check.
                _tmpUid = _cursor.getLong(_cursorIndexOfUid);
                _item.setUid(_tmpUid);
                final long _tmpConnection_id;
                _tmpConnection_id = _cursor.getLong(_cursorIndexOfConnectionId);
                _item.setConnection_id(_tmpConnection_id);
                // stream_id and stream_type are written straight to public fields; SQL NULL
                // becomes Java null.
                if (_cursor.isNull(_cursorIndexOfStreamId)) {
                    _item.stream_id = null;
                } else {
                    _item.stream_id = _cursor.getString(_cursorIndexOfStreamId);
                }
                if (_cursor.isNull(_cursorIndexOfStreamType)) {
                    _item.stream_type = null;
                } else {
                    _item.stream_type = _cursor.getString(_cursorIndexOfStreamType);
                }
                final String _tmpEpisode_id;
                // episode_id is read into a local first and stored through its setter; NULL is
                // kept as null.
                if (_cursor.isNull(_cursorIndexOfEpisodeId)) {
                    _tmpEpisode_id = null;
                } else {
                    _tmpEpisode_id = _cursor.getString(_cursorIndexOfEpisodeId);
                }
                _item.setEpisode_id(_tmpEpisode_id);
                final long _tmpResume_time;
                // resume_time is read as a long with no null check and copied onto the item.
                _tmpResume_time = _cursor.getLong(_cursorIndexOfResumeTime);
                _item.setResume_time(_tmpResume_time);
                _result.add(_item);
            }
            // The list is returned before the finally block runs, so the cursor and query are
            // released only after all rows have been copied out.
            return _result;
        } finally {
            // The cursor is closed before the pooled query is released, on both the normal and the
            // exception path.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the first history row matching connection, stream id and stream type, or null if
     * none match.
     */
    @Override
    public HistoryModel getHistory(final long connectionId, final String streamId,
            final String streamType) {
        // LIMIT 1 fetches at most one row; with no ORDER BY, which row is chosen when several
        // match is left to the database.
        final String _sql = "SELECT * FROM HistoryModel WHERE connection_id =? AND stream_id =? AND stream_type =? LIMIT 1";
        // Pooled query for three arguments, released in the finally block at the end.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, connectionId);
        _argIndex = 2;
        // Null text arguments are bound as NULL, which makes the equality fail and the method
        // return null.
        if (streamId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, streamId);
        }
        _argIndex = 3;
        if (streamType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, streamType);
        }
        // Guard run once all three arguments are bound and before the query.
        __db.assertNotSuspendingTransaction();
        // Single pass over at most one row, so no cursor copy is requested.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // All six history columns are resolved by name up front.
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfConnectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_id");
            final int _cursorIndexOfStreamId = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_id");
            final int _cursorIndexOfStreamType = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_type");
            final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episode_id");
            final int _cursorIndexOfResumeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "resume_time");
            final HistoryModel _result;
            // moveToFirst is false on an empty result, which is the only case in which the method
            // returns null.
            if (_cursor.moveToFirst()) {
                _result = new HistoryModel();
                final long _tmpUid;
                _tmpUid = _cursor.getLong(_cursorIndexOfUid);
                // uid is copied as stored, so the returned model can be identified by its key.
                _result.setUid(_tmpUid);
                final long _tmpConnection_id;
                _tmpConnection_id = _cursor.getLong(_cursorIndexOfConnectionId);
                _result.setConnection_id(_tmpConnection_id);
                // Text columns keep SQL NULL as Java null on the public fields.
                if (_cursor.isNull(_cursorIndexOfStreamId)) {
                    _result.stream_id = null;
                } else {
                    _result.stream_id = _cursor.getString(_cursorIndexOfStreamId);
                }
                if (_cursor.isNull(_cursorIndexOfStreamType)) {
                    _result.stream_type = null;
                } else {
                    _result.stream_type = _cursor.getString(_cursorIndexOfStreamType);
                }
                final String _tmpEpisode_id;
                // episode_id is null for rows stored without one.
                if (_cursor.isNull(_cursorIndexOfEpisodeId)) {
                    _tmpEpisode_id = null;
                } else {
                    _tmpEpisode_id = _cursor.getString(_cursorIndexOfEpisodeId);
                }
                _result.setEpisode_id(_tmpEpisode_id);
                final long _tmpResume_time;
                _tmpResume_time = _cursor.getLong(_cursorIndexOfResumeTime);
                // resume_time is copied as the stored long.
                _result.setResume_time(_tmpResume_time);
            } else {
                _result = null;
            }
            // Returned before the finally block closes the cursor and releases the query.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Counts history rows for a connection and stream type.
     */
    @Override
    public int countByType(final long connectionId, final String streamType) {
        // An aggregate with no GROUP BY returns exactly one row, so the count is read from column
        // 0 of the first row.
        final String _sql = "SELECT COUNT(*) FROM HistoryModel WHERE connection_id = ? AND stream_type = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, connectionId);
        _argIndex = 2;
        // A null streamType matches no row, so the count comes back as 0.
        if (streamType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, streamType);
        }
        // Guard against use inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            // The else branch returning 0 only applies if the cursor unexpectedly has no row at
            // all.
            if (_cursor.moveToFirst()) {
                // Column 0 is the only column of the result, the COUNT(*) value.
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            // The cursor is closed and the query released on both the normal and the exception
            // path.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns all history rows of one connection with the highest uid first.
     */
    @Override
    public List<HistoryModel> getAllHistory(final long connectionId) {
        // ORDER BY uid DESC sorts, for example, uids 3, 8 and 5 as 8, 5, 3. DISTINCT applies to
        // whole rows, uid included.
        final String _sql = "SELECT DISTINCT * FROM HistoryModel WHERE connection_id =? ORDER BY uid DESC";
        // Pooled query with a single argument slot for the connection id.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Only the connection id is bound, so there is no null case to handle here.
        _statement.bindLong(_argIndex, connectionId);
        __db.assertNotSuspendingTransaction();
        // Read in one forward pass, so no cursor copy is requested.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Same six history columns as the other history reads, looked up once before the loop.
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfConnectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_id");
            final int _cursorIndexOfStreamId = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_id");
            final int _cursorIndexOfStreamType = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_type");
            final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episode_id");
            final int _cursorIndexOfResumeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "resume_time");
            // The list is sized to the row count; an unknown connection gives an empty list.
            final List<HistoryModel> _result = new ArrayList<HistoryModel>(_cursor.getCount());
            // Rows are added in cursor order, which keeps the uid DESC ordering of the query.
            while (_cursor.moveToNext()) {
                final HistoryModel _item;
                _item = new HistoryModel();
                final long _tmpUid;
                _tmpUid = _cursor.getLong(_cursorIndexOfUid);
                _item.setUid(_tmpUid);
                final long _tmpConnection_id;
                _tmpConnection_id = _cursor.getLong(_cursorIndexOfConnectionId);
                _item.setConnection_id(_tmpConnection_id);
                // Text columns are copied as-is with NULL kept as null.
                if (_cursor.isNull(_cursorIndexOfStreamId)) {
                    _item.stream_id = null;
                } else {
                    _item.stream_id = _cursor.getString(_cursorIndexOfStreamId);
                }
                if (_cursor.isNull(_cursorIndexOfStreamType)) {
                    _item.stream_type = null;
                } else {
                    _item.stream_type = _cursor.getString(_cursorIndexOfStreamType);
                }
                final String _tmpEpisode_id;
                if (_cursor.isNull(_cursorIndexOfEpisodeId)) {
                    _tmpEpisode_id = null;
                } else {
                    _tmpEpisode_id = _cursor.getString(_cursorIndexOfEpisodeId);
                }
                _item.setEpisode_id(_tmpEpisode_id);
                final long _tmpResume_time;
                _tmpResume_time = _cursor.getLong(_cursorIndexOfResumeTime);
                // resume_time copied unchanged.
                _item.setResume_time(_tmpResume_time);
                _result.add(_item);
            }
            // Returned after all rows are mapped; the finally block then closes the cursor and
            // releases the query.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Loads the live channel row for a connection and stream id together with its programme guide
     * entries, or returns null if no row matches.
     */
    @Override
    public LiveChannelWithEpgModel getLiveChannel(final long connectionId,
            final String streamId) {
        // Filters on connection_id and stream_id; more than one row can match, but only the first
        // becomes the result.
        final String _sql = "SELECT * FROM LiveChannelModel WHERE connection_id =? AND stream_id =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, connectionId);
        _argIndex = 2;
        // A null streamId matches nothing, so the method returns null.
        if (streamId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, streamId);
        }
        // Guard against use inside a suspending transaction, before the query runs.
        __db.assertNotSuspendingTransaction();
        // true lets Room's helper copy the result into memory when needed, because this method
        // walks the cursor twice.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
            // Each of the 21 channel columns is resolved by name once; a missing column throws
            // before any row is read.
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfConnectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_id");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
            final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
            final int _cursorIndexOfNum = CursorUtil.getColumnIndexOrThrow(_cursor, "num");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfStreamType = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_type");
            final int _cursorIndexOfStreamId = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_id");
            final int _cursorIndexOfStreamIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_icon");
            final int _cursorIndexOfEpgChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "epg_channel_id");
            final int _cursorIndexOfUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "user_agent");
            final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "added");
            final int _cursorIndexOfCustomSid = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_sid");
            final int _cursorIndexOfTvArchive = CursorUtil.getColumnIndexOrThrow(_cursor, "tv_archive");
            final int _cursorIndexOfDirectSource = CursorUtil.getColumnIndexOrThrow(_cursor, "direct_source");
            final int _cursorIndexOfTvArchiveDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "tv_archive_duration");
            final int _cursorIndexOfParentalControl = CursorUtil.getColumnIndexOrThrow(_cursor, "parental_control");
            final int _cursorIndexOfFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "favourite");
            final int _cursorIndexOfChannelCountPerGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_count_per_group");
            final int _cursorIndexOfDefaultCategoryIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "default_category_index");
            final int _cursorIndexOfSetAsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "set_as_default");
            // Maps each epg_channel_id to the list its guide entries will be added to; the first
            // pass fills it with empty lists and __fetchRelationshipEPGModel fills those lists.
            final ArrayMap<String, ArrayList<EPGModel>> _collectionepg_list = new ArrayMap<String, ArrayList<EPGModel>>();
            // First pass: gathers the distinct non-null epg_channel_id values, e.g. rows with keys
            // "x", "x" and null produce one entry, "x", holding an empty list.
            while (_cursor.moveToNext()) {
                final String _tmpEpgChannelId;
                if (_cursor.isNull(_cursorIndexOfEpgChannelId)) {
                    _tmpEpgChannelId = null;
                } else {
                    _tmpEpgChannelId = _cursor.getString(_cursorIndexOfEpgChannelId);
                }
                // Null keys are not added, so a channel without an epg_channel_id causes no guide
                // lookup.
                if (_tmpEpgChannelId != null) {
                    // The containsKey check keeps one list per key, so rows that share a key end
                    // up sharing the same list.
                    if (!_collectionepg_list.containsKey(_tmpEpgChannelId)) {
                        _collectionepg_list.put(_tmpEpgChannelId, new ArrayList<EPGModel>());
                    }
                }
            }
            // Moves back before the first row so the second pass reads the cursor from the start
            // again.
            _cursor.moveToPosition(-1);
            // Runs one IN query for all collected keys and appends matching entries to their lists
            // before any model is built.
            __fetchRelationshipEPGModel(_collectionepg_list);
            final LiveChannelWithEpgModel _result;
            // Second pass takes only the first row; guide entries were fetched for the keys of
            // every matching row, but only this row's list is used.
            if (_cursor.moveToFirst()) {
                final LiveChannelModel _tmpLiveTVModel;
                // liveTVModel is left null only when every column of the row is NULL; a single
                // non-null column is enough to build the model.
                if (_cursor.isNull(_cursorIndexOfUid)
                        && _cursor.isNull(_cursorIndexOfConnectionId)
                        && _cursor.isNull(_cursorIndexOfCategoryId)
                        && _cursor.isNull(_cursorIndexOfCategoryName)
                        && _cursor.isNull(_cursorIndexOfNum)
                        && _cursor.isNull(_cursorIndexOfName)
                        && _cursor.isNull(_cursorIndexOfStreamType)
                        && _cursor.isNull(_cursorIndexOfStreamId)
                        && _cursor.isNull(_cursorIndexOfStreamIcon)
                        && _cursor.isNull(_cursorIndexOfEpgChannelId)
                        && _cursor.isNull(_cursorIndexOfUserAgent)
                        && _cursor.isNull(_cursorIndexOfAdded)
                        && _cursor.isNull(_cursorIndexOfCustomSid)
                        && _cursor.isNull(_cursorIndexOfTvArchive)
                        && _cursor.isNull(_cursorIndexOfDirectSource)
                        && _cursor.isNull(_cursorIndexOfTvArchiveDuration)
                        && _cursor.isNull(_cursorIndexOfParentalControl)
                        && _cursor.isNull(_cursorIndexOfFavourite)
                        && _cursor.isNull(_cursorIndexOfChannelCountPerGroup)
                        && _cursor.isNull(_cursorIndexOfDefaultCategoryIndex)
                        && _cursor.isNull(_cursorIndexOfSetAsDefault)) {
                    _tmpLiveTVModel = null;
                } else {
                    // Builds the channel from the row, with text columns keeping NULL as null and
                    // numeric columns read directly.
                    _tmpLiveTVModel = new LiveChannelModel();
                    final long _tmpUid;
                    // uid and connection_id are read with getLong and no null check.
                    _tmpUid = _cursor.getLong(_cursorIndexOfUid);
                    _tmpLiveTVModel.setUid(_tmpUid);
                    final long _tmpConnection_id;
                    _tmpConnection_id = _cursor.getLong(_cursorIndexOfConnectionId);
                    _tmpLiveTVModel.setConnection_id(_tmpConnection_id);
                    final String _tmpCategory_id;
                    if (_cursor.isNull(_cursorIndexOfCategoryId)) {
                        _tmpCategory_id = null;
                    } else {
                        _tmpCategory_id = _cursor.getString(_cursorIndexOfCategoryId);
                    }
                    _tmpLiveTVModel.setCategory_id(_tmpCategory_id);
                    final String _tmpCategory_name;
                    if (_cursor.isNull(_cursorIndexOfCategoryName)) {
                        _tmpCategory_name = null;
                    } else {
                        _tmpCategory_name = _cursor.getString(_cursorIndexOfCategoryName);
                    }
                    _tmpLiveTVModel.setCategory_name(_tmpCategory_name);
                    final long _tmpNum;
                    // num is read as a long with no null check.
                    _tmpNum = _cursor.getLong(_cursorIndexOfNum);
                    _tmpLiveTVModel.setNum(_tmpNum);
                    final String _tmpName;
                    if (_cursor.isNull(_cursorIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                    }
                    _tmpLiveTVModel.setName(_tmpName);
                    final String _tmpStream_type;
                    if (_cursor.isNull(_cursorIndexOfStreamType)) {
                        _tmpStream_type = null;
                    } else {
                        _tmpStream_type = _cursor.getString(_cursorIndexOfStreamType);
                    }
                    _tmpLiveTVModel.setStream_type(_tmpStream_type);
                    final String _tmpStream_id;
                    if (_cursor.isNull(_cursorIndexOfStreamId)) {
                        _tmpStream_id = null;
                    } else {
                        _tmpStream_id = _cursor.getString(_cursorIndexOfStreamId);
                    }
                    _tmpLiveTVModel.setStream_id(_tmpStream_id);
                    final String _tmpStream_icon;
                    if (_cursor.isNull(_cursorIndexOfStreamIcon)) {
                        _tmpStream_icon = null;
                    } else {
                        _tmpStream_icon = _cursor.getString(_cursorIndexOfStreamIcon);
                    }
                    _tmpLiveTVModel.setStream_icon(_tmpStream_icon);
                    final String _tmpEpg_channel_id;
                    if (_cursor.isNull(_cursorIndexOfEpgChannelId)) {
                        _tmpEpg_channel_id = null;
                    } else {
                        _tmpEpg_channel_id = _cursor.getString(_cursorIndexOfEpgChannelId);
                    }
                    // epg_channel_id is stored on the model as well as being used below to look up
                    // this row's guide list.
                    _tmpLiveTVModel.setEpg_channel_id(_tmpEpg_channel_id);
                    final String _tmpUser_agent;
                    if (_cursor.isNull(_cursorIndexOfUserAgent)) {
                        _tmpUser_agent = null;
                    } else {
                        _tmpUser_agent = _cursor.getString(_cursorIndexOfUserAgent);
                    }
                    _tmpLiveTVModel.setUser_agent(_tmpUser_agent);
                    final String _tmpAdded;
                    if (_cursor.isNull(_cursorIndexOfAdded)) {
                        _tmpAdded = null;
                    } else {
                        _tmpAdded = _cursor.getString(_cursorIndexOfAdded);
                    }
                    _tmpLiveTVModel.setAdded(_tmpAdded);
                    final String _tmpCustom_sid;
                    if (_cursor.isNull(_cursorIndexOfCustomSid)) {
                        _tmpCustom_sid = null;
                    } else {
                        _tmpCustom_sid = _cursor.getString(_cursorIndexOfCustomSid);
                    }
                    _tmpLiveTVModel.setCustom_sid(_tmpCustom_sid);
                    final String _tmpTv_archive;
                    if (_cursor.isNull(_cursorIndexOfTvArchive)) {
                        _tmpTv_archive = null;
                    } else {
                        _tmpTv_archive = _cursor.getString(_cursorIndexOfTvArchive);
                    }
                    _tmpLiveTVModel.setTv_archive(_tmpTv_archive);
                    final String _tmpDirect_source;
                    if (_cursor.isNull(_cursorIndexOfDirectSource)) {
                        _tmpDirect_source = null;
                    } else {
                        _tmpDirect_source = _cursor.getString(_cursorIndexOfDirectSource);
                    }
                    _tmpLiveTVModel.setDirect_source(_tmpDirect_source);
                    final String _tmpTv_archive_duration;
                    if (_cursor.isNull(_cursorIndexOfTvArchiveDuration)) {
                        _tmpTv_archive_duration = null;
                    } else {
                        _tmpTv_archive_duration = _cursor.getString(_cursorIndexOfTvArchiveDuration);
                    }
                    _tmpLiveTVModel.setTv_archive_duration(_tmpTv_archive_duration);
                    final boolean _tmpParental_control;
                    final int _tmp;
                    // parental_control is stored as an integer and turned into a boolean: 0 gives
                    // false, any other value such as 1 gives true.
                    _tmp = _cursor.getInt(_cursorIndexOfParentalControl);
                    _tmpParental_control = _tmp != 0;
                    _tmpLiveTVModel.setParental_control(_tmpParental_control);
                    final boolean _tmpFavourite;
                    final int _tmp_1;
                    // favourite uses the same rule, where any nonzero value means true.
                    _tmp_1 = _cursor.getInt(_cursorIndexOfFavourite);
                    _tmpFavourite = _tmp_1 != 0;
                    _tmpLiveTVModel.setFavourite(_tmpFavourite);
                    final int _tmpChannel_count_per_group;
                    // channel_count_per_group and default_category_index are read as plain ints.
                    _tmpChannel_count_per_group = _cursor.getInt(_cursorIndexOfChannelCountPerGroup);
                    _tmpLiveTVModel.setChannel_count_per_group(_tmpChannel_count_per_group);
                    final int _tmpDefault_category_index;
                    _tmpDefault_category_index = _cursor.getInt(_cursorIndexOfDefaultCategoryIndex);
                    _tmpLiveTVModel.setDefault_category_index(_tmpDefault_category_index);
                    final boolean _tmpSet_as_default;
                    final int _tmp_2;
                    // set_as_default is converted to a boolean with the same nonzero rule.
                    _tmp_2 = _cursor.getInt(_cursorIndexOfSetAsDefault);
                    _tmpSet_as_default = _tmp_2 != 0;
                    _tmpLiveTVModel.setSet_as_default(_tmpSet_as_default);
                }
                final ArrayList<EPGModel> _tmpEpg_listCollection;
                final String _tmpKey;
                // The row's key is read again so the matching list can be taken from the map.
                if (_cursor.isNull(_cursorIndexOfEpgChannelId)) {
                    _tmpKey = null;
                } else {
                    _tmpKey = _cursor.getString(_cursorIndexOfEpgChannelId);
                }
                // A non-null key always has an entry, put there during the first pass; the list
                // returned is shared with any other row that has the same key.
                if (_tmpKey != null) {
                    _tmpEpg_listCollection = _collectionepg_list.get(_tmpKey);
                } else {
                    // A row without a key gets its own new empty list, so epg_list is never null.
                    _tmpEpg_listCollection = new ArrayList<EPGModel>();
                }
                // The wrapper carries the channel, which can be null, and its guide list.
                _result = new LiveChannelWithEpgModel();
                _result.liveTVModel = _tmpLiveTVModel;
                _result.epg_list = _tmpEpg_listCollection;
            } else {
                // An empty result gives null rather than an empty wrapper.
                _result = null;
            }
            return _result;
        } finally {
            // Cursor closed and pooled query released even if mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same lookup as getLiveChannel with an extra condition on parental_control; returns null when
     * no row passes all three conditions.
     */
    @Override
    public LiveChannelWithEpgModel getLiveChannelDetails(final long connectionId,
            final String streamId, final boolean parentalControl) {
        // The parental_control condition means a channel whose stored flag differs from the
        // argument is not returned, even if the stream id matches.
        final String _sql = "SELECT * FROM LiveChannelModel WHERE connection_id =? AND stream_id =? AND parental_control =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, connectionId);
        _argIndex = 2;
        // A null streamId is bound as NULL and makes the method return null.
        if (streamId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, streamId);
        }
        _argIndex = 3;
        // The boolean is bound as 1 or 0, e.g. false binds 0 and excludes rows stored with 1.
        _statement.bindLong(_argIndex, parentalControl ? 1 : 0);
        // Guard run after binding and before the query.
        __db.assertNotSuspendingTransaction();
        // Cursor copy allowed because the rows are read in two passes.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
            // The 21 channel columns are resolved once by name.
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfConnectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_id");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
            final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
            final int _cursorIndexOfNum = CursorUtil.getColumnIndexOrThrow(_cursor, "num");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfStreamType = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_type");
            final int _cursorIndexOfStreamId = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_id");
            final int _cursorIndexOfStreamIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_icon");
            final int _cursorIndexOfEpgChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "epg_channel_id");
            final int _cursorIndexOfUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "user_agent");
            final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "added");
            final int _cursorIndexOfCustomSid = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_sid");
            final int _cursorIndexOfTvArchive = CursorUtil.getColumnIndexOrThrow(_cursor, "tv_archive");
            final int _cursorIndexOfDirectSource = CursorUtil.getColumnIndexOrThrow(_cursor, "direct_source");
            final int _cursorIndexOfTvArchiveDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "tv_archive_duration");
            final int _cursorIndexOfParentalControl = CursorUtil.getColumnIndexOrThrow(_cursor, "parental_control");
            final int _cursorIndexOfFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "favourite");
            final int _cursorIndexOfChannelCountPerGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_count_per_group");
            final int _cursorIndexOfDefaultCategoryIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "default_category_index");
            final int _cursorIndexOfSetAsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "set_as_default");
            // Key-to-list map filled in the first pass below.
            final ArrayMap<String, ArrayList<EPGModel>> _collectionepg_list = new ArrayMap<String, ArrayList<EPGModel>>();
            // First pass: one empty list per distinct non-null epg_channel_id.
            while (_cursor.moveToNext()) {
                final String _tmpEpgChannelId;
                if (_cursor.isNull(_cursorIndexOfEpgChannelId)) {
                    _tmpEpgChannelId = null;
                } else {
                    _tmpEpgChannelId = _cursor.getString(_cursorIndexOfEpgChannelId);
                }
                // Rows without a key are skipped and get a new empty list in the second pass
                // instead.
                if (_tmpEpgChannelId != null) {
                    if (!_collectionepg_list.containsKey(_tmpEpgChannelId)) {
                        _collectionepg_list.put(_tmpEpgChannelId, new ArrayList<EPGModel>());
                    }
                }
            }
            // Rewinds before the first row for the second pass.
            _cursor.moveToPosition(-1);
            // Fills the lists in the map from the EPGModel table.
            __fetchRelationshipEPGModel(_collectionepg_list);
            final LiveChannelWithEpgModel _result;
            // Only the first matching row is turned into the result.
            if (_cursor.moveToFirst()) {
                final LiveChannelModel _tmpLiveTVModel;
                // The model stays null only when every column is NULL.
                if (_cursor.isNull(_cursorIndexOfUid)
                        && _cursor.isNull(_cursorIndexOfConnectionId)
                        && _cursor.isNull(_cursorIndexOfCategoryId)
                        && _cursor.isNull(_cursorIndexOfCategoryName)
                        && _cursor.isNull(_cursorIndexOfNum)
                        && _cursor.isNull(_cursorIndexOfName)
                        && _cursor.isNull(_cursorIndexOfStreamType)
                        && _cursor.isNull(_cursorIndexOfStreamId)
                        && _cursor.isNull(_cursorIndexOfStreamIcon)
                        && _cursor.isNull(_cursorIndexOfEpgChannelId)
                        && _cursor.isNull(_cursorIndexOfUserAgent)
                        && _cursor.isNull(_cursorIndexOfAdded)
                        && _cursor.isNull(_cursorIndexOfCustomSid)
                        && _cursor.isNull(_cursorIndexOfTvArchive)
                        && _cursor.isNull(_cursorIndexOfDirectSource)
                        && _cursor.isNull(_cursorIndexOfTvArchiveDuration)
                        && _cursor.isNull(_cursorIndexOfParentalControl)
                        && _cursor.isNull(_cursorIndexOfFavourite)
                        && _cursor.isNull(_cursorIndexOfChannelCountPerGroup)
                        && _cursor.isNull(_cursorIndexOfDefaultCategoryIndex)
                        && _cursor.isNull(_cursorIndexOfSetAsDefault)) {
                    _tmpLiveTVModel = null;
                } else {
                    _tmpLiveTVModel = new LiveChannelModel();
                    final long _tmpUid;
                    // Numeric columns are read without a null check.
                    _tmpUid = _cursor.getLong(_cursorIndexOfUid);
                    _tmpLiveTVModel.setUid(_tmpUid);
                    final long _tmpConnection_id;
                    _tmpConnection_id = _cursor.getLong(_cursorIndexOfConnectionId);
                    _tmpLiveTVModel.setConnection_id(_tmpConnection_id);
                    final String _tmpCategory_id;
                    if (_cursor.isNull(_cursorIndexOfCategoryId)) {
                        _tmpCategory_id = null;
                    } else {
                        _tmpCategory_id = _cursor.getString(_cursorIndexOfCategoryId);
                    }
                    _tmpLiveTVModel.setCategory_id(_tmpCategory_id);
                    final String _tmpCategory_name;
                    if (_cursor.isNull(_cursorIndexOfCategoryName)) {
                        _tmpCategory_name = null;
                    } else {
                        _tmpCategory_name = _cursor.getString(_cursorIndexOfCategoryName);
                    }
                    _tmpLiveTVModel.setCategory_name(_tmpCategory_name);
                    final long _tmpNum;
                    _tmpNum = _cursor.getLong(_cursorIndexOfNum);
                    _tmpLiveTVModel.setNum(_tmpNum);
                    final String _tmpName;
                    if (_cursor.isNull(_cursorIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                    }
                    _tmpLiveTVModel.setName(_tmpName);
                    final String _tmpStream_type;
                    if (_cursor.isNull(_cursorIndexOfStreamType)) {
                        _tmpStream_type = null;
                    } else {
                        _tmpStream_type = _cursor.getString(_cursorIndexOfStreamType);
                    }
                    _tmpLiveTVModel.setStream_type(_tmpStream_type);
                    final String _tmpStream_id;
                    if (_cursor.isNull(_cursorIndexOfStreamId)) {
                        _tmpStream_id = null;
                    } else {
                        _tmpStream_id = _cursor.getString(_cursorIndexOfStreamId);
                    }
                    _tmpLiveTVModel.setStream_id(_tmpStream_id);
                    final String _tmpStream_icon;
                    if (_cursor.isNull(_cursorIndexOfStreamIcon)) {
                        _tmpStream_icon = null;
                    } else {
                        _tmpStream_icon = _cursor.getString(_cursorIndexOfStreamIcon);
                    }
                    _tmpLiveTVModel.setStream_icon(_tmpStream_icon);
                    final String _tmpEpg_channel_id;
                    if (_cursor.isNull(_cursorIndexOfEpgChannelId)) {
                        _tmpEpg_channel_id = null;
                    } else {
                        _tmpEpg_channel_id = _cursor.getString(_cursorIndexOfEpgChannelId);
                    }
                    _tmpLiveTVModel.setEpg_channel_id(_tmpEpg_channel_id);
                    final String _tmpUser_agent;
                    if (_cursor.isNull(_cursorIndexOfUserAgent)) {
                        _tmpUser_agent = null;
                    } else {
                        _tmpUser_agent = _cursor.getString(_cursorIndexOfUserAgent);
                    }
                    _tmpLiveTVModel.setUser_agent(_tmpUser_agent);
                    final String _tmpAdded;
                    if (_cursor.isNull(_cursorIndexOfAdded)) {
                        _tmpAdded = null;
                    } else {
                        _tmpAdded = _cursor.getString(_cursorIndexOfAdded);
                    }
                    _tmpLiveTVModel.setAdded(_tmpAdded);
                    final String _tmpCustom_sid;
                    if (_cursor.isNull(_cursorIndexOfCustomSid)) {
                        _tmpCustom_sid = null;
                    } else {
                        _tmpCustom_sid = _cursor.getString(_cursorIndexOfCustomSid);
                    }
                    _tmpLiveTVModel.setCustom_sid(_tmpCustom_sid);
                    final String _tmpTv_archive;
                    if (_cursor.isNull(_cursorIndexOfTvArchive)) {
                        _tmpTv_archive = null;
                    } else {
                        _tmpTv_archive = _cursor.getString(_cursorIndexOfTvArchive);
                    }
                    _tmpLiveTVModel.setTv_archive(_tmpTv_archive);
                    final String _tmpDirect_source;
                    if (_cursor.isNull(_cursorIndexOfDirectSource)) {
                        _tmpDirect_source = null;
                    } else {
                        _tmpDirect_source = _cursor.getString(_cursorIndexOfDirectSource);
                    }
                    _tmpLiveTVModel.setDirect_source(_tmpDirect_source);
                    final String _tmpTv_archive_duration;
                    if (_cursor.isNull(_cursorIndexOfTvArchiveDuration)) {
                        _tmpTv_archive_duration = null;
                    } else {
                        _tmpTv_archive_duration = _cursor.getString(_cursorIndexOfTvArchiveDuration);
                    }
                    _tmpLiveTVModel.setTv_archive_duration(_tmpTv_archive_duration);
                    final boolean _tmpParental_control;
                    final int _tmp;
                    // Stored integers become booleans by comparison with 0.
                    _tmp = _cursor.getInt(_cursorIndexOfParentalControl);
                    _tmpParental_control = _tmp != 0;
                    _tmpLiveTVModel.setParental_control(_tmpParental_control);
                    final boolean _tmpFavourite;
                    final int _tmp_1;
                    _tmp_1 = _cursor.getInt(_cursorIndexOfFavourite);
                    _tmpFavourite = _tmp_1 != 0;
                    _tmpLiveTVModel.setFavourite(_tmpFavourite);
                    final int _tmpChannel_count_per_group;
                    _tmpChannel_count_per_group = _cursor.getInt(_cursorIndexOfChannelCountPerGroup);
                    _tmpLiveTVModel.setChannel_count_per_group(_tmpChannel_count_per_group);
                    final int _tmpDefault_category_index;
                    _tmpDefault_category_index = _cursor.getInt(_cursorIndexOfDefaultCategoryIndex);
                    _tmpLiveTVModel.setDefault_category_index(_tmpDefault_category_index);
                    final boolean _tmpSet_as_default;
                    final int _tmp_2;
                    _tmp_2 = _cursor.getInt(_cursorIndexOfSetAsDefault);
                    _tmpSet_as_default = _tmp_2 != 0;
                    _tmpLiveTVModel.setSet_as_default(_tmpSet_as_default);
                }
                final ArrayList<EPGModel> _tmpEpg_listCollection;
                final String _tmpKey;
                // The row's epg_channel_id selects its list from the map.
                if (_cursor.isNull(_cursorIndexOfEpgChannelId)) {
                    _tmpKey = null;
                } else {
                    _tmpKey = _cursor.getString(_cursorIndexOfEpgChannelId);
                }
                // Rows with the same key get the same list instance, so adding to one result's
                // list changes the other's too.
                if (_tmpKey != null) {
                    _tmpEpg_listCollection = _collectionepg_list.get(_tmpKey);
                } else {
                    // A key of null gets a new empty list.
                    _tmpEpg_listCollection = new ArrayList<EPGModel>();
                }
                // Wrap channel and guide list into the result.
                _result = new LiveChannelWithEpgModel();
                _result.liveTVModel = _tmpLiveTVModel;
                _result.epg_list = _tmpEpg_listCollection;
            } else {
                // No matching row yields null.
                _result = null;
            }
            return _result;
        } finally {
            // Resources are freed on every path.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the live channel rows that have a history entry of the given stream type on the
     * connection, most recent history entry first, each with its guide entries.
     */
    @Override
    public List<LiveChannelWithEpgModel> getEpisodes(final long connectionId,
            final String streamType) {
        // The INNER JOIN repeats a channel once for each matching history row, e.g. a channel with
        // two history rows of that type appears twice. Only L.* is selected, so every column read
        // below, stream_type included, comes from LiveChannelModel, while filtering and ordering
        // use HistoryModel.
        final String _sql = "SELECT L.* FROM LiveChannelModel L INNER JOIN HistoryModel H ON L.connection_id = H.connection_id AND L.stream_id = H.stream_id WHERE L.connection_id = ? AND H.stream_type = ? ORDER BY H.uid DESC";
        // Two argument slots: connection id and history stream type.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, connectionId);
        _argIndex = 2;
        // A null streamType cannot match H.stream_type, so the list comes back empty.
        if (streamType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, streamType);
        }
        // Guard against use inside a suspending transaction, after binding.
        __db.assertNotSuspendingTransaction();
        // Copy allowed because the cursor is walked twice.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
            // The names resolve to LiveChannelModel's columns because only L.* is selected.
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfConnectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_id");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
            final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
            final int _cursorIndexOfNum = CursorUtil.getColumnIndexOrThrow(_cursor, "num");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfStreamType = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_type");
            final int _cursorIndexOfStreamId = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_id");
            final int _cursorIndexOfStreamIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_icon");
            final int _cursorIndexOfEpgChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "epg_channel_id");
            final int _cursorIndexOfUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "user_agent");
            final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "added");
            final int _cursorIndexOfCustomSid = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_sid");
            final int _cursorIndexOfTvArchive = CursorUtil.getColumnIndexOrThrow(_cursor, "tv_archive");
            final int _cursorIndexOfDirectSource = CursorUtil.getColumnIndexOrThrow(_cursor, "direct_source");
            final int _cursorIndexOfTvArchiveDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "tv_archive_duration");
            final int _cursorIndexOfParentalControl = CursorUtil.getColumnIndexOrThrow(_cursor, "parental_control");
            final int _cursorIndexOfFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "favourite");
            final int _cursorIndexOfChannelCountPerGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_count_per_group");
            final int _cursorIndexOfDefaultCategoryIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "default_category_index");
            final int _cursorIndexOfSetAsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "set_as_default");
            // One list per distinct epg_channel_id across all joined rows.
            final ArrayMap<String, ArrayList<EPGModel>> _collectionepg_list = new ArrayMap<String, ArrayList<EPGModel>>();
            // First pass: registers each non-null key once, even if the same channel appears
            // several times in the join.
            while (_cursor.moveToNext()) {
                final String _tmpEpgChannelId;
                if (_cursor.isNull(_cursorIndexOfEpgChannelId)) {
                    _tmpEpgChannelId = null;
                } else {
                    _tmpEpgChannelId = _cursor.getString(_cursorIndexOfEpgChannelId);
                }
                if (_tmpEpgChannelId != null) {
                    if (!_collectionepg_list.containsKey(_tmpEpgChannelId)) {
                        _collectionepg_list.put(_tmpEpgChannelId, new ArrayList<EPGModel>());
                    }
                }
            }
            // Rewinds so the second moveToNext loop starts from the first row.
            _cursor.moveToPosition(-1);
            // All guide entries for all collected keys are loaded with one query, or with batches
            // of queries above 999 keys.
            __fetchRelationshipEPGModel(_collectionepg_list);
            // Sized to the joined row count, duplicates included.
            final List<LiveChannelWithEpgModel> _result = new ArrayList<LiveChannelWithEpgModel>(_cursor.getCount());
            // Second pass: one result item per joined row, in H.uid DESC order.
            while (_cursor.moveToNext()) {
                final LiveChannelWithEpgModel _item;
                final LiveChannelModel _tmpLiveTVModel;
                // Only an all-NULL row leaves liveTVModel null.
                if (_cursor.isNull(_cursorIndexOfUid)
                        && _cursor.isNull(_cursorIndexOfConnectionId)
                        && _cursor.isNull(_cursorIndexOfCategoryId)
                        && _cursor.isNull(_cursorIndexOfCategoryName)
                        && _cursor.isNull(_cursorIndexOfNum)
                        && _cursor.isNull(_cursorIndexOfName)
                        && _cursor.isNull(_cursorIndexOfStreamType)
                        && _cursor.isNull(_cursorIndexOfStreamId)
                        && _cursor.isNull(_cursorIndexOfStreamIcon)
                        && _cursor.isNull(_cursorIndexOfEpgChannelId)
                        && _cursor.isNull(_cursorIndexOfUserAgent)
                        && _cursor.isNull(_cursorIndexOfAdded)
                        && _cursor.isNull(_cursorIndexOfCustomSid)
                        && _cursor.isNull(_cursorIndexOfTvArchive)
                        && _cursor.isNull(_cursorIndexOfDirectSource)
                        && _cursor.isNull(_cursorIndexOfTvArchiveDuration)
                        && _cursor.isNull(_cursorIndexOfParentalControl)
                        && _cursor.isNull(_cursorIndexOfFavourite)
                        && _cursor.isNull(_cursorIndexOfChannelCountPerGroup)
                        && _cursor.isNull(_cursorIndexOfDefaultCategoryIndex)
                        && _cursor.isNull(_cursorIndexOfSetAsDefault)) {
                    _tmpLiveTVModel = null;
                } else {
                    _tmpLiveTVModel = new LiveChannelModel();
                    final long _tmpUid;
                    // uid and connection_id come from the channel row, not from the history row.
                    _tmpUid = _cursor.getLong(_cursorIndexOfUid);
                    _tmpLiveTVModel.setUid(_tmpUid);
                    final long _tmpConnection_id;
                    _tmpConnection_id = _cursor.getLong(_cursorIndexOfConnectionId);
                    _tmpLiveTVModel.setConnection_id(_tmpConnection_id);
                    final String _tmpCategory_id;
                    if (_cursor.isNull(_cursorIndexOfCategoryId)) {
                        _tmpCategory_id = null;
                    } else {
                        _tmpCategory_id = _cursor.getString(_cursorIndexOfCategoryId);
                    }
                    _tmpLiveTVModel.setCategory_id(_tmpCategory_id);
                    final String _tmpCategory_name;
                    if (_cursor.isNull(_cursorIndexOfCategoryName)) {
                        _tmpCategory_name = null;
                    } else {
                        _tmpCategory_name = _cursor.getString(_cursorIndexOfCategoryName);
                    }
                    _tmpLiveTVModel.setCategory_name(_tmpCategory_name);
                    final long _tmpNum;
                    _tmpNum = _cursor.getLong(_cursorIndexOfNum);
                    _tmpLiveTVModel.setNum(_tmpNum);
                    final String _tmpName;
                    if (_cursor.isNull(_cursorIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                    }
                    _tmpLiveTVModel.setName(_tmpName);
                    final String _tmpStream_type;
                    if (_cursor.isNull(_cursorIndexOfStreamType)) {
                        _tmpStream_type = null;
                    } else {
                        // This stream_type is the channel's own column; it can differ from the
                        // H.stream_type used in the filter.
                        _tmpStream_type = _cursor.getString(_cursorIndexOfStreamType);
                    }
                    _tmpLiveTVModel.setStream_type(_tmpStream_type);
                    final String _tmpStream_id;
                    if (_cursor.isNull(_cursorIndexOfStreamId)) {
                        _tmpStream_id = null;
                    } else {
                        _tmpStream_id = _cursor.getString(_cursorIndexOfStreamId);
                    }
                    _tmpLiveTVModel.setStream_id(_tmpStream_id);
                    final String _tmpStream_icon;
                    if (_cursor.isNull(_cursorIndexOfStreamIcon)) {
                        _tmpStream_icon = null;
                    } else {
                        _tmpStream_icon = _cursor.getString(_cursorIndexOfStreamIcon);
                    }
                    _tmpLiveTVModel.setStream_icon(_tmpStream_icon);
                    final String _tmpEpg_channel_id;
                    if (_cursor.isNull(_cursorIndexOfEpgChannelId)) {
                        _tmpEpg_channel_id = null;
                    } else {
                        _tmpEpg_channel_id = _cursor.getString(_cursorIndexOfEpgChannelId);
                    }
                    _tmpLiveTVModel.setEpg_channel_id(_tmpEpg_channel_id);
                    final String _tmpUser_agent;
                    if (_cursor.isNull(_cursorIndexOfUserAgent)) {
                        _tmpUser_agent = null;
                    } else {
                        _tmpUser_agent = _cursor.getString(_cursorIndexOfUserAgent);
                    }
                    _tmpLiveTVModel.setUser_agent(_tmpUser_agent);
                    final String _tmpAdded;
                    if (_cursor.isNull(_cursorIndexOfAdded)) {
                        _tmpAdded = null;
                    } else {
                        _tmpAdded = _cursor.getString(_cursorIndexOfAdded);
                    }
                    _tmpLiveTVModel.setAdded(_tmpAdded);
                    final String _tmpCustom_sid;
                    if (_cursor.isNull(_cursorIndexOfCustomSid)) {
                        _tmpCustom_sid = null;
                    } else {
                        _tmpCustom_sid = _cursor.getString(_cursorIndexOfCustomSid);
                    }
                    _tmpLiveTVModel.setCustom_sid(_tmpCustom_sid);
                    final String _tmpTv_archive;
                    if (_cursor.isNull(_cursorIndexOfTvArchive)) {
                        _tmpTv_archive = null;
                    } else {
                        _tmpTv_archive = _cursor.getString(_cursorIndexOfTvArchive);
                    }
                    _tmpLiveTVModel.setTv_archive(_tmpTv_archive);
                    final String _tmpDirect_source;
                    if (_cursor.isNull(_cursorIndexOfDirectSource)) {
                        _tmpDirect_source = null;
                    } else {
                        _tmpDirect_source = _cursor.getString(_cursorIndexOfDirectSource);
                    }
                    _tmpLiveTVModel.setDirect_source(_tmpDirect_source);
                    final String _tmpTv_archive_duration;
                    if (_cursor.isNull(_cursorIndexOfTvArchiveDuration)) {
                        _tmpTv_archive_duration = null;
                    } else {
                        _tmpTv_archive_duration = _cursor.getString(_cursorIndexOfTvArchiveDuration);
                    }
                    _tmpLiveTVModel.setTv_archive_duration(_tmpTv_archive_duration);
                    final boolean _tmpParental_control;
                    final int _tmp;
                    // Nonzero integers become true for parental_control, favourite and
                    // set_as_default.
                    _tmp = _cursor.getInt(_cursorIndexOfParentalControl);
                    _tmpParental_control = _tmp != 0;
                    _tmpLiveTVModel.setParental_control(_tmpParental_control);
                    final boolean _tmpFavourite;
                    final int _tmp_1;
                    _tmp_1 = _cursor.getInt(_cursorIndexOfFavourite);
                    _tmpFavourite = _tmp_1 != 0;
                    _tmpLiveTVModel.setFavourite(_tmpFavourite);
                    final int _tmpChannel_count_per_group;
                    _tmpChannel_count_per_group = _cursor.getInt(_cursorIndexOfChannelCountPerGroup);
                    _tmpLiveTVModel.setChannel_count_per_group(_tmpChannel_count_per_group);
                    final int _tmpDefault_category_index;
                    _tmpDefault_category_index = _cursor.getInt(_cursorIndexOfDefaultCategoryIndex);
                    _tmpLiveTVModel.setDefault_category_index(_tmpDefault_category_index);
                    final boolean _tmpSet_as_default;
                    final int _tmp_2;
                    _tmp_2 = _cursor.getInt(_cursorIndexOfSetAsDefault);
                    _tmpSet_as_default = _tmp_2 != 0;
                    _tmpLiveTVModel.setSet_as_default(_tmpSet_as_default);
                }
                final ArrayList<EPGModel> _tmpEpg_listCollection;
                final String _tmpKey;
                // The channel's epg_channel_id selects its list.
                if (_cursor.isNull(_cursorIndexOfEpgChannelId)) {
                    _tmpKey = null;
                } else {
                    _tmpKey = _cursor.getString(_cursorIndexOfEpgChannelId);
                }
                // Repeated channels share one list object, because the map holds one list per key.
                if (_tmpKey != null) {
                    _tmpEpg_listCollection = _collectionepg_list.get(_tmpKey);
                } else {
                    // A channel without a key gets a new empty list.
                    _tmpEpg_listCollection = new ArrayList<EPGModel>();
                }
                _item = new LiveChannelWithEpgModel();
                _item.liveTVModel = _tmpLiveTVModel;
                _item.epg_list = _tmpEpg_listCollection;
                // Items keep the cursor order, so the newest history entry's channel comes first.
                _result.add(_item);
            }
            return _result;
        } finally {
            // Cursor and query are freed on every path.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Like getEpisodes but limited to channels whose parental_control equals the flag; most recent
     * history entry first.
     */
    @Override
    public List<LiveChannelWithEpgModel> getHistoryByType(final long connectionId,
            final String streamType, final boolean parentalControl) {
        // L.parental_control filters on the channel's flag; HistoryModel supplies the stream_type
        // filter and the ordering. A channel with several matching history rows appears once per
        // row.
        final String _sql = "SELECT L.* FROM LiveChannelModel L INNER JOIN HistoryModel H ON L.connection_id = H.connection_id AND L.stream_id = H.stream_id WHERE L.connection_id = ? AND H.stream_type = ? AND L.parental_control = ? ORDER BY H.uid DESC";
        // Three argument slots: connection id, stream type, flag.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, connectionId);
        _argIndex = 2;
        // A null streamType matches no history row, giving an empty list.
        if (streamType == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, streamType);
        }
        _argIndex = 3;
        // true binds 1 and false binds 0, so only channels stored with that exact value pass.
        _statement.bindLong(_argIndex, parentalControl ? 1 : 0);
        // Guard run after all three arguments are bound.
        __db.assertNotSuspendingTransaction();
        // Cursor may be copied because it is read twice.
        final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
            // Channel columns resolved once by name.
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfConnectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_id");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
            final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
            final int _cursorIndexOfNum = CursorUtil.getColumnIndexOrThrow(_cursor, "num");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfStreamType = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_type");
            final int _cursorIndexOfStreamId = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_id");
            final int _cursorIndexOfStreamIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_icon");
            final int _cursorIndexOfEpgChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "epg_channel_id");
            final int _cursorIndexOfUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "user_agent");
            final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "added");
            final int _cursorIndexOfCustomSid = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_sid");
            final int _cursorIndexOfTvArchive = CursorUtil.getColumnIndexOrThrow(_cursor, "tv_archive");
            final int _cursorIndexOfDirectSource = CursorUtil.getColumnIndexOrThrow(_cursor, "direct_source");
            final int _cursorIndexOfTvArchiveDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "tv_archive_duration");
            final int _cursorIndexOfParentalControl = CursorUtil.getColumnIndexOrThrow(_cursor, "parental_control");
            final int _cursorIndexOfFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "favourite");
            final int _cursorIndexOfChannelCountPerGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_count_per_group");
            final int _cursorIndexOfDefaultCategoryIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "default_category_index");
            final int _cursorIndexOfSetAsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "set_as_default");
            // Key-to-list map for guide entries.
            final ArrayMap<String, ArrayList<EPGModel>> _collectionepg_list = new ArrayMap<String, ArrayList<EPGModel>>();
            // First pass: collects each distinct non-null epg_channel_id.
            while (_cursor.moveToNext()) {
                final String _tmpEpgChannelId;
                if (_cursor.isNull(_cursorIndexOfEpgChannelId)) {
                    _tmpEpgChannelId = null;
                } else {
                    _tmpEpgChannelId = _cursor.getString(_cursorIndexOfEpgChannelId);
                }
                if (_tmpEpgChannelId != null) {
                    if (!_collectionepg_list.containsKey(_tmpEpgChannelId)) {
                        _collectionepg_list.put(_tmpEpgChannelId, new ArrayList<EPGModel>());
                    }
                }
            }
            // Back to before the first row for the building pass.
            _cursor.moveToPosition(-1);
            // Loads the guide entries into the lists before the models are built.
            __fetchRelationshipEPGModel(_collectionepg_list);
            // One slot per joined row.
            final List<LiveChannelWithEpgModel> _result = new ArrayList<LiveChannelWithEpgModel>(_cursor.getCount());
            // Second pass: builds one item per row.
            while (_cursor.moveToNext()) {
                final LiveChannelWithEpgModel _item;
                final LiveChannelModel _tmpLiveTVModel;
                // An all-NULL row produces a null liveTVModel; any other row gets a full model.
                if (_cursor.isNull(_cursorIndexOfUid)
                        && _cursor.isNull(_cursorIndexOfConnectionId)
                        && _cursor.isNull(_cursorIndexOfCategoryId)
                        && _cursor.isNull(_cursorIndexOfCategoryName)
                        && _cursor.isNull(_cursorIndexOfNum)
                        && _cursor.isNull(_cursorIndexOfName)
                        && _cursor.isNull(_cursorIndexOfStreamType)
                        && _cursor.isNull(_cursorIndexOfStreamId)
                        && _cursor.isNull(_cursorIndexOfStreamIcon)
                        && _cursor.isNull(_cursorIndexOfEpgChannelId)
                        && _cursor.isNull(_cursorIndexOfUserAgent)
                        && _cursor.isNull(_cursorIndexOfAdded)
                        && _cursor.isNull(_cursorIndexOfCustomSid)
                        && _cursor.isNull(_cursorIndexOfTvArchive)
                        && _cursor.isNull(_cursorIndexOfDirectSource)
                        && _cursor.isNull(_cursorIndexOfTvArchiveDuration)
                        && _cursor.isNull(_cursorIndexOfParentalControl)
                        && _cursor.isNull(_cursorIndexOfFavourite)
                        && _cursor.isNull(_cursorIndexOfChannelCountPerGroup)
                        && _cursor.isNull(_cursorIndexOfDefaultCategoryIndex)
                        && _cursor.isNull(_cursorIndexOfSetAsDefault)) {
                    _tmpLiveTVModel = null;
                } else {
                    _tmpLiveTVModel = new LiveChannelModel();
                    final long _tmpUid;
                    // Numeric columns are read directly with no null check.
                    _tmpUid = _cursor.getLong(_cursorIndexOfUid);
                    _tmpLiveTVModel.setUid(_tmpUid);
                    final long _tmpConnection_id;
                    _tmpConnection_id = _cursor.getLong(_cursorIndexOfConnectionId);
                    _tmpLiveTVModel.setConnection_id(_tmpConnection_id);
                    final String _tmpCategory_id;
                    if (_cursor.isNull(_cursorIndexOfCategoryId)) {
                        _tmpCategory_id = null;
                    } else {
                        _tmpCategory_id = _cursor.getString(_cursorIndexOfCategoryId);
                    }
                    _tmpLiveTVModel.setCategory_id(_tmpCategory_id);
                    final String _tmpCategory_name;
                    if (_cursor.isNull(_cursorIndexOfCategoryName)) {
                        _tmpCategory_name = null;
                    } else {
                        _tmpCategory_name = _cursor.getString(_cursorIndexOfCategoryName);
                    }
                    _tmpLiveTVModel.setCategory_name(_tmpCategory_name);
                    final long _tmpNum;
                    _tmpNum = _cursor.getLong(_cursorIndexOfNum);
                    _tmpLiveTVModel.setNum(_tmpNum);
                    final String _tmpName;
                    if (_cursor.isNull(_cursorIndexOfName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                    }
                    _tmpLiveTVModel.setName(_tmpName);
                    final String _tmpStream_type;
                    if (_cursor.isNull(_cursorIndexOfStreamType)) {
                        _tmpStream_type = null;
                    } else {
                        _tmpStream_type = _cursor.getString(_cursorIndexOfStreamType);
                    }
                    _tmpLiveTVModel.setStream_type(_tmpStream_type);
                    final String _tmpStream_id;
                    if (_cursor.isNull(_cursorIndexOfStreamId)) {
                        _tmpStream_id = null;
                    } else {
                        _tmpStream_id = _cursor.getString(_cursorIndexOfStreamId);
                    }
                    _tmpLiveTVModel.setStream_id(_tmpStream_id);
                    final String _tmpStream_icon;
                    if (_cursor.isNull(_cursorIndexOfStreamIcon)) {
                        _tmpStream_icon = null;
                    } else {
                        _tmpStream_icon = _cursor.getString(_cursorIndexOfStreamIcon);
                    }
                    _tmpLiveTVModel.setStream_icon(_tmpStream_icon);
                    final String _tmpEpg_channel_id;
                    if (_cursor.isNull(_cursorIndexOfEpgChannelId)) {
                        _tmpEpg_channel_id = null;
                    } else {
                        _tmpEpg_channel_id = _cursor.getString(_cursorIndexOfEpgChannelId);
                    }
                    _tmpLiveTVModel.setEpg_channel_id(_tmpEpg_channel_id);
                    final String _tmpUser_agent;
                    if (_cursor.isNull(_cursorIndexOfUserAgent)) {
                        _tmpUser_agent = null;
                    } else {
                        _tmpUser_agent = _cursor.getString(_cursorIndexOfUserAgent);
                    }
                    _tmpLiveTVModel.setUser_agent(_tmpUser_agent);
                    final String _tmpAdded;
                    if (_cursor.isNull(_cursorIndexOfAdded)) {
                        _tmpAdded = null;
                    } else {
                        _tmpAdded = _cursor.getString(_cursorIndexOfAdded);
                    }
                    _tmpLiveTVModel.setAdded(_tmpAdded);
                    final String _tmpCustom_sid;
                    if (_cursor.isNull(_cursorIndexOfCustomSid)) {
                        _tmpCustom_sid = null;
                    } else {
                        _tmpCustom_sid = _cursor.getString(_cursorIndexOfCustomSid);
                    }
                    _tmpLiveTVModel.setCustom_sid(_tmpCustom_sid);
                    final String _tmpTv_archive;
                    if (_cursor.isNull(_cursorIndexOfTvArchive)) {
                        _tmpTv_archive = null;
                    } else {
                        _tmpTv_archive = _cursor.getString(_cursorIndexOfTvArchive);
                    }
                    _tmpLiveTVModel.setTv_archive(_tmpTv_archive);
                    final String _tmpDirect_source;
                    if (_cursor.isNull(_cursorIndexOfDirectSource)) {
                        _tmpDirect_source = null;
                    } else {
                        _tmpDirect_source = _cursor.getString(_cursorIndexOfDirectSource);
                    }
                    _tmpLiveTVModel.setDirect_source(_tmpDirect_source);
                    final String _tmpTv_archive_duration;
                    if (_cursor.isNull(_cursorIndexOfTvArchiveDuration)) {
                        _tmpTv_archive_duration = null;
                    } else {
                        _tmpTv_archive_duration = _cursor.getString(_cursorIndexOfTvArchiveDuration);
                    }
                    _tmpLiveTVModel.setTv_archive_duration(_tmpTv_archive_duration);
                    final boolean _tmpParental_control;
                    final int _tmp;
                    // Integer flags are turned into booleans by comparison with zero.
                    _tmp = _cursor.getInt(_cursorIndexOfParentalControl);
                    _tmpParental_control = _tmp != 0;
                    _tmpLiveTVModel.setParental_control(_tmpParental_control);
                    final boolean _tmpFavourite;
                    final int _tmp_1;
                    _tmp_1 = _cursor.getInt(_cursorIndexOfFavourite);
                    _tmpFavourite = _tmp_1 != 0;
                    _tmpLiveTVModel.setFavourite(_tmpFavourite);
                    final int _tmpChannel_count_per_group;
                    _tmpChannel_count_per_group = _cursor.getInt(_cursorIndexOfChannelCountPerGroup);
                    _tmpLiveTVModel.setChannel_count_per_group(_tmpChannel_count_per_group);
                    final int _tmpDefault_category_index;
                    _tmpDefault_category_index = _cursor.getInt(_cursorIndexOfDefaultCategoryIndex);
                    _tmpLiveTVModel.setDefault_category_index(_tmpDefault_category_index);
                    final boolean _tmpSet_as_default;
                    final int _tmp_2;
                    _tmp_2 = _cursor.getInt(_cursorIndexOfSetAsDefault);
                    _tmpSet_as_default = _tmp_2 != 0;
                    _tmpLiveTVModel.setSet_as_default(_tmpSet_as_default);
                }
                final ArrayList<EPGModel> _tmpEpg_listCollection;
                final String _tmpKey;
                // The key selects the shared list for this channel.
                if (_cursor.isNull(_cursorIndexOfEpgChannelId)) {
                    _tmpKey = null;
                } else {
                    _tmpKey = _cursor.getString(_cursorIndexOfEpgChannelId);
                }
                if (_tmpKey != null) {
                    _tmpEpg_listCollection = _collectionepg_list.get(_tmpKey);
                } else {
                    // Rows without a key get a new list of their own.
                    _tmpEpg_listCollection = new ArrayList<EPGModel>();
                }
                _item = new LiveChannelWithEpgModel();
                _item.liveTVModel = _tmpLiveTVModel;
                _item.epg_list = _tmpEpg_listCollection;
                // Added in cursor order.
                _result.add(_item);
            }
            return _result;
        } finally {
            // Cursor closed and query released in all cases.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Loads one series row by connection and series id, or null when none matches; when several
     * match, only the first is mapped.
     */
    @Override
    public SeriesModel getSeries(final long connectionId, final String seriesId) {
        // Keyed on series_id rather than stream_id, unlike the live and on-demand lookups.
        final String _sql = "SELECT * FROM SeriesModel WHERE connection_id =? AND series_id =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, connectionId);
        _argIndex = 2;
        // A null seriesId is bound as NULL and leads to a null result.
        if (seriesId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, seriesId);
        }
        // Guard against use inside a suspending transaction, after binding.
        __db.assertNotSuspendingTransaction();
        // Single row read, so no cursor copy is requested.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Each of the 25 series columns is resolved once; a missing column throws before any
            // mapping.
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfConnectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_id");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
            final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
            final int _cursorIndexOfNum = CursorUtil.getColumnIndexOrThrow(_cursor, "num");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "series_id");
            final int _cursorIndexOfStreamIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_icon");
            final int _cursorIndexOfPlot = CursorUtil.getColumnIndexOrThrow(_cursor, "plot");
            final int _cursorIndexOfCast = CursorUtil.getColumnIndexOrThrow(_cursor, "cast");
            final int _cursorIndexOfDirector = CursorUtil.getColumnIndexOrThrow(_cursor, "director");
            final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
            // This column is spelled releaseDate in camel case, unlike its snake_case neighbours;
            // the name passed here has to match the table exactly.
            final int _cursorIndexOfReleaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseDate");
            final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
            final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
            // The rating_5based column is read through the index named _cursorIndexOfRating5base.
            final int _cursorIndexOfRating5base = CursorUtil.getColumnIndexOrThrow(_cursor, "rating_5based");
            // The backdrop_image column feeds the model's backdrop_path property at the
            // setBackdrop_path call below.
            final int _cursorIndexOfBackdropImage = CursorUtil.getColumnIndexOrThrow(_cursor, "backdrop_image");
            final int _cursorIndexOfYoutubeTrailer = CursorUtil.getColumnIndexOrThrow(_cursor, "youtube_trailer");
            final int _cursorIndexOfEpisodeRunTime = CursorUtil.getColumnIndexOrThrow(_cursor, "episode_run_time");
            final int _cursorIndexOfParentalControl = CursorUtil.getColumnIndexOrThrow(_cursor, "parental_control");
            final int _cursorIndexOfFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "favourite");
            final int _cursorIndexOfChannelCountPerGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_count_per_group");
            final int _cursorIndexOfEpgChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "epg_channel_id");
            final int _cursorIndexOfUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "user_agent");
            final int _cursorIndexOfDefaultCategoryIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "default_category_index");
            final SeriesModel _result;
            // moveToFirst is false when nothing matched, which gives the null result.
            if (_cursor.moveToFirst()) {
                _result = new SeriesModel();
                final long _tmpUid;
                // uid and connection_id are copied with getLong.
                _tmpUid = _cursor.getLong(_cursorIndexOfUid);
                _result.setUid(_tmpUid);
                final long _tmpConnection_id;
                _tmpConnection_id = _cursor.getLong(_cursorIndexOfConnectionId);
                _result.setConnection_id(_tmpConnection_id);
                final String _tmpCategory_id;
                if (_cursor.isNull(_cursorIndexOfCategoryId)) {
                    _tmpCategory_id = null;
                } else {
                    _tmpCategory_id = _cursor.getString(_cursorIndexOfCategoryId);
                }
                _result.setCategory_id(_tmpCategory_id);
                final String _tmpCategory_name;
                if (_cursor.isNull(_cursorIndexOfCategoryName)) {
                    _tmpCategory_name = null;
                } else {
                    _tmpCategory_name = _cursor.getString(_cursorIndexOfCategoryName);
                }
                _result.setCategory_name(_tmpCategory_name);
                final long _tmpNum;
                // num is read as a long with no null check.
                _tmpNum = _cursor.getLong(_cursorIndexOfNum);
                _result.setNum(_tmpNum);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _result.setName(_tmpName);
                final String _tmpSeries_id;
                if (_cursor.isNull(_cursorIndexOfSeriesId)) {
                    _tmpSeries_id = null;
                } else {
                    _tmpSeries_id = _cursor.getString(_cursorIndexOfSeriesId);
                }
                _result.setSeries_id(_tmpSeries_id);
                final String _tmpStream_icon;
                if (_cursor.isNull(_cursorIndexOfStreamIcon)) {
                    _tmpStream_icon = null;
                } else {
                    _tmpStream_icon = _cursor.getString(_cursorIndexOfStreamIcon);
                }
                _result.setStream_icon(_tmpStream_icon);
                final String _tmpPlot;
                if (_cursor.isNull(_cursorIndexOfPlot)) {
                    _tmpPlot = null;
                } else {
                    _tmpPlot = _cursor.getString(_cursorIndexOfPlot);
                }
                _result.setPlot(_tmpPlot);
                final String _tmpCast;
                if (_cursor.isNull(_cursorIndexOfCast)) {
                    _tmpCast = null;
                } else {
                    _tmpCast = _cursor.getString(_cursorIndexOfCast);
                }
                _result.setCast(_tmpCast);
                final String _tmpDirector;
                if (_cursor.isNull(_cursorIndexOfDirector)) {
                    _tmpDirector = null;
                } else {
                    _tmpDirector = _cursor.getString(_cursorIndexOfDirector);
                }
                _result.setDirector(_tmpDirector);
                final String _tmpGenre;
                if (_cursor.isNull(_cursorIndexOfGenre)) {
                    _tmpGenre = null;
                } else {
                    _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
                }
                _result.setGenre(_tmpGenre);
                final String _tmpReleaseDate;
                if (_cursor.isNull(_cursorIndexOfReleaseDate)) {
                    _tmpReleaseDate = null;
                } else {
                    _tmpReleaseDate = _cursor.getString(_cursorIndexOfReleaseDate);
                }
                _result.setReleaseDate(_tmpReleaseDate);
                final String _tmpLast_modified;
                if (_cursor.isNull(_cursorIndexOfLastModified)) {
                    _tmpLast_modified = null;
                } else {
                    _tmpLast_modified = _cursor.getString(_cursorIndexOfLastModified);
                }
                _result.setLast_modified(_tmpLast_modified);
                final int _tmpRating;
                // rating and rating_5based are read with getInt and stored as ints.
                _tmpRating = _cursor.getInt(_cursorIndexOfRating);
                _result.setRating(_tmpRating);
                final int _tmpRating_5based;
                _tmpRating_5based = _cursor.getInt(_cursorIndexOfRating5base);
                _result.setRating_5based(_tmpRating_5based);
                final String _tmpBackdrop_path;
                if (_cursor.isNull(_cursorIndexOfBackdropImage)) {
                    _tmpBackdrop_path = null;
                } else {
                    _tmpBackdrop_path = _cursor.getString(_cursorIndexOfBackdropImage);
                }
                // Stores the backdrop_image value through setBackdrop_path.
                _result.setBackdrop_path(_tmpBackdrop_path);
                final String _tmpYoutube_trailer;
                if (_cursor.isNull(_cursorIndexOfYoutubeTrailer)) {
                    _tmpYoutube_trailer = null;
                } else {
                    _tmpYoutube_trailer = _cursor.getString(_cursorIndexOfYoutubeTrailer);
                }
                _result.setYoutube_trailer(_tmpYoutube_trailer);
                final String _tmpEpisode_run_time;
                if (_cursor.isNull(_cursorIndexOfEpisodeRunTime)) {
                    _tmpEpisode_run_time = null;
                } else {
                    _tmpEpisode_run_time = _cursor.getString(_cursorIndexOfEpisodeRunTime);
                }
                _result.setEpisode_run_time(_tmpEpisode_run_time);
                final boolean _tmpParental_control;
                final int _tmp;
                // Flags are stored as integers; nonzero means true.
                _tmp = _cursor.getInt(_cursorIndexOfParentalControl);
                _tmpParental_control = _tmp != 0;
                _result.setParental_control(_tmpParental_control);
                final boolean _tmpFavourite;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfFavourite);
                _tmpFavourite = _tmp_1 != 0;
                _result.setFavourite(_tmpFavourite);
                final int _tmpChannel_count_per_group;
                _tmpChannel_count_per_group = _cursor.getInt(_cursorIndexOfChannelCountPerGroup);
                _result.setChannel_count_per_group(_tmpChannel_count_per_group);
                final String _tmpEpg_channel_id;
                if (_cursor.isNull(_cursorIndexOfEpgChannelId)) {
                    _tmpEpg_channel_id = null;
                } else {
                    _tmpEpg_channel_id = _cursor.getString(_cursorIndexOfEpgChannelId);
                }
                _result.setEpg_channel_id(_tmpEpg_channel_id);
                final String _tmpUser_agent;
                if (_cursor.isNull(_cursorIndexOfUserAgent)) {
                    _tmpUser_agent = null;
                } else {
                    _tmpUser_agent = _cursor.getString(_cursorIndexOfUserAgent);
                }
                _result.setUser_agent(_tmpUser_agent);
                final int _tmpDefault_category_index;
                // default_category_index is read as an int.
                _tmpDefault_category_index = _cursor.getInt(_cursorIndexOfDefaultCategoryIndex);
                _result.setDefault_category_index(_tmpDefault_category_index);
            } else {
                _result = null;
            }
            // Returned before the finally block frees the cursor and query.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same as getSeries with an extra match on parental_control; a series whose flag differs from
     * the argument yields null.
     */
    @Override
    public SeriesModel getSeriesDetails(final long connectionId, final String seriesId,
            final boolean parentalControl) {
        // Three conditions must all hold for a row to be returned.
        final String _sql = "SELECT * FROM SeriesModel WHERE connection_id =? AND series_id =? AND parental_control =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, connectionId);
        _argIndex = 2;
        // A null seriesId matches no row.
        if (seriesId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, seriesId);
        }
        _argIndex = 3;
        // true binds 1 and false binds 0.
        _statement.bindLong(_argIndex, parentalControl ? 1 : 0);
        // Guard run after binding.
        __db.assertNotSuspendingTransaction();
        // One forward read, so no cursor copy.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns resolved once, in the same set as getSeries.
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfConnectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_id");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
            final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
            final int _cursorIndexOfNum = CursorUtil.getColumnIndexOrThrow(_cursor, "num");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "series_id");
            final int _cursorIndexOfStreamIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_icon");
            final int _cursorIndexOfPlot = CursorUtil.getColumnIndexOrThrow(_cursor, "plot");
            final int _cursorIndexOfCast = CursorUtil.getColumnIndexOrThrow(_cursor, "cast");
            final int _cursorIndexOfDirector = CursorUtil.getColumnIndexOrThrow(_cursor, "director");
            final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
            final int _cursorIndexOfReleaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseDate");
            final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
            final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
            final int _cursorIndexOfRating5base = CursorUtil.getColumnIndexOrThrow(_cursor, "rating_5based");
            final int _cursorIndexOfBackdropImage = CursorUtil.getColumnIndexOrThrow(_cursor, "backdrop_image");
            final int _cursorIndexOfYoutubeTrailer = CursorUtil.getColumnIndexOrThrow(_cursor, "youtube_trailer");
            final int _cursorIndexOfEpisodeRunTime = CursorUtil.getColumnIndexOrThrow(_cursor, "episode_run_time");
            final int _cursorIndexOfParentalControl = CursorUtil.getColumnIndexOrThrow(_cursor, "parental_control");
            final int _cursorIndexOfFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "favourite");
            final int _cursorIndexOfChannelCountPerGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_count_per_group");
            final int _cursorIndexOfEpgChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "epg_channel_id");
            final int _cursorIndexOfUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "user_agent");
            final int _cursorIndexOfDefaultCategoryIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "default_category_index");
            final SeriesModel _result;
            // An empty result gives null.
            if (_cursor.moveToFirst()) {
                _result = new SeriesModel();
                final long _tmpUid;
                // Key columns are copied with getLong.
                _tmpUid = _cursor.getLong(_cursorIndexOfUid);
                _result.setUid(_tmpUid);
                final long _tmpConnection_id;
                _tmpConnection_id = _cursor.getLong(_cursorIndexOfConnectionId);
                _result.setConnection_id(_tmpConnection_id);
                final String _tmpCategory_id;
                if (_cursor.isNull(_cursorIndexOfCategoryId)) {
                    _tmpCategory_id = null;
                } else {
                    _tmpCategory_id = _cursor.getString(_cursorIndexOfCategoryId);
                }
                _result.setCategory_id(_tmpCategory_id);
                final String _tmpCategory_name;
                if (_cursor.isNull(_cursorIndexOfCategoryName)) {
                    _tmpCategory_name = null;
                } else {
                    _tmpCategory_name = _cursor.getString(_cursorIndexOfCategoryName);
                }
                _result.setCategory_name(_tmpCategory_name);
                final long _tmpNum;
                _tmpNum = _cursor.getLong(_cursorIndexOfNum);
                _result.setNum(_tmpNum);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _result.setName(_tmpName);
                final String _tmpSeries_id;
                if (_cursor.isNull(_cursorIndexOfSeriesId)) {
                    _tmpSeries_id = null;
                } else {
                    _tmpSeries_id = _cursor.getString(_cursorIndexOfSeriesId);
                }
                _result.setSeries_id(_tmpSeries_id);
                final String _tmpStream_icon;
                if (_cursor.isNull(_cursorIndexOfStreamIcon)) {
                    _tmpStream_icon = null;
                } else {
                    _tmpStream_icon = _cursor.getString(_cursorIndexOfStreamIcon);
                }
                _result.setStream_icon(_tmpStream_icon);
                final String _tmpPlot;
                if (_cursor.isNull(_cursorIndexOfPlot)) {
                    _tmpPlot = null;
                } else {
                    _tmpPlot = _cursor.getString(_cursorIndexOfPlot);
                }
                _result.setPlot(_tmpPlot);
                final String _tmpCast;
                if (_cursor.isNull(_cursorIndexOfCast)) {
                    _tmpCast = null;
                } else {
                    _tmpCast = _cursor.getString(_cursorIndexOfCast);
                }
                _result.setCast(_tmpCast);
                final String _tmpDirector;
                if (_cursor.isNull(_cursorIndexOfDirector)) {
                    _tmpDirector = null;
                } else {
                    _tmpDirector = _cursor.getString(_cursorIndexOfDirector);
                }
                _result.setDirector(_tmpDirector);
                final String _tmpGenre;
                if (_cursor.isNull(_cursorIndexOfGenre)) {
                    _tmpGenre = null;
                } else {
                    _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
                }
                _result.setGenre(_tmpGenre);
                final String _tmpReleaseDate;
                if (_cursor.isNull(_cursorIndexOfReleaseDate)) {
                    _tmpReleaseDate = null;
                } else {
                    _tmpReleaseDate = _cursor.getString(_cursorIndexOfReleaseDate);
                }
                _result.setReleaseDate(_tmpReleaseDate);
                final String _tmpLast_modified;
                if (_cursor.isNull(_cursorIndexOfLastModified)) {
                    _tmpLast_modified = null;
                } else {
                    _tmpLast_modified = _cursor.getString(_cursorIndexOfLastModified);
                }
                _result.setLast_modified(_tmpLast_modified);
                final int _tmpRating;
                _tmpRating = _cursor.getInt(_cursorIndexOfRating);
                _result.setRating(_tmpRating);
                final int _tmpRating_5based;
                _tmpRating_5based = _cursor.getInt(_cursorIndexOfRating5base);
                _result.setRating_5based(_tmpRating_5based);
                // backdrop_image is mapped to the backdrop_path property.
                final String _tmpBackdrop_path;
                if (_cursor.isNull(_cursorIndexOfBackdropImage)) {
                    _tmpBackdrop_path = null;
                } else {
                    _tmpBackdrop_path = _cursor.getString(_cursorIndexOfBackdropImage);
                }
                _result.setBackdrop_path(_tmpBackdrop_path);
                final String _tmpYoutube_trailer;
                if (_cursor.isNull(_cursorIndexOfYoutubeTrailer)) {
                    _tmpYoutube_trailer = null;
                } else {
                    _tmpYoutube_trailer = _cursor.getString(_cursorIndexOfYoutubeTrailer);
                }
                _result.setYoutube_trailer(_tmpYoutube_trailer);
                final String _tmpEpisode_run_time;
                if (_cursor.isNull(_cursorIndexOfEpisodeRunTime)) {
                    _tmpEpisode_run_time = null;
                } else {
                    _tmpEpisode_run_time = _cursor.getString(_cursorIndexOfEpisodeRunTime);
                }
                _result.setEpisode_run_time(_tmpEpisode_run_time);
                final boolean _tmpParental_control;
                final int _tmp;
                // Integer flags become booleans via != 0.
                _tmp = _cursor.getInt(_cursorIndexOfParentalControl);
                _tmpParental_control = _tmp != 0;
                _result.setParental_control(_tmpParental_control);
                final boolean _tmpFavourite;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfFavourite);
                _tmpFavourite = _tmp_1 != 0;
                _result.setFavourite(_tmpFavourite);
                final int _tmpChannel_count_per_group;
                _tmpChannel_count_per_group = _cursor.getInt(_cursorIndexOfChannelCountPerGroup);
                _result.setChannel_count_per_group(_tmpChannel_count_per_group);
                final String _tmpEpg_channel_id;
                if (_cursor.isNull(_cursorIndexOfEpgChannelId)) {
                    _tmpEpg_channel_id = null;
                } else {
                    _tmpEpg_channel_id = _cursor.getString(_cursorIndexOfEpgChannelId);
                }
                _result.setEpg_channel_id(_tmpEpg_channel_id);
                final String _tmpUser_agent;
                if (_cursor.isNull(_cursorIndexOfUserAgent)) {
                    _tmpUser_agent = null;
                } else {
                    _tmpUser_agent = _cursor.getString(_cursorIndexOfUserAgent);
                }
                _result.setUser_agent(_tmpUser_agent);
                final int _tmpDefault_category_index;
                _tmpDefault_category_index = _cursor.getInt(_cursorIndexOfDefaultCategoryIndex);
                _result.setDefault_category_index(_tmpDefault_category_index);
            } else {
                _result = null;
            }
            // Returned after mapping; the cursor and query are freed in finally.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Loads one on-demand row by connection and stream id, or null when none matches; only the
     * first matching row is mapped.
     */
    @Override
    public VodModel getVod(final long connectionId, final String streamId) {
        // Keyed on stream_id in the VodModel table.
        final String _sql = "SELECT * FROM VodModel WHERE connection_id =? AND stream_id =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, connectionId);
        _argIndex = 2;
        // A null streamId is bound as NULL and gives a null result.
        if (streamId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, streamId);
        }
        // Guard against use inside a suspending transaction.
        __db.assertNotSuspendingTransaction();
        // Single pass, so no cursor copy.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // The 23 VodModel columns are resolved by name once.
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfConnectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_id");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
            final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
            final int _cursorIndexOfNum = CursorUtil.getColumnIndexOrThrow(_cursor, "num");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfStreamType = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_type");
            final int _cursorIndexOfStreamId = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_id");
            final int _cursorIndexOfStreamIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_icon");
            final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
            final int _cursorIndexOfRating5base = CursorUtil.getColumnIndexOrThrow(_cursor, "rating_5based");
            final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "added");
            final int _cursorIndexOfCustomSid = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_sid");
            final int _cursorIndexOfContainerExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "container_extension");
            final int _cursorIndexOfDirectSource = CursorUtil.getColumnIndexOrThrow(_cursor, "direct_source");
            final int _cursorIndexOfParentalControl = CursorUtil.getColumnIndexOrThrow(_cursor, "parental_control");
            final int _cursorIndexOfFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "favourite");
            final int _cursorIndexOfChannelCountPerGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_count_per_group");
            final int _cursorIndexOfEpgChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "epg_channel_id");
            final int _cursorIndexOfUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "user_agent");
            final int _cursorIndexOfDefaultCategoryIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "default_category_index");
            // resume_time here is the VodModel table's own column, read independently of the
            // resume_time kept in HistoryModel.
            final int _cursorIndexOfResumeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "resume_time");
            final int _cursorIndexOfCast = CursorUtil.getColumnIndexOrThrow(_cursor, "cast");
            final VodModel _result;
            // No matching row makes the method return null.
            if (_cursor.moveToFirst()) {
                _result = new VodModel();
                final long _tmpUid;
                // uid and connection_id are read as longs.
                _tmpUid = _cursor.getLong(_cursorIndexOfUid);
                _result.setUid(_tmpUid);
                final long _tmpConnection_id;
                _tmpConnection_id = _cursor.getLong(_cursorIndexOfConnectionId);
                _result.setConnection_id(_tmpConnection_id);
                final String _tmpCategory_id;
                if (_cursor.isNull(_cursorIndexOfCategoryId)) {
                    _tmpCategory_id = null;
                } else {
                    _tmpCategory_id = _cursor.getString(_cursorIndexOfCategoryId);
                }
                _result.setCategory_id(_tmpCategory_id);
                final String _tmpCategory_name;
                if (_cursor.isNull(_cursorIndexOfCategoryName)) {
                    _tmpCategory_name = null;
                } else {
                    _tmpCategory_name = _cursor.getString(_cursorIndexOfCategoryName);
                }
                _result.setCategory_name(_tmpCategory_name);
                final long _tmpNum;
                _tmpNum = _cursor.getLong(_cursorIndexOfNum);
                _result.setNum(_tmpNum);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _result.setName(_tmpName);
                final String _tmpStream_type;
                if (_cursor.isNull(_cursorIndexOfStreamType)) {
                    _tmpStream_type = null;
                } else {
                    _tmpStream_type = _cursor.getString(_cursorIndexOfStreamType);
                }
                _result.setStream_type(_tmpStream_type);
                final String _tmpStream_id;
                if (_cursor.isNull(_cursorIndexOfStreamId)) {
                    _tmpStream_id = null;
                } else {
                    _tmpStream_id = _cursor.getString(_cursorIndexOfStreamId);
                }
                _result.setStream_id(_tmpStream_id);
                final String _tmpStream_icon;
                if (_cursor.isNull(_cursorIndexOfStreamIcon)) {
                    _tmpStream_icon = null;
                } else {
                    _tmpStream_icon = _cursor.getString(_cursorIndexOfStreamIcon);
                }
                _result.setStream_icon(_tmpStream_icon);
                final int _tmpRating;
                // rating and rating_5based are read with getInt.
                _tmpRating = _cursor.getInt(_cursorIndexOfRating);
                _result.setRating(_tmpRating);
                final int _tmpRating_5based;
                _tmpRating_5based = _cursor.getInt(_cursorIndexOfRating5base);
                _result.setRating_5based(_tmpRating_5based);
                final String _tmpAdded;
                if (_cursor.isNull(_cursorIndexOfAdded)) {
                    _tmpAdded = null;
                } else {
                    _tmpAdded = _cursor.getString(_cursorIndexOfAdded);
                }
                _result.setAdded(_tmpAdded);
                final String _tmpCustom_sid;
                if (_cursor.isNull(_cursorIndexOfCustomSid)) {
                    _tmpCustom_sid = null;
                } else {
                    _tmpCustom_sid = _cursor.getString(_cursorIndexOfCustomSid);
                }
                _result.setCustom_sid(_tmpCustom_sid);
                final String _tmpContainer_extension;
                if (_cursor.isNull(_cursorIndexOfContainerExtension)) {
                    _tmpContainer_extension = null;
                } else {
                    _tmpContainer_extension = _cursor.getString(_cursorIndexOfContainerExtension);
                }
                _result.setContainer_extension(_tmpContainer_extension);
                final String _tmpDirect_source;
                if (_cursor.isNull(_cursorIndexOfDirectSource)) {
                    _tmpDirect_source = null;
                } else {
                    _tmpDirect_source = _cursor.getString(_cursorIndexOfDirectSource);
                }
                _result.setDirect_source(_tmpDirect_source);
                final boolean _tmpParental_control;
                final int _tmp;
                // Integer flags become booleans by comparing with 0.
                _tmp = _cursor.getInt(_cursorIndexOfParentalControl);
                _tmpParental_control = _tmp != 0;
                _result.setParental_control(_tmpParental_control);
                final boolean _tmpFavourite;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfFavourite);
                _tmpFavourite = _tmp_1 != 0;
                _result.setFavourite(_tmpFavourite);
                final int _tmpChannel_count_per_group;
                _tmpChannel_count_per_group = _cursor.getInt(_cursorIndexOfChannelCountPerGroup);
                _result.setChannel_count_per_group(_tmpChannel_count_per_group);
                final String _tmpEpg_channel_id;
                if (_cursor.isNull(_cursorIndexOfEpgChannelId)) {
                    _tmpEpg_channel_id = null;
                } else {
                    _tmpEpg_channel_id = _cursor.getString(_cursorIndexOfEpgChannelId);
                }
                _result.setEpg_channel_id(_tmpEpg_channel_id);
                final String _tmpUser_agent;
                if (_cursor.isNull(_cursorIndexOfUserAgent)) {
                    _tmpUser_agent = null;
                } else {
                    _tmpUser_agent = _cursor.getString(_cursorIndexOfUserAgent);
                }
                _result.setUser_agent(_tmpUser_agent);
                final int _tmpDefault_category_index;
                _tmpDefault_category_index = _cursor.getInt(_cursorIndexOfDefaultCategoryIndex);
                _result.setDefault_category_index(_tmpDefault_category_index);
                final long _tmpResume_time;
                // resume_time copied as the stored long.
                _tmpResume_time = _cursor.getLong(_cursorIndexOfResumeTime);
                _result.setResume_time(_tmpResume_time);
                final String _tmpCast;
                if (_cursor.isNull(_cursorIndexOfCast)) {
                    _tmpCast = null;
                } else {
                    // cast is the last column read; a NULL stays null.
                    _tmpCast = _cursor.getString(_cursorIndexOfCast);
                }
                _result.setCast(_tmpCast);
            } else {
                _result = null;
            }
            // Returned before the cursor is closed and the query released.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same as getVod plus a match on parental_control; returns null if the stored flag differs
     * from the argument.
     */
    @Override
    public VodModel getVodDetails(final long connectionId, final String streamId,
            final boolean parentalControl) {
        // All three conditions must hold.
        final String _sql = "SELECT * FROM VodModel WHERE connection_id =? AND stream_id =? AND parental_control =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, connectionId);
        _argIndex = 2;
        // A null streamId matches no row.
        if (streamId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, streamId);
        }
        _argIndex = 3;
        // Flag bound as 1 for true and 0 for false.
        _statement.bindLong(_argIndex, parentalControl ? 1 : 0);
        // Guard run after binding.
        __db.assertNotSuspendingTransaction();
        // Single forward read, no copy requested.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns resolved once by name, the same set as getVod.
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfConnectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_id");
            final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
            final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
            final int _cursorIndexOfNum = CursorUtil.getColumnIndexOrThrow(_cursor, "num");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfStreamType = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_type");
            final int _cursorIndexOfStreamId = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_id");
            final int _cursorIndexOfStreamIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_icon");
            final int _cursorIndexOfRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
            final int _cursorIndexOfRating5base = CursorUtil.getColumnIndexOrThrow(_cursor, "rating_5based");
            final int _cursorIndexOfAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "added");
            final int _cursorIndexOfCustomSid = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_sid");
            final int _cursorIndexOfContainerExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "container_extension");
            final int _cursorIndexOfDirectSource = CursorUtil.getColumnIndexOrThrow(_cursor, "direct_source");
            final int _cursorIndexOfParentalControl = CursorUtil.getColumnIndexOrThrow(_cursor, "parental_control");
            final int _cursorIndexOfFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "favourite");
            final int _cursorIndexOfChannelCountPerGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_count_per_group");
            final int _cursorIndexOfEpgChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "epg_channel_id");
            final int _cursorIndexOfUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "user_agent");
            final int _cursorIndexOfDefaultCategoryIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "default_category_index");
            final int _cursorIndexOfResumeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "resume_time");
            final int _cursorIndexOfCast = CursorUtil.getColumnIndexOrThrow(_cursor, "cast");
            final VodModel _result;
            // Empty result gives null.
            if (_cursor.moveToFirst()) {
                _result = new VodModel();
                final long _tmpUid;
                // Key columns copied with getLong.
                _tmpUid = _cursor.getLong(_cursorIndexOfUid);
                _result.setUid(_tmpUid);
                final long _tmpConnection_id;
                _tmpConnection_id = _cursor.getLong(_cursorIndexOfConnectionId);
                _result.setConnection_id(_tmpConnection_id);
                final String _tmpCategory_id;
                if (_cursor.isNull(_cursorIndexOfCategoryId)) {
                    _tmpCategory_id = null;
                } else {
                    _tmpCategory_id = _cursor.getString(_cursorIndexOfCategoryId);
                }
                _result.setCategory_id(_tmpCategory_id);
                final String _tmpCategory_name;
                if (_cursor.isNull(_cursorIndexOfCategoryName)) {
                    _tmpCategory_name = null;
                } else {
                    _tmpCategory_name = _cursor.getString(_cursorIndexOfCategoryName);
                }
                _result.setCategory_name(_tmpCategory_name);
                final long _tmpNum;
                _tmpNum = _cursor.getLong(_cursorIndexOfNum);
                _result.setNum(_tmpNum);
                final String _tmpName;
                if (_cursor.isNull(_cursorIndexOfName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(_cursorIndexOfName);
                }
                _result.setName(_tmpName);
                final String _tmpStream_type;
                if (_cursor.isNull(_cursorIndexOfStreamType)) {
                    _tmpStream_type = null;
                } else {
                    _tmpStream_type = _cursor.getString(_cursorIndexOfStreamType);
                }
                _result.setStream_type(_tmpStream_type);
                final String _tmpStream_id;
                if (_cursor.isNull(_cursorIndexOfStreamId)) {
                    _tmpStream_id = null;
                } else {
                    _tmpStream_id = _cursor.getString(_cursorIndexOfStreamId);
                }
                _result.setStream_id(_tmpStream_id);
                final String _tmpStream_icon;
                if (_cursor.isNull(_cursorIndexOfStreamIcon)) {
                    _tmpStream_icon = null;
                } else {
                    _tmpStream_icon = _cursor.getString(_cursorIndexOfStreamIcon);
                }
                _result.setStream_icon(_tmpStream_icon);
                final int _tmpRating;
                _tmpRating = _cursor.getInt(_cursorIndexOfRating);
                _result.setRating(_tmpRating);
                final int _tmpRating_5based;
                _tmpRating_5based = _cursor.getInt(_cursorIndexOfRating5base);
                _result.setRating_5based(_tmpRating_5based);
                final String _tmpAdded;
                if (_cursor.isNull(_cursorIndexOfAdded)) {
                    _tmpAdded = null;
                } else {
                    _tmpAdded = _cursor.getString(_cursorIndexOfAdded);
                }
                _result.setAdded(_tmpAdded);
                final String _tmpCustom_sid;
                if (_cursor.isNull(_cursorIndexOfCustomSid)) {
                    _tmpCustom_sid = null;
                } else {
                    _tmpCustom_sid = _cursor.getString(_cursorIndexOfCustomSid);
                }
                _result.setCustom_sid(_tmpCustom_sid);
                final String _tmpContainer_extension;
                if (_cursor.isNull(_cursorIndexOfContainerExtension)) {
                    _tmpContainer_extension = null;
                } else {
                    _tmpContainer_extension = _cursor.getString(_cursorIndexOfContainerExtension);
                }
                _result.setContainer_extension(_tmpContainer_extension);
                final String _tmpDirect_source;
                if (_cursor.isNull(_cursorIndexOfDirectSource)) {
                    _tmpDirect_source = null;
                } else {
                    _tmpDirect_source = _cursor.getString(_cursorIndexOfDirectSource);
                }
                _result.setDirect_source(_tmpDirect_source);
                final boolean _tmpParental_control;
                final int _tmp;
                // Nonzero integer means true.
                _tmp = _cursor.getInt(_cursorIndexOfParentalControl);
                _tmpParental_control = _tmp != 0;
                _result.setParental_control(_tmpParental_control);
                final boolean _tmpFavourite;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfFavourite);
                _tmpFavourite = _tmp_1 != 0;
                _result.setFavourite(_tmpFavourite);
                final int _tmpChannel_count_per_group;
                _tmpChannel_count_per_group = _cursor.getInt(_cursorIndexOfChannelCountPerGroup);
                _result.setChannel_count_per_group(_tmpChannel_count_per_group);
                final String _tmpEpg_channel_id;
                if (_cursor.isNull(_cursorIndexOfEpgChannelId)) {
                    _tmpEpg_channel_id = null;
                } else {
                    _tmpEpg_channel_id = _cursor.getString(_cursorIndexOfEpgChannelId);
                }
                _result.setEpg_channel_id(_tmpEpg_channel_id);
                final String _tmpUser_agent;
                if (_cursor.isNull(_cursorIndexOfUserAgent)) {
                    _tmpUser_agent = null;
                } else {
                    _tmpUser_agent = _cursor.getString(_cursorIndexOfUserAgent);
                }
                _result.setUser_agent(_tmpUser_agent);
                final int _tmpDefault_category_index;
                _tmpDefault_category_index = _cursor.getInt(_cursorIndexOfDefaultCategoryIndex);
                _result.setDefault_category_index(_tmpDefault_category_index);
                final long _tmpResume_time;
                // resume_time copied from the VodModel row.
                _tmpResume_time = _cursor.getLong(_cursorIndexOfResumeTime);
                _result.setResume_time(_tmpResume_time);
                final String _tmpCast;
                if (_cursor.isNull(_cursorIndexOfCast)) {
                    _tmpCast = null;
                } else {
                    _tmpCast = _cursor.getString(_cursorIndexOfCast);
                }
                _result.setCast(_tmpCast);
            } else {
                _result = null;
            }
            // Returned after mapping; resources are freed in finally.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Inserts one history row in its own transaction; a key conflict makes the insert throw and
     * the transaction roll back. The key the database assigns is not returned to the caller.
     */
    @Override
    public void insertHistory(final HistoryModel history) {
        // Rejects the call when a suspending transaction is active.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Binds the model through the adapter's bind method and executes the INSERT OR ABORT
            // statement.
            __insertionAdapterOfHistoryModel.insert(history);
            // Only reached if the insert did not throw; otherwise endTransaction rolls back.
            __db.setTransactionSuccessful();
        } finally {
            // Commits or rolls back depending on whether the transaction was marked successful.
            __db.endTransaction();
        }
    }

    /**
     * Runs the base class's updateHistory inside one transaction, so any reads and writes it makes
     * commit together or not at all; like getListByType it skips assertNotSuspendingTransaction.
     */
    @Override
    public void updateHistory(final long connectionId, final HistoryModel userHistory) {
        __db.beginTransaction();
        try {
            // The base implementation does the actual work; an exception from it skips
            // setTransactionSuccessful.
            super.updateHistory(connectionId, userHistory);
            __db.setTransactionSuccessful();
        } finally {
            // Commits on success, rolls back if the base call threw.
            __db.endTransaction();
        }
    }

    /**
     * Returns a history row for connection, stream id and stream type, or null. The SQL has no
     * LIMIT, so every match is fetched but only the first is mapped.
     */
    @Override
    public HistoryModel findHistory(final long connection_id, final String stream_id,
            final String type) {
        // The same filter as getHistory, without LIMIT 1.
        final String _sql = "SELECT * FROM HistoryModel WHERE connection_id =? AND stream_id =? AND stream_type =?";
        // Three argument slots; the parameter named type is bound to stream_type.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, connection_id);
        _argIndex = 2;
        // A null stream_id or type is bound as NULL and leads to a null result.
        if (stream_id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, stream_id);
        }
        _argIndex = 3;
        if (type == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, type);
        }
        // Guard run after binding, before the query.
        __db.assertNotSuspendingTransaction();
        // Only the first row is read, so no cursor copy is requested.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Six history columns resolved once.
            final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            final int _cursorIndexOfConnectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_id");
            final int _cursorIndexOfStreamId = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_id");
            final int _cursorIndexOfStreamType = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_type");
            final int _cursorIndexOfEpisodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "episode_id");
            final int _cursorIndexOfResumeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "resume_time");
            final HistoryModel _result;
            // Empty result gives null; further matching rows after the first are ignored.
            if (_cursor.moveToFirst()) {
                _result = new HistoryModel();
                final long _tmpUid;
                _tmpUid = _cursor.getLong(_cursorIndexOfUid);
                _result.setUid(_tmpUid);
                final long _tmpConnection_id;
                _tmpConnection_id = _cursor.getLong(_cursorIndexOfConnectionId);
                _result.setConnection_id(_tmpConnection_id);
                // Text columns keep SQL NULL as null.
                if (_cursor.isNull(_cursorIndexOfStreamId)) {
                    _result.stream_id = null;
                } else {
                    _result.stream_id = _cursor.getString(_cursorIndexOfStreamId);
                }
                if (_cursor.isNull(_cursorIndexOfStreamType)) {
                    _result.stream_type = null;
                } else {
                    _result.stream_type = _cursor.getString(_cursorIndexOfStreamType);
                }
                final String _tmpEpisode_id;
                if (_cursor.isNull(_cursorIndexOfEpisodeId)) {
                    _tmpEpisode_id = null;
                } else {
                    _tmpEpisode_id = _cursor.getString(_cursorIndexOfEpisodeId);
                }
                _result.setEpisode_id(_tmpEpisode_id);
                final long _tmpResume_time;
                _tmpResume_time = _cursor.getLong(_cursorIndexOfResumeTime);
                // resume_time copied unchanged.
                _result.setResume_time(_tmpResume_time);
            } else {
                _result = null;
            }
            // Returned before the finally block frees resources.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Sets resume_time on every history row of a stream for a connection, whatever its stream_type
     * or episode_id; e.g. two rows for stream "5" with different types both receive the new time.
     * No matching row means nothing changes and no error is raised.
     */
    @Override
    public void updateResumeTime(final long connectionId, final String streamId,
            final long resumeTime) {
        // Rejects the call while a suspending transaction is active, before the statement is
        // taken.
        __db.assertNotSuspendingTransaction();
        // Shared statement held until the release in the outer finally block.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateResumeTime.acquire();
        int _argIndex = 1;
        // The new time goes to index 1 because SET resume_time = ? comes before the WHERE
        // placeholders in the SQL.
        _stmt.bindLong(_argIndex, resumeTime);
        _argIndex = 2;
        // connection_id is placeholder 2 and stream_id placeholder 3.
        _stmt.bindLong(_argIndex, connectionId);
        _argIndex = 3;
        // A null streamId is bound as NULL, which matches no row, so nothing is updated.
        if (streamId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, streamId);
        }
        // Outer try releases the statement; inner try ends the transaction.
        try {
            __db.beginTransaction();
            try {
                // Runs the update; the count of changed rows is discarded.
                _stmt.executeUpdateDelete();
                // Skipped if the update threw, which makes endTransaction roll back.
                __db.setTransactionSuccessful();
            } finally {
                __db.endTransaction();
            }
        } finally {
            // Returns the statement for reuse by later calls.
            __preparedStmtOfUpdateResumeTime.release(_stmt);
        }
    }

    // Fills each list in the map with the EPG entries whose epg_channel_id matches its key.
    public final void __fetchRelationshipEPGModel(
            final ArrayMap<String, ArrayList<EPGModel>> _map) {
        // With no keys there is nothing to fetch and no query is issued; this happens when every
        // channel row had a null epg_channel_id.
        if (_map.isEmpty()) {
            return;
        }
        // Larger key sets are handled in batches
        if (_map.size() > 999) {
            // The helper calls this method again with smaller maps of at most 999 keys each; true
            // marks the map values as lists that the nested calls fill.
            RelationUtil.recursiveFetchArrayMap(_map, true, (map) -> {
                __fetchRelationshipEPGModel(map);
                return Unit.INSTANCE;
            });
            // Nothing more to do here once the nested calls have filled the lists.
            return;
        }
        // Builds the SELECT text; the column order written here fixes the cursor positions used
        // below.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("SELECT `uid`,`connection_id`,`programme_title`,`programme_desc`,`epg_channel_id`,`start_time`,`end_time` FROM `EPGModel` WHERE `epg_channel_id` IN (");
        final int _inputSize = _map.size();
        // Adds one placeholder per key, e.g. three keys give "IN (?,?,?)".
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The IN list is the only source of arguments, so the argument count equals the number of
        // keys.
        final int _argCount = 0 + _inputSize;
        // Pooled query sized for exactly that many arguments.
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Keys are bound in keySet order at indexes 1 to n; the callers in this class only add
        // non-null keys, but a null key would be bound as NULL.
        for (String _item : _map.keySet()) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            // Moves to the next placeholder so each key takes its own slot.
            _argIndex++;
        }
        // No suspending-transaction check runs here; the query methods that call this perform it
        // before their own query.
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        // The finally block closes the cursor on every exit, including the early return below.
        try {
            // getColumnIndex returns -1 instead of throwing when the column is absent.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "epg_channel_id");
            // Without the key column no row can be matched to a list, so the lists are left as
            // they are.
            if (_itemKeyIndex == -1) {
                return;
            }
            // Fixed positions 0 to 6 follow the column list in the SELECT above, so editing that
            // list means updating these indexes too.
            final int _cursorIndexOfUid = 0;
            final int _cursorIndexOfConnectionId = 1;
            final int _cursorIndexOfProgrammeTitle = 2;
            final int _cursorIndexOfProgrammeDesc = 3;
            final int _cursorIndexOfEpgChannelId = 4;
            final int _cursorIndexOfStartTime = 5;
            final int _cursorIndexOfEndTime = 6;
            // Each guide row is matched to a list through its epg_channel_id.
            while (_cursor.moveToNext()) {
                final String _tmpKey;
                // A row with a NULL key cannot belong to any list and is skipped.
                if (_cursor.isNull(_itemKeyIndex)) {
                    _tmpKey = null;
                } else {
                    _tmpKey = _cursor.getString(_itemKeyIndex);
                }
                if (_tmpKey != null) {
                    // Fetches the list registered for this key in the first pass of the calling
                    // method.
                    final ArrayList<EPGModel> _tmpRelation = _map.get(_tmpKey);
                    // Rows whose key has no list in the map are skipped rather than added
                    // elsewhere.
                    if (_tmpRelation != null) {
                        final EPGModel _item_1;
                        // Each guide row becomes a new EPGModel whose fields are copied from the
                        // fixed cursor positions.
                        _item_1 = new EPGModel();
                        final long _tmpUid;
                        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
                        // uid and connection_id are read as longs.
                        _item_1.setUid(_tmpUid);
                        final long _tmpConnection_id;
                        _tmpConnection_id = _cursor.getLong(_cursorIndexOfConnectionId);
                        _item_1.setConnection_id(_tmpConnection_id);
                        final String _tmpProgramme_title;
                        // Title and description keep SQL NULL as null.
                        if (_cursor.isNull(_cursorIndexOfProgrammeTitle)) {
                            _tmpProgramme_title = null;
                        } else {
                            _tmpProgramme_title = _cursor.getString(_cursorIndexOfProgrammeTitle);
                        }
                        _item_1.setProgramme_title(_tmpProgramme_title);
                        final String _tmpProgramme_desc;
                        if (_cursor.isNull(_cursorIndexOfProgrammeDesc)) {
                            _tmpProgramme_desc = null;
                        } else {
                            _tmpProgramme_desc = _cursor.getString(_cursorIndexOfProgrammeDesc);
                        }
                        _item_1.setProgramme_desc(_tmpProgramme_desc);
                        final String _tmpEpg_channel_id_1;
                        if (_cursor.isNull(_cursorIndexOfEpgChannelId)) {
                            _tmpEpg_channel_id_1 = null;
                        } else {
                            _tmpEpg_channel_id_1 = _cursor.getString(_cursorIndexOfEpgChannelId);
                        }
                        // The entry's own epg_channel_id is stored as well, so it equals the key
                        // it was filed under.
                        _item_1.setEpg_channel_id(_tmpEpg_channel_id_1);
                        final long _tmpStart_time;
                        // start_time and end_time are read as longs with no null check.
                        _tmpStart_time = _cursor.getLong(_cursorIndexOfStartTime);
                        _item_1.setStart_time(_tmpStart_time);
                        final long _tmpEnd_time;
                        _tmpEnd_time = _cursor.getLong(_cursorIndexOfEndTime);
                        _item_1.setEnd_time(_tmpEnd_time);
                        // Added to the list shared by every channel row with this key, so each of
                        // those results sees the entry.
                        _tmpRelation.add(_item_1);
                    }
                }
            }
        } finally {
            // Closes the cursor on every path, including the early return when the key column is
            // missing.
            _cursor.close();
        }
    }
}
