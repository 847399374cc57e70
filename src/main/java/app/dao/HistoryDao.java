/*
 * Tracks per-user watch history and turns history rows back into the content models they refer to.
 * updateHistory deletes a matching row before inserting the new one. getListByType walks every
 * history row, keeps those whose stream type matches the requested one, and resolves each through
 * the matching details lookup. The result keeps the order in which getAllHistory returned the
 * rows, and rows whose lookup returns null are dropped.
 */
package app.dao;

import com.dorvobex.iptv.player.models.HistoryModel;
import com.dorvobex.iptv.player.models.LiveChannelWithEpgModel;
import com.dorvobex.iptv.player.models.SeriesModel;
import com.dorvobex.iptv.player.models.VodModel;

import java.util.ArrayList;
import java.util.List;

public abstract class HistoryDao {
    public abstract List getAllHistory(long uid);

    public abstract HistoryModel getHistory(long uid, String streamId, String type);

    public abstract HistoryModel findHistory(long uid, String streamId, String type);

    public abstract void updateResumeTime(long uid, String streamId, long viewTime);

    public abstract List getByType(long uid, String type);

    public abstract int countByType(long uid, String type);

    public abstract LiveChannelWithEpgModel getLiveChannel(long uid, String streamId);

    public abstract VodModel getVod(long uid, String streamId);

    public abstract SeriesModel getSeries(long uid, String streamId);

    public abstract void insertHistory(HistoryModel historyModel);

    public void updateHistory(long uid, HistoryModel historyModel) {
        HistoryModel existingHistory =
                findHistory(uid, historyModel.getStream_id(), historyModel.getStream_type());
        // The lookup uses stream id and type, while the delete also receives the episode id. When
        // nothing is found, the model is simply inserted.
        if (existingHistory != null) {
            deleteEpisode(uid, historyModel.getStream_id(), historyModel.getStream_type(), historyModel.getEpisode_id());
        }
        insertHistory(historyModel);
    }

    public abstract void deleteByStreamType(long uid, String type);

    public abstract void deleteByStreamId(long uid, String type, String streamId);

    public abstract void deleteEpisode(long uid, String streamId, String type, String episodeId);

    public abstract void clearHistory(long uid);

    public abstract List getEpisodes(long uid, String streamId);

    public abstract List getHistoryByType(long uid, String type, boolean isRefresh);

    public List getListByType(long uid, String type, boolean isRefresh) {
        List finalList = new ArrayList();
        List dataList = getAllHistory(uid);
        // A null result from getAllHistory yields an empty list instead of an exception.
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                HistoryModel history = (HistoryModel) dataList.get(i);
                // Each branch needs both the requested type and the row's type to be the same
                // literal. A type other than live, movie or series adds nothing and returns an
                // empty list.
                if (type.equals("live") && history.getStream_type().equals("live")) {
                    // isRefresh is passed unchanged to the details lookup, and a null result is
                    // skipped rather than added.
                    LiveChannelWithEpgModel live = getLiveChannelDetails(uid, history.getStream_id(), isRefresh);
                    if (live != null) {
                        finalList.add(live);
                    }
                } else if (type.equals("movie") && history.getStream_type().equals("movie")) {
                    VodModel vod = getVodDetails(uid, history.getStream_id(), isRefresh);
                    if (vod != null) {
                        // Only the movie branch copies the resume time from the history row,
                        // replacing whatever the VOD lookup returned.
                        vod.setResume_time(history.getResume_time());
                        finalList.add(vod);
                    }
                } else if (type.equals("series") && history.getStream_type().equals("series")) {
                    SeriesModel series = getSeriesDetails(uid, history.getStream_id(), isRefresh);
                    if (series != null) {
                        finalList.add(series);
                    }
                }
            }
        }
        return finalList;
    }

    public abstract LiveChannelWithEpgModel getLiveChannelDetails(long uid, String streamId, boolean isRefresh);

    public abstract VodModel getVodDetails(long uid, String streamId, boolean isRefresh);

    public abstract SeriesModel getSeriesDetails(long uid, String streamId, boolean isRefresh);
}
