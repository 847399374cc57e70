/*
 * Runs the portal download on one background thread that outlives activity recreation. Each stage
 * fetches over HTTP, parses JSON or XMLTV into models, replaces that connection's stored rows and
 * stamps an update time. The static fetchThread and current fields tie the thread to the newest
 * activity instance, so status text and the final onFetched go to whichever instance is on screen.
 * Only the thread held in fetchThread reports; a superseded thread still saves its data but stays
 * silent. A failure at any stage skips the remaining stages and shows the failure message.
 */
package com.dorvobex.iptv.player.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Xml;
import android.widget.TextView;

import com.dorvobex.iptv.player.MyApplication;
import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.models.EPGModel;
import com.dorvobex.iptv.player.models.LiveChannelModel;
import com.dorvobex.iptv.player.models.SeriesModel;
import com.dorvobex.iptv.player.models.VodModel;
import com.dorvobex.iptv.player.utils.DebugLog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.dao.ContentRepository;
import base.BaseActivity;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Downloads the portal's categories, lists and programme guide for one connection and stores them
 * through ContentRepository. Extras: "connectionInfoModel", "media_type" (live, epg, movie, series
 * or media_all; media_all when absent). Live and epg both fetch the channels and the guide.
 */
public class FetchDataActivity extends BaseActivity {
    public ConnectionInfoModel connectionInfoModel;
    public String mediaType;
    public TextView statusView;
    /**
     * The last status text set by the fetch thread, kept on the current instance.
     */
    public String status = "";
    /**
     * Shared across instances so a recreated activity can find the running download instead of
     * starting another one.
     */
    private static Thread fetchThread;
    /**
     * The newest instance; status updates and completion go to it, not to the instance that
     * started the thread.
     */
    private static FetchDataActivity current;

