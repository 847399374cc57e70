package com.dorvobex.iptv.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dorvobex.iptv.player.ComposeNodes;
import com.dorvobex.iptv.player.MyApplication;
import com.dorvobex.iptv.player.StandIns;
import com.dorvobex.iptv.player.assistant.AssistantAction;
import com.dorvobex.iptv.player.assistant.AssistantResult;
import com.dorvobex.iptv.player.assistant.ChatMessage;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.models.EPGModel;
import com.dorvobex.iptv.player.models.LiveChannelModel;
import com.dorvobex.iptv.player.models.LiveChannelWithEpgModel;
import com.dorvobex.iptv.player.models.SeriesModel;
import com.dorvobex.iptv.player.models.VodModel;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.dao.ContentRepository;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class AiAssistantActivityTest {

    /**
     * Every seeded row and the connection handed to the screen carry this id, so the stored
     * content belongs to the connection the screen opens with.
     */
    private static final long CONN = 7;

    private final ConnectionInfoModel connection = new ConnectionInfoModel();

    /**
     * Holds each activity built by start, since a test may open more than one screen; tearDown
     * takes every one through pause, stop and destroy.
     */
    private final List<ActivityController<AiAssistantActivity>> controllers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Returns at once after the first call in the JVM, so every test can call it.
        StandIns.start();
        connection.setUid(CONN);
        connection.setDomain_url(StandIns.portalUrl);
        connection.setUsername("demo");
        long now = System.currentTimeMillis();
        ContentRepository repository = ContentRepository.initialize(RuntimeEnvironment.getApplication());
        // Only channel 102 has "drama" in its name; channel 101 carries the EPG id that the
        // programme below refers to.
        repository.saveLiveChannels(Arrays.asList(channel("101", "News One", "News", "news.one"), channel("102", "Drama Live", "Entertainment", "drama.live")));
        EPGModel airing = new EPGModel();
        airing.setConnection_id(CONN);
        airing.setEpg_channel_id("news.one");
        airing.setProgramme_title("World Report");
        // The programme runs from ten minutes before now to ten minutes after (600000 ms each
        // way), so it is airing while the test queries it.
        airing.setStart_time(now - 600000);
        airing.setEnd_time(now + 600000);
        repository.saveEpgSchedules(Collections.singletonList(airing));
        VodModel movie = new VodModel();
        movie.setConnection_id(CONN);
        movie.setStream_id("201");
        movie.setName("Drama Night");
        movie.setCategory_name("Movies");
        // This second movie has no category and no "drama" in its name, so no drama query should
        // return it.
        VodModel other = new VodModel();
        other.setConnection_id(CONN);
        other.setStream_id("202");
        other.setName("Funny Movie");
        repository.saveVods(Arrays.asList(movie, other));
        SeriesModel series = new SeriesModel();
        series.setConnection_id(CONN);
        series.setSeries_id("301");
        series.setName("Drama Club");
        repository.saveSeries(Collections.singletonList(series));
    }

    @After
    public void tearDown() {
        // Compose's UI dispatcher outlives the test: the screen goes and its last work runs now, so
        // that nothing of it stays queued on the main looper that the next test gets.
        for (ActivityController<AiAssistantActivity> controller : controllers) controller.pause().stop().destroy();
        // Advancing the looper clock by a second also runs work posted with a delay, which a plain
        // idle() would leave queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Comes after the looper is drained, so the screens' last work has already run before
        // AppDatabase.instance is cleared for the next test.
        StandIns.closeDatabase();
    }

    @Test
    public void aQueryFindsTheMatchingChannelMovieAndSeries() {
        // Passing null leaves the initial question empty; aFailedCompletionShowsTheApology passes
        // one so that it is asked on opening.
        AiAssistantActivity assistant = start(null);

        // The provider is invoked synchronously; the expected order is channel, then movie, then
        // series, each carrying its own model as payload.
        List<AssistantResult> drama = assistant.getSearchProviderRef().invoke("drama");
        assertEquals(Arrays.asList("Drama Live", "Drama Night", "Drama Club"), titles(drama));
        assertTrue(drama.get(0).getPayload() instanceof LiveChannelWithEpgModel);
        assertTrue(drama.get(1).getPayload() instanceof VodModel);
        assertTrue(drama.get(2).getPayload() instanceof SeriesModel);
        // A filter or a kind word narrows the search; a programme airing now finds its channel.
        assertEquals(Collections.singletonList("Drama Night"), titles(assistant.getSearchProviderRef().invoke("type:movie drama")));
        assertEquals(Collections.singletonList("Drama Club"), titles(assistant.getSearchProviderRef().invoke("drama series")));
        // No title contains "world report", so the match comes through the programme airing on
        // news.one, and its channel is returned.
        List<AssistantResult> programme = assistant.getSearchProviderRef().invoke("world report");
        assertEquals(Collections.singletonList("News One"), titles(programme));
        // The subtitle of a channel found this way is "Now: " followed by the airing programme's
        // title.
        assertEquals("Now: World Report", programme.get(0).getSubtitle());
    }

    @Test
    public void aConfirmedActionChangesTheSettingOrOpensItsScreen() throws Exception {
        // The format starts at m3u8 so that the final assertion shows the confirmed action
        // changing it to "ts".
        MyApplication.getInstance().getPrefManager().setStringPref("stream_format", "m3u8");
        AiAssistantActivity assistant = start(null);
        ask(assistant, "News One keeps buffering");
        ComposeNodes.click(assistant, "Switch to MPEGTS");
        ComposeNodes.waitFor(assistant, () -> ComposeNodes.shows(assistant, "Do you want to: Switch to MPEGTS?"));
        ComposeNodes.click(assistant, "Yes");
        // Waits for the confirmation to close before the preference is read.
        ComposeNodes.waitFor(assistant, () -> !ComposeNodes.shows(assistant, "Do you want to"));
        assertEquals("ts", MyApplication.getInstance().getPrefManager().getStreamFormat());

        // A cancelled action does nothing; a confirmed one opens its screen.
        AiAssistantActivity again = start(null);
        ask(again, "Can you open the VPN?");
        ComposeNodes.click(again, "Set up the VPN");
        ComposeNodes.waitFor(again, () -> ComposeNodes.shows(again, "Do you want to: Set up the VPN?"));
        ComposeNodes.click(again, "Cancel");
        ComposeNodes.waitFor(again, () -> !ComposeNodes.shows(again, "Do you want to"));
        // getNextStartedActivity removes the intent it returns, so null here means the cancelled
        // action started nothing.
        assertEquals(null, shadowOf(again).getNextStartedActivity());
        ComposeNodes.click(again, "Set up the VPN");
        ComposeNodes.waitFor(again, () -> ComposeNodes.shows(again, "Do you want to: Set up the VPN?"));
        ComposeNodes.click(again, "Yes");
        // peekNextStartedActivity leaves the intent queued, so the next line can still take and
        // check it.
        ComposeNodes.waitFor(again, () -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(SetupVpnActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        // Showing all results opens the search in the scope that the filters or words choose.
        new AssistantActionHandler(again).invoke(new AssistantAction(AssistantAction.Kind.SHOW_RESULTS, "Show all", "cast:\"Actor A\" drama"));
        Intent search = shadowOf(again).getNextStartedActivity();
        assertEquals(GlobalSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("movie", search.getStringExtra("extra_search_scope"));
        assertEquals("Actor A drama", search.getStringExtra("extra_search_initial_query"));
        // Here category:News with the words "tv shows" is expected to pick the live scope.
        new AssistantActionHandler(again).invoke(new AssistantAction(AssistantAction.Kind.SHOW_RESULTS, "Show all", "category:News tv shows"));
        assertEquals("live", shadowOf(again).getNextStartedActivity().getStringExtra("extra_search_scope"));
    }

    @Test
    public void aFailedCompletionShowsTheApology() throws Exception {
        String service = System.getProperty("assistant.url");
        System.setProperty("assistant.url", "http://127.0.0.1:1/v1/chat");
        try {
            // The question comes through the initial-query extra, so no typing is needed before
            // the failure shows.
            AiAssistantActivity assistant = start("Is News One on my list?");
            ComposeNodes.waitFor(assistant, () -> ComposeNodes.shows(assistant, "Sorry, something went wrong. Please try again."));
        } finally {
            System.setProperty("assistant.url", service);
        }
    }

    @Test
    public void aResultSelectedOnThePairedPhoneOpensHere() throws Exception {
        AiAssistantActivity assistant = start(null);
        // The pairing session appears asynchronously, so the test waits for it before reading the
        // QR address.
        ComposeNodes.waitFor(assistant, () -> assistant.getPairingSession$player() != null);
        // The phone opens the address of the QR code, then the TV's turn goes to it.
        OkHttpClient phone = new OkHttpClient();
        String session = assistant.getPairingSession$player().getContent();
        String relay = session.substring(0, session.indexOf("/join/")) + "/sessions/" + session.substring(session.lastIndexOf('/') + 1);
        // Opening the join address is the phone's side of pairing; the screen then shows "Phone
        // connected".
        call(phone, new Request.Builder().url(session).build());
        ComposeNodes.waitFor(assistant, () -> ComposeNodes.shows(assistant, "Phone connected"));
        ask(assistant, "Is News One on my list?");

        JSONObject results = null;
        // Makes up to 20 blocking requests with no pause between them, rereading every entry from
        // after=0 each time and keeping the last "results" entry; if none arrives, results stays
        // null and the assertion below throws.
        for (int poll = 0; results == null && poll < 20; poll++) {
            JSONArray entries = call(phone, new Request.Builder().url(relay + "/entries?side=phone&after=0").build()).getJSONArray("entries");
            for (int i = 0; i < entries.length(); i++) {
                if (entries.getJSONObject(i).getString("kind").equals("results")) results = entries.getJSONObject(i);
            }
        }
        assertEquals("News One", results.getJSONArray("results").getJSONObject(0).getString("title"));
        // The select names the results entry by its index and picks its first result, "News One".
        JSONObject select = new JSONObject().put("side", "phone").put("kind", "select").put("index", results.getInt("index")).put("resultIndex", 0);
        call(phone, new Request.Builder().url(relay + "/entries").post(RequestBody.create(select.toString(), MediaType.get("application/json"))).build());

        // The selection reaches the screen asynchronously, so the test waits until it has started
        // an activity.
        ComposeNodes.waitFor(assistant, () -> shadowOf(assistant).peekNextStartedActivity() != null);
        Intent live = shadowOf(assistant).getNextStartedActivity();
        assertEquals(LiveTVActivity.class.getName(), live.getComponent().getClassName());
        // Channel 101 is opened in its category group "News", set to play at once, with parental
        // control marked as in use but not set.
        assertEquals("101", ((LiveChannelWithEpgModel) live.getParcelableExtra("currentPlayingChannel")).getLiveTVModel().getStream_id());
        assertEquals("News", live.getStringExtra("currentlySelectedGroupName"));
        assertTrue(live.getBooleanExtra("extra_auto_play", false));
        assertTrue(live.getBooleanExtra("USING_PARENT_CONTROL_KEY", false));
        assertFalse(live.getBooleanExtra("PARENT_CONTROL_KEY", true));
    }

    /**
     * setup() takes the screen through create, start and resume; the question goes in as the
     * initial-query extra, null when none.
     */
    private AiAssistantActivity start(String question) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AiAssistantActivity.class)
                .putExtra("connectionInfoModel", connection)
                .putExtra("assistant_initial_query", question);
        controllers.add(Robolectric.buildActivity(AiAssistantActivity.class, intent).setup());
        return controllers.get(controllers.size() - 1).get();
    }

    /** Sends the question as typed and waits until the reply shows. */
    private static void ask(AiAssistantActivity assistant, String question) throws InterruptedException {
        // This is the screen's own message list, so the lambda below sees the messages it adds
        // later.
        List<ChatMessage> messages = assistant.getMessages$player();
        int sent = messages.size();
        ComposeNodes.type(assistant, question);
        ComposeNodes.click(assistant, "Send");
        // The question takes index sent and the reply sent + 1; e.g. with 2 messages before, the
        // wait needs at least 4 messages and the text of message 3 on screen.
        ComposeNodes.waitFor(assistant, () -> messages.size() > sent + 1 && ComposeNodes.shows(assistant, messages.get(sent + 1).getText()));
    }

    private static JSONObject call(OkHttpClient client, Request request) throws Exception {
        // try-with-resources closes the response; a body that is not a JSON object makes the
        // JSONObject constructor throw.
        try (Response response = client.newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    /**
     * Builds a live channel of connection 7 whose EPG id ties it to stored programmes.
     */
    private static LiveChannelModel channel(String streamId, String name, String category, String epgId) {
        LiveChannelModel channel = new LiveChannelModel();
        channel.setConnection_id(CONN);
        channel.setStream_id(streamId);
        channel.setName(name);
        channel.setCategory_name(category);
        channel.setEpg_channel_id(epgId);
        channel.setStream_type("live");
        return channel;
    }

    /**
     * Keeps the order of the results, so assertions on the list also check the ranking.
     */
    private static List<String> titles(List<AssistantResult> results) {
        List<String> titles = new ArrayList<>();
        for (AssistantResult result : results) titles.add(result.getTitle());
        return titles;
    }
}
