/*
 * Declares the queries for a user's stream and category lists: counts, bulk insert, flag and name
 * updates, deletes, and lookups for live, VOD, series, favorite, hidden, recent and pinned items.
 * It also composes two of them. updateVodList replaces a user's rows by deleting by uid before
 * inserting the given list. reloadCategory calls clearCategory and then deleteByType for the same
 * uid.
 */
package app.dao;

import com.dorvobex.iptv.player.models.LiveChannelWithEpgModel;
import com.dorvobex.iptv.player.utils.DebugLog;

import java.util.List;

public abstract class StreamListDao {
    public abstract long countByFlag(long uid, boolean hidden);

    public abstract long countAll(long uid);

    public abstract long countByStatus(long uid, boolean status);

    public abstract void insertAll(List categories);

    public abstract void deleteAll(long uid);

    public abstract void clearCategory(long uid);

    public abstract void updateFavorite(long uid, String streamId, boolean status);

    public abstract void updateHidden(long uid, String streamId, boolean status);

    public abstract void updateName(long uid, String streamId, String name);

    public abstract void deleteByType(long uid, String categoryId);

    public abstract void deleteByCategory(long uid, String categoryId);

    public abstract void deleteByUid(long uid);

    public abstract List getAllLive(long uid);

    public abstract List getLiveFiltered(long uid, boolean hiddenStatus);


    public abstract List getAllVod(long uid);

    public abstract List getVodFiltered(long uid, boolean hiddenStatus);


    public abstract List getAllSeries(long uid);

    public abstract List getSeriesFiltered(long uid, boolean hiddenStatus);


    public abstract List getAllFavorites(long uid);

    public abstract List getFavoritesFiltered(long uid, boolean hiddenStatus);

    public abstract List getByCategory(long uid, String categoryId);

    public abstract List getByName(long uid, String name);

    public abstract List searchByName(long uid, String type, boolean hidden);

    public abstract List getHidden(long uid);

    public abstract List getHiddenFiltered(long uid, boolean hiddenStatus);

    public abstract List getByCategoryId(long uid, String categoryId);

    public abstract List getRecent(long uid);

    public abstract List getRecentFiltered(long uid, boolean hiddenStatus);

    public abstract List getPinned(long uid);

    public abstract List getPinnedFiltered(long uid, boolean pinned);

    public abstract List getByGroup(long uid, String group);

    /**
     * These two lookups use different keys: a numeric id in the first and a String stream id in
     * the second.
     */
    public abstract LiveChannelWithEpgModel getLiveChannelById(long uid, long id);

    public abstract LiveChannelWithEpgModel getLiveChannelByStreamId(long uid, String streamId);

    public abstract List getLiveStreams(long uid, String name);

    public void updateVodList(List categoryList, long uid) {
        // The delete runs first, so the list passed in is written after the user's old rows are
        // gone. For example, 300 old rows and a list of 250 leave the 250. An empty list just
        // clears the user's rows.
        deleteByUid(uid);
        DebugLog.log("MovieSeriesActivity123_vod_list123_", "updateVodList");
        insertAll(categoryList);
    }

    public void reloadCategory(long uid, String categoryId) {
        // Both calls use the same uid, and only the second receives categoryId. Reordering them
        // changes which call runs against the rows the other has left.
        clearCategory(uid);
        deleteByType(uid, categoryId);
    }

}
