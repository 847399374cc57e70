/*
 * Supplies the concrete Room wiring behind AppDatabase: createOpenHelper hands Room a callback
 * that creates, drops, validates and migrates the entity tables, createInvalidationTracker names
 * the same tables for change notices, and each DAO getter builds its DAO on first call and returns
 * that instance afterwards. Room calls createOpenHelper and createInvalidationTracker while the
 * builder in AppDatabase.getInstance builds the database, before any DAO runs a query; onOpen
 * later stores the open connection in mDatabase. The table set is written out in createAllTables,
 * dropAllTables, onValidateSchema, the tracker and clearAllTables, so adding or renaming a table
 * means changing all five in step.
 */
package com.dorvobex.iptv.player.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.dao.CdnDao;
import app.dao.ChannelGroupDao;
import app.dao.CombinedListDao;
import app.dao.ConnectionInfoDao;
import app.dao.ContentSearchDaoImpl;
import app.dao.EpgDaoImpl;
import app.dao.ExternalPlayerDao;
import app.dao.ExternalPlayerDaoImpl;
import app.dao.FavoritesDao;
import app.dao.FavouriteStreamDao;
import app.dao.HistoryDao;
import app.dao.LiveChannelDaoImpl;
import app.dao.MediaDaoImpl;
import app.dao.RecentSearchDao;
import app.dao.RecentSearchDaoImpl;
import app.dao.RecordingScheduleDao;
import app.dao.RecordingScheduleDaoImpl;
import app.dao.SearchDao;
import app.dao.SeriesDaoImpl;
import app.dao.StreamDao;
import app.dao.StreamListDao;
import app.dao.VodDaoImpl;
import app.dao.VodSeriesDao;
import app.dao.WatchlistDao;
import app.dao.XstreamUserInfoDaoImpl;

