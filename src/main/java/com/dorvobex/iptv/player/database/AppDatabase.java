package com.dorvobex.iptv.player.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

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

import com.dorvobex.iptv.player.models.CdnModel;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.models.EPGModel;
import com.dorvobex.iptv.player.models.ExternalPlayerModel;
import com.dorvobex.iptv.player.models.HistoryModel;
import com.dorvobex.iptv.player.models.LiveChannelModel;
import com.dorvobex.iptv.player.models.RecentSearchModel;
import com.dorvobex.iptv.player.models.RecordingScheduleModel;
import com.dorvobex.iptv.player.models.SeriesModel;
import com.dorvobex.iptv.player.models.VodModel;
import com.dorvobex.iptv.player.models.XstreamUserInfoModel;

/**
 * The app's one Room database: connections, account info, live channels with their programme
 * guide, movies, series, history, recent searches, recording schedules, external players and CDN
 * entries. AppDatabase_Impl holds the schema and builds the DAOs.
 */
@Database(entities = {ConnectionInfoModel.class, XstreamUserInfoModel.class, LiveChannelModel.class, EPGModel.class,
        VodModel.class, SeriesModel.class, HistoryModel.class, RecentSearchModel.class, RecordingScheduleModel.class,
        ExternalPlayerModel.class, CdnModel.class}, version = 2, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public static final String DATABASE_NAME = "iptv_player.db";

    /**
     * The shared instance; null until getInstance first runs.
     */
    public static volatile AppDatabase instance;

    /** Version 2 keeps the stream formats that the portal allows with the account info. */
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            db.execSQL("ALTER TABLE `XstreamUserInfoModel` ADD COLUMN `allowed_output_formats` TEXT");
        }
    };

    /**
     * Opens the database file once per process and hands out the same instance after that. The
     * screens call ContentRepository from the main thread as well, so main-thread queries are
     * allowed.
     */
    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE_NAME)
                            .allowMainThreadQueries()
                            .addMigrations(MIGRATION_1_2)
                            .build();
                }
            }
        }
        return instance;
    }

    public abstract CdnDao cdnDao();

    public abstract ConnectionInfoDao connectionInfoDao();

    public abstract StreamDao epgDao();

    public abstract StreamListDao liveChannelDao();

    public abstract WatchlistDao seriesDao();

    public abstract VodSeriesDao vodDao();

    public abstract Daos.XstreamUserInfoDao xstreamUserInfoDao();

    public abstract ExternalPlayerDao externalPlayerDao();

    public abstract FavoritesDao favoritesDao();

    public abstract HistoryDao historyDao();

    public abstract CombinedListDao combinedListDao();

    public abstract RecentSearchDao recentSearchDao();

    public abstract RecordingScheduleDao recordingScheduleDao();

    public abstract SearchDao searchDao();
}
