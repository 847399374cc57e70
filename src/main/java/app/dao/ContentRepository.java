/*
 * Routes reads and writes for connections, live channels, EPG, movies, series, recordings,
 * history, recent searches, user info and external players through the DAOs of one AppDatabase,
 * reachable through the static instance that initialize sets. The group-list methods first fetch
 * rows from a DAO and then insert synthetic group rows at the front, one per entry of
 * liveGroupNames or groupNames. Each synthetic row carries a count taken from a DAO count, the
 * recent-search table or history. Recently Watched rows appear only when a preference matches a
 * string resource. Recent searches are stored by stream id under a normalized type, then resolved
 * back into content models, deduplicated and capped at RECENT_SEARCH_LIMIT. The copy methods move
 * one category between the live, VOD and series tables by building new models, saving them and
 * then deleting the source category.
 */
package app.dao;

import android.content.Context;
import android.text.TextUtils;

import com.dorvobex.iptv.player.MyApplication;
import com.dorvobex.iptv.player.database.AppDatabase;
import com.dorvobex.iptv.player.models.BaseModel;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.models.ExternalPlayerModel;
import com.dorvobex.iptv.player.models.HistoryModel;
import com.dorvobex.iptv.player.models.LiveChannelModel;
import com.dorvobex.iptv.player.models.LiveChannelWithEpgModel;
import com.dorvobex.iptv.player.models.RecentSearchModel;
import com.dorvobex.iptv.player.models.RecordingScheduleModel;
import com.dorvobex.iptv.player.models.SeriesModel;
import com.dorvobex.iptv.player.models.VodModel;
import com.dorvobex.iptv.player.models.XstreamUserInfoModel;

import java.util.ArrayList;
import java.util.List;

public class ContentRepository {

    /**
     * Stays null until initialize runs, and each later call replaces it with a new repository, so
     * code that reads this field sees the most recent one.
     */
    public static ContentRepository instance;

    /**
     * Caps recent-search counts and results at 50, and also caps the Recently Added counts in the
     * movie and series group lists. The multi-type query in getRecentSearchResults asks for 50 per
     * type, so live plus epg requests 100 rows.
     */
    private static final int RECENT_SEARCH_LIMIT = 50;

    /**
     * Builds a repository from the context and publishes it in instance. It must run before any
     * code reads instance, because nothing else assigns that field.
     */
    public static ContentRepository initialize(Context context) {
        instance = new ContentRepository(context);
        return instance;
    }

    /**
     * Comes from AppDatabase.getInstance for the context passed to the constructor; every
     * non-static method below reaches the data only through this field.
     */
    public AppDatabase database;

    public ContentRepository(Context context) {
        database = AppDatabase.getInstance(context);
    }

    /**
     * Returns the favoritesDao rows for the connection as the DAO gives them.
     */
    public List getAccountList(long connectionId) {
        return database.favoritesDao().getAllFavorites(connectionId);
    }

    public List getVodList(long connectionId) {
        return database.vodDao().getFavorites(connectionId);
    }

    /**
     * Clears the connection table through deleteAll. Content rows keyed by a connection uid are
     * left to the delete methods further down.
     */
    public void clearConnections() {
        database.connectionInfoDao().deleteAll();
    }

    /**
     * Looks up a connection uid by the type and stream_id pair; the value is whatever findUid
     * returns, with no check here.
     */
    public long findConnectionId(String type, String stream_id) {
        return database.connectionInfoDao().findUid(type, stream_id);
    }

    public List getConnections() {
        return database.connectionInfoDao().getAll();
    }

    /**
     * Returns whatever connectionInfoDao reports as active, which may be null if the DAO finds
     * none.
     */
    public ConnectionInfoModel getActiveConnection() {
        return database.connectionInfoDao().getActive();
    }

    public void saveConnection(ConnectionInfoModel connectionInfoModel) {
        database.connectionInfoDao().insert(connectionInfoModel);
    }

    /**
     * Removes the live, VOD, EPG and series rows keyed by the model's uid. This method itself does
     * not delete the connection row, history, recordings or recent searches.
     */
    public void deleteConnection(ConnectionInfoModel connectionInfoModel) {
        database.liveChannelDao().deleteByUid(connectionInfoModel.getUid());
        database.vodDao().deleteAll(connectionInfoModel.getUid());
        database.epgDao().deleteById(connectionInfoModel.getUid());
        database.seriesDao().deleteAll(connectionInfoModel.getUid());
    }

    /**
     * Live and EPG rows are removed as a pair, the same two calls deleteLiveData makes for a bare
     * id.
     */
    public void deleteConnectionLiveAndEpg(ConnectionInfoModel connectionInfoModel) {
        database.liveChannelDao().deleteByUid(connectionInfoModel.getUid());
        database.epgDao().deleteById(connectionInfoModel.getUid());
    }

    public void deleteConnectionVods(ConnectionInfoModel connectionInfoModel) {
        database.vodDao().deleteAll(connectionInfoModel.getUid());
    }

    public void deleteConnectionSeries(ConnectionInfoModel connectionInfoModel) {
        database.seriesDao().deleteAll(connectionInfoModel.getUid());
    }

    public void updateConnection(ConnectionInfoModel model) {
        database.connectionInfoDao().update(model);
    }

    /**
     * Builds the live group list: a DAO list of channels followed, at the front, by one synthetic
     * row per liveGroupNames entry. isHidden picks the filtered query, which also takes
     * isParentControl. profileId is not read.
     */
    public List getLiveGroups(long connectionId, String profileId, boolean isParentControl, boolean isHidden) {

        List liveTVModelList;

        if (isHidden) {
            liveTVModelList = database.liveChannelDao().getFavoritesFiltered(connectionId, isParentControl);
        } else {
            liveTVModelList = database.liveChannelDao().getAllFavorites(connectionId);
        }

        // With isParentControl set, the group rows are inserted even into an empty DAO list.
        // Without it they are added only when the DAO returned rows, so an empty connection yields
        // an empty list.
        if (isParentControl) {
            // Each group row goes in at index i, so the rows keep the array order ahead of the
            // channels: Favorite at 0, Recent Search at 1, Recently Watched at 2. The DAO list
            // must accept add at an index. Recently Watched is last, so skipping it leaves no gap.
            for (int i = 0; i < liveGroupNames.length; i++) {

                LiveChannelModel liveTVModel = new LiveChannelModel();
                // The group name doubles as the category id, which the by-group lookups later
                // compare case-insensitively against the same literals.
                liveTVModel.setCategory_name(liveGroupNames[i]);
                liveTVModel.setCategory_id(liveGroupNames[i]);

                if ("Recent Search".equalsIgnoreCase(liveGroupNames[i])) {
                    // Counts stored searches of type catch_up. countRecentResults ignores both
                    // flags and caps the total at 50.
                    liveTVModel.setChannel_count_per_group(countRecentResults(connectionId, "catch_up", isParentControl, isHidden));
                    liveTVModelList.add(i, liveTVModel);
                } else if ("Favorite".equalsIgnoreCase(liveGroupNames[i])) {
                    // The flag passed to countByFlag is true in this branch and false in the
                    // branch without parental control.
                    long favCount = database.liveChannelDao().countByFlag(connectionId, true);
                    liveTVModel.setChannel_count_per_group((int) favCount);
                    liveTVModelList.add(i, liveTVModel);
                } else if ("Recently Watched".equalsIgnoreCase(liveGroupNames[i])) {
                    // The Recently Watched row is added only when this preference equals the
                    // string resource with the given id, ignoring case; otherwise the group is
                    // left out. settings must not be null, because equalsIgnoreCase is called on
                    // it.
                    String settings = MyApplication.getInstance().getPrefManager().getPrefValue("live_stream_recently_watch");
                    String defaultValue = MyApplication.getAppContext().getString(2131886666);

                    if (settings.equalsIgnoreCase(defaultValue)) {
                        // The count comes from history rows of type catch_up, the same type used
                        // for the recent-search count above.
                        liveTVModel.setChannel_count_per_group(countHistoryItems(connectionId, "catch_up"));
                        liveTVModelList.add(i, liveTVModel);
                    }
                } else {
                    liveTVModelList.add(i, liveTVModel);
                }

            }
        } else {
            // Without parental control, the synthetic rows are added only when the DAO list has at
            // least one channel.
            if (liveTVModelList.size() > 0) {
                for (int i = 0; i < liveGroupNames.length; i++) {

                    LiveChannelModel liveTVModel = new LiveChannelModel();
                    liveTVModel.setCategory_name(liveGroupNames[i]);
                    liveTVModel.setCategory_id(liveGroupNames[i]);

                    if ("Recent Search".equalsIgnoreCase(liveGroupNames[i])) {
                        liveTVModel.setChannel_count_per_group(countRecentResults(connectionId, "catch_up", isParentControl, isHidden));
                        liveTVModelList.add(i, liveTVModel);
                    } else if ("Favorite".equalsIgnoreCase(liveGroupNames[i])) {
                        // Here the favorite count is asked with false, unlike the true used in the
                        // parental branch.
                        long favCount = database.liveChannelDao().countByFlag(connectionId, false);
                        liveTVModel.setChannel_count_per_group((int) favCount);
                        liveTVModelList.add(i, liveTVModel);
                    } else if ("Recently Watched".equalsIgnoreCase(liveGroupNames[i])) {
                        // The same preference gate as the parental branch decides whether Recently
                        // Watched appears at all.
                        String settings = MyApplication.getInstance().getPrefManager().getPrefValue("live_stream_recently_watch");
                        String defaultValue = MyApplication.getAppContext().getString(2131886666);

                        if (settings.equalsIgnoreCase(defaultValue)) {
                            liveTVModel.setChannel_count_per_group(countHistoryItems(connectionId, "catch_up"));
                            liveTVModelList.add(i, liveTVModel);
                        }
                    } else {
                        liveTVModelList.add(i, liveTVModel);
                    }
                }
            }
        }

        return liveTVModelList;
    }