    /**
     * 15-second connect and 60-second read timeouts; a list or guide response slower than the read
     * limit fails its stage.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fetch_data);
        statusView = findViewById(R.id.fetch_status);
        connectionInfoModel = getIntent().getParcelableExtra("connectionInfoModel");
        mediaType = getIntent().getStringExtra("media_type");
        if (mediaType == null) mediaType = "media_all";
        if (connectionInfoModel == null) {
            // Without a connection in the intent, the repository's active one is used; with
            // neither, the screen closes.
            connectionInfoModel = ContentRepository.initialize(this).getActiveConnection();
        }
        if (connectionInfoModel == null) {
            finish();
            return;
        }
        // Set before the thread check so that a still-running thread reports to this new instance.
        current = this;
        // A fresh launch always starts a thread. A recreation starts one only if the earlier
        // thread is gone or finished, which runs a completed download again.
        if (savedInstanceState == null || fetchThread == null || !fetchThread.isAlive()) {
            fetchThread = new Thread(this::fetchAll);
            fetchThread.start();
        }
    }

    private void fetchAll() {
        ContentRepository repository = ContentRepository.initialize(this);
        long connectionId = connectionInfoModel.getUid();
        // live is true for media_all, live and epg. Any other type matches no stage and only
        // stamps the connection below.
        boolean all = mediaType.equals("media_all");
        boolean live = all || mediaType.equals("live") || mediaType.equals("epg");
        try {
            if (live) {
                showStatus(getString(R.string.fetching_live));
                // Here and in the movie and series stages, the list is fetched in full before the
                // old rows are deleted, so a failed download leaves the stored data as it was.
                List channels = fetchLive(connectionId);
                repository.deleteLiveData(connectionId);
                repository.saveLiveChannels(channels);
                showStatus(getString(R.string.fetching_epg));
                // If the guide fails at this point, the new channels stay saved, but neither the
                // live time nor the connection time is stamped.
                repository.saveEpgSchedules(fetchEpg(connectionId));
                MyApplication.getInstance().getPrefManager().setLiveUpdateTime(System.currentTimeMillis());
            }
            if (all || mediaType.equals("movie")) {
                showStatus(getString(R.string.fetching_movies));
                List movies = fetchMovies(connectionId);
                repository.deleteVods(connectionId);
                repository.saveVods(movies);
                MyApplication.getInstance().getPrefManager().setMovieUpdateTime(System.currentTimeMillis());
            }
            if (all || mediaType.equals("series")) {
                showStatus(getString(R.string.fetching_series));
                List series = fetchSeries(connectionId);
                repository.deleteSeries(connectionId);
                repository.saveSeries(series);
                MyApplication.getInstance().getPrefManager().setSeriesUpdateTime(System.currentTimeMillis());
            }
            // Reached only when every selected stage has succeeded.
            repository.setConnectionLastUpdate(connectionId, System.currentTimeMillis());
            showStatus(getString(R.string.fetch_done));
            // A download superseded by a newer thread finishes silently, so onFetched runs only
            // for the current thread.
            if (Thread.currentThread() == fetchThread) runOnUiThread(() -> current.onFetched());
        } catch (Exception e) {
            // Any failure lands here, whether from HTTP, JSON, XML or date parsing; later stages
            // are skipped and the screen stays open showing the failure text.
            DebugLog.log("FetchDataActivity", String.valueOf(e));
            showStatus(getString(R.string.fetch_failed));
        }
    }

    // A download from the login goes on to the home; one started from the home or the settings
    // ("fromMain", "fromSetting") returns there.
    public void onFetched() {
        if (!getIntent().getBooleanExtra("fromMain", false) && !getIntent().getBooleanExtra("fromSetting", false)) {
            Intent intent = new Intent(this, DashBoardActivity.class);
            // The connection passed on is the one resolved in onCreate, which may be the
            // repository's active one.
            intent.putExtra("connectionInfoModel", connectionInfoModel);
            startActivity(intent);
        }
        finish();
    }

    private void showStatus(String text) {
        // Status from a superseded thread is dropped; the text is applied on the UI thread to the
        // current instance's view.
        if (Thread.currentThread() != fetchThread) return;
        current.status = text;
        runOnUiThread(() -> current.statusView.setText(text));
    }

    private String call(String path, String action) throws Exception {
        // Every request is a multipart form POST carrying the connection's username and password,
        // plus the action when one is given.
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("username", connectionInfoModel.getUsername())
                .addFormDataPart("password", connectionInfoModel.getPassword());
        if (action != null) form.addFormDataPart("action", action);
        RequestBody body = form.build();
        // The path is appended to domain_url as it is, for example domain_url + "/player_api.php".
        Request request = new Request.Builder().url(connectionInfoModel.getDomain_url() + path).post(body).build();
        try (Response response = client.newCall(request).execute()) {
            // A non-2xx status throws with the code, and try-with-resources closes the response
            // either way.
            if (!response.isSuccessful()) throw new IllegalStateException("HTTP " + response.code());
            return response.body().string();
        }
    }

    private HashMap<String, String> categories(String action) throws Exception {
        // Maps category_id to category_name; a repeated id keeps the last name seen.
        HashMap<String, String> names = new HashMap<>();
        JSONArray array = new JSONArray(call("/player_api.php", action));
        for (int i = 0; i < array.length(); i++) {
            JSONObject category = array.getJSONObject(i);
            names.put(category.optString("category_id"), category.optString("category_name"));
        }
        return names;
    }

    private List fetchLive(long connectionId) throws Exception {
        HashMap<String, String> names = categories("get_live_categories");
        JSONArray array = new JSONArray(call("/player_api.php", "get_live_streams"));
        List list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            LiveChannelModel model = new LiveChannelModel();
            model.setConnection_id(connectionId);
            model.setCategory_id(item.optString("category_id"));
            // An id that is missing from the category list gives a null category name. Absent
            // fields read as "" from optString and as 0 from optLong and optInt.
            model.setCategory_name(names.get(item.optString("category_id")));
            model.setNum(item.optLong("num"));
            model.setName(item.optString("name"));
            model.setStream_type(item.optString("stream_type"));
            model.setStream_id(item.optString("stream_id"));
            model.setStream_icon(item.optString("stream_icon"));
            model.setEpg_channel_id(item.optString("epg_channel_id"));
            model.setAdded(item.optString("added"));
            model.setCustom_sid(item.optString("custom_sid"));
            model.setTv_archive(item.optString("tv_archive"));
            model.setDirect_source(item.optString("direct_source"));
            model.setTv_archive_duration(item.optString("tv_archive_duration"));
            list.add(model);
        }
        return list;
    }

    private List fetchMovies(long connectionId) throws Exception {
        HashMap<String, String> names = categories("get_vod_categories");
        JSONArray array = new JSONArray(call("/player_api.php", "get_vod_streams"));
        List list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            VodModel model = new VodModel();
            model.setConnection_id(connectionId);
            model.setCategory_id(item.optString("category_id"));
            model.setCategory_name(names.get(item.optString("category_id")));
            model.setNum(item.optLong("num"));
            model.setName(item.optString("name"));
            model.setStream_type(item.optString("stream_type"));
            model.setStream_id(item.optString("stream_id"));
            model.setStream_icon(item.optString("stream_icon"));
            model.setRating(item.optInt("rating"));
            model.setAdded(item.optString("added"));
            model.setCustom_sid(item.optString("custom_sid"));
            model.setContainer_extension(item.optString("container_extension"));
            model.setDirect_source(item.optString("direct_source"));
            list.add(model);
        }
        return list;
    }

    private List fetchSeries(long connectionId) throws Exception {
        HashMap<String, String> names = categories("get_series_categories");
        JSONArray array = new JSONArray(call("/player_api.php", "get_series"));
        List list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            SeriesModel model = new SeriesModel();
            model.setConnection_id(connectionId);
            model.setCategory_id(item.optString("category_id"));
            model.setCategory_name(names.get(item.optString("category_id")));
            model.setNum(item.optLong("num"));
            model.setName(item.optString("name"));
            model.setSeries_id(item.optString("series_id"));
            // The series list names its artwork "cover", and it is stored in stream_icon like the
            // other lists.
            model.setStream_icon(item.optString("cover"));
            model.setPlot(item.optString("plot"));
            model.setCast(item.optString("cast"));
            model.setDirector(item.optString("director"));
            model.setGenre(item.optString("genre"));
            model.setReleaseDate(item.optString("releaseDate"));
            model.setLast_modified(item.optString("last_modified"));
            model.setRating(item.optInt("rating"));
            JSONArray backdrops = item.optJSONArray("backdrop_path");
            // Only the first backdrop is kept; a missing or empty array stores "".
            model.setBackdrop_path(backdrops != null && backdrops.length() > 0 ? backdrops.optString(0) : "");
            model.setYoutube_trailer(item.optString("youtube_trailer"));
            model.setEpisode_run_time(item.optString("episode_run_time"));
            list.add(model);
        }
        return list;
    }

    // Reads the portal's XMLTV guide: one EPGModel per programme.
    private List fetchEpg(long connectionId) throws Exception {
        // Times are 14 digits of local time, a space and a numeric offset; parse returns the
        // instant, which is stored as epoch milliseconds.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US);
        XmlPullParser parser = Xml.newPullParser();
        // The guide comes from a different path and is sent with no action field.
        parser.setInput(new StringReader(call("/xmltv.php", null)));
        List list = new ArrayList();
        // model holds the most recent programme, so title and desc tags attach to it; any that
        // come before the first programme are skipped.
        EPGModel model = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) continue;
            if (parser.getName().equals("programme")) {
                model = new EPGModel();
                model.setConnection_id(connectionId);
                model.setEpg_channel_id(parser.getAttributeValue(null, "channel"));
                // A missing or malformed start or stop throws and fails the whole guide, and with
                // it the live stage's stamps.
                model.setStart_time(format.parse(parser.getAttributeValue(null, "start")).getTime());
                model.setEnd_time(format.parse(parser.getAttributeValue(null, "stop")).getTime());
                list.add(model);
            } else if (model != null && parser.getName().equals("title")) {
                // nextText reads the element's text and moves the parser to its end tag.
                model.setProgramme_title(parser.nextText());
            } else if (model != null && parser.getName().equals("desc")) {
                model.setProgramme_desc(parser.nextText());
            }
        }
        return list;
    }
}
