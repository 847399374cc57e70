/*
 * Declares the watchlist queries for a user: listings by type, name, group, stream id and recency,
 * counts, and flag updates. It implements replaceItems, which clears the user's rows with
 * deleteAll before inserting the new list with insertAll.
 */
package app.dao;

import java.util.List;

public abstract class WatchlistDao {
    public abstract List getAll(long uid);

    public abstract List getLive(long uid, boolean isRefresh);

    public abstract List getVod(long uid, boolean isRefresh);

    public abstract List getAllFavorites(long uid);

    public abstract List getSeriesFiltered(long uid, boolean isRefresh);

    public abstract List getHidden(long uid);

    public abstract List getByName(long uid, String name);

    public abstract List getByGroup(long uid, String groupTitle);

    public abstract List getRecent(long uid);

    public abstract List getRecentFiltered(long uid, boolean hiddenStatus);

    public abstract List getByStreamId(long uid, String streamId);

    public abstract List getByStreamIdFiltered(long uid, String streamId, boolean hiddenStatus);

    public abstract long countFiltered(long uid, boolean hiddenStatus);

    public abstract long countAll(long uid);

    public abstract long countActive(long uid, boolean hiddenStatus);

    public abstract void insertAll(List watchList);

    public abstract void clearRecent(long uid);

    public abstract void deleteAll(long uid);

    public abstract void updateHidden(long uid, String streamId, boolean status);

    public abstract void updateFavorite(long uid, String streamId, boolean status);

    public abstract void deleteByCategory(long uid, String streamType);

    public void replaceItems(List praseItems, long uid) {
        // The order matters. Inserting first and then deleting by uid would remove the
        // just-written rows if they carry that uid. An empty list leaves the user with no
        // watchlist rows.
        deleteAll(uid);
        insertAll(praseItems);
    }
}