    /**
     * Follows the same shape as getLiveGroups, but it starts from the hidden-channel queries. It
     * counts recent searches under the epg type, uses countByStatus for Favorite, gates Recently
     * Watched with the epg preference and counts live history.
     */
    public List getEpgGroups(long connectionId, String profileId, boolean isParentControl, boolean isHidden) {
        List liveTVModelList;

        if (isHidden) {
            liveTVModelList = database.liveChannelDao().getHiddenFiltered(connectionId, isParentControl);
        } else {
            liveTVModelList = database.liveChannelDao().getHidden(connectionId);
        }

        // With parental control the three group rows are always inserted at indexes 0 to 2, before
        // the channel rows.
        if (isParentControl) {
            for (int i = 0; i < liveGroupNames.length; i++) {

                LiveChannelModel liveTVModel = new LiveChannelModel();
                liveTVModel.setCategory_name(liveGroupNames[i]);
                liveTVModel.setCategory_id(liveGroupNames[i]);

                if ("Recent Search".equalsIgnoreCase(liveGroupNames[i])) {
                    // The epg type expands to both live and epg in streamTypesFor, so the count
                    // sums both stored types before the cap. For example, 30 live plus 25 epg rows
                    // gives 55, which is reported as 50.
                    liveTVModel.setChannel_count_per_group(countRecentResults(connectionId, "epg", isParentControl, isHidden));
                    liveTVModelList.add(i, liveTVModel);
                } else if ("Favorite".equalsIgnoreCase(liveGroupNames[i])) {
                    long favCount = database.liveChannelDao().countByStatus(connectionId, true);
                    liveTVModel.setChannel_count_per_group((int) favCount);
                    liveTVModelList.add(i, liveTVModel);
                } else if ("Recently Watched".equalsIgnoreCase(liveGroupNames[i])) {
                    // A separate preference key gates this list's Recently Watched row, so live
                    // and EPG screens can differ.
                    String settings = MyApplication.getInstance().getPrefManager().getPrefValue("epg_stream_recently_watch");
                    String defaultValue = MyApplication.getAppContext().getString(2131886666);

                    if (settings.equalsIgnoreCase(defaultValue)) {
                        // EPG group counts read history of type live, not epg.
                        liveTVModel.setChannel_count_per_group(countHistoryItems(connectionId, "live"));
                        liveTVModelList.add(i, liveTVModel);
                    }
                } else {
                    liveTVModelList.add(i, liveTVModel);
                }


            }
        } else {
            // Group rows are added only when the hidden-channel query returned something.
            if (liveTVModelList.size() > 0) {
                for (int i = 0; i < liveGroupNames.length; i++) {

                    LiveChannelModel liveTVModel = new LiveChannelModel();
                    liveTVModel.setCategory_name(liveGroupNames[i]);
                    liveTVModel.setCategory_id(liveGroupNames[i]);

                    if ("Recent Search".equalsIgnoreCase(liveGroupNames[i])) {
                        liveTVModel.setChannel_count_per_group(countRecentResults(connectionId, "epg", isParentControl, isHidden));
                        liveTVModelList.add(i, liveTVModel);
                    } else if ("Favorite".equalsIgnoreCase(liveGroupNames[i])) {
                        // isParentControl is false on this path, so countByStatus receives false
                        // here.
                        long favCount = database.liveChannelDao().countByStatus(connectionId, isParentControl);
                        liveTVModel.setChannel_count_per_group((int) favCount);
                        liveTVModelList.add(i, liveTVModel);
                    } else if ("Recently Watched".equalsIgnoreCase(liveGroupNames[i])) {
                        String settings = MyApplication.getInstance().getPrefManager().getPrefValue("epg_stream_recently_watch");
                        String defaultValue = MyApplication.getAppContext().getString(2131886666);

                        if (settings.equalsIgnoreCase(defaultValue)) {
                            liveTVModel.setChannel_count_per_group(countHistoryItems(connectionId, "live"));
                            liveTVModelList.add(i, liveTVModel);
                        }
                    } else {
                        liveTVModelList.add(i, liveTVModel);
                    }

                }
            }
        }

        return liveTVModelList;
    }

    /**
     * Reads the wall clock once in milliseconds and passes it with channelId to the EPG query, so
     * the same channel can return different rows as time passes.
     */
    public List getEpgSchedules(String channelId) {
        long currentTime = System.currentTimeMillis();
        return database.epgDao().getByTypeAndId(channelId, currentTime);
    }

    /**
     * Hands the whole list to insertAll in one call.
     */
    public void saveEpgSchedules(List epgSchedules) {
        database.epgDao().insertAll(epgSchedules);
    }

    /**
     * Finds a recording by connection, channel, label and start time; the DAO may return null when
     * nothing matches.
     */
    public RecordingScheduleModel getRecording(long connectionId, String channelId, String label, long start) {
        return database.recordingScheduleDao().findSchedule(connectionId, channelId, label, start);
    }

    /**
     * A null or empty status string both mean no recording for that stream name.
     */
    public boolean hasRecording(long connectionId, String name) {
        String recording = database.recordingScheduleDao().getStatusByStream(connectionId, name);
        return recording != null && !TextUtils.isEmpty(recording);
    }

    /**
     * Stores the schedule through insertSchedule, with no check against hasScheduledRecording
     * first.
     */
    public void saveRecording(RecordingScheduleModel model) {
        database.recordingScheduleDao().insertSchedule(model);
    }

    /**
     * True only when the DAO returns a non-empty id for the exact connection, channel, label and
     * start combination.
     */
    public boolean hasScheduledRecording(long connectionId, String channelId, String label, long start) {
        String scheduledRecording = database.recordingScheduleDao().getScheduleId(connectionId, channelId, label, start);
        return scheduledRecording != null && !TextUtils.isEmpty(scheduledRecording);
    }

    /**
     * Returns the value of countByStream for the stream name as a long.
     */
    public long findRecordingId(long connectionId, String name) {
        return database.recordingScheduleDao().countByStream(connectionId, name);
    }

    /**
     * Removes the recording schedules keyed by this connection id.
     */
    public void deleteRecordings(long connectionId) {
        database.recordingScheduleDao().deleteById(connectionId);
    }

    public List getRecordings(long connectionId) {
        return database.recordingScheduleDao().getAll(connectionId);
    }

    /**
     * Same VOD delete that deleteConnection and deleteConnectionVods make, but keyed by a bare id.
     */
    public void deleteVods(long id) {
        database.vodDao().deleteAll(id);
    }

    /**
     * Live and EPG deletes together, as in deleteConnectionLiveAndEpg.
     */
    public void deleteLiveData(long id) {
        database.liveChannelDao().deleteByUid(id);
        database.epgDao().deleteById(id);
    }

    public void deleteSeries(long id) {
        database.seriesDao().deleteAll(id);
    }

    /**
     * Calls liveChannelDao.deleteAll, vodDao.clearCache, seriesDao.clearRecent and
     * historyDao.clearHistory for one connection, in that order.
     */
    public void deleteMediaAndHistory(long connectionId) {
        database.liveChannelDao().deleteAll(connectionId);
        database.vodDao().clearCache(connectionId);
        database.seriesDao().clearRecent(connectionId);
        database.historyDao().clearHistory(connectionId);
    }

    /**
     * Runs the VOD, series and live deletes first and then deleteMediaAndHistory. As a result, the
     * live table gets both deleteByUid and deleteAll for the same id, and history is cleared last.
     */
    public void deleteAllConnectionData(long id) {
        deleteVods(id);
        deleteSeries(id);
        deleteLiveData(id);
        deleteMediaAndHistory(id);
    }