/**
 * Room database with schema version 2 and 11 tables, one per entity, each keyed by an
 * autoincrement uid. The columns are the ones the DAO SQL writes and reads. The DAO fields are
 * volatile so the unlocked read in each getter sees a fully built instance or null.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Every DAO field starts null and is set once by its getter while holding the database's lock;
     * after that the getter returns the same object for the life of this database.
     */
    public volatile CdnDao _cdnDao;

    public volatile ConnectionInfoDao _connectionInfoDao;

    /**
     * Field types are the return types AppDatabase declares, while the object stored is of the
     * class named in each getter, which for twelve of the fourteen getters differs from the
     * declared type.
     */
    public volatile StreamDao _epgDao;

    public volatile StreamListDao _liveChannelDao;

    public volatile WatchlistDao _seriesDao;

    public volatile VodSeriesDao _vodDao;

    public volatile Daos.XstreamUserInfoDao _xstreamUserInfoDao;

    public volatile ExternalPlayerDao _externalPlayerDao;

    public volatile FavoritesDao _favoritesDao;

    public volatile HistoryDao _historyDao;

    public volatile CombinedListDao _combinedListDao;

    public volatile RecentSearchDao _recentSearchDao;

    public volatile RecordingScheduleDao _recordingScheduleDao;

    public volatile SearchDao _searchDao;

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        // 1 is the schema version this helper opens at. Changing any table means raising it,
        // keeping createAllTables and onValidateSchema in step, and providing a migration.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
            // RoomOpenHelper runs this when it creates a new file and validates the new tables
            // right after, so each statement's columns have to agree with the matching TableInfo
            // map in onValidateSchema in name, SQL type and NOT NULL; a column added here alone
            // makes the very first open fail. IF NOT EXISTS lets a statement run over a table
            // already present without an error.
            @Override
            public void createAllTables(final SupportSQLiteDatabase db) {
                // Twelve columns: uid, the three NOT NULL integers online, expire_date and
                // last_update, and eight nullable TEXT columns. Unlike the content tables it has
                // no connection_id column.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ConnectionInfoModel` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `friendly_name` TEXT, `type` TEXT, `domain_url` TEXT, `username` TEXT, `password` TEXT, `epg_mode` TEXT, `epg_offset` TEXT, `group_channel_numbering` TEXT, `online` INTEGER NOT NULL, `expire_date` INTEGER NOT NULL, `last_update` INTEGER NOT NULL)");
                // Eleven columns, all TEXT apart from uid and connection_id, so expiry_date,
                // is_trial, active_connection and max_connection reach the app as strings.
                // allowed_output_formats comes last because a version 1 file receives it from
                // MIGRATION_1_2's ALTER TABLE ADD COLUMN, which appends a nullable TEXT column; a
                // fresh file and a migrated file therefore carry the same column and both pass
                // validation.
                db.execSQL("CREATE TABLE IF NOT EXISTS `XstreamUserInfoModel` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `connection_id` INTEGER NOT NULL, `user_name` TEXT, `account_status` TEXT, `expiry_date` TEXT, `is_trial` TEXT, `active_connection` TEXT, `created_at` TEXT, `max_connection` TEXT, `timezone` TEXT, `allowed_output_formats` TEXT)");
                // Twenty-one columns. stream_id and epg_channel_id are nullable TEXT and are the
                // values ListedOrAiringKey and ProgrammeStartKey read from a channel, so
                // ProgrammeStartKey sorts a channel with a null epg_channel_id last. num,
                // parental_control, favourite, channel_count_per_group, default_category_index and
                // set_as_default are NOT NULL integers with no declared default, so an insert that
                // leaves one out fails.
                db.execSQL("CREATE TABLE IF NOT EXISTS `LiveChannelModel` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `connection_id` INTEGER NOT NULL, `category_id` TEXT, `category_name` TEXT, `num` INTEGER NOT NULL, `name` TEXT, `stream_type` TEXT, `stream_id` TEXT, `stream_icon` TEXT, `epg_channel_id` TEXT, `user_agent` TEXT, `added` TEXT, `custom_sid` TEXT, `tv_archive` TEXT, `direct_source` TEXT, `tv_archive_duration` TEXT, `parental_control` INTEGER NOT NULL, `favourite` INTEGER NOT NULL, `channel_count_per_group` INTEGER NOT NULL, `default_category_index` INTEGER NOT NULL, `set_as_default` INTEGER NOT NULL)");
                // Seven columns. A programme is tied to its channel only by the epg_channel_id
                // text, with no foreign key or index, so matching runs on equal strings;
                // start_time and end_time are NOT NULL integers, and ProgrammeStartKey sorts by
                // start_time.
                db.execSQL("CREATE TABLE IF NOT EXISTS `EPGModel` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `connection_id` INTEGER NOT NULL, `programme_title` TEXT, `programme_desc` TEXT, `epg_channel_id` TEXT, `start_time` INTEGER NOT NULL, `end_time` INTEGER NOT NULL)");
                // Twenty-three columns for movies; the backquotes around every name let a column
                // such as cast, which is also an SQL keyword, be used as a name.
                db.execSQL("CREATE TABLE IF NOT EXISTS `VodModel` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `connection_id` INTEGER NOT NULL, `category_id` TEXT, `category_name` TEXT, `num` INTEGER NOT NULL, `name` TEXT, `stream_type` TEXT, `stream_id` TEXT, `stream_icon` TEXT, `rating` INTEGER NOT NULL, `rating_5based` INTEGER NOT NULL, `added` TEXT, `custom_sid` TEXT, `container_extension` TEXT, `direct_source` TEXT, `parental_control` INTEGER NOT NULL, `favourite` INTEGER NOT NULL, `channel_count_per_group` INTEGER NOT NULL, `epg_channel_id` TEXT, `user_agent` TEXT, `default_category_index` INTEGER NOT NULL, `resume_time` INTEGER NOT NULL, `cast` TEXT)");
                // Twenty-five columns. A series is identified by series_id rather than stream_id,
                // and releaseDate is the one camelCase name among snake_case ones; validation
                // compares names exactly, so renaming either here needs the same change in
                // onValidateSchema and a migration.
                db.execSQL("CREATE TABLE IF NOT EXISTS `SeriesModel` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `connection_id` INTEGER NOT NULL, `category_id` TEXT, `category_name` TEXT, `num` INTEGER NOT NULL, `name` TEXT, `series_id` TEXT, `stream_icon` TEXT, `plot` TEXT, `cast` TEXT, `director` TEXT, `genre` TEXT, `releaseDate` TEXT, `last_modified` TEXT, `rating` INTEGER NOT NULL, `rating_5based` INTEGER NOT NULL, `backdrop_image` TEXT, `youtube_trailer` TEXT, `episode_run_time` TEXT, `parental_control` INTEGER NOT NULL, `favourite` INTEGER NOT NULL, `channel_count_per_group` INTEGER NOT NULL, `epg_channel_id` TEXT, `user_agent` TEXT, `default_category_index` INTEGER NOT NULL)");
                // Six columns and no time column; ViewingProfile.lastLiveChannelName takes the
                // first row returned by getAllHistory whose stream_type is "live" and looks its
                // stream_id up among the live channels, so the DAO query's order decides which row
                // counts as the last one watched.
                db.execSQL("CREATE TABLE IF NOT EXISTS `HistoryModel` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `connection_id` INTEGER NOT NULL, `stream_id` TEXT, `stream_type` TEXT, `episode_id` TEXT, `resume_time` INTEGER NOT NULL)");
                // Four columns; a recent search stores the stream id and type that was picked, and
                // no column holds typed text.
                db.execSQL("CREATE TABLE IF NOT EXISTS `RecentSearchModel` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `connection_id` INTEGER NOT NULL, `stream_id` TEXT, `stream_type` TEXT)");
                // Eight columns in camelCase (channelName, showName, startTime, endTime) beside
                // snake_case connection_id; startTime and endTime are NOT NULL integers and status
                // is free TEXT.
                db.execSQL("CREATE TABLE IF NOT EXISTS `RecordingScheduleModel` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `connection_id` INTEGER NOT NULL, `channelName` TEXT, `showName` TEXT, `url` TEXT, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `status` TEXT)");
                // Three columns and no connection_id, so the external players listed here are
                // shared by every connection.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ExternalPlayerModel` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `player_name` TEXT, `player_package_name` TEXT)");
                // Eight columns, also without connection_id; a row is tied to content only by its
                // stream_id string.
                db.execSQL("CREATE TABLE IF NOT EXISTS `CdnModel` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `stream_id` TEXT, `type` TEXT, `server_id` TEXT, `protocol` TEXT, `prefix` TEXT, `domain` TEXT, `appname` TEXT)");
                // Room's own bookkeeping table; it is not an entity, so dropAllTables and
                // clearAllTables leave it alone, and the INSERT OR REPLACE that follows overwrites
                // its single row rather than adding one.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 holds the identity hash. It must equal the first hash passed to
                // RoomOpenHelper below, or an existing file is treated as having a different
                // schema on the next open.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'faf3d646e3df8bd3014247dbee1e6ab1')");
            }

            // Drops the eleven entity tables and leaves room_master_table. RoomOpenHelper reaches
            // this only for a destructive migration, when no migration path covers the version
            // change and the builder allows falling back; getInstance registers MIGRATION_1_2 and
            // no such fallback. Callbacks get onDestructiveMigration after the drops and before
            // the tables are created again.
            @Override
            public void dropAllTables(final SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `ConnectionInfoModel`");
                db.execSQL("DROP TABLE IF EXISTS `XstreamUserInfoModel`");
                db.execSQL("DROP TABLE IF EXISTS `LiveChannelModel`");
                db.execSQL("DROP TABLE IF EXISTS `EPGModel`");
                db.execSQL("DROP TABLE IF EXISTS `VodModel`");
                db.execSQL("DROP TABLE IF EXISTS `SeriesModel`");
                db.execSQL("DROP TABLE IF EXISTS `HistoryModel`");
                db.execSQL("DROP TABLE IF EXISTS `RecentSearchModel`");
                db.execSQL("DROP TABLE IF EXISTS `RecordingScheduleModel`");
                db.execSQL("DROP TABLE IF EXISTS `ExternalPlayerModel`");
                db.execSQL("DROP TABLE IF EXISTS `CdnModel`");
                // mCallbacks holds the callbacks added on the builder; it is copied to a local
                // once and is null when none were added, hence the check. onCreate and onOpen read
                // it the same way.
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onDestructiveMigration(db);
                    }
                }
            }

            // RoomOpenHelper calls this after createAllTables has run and the new tables have
            // passed validation, so callbacks see the complete schema of a fresh file.
            @Override
            public void onCreate(final SupportSQLiteDatabase db) {
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onCreate(db);
                    }
                }
            }

            // Runs on every open, after any create or migration. mDatabase is set first because
            // internalInitInvalidationTracker and later queries work on that connection; the
            // builder's callbacks run last, once tracking is ready.
            @Override
            public void onOpen(final SupportSQLiteDatabase db) {
                mDatabase = db;
                internalInitInvalidationTracker(db);
                final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
                if (_callbacks != null) {
                    for (RoomDatabase.Callback _callback : _callbacks) {
                        _callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(final SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(final SupportSQLiteDatabase db) {
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Compares every table on disk with the schema expected by its entity.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
                // Each expected column is given as name, SQL type, NOT NULL, primary-key position
                // and default, e.g. uid is INTEGER, NOT NULL, position 1, no default, while
                // friendly_name is TEXT, nullable, position 0. The capacity 12 is this table's
                // column count, the same twelve created in createAllTables.
                final HashMap<String, TableInfo.Column> _columnsConnectionInfoModel = new HashMap<String, TableInfo.Column>(12);
                // uid is the only column with primary-key position 1; AUTOINCREMENT is not part of
                // the comparison, which covers name, type, NOT NULL, key position and default.
                _columnsConnectionInfoModel.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConnectionInfoModel.put("friendly_name", new TableInfo.Column("friendly_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConnectionInfoModel.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConnectionInfoModel.put("domain_url", new TableInfo.Column("domain_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConnectionInfoModel.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConnectionInfoModel.put("password", new TableInfo.Column("password", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConnectionInfoModel.put("epg_mode", new TableInfo.Column("epg_mode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConnectionInfoModel.put("epg_offset", new TableInfo.Column("epg_offset", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConnectionInfoModel.put("group_channel_numbering", new TableInfo.Column("group_channel_numbering", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConnectionInfoModel.put("online", new TableInfo.Column("online", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConnectionInfoModel.put("expire_date", new TableInfo.Column("expire_date", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsConnectionInfoModel.put("last_update", new TableInfo.Column("last_update", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Empty sets: the expected table has no foreign keys and no indices, and every
                // table below is described the same way.
                final HashSet<TableInfo.ForeignKey> _foreignKeysConnectionInfoModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesConnectionInfoModel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoConnectionInfoModel = new TableInfo("ConnectionInfoModel", _columnsConnectionInfoModel, _foreignKeysConnectionInfoModel, _indicesConnectionInfoModel);
                final TableInfo _existingConnectionInfoModel = TableInfo.read(db, "ConnectionInfoModel");
                // The first table that differs ends the check with a false result, and
                // RoomOpenHelper then fails the open with an IllegalStateException carrying this
                // text; it prints both descriptions so the differing column can be found. Tables
                // after that one are not compared.
                if (!_infoConnectionInfoModel.equals(_existingConnectionInfoModel)) {
                    return new RoomOpenHelper.ValidationResult(false, "ConnectionInfoModel(com.dorvobex.iptv.player.models.ConnectionInfoModel).\n"
                            + " Expected:\n" + _infoConnectionInfoModel + "\n"
                            + " Found:\n" + _existingConnectionInfoModel);
                }
                // Eleven expected columns. allowed_output_formats, the column MIGRATION_1_2 adds,
                // is part of the expected set, so a version 1 file passes only once that migration
                // has run; without it the check below returns false.
                final HashMap<String, TableInfo.Column> _columnsXstreamUserInfoModel = new HashMap<String, TableInfo.Column>(11);
                _columnsXstreamUserInfoModel.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsXstreamUserInfoModel.put("connection_id", new TableInfo.Column("connection_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsXstreamUserInfoModel.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsXstreamUserInfoModel.put("account_status", new TableInfo.Column("account_status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsXstreamUserInfoModel.put("expiry_date", new TableInfo.Column("expiry_date", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsXstreamUserInfoModel.put("is_trial", new TableInfo.Column("is_trial", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsXstreamUserInfoModel.put("active_connection", new TableInfo.Column("active_connection", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsXstreamUserInfoModel.put("created_at", new TableInfo.Column("created_at", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsXstreamUserInfoModel.put("max_connection", new TableInfo.Column("max_connection", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsXstreamUserInfoModel.put("timezone", new TableInfo.Column("timezone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Nullable TEXT with no default, exactly what the ALTER TABLE in MIGRATION_1_2
                // adds, so rows that existed before the migration read null here.
                _columnsXstreamUserInfoModel.put("allowed_output_formats", new TableInfo.Column("allowed_output_formats", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysXstreamUserInfoModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesXstreamUserInfoModel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoXstreamUserInfoModel = new TableInfo("XstreamUserInfoModel", _columnsXstreamUserInfoModel, _foreignKeysXstreamUserInfoModel, _indicesXstreamUserInfoModel);
                final TableInfo _existingXstreamUserInfoModel = TableInfo.read(db, "XstreamUserInfoModel");
                if (!_infoXstreamUserInfoModel.equals(_existingXstreamUserInfoModel)) {
                    return new RoomOpenHelper.ValidationResult(false, "XstreamUserInfoModel(com.dorvobex.iptv.player.models.XstreamUserInfoModel).\n"
                            + " Expected:\n" + _infoXstreamUserInfoModel + "\n"
                            + " Found:\n" + _existingXstreamUserInfoModel);
                }
                // Twenty-one expected columns matching the LiveChannelModel statement in
                // createAllTables; the six NOT NULL integers besides uid and connection_id carry
                // true as their third argument, so a file where any of them is nullable fails.
                final HashMap<String, TableInfo.Column> _columnsLiveChannelModel = new HashMap<String, TableInfo.Column>(21);
                _columnsLiveChannelModel.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLiveChannelModel.put("connection_id", new TableInfo.Column("connection_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLiveChannelModel.put("category_id", new TableInfo.Column("category_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLiveChannelModel.put("category_name", new TableInfo.Column("category_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLiveChannelModel.put("num", new TableInfo.Column("num", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLiveChannelModel.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLiveChannelModel.put("stream_type", new TableInfo.Column("stream_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLiveChannelModel.put("stream_id", new TableInfo.Column("stream_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLiveChannelModel.put("stream_icon", new TableInfo.Column("stream_icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLiveChannelModel.put("epg_channel_id", new TableInfo.Column("epg_channel_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLiveChannelModel.put("user_agent", new TableInfo.Column("user_agent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLiveChannelModel.put("added", new TableInfo.Column("added", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLiveChannelModel.put("custom_sid", new TableInfo.Column("custom_sid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLiveChannelModel.put("tv_archive", new TableInfo.Column("tv_archive", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLiveChannelModel.put("direct_source", new TableInfo.Column("direct_source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLiveChannelModel.put("tv_archive_duration", new TableInfo.Column("tv_archive_duration", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLiveChannelModel.put("parental_control", new TableInfo.Column("parental_control", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLiveChannelModel.put("favourite", new TableInfo.Column("favourite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLiveChannelModel.put("channel_count_per_group", new TableInfo.Column("channel_count_per_group", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLiveChannelModel.put("default_category_index", new TableInfo.Column("default_category_index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsLiveChannelModel.put("set_as_default", new TableInfo.Column("set_as_default", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysLiveChannelModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesLiveChannelModel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoLiveChannelModel = new TableInfo("LiveChannelModel", _columnsLiveChannelModel, _foreignKeysLiveChannelModel, _indicesLiveChannelModel);
                final TableInfo _existingLiveChannelModel = TableInfo.read(db, "LiveChannelModel");
                if (!_infoLiveChannelModel.equals(_existingLiveChannelModel)) {
                    return new RoomOpenHelper.ValidationResult(false, "LiveChannelModel(com.dorvobex.iptv.player.models.LiveChannelModel).\n"
                            + " Expected:\n" + _infoLiveChannelModel + "\n"
                            + " Found:\n" + _existingLiveChannelModel);
                }
                // Seven expected columns; start_time and end_time have to be NOT NULL INTEGER in
                // the file, matching the table's CREATE statement.
                final HashMap<String, TableInfo.Column> _columnsEPGModel = new HashMap<String, TableInfo.Column>(7);
                _columnsEPGModel.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsEPGModel.put("connection_id", new TableInfo.Column("connection_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsEPGModel.put("programme_title", new TableInfo.Column("programme_title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsEPGModel.put("programme_desc", new TableInfo.Column("programme_desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsEPGModel.put("epg_channel_id", new TableInfo.Column("epg_channel_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsEPGModel.put("start_time", new TableInfo.Column("start_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsEPGModel.put("end_time", new TableInfo.Column("end_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysEPGModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesEPGModel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoEPGModel = new TableInfo("EPGModel", _columnsEPGModel, _foreignKeysEPGModel, _indicesEPGModel);
                final TableInfo _existingEPGModel = TableInfo.read(db, "EPGModel");
                if (!_infoEPGModel.equals(_existingEPGModel)) {
                    return new RoomOpenHelper.ValidationResult(false, "EPGModel(com.dorvobex.iptv.player.models.EPGModel).\n"
                            + " Expected:\n" + _infoEPGModel + "\n"
                            + " Found:\n" + _existingEPGModel);
                }
                // Twenty-three expected columns for VodModel; the capacity and the put calls list
                // the same names as its CREATE statement, so adding a column to the entity means a
                // new put here, a new column there and a migration that adds it to existing files.
                final HashMap<String, TableInfo.Column> _columnsVodModel = new HashMap<String, TableInfo.Column>(23);
                _columnsVodModel.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVodModel.put("connection_id", new TableInfo.Column("connection_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVodModel.put("category_id", new TableInfo.Column("category_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVodModel.put("category_name", new TableInfo.Column("category_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVodModel.put("num", new TableInfo.Column("num", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVodModel.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVodModel.put("stream_type", new TableInfo.Column("stream_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVodModel.put("stream_id", new TableInfo.Column("stream_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVodModel.put("stream_icon", new TableInfo.Column("stream_icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVodModel.put("rating", new TableInfo.Column("rating", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVodModel.put("rating_5based", new TableInfo.Column("rating_5based", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVodModel.put("added", new TableInfo.Column("added", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVodModel.put("custom_sid", new TableInfo.Column("custom_sid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVodModel.put("container_extension", new TableInfo.Column("container_extension", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVodModel.put("direct_source", new TableInfo.Column("direct_source", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVodModel.put("parental_control", new TableInfo.Column("parental_control", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVodModel.put("favourite", new TableInfo.Column("favourite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVodModel.put("channel_count_per_group", new TableInfo.Column("channel_count_per_group", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVodModel.put("epg_channel_id", new TableInfo.Column("epg_channel_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVodModel.put("user_agent", new TableInfo.Column("user_agent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVodModel.put("default_category_index", new TableInfo.Column("default_category_index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVodModel.put("resume_time", new TableInfo.Column("resume_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsVodModel.put("cast", new TableInfo.Column("cast", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysVodModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesVodModel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoVodModel = new TableInfo("VodModel", _columnsVodModel, _foreignKeysVodModel, _indicesVodModel);
                final TableInfo _existingVodModel = TableInfo.read(db, "VodModel");
                if (!_infoVodModel.equals(_existingVodModel)) {
                    return new RoomOpenHelper.ValidationResult(false, "VodModel(com.dorvobex.iptv.player.models.VodModel).\n"
                            + " Expected:\n" + _infoVodModel + "\n"
                            + " Found:\n" + _existingVodModel);
                }
                // Twenty-five expected columns; releaseDate is matched by its exact camelCase
                // name.
                final HashMap<String, TableInfo.Column> _columnsSeriesModel = new HashMap<String, TableInfo.Column>(25);
                _columnsSeriesModel.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSeriesModel.put("connection_id", new TableInfo.Column("connection_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSeriesModel.put("category_id", new TableInfo.Column("category_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSeriesModel.put("category_name", new TableInfo.Column("category_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSeriesModel.put("num", new TableInfo.Column("num", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSeriesModel.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSeriesModel.put("series_id", new TableInfo.Column("series_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSeriesModel.put("stream_icon", new TableInfo.Column("stream_icon", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSeriesModel.put("plot", new TableInfo.Column("plot", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSeriesModel.put("cast", new TableInfo.Column("cast", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSeriesModel.put("director", new TableInfo.Column("director", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSeriesModel.put("genre", new TableInfo.Column("genre", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSeriesModel.put("releaseDate", new TableInfo.Column("releaseDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSeriesModel.put("last_modified", new TableInfo.Column("last_modified", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSeriesModel.put("rating", new TableInfo.Column("rating", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSeriesModel.put("rating_5based", new TableInfo.Column("rating_5based", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSeriesModel.put("backdrop_image", new TableInfo.Column("backdrop_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSeriesModel.put("youtube_trailer", new TableInfo.Column("youtube_trailer", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSeriesModel.put("episode_run_time", new TableInfo.Column("episode_run_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSeriesModel.put("parental_control", new TableInfo.Column("parental_control", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSeriesModel.put("favourite", new TableInfo.Column("favourite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSeriesModel.put("channel_count_per_group", new TableInfo.Column("channel_count_per_group", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSeriesModel.put("epg_channel_id", new TableInfo.Column("epg_channel_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSeriesModel.put("user_agent", new TableInfo.Column("user_agent", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsSeriesModel.put("default_category_index", new TableInfo.Column("default_category_index", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysSeriesModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesSeriesModel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoSeriesModel = new TableInfo("SeriesModel", _columnsSeriesModel, _foreignKeysSeriesModel, _indicesSeriesModel);
                final TableInfo _existingSeriesModel = TableInfo.read(db, "SeriesModel");
                if (!_infoSeriesModel.equals(_existingSeriesModel)) {
                    return new RoomOpenHelper.ValidationResult(false, "SeriesModel(com.dorvobex.iptv.player.models.SeriesModel).\n"
                            + " Expected:\n" + _infoSeriesModel + "\n"
                            + " Found:\n" + _existingSeriesModel);
                }
                // Six expected columns; resume_time is checked as a NOT NULL INTEGER, the same as
                // in VodModel.
                final HashMap<String, TableInfo.Column> _columnsHistoryModel = new HashMap<String, TableInfo.Column>(6);
                _columnsHistoryModel.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHistoryModel.put("connection_id", new TableInfo.Column("connection_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHistoryModel.put("stream_id", new TableInfo.Column("stream_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHistoryModel.put("stream_type", new TableInfo.Column("stream_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHistoryModel.put("episode_id", new TableInfo.Column("episode_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsHistoryModel.put("resume_time", new TableInfo.Column("resume_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysHistoryModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesHistoryModel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoHistoryModel = new TableInfo("HistoryModel", _columnsHistoryModel, _foreignKeysHistoryModel, _indicesHistoryModel);
                final TableInfo _existingHistoryModel = TableInfo.read(db, "HistoryModel");
                if (!_infoHistoryModel.equals(_existingHistoryModel)) {
                    return new RoomOpenHelper.ValidationResult(false, "HistoryModel(com.dorvobex.iptv.player.models.HistoryModel).\n"
                            + " Expected:\n" + _infoHistoryModel + "\n"
                            + " Found:\n" + _existingHistoryModel);
                }
                // Four expected columns: the key, connection_id and the two nullable stream
                // fields.
                final HashMap<String, TableInfo.Column> _columnsRecentSearchModel = new HashMap<String, TableInfo.Column>(4);
                _columnsRecentSearchModel.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchModel.put("connection_id", new TableInfo.Column("connection_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchModel.put("stream_id", new TableInfo.Column("stream_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecentSearchModel.put("stream_type", new TableInfo.Column("stream_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRecentSearchModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRecentSearchModel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoRecentSearchModel = new TableInfo("RecentSearchModel", _columnsRecentSearchModel, _foreignKeysRecentSearchModel, _indicesRecentSearchModel);
                final TableInfo _existingRecentSearchModel = TableInfo.read(db, "RecentSearchModel");
                if (!_infoRecentSearchModel.equals(_existingRecentSearchModel)) {
                    return new RoomOpenHelper.ValidationResult(false, "RecentSearchModel(com.dorvobex.iptv.player.models.RecentSearchModel).\n"
                            + " Expected:\n" + _infoRecentSearchModel + "\n"
                            + " Found:\n" + _existingRecentSearchModel);
                }
                // Eight expected columns; the camelCase names are matched exactly as they were
                // created.
                final HashMap<String, TableInfo.Column> _columnsRecordingScheduleModel = new HashMap<String, TableInfo.Column>(8);
                _columnsRecordingScheduleModel.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecordingScheduleModel.put("connection_id", new TableInfo.Column("connection_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecordingScheduleModel.put("channelName", new TableInfo.Column("channelName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecordingScheduleModel.put("showName", new TableInfo.Column("showName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecordingScheduleModel.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecordingScheduleModel.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecordingScheduleModel.put("endTime", new TableInfo.Column("endTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsRecordingScheduleModel.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysRecordingScheduleModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesRecordingScheduleModel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoRecordingScheduleModel = new TableInfo("RecordingScheduleModel", _columnsRecordingScheduleModel, _foreignKeysRecordingScheduleModel, _indicesRecordingScheduleModel);
                final TableInfo _existingRecordingScheduleModel = TableInfo.read(db, "RecordingScheduleModel");
                if (!_infoRecordingScheduleModel.equals(_existingRecordingScheduleModel)) {
                    return new RoomOpenHelper.ValidationResult(false, "RecordingScheduleModel(com.dorvobex.iptv.player.models.RecordingScheduleModel).\n"
                            + " Expected:\n" + _infoRecordingScheduleModel + "\n"
                            + " Found:\n" + _existingRecordingScheduleModel);
                }
                // Three expected columns and no connection_id, in line with its CREATE statement.
                final HashMap<String, TableInfo.Column> _columnsExternalPlayerModel = new HashMap<String, TableInfo.Column>(3);
                _columnsExternalPlayerModel.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExternalPlayerModel.put("player_name", new TableInfo.Column("player_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsExternalPlayerModel.put("player_package_name", new TableInfo.Column("player_package_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysExternalPlayerModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesExternalPlayerModel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoExternalPlayerModel = new TableInfo("ExternalPlayerModel", _columnsExternalPlayerModel, _foreignKeysExternalPlayerModel, _indicesExternalPlayerModel);
                final TableInfo _existingExternalPlayerModel = TableInfo.read(db, "ExternalPlayerModel");
                if (!_infoExternalPlayerModel.equals(_existingExternalPlayerModel)) {
                    return new RoomOpenHelper.ValidationResult(false, "ExternalPlayerModel(com.dorvobex.iptv.player.models.ExternalPlayerModel).\n"
                            + " Expected:\n" + _infoExternalPlayerModel + "\n"
                            + " Found:\n" + _existingExternalPlayerModel);
                }
                // Eight expected columns for the last table checked; a mismatch here is reached
                // only after the ten tables above have passed.
                final HashMap<String, TableInfo.Column> _columnsCdnModel = new HashMap<String, TableInfo.Column>(8);
                _columnsCdnModel.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCdnModel.put("stream_id", new TableInfo.Column("stream_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCdnModel.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCdnModel.put("server_id", new TableInfo.Column("server_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCdnModel.put("protocol", new TableInfo.Column("protocol", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCdnModel.put("prefix", new TableInfo.Column("prefix", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCdnModel.put("domain", new TableInfo.Column("domain", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsCdnModel.put("appname", new TableInfo.Column("appname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCdnModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesCdnModel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoCdnModel = new TableInfo("CdnModel", _columnsCdnModel, _foreignKeysCdnModel, _indicesCdnModel);
                final TableInfo _existingCdnModel = TableInfo.read(db, "CdnModel");
                if (!_infoCdnModel.equals(_existingCdnModel)) {
                    return new RoomOpenHelper.ValidationResult(false, "CdnModel(com.dorvobex.iptv.player.models.CdnModel).\n"
                            + " Expected:\n" + _infoCdnModel + "\n"
                            + " Found:\n" + _existingCdnModel);
                }
                // Every table matched. Tables in the file that are not named above are not
                // inspected, so an extra table does not fail validation.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "faf3d646e3df8bd3014247dbee1e6ab1", "cffae63dc588202d405dbdd08fa3a470");
        // The two strings closing the RoomOpenHelper call above are the identity hash and a legacy
        // hash; on open, a file whose stored identity equals either one is accepted. This
        // configuration gives the framework helper the file name from the builder and
        // _openCallback, so every create, upgrade and open runs through the delegate.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
                .name(config.name)
                .callback(_openCallback)
                .build();
        // config.sqliteOpenHelperFactory is the factory set on the builder; the helper it makes
        // opens the file lazily, on the first request for a readable or writable database, which
        // is when the callbacks above run.
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Change notices cover exactly these eleven tables, the same names as createAllTables; a table
     * left out here would never wake observers of queries that read it. The empty maps say there
     * are no shadow tables and no views.
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ConnectionInfoModel", "XstreamUserInfoModel", "LiveChannelModel", "EPGModel", "VodModel", "SeriesModel", "HistoryModel", "RecentSearchModel", "RecordingScheduleModel", "ExternalPlayerModel", "CdnModel");
    }

    /**
     * Empties every entity table while keeping the schema and room_master_table, then shrinks the
     * file.
     */
    @Override
    public void clearAllTables() {
        // This throws on the main thread only when main-thread queries were not allowed on the
        // builder; getInstance allows them, so the call also runs there.
        super.assertNotMainThread();
        // Getting the writable database opens the file first if needed, which may run the create
        // or migration callbacks before any row is deleted.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The transaction goes through RoomDatabase rather than the raw connection so Room's
            // invalidation tracking sees it, and observers of the eleven tables hear of the
            // deletes once it ends.
            super.beginTransaction();
            // No table declares a foreign key, so the DELETE order does not matter; all eleven
            // deletes share the one transaction.
            _db.execSQL("DELETE FROM `ConnectionInfoModel`");
            _db.execSQL("DELETE FROM `XstreamUserInfoModel`");
            _db.execSQL("DELETE FROM `LiveChannelModel`");
            _db.execSQL("DELETE FROM `EPGModel`");
            _db.execSQL("DELETE FROM `VodModel`");
            _db.execSQL("DELETE FROM `SeriesModel`");
            _db.execSQL("DELETE FROM `HistoryModel`");
            _db.execSQL("DELETE FROM `RecentSearchModel`");
            _db.execSQL("DELETE FROM `RecordingScheduleModel`");
            _db.execSQL("DELETE FROM `ExternalPlayerModel`");
            _db.execSQL("DELETE FROM `CdnModel`");
            // Marks the transaction to commit; if any DELETE throws first, this line is skipped
            // and endTransaction rolls all of them back, e.g. a failure on the fifth table keeps
            // the rows of the first four.
            super.setTransactionSuccessful();
        } finally {
            // Runs whether the deletes succeeded or not, committing or rolling back the
            // transaction begun above.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite rejects VACUUM inside a transaction, so it is skipped when an outer
            // transaction is still open on this connection, e.g. when clearAllTables is called
            // from inside runInTransaction; the rows are still gone and only the file keeps its
            // size.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Maps each DAO type to the type converter classes its queries use; Room checks at build time
     * that the builder supplied each one. Every list comes from a static method on the same class
     * the matching getter builds, e.g. the FavoritesDao entry comes from ChannelGroupDao, which
     * favoritesDao instantiates.
     */
    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(CdnDao.class, CdnDao.emptyList());
        _typeConvertersMap.put(ConnectionInfoDao.class, ConnectionInfoDao.getRequiredConverters());
        _typeConvertersMap.put(StreamDao.class, EpgDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(StreamListDao.class, LiveChannelDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(WatchlistDao.class, SeriesDaoImpl.emptyList());
        _typeConvertersMap.put(VodSeriesDao.class, VodDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(Daos.XstreamUserInfoDao.class, XstreamUserInfoDaoImpl.emptyList());
        _typeConvertersMap.put(ExternalPlayerDao.class, ExternalPlayerDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(FavoritesDao.class, ChannelGroupDao.getRequiredConverters());
        _typeConvertersMap.put(HistoryDao.class, MediaDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(CombinedListDao.class, FavouriteStreamDao.getEmptyList());
        _typeConvertersMap.put(RecentSearchDao.class, RecentSearchDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(RecordingScheduleDao.class, RecordingScheduleDaoImpl.getRequiredConverters());
        _typeConvertersMap.put(SearchDao.class, ContentSearchDaoImpl.emptyList());
        return _typeConvertersMap;
    }

    /**
     * An empty set means the builder need not supply any AutoMigrationSpec instance.
     */
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    /**
     * No auto-migrations exist, so the only upgrade from an older file is MIGRATION_1_2, added in
     * AppDatabase.getInstance.
     */
    @Override
    public List<Migration> getAutoMigrations(
            final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return new ArrayList<Migration>();
    }

    /**
     * Threads that see null take the lock, and the second null check inside keeps all but the
     * first of them from building another CdnDao. Every getter below follows this same
     * double-checked pattern.
     */
    @Override
    public CdnDao cdnDao() {
        if (_cdnDao != null) {
            return _cdnDao;
        } else {
            // All fourteen getters lock on this same database object, so first calls to two
            // different getters briefly wait on each other.
            synchronized(this) {
                if(_cdnDao == null) {
                    // The DAO receives this database and runs its queries through it, so a DAO
                    // built here stays bound to this instance.
                    _cdnDao = new CdnDao(this);
                }
                // Returning inside the synchronized block hands back the DAO this thread or an
                // earlier one built, never null.
                return _cdnDao;
            }
        }
    }

    /**
     * Builds a ConnectionInfoDao; with cdnDao, the only getter whose concrete class is the
     * declared type itself.
     */
    @Override
    public ConnectionInfoDao connectionInfoDao() {
        if (_connectionInfoDao != null) {
            return _connectionInfoDao;
        } else {
            synchronized(this) {
                if(_connectionInfoDao == null) {
                    _connectionInfoDao = new ConnectionInfoDao(this);
                }
                return _connectionInfoDao;
            }
        }
    }

    /**
     * Stores an EpgDaoImpl; callers see only the StreamDao type declared by AppDatabase.
     */
    @Override
    public StreamDao epgDao() {
        if (_epgDao != null) {
            return _epgDao;
        } else {
            synchronized(this) {
                if(_epgDao == null) {
                    _epgDao = new EpgDaoImpl(this);
                }
                return _epgDao;
            }
        }
    }

    /**
     * Stores a LiveChannelDaoImpl behind the StreamListDao type.
     */
    @Override
    public StreamListDao liveChannelDao() {
        if (_liveChannelDao != null) {
            return _liveChannelDao;
        } else {
            synchronized(this) {
                if(_liveChannelDao == null) {
                    _liveChannelDao = new LiveChannelDaoImpl(this);
                }
                return _liveChannelDao;
            }
        }
    }

    /**
     * Stores a SeriesDaoImpl behind the WatchlistDao type.
     */
    @Override
    public WatchlistDao seriesDao() {
        if (_seriesDao != null) {
            return _seriesDao;
        } else {
            synchronized(this) {
                if(_seriesDao == null) {
                    _seriesDao = new SeriesDaoImpl(this);
                }
                return _seriesDao;
            }
        }
    }

    /**
     * Stores a VodDaoImpl behind the VodSeriesDao type.
     */
    @Override
    public VodSeriesDao vodDao() {
        if (_vodDao != null) {
            return _vodDao;
        } else {
            synchronized(this) {
                if(_vodDao == null) {
                    _vodDao = new VodDaoImpl(this);
                }
                return _vodDao;
            }
        }
    }

    /**
     * Stores an XstreamUserInfoDaoImpl behind Daos.XstreamUserInfoDao, the one declared type taken
     * from Daos rather than app.dao.
     */
    @Override
    public Daos.XstreamUserInfoDao xstreamUserInfoDao() {
        if (_xstreamUserInfoDao != null) {
            return _xstreamUserInfoDao;
        } else {
            synchronized(this) {
                if(_xstreamUserInfoDao == null) {
                    _xstreamUserInfoDao = new XstreamUserInfoDaoImpl(this);
                }
                return _xstreamUserInfoDao;
            }
        }
    }

    /**
     * Stores an ExternalPlayerDaoImpl behind ExternalPlayerDao.
     */
    @Override
    public ExternalPlayerDao externalPlayerDao() {
        if (_externalPlayerDao != null) {
            return _externalPlayerDao;
        } else {
            synchronized(this) {
                if(_externalPlayerDao == null) {
                    _externalPlayerDao = new ExternalPlayerDaoImpl(this);
                }
                return _externalPlayerDao;
            }
        }
    }

    /**
     * Stores a ChannelGroupDao behind the FavoritesDao type.
     */
    @Override
    public FavoritesDao favoritesDao() {
        if (_favoritesDao != null) {
            return _favoritesDao;
        } else {
            synchronized(this) {
                if(_favoritesDao == null) {
                    _favoritesDao = new ChannelGroupDao(this);
                }
                return _favoritesDao;
            }
        }
    }

    /**
     * Stores a MediaDaoImpl behind the HistoryDao type.
     */
    @Override
    public HistoryDao historyDao() {
        if (_historyDao != null) {
            return _historyDao;
        } else {
            synchronized(this) {
                if(_historyDao == null) {
                    _historyDao = new MediaDaoImpl(this);
                }
                return _historyDao;
            }
        }
    }

    /**
     * Stores a FavouriteStreamDao behind the CombinedListDao type.
     */
    @Override
    public CombinedListDao combinedListDao() {
        if (_combinedListDao != null) {
            return _combinedListDao;
        } else {
            synchronized(this) {
                if(_combinedListDao == null) {
                    _combinedListDao = new FavouriteStreamDao(this);
                }
                return _combinedListDao;
            }
        }
    }

    /**
     * Stores a RecentSearchDaoImpl behind RecentSearchDao.
     */
    @Override
    public RecentSearchDao recentSearchDao() {
        if (_recentSearchDao != null) {
            return _recentSearchDao;
        } else {
            synchronized(this) {
                if(_recentSearchDao == null) {
                    _recentSearchDao = new RecentSearchDaoImpl(this);
                }
                return _recentSearchDao;
            }
        }
    }

    /**
     * Stores a RecordingScheduleDaoImpl behind RecordingScheduleDao.
     */
    @Override
    public RecordingScheduleDao recordingScheduleDao() {
        if (_recordingScheduleDao != null) {
            return _recordingScheduleDao;
        } else {
            synchronized(this) {
                if(_recordingScheduleDao == null) {
                    _recordingScheduleDao = new RecordingScheduleDaoImpl(this);
                }
                return _recordingScheduleDao;
            }
        }
    }

    /**
     * Stores a ContentSearchDaoImpl behind SearchDao, with the same locking as the other getters.
     */
    @Override
    public SearchDao searchDao() {
        if (_searchDao != null) {
            return _searchDao;
        } else {
            synchronized(this) {
                if(_searchDao == null) {
                    _searchDao = new ContentSearchDaoImpl(this);
                }
                return _searchDao;
            }
        }
    }
}
