/*
 * Replaces stored items by clearing, logging, then saving the new list; subclasses implement both
 * storage steps.
 */
package app.dao;

import com.dorvobex.iptv.player.utils.DebugLog;

import java.util.List;

public abstract class ListRefresher {
    public void updateList(List newList) {
        clearItems();
        DebugLog.log("MovieSeriesActivity123_vod_list123_", "updateCdnList");
        saveItems(newList);
    }

    public abstract void clearItems();

    public abstract void saveItems(List newList);
}