    /**
     * Builds the movie group list: a DAO list of VODs, with synthetic rows for groupNames inserted
     * at the front. showFavorites picks the base query. showHidden picks between two ways of
     * building the groups, and the second path adds groups only under parental control with rows
     * present.
     */
    public List getVodWithGroups(long connectionId, boolean isParentControl, boolean showHidden, boolean showFavorites) {

        List vodModels;

        if (showFavorites) {
            vodModels = database.vodDao().getWatchingFiltered(connectionId, showHidden);
        } else {
            vodModels = database.vodDao().getWatching(connectionId);
        }

        if (showHidden) {

            // Skipped groups take no insert position
            int position = 0;
            // Trace with the preference enabled: All goes to 0, Favorites to 1, Recent Search to
            // 2, Recently Added is skipped and Recently Watched goes to 3. The group rows
            // therefore stay contiguous ahead of the movies, even though the list from the DAO may
            // be empty.
            for (int i = 0; i < groupNames.length; i++) {
                VodModel vodModel = new VodModel();
                vodModel.setCategory_name(groupNames[i]);
                vodModel.setCategory_id(groupNames[i]);

                if ("All".equalsIgnoreCase(groupNames[i])) {
                    // showHidden is always true on this path, so countHidden is asked with true.
                    long allCount = database.vodDao().countHidden(connectionId, showHidden);
                    vodModel.setChannel_count_per_group((int) allCount);
                    vodModels.add(position++, vodModel);
                } else if ("Recent Search".equalsIgnoreCase(groupNames[i])) {
                    // showHidden and showFavorites fill countRecentResults' two flag parameters,
                    // which that method does not read, so the count depends only on the connection
                    // and the movie type.
                    int recentListCount = countRecentResults(connectionId, "movie", showHidden, showFavorites);
                    vodModel.setChannel_count_per_group(recentListCount);
                    vodModels.add(position++, vodModel);
                } else if ("Favorites".equalsIgnoreCase(groupNames[i])) {
                    // Favorites in this path counts with true; the other path counts with false.
                    long favCount = database.vodDao().countFiltered(connectionId, true);
                    vodModel.setChannel_count_per_group((int) favCount);
                    vodModels.add(position++, vodModel);
                } else if ("Recently Watched".equalsIgnoreCase(groupNames[i])) {
                    String settings = MyApplication.getInstance().getPrefManager().getPrefValue("movies_stream_recently_watch");
                    String defaultValue = MyApplication.getAppContext().getString(2131886666);

                    if (settings.equalsIgnoreCase(defaultValue)) {
                        // The count is the size of the fetched history list with hidden set to
                        // true, so the whole list is loaded just to count it.
                        vodModel.setChannel_count_per_group(getHistoryItems(connectionId, "movie", true).size());
                        vodModels.add(position++, vodModel);
                    }
                } else if ("Recently Added".equalsIgnoreCase(groupNames[i])) {
                    // Recently Added is not listed here
                } else {
                    vodModels.add(position++, vodModel);
                }
            }

        } else {

            // Without showHidden, groups are built only when parental control is on and the base
            // query returned rows; otherwise the plain list is returned.
            if (isParentControl && vodModels.size() > 0) {

                // This path inserts each row at index i and includes Recently Added. Recently
                // Watched is the last name, so when its preference is off, the first four groups
                // still sit at 0 to 3.
                for (int i = 0; i < groupNames.length; i++) {
                    VodModel vodModel = new VodModel();
                    vodModel.setCategory_name(groupNames[i]);
                    vodModel.setCategory_id(groupNames[i]);

                    if ("All".equalsIgnoreCase(groupNames[i])) {
                        // All counts hidden-filtered rows when showFavorites picked the filtered
                        // base list, and counts every VOD of the connection otherwise.
                        if (showFavorites) {
                            long allCount = database.vodDao().countHidden(connectionId, showHidden);
                            vodModel.setChannel_count_per_group((int) allCount);
                        } else {
                            long allCount = database.vodDao().countAll(connectionId);
                            vodModel.setChannel_count_per_group((int) allCount);
                        }
                        vodModels.add(i, vodModel);
                    } else if ("Recent Search".equalsIgnoreCase(groupNames[i])) {
                        int recentListCount = countRecentResults(connectionId, "movie", showHidden, showFavorites);
                        vodModel.setChannel_count_per_group(recentListCount);
                        vodModels.add(i, vodModel);
                    } else if ("Favorites".equalsIgnoreCase(groupNames[i])) {
                        long favCount = database.vodDao().countFiltered(connectionId, false);
                        vodModel.setChannel_count_per_group((int) favCount);
                        vodModels.add(i, vodModel);
                    } else if ("Recently Added".equalsIgnoreCase(groupNames[i])) {
                        // Recently Added shows the total VOD count capped at 50. For example, 120
                        // movies shows 50 and 7 movies shows 7.
                        long recentlyAddedCount = database.vodDao().countAll(connectionId);
                        if (recentlyAddedCount > RECENT_SEARCH_LIMIT) {
                            recentlyAddedCount = RECENT_SEARCH_LIMIT;
                        }
                        vodModel.setChannel_count_per_group((int) recentlyAddedCount);
                        vodModels.add(i, vodModel);
                    } else if ("Recently Watched".equalsIgnoreCase(groupNames[i])) {
                        String settings = MyApplication.getInstance().getPrefManager().getPrefValue("movies_stream_recently_watch");
                        String defaultValue = MyApplication.getAppContext().getString(2131886666);

                        if (settings.equalsIgnoreCase(defaultValue)) {
                            // History is fetched with hidden set to false here and counted by list
                            // size.
                            vodModel.setChannel_count_per_group(getHistoryItems(connectionId, "movie", false).size());
                            vodModels.add(i, vodModel);
                        }
                    } else {
                        vodModels.add(i, vodModel);
                    }
                }

            }

        }

        return vodModels;
    }

    /**
     * toSearchPattern trims the name and wraps it in % marks, so a null or empty name becomes the
     * lone pattern %. showHidden picks the filtered query, which also takes isParentControl.
     */
    public List searchVods(long connectionId, String name, boolean isParentControl, boolean showHidden) {
        if (showHidden) {
            return database.vodDao().getByGroupFiltered(connectionId, toSearchPattern(name), isParentControl);
        }
        return database.vodDao().getByGroup(connectionId, toSearchPattern(name));
    }

    /**
     * Routes a selected movie group to its query. profileId must be non-null, because
     * equalsIgnoreCase is called on it. All and Recently Added go straight to the DAO, and three
     * synthetic names go to getVodByGroup. Any other value, including the singular Favorite, is
     * treated as a category name for getByName.
     */
    public List getVodByCategory(long connectionId, String profileId, boolean isParentControl, boolean showHidden) {
        List channelsList;
        if (profileId.equalsIgnoreCase("All")) {

            if (showHidden) {
                channelsList = database.vodDao().getPinnedFiltered(connectionId, isParentControl);
            } else {
                channelsList = database.vodDao().getRecent(connectionId);
            }

        } else if (profileId.equalsIgnoreCase("Recently Added")) {
            channelsList = database.vodDao().getPinned(connectionId);
        } else if ("Recent Search".equalsIgnoreCase(profileId)
                || "Favorites".equalsIgnoreCase(profileId)
                || "Recently Watched".equalsIgnoreCase(profileId)) {
            channelsList = getVodByGroup(connectionId, profileId, isParentControl, showHidden);
        } else {
            channelsList = database.vodDao().getByName(connectionId, profileId);
        }

        return channelsList;
    }

    /**
     * Maps a group name to a VOD list; group must be non-null. The names are compared ignoring
     * case, so a group called all is treated as All.
     */
    public List getVodByGroup(long connectionId, String group, boolean isParentControl, boolean showHidden) {
        List channelsList;
        if (group.equalsIgnoreCase("All")) {
            if (showHidden) {
                channelsList = database.vodDao().getFiltered(connectionId, isParentControl);
            } else {
                channelsList = database.vodDao().getAll(connectionId);
            }
        } else if (group.equalsIgnoreCase("Favorites")) {
            channelsList = database.vodDao().getFavoritesFiltered(connectionId, isParentControl);
        } else if (group.equalsIgnoreCase("Recently Added")) {
            channelsList = database.vodDao().getPinned(connectionId);
        } else if (group.equalsIgnoreCase("Recently Watched")) {
            // isParentControl is passed as the hidden argument of getHistoryItems. Every item is
            // cast to VodModel, so the movie history query must return VodModel rows or the cast
            // throws.
            List tempList = getHistoryItems(connectionId, "movie", isParentControl);

            channelsList = new ArrayList<>();
            for (int j = 0; j < tempList.size(); j++) {
                channelsList.add((VodModel) tempList.get(j));
            }

        } else if (group.equalsIgnoreCase("Recent Search")) {
            // Recent searches for movies are filtered to VodModel instances only, so any other
            // model the history DAO returns is dropped.
            List<BaseModel> tempList = getRecentSearchResults(connectionId, "movie", isParentControl, showHidden);
            channelsList = new ArrayList<>();
            for (int i = 0; i < tempList.size(); i++) {
                BaseModel baseModel = (BaseModel) tempList.get(i);
                if (baseModel instanceof VodModel) {
                    channelsList.add((VodModel) baseModel);
                }
            }
        } else {
            // Any name not matched above is passed as the stream argument of getByStream.
            channelsList = database.vodDao().getByStream(connectionId, group);
        }
        return channelsList;
    }

