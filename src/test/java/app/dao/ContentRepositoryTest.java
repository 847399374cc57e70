/*
 * Robolectric tests that save rows through ContentRepository and read them back. They cover live
 * channels with their EPG grouped by category, favourites, movie history with resume times, and
 * the trimmed recent-search list. Every row the helpers build belongs to connection CONN. setUp
 * gets the repository for the Robolectric application before each test, and tearDown runs after
 * it.
 */
package app.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dorvobex.iptv.player.MyApplication;
import com.dorvobex.iptv.player.StandIns;
import com.dorvobex.iptv.player.models.BaseModel;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.models.EPGModel;
import com.dorvobex.iptv.player.models.HistoryModel;
import com.dorvobex.iptv.player.models.LiveChannelModel;
import com.dorvobex.iptv.player.models.LiveChannelWithEpgModel;
import com.dorvobex.iptv.player.models.VodModel;
import com.dorvobex.iptv.player.models.XstreamUserInfoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContentRepositoryTest {

    /**
     * The connection id on every saved row; lookups with 99 check a connection that has no rows.
     */
    private static final long CONN = 7;

    private ContentRepository repository;

    @Before
    public void setUp() {
        repository = ContentRepository.initialize(RuntimeEnvironment.getApplication());
    }

    /**
     * JUnit runs this after every test, including a failed one.
     */
    @After
    public void tearDown() {
        StandIns.closeDatabase();
    }

    @Test
    public void savedConnectionKeepsItsAccountInfo() {
        ConnectionInfoModel connection = new ConnectionInfoModel();
        connection.setFriendly_name("Home");
        connection.setDomain_url("http://portal.test");
        connection.setType("portal");
        repository.saveConnection(connection);

        // The connection's id is found by friendly name and domain and then set as the user info's
        // connection_id, so getUserInfo(id) finds the row that replaceUserInfo saved.
        long id = repository.findConnectionId("Home", "http://portal.test");
        XstreamUserInfoModel user = new XstreamUserInfoModel();
        user.setConnection_id(id);
        user.setAccount_status("Active");
        repository.replaceUserInfo(user);

        assertEquals(1, repository.getConnections().size());
        assertEquals("Active", repository.getUserInfo(id).getAccount_status());
    }

    @Test
    public void unknownConnectionReturnsNothing() {
        // An unknown name and domain give id 0 rather than an exception; unknown user info and
        // channel lookups give null.
        assertEquals(0, repository.findConnectionId("Nowhere", "http://none.test"));
        assertNull(repository.getUserInfo(99));
        assertNull(repository.getLiveChannelByStreamId(99, "1"));
    }

    @Test
    public void liveChannelsWithTheirEpgAreReadBackByCategory() {
        repository.saveLiveChannels(Arrays.asList(channel("1", "News", "news1"), channel("2", "News", "news2"), channel("3", "Sport", "sport1")));
        repository.saveEpgSchedules(Arrays.asList(programme("news1", "Morning"), programme("news1", "Noon"), programme("sport1", "Match")));
        // The groups below are expected with this preference set to "true".
        MyApplication.getInstance().getPrefManager().setStringPref("epg_stream_recently_watch", "true");

        List groups = repository.getEpgGroups(CONN, null, false, false);
        List<LiveChannelWithEpgModel> news = repository.getEpgChannelsByGroup(CONN, "News", false, false);

        // Expected order: Favorite, Recent Search and Recently Watched come first, then the saved
        // categories News and Sport. The first three are present even though no channel is a
        // favourite, searched or watched.
        assertEquals(Arrays.asList("Favorite", "Recent Search", "Recently Watched", "News", "Sport"), categoryNames(groups));
        assertEquals(2, news.size());
        // The order of the two News channels is not asserted, so channel 1 is picked by stream id.
        // Its epg id news1 has two programmes (Morning, Noon), while news2 has none.
        LiveChannelWithEpgModel first = news.get(0).getLiveTVModel().getStream_id().equals("1") ? news.get(0) : news.get(1);
        assertEquals(2, first.getEpg_list().size());
    }

    @Test
    public void favouriteChannelsFormTheFavoriteGroup() {
        repository.saveLiveChannels(Arrays.asList(channel("1", "News", "news1"), channel("2", "News", "news2")));
        // Only stream 2 is marked, so the Favorite group holds one channel although both channels
        // share the News category.
        repository.setLiveFavorite(CONN, "2", true);

        List<LiveChannelWithEpgModel> favourites = repository.getLiveChannelsByCategory(CONN, "Favorite", false, false);

        assertEquals(1, favourites.size());
        assertEquals("2", favourites.get(0).getLiveTVModel().getStream_id());
    }

    @Test
    public void watchedMovieKeepsItsResumePosition() {
        repository.saveVods(Arrays.asList(vod("40")));
        HistoryModel history = new HistoryModel();
        history.setConnection_id(CONN);
        history.setStream_id("40");
        history.setStream_type("movie");
        repository.saveHistory(CONN, history);
        // 125000 ms is 2 min 5 s; it is checked both on the history row and on the movie read from
        // the Recently Watched group.
        repository.setHistoryTime(CONN, "40", 125000);

        List<VodModel> watched = repository.getVodByGroup(CONN, "Recently Watched", false, false);

        assertEquals(125000, repository.getHistory(CONN, "40", "movie").getResume_time());
        assertEquals(1, watched.size());
        assertEquals(125000, watched.get(0).getResume_time());
    }

    @Test
    public void movieFavouriteGroupsAreReadFromTheMovies() {
        VodModel movie = vod("41");
        movie.setCategory_id("10");
        repository.saveVods(Arrays.asList(movie));

        // Reads the repository's DAO directly; rows of the raw list are cast to VodModel.
        List groups = repository.database.favoritesDao().getVodFavorites(CONN, false);

        assertEquals(1, groups.size());
        assertEquals("41", ((VodModel) groups.get(0)).getStream_id());
    }

    @Test
    public void recentSearchesAreTrimmedToTheNewestFifty() {
        List<VodModel> vods = new ArrayList<>();
        // Fifty-two movies are searched in order 1 to 52, so 52 is the newest and 1 the oldest.
        for (int i = 1; i <= 52; i++) {
            vods.add(vod(String.valueOf(i)));
        }
        repository.saveVods(vods);
        for (VodModel vod : vods) {
            repository.addRecentSearch(CONN, "movie", vod);
        }

        List<BaseModel> results = repository.getRecentSearchResults(CONN, "movie", false, false);

        // Two over the cap of fifty: movies 1 and 2 are dropped. Results run newest first, from 52
        // at index 0 down to 3 at index 49.
        assertEquals(50, repository.database.recentSearchDao().countByType(CONN, "movie"));
        assertEquals(50, results.size());
        assertEquals("52", ((VodModel) results.get(0)).getStream_id());
        assertEquals("3", ((VodModel) results.get(49)).getStream_id());
    }

    private static LiveChannelModel channel(String streamId, String category, String epgId) {
        LiveChannelModel channel = new LiveChannelModel();
        channel.setConnection_id(CONN);
        channel.setStream_id(streamId);
        channel.setName("Channel " + streamId);
        // The category id is the lower-cased name, so "News" gives "news".
        channel.setCategory_id(category.toLowerCase());
        channel.setCategory_name(category);
        channel.setEpg_channel_id(epgId);
        channel.setStream_type("live");
        return channel;
    }

    private static EPGModel programme(String epgId, String title) {
        EPGModel programme = new EPGModel();
        programme.setConnection_id(CONN);
        programme.setEpg_channel_id(epgId);
        programme.setProgramme_title(title);
        return programme;
    }

    private static VodModel vod(String streamId) {
        VodModel vod = new VodModel();
        vod.setConnection_id(CONN);
        vod.setStream_id(streamId);
        vod.setName("Movie " + streamId);
        return vod;
    }

    private static List<String> categoryNames(List groups) {
        List<String> names = new ArrayList<>();
        for (Object group : groups) {
            // Each group row comes back as a LiveChannelModel whose category name is the group's
            // label.
            names.add(((LiveChannelModel) group).getCategory_name());
        }
        return names;
    }
}
