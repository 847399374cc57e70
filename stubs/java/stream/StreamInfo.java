package stream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.schabi.newpipe.extractor.stream.VideoStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the NewPipe extractor's stream extractor of one video (see
 * service.ExtractorService): fetchPage() fetches the video's stream list from the video-site
 * stand-in named by the setting "videosite.url", getVideoStreams() gives its video streams.
 */
public class StreamInfo {
    private final String url;
    private final List<VideoStream> videoStreams = new ArrayList<>();

    public StreamInfo(String url) {
        this.url = url;
    }

    /** Fetches the page; throws when the site is not set, unreachable, or knows no such video. */
    public void fetchPage() throws IOException {
        String site = System.getProperty("videosite.url");
        if (site == null) throw new IOException("videosite.url is not set");
        String id = url.contains("v=") ? url.substring(url.indexOf("v=") + 2).split("&")[0]
                : url.substring(url.lastIndexOf('/') + 1);
        HttpURLConnection connection = (HttpURLConnection) new URL(site + "/streams?v="
                + URLEncoder.encode(id, "UTF-8")).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Video unavailable: " + id);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
            }
            JSONArray streams = new JSONObject(body.toString("UTF-8")).getJSONArray("streams");
            for (int i = 0; i < streams.length(); i++) {
                JSONObject stream = streams.getJSONObject(i);
                videoStreams.add(new VideoStream(stream.getInt("itag"), stream.getString("url")));
            }
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        } finally {
            connection.disconnect();
        }
    }

    public List<VideoStream> getVideoStreams() {
        return videoStreams;
    }
}