    /**
     * Pages through a movie group with limit and offset. It returns null for a null group and for
     * the four synthetic groups Favorites, Recently Watched, Recently Added and Recent Search, so
     * callers must handle null. For All, isHidden and isSorted choose one of four queries. Any
     * other name pages by name, with the filtered query used when isHidden is false.
     */
    public List getPagedVods(long connectionId, String group, boolean isParentControl, boolean isSorted, boolean isHidden, int limit, int offset) {
        if (group != null && !group.equalsIgnoreCase("Favorites") && !group.equalsIgnoreCase("Recently Watched")
                && !group.equalsIgnoreCase("Recently Added")
                && !group.equalsIgnoreCase("Recent Search")) {
            if (group.equalsIgnoreCase("All")) {
                if (isHidden) {
                    if (isSorted)
                        return database.vodDao().getPage(connectionId, isParentControl, limit, offset);
                    else return database.vodDao().getRange(connectionId, limit, offset);
                } else {
                    if (isSorted)
                        return database.vodDao().getPageFiltered(connectionId, isParentControl, limit, offset);
                    else return database.vodDao().getRangeFiltered(connectionId, limit, offset);
                }
            } else {
                if (isHidden)
                    return database.vodDao().getPageByName(connectionId, group, limit, offset);
                else return database.vodDao().getPageByNameFiltered(connectionId, group, limit, offset);
            }
        }
        return null;
    }

    /**
     * Passes the list to insertBatch; the copy methods below also save through here.
     */
    public void saveVods(List vodModels) {
        database.vodDao().insertBatch(vodModels);
    }

    /**
     * Updates the favorite flag of one VOD identified by connection id and stream id.
     */
    public void setVodFavorite(long id, String streamId, boolean isFavorite) {
        database.vodDao().updateFavorite(id, streamId, isFavorite);
    }

    /**
     * Stores a watch time value for one VOD; the unit is whatever callers and the DAO agree on.
     */
    public void setVodTime(long id, String streamId, long value) {
        database.vodDao().updateWatchTime(id, streamId, value);
    }

    /**
     * Hands the list and profileId to replaceAll in one call.
     */
    public void updateVodOrder(List vodModels, long profileId) {
        database.vodDao().replaceAll(vodModels, profileId);
    }

    public void setVodHidden(long id, String streamId, boolean isHidden) {
        database.vodDao().updateHidden(id, streamId, isHidden);
    }

    /**
     * Total VOD rows for the connection, the same count used for the All and Recently Added
     * groups.
     */
    public long countVods(long connectionId) {
        return database.vodDao().countAll(connectionId);
    }

    /**
     * Builds the series group list in the same way as getVodWithGroups, but against seriesDao.
     * Recently Watched here passes showHidden as the history hidden flag on both paths.
     */
    public List getSeriesWithGroups(long connectionId, boolean isParentControl, boolean showHidden, boolean showFavorites) {

        List seriesModels;

        if (showFavorites) {
            seriesModels = database.seriesDao().getRecentFiltered(connectionId, showHidden);
        } else {
            seriesModels = database.seriesDao().getRecent(connectionId);
        }

        if (showHidden) {
            // Skipped groups take no insert position
            int position = 0;
            for (int i = 0; i < groupNames.length; i++) {
                SeriesModel seriesModel = new SeriesModel();
                seriesModel.setCategory_name(groupNames[i]);
                seriesModel.setCategory_id(groupNames[i]);

                if ("All".equalsIgnoreCase(groupNames[i])) {
                    // countActive is asked with showHidden, which is always true on this path.
                    long allCount = database.seriesDao().countActive(connectionId, showHidden);
                    seriesModel.setChannel_count_per_group((int) allCount);
                    seriesModels.add(position++, seriesModel);
                } else if ("Recent Search".equalsIgnoreCase(groupNames[i])) {
                    // As with movies, the two flags do not change the recent-search count, which
                    // depends only on the connection and the series type.
                    int recentListCount = countRecentResults(connectionId, "series", showHidden, showFavorites);
                    seriesModel.setChannel_count_per_group(recentListCount);
                    seriesModels.add(position++, seriesModel);
                } else if ("Favorites".equalsIgnoreCase(groupNames[i])) {
                    long favCount = database.seriesDao().countFiltered(connectionId, true);
                    seriesModel.setChannel_count_per_group((int) favCount);
                    seriesModels.add(position++, seriesModel);
                } else if ("Recently Added".equalsIgnoreCase(groupNames[i])) {
                    // Recently Added is not listed here
                } else if ("Recently Watched".equalsIgnoreCase(groupNames[i])) {
                    String settings = MyApplication.getInstance().getPrefManager().getPrefValue("series_stream_recently_watch");
                    String defaultValue = MyApplication.getAppContext().getString(2131886666);

                    if (settings.equalsIgnoreCase(defaultValue)) {
                        // The whole series history list is loaded and only its size is used.
                        seriesModel.setChannel_count_per_group(getHistoryItems(connectionId, "series", showHidden).size());
                        seriesModels.add(position++, seriesModel);
                    }
                } else {
                    seriesModels.add(position++, seriesModel);
                }
            }

        } else {

            // Group rows are added only when parental control is on and the base series list is
            // non-empty.
            if (isParentControl && seriesModels.size() > 0) {

                for (int i = 0; i < groupNames.length; i++) {
                    SeriesModel seriesModel = new SeriesModel();
                    seriesModel.setCategory_name(groupNames[i]);
                    seriesModel.setCategory_id(groupNames[i]);

                    if ("All".equalsIgnoreCase(groupNames[i])) {
                        if (showFavorites) {
                            long allCount = database.seriesDao().countActive(connectionId, showHidden);
                            seriesModel.setChannel_count_per_group((int) allCount);
                        } else {
                            long allCount = database.seriesDao().countAll(connectionId);
                            seriesModel.setChannel_count_per_group((int) allCount);
                        }

                        // Inserting at i keeps groupNames order; All always lands at index 0.
                        seriesModels.add(i, seriesModel);
                    } else if ("Recent Search".equalsIgnoreCase(groupNames[i])) {
                        int recentListCount = countRecentResults(connectionId, "series", showHidden, showFavorites);
                        seriesModel.setChannel_count_per_group(recentListCount);
                        seriesModels.add(i, seriesModel);
                    } else if ("Favorites".equalsIgnoreCase(groupNames[i])) {
                        long favCount = database.seriesDao().countFiltered(connectionId, false);
                        seriesModel.setChannel_count_per_group((int) favCount);
                        seriesModels.add(i, seriesModel);
                    } else if ("Recently Added".equalsIgnoreCase(groupNames[i])) {
                        // Recently Added shows the total series count capped at 50, for example
                        // 300 series shows 50.
                        long recentlyAddedCount = database.seriesDao().countAll(connectionId);
                        if (recentlyAddedCount > RECENT_SEARCH_LIMIT) {
                            recentlyAddedCount = RECENT_SEARCH_LIMIT;
                        }
                        seriesModel.setChannel_count_per_group((int) recentlyAddedCount);
                        seriesModels.add(i, seriesModel);
                    } else if ("Recently Watched".equalsIgnoreCase(groupNames[i])) {
                        String settings = MyApplication.getInstance().getPrefManager().getPrefValue("series_stream_recently_watch");
                        String defaultValue = MyApplication.getAppContext().getString(2131886666);

                        if (settings.equalsIgnoreCase(defaultValue)) {
                            // showHidden is false on this path, so history is read with hidden set
                            // to false.
                            seriesModel.setChannel_count_per_group(getHistoryItems(connectionId, "series", showHidden).size());
                            seriesModels.add(i, seriesModel);
                        }
                    } else {
                        seriesModels.add(i, seriesModel);
                    }
                }
            }
        }

        return seriesModels;
    }

    /**
     * Routes a selected series group to its query, in the same way as getVodByCategory. profileId
     * must be non-null. Unknown names are passed to getByGroup as a category.
     */
    public List getSeriesByCategory(long connectionId, String profileId, boolean isParentControl, boolean showHidden) {

        List SeriesModels;
        if (profileId.equalsIgnoreCase("All")) {
            if (showHidden) {
                SeriesModels = database.seriesDao().getVod(connectionId, isParentControl);
            } else {
                SeriesModels = database.seriesDao().getAllFavorites(connectionId);
            }
        } else if (profileId.equalsIgnoreCase("Recently Added")) {
            SeriesModels = database.seriesDao().getHidden(connectionId);
        } else if ("Recent Search".equalsIgnoreCase(profileId)
                || "Favorites".equalsIgnoreCase(profileId)
                || "Recently Watched".equalsIgnoreCase(profileId)) {
            SeriesModels = getSeriesByGroup(connectionId, profileId, isParentControl, showHidden);
        } else {
            SeriesModels = database.seriesDao().getByGroup(connectionId, profileId);
        }

        return SeriesModels;
    }

