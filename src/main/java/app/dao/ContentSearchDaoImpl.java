/*
 * Searches live channels, series and video-on-demand entries of one connection by name, and
 * attaches programme-guide rows to the live channels that carry an EPG channel id. Each search
 * binds the raw search key to a LIKE clause together with the connection id, caps the result at
 * 200 rows, and maps each cursor row into a model object column by column. The live search walks
 * its cursor twice. The first pass gathers distinct EPG channel ids into a map of empty lists.
 * attachEpgToChannels then fills those lists with an IN query, split into chunks through
 * attachEpgInChunk when there are more than 999 ids, and the second pass builds the
 * channel-plus-guide items. searchAll delegates to the superclass inside one database transaction.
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
import java.util.Set;

import kotlin.Unit;

/**
 * Implements the search queries of SearchDao against the RoomDatabase passed in. It keeps no other
 * state, so each result depends only on the arguments and the database contents.
 */
public final class ContentSearchDaoImpl extends SearchDao {
  /**
   * Used by every query here and by the transaction in searchAll; it is final and set once in the
   * constructor.
   */
  public final RoomDatabase database;

  public ContentSearchDaoImpl(final RoomDatabase database) {
    this.database = database;
  }

  /**
   * Returns the JDK's immutable empty list, so adding to the returned list throws
   * UnsupportedOperationException.
   */
  public static List emptyList() {
    return Collections.emptyList();
  }

  @Override
  public List searchAll(final long connection_id, final String search_key) {
    // The superclass search runs between beginTransaction and endTransaction, so whatever it reads
    // through this database happens inside one transaction.
    this.database.beginTransaction();
    try {
      final List result = super.searchAll(connection_id, search_key);
      // Reached only after super.searchAll returns normally. If it throws, this line is skipped
      // and endTransaction rolls the transaction back instead of committing.
      this.database.setTransactionSuccessful();
      return result;
    } finally {
      // Runs on both the normal and the exception path, so the transaction never stays open on
      // this thread after the method exits.
      this.database.endTransaction();
    }
  }

