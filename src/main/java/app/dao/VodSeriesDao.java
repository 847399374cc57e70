/*
 * Declares paged, filtered and grouped queries, plus flag and watch-time updates, for a user's
 * rows, and implements one bulk replace. replaceAll deletes the user's rows and then writes the
 * new list through insertBatch in chunks of at most 500.
 */
package app.dao;

import com.dorvobex.iptv.player.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

public abstract class VodSeriesDao {
    public abstract List getFiltered(long uid, boolean value);

    public abstract List getByName(long uid, String name);

    public abstract List getAll(long uid);

    public abstract List getByStream(long uid, String streamId);

    public abstract long countHidden(long uid, boolean status);

    public abstract long countAll(long uid);

    public abstract long countFiltered(long uid, boolean value);

    public abstract void insertBatch(List items);

    public void replaceAll(List praseItems, long uid) {
        // The delete comes first so the inserts land after the old rows for this uid are gone. An
        // empty list only clears them, because the loop body never runs.
        deleteAll(uid);
        DebugLog.log("MovieSeriesActivity123_vod_list123_", "updateVodList");
        // insert in batches of 500 items
        final int chunkSize = 500;
        // For 1,234 items the loop calls insertBatch for the ranges 0 to 500, 500 to 1000 and 1000
        // to 1234. Math.min keeps the last end index within the list size.
        for (int i = 0; i < praseItems.size(); i += chunkSize) {
            int endIndex = Math.min(i + chunkSize, praseItems.size());
            // subList is a view backed by praseItems, so copying it into a new ArrayList gives
            // insertBatch an independent list.
            List sublist = new ArrayList<>(praseItems.subList(i, endIndex));
            insertBatch(sublist);
        }
    }

    public abstract List getByGroup(long uid, String groupTitle);

    public abstract List getByGroupFiltered(long uid, String groupTitle, boolean filtered);

    public abstract List getPageByNameFiltered(long uid, String name, int limit, int offset);

    public abstract List getPageByName(long uid, String name, int limit, int offset);

    public abstract List getPageFiltered(long uid, boolean filtered, int limit, int offset);

    public abstract List getPage(long uid, boolean filtered, int limit, int offset);

    public abstract void updateHidden(long uid, String streamId, boolean hiddenStatus);

    public abstract void updateFavorite(long uid, String streamId, boolean hiddenStatus);

    public abstract void updateWatchTime(long uid, String streamId, long resumeTime);

    public abstract List getRangeFiltered(long uid, int limit, int offset);

    public abstract List getRange(long uid, int limit, int offset);

    public abstract List getRecent(long uid);

    public abstract List getWatchingFiltered(long uid, boolean filtered);

    public abstract List getFavorites(long uid);

    public abstract List getFavoritesFiltered(long uid, boolean filtered);

    public abstract List getPinned(long uid);

    public abstract List getPinnedFiltered(long uid, boolean filtered);

    public abstract List getWatching(long uid);

    public abstract void deleteAll(long uid);

    public abstract void deleteByCategory(long uid, String group);

    public abstract void clearCache(long uid);
}