    /**
     * Uses the same wildcard pattern as searchVods, so an empty name becomes %.
     */
    public List searchSeries(long connectionId, String name, boolean isParentControl, boolean showHidden) {
        if (showHidden) {
            return database.seriesDao().getByStreamIdFiltered(connectionId, toSearchPattern(name), isParentControl);
        }
        return database.seriesDao().getByStreamId(connectionId, toSearchPattern(name));
    }

    /**
     * Recent Search is checked first here, and the other names follow the VOD mapping. Every
     * Recently Watched item is cast to SeriesModel, so the series history query must return
     * SeriesModel rows.
     */
    public List getSeriesByGroup(long connectionId, String group, boolean isParentControl, boolean showHidden) {
        List SeriesModels;
        if (group.equalsIgnoreCase("Recent Search")) {
            // Only SeriesModel instances survive from the recent-search results.
            List<BaseModel> tempList = getRecentSearchResults(connectionId, "series", isParentControl, showHidden);
            SeriesModels = new ArrayList<>();
            for (int i = 0; i < tempList.size(); i++) {
                BaseModel baseModel = (BaseModel) tempList.get(i);
                if (baseModel instanceof SeriesModel) {
                    SeriesModels.add((SeriesModel) baseModel);
                }
            }
        } else if (group.equalsIgnoreCase("All")) {
            if (showHidden) {
                SeriesModels = database.seriesDao().getLive(connectionId, isParentControl);
            } else {
                SeriesModels = database.seriesDao().getAll(connectionId);
            }
        } else if (group.equalsIgnoreCase("Favorites")) {
            SeriesModels = database.seriesDao().getSeriesFiltered(connectionId, isParentControl);
        } else if (group.equalsIgnoreCase("Recently Added")) {
            SeriesModels = database.seriesDao().getHidden(connectionId);
        } else if (group.equalsIgnoreCase("Recently Watched")) {
            // isParentControl is passed as the hidden argument when fetching series history.
            List tempList = getHistoryItems(connectionId, "series", isParentControl);

            SeriesModels = new ArrayList<>();
            for (int j = 0; j < tempList.size(); j++) {
                SeriesModels.add((SeriesModel) tempList.get(j));
            }
        } else {
            // Any other group name is looked up through getByName.
            SeriesModels = database.seriesDao().getByName(connectionId, group);
        }
        return SeriesModels;
    }

    /**
     * Saves through insertAll; copyLiveToSeries and copyVodToSeries call this too.
     */
    public void saveSeries(List seriesModels) {
        database.seriesDao().insertAll(seriesModels);
    }

    /**
     * Passes the list and profileId to replaceItems in one call.
     */
    public void updateSeriesOrder(List seriesModels, long profileId) {
        database.seriesDao().replaceItems(seriesModels, profileId);
    }

    public void setSeriesFavorite(long id, String streamId, boolean isFavorite) {
        database.seriesDao().updateHidden(id, streamId, isFavorite);
    }

    public void setSeriesHidden(long id, String streamId, boolean isHidden) {
        database.seriesDao().updateFavorite(id, streamId, isHidden);
    }

    /**
     * Total series rows for the connection, also used for the All and Recently Added counts.
     */
    public long countSeries(long connectionId) {
        return database.seriesDao().countAll(connectionId);
    }

    /**
     * deleteAll takes no connection id and runs before the insert, so the new user row is written
     * after the table has been cleared.
     */
    public void replaceUserInfo(XstreamUserInfoModel user) {
        database.xstreamUserInfoDao().deleteAll();
        database.xstreamUserInfoDao().insertAll(user);
    }

    /**
     * Returns the user info stored for the connection; the DAO may return null when none is
     * stored.
     */
    public XstreamUserInfoModel getUserInfo(long connectionId) {
        return database.xstreamUserInfoDao().getByConnectionId(connectionId);
    }

    /**
     * Returns getAllCombined for the connection as the DAO gives it.
     */
    public List getSettings(long connectionId) {
        return database.combinedListDao().getAllCombined(connectionId);
    }

    /**
     * Stores value as the connection's last-update field.
     */
    public void setConnectionLastUpdate(long id, long value) {
        database.connectionInfoDao().setLastUpdate(id, value);
    }

    /**
     * Stores value as the connection's expiry field.
     */
    public void setConnectionExpiry(long id, long value) {
        database.connectionInfoDao().setExpireDate(id, value);
    }

    /**
     * Stores value as the connection's online field, as a long.
     */
    public void setConnectionStatus(long id, long value) {
        database.connectionInfoDao().setOnline(id, value);
    }

    /**
     * Builds the live channel list for one group key. profileId is passed to the DAO as the lookup
     * value, and isHidden picks the search query that also takes isParentControl. Group rows are
     * always added under parental control. Otherwise they are added only when showRecentGroups is
     * set and channels were found.
     */
    public List getLiveChannelsWithGroups(long connectionId, boolean showRecentGroups, String
            profileId, boolean isParentControl, boolean isHidden) {

        List liveTVModelList;

        if (isHidden) {
            liveTVModelList = database.liveChannelDao().searchByName(connectionId, profileId, isParentControl);
        } else {
            liveTVModelList = database.liveChannelDao().getByName(connectionId, profileId);
        }

        if (isParentControl) {
            for (int i = 0; i < liveGroupNames.length; i++) {

                LiveChannelModel liveTVModel = new LiveChannelModel();
                liveTVModel.setCategory_name(liveGroupNames[i]);
                liveTVModel.setCategory_id(liveGroupNames[i]);

                if ("Recent Search".equalsIgnoreCase(liveGroupNames[i])) {
                    // The live type expands to live and epg, so stored searches of both types are
                    // summed, then capped at 50.
                    liveTVModel.setChannel_count_per_group(countRecentResults(connectionId
                            , "live", isParentControl, isHidden));
                    liveTVModelList.add(i, liveTVModel);
                } else if ("Favorite".equalsIgnoreCase(liveGroupNames[i])) {
                    long favCount = database.liveChannelDao().countByStatus(connectionId, true);
                    liveTVModel.setChannel_count_per_group((int) favCount);
                    liveTVModelList.add(i, liveTVModel);
                } else if ("Recently Watched".equalsIgnoreCase(liveGroupNames[i])) {
                    String settings = MyApplication.getInstance().getPrefManager().getPrefValue("live_stream_recently_watch");
                    String defaultValue = MyApplication.getAppContext().getString(2131886666);

                    if (settings.equalsIgnoreCase(defaultValue)) {
                        // The Recently Watched count reads historyDao.countByType with type live
                        // directly, without going through countHistoryItems.
                        liveTVModel.setChannel_count_per_group(database.historyDao().countByType(connectionId, "live"));
                        liveTVModelList.add(i, liveTVModel);
                    }
                } else {
                    liveTVModelList.add(i, liveTVModel);
                }
            }

        } else {
            // With showRecentGroups false, the list comes back with channels only and no synthetic
            // rows.
            if (showRecentGroups && liveTVModelList.size() > 0) {
                for (int i = 0; i < liveGroupNames.length; i++) {

                    LiveChannelModel liveTVModel = new LiveChannelModel();
                    liveTVModel.setCategory_name(liveGroupNames[i]);
                    liveTVModel.setCategory_id(liveGroupNames[i]);

                    if ("Recent Search".equalsIgnoreCase(liveGroupNames[i])) {
                        liveTVModel.setChannel_count_per_group(countRecentResults(connectionId
                                , "live", isParentControl, isHidden));
                        liveTVModelList.add(i, liveTVModel);
                    } else if ("Favorite".equalsIgnoreCase(liveGroupNames[i])) {
                        // Favorite is counted with false here and with true under parental
                        // control.
                        long favCount = database.liveChannelDao().countByStatus(connectionId, false);
                        liveTVModel.setChannel_count_per_group((int) favCount);
                        liveTVModelList.add(i, liveTVModel);
                    } else if ("Recently Watched".equalsIgnoreCase(liveGroupNames[i])) {
                        String settings = MyApplication.getInstance().getPrefManager().getPrefValue("live_stream_recently_watch");
                        String defaultValue = MyApplication.getAppContext().getString(2131886666);

                        if (settings.equalsIgnoreCase(defaultValue)) {
                            liveTVModel.setChannel_count_per_group(database.historyDao().countByType(connectionId, "live"));
                            liveTVModelList.add(i, liveTVModel);
                        }
                    } else {
                        liveTVModelList.add(i, liveTVModel);
                    }
                }

            }
        }

        return liveTVModelList;
    }