  @Override
  public List searchLive(final long connection_id, final String search_key) {
    // The key reaches LIKE unchanged, so callers must add wildcards themselves. The key "news"
    // matches only a name equal to it apart from ASCII case, while "%news%" matches any name
    // containing it. LIMIT caps the matches at 200 rows.
    final String _sql = "SELECT * From LiveChannelModel WHERE name LIKE ? AND connection_id = ? LIMIT 200";
    // Takes a pooled statement sized for two arguments; the finally block at the end hands it back
    // with release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null key binds SQL NULL, and name LIKE NULL is never true, so a null key yields an empty
    // list rather than an error.
    if (search_key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search_key);
    }
    _argIndex = 2;
    // The second placeholder keeps rows from other connections out of the result.
    _statement.bindLong(_argIndex, connection_id);
    // Fails fast when called while a suspending transaction is open on this thread, because this
    // blocking query cannot take part in it.
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, true, null);
    try {
      // Column positions are resolved by name once, before any row is read; a column missing from
      // the table makes getColumnIndexOrThrow throw IllegalArgumentException.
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
      // First pass: collect the EPG channel ids so their programmes can be loaded in one query
      final ArrayMap<String, ArrayList<EPGModel>> _collectionEpg_list = new ArrayMap<String, ArrayList<EPGModel>>();
      // Only distinct, non-null ids become keys. Rows with the ids "a", "a" and null leave the map
      // as {a: []}, and attachEpgToChannels then needs a single placeholder.
      while (_cursor.moveToNext()) {
        String _tmpKey;
        if (_cursor.isNull(_cursorIndexOfEpgChannelId)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_cursorIndexOfEpgChannelId);
        }
        // containsKey keeps the first list created for an id, so every channel with that id later
        // receives that same list instance.
        if (_tmpKey != null && !_collectionEpg_list.containsKey(_tmpKey)) {
          _collectionEpg_list.put(_tmpKey, new ArrayList<EPGModel>());
        }
      }
      // Rewinds to before the first row so that the second loop's moveToNext starts again at row
      // 0. Without this the cursor sits past the last row and the result would be empty.
      _cursor.moveToPosition(-1);
      // Fills each list in the map in place with its EPGModel rows. Ids that match no programme
      // keep an empty list. This must happen before the second pass hands the lists to the items.
      attachEpgToChannels(_collectionEpg_list);
      // Presized to the row count, which the LIMIT keeps at 200 or fewer.
      final List<LiveChannelWithEpgModel> _result = new ArrayList<LiveChannelWithEpgModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        LiveChannelModel _tmpLiveTVModel;
        // The channel model is left null only when every mapped column is NULL. A row with only
        // some NULL columns still gets a model, with those fields set to null.
        if (_cursor.isNull(_cursorIndexOfUid) && _cursor.isNull(_cursorIndexOfConnectionId) && _cursor.isNull(_cursorIndexOfCategoryId) && _cursor.isNull(_cursorIndexOfCategoryName) && _cursor.isNull(_cursorIndexOfNum) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfStreamType) && _cursor.isNull(_cursorIndexOfStreamId) && _cursor.isNull(_cursorIndexOfStreamIcon) && _cursor.isNull(_cursorIndexOfEpgChannelId) && _cursor.isNull(_cursorIndexOfUserAgent) && _cursor.isNull(_cursorIndexOfAdded) && _cursor.isNull(_cursorIndexOfCustomSid) && _cursor.isNull(_cursorIndexOfTvArchive) && _cursor.isNull(_cursorIndexOfDirectSource) && _cursor.isNull(_cursorIndexOfTvArchiveDuration) && _cursor.isNull(_cursorIndexOfParentalControl) && _cursor.isNull(_cursorIndexOfFavourite) && _cursor.isNull(_cursorIndexOfChannelCountPerGroup) && _cursor.isNull(_cursorIndexOfDefaultCategoryIndex) && _cursor.isNull(_cursorIndexOfSetAsDefault)) {
          _tmpLiveTVModel = null;
        } else {
          _tmpLiveTVModel = new LiveChannelModel();
          // Numeric and flag columns are read without a NULL check. On an Android SQLite cursor a
          // NULL reads as 0, so uid, num and the counts fall back to 0 and the flags to false.
          _tmpLiveTVModel.setUid(_cursor.getLong(_cursorIndexOfUid));
          _tmpLiveTVModel.setConnection_id(_cursor.getLong(_cursorIndexOfConnectionId));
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
          _tmpLiveTVModel.setNum(_cursor.getLong(_cursorIndexOfNum));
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
          // Booleans are stored as integers: any nonzero value maps to true and 0 maps to false.
          _tmpParental_control = _cursor.getInt(_cursorIndexOfParentalControl) != 0;
          _tmpLiveTVModel.setParental_control(_tmpParental_control);
          final boolean _tmpFavourite;
          _tmpFavourite = _cursor.getInt(_cursorIndexOfFavourite) != 0;
          _tmpLiveTVModel.setFavourite(_tmpFavourite);
          _tmpLiveTVModel.setChannel_count_per_group(_cursor.getInt(_cursorIndexOfChannelCountPerGroup));
          _tmpLiveTVModel.setDefault_category_index(_cursor.getInt(_cursorIndexOfDefaultCategoryIndex));
          final boolean _tmpSet_as_default;
          _tmpSet_as_default = _cursor.getInt(_cursorIndexOfSetAsDefault) != 0;
          _tmpLiveTVModel.setSet_as_default(_tmpSet_as_default);
        }
        // The id is read again from the current row so the item can find the list that
        // attachEpgToChannels filled for it.
        final String _tmpKey_1;
        if (_cursor.isNull(_cursorIndexOfEpgChannelId)) {
          _tmpKey_1 = null;
        } else {
          _tmpKey_1 = _cursor.getString(_cursorIndexOfEpgChannelId);
        }
        final ArrayList<EPGModel> _tmpEpg_list;
        // A channel with an id gets the map's list object, so two channels with id "a" point to
        // the same list. A channel without an id gets its own new empty list, so epg_list is never
        // null.
        if (_tmpKey_1 != null) {
          _tmpEpg_list = _collectionEpg_list.get(_tmpKey_1);
        } else {
          _tmpEpg_list = new ArrayList<EPGModel>();
        }
        // Each cursor row yields exactly one item, even when the channel model above was left
        // null.
        final LiveChannelWithEpgModel _item = new LiveChannelWithEpgModel();
        _item.liveTVModel = _tmpLiveTVModel;
        _item.epg_list = _tmpEpg_list;
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled statement happen whether the mapping finishes
      // or throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List searchSeries(final long connection_id, final String search_key) {
    // Uses the same LIKE filter, connection filter and 200-row cap as searchLive. Series need no
    // guide lookup, so one pass over the cursor is enough.
    final String _sql = "SELECT * From SeriesModel WHERE name LIKE ? AND connection_id = ? LIMIT 200";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (search_key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search_key);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, connection_id);
    // Fails fast when a suspending transaction is open on this thread, as in searchLive.
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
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
      final int _cursorIndexOfRating5Based = CursorUtil.getColumnIndexOrThrow(_cursor, "rating_5based");
      final int _cursorIndexOfBackdropImage = CursorUtil.getColumnIndexOrThrow(_cursor, "backdrop_image");
      final int _cursorIndexOfYoutubeTrailer = CursorUtil.getColumnIndexOrThrow(_cursor, "youtube_trailer");
      final int _cursorIndexOfEpisodeRunTime = CursorUtil.getColumnIndexOrThrow(_cursor, "episode_run_time");
      final int _cursorIndexOfParentalControl = CursorUtil.getColumnIndexOrThrow(_cursor, "parental_control");
      final int _cursorIndexOfFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "favourite");
      final int _cursorIndexOfChannelCountPerGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "channel_count_per_group");
      final int _cursorIndexOfEpgChannelId = CursorUtil.getColumnIndexOrThrow(_cursor, "epg_channel_id");
      final int _cursorIndexOfUserAgent = CursorUtil.getColumnIndexOrThrow(_cursor, "user_agent");
      final int _cursorIndexOfDefaultCategoryIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "default_category_index");
      // Each row becomes a new SeriesModel. There is no all-NULL check as in searchLive, so the
      // list never contains null entries.
      final List<SeriesModel> _result = new ArrayList<SeriesModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SeriesModel _item;
        _item = new SeriesModel();
        _item.setUid(_cursor.getLong(_cursorIndexOfUid));
        _item.setConnection_id(_cursor.getLong(_cursorIndexOfConnectionId));
        final String _tmpCategory_id;
        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
          _tmpCategory_id = null;
        } else {
          _tmpCategory_id = _cursor.getString(_cursorIndexOfCategoryId);
        }
        _item.setCategory_id(_tmpCategory_id);
        final String _tmpCategory_name;
        if (_cursor.isNull(_cursorIndexOfCategoryName)) {
          _tmpCategory_name = null;
        } else {
          _tmpCategory_name = _cursor.getString(_cursorIndexOfCategoryName);
        }
        _item.setCategory_name(_tmpCategory_name);
        // num is read as a long without a NULL check, so a NULL num becomes 0.
        _item.setNum(_cursor.getLong(_cursorIndexOfNum));
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpSeries_id;
        if (_cursor.isNull(_cursorIndexOfSeriesId)) {
          _tmpSeries_id = null;
        } else {
          _tmpSeries_id = _cursor.getString(_cursorIndexOfSeriesId);
        }
        _item.setSeries_id(_tmpSeries_id);
        final String _tmpStream_icon;
        if (_cursor.isNull(_cursorIndexOfStreamIcon)) {
          _tmpStream_icon = null;
        } else {
          _tmpStream_icon = _cursor.getString(_cursorIndexOfStreamIcon);
        }
        _item.setStream_icon(_tmpStream_icon);
        final String _tmpPlot;
        if (_cursor.isNull(_cursorIndexOfPlot)) {
          _tmpPlot = null;
        } else {
          _tmpPlot = _cursor.getString(_cursorIndexOfPlot);
        }
        _item.setPlot(_tmpPlot);
        final String _tmpCast;
        if (_cursor.isNull(_cursorIndexOfCast)) {
          _tmpCast = null;
        } else {
          _tmpCast = _cursor.getString(_cursorIndexOfCast);
        }
        _item.setCast(_tmpCast);
        final String _tmpDirector;
        if (_cursor.isNull(_cursorIndexOfDirector)) {
          _tmpDirector = null;
        } else {
          _tmpDirector = _cursor.getString(_cursorIndexOfDirector);
        }
        _item.setDirector(_tmpDirector);
        final String _tmpGenre;
        if (_cursor.isNull(_cursorIndexOfGenre)) {
          _tmpGenre = null;
        } else {
          _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
        }
        _item.setGenre(_tmpGenre);
        final String _tmpReleaseDate;
        if (_cursor.isNull(_cursorIndexOfReleaseDate)) {
          _tmpReleaseDate = null;
        } else {
          _tmpReleaseDate = _cursor.getString(_cursorIndexOfReleaseDate);
        }
        _item.setReleaseDate(_tmpReleaseDate);
        final String _tmpLast_modified;
        if (_cursor.isNull(_cursorIndexOfLastModified)) {
          _tmpLast_modified = null;
        } else {
          _tmpLast_modified = _cursor.getString(_cursorIndexOfLastModified);
        }
        _item.setLast_modified(_tmpLast_modified);
        // Both ratings are read with getInt, so the models hold whole numbers.
        _item.setRating(_cursor.getInt(_cursorIndexOfRating));
        _item.setRating_5based(_cursor.getInt(_cursorIndexOfRating5Based));
        // The backdrop_image column is stored through setBackdrop_path. The column name and the
        // property name differ, so a rename must update both this mapping and the column lookup
        // above.
        final String _tmpBackdrop_path;
        if (_cursor.isNull(_cursorIndexOfBackdropImage)) {
          _tmpBackdrop_path = null;
        } else {
          _tmpBackdrop_path = _cursor.getString(_cursorIndexOfBackdropImage);
        }
        _item.setBackdrop_path(_tmpBackdrop_path);
        final String _tmpYoutube_trailer;
        if (_cursor.isNull(_cursorIndexOfYoutubeTrailer)) {
          _tmpYoutube_trailer = null;
        } else {
          _tmpYoutube_trailer = _cursor.getString(_cursorIndexOfYoutubeTrailer);
        }
        _item.setYoutube_trailer(_tmpYoutube_trailer);
        final String _tmpEpisode_run_time;
        if (_cursor.isNull(_cursorIndexOfEpisodeRunTime)) {
          _tmpEpisode_run_time = null;
        } else {
          _tmpEpisode_run_time = _cursor.getString(_cursorIndexOfEpisodeRunTime);
        }
        _item.setEpisode_run_time(_tmpEpisode_run_time);
        final boolean _tmpParental_control;
        // Integer flag columns become booleans: nonzero is true, 0 is false.
        _tmpParental_control = _cursor.getInt(_cursorIndexOfParentalControl) != 0;
        _item.setParental_control(_tmpParental_control);
        final boolean _tmpFavourite;
        _tmpFavourite = _cursor.getInt(_cursorIndexOfFavourite) != 0;
        _item.setFavourite(_tmpFavourite);
        _item.setChannel_count_per_group(_cursor.getInt(_cursorIndexOfChannelCountPerGroup));
        final String _tmpEpg_channel_id;
        if (_cursor.isNull(_cursorIndexOfEpgChannelId)) {
          _tmpEpg_channel_id = null;
        } else {
          _tmpEpg_channel_id = _cursor.getString(_cursorIndexOfEpgChannelId);
        }
        _item.setEpg_channel_id(_tmpEpg_channel_id);
        final String _tmpUser_agent;
        if (_cursor.isNull(_cursorIndexOfUserAgent)) {
          _tmpUser_agent = null;
        } else {
          _tmpUser_agent = _cursor.getString(_cursorIndexOfUserAgent);
        }
        _item.setUser_agent(_tmpUser_agent);
        _item.setDefault_category_index(_cursor.getInt(_cursorIndexOfDefaultCategoryIndex));
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released on both the return and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List searchVod(final long connection_id, final String search_key) {
    // Uses the same name filter, connection filter and 200-row cap as the other searches, here on
    // VodModel rows.
    final String _sql = "SELECT * From VodModel WHERE name LIKE ? AND connection_id = ? LIMIT 200";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (search_key == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search_key);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, connection_id);
    this.database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
    try {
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
      final int _cursorIndexOfRating5Based = CursorUtil.getColumnIndexOrThrow(_cursor, "rating_5based");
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
      // Presized to the row count; each row maps to one non-null VodModel.
      final List<VodModel> _result = new ArrayList<VodModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final VodModel _item;
        _item = new VodModel();
        _item.setUid(_cursor.getLong(_cursorIndexOfUid));
        _item.setConnection_id(_cursor.getLong(_cursorIndexOfConnectionId));
        final String _tmpCategory_id;
        if (_cursor.isNull(_cursorIndexOfCategoryId)) {
          _tmpCategory_id = null;
        } else {
          _tmpCategory_id = _cursor.getString(_cursorIndexOfCategoryId);
        }
        _item.setCategory_id(_tmpCategory_id);
        final String _tmpCategory_name;
        if (_cursor.isNull(_cursorIndexOfCategoryName)) {
          _tmpCategory_name = null;
        } else {
          _tmpCategory_name = _cursor.getString(_cursorIndexOfCategoryName);
        }
        _item.setCategory_name(_tmpCategory_name);
        _item.setNum(_cursor.getLong(_cursorIndexOfNum));
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpStream_type;
        if (_cursor.isNull(_cursorIndexOfStreamType)) {
          _tmpStream_type = null;
        } else {
          _tmpStream_type = _cursor.getString(_cursorIndexOfStreamType);
        }
        _item.setStream_type(_tmpStream_type);
        final String _tmpStream_id;
        if (_cursor.isNull(_cursorIndexOfStreamId)) {
          _tmpStream_id = null;
        } else {
          _tmpStream_id = _cursor.getString(_cursorIndexOfStreamId);
        }
        _item.setStream_id(_tmpStream_id);
        final String _tmpStream_icon;
        if (_cursor.isNull(_cursorIndexOfStreamIcon)) {
          _tmpStream_icon = null;
        } else {
          _tmpStream_icon = _cursor.getString(_cursorIndexOfStreamIcon);
        }
        _item.setStream_icon(_tmpStream_icon);
        // Ratings are read as ints, as in searchSeries.
        _item.setRating(_cursor.getInt(_cursorIndexOfRating));
        _item.setRating_5based(_cursor.getInt(_cursorIndexOfRating5Based));
        final String _tmpAdded;
        if (_cursor.isNull(_cursorIndexOfAdded)) {
          _tmpAdded = null;
        } else {
          _tmpAdded = _cursor.getString(_cursorIndexOfAdded);
        }
        _item.setAdded(_tmpAdded);
        final String _tmpCustom_sid;
        if (_cursor.isNull(_cursorIndexOfCustomSid)) {
          _tmpCustom_sid = null;
        } else {
          _tmpCustom_sid = _cursor.getString(_cursorIndexOfCustomSid);
        }
        _item.setCustom_sid(_tmpCustom_sid);
        final String _tmpContainer_extension;
        if (_cursor.isNull(_cursorIndexOfContainerExtension)) {
          _tmpContainer_extension = null;
        } else {
          _tmpContainer_extension = _cursor.getString(_cursorIndexOfContainerExtension);
        }
        _item.setContainer_extension(_tmpContainer_extension);
        final String _tmpDirect_source;
        if (_cursor.isNull(_cursorIndexOfDirectSource)) {
          _tmpDirect_source = null;
        } else {
          _tmpDirect_source = _cursor.getString(_cursorIndexOfDirectSource);
        }
        _item.setDirect_source(_tmpDirect_source);
        final boolean _tmpParental_control;
        _tmpParental_control = _cursor.getInt(_cursorIndexOfParentalControl) != 0;
        _item.setParental_control(_tmpParental_control);
        final boolean _tmpFavourite;
        _tmpFavourite = _cursor.getInt(_cursorIndexOfFavourite) != 0;
        _item.setFavourite(_tmpFavourite);
        _item.setChannel_count_per_group(_cursor.getInt(_cursorIndexOfChannelCountPerGroup));
        final String _tmpEpg_channel_id;
        if (_cursor.isNull(_cursorIndexOfEpgChannelId)) {
          _tmpEpg_channel_id = null;
        } else {
          _tmpEpg_channel_id = _cursor.getString(_cursorIndexOfEpgChannelId);
        }
        _item.setEpg_channel_id(_tmpEpg_channel_id);
        final String _tmpUser_agent;
        if (_cursor.isNull(_cursorIndexOfUserAgent)) {
          _tmpUser_agent = null;
        } else {
          _tmpUser_agent = _cursor.getString(_cursorIndexOfUserAgent);
        }
        _item.setUser_agent(_tmpUser_agent);
        _item.setDefault_category_index(_cursor.getInt(_cursorIndexOfDefaultCategoryIndex));
        // resume_time is read as a long with no NULL check, so a NULL resume time becomes 0.
        _item.setResume_time(_cursor.getLong(_cursorIndexOfResumeTime));
        final String _tmpCast;
        if (_cursor.isNull(_cursorIndexOfCast)) {
          _tmpCast = null;
        } else {
          _tmpCast = _cursor.getString(_cursorIndexOfCast);
        }
        _item.setCast(_tmpCast);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup runs on every exit path, as in the other searches.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Fills, in place, the list stored under each EPG channel id with the matching EPGModel rows.
   * Callers keep references to the same map and lists, so nothing needs to be returned.
   */
  public final void attachEpgToChannels(final ArrayMap<String, ArrayList<EPGModel>> _map) {
    final Set<String> keySet = _map.keySet();
    // An empty map returns before any SQL is built, which avoids issuing an IN () clause that has
    // no placeholders.
    if (keySet.isEmpty()) {
      return;
    }
    // Too many keys for one statement's bind parameters: load the map in chunks
    if (_map.size() > 999) {
      // RelationUtil splits the map into smaller maps that hold the same list objects and passes
      // each one to attachEpgInChunk, which calls back into this method. Each chunk takes the
      // single-query path below. With 1500 ids, the rows arrive through two or more smaller
      // queries into the same lists.
      RelationUtil.recursiveFetchArrayMap(_map, true, (__mapParam) -> attachEpgInChunk(__mapParam));
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The seven columns are listed explicitly so their positions stay fixed at 0 to 6, which the
    // hard-coded indexes below rely on. Reordering this list requires changing those indexes too.
    _stringBuilder.append("SELECT `uid`,`connection_id`,`programme_title`,`programme_desc`,`epg_channel_id`,`start_time`,`end_time` FROM `EPGModel` WHERE `epg_channel_id` IN (");
    final int _inputSize = keySet.size();
    // Appends one placeholder per key, separated by commas: three keys give "?,?,?".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One bind argument per key, with no other arguments.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds the keys in the key set's iteration order to placeholders 1 to n. A null key would
    // bind SQL NULL, which an IN list never matches.
    for (final String _item : keySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(database, _stmt, false, null);
    try {
      // The key column is looked up by name and checked. If it is absent, the method returns and
      // every list stays unfilled.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "epg_channel_id");
      if (_itemKeyIndex == -1) {
        return;
      }
      final int _cursorIndexOfUid = 0;
      final int _cursorIndexOfConnectionId = 1;
      final int _cursorIndexOfProgrammeTitle = 2;
      final int _cursorIndexOfProgrammeDesc = 3;
      final int _cursorIndexOfEpgChannelId = 4;
      final int _cursorIndexOfStartTime = 5;
      final int _cursorIndexOfEndTime = 6;
      // There is no ORDER BY, so programmes are appended in whatever order SQLite returns the
      // rows.
      while (_cursor.moveToNext()) {
        final String _key;
        if (_cursor.isNull(_itemKeyIndex)) {
          _key = null;
        } else {
          _key = _cursor.getString(_itemKeyIndex);
        }
        // A row is added only when its id is non-null and present as a key in the map; other rows
        // are skipped.
        if (_key != null) {
          final ArrayList<EPGModel> _tmpRelation = _map.get(_key);
          if (_tmpRelation != null) {
            final EPGModel _item_1;
            _item_1 = new EPGModel();
            _item_1.setUid(_cursor.getLong(_cursorIndexOfUid));
            _item_1.setConnection_id(_cursor.getLong(_cursorIndexOfConnectionId));
            final String _tmpProgramme_title;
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
            final String _tmpEpg_channel_id;
            if (_cursor.isNull(_cursorIndexOfEpgChannelId)) {
              _tmpEpg_channel_id = null;
            } else {
              _tmpEpg_channel_id = _cursor.getString(_cursorIndexOfEpgChannelId);
            }
            _item_1.setEpg_channel_id(_tmpEpg_channel_id);
            _item_1.setStart_time(_cursor.getLong(_cursorIndexOfStartTime));
            _item_1.setEnd_time(_cursor.getLong(_cursorIndexOfEndTime));
            // Appends to the caller's own list, so the new programme is visible through every
            // channel item that shares that list.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // The cursor is closed even if mapping a row throws.
      _cursor.close();
    }
  }

  /**
   * Adapts this method to RelationUtil's chunk callback, which expects a Kotlin function returning
   * Unit. It fills the chunk's lists through attachEpgToChannels.
   */
  public final Unit attachEpgInChunk(final ArrayMap<String, ArrayList<EPGModel>> _map) {
    attachEpgToChannels(_map);
    return Unit.INSTANCE;
  }
}
