/*
 * Keeps recent searches per user and stream type. addRecentSearch removes any entry matching the
 * model's stream id and type, inserts the model, and then calls trimSearches with the given limit
 * for that type.
 */
package app.dao;

import com.dorvobex.iptv.player.models.RecentSearchModel;

import java.util.List;

public abstract class RecentSearchDao {
    public abstract int countByType(long uid, String type);

    public abstract List getRecent(long uid, String type, int limit);

    public abstract List getRecentFiltered(long uid, List types, int limit);

    public abstract void insertSearch(RecentSearchModel recentSearchModel);

    public abstract RecentSearchModel findSearch(long uid, String streamId, String type);

    public abstract void deleteSearch(long uid, String streamId, String type);

    public abstract void trimSearches(long uid, String type, int limit);

    public void addRecentSearch(long uid, RecentSearchModel recentSearchModel, int limit) {
        // A null model is ignored, and no trimming happens in that case.
        if (recentSearchModel == null) {
            return;
        }
        RecentSearchModel existingSearch =
                findSearch(uid, recentSearchModel.getStream_id(), recentSearchModel.getStream_type());
        if (existingSearch != null) {
            deleteSearch(uid, recentSearchModel.getStream_id(), recentSearchModel.getStream_type());
        }
        insertSearch(recentSearchModel);
        // Trimming runs after the insert, so the new entry counts toward the limit. It uses only
        // this model's stream type.
        trimSearches(uid, recentSearchModel.getStream_type(), limit);
    }
}
