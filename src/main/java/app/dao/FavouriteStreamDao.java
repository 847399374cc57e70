/*
 * Loads the rows marked as favourite for one connection_id from the LiveChannelModel, SeriesModel
 * and VodModel tables, and copies each cursor row into its model object one column at a time.
 * getLiveItems passes over its cursor twice. The first pass collects the distinct epg_channel_id
 * values, then attachEpgLists fills one EPG list per value with a single IN query, splitting it
 * past 999 keys. The second pass builds wrappers that point at those lists. getAllCombined runs
 * the inherited combined load inside one transaction on __db, which is the only state the class
 * holds. Each query method acquires a statement, binds the id, reads every row, and then closes
 * the cursor and releases the statement in a finally block.
 */
package app.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.dorvobex.iptv.player.models.EPGModel;
import com.dorvobex.iptv.player.models.LiveChannelModel;
import com.dorvobex.iptv.player.models.LiveChannelWithEpgModel;
import com.dorvobex.iptv.player.models.SeriesModel;
import com.dorvobex.iptv.player.models.VodModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import kotlin.Unit;

/**
 * Favourite rows for one connection_id, with one query per content type; live channels also carry
 * their EPG entries.
 */
public final class FavouriteStreamDao extends CombinedListDao {
    /**
     * Database that every query and the transaction in getAllCombined run against. It is set once
     * in the constructor, and the final modifier keeps it from being replaced afterwards.
     */
    public final RoomDatabase __db;

    /**
     * Stores the given database without checking it. A null argument is accepted here and only
     * fails later, when a query or transaction first calls a method on __db.
     */
    public FavouriteStreamDao(RoomDatabase database) {
        this.__db = database;
    }

    /**
     * Collections.emptyList is immutable, so adding to the returned list throws
     * UnsupportedOperationException.
     */
    public static List getEmptyList() {
        // Returns the shared empty list instance, so nothing is allocated per call. The raw List
        // type gives callers no element type checking.
        return Collections.emptyList();
    }

    /**
     * Runs the inherited combined load for connectionId inside one transaction on __db. Every read
     * that load makes through this database therefore happens within that single transaction, and
     * the method returns whatever list the inherited method built, unchanged.
     */
    @Override
    public List getAllCombined(long connectionId) {
        // beginTransaction is called before the try, so the finally block only ever ends a
        // transaction that was actually begun.
        __db.beginTransaction();
        try {
            List result = super.getAllCombined(connectionId);
            // Only reached when the combined load returns without throwing; an exception skips
            // this call and leaves the method through the finally block.
            __db.setTransactionSuccessful();
            // Returning from inside the try still runs the finally block first, so the transaction
            // has ended before the caller receives the list.
            return result;
        } finally {
            // Runs on every exit, whether the method returns or throws.
            __db.endTransaction();
        }
    }

