/*
 * Logs the query, then runs it across live, series and VOD searches and concatenates the results
 * in that order. String.valueOf lets a null query be logged as the text null.
 */
package app.dao;

import com.dorvobex.iptv.player.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchDao {
    public abstract List searchLive(long uid, String query);

    public abstract List searchVod(long uid, String query);

    public abstract List searchSeries(long uid, String query);

    public List searchAll(long uid, String query) {
        DebugLog.log("search123_search_query11111",String.valueOf(query));
        List<Object> results = new ArrayList<>();
        results.addAll(searchLive(uid, query));
        results.addAll(searchSeries(uid, query));
        results.addAll(searchVod(uid, query));
        return results;
    }
}
