/*
 * Reads category groups for live channels, series and VOD from a Room database for the favorite
 * screens. Each query returns one row per category_id with a COUNT(*) of its items, filtered by
 * connection and by the parental-control flag. Each query acquires a RoomSQLiteQuery, binds two
 * arguments and runs it through DBUtil. It then maps cursor columns by name onto model setters,
 * and closes the cursor and releases the query in a finally block. The live query also attaches
 * programme-guide rows: it walks the cursor once to gather distinct EPG channel ids, lets
 * fillEpgLists load the matching EPGModel rows into per-id lists, then rewinds and builds items
 * that point at those lists. getAllFavorites runs the inherited implementation inside one database
 * transaction.
 */
package app.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;

import com.dorvobex.iptv.player.models.EPGModel;
import com.dorvobex.iptv.player.models.LiveChannelModel;
import com.dorvobex.iptv.player.models.LiveChannelWithEpgModel;
import com.dorvobex.iptv.player.models.SeriesModel;
import com.dorvobex.iptv.player.models.VodModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

/**
 * Supplies bodies for the favorite queries declared by FavoritesDao against the single
 * RoomDatabase given to the constructor. The unchecked suppression covers the raw List returns and
 * the cast of map values in the live query.
 */
@SuppressWarnings("unchecked")
public final class ChannelGroupDao extends FavoritesDao {
    /**
     * Used by every query, transaction and assertion below; it is set once in the constructor and
     * never reassigned.
     */
    public final RoomDatabase database;

    /**
     * Only stores the database; nothing is opened or queried until a method is called.
     */
    public ChannelGroupDao(RoomDatabase db) {
        database = db;
    }

    /**
     * Reports that no Room type converters are needed, since every column is read with plain
     * getString, getLong or getInt calls.
     */
    public static List getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Runs the inherited implementation inside a transaction so that all of its queries execute as
     * one unit.
     */
    @Override
    public List getAllFavorites(long connectionId) {
        // beginTransaction sits before the try, so endTransaction in finally runs only for a
        // transaction that actually began.
        database.beginTransaction();
        try {
            // Any queries issued by the inherited method run inside this transaction, not in
            // separate ones.
            List result = super.getAllFavorites(connectionId);
            // Success is marked only after super returns. An exception skips this line, and
            // endTransaction then rolls back instead of committing.
            database.setTransactionSuccessful();
            return result;
        } finally {
            // Runs on both paths, ending the transaction whether or not it was marked successful.
            database.endTransaction();
        }
    }

