/*
 * Collects a user's favorites into one list in the order live, series, VOD, passing true as
 * hiddenStatus to each of the three abstract queries.
 */
package app.dao;

import java.util.ArrayList;
import java.util.List;

public abstract class FavoritesDao {

    public List getAllFavorites(long uid) {
        List<Object> allFavorites = new ArrayList<>();
        allFavorites.addAll(getLiveFavorites(uid, true));
        allFavorites.addAll(getSeriesFavorites(uid, true));
        allFavorites.addAll(getVodFavorites(uid, true));
        return allFavorites;
    }

    public abstract List getLiveFavorites(long uid, boolean hiddenStatus);

    public abstract List getVodFavorites(long uid, boolean hiddenStatus);

    public abstract List getSeriesFavorites(long uid, boolean hiddenStatus);
}
