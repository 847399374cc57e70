package streaming;

import android.text.TextUtils;

import app.dao.ContentRepository;
import app.dao.HistoryDao;

import com.dorvobex.iptv.player.MyApplication;
import com.dorvobex.iptv.player.models.LiveChannelWithEpgModel;
import com.dorvobex.iptv.player.models.VodModel;

/**
 * The direct sources that the portal's stream lists give ("direct_source"), as the download kept
 * them in the database with each live channel and movie. A stream with one plays from it instead
 * of from a URL built on the portal's domain.
 */
public final class DirectSourceCache {
    private static final DirectSourceCache instance = new DirectSourceCache();

    private DirectSourceCache() {
    }

    public static DirectSourceCache getInstance() {
        return instance;
    }

    /** The stream's direct source for this connection, or null when it has none. */
    public String lookup(long uid, String streamId) {
        HistoryDao dao = ContentRepository.initialize(MyApplication.getAppContext()).database.historyDao();
        String source = null;
        LiveChannelWithEpgModel channel = dao.getLiveChannel(uid, streamId);
        if (channel != null && channel.getLiveTVModel() != null) {
            source = channel.getLiveTVModel().getDirect_source();
        }
        if (TextUtils.isEmpty(source)) {
            VodModel vod = dao.getVod(uid, streamId);
            source = vod != null ? vod.getDirect_source() : null;
        }
        return TextUtils.isEmpty(source) ? null : source;
    }
}