    /**
     * Returns one LiveChannelWithEpgModel per live category of the given connection. Each carries
     * one channel row of that category, the group's channel count and the programme list for that
     * row's EPG channel id.
     */
    @Override
    public List getLiveFavorites(long id, boolean showHidden) {
        // GROUP BY collapses each category to one row, and COUNT(*) gives its size; for example,
        // three channels in category 7 yield one row with channel_count_per_group 3. The
        // comparison with the text 'null' drops rows storing that string, and SQL NULL category
        // ids drop out too, since NULL != 'null' is never true.
        var query = RoomSQLiteQuery.acquire("SELECT *,COUNT(*) as channel_count_per_group FROM LiveChannelModel WHERE connection_id = ? AND category_id != 'null' AND parental_control =? GROUP BY category_id ORDER BY default_category_index", 2);
        query.bindLong(1, id);
        // parental_control must equal the flag exactly: true returns only rows with 1, and false
        // only rows with 0, so the two sets never mix.
        query.bindLong(2, showHidden ? 1L : 0L);

        // Room checks here that this blocking call is not made inside a coroutine-based
        // transaction.
        database.assertNotSuspendingTransaction();

        // Passing true lets DBUtil copy the rows into memory when they do not fit in one cursor
        // window; this cursor is read twice below.
        var cursor = DBUtil.query(database, query, true, null);
        try {
            // getColumnIndexOrThrow throws if a name is missing from the result, so renaming a
            // table column without updating these lookups fails at run time instead of yielding
            // nulls.
            var uidColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
            var connection_idColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "connection_id");
            var category_idColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category_id");
            var category_nameColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category_name");
            var c_numColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "num");
            var c_nameColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            var stream_typeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stream_type");
            var stream_idColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stream_id");
            var stream_iconColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stream_icon");
            var epg_channel_idColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "epg_channel_id");
            var user_agentColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_agent");
            var addedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "added");
            var custom_sidColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "custom_sid");
            var tv_archiveColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tv_archive");
            var direct_sourceColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "direct_source");
            var tv_archive_durationColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tv_archive_duration");
            var parental_controlColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parental_control");
            var favouriteColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "favourite");
            // This column exists only through the COUNT(*) alias in the query, not in the table.
            var channel_count_per_groupColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "channel_count_per_group");
            var default_category_indexColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "default_category_index");
            var set_as_defaultColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "set_as_default");
            // First pass: collect the EPG channel ids so their programmes can be loaded in one go
            var epgMap = new ArrayMap<String, ArrayList<EPGModel>>();
            // Each distinct non-null id gets one empty list. Repeated ids keep the first list, so
            // later rows with that id will share it.
            while (cursor.moveToNext()) {
                String _tmpKey;
                if (cursor.isNull(epg_channel_idColumnIndex)) {
                    _tmpKey = null;
                } else {
                    _tmpKey = cursor.getString(epg_channel_idColumnIndex);
                }
                if (_tmpKey != null) {
                    if (!epgMap.containsKey(_tmpKey)) {
                        epgMap.put(_tmpKey, new ArrayList());
                    }
                }
            }
            // Rewinds to before the first row so the second loop starts again at row 0. Without
            // this, moveToNext would return false at once and the result would be empty.
            cursor.moveToPosition(-1);
            // Fills every list in epgMap in place before any item is built, so the items created
            // below receive lists that already hold their programmes.
            fillEpgLists(epgMap);
            // One item is added per grouped row, including rows whose channel ends up null.
            var _result = new ArrayList<LiveChannelWithEpgModel>(cursor.getCount());
            while (cursor.moveToNext()) {
                LiveChannelModel _tmpLiveTVModel;
                // A row whose columns are all null carries no channel
                if (cursor.isNull(uidColumnIndex) && cursor.isNull(connection_idColumnIndex) && cursor.isNull(category_idColumnIndex) && cursor.isNull(category_nameColumnIndex) && cursor.isNull(c_numColumnIndex) && cursor.isNull(c_nameColumnIndex) && cursor.isNull(stream_typeColumnIndex) && cursor.isNull(stream_idColumnIndex) && cursor.isNull(stream_iconColumnIndex) && cursor.isNull(epg_channel_idColumnIndex) && cursor.isNull(user_agentColumnIndex) && cursor.isNull(addedColumnIndex) && cursor.isNull(custom_sidColumnIndex) && cursor.isNull(tv_archiveColumnIndex) && cursor.isNull(direct_sourceColumnIndex) && cursor.isNull(tv_archive_durationColumnIndex) && cursor.isNull(parental_controlColumnIndex) && cursor.isNull(favouriteColumnIndex) && cursor.isNull(channel_count_per_groupColumnIndex) && cursor.isNull(default_category_indexColumnIndex) && cursor.isNull(set_as_defaultColumnIndex)) {
                    _tmpLiveTVModel = null;
                } else {
                    _tmpLiveTVModel = new LiveChannelModel();
                    // uid and connection_id are read without a null check; once the row is not all
                    // null, they are taken as present.
                    _tmpLiveTVModel.setUid(cursor.getLong(uidColumnIndex));
                    _tmpLiveTVModel.setConnection_id(cursor.getLong(connection_idColumnIndex));
                    String _tmpCategory_id;
                    if (cursor.isNull(category_idColumnIndex)) {
                        _tmpCategory_id = null;
                    } else {
                        _tmpCategory_id = cursor.getString(category_idColumnIndex);
                    }
                    _tmpLiveTVModel.setCategory_id(_tmpCategory_id);
                    String _tmpCategory_name;
                    if (cursor.isNull(category_nameColumnIndex)) {
                        _tmpCategory_name = null;
                    } else {
                        _tmpCategory_name = cursor.getString(category_nameColumnIndex);
                    }
                    _tmpLiveTVModel.setCategory_name(_tmpCategory_name);
                    _tmpLiveTVModel.setNum(cursor.getLong(c_numColumnIndex));
                    String _tmpName;
                    if (cursor.isNull(c_nameColumnIndex)) {
                        _tmpName = null;
                    } else {
                        _tmpName = cursor.getString(c_nameColumnIndex);
                    }
                    _tmpLiveTVModel.setName(_tmpName);
                    String _tmpStream_type;
                    if (cursor.isNull(stream_typeColumnIndex)) {
                        _tmpStream_type = null;
                    } else {
                        _tmpStream_type = cursor.getString(stream_typeColumnIndex);
                    }
                    _tmpLiveTVModel.setStream_type(_tmpStream_type);
                    String _tmpStream_id;
                    if (cursor.isNull(stream_idColumnIndex)) {
                        _tmpStream_id = null;
                    } else {
                        _tmpStream_id = cursor.getString(stream_idColumnIndex);
                    }
                    _tmpLiveTVModel.setStream_id(_tmpStream_id);
                    String _tmpStream_icon;
                    if (cursor.isNull(stream_iconColumnIndex)) {
                        _tmpStream_icon = null;
                    } else {
                        _tmpStream_icon = cursor.getString(stream_iconColumnIndex);
                    }
                    _tmpLiveTVModel.setStream_icon(_tmpStream_icon);
                    String _tmpEpg_channel_id;
                    if (cursor.isNull(epg_channel_idColumnIndex)) {
                        _tmpEpg_channel_id = null;
                    } else {
                        _tmpEpg_channel_id = cursor.getString(epg_channel_idColumnIndex);
                    }
                    _tmpLiveTVModel.setEpg_channel_id(_tmpEpg_channel_id);
                    String _tmpUser_agent;
                    if (cursor.isNull(user_agentColumnIndex)) {
                        _tmpUser_agent = null;
                    } else {
                        _tmpUser_agent = cursor.getString(user_agentColumnIndex);
                    }
                    _tmpLiveTVModel.setUser_agent(_tmpUser_agent);
                    String _tmpAdded;
                    if (cursor.isNull(addedColumnIndex)) {
                        _tmpAdded = null;
                    } else {
                        _tmpAdded = cursor.getString(addedColumnIndex);
                    }
                    _tmpLiveTVModel.setAdded(_tmpAdded);
                    String _tmpCustom_sid;
                    if (cursor.isNull(custom_sidColumnIndex)) {
                        _tmpCustom_sid = null;
                    } else {
                        _tmpCustom_sid = cursor.getString(custom_sidColumnIndex);
                    }
                    _tmpLiveTVModel.setCustom_sid(_tmpCustom_sid);
                    String _tmpTv_archive;
                    if (cursor.isNull(tv_archiveColumnIndex)) {
                        _tmpTv_archive = null;
                    } else {
                        _tmpTv_archive = cursor.getString(tv_archiveColumnIndex);
                    }
                    _tmpLiveTVModel.setTv_archive(_tmpTv_archive);
                    String _tmpDirect_source;
                    if (cursor.isNull(direct_sourceColumnIndex)) {
                        _tmpDirect_source = null;
                    } else {
                        _tmpDirect_source = cursor.getString(direct_sourceColumnIndex);
                    }
                    _tmpLiveTVModel.setDirect_source(_tmpDirect_source);
                    String _tmpTv_archive_duration;
                    if (cursor.isNull(tv_archive_durationColumnIndex)) {
                        _tmpTv_archive_duration = null;
                    } else {
                        _tmpTv_archive_duration = cursor.getString(tv_archive_durationColumnIndex);
                    }
                    _tmpLiveTVModel.setTv_archive_duration(_tmpTv_archive_duration);
                    boolean _tmpParental_control;
                    // Booleans are stored as integers, and any non-zero value reads as true: 1
                    // gives true, 0 gives false.
                    _tmpParental_control = cursor.getInt(parental_controlColumnIndex) != 0;
                    _tmpLiveTVModel.setParental_control(_tmpParental_control);
                    boolean _tmpFavourite;
                    _tmpFavourite = cursor.getInt(favouriteColumnIndex) != 0;
                    _tmpLiveTVModel.setFavourite(_tmpFavourite);
                    // The group size from COUNT(*), so it is at least 1 for every row the query
                    // returns.
                    _tmpLiveTVModel.setChannel_count_per_group(cursor.getInt(channel_count_per_groupColumnIndex));
                    _tmpLiveTVModel.setDefault_category_index(cursor.getInt(default_category_indexColumnIndex));
                    boolean _tmpSet_as_default;
                    _tmpSet_as_default = cursor.getInt(set_as_defaultColumnIndex) != 0;
                    _tmpLiveTVModel.setSet_as_default(_tmpSet_as_default);
                }
                String _tmpKey_1;
                // The key is read again from the cursor rather than from the model, because the
                // model is null for an all-null row.
                if (cursor.isNull(epg_channel_idColumnIndex)) {
                    _tmpKey_1 = null;
                } else {
                    _tmpKey_1 = cursor.getString(epg_channel_idColumnIndex);
                }
                ArrayList<EPGModel> _tmpEpgList;
                // Every non-null key was put into epgMap in the first pass, so this lookup finds
                // its list. Rows sharing an EPG channel id get the very same list object, and a
                // change through one item shows in the others.
                if (_tmpKey_1 != null) {
                    _tmpEpgList = (ArrayList<EPGModel>) epgMap.get(_tmpKey_1);
                } else {
                    // A null id gets a fresh empty list, so epg_list is never null for the caller.
                    _tmpEpgList = new ArrayList<>();
                }
                var _item = new LiveChannelWithEpgModel();
                _item.liveTVModel = _tmpLiveTVModel;
                _item.epg_list = _tmpEpgList;
                _result.add(_item);
            }
            var ret = _result;
            return ret;
        } finally {
            // Closing the cursor and releasing the pooled query both happen even when a column
            // lookup or setter throws.
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns one SeriesModel per series category, with the same grouping, filters and ordering as
     * the live query but without programme data.
     */
    @Override
    public List getSeriesFavorites(long id, boolean showHidden) {
        // The same GROUP BY, 'null' text filter and default_category_index ordering as the live
        // query, applied to SeriesModel rows.
        var query = RoomSQLiteQuery.acquire("SELECT *,COUNT(*) as channel_count_per_group FROM SeriesModel WHERE connection_id = ? AND category_id != 'null' AND parental_control =? GROUP BY category_id ORDER BY default_category_index", 2);
        query.bindLong(1, id);
        // As in the live query, the flag selects rows whose parental_control is exactly 1 or
        // exactly 0.
        query.bindLong(2, showHidden ? 1L : 0L);

        database.assertNotSuspendingTransaction();

        // false here: this cursor is walked only once, so no in-memory copy is requested.
        var cursor = DBUtil.query(database, query, false, null);
        try {
            var uidColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
            // Several index variables here read columns under other names, such as
            // row_idColumnIndex for connection_id and c_okColumnIndex for series_id; the string
            // argument decides the column.
            var row_idColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "connection_id");
            var category_idColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category_id");
            var category_nameColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category_name");
            var c_numColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "num");
            var c_nameColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            var c_okColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "series_id");
            var logo_urlColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stream_icon");
            var plotColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "plot");
            var castColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cast");
            var directorColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "director");
            var genreColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genre");
            var releaseDateColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "releaseDate");
            var last_modifiedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "last_modified");
            var ratingColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rating");
            var rating_5basedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rating_5based");
            // The model's backdrop path comes from the backdrop_image column.
            var backdrop_pathColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "backdrop_image");
            var youtube_trailerColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "youtube_trailer");
            var episode_run_timeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "episode_run_time");
            var parental_controlColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parental_control");
            var favouriteColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "favourite");
            // Present only through the COUNT(*) alias in the query.
            var channel_count_per_groupColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "channel_count_per_group");
            var epg_channel_idColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "epg_channel_id");
            var user_agentColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_agent");
            var default_category_indexColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "default_category_index");

            // An empty result gives an empty list, never null.
            var _result = new ArrayList<SeriesModel>(cursor.getCount());
            while (cursor.moveToNext()) {
                var _item = new SeriesModel();
                _item.setUid(cursor.getLong(uidColumnIndex));
                // connection_id is read as a long without a null check, so a null value becomes 0.
                _item.setConnection_id(cursor.getLong(row_idColumnIndex));
                String _tmpCategory_id;
                if (cursor.isNull(category_idColumnIndex)) {
                    _tmpCategory_id = null;
                } else {
                    _tmpCategory_id = cursor.getString(category_idColumnIndex);
                }
                _item.setCategory_id(_tmpCategory_id);
                String _tmpCategory_name;
                if (cursor.isNull(category_nameColumnIndex)) {
                    _tmpCategory_name = null;
                } else {
                    _tmpCategory_name = cursor.getString(category_nameColumnIndex);
                }
                _item.setCategory_name(_tmpCategory_name);
                _item.setNum(cursor.getLong(c_numColumnIndex));
                String _tmpName;
                if (cursor.isNull(c_nameColumnIndex)) {
                    _tmpName = null;
                } else {
                    _tmpName = cursor.getString(c_nameColumnIndex);
                }
                _item.setName(_tmpName);
                String _tmpSeries_id;
                if (cursor.isNull(c_okColumnIndex)) {
                    _tmpSeries_id = null;
                } else {
                    _tmpSeries_id = cursor.getString(c_okColumnIndex);
                }
                _item.setSeries_id(_tmpSeries_id);
                String _tmpStream_icon;
                if (cursor.isNull(logo_urlColumnIndex)) {
                    _tmpStream_icon = null;
                } else {
                    _tmpStream_icon = cursor.getString(logo_urlColumnIndex);
                }
                _item.setStream_icon(_tmpStream_icon);
                String _tmpPlot;
                if (cursor.isNull(plotColumnIndex)) {
                    _tmpPlot = null;
                } else {
                    _tmpPlot = cursor.getString(plotColumnIndex);
                }
                _item.setPlot(_tmpPlot);
                String _tmpCast;
                if (cursor.isNull(castColumnIndex)) {
                    _tmpCast = null;
                } else {
                    _tmpCast = cursor.getString(castColumnIndex);
                }
                _item.setCast(_tmpCast);
                String _tmpDirector;
                if (cursor.isNull(directorColumnIndex)) {
                    _tmpDirector = null;
                } else {
                    _tmpDirector = cursor.getString(directorColumnIndex);
                }
                _item.setDirector(_tmpDirector);
                String _tmpGenre;
                if (cursor.isNull(genreColumnIndex)) {
                    _tmpGenre = null;
                } else {
                    _tmpGenre = cursor.getString(genreColumnIndex);
                }
                _item.setGenre(_tmpGenre);
                String _tmpReleaseDate;
                if (cursor.isNull(releaseDateColumnIndex)) {
                    _tmpReleaseDate = null;
                } else {
                    _tmpReleaseDate = cursor.getString(releaseDateColumnIndex);
                }
                _item.setReleaseDate(_tmpReleaseDate);
                String _tmpLast_modified;
                if (cursor.isNull(last_modifiedColumnIndex)) {
                    _tmpLast_modified = null;
                } else {
                    _tmpLast_modified = cursor.getString(last_modifiedColumnIndex);
                }
                _item.setLast_modified(_tmpLast_modified);
                // Both ratings are read as ints; a null rating reads as 0.
                _item.setRating(cursor.getInt(ratingColumnIndex));
                _item.setRating_5based(cursor.getInt(rating_5basedColumnIndex));
                String _tmpBackdrop_path;
                if (cursor.isNull(backdrop_pathColumnIndex)) {
                    _tmpBackdrop_path = null;
                } else {
                    _tmpBackdrop_path = cursor.getString(backdrop_pathColumnIndex);
                }
                _item.setBackdrop_path(_tmpBackdrop_path);
                String _tmpYoutube_trailer;
                if (cursor.isNull(youtube_trailerColumnIndex)) {
                    _tmpYoutube_trailer = null;
                } else {
                    _tmpYoutube_trailer = cursor.getString(youtube_trailerColumnIndex);
                }
                _item.setYoutube_trailer(_tmpYoutube_trailer);
                String _tmpEpisode_run_time;
                if (cursor.isNull(episode_run_timeColumnIndex)) {
                    _tmpEpisode_run_time = null;
                } else {
                    _tmpEpisode_run_time = cursor.getString(episode_run_timeColumnIndex);
                }
                _item.setEpisode_run_time(_tmpEpisode_run_time);
                boolean _tmpParental_control;
                // Any non-zero stored value reads as true.
                _tmpParental_control = cursor.getInt(parental_controlColumnIndex) != 0;
                _item.setParental_control(_tmpParental_control);
                boolean _tmpFavourite;
                _tmpFavourite = cursor.getInt(favouriteColumnIndex) != 0;
                _item.setFavourite(_tmpFavourite);
                // Number of series in this category, at least 1 for any returned row.
                _item.setChannel_count_per_group(cursor.getInt(channel_count_per_groupColumnIndex));
                String _tmpEpg_channel_id;
                if (cursor.isNull(epg_channel_idColumnIndex)) {
                    _tmpEpg_channel_id = null;
                } else {
                    _tmpEpg_channel_id = cursor.getString(epg_channel_idColumnIndex);
                }
                _item.setEpg_channel_id(_tmpEpg_channel_id);
                String _tmpUser_agent;
                if (cursor.isNull(user_agentColumnIndex)) {
                    _tmpUser_agent = null;
                } else {
                    _tmpUser_agent = cursor.getString(user_agentColumnIndex);
                }
                _item.setUser_agent(_tmpUser_agent);
                // Carries the value the query ordered by, so the list order matches ascending
                // default_category_index.
                _item.setDefault_category_index(cursor.getInt(default_category_indexColumnIndex));
                _result.add(_item);
            }
            var ret = _result;
            // Each element is a fully populated SeriesModel; unlike the live query, no element is
            // null.
            return ret;
        } finally {
            cursor.close();
            // Returns the query to Room's pool after the cursor is closed, on both the normal and
            // the exception path.
            query.release();
        }
    }

    /**
     * Returns one VodModel per VOD category, using the same grouping, filters and ordering as the
     * other two queries.
     */
    @Override
    public List getVodFavorites(long id, boolean showHidden) {
        // Same grouping and filters as the other queries, over VodModel rows.
        var query = RoomSQLiteQuery.acquire("SELECT *,COUNT(*) as channel_count_per_group FROM VodModel WHERE connection_id = ? AND category_id != 'null' AND parental_control =? GROUP BY category_id ORDER BY default_category_index", 2);
        query.bindLong(1, id);
        // true returns only rows with parental_control 1, and false only rows with 0.
        query.bindLong(2, showHidden ? 1L : 0L);

        database.assertNotSuspendingTransaction();

        // Read in a single pass, so no in-memory copy is requested.
        var cursor = DBUtil.query(database, query, false, null);
        try {
            var uidColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uid");
            // row_idColumnIndex reads the connection_id column.
            var row_idColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "connection_id");
            var category_idColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category_id");
            var category_nameColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "category_name");
            var c_numColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "num");
            var c_nameColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
            var stream_typeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stream_type");
            var stream_idColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stream_id");
            var stream_iconColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "stream_icon");
            var ratingColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rating");
            var rating_5basedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "rating_5based");
            var addedColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "added");
            var custom_sidColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "custom_sid");
            var container_extensionColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "container_extension");
            var direct_sourceColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "direct_source");
            var parental_controlColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "parental_control");
            var favouriteColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "favourite");
            // Comes from the COUNT(*) alias in the query, not from the table.
            var channel_count_per_groupColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "channel_count_per_group");
            var epg_channel_idColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "epg_channel_id");
            var user_agentColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "user_agent");
            var default_category_indexColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "default_category_index");
            // resume_time is read as a long; a null value gives 0.
            var resume_timeColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "resume_time");
            var castColumnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cast");

            // An empty result gives an empty list.
            var _result = new ArrayList<VodModel>(cursor.getCount());
            while (cursor.moveToNext()) {
                var _item = new VodModel();
                _item.setUid(cursor.getLong(uidColumnIndex));
                _item.setConnection_id(cursor.getLong(row_idColumnIndex));
                String _tmpCategory_id;
                if (cursor.isNull(category_idColumnIndex)) {
                    _tmpCategory_id = null;
                } else {
                    _tmpCategory_id = cursor.getString(category_idColumnIndex);
                }
                _item.setCategory_id(_tmpCategory_id);
                String _tmpCategory_name;
                if (cursor.isNull(category_nameColumnIndex)) {
                    _tmpCategory_name = null;
                } else {
                    _tmpCategory_name = cursor.getString(category_nameColumnIndex);
                }
                _item.setCategory_name(_tmpCategory_name);
                _item.setNum(cursor.getLong(c_numColumnIndex));
                String _tmpName;
                if (cursor.isNull(c_nameColumnIndex)) {
                    _tmpName = null;
                } else {
                    _tmpName = cursor.getString(c_nameColumnIndex);
                }
                _item.setName(_tmpName);
                String _tmpStream_type;
                if (cursor.isNull(stream_typeColumnIndex)) {
                    _tmpStream_type = null;
                } else {
                    _tmpStream_type = cursor.getString(stream_typeColumnIndex);
                }
                _item.setStream_type(_tmpStream_type);
                String _tmpStream_id;
                if (cursor.isNull(stream_idColumnIndex)) {
                    _tmpStream_id = null;
                } else {
                    _tmpStream_id = cursor.getString(stream_idColumnIndex);
                }
                _item.setStream_id(_tmpStream_id);
                String _tmpStream_icon;
                if (cursor.isNull(stream_iconColumnIndex)) {
                    _tmpStream_icon = null;
                } else {
                    _tmpStream_icon = cursor.getString(stream_iconColumnIndex);
                }
                _item.setStream_icon(_tmpStream_icon);
                // Ratings are read as ints, so a null value reads as 0.
                _item.setRating(cursor.getInt(ratingColumnIndex));
                _item.setRating_5based(cursor.getInt(rating_5basedColumnIndex));
                String _tmpAdded;
                if (cursor.isNull(addedColumnIndex)) {
                    _tmpAdded = null;
                } else {
                    _tmpAdded = cursor.getString(addedColumnIndex);
                }
                _item.setAdded(_tmpAdded);
                String _tmpCustom_sid;
                if (cursor.isNull(custom_sidColumnIndex)) {
                    _tmpCustom_sid = null;
                } else {
                    _tmpCustom_sid = cursor.getString(custom_sidColumnIndex);
                }
                _item.setCustom_sid(_tmpCustom_sid);
                String _tmpContainer_extension;
                if (cursor.isNull(container_extensionColumnIndex)) {
                    _tmpContainer_extension = null;
                } else {
                    _tmpContainer_extension = cursor.getString(container_extensionColumnIndex);
                }
                _item.setContainer_extension(_tmpContainer_extension);
                String _tmpDirect_source;
                if (cursor.isNull(direct_sourceColumnIndex)) {
                    _tmpDirect_source = null;
                } else {
                    _tmpDirect_source = cursor.getString(direct_sourceColumnIndex);
                }
                _item.setDirect_source(_tmpDirect_source);
                boolean _tmpParental_control;
                // Non-zero means true; 0 or null means false.
                _tmpParental_control = cursor.getInt(parental_controlColumnIndex) != 0;
                _item.setParental_control(_tmpParental_control);
                boolean _tmpFavourite;
                _tmpFavourite = cursor.getInt(favouriteColumnIndex) != 0;
                _item.setFavourite(_tmpFavourite);
                // Items in the category, at least 1 for any returned row.
                _item.setChannel_count_per_group(cursor.getInt(channel_count_per_groupColumnIndex));
                String _tmpEpg_channel_id;
                if (cursor.isNull(epg_channel_idColumnIndex)) {
                    _tmpEpg_channel_id = null;
                } else {
                    _tmpEpg_channel_id = cursor.getString(epg_channel_idColumnIndex);
                }
                _item.setEpg_channel_id(_tmpEpg_channel_id);
                String _tmpUser_agent;
                if (cursor.isNull(user_agentColumnIndex)) {
                    _tmpUser_agent = null;
                } else {
                    _tmpUser_agent = cursor.getString(user_agentColumnIndex);
                }
                _item.setUser_agent(_tmpUser_agent);
                _item.setDefault_category_index(cursor.getInt(default_category_indexColumnIndex));
                // Read after the other fields, with no dependency on them; its position here has
                // no effect.
                _item.setResume_time(cursor.getLong(resume_timeColumnIndex));
                String _tmpCast;
                if (cursor.isNull(castColumnIndex)) {
                    _tmpCast = null;
                } else {
                    _tmpCast = cursor.getString(castColumnIndex);
                }
                _item.setCast(_tmpCast);
                _result.add(_item);
            }
            var ret = _result;
            // Each element is a fully populated VodModel.
            return ret;
        } finally {
            cursor.close();
            // Releasing after closing returns the pooled query whether the mapping succeeded or
            // threw.
            query.release();
        }
    }

    /**
     * Loads EPGModel rows for every key of map and appends each row to the list stored under its
     * epg_channel_id. Lists are changed in place; keys are never added or removed.
     */
    public final void fillEpgLists(ArrayMap<String, ArrayList<EPGModel>> map) {
        var keySet = map.keySet();
        // With no keys there is nothing to match, so no query runs and the method returns at once.
        if (keySet.isEmpty()) {
            return;
        }
        // Too many keys for one statement: let the helper split the map into batches
        if (map.size() > 999) {
            // true treats the values as collections, so each batch holds the caller's own list
            // objects, and filling a batch fills this map's lists.
            RelationUtil.recursiveFetchArrayMap(map, true, this::fillEpgListsAsUnit);
            return;
        }
        var _stringBuilder = StringUtil.newStringBuilder();
        // The order of this column list fixes the numeric positions 0 to 6 used below; changing
        // the list means changing those constants.
        _stringBuilder.append("SELECT `uid`,`connection_id`,`programme_title`,`programme_desc`,`epg_channel_id`,`start_time`,`end_time` FROM `EPGModel` WHERE `epg_channel_id` IN (");
        int _inputSize = keySet.size();
        // Adds one comma-separated ? per key: three keys give IN (?,?,?).
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        String _sql = _stringBuilder.toString();
        // The argument count equals the number of keys, so each placeholder gets exactly one
        // binding below.
        RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _inputSize);
        // SQLite arguments are numbered from 1, and keys are bound in key-set iteration order.
        int _argIndex = 1;
        for (String _item : keySet) {
            // A null key is bound as NULL, which IN never matches, so that key's list stays empty.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // No ORDER BY is given, so each list receives programmes in the order SQLite returns them.
        Cursor _cursor = DBUtil.query(database, _stmt, false, null);
        try {
            // This lookup returns -1 instead of throwing when the column is absent.
            int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "epg_channel_id");
            // Without the key column, rows cannot be matched to lists, so nothing is added;
            // finally still closes the cursor.
            if (_itemKeyIndex == -1) {
                return;
            }
            // Fixed positions from the SELECT list above, used instead of name lookups.
            int _cursorIndexOfUid = 0;
            int _cursorIndexOfConnectionId = 1;
            int _cursorIndexOfProgrammeTitle = 2;
            int _cursorIndexOfProgrammeDesc = 3;
            int _cursorIndexOfEpgChannelId = 4;
            int _cursorIndexOfStartTime = 5;
            int _cursorIndexOfEndTime = 6;
            while (_cursor.moveToNext()) {
                String _tmpKey;
                if (_cursor.isNull(_itemKeyIndex)) {
                    _tmpKey = null;
                } else {
                    _tmpKey = _cursor.getString(_itemKeyIndex);
                }
                // Rows with a null key, or a key not present in this map, are skipped.
                if (_tmpKey != null) {
                    var _tmpRelation = map.get(_tmpKey);
                    if (_tmpRelation != null) {
                        final long _tmpUid;
                        // uid, connection_id and both times are read without null checks, so a
                        // null in any of them becomes 0.
                        _tmpUid = _cursor.getLong(_cursorIndexOfUid);
                        final long _tmpConnectionId;
                        _tmpConnectionId = _cursor.getLong(_cursorIndexOfConnectionId);
                        final String _tmpProgrammeTitle;
                        if (_cursor.isNull(_cursorIndexOfProgrammeTitle)) {
                            _tmpProgrammeTitle = null;
                        } else {
                            _tmpProgrammeTitle = _cursor.getString(_cursorIndexOfProgrammeTitle);
                        }
                        final String _tmpProgrammeDesc;
                        if (_cursor.isNull(_cursorIndexOfProgrammeDesc)) {
                            _tmpProgrammeDesc = null;
                        } else {
                            _tmpProgrammeDesc = _cursor.getString(_cursorIndexOfProgrammeDesc);
                        }
                        final String _tmpEpgChannelId;
                        if (_cursor.isNull(_cursorIndexOfEpgChannelId)) {
                            _tmpEpgChannelId = null;
                        } else {
                            _tmpEpgChannelId = _cursor.getString(_cursorIndexOfEpgChannelId);
                        }
                        final long _tmpStartTime;
                        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
                        final long _tmpEndTime;
                        _tmpEndTime = _cursor.getLong(_cursorIndexOfEndTime);
                        final var _item_1 = new EPGModel();
                        _item_1.setUid(_tmpUid);
                        _item_1.setConnection_id(_tmpConnectionId);
                        _item_1.setProgramme_title(_tmpProgrammeTitle);
                        _item_1.setProgramme_desc(_tmpProgrammeDesc);
                        _item_1.setEpg_channel_id(_tmpEpgChannelId);
                        _item_1.setStart_time(_tmpStartTime);
                        _item_1.setEnd_time(_tmpEndTime);
                        // Appends to the caller's list object. A list shared by several channel
                        // items gains the programme once, and all of those items see it.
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

    /**
     * Wraps fillEpgLists in a function returning Kotlin's Unit so it fits the callback type
     * RelationUtil expects for each batch.
     */
    public final Unit fillEpgListsAsUnit(ArrayMap<String, ArrayList<EPGModel>> map) {
        fillEpgLists(map);
        return Unit.INSTANCE;
    }

}