    /**
     * Returns one LiveChannelWithEpgModel per favourite live channel row for connectionId, each
     * paired with the EPG entries whose epg_channel_id matches that channel's. No matching rows
     * give an empty, modifiable ArrayList, and attachEpgLists then returns at once because its key
     * map is empty.
     */
    @Override
    public List<LiveChannelWithEpgModel> getLiveItems(long connectionId) {
        // The favourite test compares against the literal '1', so only rows whose stored flag
        // equals 1 are returned. A row storing 2 is left out, even though the loop below would
        // read 2 as true. acquire is told one argument to match the single placeholder.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM LiveChannelModel WHERE connection_id =? AND favourite ='1'", 1);
        // 1-based position of the single ? in the query above.
        int _connId = 1;
        _statement.bindLong(_connId, connectionId);
        __db.assertNotSuspendingTransaction();
        // True is passed as the third argument only here, unlike the series and VodModel queries.
        // This is the one cursor in the class that is walked twice.
        Cursor _cursor = DBUtil.query(__db, _statement, true, null);
        try {
            // Indexes are looked up once before the loop; a column missing from the table makes
            // this throw on every call, before any row is read.
            int liveChannelModelUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            int liveChannelModelConnectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_id");
            int liveChannelModelCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
            int liveChannelModelCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
            int liveChannelModelNum = CursorUtil.getColumnIndexOrThrow(_cursor, "num");
            int liveChannelModelName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int liveChannelModelStreamType = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_type");
            int liveChannelModelStreamId = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_id");
            int liveChannelModelStreamIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_icon");
            int liveChannelModelEpgChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "epg_channel_id");
            int liveChannelModelUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "user_agent");
            int liveChannelModelAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "added");
            int liveChannelModelCustomSid = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_sid");
            int liveChannelModelTvArchive = CursorUtil.getColumnIndexOrThrow(_cursor, "tv_archive");
            int liveChannelModelDirectSource = CursorUtil.getColumnIndexOrThrow(_cursor, "direct_source");
            int liveChannelModelTvArchiveDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "tv_archive_duration");
            int liveChannelModelParentalControl = CursorUtil.getColumnIndexOrThrow(_cursor, "parental_control");
            // favourite is looked up like every other column even though the WHERE clause already
            // fixed its value, because it still feeds setFavourite below.
            int liveChannelModelFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "favourite");
            int liveChannelModelChannelCountPerGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_count_per_group");
            int liveChannelModelDefaultCategoryIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "default_category_index");
            int liveChannelModelSetAsDefault = CursorUtil.getColumnIndexOrThrow(_cursor, "set_as_default");
            // Keys are compared with String.equals, so ids that differ only in letter case, for
            // example bbc1 and BBC1, get separate lists and separate IN entries.
            ArrayMap<String, ArrayList<EPGModel>> _collectionListEpg = new ArrayMap<>();
            // First pass only collects each distinct non-null epg_channel_id once, so a single IN
            // query can fetch the EPG rows for all favourite channels together.
            while (_cursor.moveToNext()) {
                final String _key;
                if (_cursor.isNull(liveChannelModelEpgChannelId)) {
                    _key = null;
                } else {
                    _key = _cursor.getString(liveChannelModelEpgChannelId);
                }
                // containsKey keeps the first list for a repeated id. With five rows sharing one
                // id the map still holds one entry, so the IN query lists that id once. A NULL id
                // never enters the map, so no null key reaches attachEpgLists from here.
                if (_key != null && !_collectionListEpg.containsKey(_key)) {
                    _collectionListEpg.put(_key, new ArrayList<EPGModel>());
                }
            }
            // Rewinds to before the first row so the second loop starts at row one again; without
            // it the second pass would see no rows and the result would be empty.
            _cursor.moveToPosition(-1);
            // Fills every collected list from EPGModel before any wrapper is built, so each
            // wrapper gets a list that is already complete.
            attachEpgLists(_collectionListEpg);
            // Sized to the row count, because every row adds exactly one wrapper, even if its
            // channel is null.
            final List<LiveChannelWithEpgModel> _result = new ArrayList<>(_cursor.getCount());
            // Rows are visited in the same cursor order as in the first pass, because only the
            // position was reset. The result list keeps that order.
            while (_cursor.moveToNext()) {
                final LiveChannelModel _item;
                // Only a row with all 21 columns NULL leaves liveTVModel null; the wrapper is
                // still added, so callers can see a null channel inside a wrapper.
                if (_cursor.isNull(liveChannelModelUid) && _cursor.isNull(liveChannelModelConnectionId) && _cursor.isNull(liveChannelModelCategoryId) && _cursor.isNull(liveChannelModelCategoryName) && _cursor.isNull(liveChannelModelNum) && _cursor.isNull(liveChannelModelName) && _cursor.isNull(liveChannelModelStreamType) && _cursor.isNull(liveChannelModelStreamId) && _cursor.isNull(liveChannelModelStreamIcon) && _cursor.isNull(liveChannelModelEpgChannelId) && _cursor.isNull(liveChannelModelUserAgent) && _cursor.isNull(liveChannelModelAdded) && _cursor.isNull(liveChannelModelCustomSid) && _cursor.isNull(liveChannelModelTvArchive) && _cursor.isNull(liveChannelModelDirectSource) && _cursor.isNull(liveChannelModelTvArchiveDuration) && _cursor.isNull(liveChannelModelParentalControl) && _cursor.isNull(liveChannelModelFavourite) && _cursor.isNull(liveChannelModelChannelCountPerGroup) && _cursor.isNull(liveChannelModelDefaultCategoryIndex) && _cursor.isNull(liveChannelModelSetAsDefault)) {
                    _item = null;
                } else {
                    // Otherwise every column is copied. A NULL in any single column becomes null
                    // for strings, or 0 or false for numbers and flags, so a row with only a name
                    // set still yields a channel object.
                    _item = new LiveChannelModel();
                    _item.setUid(_cursor.getLong(liveChannelModelUid));
                    _item.setConnection_id(_cursor.getLong(liveChannelModelConnectionId));
                    // Each string field follows the same pattern: isNull chooses between null and
                    // getString. An empty string stored in the column is not NULL, so it stays an
                    // empty string rather than becoming null.
                    final String _tmpCategory_id;
                    if (_cursor.isNull(liveChannelModelCategoryId)) {
                        _tmpCategory_id = null;
                    } else {
                        _tmpCategory_id = _cursor.getString(liveChannelModelCategoryId);
                    }
                    _item.setCategory_id(_tmpCategory_id);
                    final String _tmpCategory_name;
                    if (_cursor.isNull(liveChannelModelCategoryName)) {
                        _tmpCategory_name = null;
                    } else {
                        _tmpCategory_name = _cursor.getString(liveChannelModelCategoryName);
                    }
                    _item.setCategory_name(_tmpCategory_name);
                    // getLong and getInt on a NULL SQLite value give 0, so NULL uid, num or int
                    // columns read as 0 rather than failing.
                    _item.setNum(_cursor.getLong(liveChannelModelNum));
                    final String _tmpName;
                    if (_cursor.isNull(liveChannelModelName)) {
                        _tmpName = null;
                    } else {
                        _tmpName = _cursor.getString(liveChannelModelName);
                    }
                    _item.setName(_tmpName);
                    final String _tmpStream_type;
                    if (_cursor.isNull(liveChannelModelStreamType)) {
                        _tmpStream_type = null;
                    } else {
                        _tmpStream_type = _cursor.getString(liveChannelModelStreamType);
                    }
                    _item.setStream_type(_tmpStream_type);
                    final String _tmpStream_id;
                    if (_cursor.isNull(liveChannelModelStreamId)) {
                        _tmpStream_id = null;
                    } else {
                        _tmpStream_id = _cursor.getString(liveChannelModelStreamId);
                    }
                    _item.setStream_id(_tmpStream_id);
                    final String _tmpStream_icon;
                    if (_cursor.isNull(liveChannelModelStreamIcon)) {
                        _tmpStream_icon = null;
                    } else {
                        _tmpStream_icon = _cursor.getString(liveChannelModelStreamIcon);
                    }
                    _item.setStream_icon(_tmpStream_icon);
                    // The id copied onto the channel here comes from the same column as the key
                    // read after this block. A channel's epg_list therefore always belongs to its
                    // own epg_channel_id.
                    final String _tmpEpg_channel_id;
                    if (_cursor.isNull(liveChannelModelEpgChannelId)) {
                        _tmpEpg_channel_id = null;
                    } else {
                        _tmpEpg_channel_id = _cursor.getString(liveChannelModelEpgChannelId);
                    }
                    _item.setEpg_channel_id(_tmpEpg_channel_id);
                    final String _tmpUser_agent;
                    if (_cursor.isNull(liveChannelModelUserAgent)) {
                        _tmpUser_agent = null;
                    } else {
                        _tmpUser_agent = _cursor.getString(liveChannelModelUserAgent);
                    }
                    _item.setUser_agent(_tmpUser_agent);
                    final String _tmpAdded;
                    if (_cursor.isNull(liveChannelModelAdded)) {
                        _tmpAdded = null;
                    } else {
                        _tmpAdded = _cursor.getString(liveChannelModelAdded);
                    }
                    _item.setAdded(_tmpAdded);
                    final String _tmpCustom_sid;
                    if (_cursor.isNull(liveChannelModelCustomSid)) {
                        _tmpCustom_sid = null;
                    } else {
                        _tmpCustom_sid = _cursor.getString(liveChannelModelCustomSid);
                    }
                    _item.setCustom_sid(_tmpCustom_sid);
                    final String _tmpTv_archive;
                    if (_cursor.isNull(liveChannelModelTvArchive)) {
                        _tmpTv_archive = null;
                    } else {
                        _tmpTv_archive = _cursor.getString(liveChannelModelTvArchive);
                    }
                    _item.setTv_archive(_tmpTv_archive);
                    final String _tmpDirect_source;
                    if (_cursor.isNull(liveChannelModelDirectSource)) {
                        _tmpDirect_source = null;
                    } else {
                        _tmpDirect_source = _cursor.getString(liveChannelModelDirectSource);
                    }
                    _item.setDirect_source(_tmpDirect_source);
                    final String _tmpTv_archive_duration;
                    if (_cursor.isNull(liveChannelModelTvArchiveDuration)) {
                        _tmpTv_archive_duration = null;
                    } else {
                        _tmpTv_archive_duration = _cursor.getString(liveChannelModelTvArchiveDuration);
                    }
                    _item.setTv_archive_duration(_tmpTv_archive_duration);
                    final boolean _tmpParental_control;
                    final int _tmp;
                    _tmp = _cursor.getInt(liveChannelModelParentalControl);
                    // Any nonzero stored value counts as true, for example 2 gives true, while 0
                    // or NULL gives false.
                    _tmpParental_control = _tmp != 0;
                    _item.setParental_control(_tmpParental_control);
                    final boolean _tmpFavourite;
                    final int _tmp_1;
                    _tmp_1 = _cursor.getInt(liveChannelModelFavourite);
                    // Same nonzero rule as parental_control. Rows that pass the WHERE clause store
                    // a value equal to 1, so for them this reads as true.
                    _tmpFavourite = _tmp_1 != 0;
                    _item.setFavourite(_tmpFavourite);
                    final int _tmpChannel_count_per_group;
                    _tmpChannel_count_per_group = _cursor.getInt(liveChannelModelChannelCountPerGroup);
                    _item.setChannel_count_per_group(_tmpChannel_count_per_group);
                    final int _tmpDefault_category_index;
                    _tmpDefault_category_index = _cursor.getInt(liveChannelModelDefaultCategoryIndex);
                    _item.setDefault_category_index(_tmpDefault_category_index);
                    final boolean _tmpSet_as_default;
                    final int _tmp_2;
                    // set_as_default uses the same nonzero rule. For example, a stored 0 or NULL
                    // gives false and a stored 1 gives true.
                    _tmp_2 = _cursor.getInt(liveChannelModelSetAsDefault);
                    _tmpSet_as_default = _tmp_2 != 0;
                    _item.setSet_as_default(_tmpSet_as_default);
                }
                final String _tmpKey;
                // Read again here, because the first pass kept only the keys and not which row
                // each key came from.
                if (_cursor.isNull(liveChannelModelEpgChannelId)) {
                    _tmpKey = null;
                } else {
                    _tmpKey = _cursor.getString(liveChannelModelEpgChannelId);
                }
                final ArrayList<EPGModel> _tmpEpg_listCollection;
                if (_tmpKey != null) {
                    // Channels that share an epg_channel_id get the very same list object, so
                    // changing one wrapper's epg_list changes it for the others as well.
                    _tmpEpg_listCollection = _collectionListEpg.get(_tmpKey);
                } else {
                    // A channel with no epg_channel_id gets its own new empty list, never null and
                    // never shared.
                    _tmpEpg_listCollection = new ArrayList<EPGModel>();
                }
                // For a non-null key the map lookup cannot miss, because the first pass put every
                // non-null epg_channel_id from this same cursor into the map. epg_list is
                // therefore never null on either path, while liveTVModel can be.
                final LiveChannelWithEpgModel _item_1 = new LiveChannelWithEpgModel();
                _item_1.liveTVModel = _item;
                _item_1.epg_list = _tmpEpg_listCollection;
                _result.add(_item_1);
            }
            // The list is returned only after the finally block has closed the cursor. The models
            // in it are plain objects that no longer depend on the cursor.
            return _result;
        } finally {
            // The cursor is closed before the statement call, on every exit including exceptions.
            _cursor.close();
            // release hands the pooled statement back for reuse, so it must not be touched after
            // this point.
            _statement.release();
        }
    }

    /**
     * Returns one SeriesModel per row of SeriesModel with the given connection_id and a favourite
     * flag equal to '1', in cursor order. No matches give an empty ArrayList. Unlike the live
     * query, this cursor is read in a single forward pass.
     */
    @Override
    public List<SeriesModel> getSeriesItems(long connectionId) {
        // Same shape as the live query, but series rows carry no EPG and need no second pass.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM SeriesModel WHERE connection_id =? AND favourite ='1'", 1);
        int _connId = 1;
        _statement.bindLong(_connId, connectionId);
        __db.assertNotSuspendingTransaction();
        // False is passed here, and the cursor is only moved forward once.
        Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            int seriesModelUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            int seriesModelConnectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_id");
            int seriesModelCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
            int seriesModelCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
            int seriesModelNum = CursorUtil.getColumnIndexOrThrow(_cursor, "num");
            int seriesModelName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int seriesModelSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "series_id");
            int seriesModelStreamIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_icon");
            int seriesModelPlot = CursorUtil.getColumnIndexOrThrow(_cursor, "plot");
            int seriesModelCast = CursorUtil.getColumnIndexOrThrow(_cursor, "cast");
            int seriesModelDirector = CursorUtil.getColumnIndexOrThrow(_cursor, "director");
            int seriesModelGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
            int seriesModelReleaseDate = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseDate");
            int seriesModelLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "last_modified");
            // Read as int, so a fractional stored rating comes back as a whole number.
            int seriesModelRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
            int seriesModelRating5based = CursorUtil.getColumnIndexOrThrow(_cursor, "rating_5based");
            // The column is backdrop_image but the setter is backdrop_path, so renaming either one
            // means updating this mapping by hand.
            int seriesModelBackdropPath = CursorUtil.getColumnIndexOrThrow(_cursor, "backdrop_image");
            int seriesModelYoutubeTrailer = CursorUtil.getColumnIndexOrThrow(_cursor, "youtube_trailer");
            int seriesModelEpisodeRunTime = CursorUtil.getColumnIndexOrThrow(_cursor, "episode_run_time");
            int seriesModelParentalControl = CursorUtil.getColumnIndexOrThrow(_cursor, "parental_control");
            int seriesModelFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "favourite");
            int seriesModelChannelCountPerGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_count_per_group");
            int seriesModelEpgChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "epg_channel_id");
            int seriesModelUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "user_agent");
            int seriesModelDefaultCategoryIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "default_category_index");
            final List<SeriesModel> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final SeriesModel _item;
                // Every row yields a SeriesModel, even one where all columns are NULL; no row here
                // is ever turned into null.
                _item = new SeriesModel();
                _item.setUid(_cursor.getLong(seriesModelUid));
                _item.setConnection_id(_cursor.getLong(seriesModelConnectionId));
                final String _tmpCategory_id;
                if (_cursor.isNull(seriesModelCategoryId)) {
                    _tmpCategory_id = null;
                } else {
                    _tmpCategory_id = _cursor.getString(seriesModelCategoryId);
                }
                _item.setCategory_id(_tmpCategory_id);
                final String _tmpCategory_name;
                if (_cursor.isNull(seriesModelCategoryName)) {
                    _tmpCategory_name = null;
                } else {
                    _tmpCategory_name = _cursor.getString(seriesModelCategoryName);
                }
                _item.setCategory_name(_tmpCategory_name);
                _item.setNum(_cursor.getLong(seriesModelNum));
                final String _tmpName;
                if (_cursor.isNull(seriesModelName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(seriesModelName);
                }
                _item.setName(_tmpName);
                final String _tmpSeries_id;
                if (_cursor.isNull(seriesModelSeriesId)) {
                    _tmpSeries_id = null;
                } else {
                    _tmpSeries_id = _cursor.getString(seriesModelSeriesId);
                }
                _item.setSeries_id(_tmpSeries_id);
                final String _tmpStream_icon;
                if (_cursor.isNull(seriesModelStreamIcon)) {
                    _tmpStream_icon = null;
                } else {
                    _tmpStream_icon = _cursor.getString(seriesModelStreamIcon);
                }
                _item.setStream_icon(_tmpStream_icon);
                final String _tmpPlot;
                if (_cursor.isNull(seriesModelPlot)) {
                    _tmpPlot = null;
                } else {
                    _tmpPlot = _cursor.getString(seriesModelPlot);
                }
                _item.setPlot(_tmpPlot);
                final String _tmpCast;
                if (_cursor.isNull(seriesModelCast)) {
                    _tmpCast = null;
                } else {
                    _tmpCast = _cursor.getString(seriesModelCast);
                }
                _item.setCast(_tmpCast);
                final String _tmpDirector;
                if (_cursor.isNull(seriesModelDirector)) {
                    _tmpDirector = null;
                } else {
                    _tmpDirector = _cursor.getString(seriesModelDirector);
                }
                _item.setDirector(_tmpDirector);
                final String _tmpGenre;
                if (_cursor.isNull(seriesModelGenre)) {
                    _tmpGenre = null;
                } else {
                    _tmpGenre = _cursor.getString(seriesModelGenre);
                }
                _item.setGenre(_tmpGenre);
                final String _tmpReleaseDate;
                if (_cursor.isNull(seriesModelReleaseDate)) {
                    _tmpReleaseDate = null;
                } else {
                    _tmpReleaseDate = _cursor.getString(seriesModelReleaseDate);
                }
                _item.setReleaseDate(_tmpReleaseDate);
                final String _tmpLast_modified;
                if (_cursor.isNull(seriesModelLastModified)) {
                    _tmpLast_modified = null;
                } else {
                    _tmpLast_modified = _cursor.getString(seriesModelLastModified);
                }
                _item.setLast_modified(_tmpLast_modified);
                final int _tmpRating;
                _tmpRating = _cursor.getInt(seriesModelRating);
                _item.setRating(_tmpRating);
                final int _tmpRating_5based;
                // rating_5based is read the same way, so for example a stored 4.5 comes back as 4.
                _tmpRating_5based = _cursor.getInt(seriesModelRating5based);
                _item.setRating_5based(_tmpRating_5based);
                final String _tmpBackdrop_path;
                if (_cursor.isNull(seriesModelBackdropPath)) {
                    _tmpBackdrop_path = null;
                } else {
                    _tmpBackdrop_path = _cursor.getString(seriesModelBackdropPath);
                }
                _item.setBackdrop_path(_tmpBackdrop_path);
                final String _tmpYoutube_trailer;
                if (_cursor.isNull(seriesModelYoutubeTrailer)) {
                    _tmpYoutube_trailer = null;
                } else {
                    _tmpYoutube_trailer = _cursor.getString(seriesModelYoutubeTrailer);
                }
                _item.setYoutube_trailer(_tmpYoutube_trailer);
                final String _tmpEpisode_run_time;
                if (_cursor.isNull(seriesModelEpisodeRunTime)) {
                    _tmpEpisode_run_time = null;
                } else {
                    _tmpEpisode_run_time = _cursor.getString(seriesModelEpisodeRunTime);
                }
                _item.setEpisode_run_time(_tmpEpisode_run_time);
                final boolean _tmpParental_control;
                final int _tmp;
                // parental_control and favourite follow the same rule as in getLiveItems: any
                // nonzero value is true, and 0 or NULL is false.
                _tmp = _cursor.getInt(seriesModelParentalControl);
                _tmpParental_control = _tmp != 0;
                _item.setParental_control(_tmpParental_control);
                final boolean _tmpFavourite;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(seriesModelFavourite);
                _tmpFavourite = _tmp_1 != 0;
                _item.setFavourite(_tmpFavourite);
                final int _tmpChannel_count_per_group;
                _tmpChannel_count_per_group = _cursor.getInt(seriesModelChannelCountPerGroup);
                _item.setChannel_count_per_group(_tmpChannel_count_per_group);
                final String _tmpEpg_channel_id;
                if (_cursor.isNull(seriesModelEpgChannelId)) {
                    _tmpEpg_channel_id = null;
                } else {
                    _tmpEpg_channel_id = _cursor.getString(seriesModelEpgChannelId);
                }
                _item.setEpg_channel_id(_tmpEpg_channel_id);
                final String _tmpUser_agent;
                if (_cursor.isNull(seriesModelUserAgent)) {
                    _tmpUser_agent = null;
                } else {
                    _tmpUser_agent = _cursor.getString(seriesModelUserAgent);
                }
                _item.setUser_agent(_tmpUser_agent);
                final int _tmpDefault_category_index;
                _tmpDefault_category_index = _cursor.getInt(seriesModelDefaultCategoryIndex);
                _item.setDefault_category_index(_tmpDefault_category_index);
                // Every mapped row is added, so the list size always equals the cursor's row
                // count.
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the favourite rows of VodModel for connectionId as a new ArrayList in cursor order.
     * Like the series query, it reads the cursor once and attaches no EPG data.
     */
    @Override
    public List<VodModel> getVodItems(long connectionId) {
        // Every row yields a VodModel; NULL strings stay null and NULL numbers read as 0.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM VodModel WHERE connection_id =? AND favourite ='1'", 1);
        int _connId = 1;
        _statement.bindLong(_connId, connectionId);
        __db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            int vodModelUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
            int vodModelConnectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "connection_id");
            int vodModelCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "category_id");
            int vodModelCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "category_name");
            int vodModelNum = CursorUtil.getColumnIndexOrThrow(_cursor, "num");
            int vodModelName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int vodModelStreamType = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_type");
            int vodModelStreamId = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_id");
            int vodModelStreamIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "stream_icon");
            // rating and rating_5based are read with getInt below, as in the series query, so
            // fractional stored values lose their fraction.
            int vodModelRating = CursorUtil.getColumnIndexOrThrow(_cursor, "rating");
            int vodModelRating5based = CursorUtil.getColumnIndexOrThrow(_cursor, "rating_5based");
            int vodModelAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "added");
            int vodModelCustomSid = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_sid");
            int vodModelContainerExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "container_extension");
            int vodModelDirectSource = CursorUtil.getColumnIndexOrThrow(_cursor, "direct_source");
            int vodModelParentalControl = CursorUtil.getColumnIndexOrThrow(_cursor, "parental_control");
            int vodModelFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "favourite");
            int vodModelChannelCountPerGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_count_per_group");
            int vodModelEpgChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "epg_channel_id");
            int vodModelUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "user_agent");
            int vodModelDefaultCategoryIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "default_category_index");
            int vodModelResumeTime = CursorUtil.getColumnIndexOrThrow(_cursor, "resume_time");
            int vodModelCast = CursorUtil.getColumnIndexOrThrow(_cursor, "cast");
            // The capacity equals the row count, since each row is turned into exactly one
            // VodModel.
            final List<VodModel> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final VodModel _item;
                _item = new VodModel();
                _item.setUid(_cursor.getLong(vodModelUid));
                _item.setConnection_id(_cursor.getLong(vodModelConnectionId));
                final String _tmpCategory_id;
                if (_cursor.isNull(vodModelCategoryId)) {
                    _tmpCategory_id = null;
                } else {
                    _tmpCategory_id = _cursor.getString(vodModelCategoryId);
                }
                _item.setCategory_id(_tmpCategory_id);
                final String _tmpCategory_name;
                if (_cursor.isNull(vodModelCategoryName)) {
                    _tmpCategory_name = null;
                } else {
                    _tmpCategory_name = _cursor.getString(vodModelCategoryName);
                }
                _item.setCategory_name(_tmpCategory_name);
                // num is read as a long here, as in the other two tables, so a NULL num becomes 0.
                _item.setNum(_cursor.getLong(vodModelNum));
                final String _tmpName;
                if (_cursor.isNull(vodModelName)) {
                    _tmpName = null;
                } else {
                    _tmpName = _cursor.getString(vodModelName);
                }
                _item.setName(_tmpName);
                final String _tmpStream_type;
                if (_cursor.isNull(vodModelStreamType)) {
                    _tmpStream_type = null;
                } else {
                    _tmpStream_type = _cursor.getString(vodModelStreamType);
                }
                _item.setStream_type(_tmpStream_type);
                final String _tmpStream_id;
                if (_cursor.isNull(vodModelStreamId)) {
                    _tmpStream_id = null;
                } else {
                    _tmpStream_id = _cursor.getString(vodModelStreamId);
                }
                _item.setStream_id(_tmpStream_id);
                final String _tmpStream_icon;
                if (_cursor.isNull(vodModelStreamIcon)) {
                    _tmpStream_icon = null;
                } else {
                    _tmpStream_icon = _cursor.getString(vodModelStreamIcon);
                }
                _item.setStream_icon(_tmpStream_icon);
                final int _tmpRating;
                _tmpRating = _cursor.getInt(vodModelRating);
                _item.setRating(_tmpRating);
                final int _tmpRating_5based;
                _tmpRating_5based = _cursor.getInt(vodModelRating5based);
                _item.setRating_5based(_tmpRating_5based);
                final String _tmpAdded;
                if (_cursor.isNull(vodModelAdded)) {
                    _tmpAdded = null;
                } else {
                    _tmpAdded = _cursor.getString(vodModelAdded);
                }
                _item.setAdded(_tmpAdded);
                final String _tmpCustom_sid;
                if (_cursor.isNull(vodModelCustomSid)) {
                    _tmpCustom_sid = null;
                } else {
                    _tmpCustom_sid = _cursor.getString(vodModelCustomSid);
                }
                _item.setCustom_sid(_tmpCustom_sid);
                final String _tmpContainer_extension;
                if (_cursor.isNull(vodModelContainerExtension)) {
                    _tmpContainer_extension = null;
                } else {
                    _tmpContainer_extension = _cursor.getString(vodModelContainerExtension);
                }
                _item.setContainer_extension(_tmpContainer_extension);
                final String _tmpDirect_source;
                if (_cursor.isNull(vodModelDirectSource)) {
                    _tmpDirect_source = null;
                } else {
                    _tmpDirect_source = _cursor.getString(vodModelDirectSource);
                }
                _item.setDirect_source(_tmpDirect_source);
                final boolean _tmpParental_control;
                final int _tmp;
                _tmp = _cursor.getInt(vodModelParentalControl);
                _tmpParental_control = _tmp != 0;
                _item.setParental_control(_tmpParental_control);
                final boolean _tmpFavourite;
                final int _tmp_1;
                // favourite reads as true for every row the WHERE clause lets through, by the same
                // nonzero rule as the other flags.
                _tmp_1 = _cursor.getInt(vodModelFavourite);
                _tmpFavourite = _tmp_1 != 0;
                _item.setFavourite(_tmpFavourite);
                final int _tmpChannel_count_per_group;
                _tmpChannel_count_per_group = _cursor.getInt(vodModelChannelCountPerGroup);
                _item.setChannel_count_per_group(_tmpChannel_count_per_group);
                final String _tmpEpg_channel_id;
                if (_cursor.isNull(vodModelEpgChannelId)) {
                    _tmpEpg_channel_id = null;
                } else {
                    _tmpEpg_channel_id = _cursor.getString(vodModelEpgChannelId);
                }
                _item.setEpg_channel_id(_tmpEpg_channel_id);
                final String _tmpUser_agent;
                if (_cursor.isNull(vodModelUserAgent)) {
                    _tmpUser_agent = null;
                } else {
                    _tmpUser_agent = _cursor.getString(vodModelUserAgent);
                }
                _item.setUser_agent(_tmpUser_agent);
                final int _tmpDefault_category_index;
                _tmpDefault_category_index = _cursor.getInt(vodModelDefaultCategoryIndex);
                _item.setDefault_category_index(_tmpDefault_category_index);
                final long _tmpResume_time;
                // Read as long, so a NULL resume_time becomes 0.
                _tmpResume_time = _cursor.getLong(vodModelResumeTime);
                // The stored number is passed through unchanged. Nothing here converts its unit or
                // checks that it is not negative.
                _item.setResume_time(_tmpResume_time);
                final String _tmpCast;
                if (_cursor.isNull(vodModelCast)) {
                    _tmpCast = null;
                } else {
                    _tmpCast = _cursor.getString(vodModelCast);
                }
                _item.setCast(_tmpCast);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Fills the lists already stored in _map with EPGModel rows whose epg_channel_id equals a key.
     * It adds to those lists in place and never replaces or removes one, so the caller keeps using
     * the same list objects afterwards.
     */
    public final void attachEpgLists(ArrayMap<String, ArrayList<EPGModel>> _map) {
        // The key set is a live view of the map, read for the emptiness test, the placeholder
        // count and the bind loop. The map must stay unchanged across those steps so that the
        // count and the bound keys agree.
        final Set<String> __mapKeySet = _map.keySet();
        // An empty key set returns before any query, because an IN clause with no placeholders is
        // not valid SQL.
        if (__mapKeySet.isEmpty()) {
            return;
        }
        // Too many keys for one statement: fetch in smaller batches.
        if (_map.size() > 999) {
            // Each chunk is handed to attachEpgListsChunk, which calls this method again; a chunk
            // with more than 999 keys would be split again rather than queried.
            RelationUtil.recursiveFetchArrayMap(_map, true, _tmpInnerMap -> attachEpgListsChunk(_tmpInnerMap));
            // Returns here because the chunks have already been queried. Falling through would
            // build one IN clause holding every key at once.
            return;
        }
        // The statement text depends on the key count, so it is built fresh on each call rather
        // than kept as a constant.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The columns are read below by fixed positions 0 to 6, so this column list and those
        // positions must change together.
        _stringBuilder.append("SELECT `uid`,`connection_id`,`programme_title`,`programme_desc`,`epg_channel_id`,`start_time`,`end_time` FROM `EPGModel` WHERE `epg_channel_id` IN (");
        // _inputSize is at most 999 at this point, because larger maps left through the branch
        // above.
        final int _inputSize = __mapKeySet.size();
        // One placeholder per key; for example 3 keys give "IN (?,?,?)", and _argCount is then 3.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The IN keys are the only bind arguments, so the count equals the number of keys.
        final int _argCount = 0 + _inputSize;
        // acquire is given _argCount, so the statement holds exactly one binding slot per key.
        final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
        // SQL bind positions start at 1, not 0.
        int _argIndex = 1;
        // Keys are bound in key-set iteration order. Which key gets which position does not
        // matter, since IN only tests membership.
        for (String _item : __mapKeySet) {
            // A NULL inside IN never matches a row, so a null key takes no part in matching and
            // its list is left unchanged.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            // After the loop, _argIndex stands one past the last key, for example at 4 after three
            // keys.
            _argIndex++;
        }
        // Results for all keys come back in one cursor. Each row is routed to its list by its own
        // epg_channel_id value, not by its position in the cursor.
        final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
        try {
            // The key column is found by name, while the fields below are read by fixed positions.
            // Both refer to epg_channel_id, which the SELECT lists at position 4.
            final int _itemEpg_channel_id = CursorUtil.getColumnIndex(_cursor, "epg_channel_id");
            // Without the key column no row can be matched, so the lists keep whatever they held
            // before; the cursor is still closed by the finally block.
            if (_itemEpg_channel_id == -1) {
                return;
            }
            // Rows are appended as they arrive, and lists that already hold entries are not
            // cleared first. Calling this twice with the same map therefore adds every matching
            // row twice.
            while (_cursor.moveToNext()) {
                final String _tmpKey;
                if (_cursor.isNull((_itemEpg_channel_id))) {
                    _tmpKey = null;
                } else {
                    _tmpKey = _cursor.getString(_itemEpg_channel_id);
                }
                // IN never returns a row whose epg_channel_id is NULL, so this test only guards
                // the String lookup below.
                if (_tmpKey != null) {
                    // The lookup uses String.equals on the map's keys. For example, with keys x
                    // and y and three EPG rows for x, the list for x gains three entries and the
                    // list for y stays empty.
                    final ArrayList<EPGModel> _dstCol = _map.get(_tmpKey);
                    // A returned row whose key is not in the map is skipped rather than given a
                    // new list.
                    if (_dstCol != null) {
                        final EPGModel _item_1;
                        // A new EPGModel is built for each row, even when two rows carry the same
                        // values, so duplicates in the table become duplicates in the list.
                        _item_1 = new EPGModel();
                        final long _tmpUid;
                        // Position 0 is uid, matching the first name in the SELECT list above.
                        _tmpUid = _cursor.getLong(0);
                        _item_1.setUid(_tmpUid);
                        final long _tmpConnection_id;
                        // connection_id is taken from the EPG row itself and is not compared with
                        // any channel's connection_id. EPG rows from any connection with a
                        // matching epg_channel_id are attached.
                        _tmpConnection_id = _cursor.getLong(1);
                        _item_1.setConnection_id(_tmpConnection_id);
                        final String _tmpProgramme_title;
                        // programme_title and programme_desc keep NULL as null, so a programme
                        // with no description has a null desc rather than an empty string.
                        if (_cursor.isNull(2)) {
                            _tmpProgramme_title = null;
                        } else {
                            _tmpProgramme_title = _cursor.getString(2);
                        }
                        _item_1.setProgramme_title(_tmpProgramme_title);
                        final String _tmpProgramme_desc;
                        if (_cursor.isNull(3)) {
                            _tmpProgramme_desc = null;
                        } else {
                            _tmpProgramme_desc = _cursor.getString(3);
                        }
                        _item_1.setProgramme_desc(_tmpProgramme_desc);
                        final String _tmpEpg_channel_id_1;
                        if (_cursor.isNull(4)) {
                            _tmpEpg_channel_id_1 = null;
                        } else {
                            // This value comes from position 4 and equals the map key used for
                            // this row, since the row was matched on that same column.
                            _tmpEpg_channel_id_1 = _cursor.getString(4);
                        }
                        _item_1.setEpg_channel_id(_tmpEpg_channel_id_1);
                        final long _tmpStart_time;
                        // start_time and end_time are read as longs with no null check, so a NULL
                        // time becomes 0. Nothing checks that the end follows the start.
                        _tmpStart_time = _cursor.getLong(5);
                        _item_1.setStart_time(_tmpStart_time);
                        final long _tmpEnd_time;
                        _tmpEnd_time = _cursor.getLong(6);
                        _item_1.setEnd_time(_tmpEnd_time);
                        // A channel with several programmes receives them all, in cursor order;
                        // the query has no ORDER BY, so that order is not fixed by the SQL.
                        _dstCol.add(_item_1);
                    }
                }
            }
        } finally {
            _cursor.close();
        }
    }

    /**
     * Wraps attachEpgLists so it can be passed as the per-chunk callback, which needs a Unit
     * result.
     */
    public final Unit attachEpgListsChunk(ArrayMap<String, ArrayList<EPGModel>> _map) {
        // Delegates with the same map, so a chunk goes through the same code path as a direct
        // call, including the size check and the early return on an empty key set.
        attachEpgLists(_map);
        // Unit.INSTANCE is the single Unit value, so the callback's result carries no information
        // of its own.
        return Unit.INSTANCE;
    }
}