    /**
     * Maps a live group name to channels; group must be non-null. Recent Search uses the catch_up
     * type, so only channels whose tv_archive is 1 or true are kept. Favorite uses getPinned, and
     * Recently Watched has no case of its own, so it reaches getByCategory as a category name.
     */
    public List getLiveChannelsByGroup(long connectionId, String group, boolean isParentControl, boolean isHidden) {
        List channelsList;
        if (group.equalsIgnoreCase("All")) {
            if (isHidden) {
                channelsList = database.liveChannelDao().getLiveFiltered(connectionId, isParentControl);
            } else {
                channelsList = database.liveChannelDao().getAllLive(connectionId);
            }

        } else if (group.equalsIgnoreCase("Recent Search")) {
            List<BaseModel> tempList = getRecentSearchResults(connectionId, "catch_up", isParentControl, isHidden);
            channelsList = new ArrayList<>();
            for (int i = 0; i < tempList.size(); i++) {
                BaseModel baseModel = (BaseModel) tempList.get(i);
                // Only LiveChannelWithEpgModel results are kept; resolved items of other types are
                // dropped.
                if (baseModel instanceof LiveChannelWithEpgModel) {
                    channelsList.add((LiveChannelWithEpgModel) baseModel);
                }
            }
        } else if (group.equalsIgnoreCase("Favorite")) {
            channelsList = database.liveChannelDao().getPinned(connectionId);
        } else {
            channelsList = database.liveChannelDao().getByCategory(connectionId, group);
        }

        return channelsList;
    }

    /**
     * Returns the history rows of one type for the connection.
     */
    public List getHistoryByType(long connectionId, String type) {
        return database.historyDao().getByType(connectionId, type);
    }

    /**
     * Updates the resume time of one history entry, identified by connection id and stream id.
     */
    public void setHistoryTime(long id, String streamId, long value) {
        database.historyDao().updateResumeTime(id, streamId, value);
    }

    /**
     * Sums the stored search counts for each type from streamTypesFor, then caps the total at 50.
     * An empty contentType gives 0, and both boolean flags are unused. It counts stored rows
     * without resolving them, so it can differ from the size of getRecentSearchResults; for
     * catch_up, it includes channels without archive.
     */
    public int countRecentResults(long connectionId, String contentType, boolean
            isParentControl, boolean showHidden) {
        int total = 0;
        for (String type : streamTypesFor(contentType)) {
            total += database.recentSearchDao().countByType(connectionId, type);
        }
        return Math.min(total, RECENT_SEARCH_LIMIT);
    }

