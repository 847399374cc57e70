/*
 * Merges one user's items into a single list in a fixed order: live first, then series, then VOD,
 * each fetched through the abstract queries below.
 */
package app.dao;

import java.util.ArrayList;
import java.util.List;

public abstract class CombinedListDao {
    public List getAllCombined(long uid) {
        List<Object> allItems = new ArrayList<>();
        allItems.addAll(getLiveItems(uid));
        allItems.addAll(getSeriesItems(uid));
        allItems.addAll(getVodItems(uid));
        return allItems;
    }

    public abstract List getLiveItems(long uid);

    public abstract List getSeriesItems(long uid);

    public abstract List getVodItems(long uid);
}