    /**
     * Turns stored recent searches into content models for one content type. It reads the newest
     * rows from the DAO, skips blank and repeated stream ids, and resolves each id through the
     * history DAO. It stops at 50 results.
     */
    public List getRecentSearchResults(long connectionId, String contentType, boolean
            parentalLock, boolean showHidden) {
        List<BaseModel> results = new ArrayList<>();
        List<String> streamTypes = streamTypesFor(contentType);
        // An empty type list comes only from a null or empty contentType, and gives an empty
        // result without a query.
        if (streamTypes.isEmpty()) {
            return results;
        }

        List searches;
        // One type reads up to 50 rows. Two types, which only happens for live or epg, read up to
        // 2 times 50, that is 100, so duplicates across types still leave room for 50 distinct
        // channels.
        if (streamTypes.size() == 1) {
            searches = database.recentSearchDao().getRecent(connectionId, streamTypes.get(0), RECENT_SEARCH_LIMIT);
        } else {
            searches = database.recentSearchDao().getRecentFiltered(connectionId, streamTypes, streamTypes.size() * RECENT_SEARCH_LIMIT);
        }
        // A null list from the DAO is treated as no searches.
        if (searches == null) {
            return results;
        }

        // Dedupe by stream_id and look each one up in the content tables
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < searches.size(); i++) {
            RecentSearchModel search = (RecentSearchModel) searches.get(i);
            // Null rows and rows without a stream id are skipped before any lookup.
            if (search == null || TextUtils.isEmpty(search.getStream_id())) {
                continue;
            }

            String streamId = search.getStream_id();
            // seen holds only stream ids that resolved, so an id that failed to resolve is looked
            // up again if it appears again later. seen is a list, so contains is linear, but it
            // never holds more than 50 entries.
            if (seen.contains(streamId)) {
                continue;
            }

            BaseModel resolved = null;
            if ("live".equals(contentType)
                    || "epg".equals(contentType)
                    || "catch_up".equals(contentType)) {
                // showHidden picks the detailed lookup, which also takes parentalLock. Otherwise
                // the plain lookup by connection and stream id is used.
                LiveChannelWithEpgModel channel = showHidden
                        ? database.historyDao().getLiveChannelDetails(connectionId, streamId, parentalLock)
                        : database.historyDao().getLiveChannel(connectionId, streamId);
                // A channel is kept only if its inner live model exists. For catch_up it must also
                // have archive enabled according to isCatchUpAvailable.
                if (channel != null && channel.getLiveTVModel() != null
                        && (!"catch_up".equals(contentType)
                        || isCatchUpAvailable(channel.getLiveTVModel()))) {
                    resolved = channel;
                }
            } else if ("movie".equals(contentType)) {
                // Movie ids resolve through the history DAO's VOD lookups, and a null result is
                // simply not added.
                resolved = showHidden
                        ? database.historyDao().getVodDetails(connectionId, streamId, parentalLock)
                        : database.historyDao().getVod(connectionId, streamId);
            } else if ("series".equals(contentType)) {
                resolved = showHidden
                        ? database.historyDao().getSeriesDetails(connectionId, streamId, parentalLock)
                        : database.historyDao().getSeries(connectionId, streamId);
            }

            // Only resolved items are recorded as seen, which also prevents the same content from
            // appearing twice.
            if (resolved != null) {
                seen.add(streamId);
                results.add(resolved);
            }
            // Stops once 50 items have resolved. For example, 100 rows holding 60 distinct
            // resolvable ids return the first 50 in query order.
            if (results.size() >= RECENT_SEARCH_LIMIT) {
                break;
            }
        }
        return results;
    }

    /**
     * Stores one recent search. A null model or an empty type is ignored. The stream id comes from
     * the inner live model, from a VOD's stream_id or from a series' series_id. Any other
     * BaseModel, or a missing id, stores nothing. The DAO receives the limit of 50.
     */
    public void addRecentSearch(long connectionId, String contentType, BaseModel model) {
        if (model == null || TextUtils.isEmpty(contentType)) {
            return;
        }

        String streamId = null;
        if (model instanceof LiveChannelWithEpgModel) {
            LiveChannelWithEpgModel live = (LiveChannelWithEpgModel) model;
            if (live.getLiveTVModel() != null) {
                streamId = live.getLiveTVModel().getStream_id();
            }
        } else if (model instanceof VodModel) {
            streamId = ((VodModel) model).getStream_id();
        } else if (model instanceof SeriesModel) {
            streamId = ((SeriesModel) model).getSeries_id();
        }

        if (TextUtils.isEmpty(streamId)) {
            return;
        }

        RecentSearchModel recentSearchModel = new RecentSearchModel();
        recentSearchModel.setConnection_id(connectionId);
        recentSearchModel.setStream_id(streamId);
        // live and epg are stored under the live type
        recentSearchModel.setStream_type(normalizeStreamType(contentType));
        database.recentSearchDao().addRecentSearch(connectionId, recentSearchModel, RECENT_SEARCH_LIMIT);
    }

    // live and epg searches are read together
    public final List<String> streamTypesFor(String contentType) {
        // A null or empty type returns an empty list, so countRecentResults gives 0 and
        // getRecentSearchResults returns no results. For example, epg gives live and epg, movie
        // gives movie and catch_up gives catch_up.
        List<String> resultTypes = new ArrayList<>();
        if (TextUtils.isEmpty(contentType)) {
            return resultTypes;
        }

        if ("live".equals(contentType)
                || "epg".equals(contentType)) {
            resultTypes.add("live");
            resultTypes.add("epg");
        } else {
            resultTypes.add(contentType);
        }
        return resultTypes;
    }

    /**
     * Maps live and epg to live and returns any other value unchanged, including null and
     * catch_up.
     */
    public final String normalizeStreamType(String contentType) {
        if ("live".equals(contentType)
                || "epg".equals(contentType)) {
            return "live";
        }
        return contentType;
    }

    /**
     * Archive counts as available only for the exact string 1 or for true in any case. A null
     * model, a null field or values such as 0 or yes give false.
     */
    public final boolean isCatchUpAvailable(LiveChannelModel model) {
        if (model == null) {
            return false;
        }
        return "1".equals(model.getTv_archive())
                || "true".equalsIgnoreCase(model.getTv_archive());
    }

    /**
     * Returns history of one content type. showHidden picks the query that also takes
     * isParentControl, and the plain query otherwise.
     */
    public List getRecentlyWatched(long connectionId, String contentType, boolean
            isParentControl, boolean showHidden) {
        List historyList;

        if (showHidden) {
            historyList = database.historyDao().getHistoryByType(connectionId, contentType, isParentControl);
        } else {
            historyList = database.historyDao().getEpisodes(connectionId, contentType);
        }
        return historyList;
    }

    /**
     * Passes the connection id and model to updateHistory, which decides how the row is written.
     */
    public void saveHistory(long connectionId, HistoryModel historyModel) {
        database.historyDao().updateHistory(connectionId, historyModel);
    }

    /**
     * Removes every history row of one stream type for the connection.
     */
    public void deleteHistory(long connectionId, String contentType) {
        database.historyDao().deleteByStreamType(connectionId, contentType);
    }

    /**
     * Removes one history row, matched by stream id and type.
     */
    public void deleteHistoryItem(long connectionId, String streamId, String contentType) {
        database.historyDao().deleteByStreamId(connectionId, streamId, contentType);
    }

    /**
     * hidden is passed straight to getListByType; callers in this class pass true, false,
     * showHidden or isParentControl.
     */
    public List getHistoryItems(long connectionId, String type, boolean hidden) {
        return database.historyDao().getListByType(connectionId, type, hidden);
    }

    /**
     * Returns one history entry by stream id and type; the DAO may return null.
     */
    public HistoryModel getHistory(long connectionId, String streamId, String type) {
        return database.historyDao().getHistory(connectionId, streamId, type);
    }

    /**
     * Counts history rows of one type, used by the live and EPG group counts.
     */
    public int countHistoryItems(long connectionId, String type) {
        return database.historyDao().countByType(connectionId, type);

    }


    /**
     * Wraps the name in % marks without trimming it, unlike toSearchPattern. A null name becomes
     * the text %null% through string concatenation.
     */
    public List searchByTitle(long connectionId, String name) {
        return database.searchDao().searchLive(connectionId, "%" + name + "%");
    }

    /**
     * Same pattern building as searchByTitle, but sent to searchAll instead of searchLive.
     */
    public List searchByTitleForConnection(long connectionId, String name) {
        return database.searchDao().searchAll(connectionId, "%" + name + "%");
    }

    /**
     * Produces a wildcard pattern. For example, the name "  news " becomes %news%, and a null or
     * empty name becomes %.
     */
    public final String toSearchPattern(String name) {
        if (TextUtils.isEmpty(name)) {
            return "%";
        }
        return "%" + name.trim() + "%";
    }

    /**
     * Counts the live rows for the connection id.
     */
    public long countLiveChannels(long id) {
        return database.liveChannelDao().countAll(id);
    }

    /**
     * Saves live rows through insertAll; the VOD and series copy methods save through here.
     */
    public void saveLiveChannels(List liveChannels) {
        database.liveChannelDao().insertAll(liveChannels);
    }

    /**
     * Passes the list and profileId to the DAO's bulk update in one call.
     */
    public void updateLiveOrder(List liveChannels, long profileId) {
        database.liveChannelDao().updateVodList(liveChannels, profileId);
    }

    /**
     * Looks up a channel by its numeric stream id; the String variant below takes the id as text.
     */
    public LiveChannelWithEpgModel getLiveChannel(long id, long streamId) {
        return database.liveChannelDao().getLiveChannelById(id, streamId);
    }

    public LiveChannelWithEpgModel getLiveChannelByStreamId(long id, String streamId) {
        return database.liveChannelDao().getLiveChannelByStreamId(id, streamId);
    }

    /**
     * Sets the favorite flag of one live channel, identified by connection id and stream id.
     */
    public void setLiveFavorite(long id, String streamId, boolean isFavorite) {
        database.liveChannelDao().updateFavorite(id, streamId, isFavorite);
    }

    /**
     * Sets the hidden flag of one live channel.
     */
    public void setLiveHidden(long id, String streamId, boolean isHidden) {
        database.liveChannelDao().updateHidden(id, streamId, isHidden);
    }

    /**
     * Changes the stored name of one live channel.
     */
    public void renameLiveChannel(long id, String streamId, String name) {
        database.liveChannelDao().updateName(id, streamId, name);
    }


    /**
     * Moves one live category to the VOD table. It reads the category's channels, copies the
     * shared fields onto new VodModels, saves them and then deletes the live category. The delete
     * comes after the save, so if the save throws, the live rows are kept. Fields not copied keep
     * VodModel defaults.
     */
    public void copyLiveToVod(final long connectionId, String channelId) {
        List<LiveChannelModel> liveTVModels = database.liveChannelDao().getByGroup(connectionId, channelId);
        List<VodModel> vodModels = new ArrayList<>();
        for (int j = 0; j < liveTVModels.size(); j++) {
            LiveChannelModel liveModel = liveTVModels.get(j);
            VodModel vodModel = new VodModel();
            vodModel.setConnection_id(connectionId);
            vodModel.setNum(liveModel.getNum());
            vodModel.setName(liveModel.getName());
            vodModel.setStream_icon(liveModel.getStream_icon());
            // The live stream id becomes the VOD stream id unchanged.
            vodModel.setStream_id(liveModel.getStream_id());
            vodModel.setCategory_id(liveModel.getCategory_id());
            vodModel.setCategory_name(liveModel.getCategory_name());
            vodModel.setUser_agent(liveModel.getUser_agent());
            vodModel.setEpg_channel_id(liveModel.getEpg_channel_id());
            vodModels.add(vodModel);
        }
        saveVods(vodModels);
        database.liveChannelDao().deleteByCategory(connectionId, channelId);
    }

    /**
     * Moves one live category to the series table in the same order, save first and delete second.
     * The live stream id becomes series_id.
     */
    public void copyLiveToSeries(final long connectionId, String channelId) {
        List<LiveChannelModel> liveTVModels = database.liveChannelDao().getByGroup(connectionId, channelId);
        List<SeriesModel> seriesModels = new ArrayList<>();
        for (int j = 0; j < liveTVModels.size(); j++) {
            LiveChannelModel liveModel = liveTVModels.get(j);
            SeriesModel seriesModel = new SeriesModel();
            seriesModel.setConnection_id(connectionId);
            seriesModel.setNum(liveModel.getNum());
            seriesModel.setName(liveModel.getName());
            seriesModel.setStream_icon(liveModel.getStream_icon());
            seriesModel.setSeries_id(liveModel.getStream_id());
            seriesModel.setCategory_id(liveModel.getCategory_id());
            seriesModel.setCategory_name(liveModel.getCategory_name());
            seriesModel.setUser_agent(liveModel.getUser_agent());
            seriesModel.setEpg_channel_id(liveModel.getEpg_channel_id());
            seriesModels.add(seriesModel);
        }
        saveSeries(seriesModels);
        database.liveChannelDao().deleteByCategory(connectionId, channelId);
    }

    /**
     * Moves one VOD category into the live table. streamType fills the live stream_type, which no
     * VOD field supplies. The VOD rows are deleted only after the live rows are saved.
     */
    public void copyVodToLive(final long connectionId, String streamType, String channelId) {
        List<VodModel> vodModels = database.vodDao().getByStream(connectionId, channelId);
        List<LiveChannelModel> liveTVModels = new ArrayList<>();
        for (int j = 0; j < vodModels.size(); j++) {
            VodModel vodModel = vodModels.get(j);
            LiveChannelModel liveModel = new LiveChannelModel();
            liveModel.setConnection_id(connectionId);
            liveModel.setNum(vodModel.getNum());
            liveModel.setName(vodModel.getName());
            liveModel.setStream_icon(vodModel.getStream_icon());
            liveModel.setStream_id(vodModel.getStream_id());
            liveModel.setCategory_id(vodModel.getCategory_id());
            liveModel.setCategory_name(vodModel.getCategory_name());
            liveModel.setStream_type(streamType);
            liveModel.setUser_agent(vodModel.getUser_agent());
            liveModel.setEpg_channel_id(vodModel.getEpg_channel_id());
            liveTVModels.add(liveModel);
        }
        saveLiveChannels(liveTVModels);
        database.vodDao().deleteByCategory(connectionId, channelId);
    }

    /**
     * Moves one VOD category into series. The VOD stream_id becomes series_id, and the VOD
     * category is deleted after the save.
     */
    public void copyVodToSeries(final long connectionId, String channelId) {
        List<VodModel> vodModels = database.vodDao().getByStream(connectionId, channelId);
        List<SeriesModel> seriesModels = new ArrayList<>();
        for (int j = 0; j < vodModels.size(); j++) {
            VodModel vodModel = vodModels.get(j);
            SeriesModel seriesModel = new SeriesModel();
            seriesModel.setConnection_id(connectionId);
            seriesModel.setNum(vodModel.getNum());
            seriesModel.setName(vodModel.getName());
            seriesModel.setStream_icon(vodModel.getStream_icon());
            seriesModel.setSeries_id(vodModel.getStream_id());
            seriesModel.setCategory_id(vodModel.getCategory_id());
            seriesModel.setCategory_name(vodModel.getCategory_name());
            seriesModel.setUser_agent(vodModel.getUser_agent());
            seriesModel.setEpg_channel_id(vodModel.getEpg_channel_id());
            seriesModels.add(seriesModel);
        }
        saveSeries(seriesModels);
        database.vodDao().deleteByCategory(connectionId, channelId);
    }

    /**
     * Moves one series category into VOD. series_id becomes stream_id, and the series category is
     * deleted after the save.
     */
    public void copySeriesToVod(final long connectionId, String channelId) {
        List<SeriesModel> seriesModels = database.seriesDao().getByName(connectionId, channelId);
        List<VodModel> vodModels = new ArrayList<>();
        for (int j = 0; j < seriesModels.size(); j++) {
            SeriesModel seriesModel = seriesModels.get(j);
            VodModel vodModel = new VodModel();
            vodModel.setConnection_id(connectionId);
            vodModel.setNum(seriesModel.getNum());
            vodModel.setName(seriesModel.getName());
            vodModel.setStream_icon(seriesModel.getStream_icon());
            vodModel.setStream_id(seriesModel.getSeries_id());
            vodModel.setCategory_id(seriesModel.getCategory_id());
            vodModel.setCategory_name(seriesModel.getCategory_name());
            vodModel.setUser_agent(seriesModel.getUser_agent());
            vodModel.setEpg_channel_id(seriesModel.getEpg_channel_id());
            vodModels.add(vodModel);
        }
        saveVods(vodModels);
        database.seriesDao().deleteByCategory(connectionId, channelId);
    }

    /**
     * Moves one series category into live. series_id becomes stream_id, streamType fills
     * stream_type, and the series rows are deleted after the save.
     */
    public void copySeriesToLive(final long connectionId, String streamType, String channelId) {
        List<SeriesModel> seriesModels = database.seriesDao().getByName(connectionId, channelId);
        List<LiveChannelModel> liveTVModels = new ArrayList<>();
        for (int j = 0; j < seriesModels.size(); j++) {
            SeriesModel seriesModel = seriesModels.get(j);
            LiveChannelModel liveModel = new LiveChannelModel();
            liveModel.setConnection_id(connectionId);
            liveModel.setNum(seriesModel.getNum());
            liveModel.setName(seriesModel.getName());
            liveModel.setStream_icon(seriesModel.getStream_icon());
            liveModel.setStream_id(seriesModel.getSeries_id());
            liveModel.setCategory_id(seriesModel.getCategory_id());
            liveModel.setCategory_name(seriesModel.getCategory_name());
            liveModel.setStream_type(streamType);
            liveModel.setUser_agent(seriesModel.getUser_agent());
            liveModel.setEpg_channel_id(seriesModel.getEpg_channel_id());
            liveTVModels.add(liveModel);
        }
        saveLiveChannels(liveTVModels);
        database.seriesDao().deleteByCategory(connectionId, channelId);
    }


    /**
     * Passes the connection and group name to reloadCategory.
     */
    public void updateLiveGroup(final long connectionId, String group) {
        database.liveChannelDao().reloadCategory(connectionId, group);
    }

    /**
     * Hands the whole category list to the CDN DAO's updateList.
     */
    public void saveCategoryList(final List categoryList) {
        database.cdnDao().updateList(categoryList);
    }

    /**
     * Maps a live category to channels. category must be non-null. DAO rows pass through
     * convertToEpgModels, so those branches return LiveChannelWithEpgModel wrappers. Recent Search
     * uses the live type, and Recently Watched returns the getRecentlyWatched list as is.
     */
    public List getLiveChannelsByCategory(long connectionId, String
            category, boolean isParentControl, boolean hidden) {
        List channelsList;
        if (category.equalsIgnoreCase("All")) {
            if (hidden) {
                channelsList = convertToEpgModels(database.liveChannelDao().getSeriesFiltered(connectionId, isParentControl));
            } else {
                channelsList = convertToEpgModels(database.liveChannelDao().getAllSeries(connectionId));
            }
        } else if (category.equalsIgnoreCase("Recent Search")) {
            List<BaseModel> tempList = getRecentSearchResults(connectionId, "live", isParentControl, hidden);
            channelsList = new ArrayList<>();
            for (int i = 0; i < tempList.size(); i++) {
                BaseModel baseModel = (BaseModel) tempList.get(i);
                if (baseModel instanceof LiveChannelWithEpgModel) {
                    channelsList.add((LiveChannelWithEpgModel) baseModel);
                }
            }
        } else if (category.equalsIgnoreCase("Favorite")) {
            // hidden picks the filtered query that also takes isParentControl; both results are
            // wrapped.
            if (hidden)
                channelsList = convertToEpgModels(database.liveChannelDao().getRecentFiltered(connectionId, isParentControl));
            else
                channelsList = convertToEpgModels(database.liveChannelDao().getRecent(connectionId));
        } else if (category.equalsIgnoreCase("Recently Watched")) {
            channelsList = getRecentlyWatched(connectionId, "live", isParentControl, hidden);
        } else {
            // Any other name is treated as a category and its rows are wrapped.
            channelsList = convertToEpgModels(database.liveChannelDao().getLiveStreams(connectionId, category));
        }
        return channelsList;
    }

    /**
     * Maps an EPG group to channels. Recent Search uses the epg type, which also reads stored live
     * searches. Favorite takes isParentControl in every case, and Recently Watched reads live
     * history.
     */
    public List getEpgChannelsByGroup(long connectionId, String group, boolean isParentControl, boolean isHidden) {
        List channelsList;
        if (group.equalsIgnoreCase("All")) {
            if (isHidden) {
                channelsList = database.liveChannelDao().getVodFiltered(connectionId, isParentControl);
            } else {
                channelsList = database.liveChannelDao().getAllVod(connectionId);
            }
        } else if (group.equalsIgnoreCase("Recent Search")) {
            // Only LiveChannelWithEpgModel results are kept from the resolved searches.
            List<BaseModel> tempList = getRecentSearchResults(connectionId, "epg", isParentControl, isHidden);
            channelsList = new ArrayList<>();
            for (int i = 0; i < tempList.size(); i++) {
                BaseModel baseModel = (BaseModel) tempList.get(i);
                if (baseModel instanceof LiveChannelWithEpgModel) {
                    channelsList.add((LiveChannelWithEpgModel) baseModel);
                }
            }
        } else if (group.equalsIgnoreCase("Favorite")) {
            channelsList = database.liveChannelDao().getPinnedFiltered(connectionId, isParentControl);
        } else if (group.equalsIgnoreCase("Recently Watched")) {
            channelsList = getRecentlyWatched(connectionId, "live", isParentControl, isHidden);
        } else {
            channelsList = database.liveChannelDao().getByCategoryId(connectionId, group);
        }

        return channelsList;
    }


    /**
     * Passes the model to insertIfAbsent.
     */
    public void saveExternalPlayer(ExternalPlayerModel externalPlayerModel) {
        database.externalPlayerDao().insertIfAbsent(externalPlayerModel);
    }

    // Removes the saved player (ExternalPlayerFragment's popup on a saved row); the DAO's update deletes by uid.
    public void addExternalPlayer(ExternalPlayerModel externalPlayerModel) {
        database.externalPlayerDao().update(externalPlayerModel);
    }

    /**
     * Returns every external player row.
     */
    public List getExternalPlayers() {
        return database.externalPlayerDao().getAll();
    }


    /**
     * The array order sets the insert index of each live group row, so reordering it moves the
     * rows. Recently Watched must stay last for a skipped row to leave no gap.
     */
    public static String[] liveGroupNames = new String[]{
            "Favorite", "Recent Search", "Recently Watched"};


    /**
     * The array order sets the insert order of the movie and series group rows. All, Favorites and
     * Recent Search must stay first for the fixed positions to hold.
     */
    public static String[] groupNames = new String[]{
            "All", "Favorites", "Recent Search", "Recently Added", "Recently Watched"

    };

    /**
     * Tells a synthetic group name from a real category, ignoring case. Both Favorite and
     * Favorites are accepted, because live lists use the singular and movie and series lists use
     * the plural. A null or empty name gives false.
     */
    public static boolean isCategoryName(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        return "Recent Search".equalsIgnoreCase(name)
                || "All".equalsIgnoreCase(name)
                || "Favorite".equalsIgnoreCase(name)
                || "Favorites".equalsIgnoreCase(name)
                || "Recently Added".equalsIgnoreCase(name)
                || "Recently Watched".equalsIgnoreCase(name);

    }

    /**
     * Wraps each LiveChannelModel of the list in a LiveChannelWithEpgModel.
     */
    public static List convertToEpgModels(List list) {
        // A null list gives a new empty list. Otherwise every item is cast to LiveChannelModel, so
        // any other element type throws ClassCastException. The result is presized to the input
        // size.
        if (list == null) {
            return new ArrayList();
        }
        List result = new ArrayList(list.size());
        for (Object item : list) {
            LiveChannelWithEpgModel wrapper = new LiveChannelWithEpgModel();
            wrapper.setLiveTVModel((LiveChannelModel) item);
            result.add(wrapper);
        }
        return result;
    }
}
