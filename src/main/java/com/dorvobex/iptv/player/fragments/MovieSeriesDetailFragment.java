/*
 * Shows the details screen for one movie or series and lets the user play it, watch its trailer,
 * open its seasons or episodes, or change its favourite state. onCreate takes the item from the
 * fragment arguments and the connection from the host activity. onCreateView binds the views and
 * calls loadDetails, which posts a player_api.php form request through CustomApiCallerAsyncTask
 * with either vodCallback or seriesCallback. The callback parses the JSON into a MediaInfoModel,
 * which showMediaInfo renders; for series it also builds a SeriesInfoModel and puts it in
 * SeriesInfoCache for the seasons and episodes screens. The fields itemId, youtubeId, favourite
 * and seriesInfo carry state between loading, rendering and the click handlers.
 */
package com.dorvobex.iptv.player.fragments;

import app.playback.PlaybackLauncher;

import app.dao.ContentRepository;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dorvobex.iptv.player.MyApplication;
import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.activities.MovieSeriesActivity;
import com.dorvobex.iptv.player.activities.MovieSeriesDetailActivity;
import com.dorvobex.iptv.player.activities.TrailerActivity;
import com.dorvobex.iptv.player.common.CustomApiCallerAsyncTask;
import com.dorvobex.iptv.player.models.BaseModel;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.models.MediaInfoModel;
import com.dorvobex.iptv.player.models.SeriesInfoModel;
import com.dorvobex.iptv.player.models.SeriesModel;
import com.dorvobex.iptv.player.models.VodModel;
import com.dorvobex.iptv.player.utils.SeriesInfoCache;
import com.dorvobex.iptv.player.utils.AppReviewManager;
import com.dorvobex.iptv.player.utils.DebugLog;
import com.dorvobex.iptv.player.views.PageHeaderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single click listener for the six buttons wired in bindViews, and onClick dispatches
 * on the clicked view's id.
 */
public class MovieSeriesDetailFragment extends Fragment implements View.OnClickListener {

    public String param2;
    public TextView nameText, directorText, releaseDateText, genreText, durationText, castText, plotText;
    public LinearLayout directorLayout, releaseDateLayout, genreLayout, durationLayout, castLayout, plotLayout, seasonsLayout,contentLayout;
    public TextView playButton, trailerButton, seasonsButton, episodesButton,errorText;
    public ImageView favouriteIcon,posterImage;
    public ProgressBar progressBar;
    public RatingBar ratingBar;
    public TextView extraPlotText;
    /**
     * The item being shown, taken from the "baseModel" argument. Its concrete type, VodModel or
     * SeriesModel, selects the request, the header title and the favourite table, and a VodModel
     * also receives the parsed subtitle lists.
     */
    public BaseModel model;
    public PageHeaderView headerView;

    public TextView addFavoriteButton;
    public TextView removeFavoriteButton;

    /**
     * Set on each showMediaInfo call and sent as the "youtube_id" extra by the trailer button,
     * which is only visible when this is non-empty.
     */
    public String youtubeId;
    public ConnectionInfoModel connectionInfo;
    /**
     * Stream id or series id chosen in loadDetails. Both callbacks' request bodies read itemId, so
     * it must be set before the task executes.
     */
    public String itemId,containerExtension;
    /**
     * Copy of the model's favourite flag taken in loadDetails. showMediaInfo reads it to choose
     * between the add and remove buttons.
     */
    public boolean favourite;
    public MovieSeriesDetailActivity activity;
    /**
     * Filled only by seriesCallback when the response has "seasons". resolveSeriesId and
     * saveSeriesInfoToCache read it when the seasons or episodes button is pressed.
     */
    public SeriesInfoModel seriesInfo;
    /**
     * The request started by loadDetails, kept so onDestroyView can cancel it.
     */
    public CustomApiCallerAsyncTask apiTask;
    public ImageView backdropImage;
    public final String logPrefix = "MovieSeriesDetailFragment123_";

    /**
     * Time of the last accepted click, measured on the elapsedRealtime clock, so wall-clock
     * changes do not affect the debounce.
     */
    public long lastClickTime = 0;


    public MovieSeriesDetailFragment() {
    }

    /**
     * The model is cast to Parcelable to be stored in the Bundle, so a model type that does not
     * implement Parcelable fails here with a ClassCastException.
     */
    public static MovieSeriesDetailFragment newInstance(BaseModel model, String param2) {
        MovieSeriesDetailFragment fragment = new MovieSeriesDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("baseModel", (Parcelable) model);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The host must be a MovieSeriesDetailActivity, because the cast fails otherwise and the
        // connection is read from its connectionInfoModel field.
        activity = (MovieSeriesDetailActivity) getActivity();
        connectionInfo = activity.connectionInfoModel;
        if (getArguments() != null) {


            model = getArguments().getParcelable("baseModel");
            param2 = getArguments().getString("param2");



        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // bindViews must run before loadDetails, because loadDetails and the callbacks it starts
        // write to the bound views.
        View v = inflater.inflate(R.layout.fragment_movie_series_details, container, false);
        bindViews(v);
        loadDetails();
        return v;
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the in-flight detail request when the view hierarchy it updates is torn down; a
        // null check covers a view destroyed before any request started.
        if (apiTask != null) apiTask.cancel(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }




    /**
     * Looks up every view the fragment writes to and registers this fragment as the click listener
     * for the six buttons that onClick handles.
     */
    private void bindViews(View v) {
        headerView = v.findViewById(R.id.headerView);
        nameText = v.findViewById(R.id.nameText);
        posterImage = v.findViewById(R.id.posterImage);
        favouriteIcon = v.findViewById(R.id.favouriteIcon);
        directorLayout = v.findViewById(R.id.directorLayout);
        directorText = v.findViewById(R.id.directorText);
        releaseDateLayout = v.findViewById(R.id.releaseDateLayout);
        releaseDateText = v.findViewById(R.id.releaseDateText);
        // Keeps the release date on one line, cut off with an ellipsis at the end if it does not
        // fit.
        releaseDateText.setSingleLine(true);
        releaseDateText.setMaxLines(1);
        releaseDateText.setEllipsize(TextUtils.TruncateAt.END);
        releaseDateText.setHorizontallyScrolling(true);
        genreLayout = v.findViewById(R.id.genreLayout);
        genreText = v.findViewById(R.id.genreText);
        durationLayout = v.findViewById(R.id.durationLayout);
        durationText = v.findViewById(R.id.durationText);
        castLayout = v.findViewById(R.id.castLayout);
        castText = v.findViewById(R.id.castText);
        plotLayout = v.findViewById(R.id.plotLayout);
        plotText = v.findViewById(R.id.plotText);
        playButton = v.findViewById(R.id.playButton);
        trailerButton = v.findViewById(R.id.trailerButton);
        errorText = v.findViewById(R.id.errorText);
        seasonsLayout = v.findViewById(R.id.seasonsLayout);
        seasonsButton = v.findViewById(R.id.seasonsButton);
        episodesButton = v.findViewById(R.id.episodesButton);
        addFavoriteButton = v.findViewById(R.id.addFavoriteButton);
        removeFavoriteButton = v.findViewById(R.id.removeFavoriteButton);
        extraPlotText = v.findViewById(R.id.extraPlotText);
        contentLayout = v.findViewById(R.id.contentLayout);
        progressBar = v.findViewById(R.id.progressBar);
        ratingBar = v.findViewById(R.id.ratingBar);
        backdropImage = v.findViewById(R.id.backdropImageView);

        playButton.setOnClickListener(this);
        trailerButton.setOnClickListener(this);
        seasonsButton.setOnClickListener(this);
        episodesButton.setOnClickListener(this);
        addFavoriteButton.setOnClickListener(this);
        removeFavoriteButton.setOnClickListener(this);
    }

    /**
     * Chooses the request by model type and records itemId and favourite for later use. Without
     * credentials it shows only the name and poster from the list model and makes no request.
     */
    private void loadDetails() {

        // With no model or connection nothing is loaded, so the layout stays in its inflated
        // state.
        if (model == null || connectionInfo == null) return;

        showHeaderTitle();

        // Both request types go to the same endpoint, built by appending "/player_api.php" to the
        // connection's domain URL; the "action" form field tells them apart.
        String url = connectionInfo.getDomain_url() + "/player_api.php";

        if (model instanceof VodModel) {

            itemId = ((VodModel) model).getStream_id();
            containerExtension = ((VodModel) model).getContainer_extension();
            // containerExtension is stored here, but the play button passes the whole model to
            // PlaybackLauncher instead.
            favourite = ((VodModel) model).isFavourite();

            DebugLog.log(logPrefix + "url", String.valueOf(url + "_" + itemId));

            // An empty username or password skips the network call; showFallbackInfo renders the
            // name and stream icon from the list model.
            if (TextUtils.isEmpty(connectionInfo.getUsername()) || TextUtils.isEmpty(connectionInfo.getPassword())) {
                showFallbackInfo(model);
                return;
            }

            // The same request code is used for both movies and series; the callback object is
            // what decides how the response is parsed.
            apiTask = new CustomApiCallerAsyncTask(activity, 11111, url, vodCallback);
            apiTask.execute();

        } else if (model instanceof SeriesModel) {

            // Series have no container extension at this level, because each episode carries its
            // own, parsed in seriesCallback.
            itemId = ((SeriesModel) model).getSeries_id();
            favourite = ((SeriesModel) model).isFavourite();

            DebugLog.log(logPrefix + "url", String.valueOf(url + "_" + itemId));

            if (TextUtils.isEmpty(connectionInfo.getUsername()) || TextUtils.isEmpty(connectionInfo.getPassword())) {
                showFallbackInfo(model);
                return;
            }

            apiTask = new CustomApiCallerAsyncTask(activity, 11111, url, seriesCallback);
            apiTask.execute();
        }
    }

    // ============================
    // Callbacks
    // ============================

    public CustomApiCallerAsyncTask.AsyncInterface vodCallback = new CustomApiCallerAsyncTask.AsyncInterface() {

        // mediaInfo and message are written only by onResponseBody and read in onSuccess, which
        // shows the error view instead of the details when message is non-null.
        public MediaInfoModel mediaInfo;
        public String message = null;

        @Override
        public HashMap getHeaders() {
            // Returning null sends the request without extra headers.
            return null;
        }

        @Override
        public RequestBody getRequestBody() {
            // Credentials and the stream id go as multipart form fields; "action" = "get_vod_info"
            // selects the movie details call.
            return new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("username", connectionInfo.getUsername())
                    .addFormDataPart("password", connectionInfo.getPassword())
                    .addFormDataPart("action", "get_vod_info")
                    .addFormDataPart("vod_id", itemId)
                    .build();
        }

        @Override
        public void onStart() {
            // Hides the content and any previous error while the spinner shows.
            contentLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess() {
            // The content is made visible first, and onError then hides it again if parsing set a
            // message.
            progressBar.setVisibility(View.GONE);
            errorText.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            if (message != null) {
                onError(message);
                return;
            }
            showMediaInfo("movie", mediaInfo);
        }

        @Override
        public void onError(String error) {
            // The error string is not shown; errorText keeps the text it already has.
            progressBar.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }

        @Override
        public void onResponseBody(String response) {
            try {
                JSONObject startingObject = new JSONObject(response);
                // Without an "info" object, mediaInfo stays null, so showMediaInfo hides the
                // spinner and returns, leaving the content area visible with its inflated
                // contents.
                if (startingObject.has("info")) {

                    mediaInfo = new MediaInfoModel();

                    JSONObject info = startingObject.getJSONObject("info");
                    // Movies take their display name from "o_name", while series use "name".
                    if (info.has("o_name")) mediaInfo.setName(info.getString("o_name"));
                    if (info.has("movie_image")) mediaInfo.setPoster_image(info.getString("movie_image"));
                    if (info.has("backdrop_path")) {
                        Object backdropObj = info.get("backdrop_path");
                        // backdrop_path is used only when it is a JSON array, and only its first
                        // entry is kept; a plain string value is ignored.
                        if (backdropObj instanceof JSONArray) {
                            JSONArray backdropPaths = info.getJSONArray("backdrop_path");
                            if (backdropPaths.length() > 0) mediaInfo.setBack_image((String) backdropPaths.get(0));
                        }
                    }
                    if (info.has("youtube_trailer")) mediaInfo.setYoutube_id(info.getString("youtube_trailer"));
                    if (info.has("genre")) mediaInfo.setGenre(info.getString("genre"));
                    if (info.has("plot")) mediaInfo.setPlot(info.getString("plot"));
                    if (info.has("cast")) mediaInfo.setCasts(info.getString("cast"));
                    if (info.has("rating")) mediaInfo.setRating(info.getDouble("rating"));
                    if (info.has("director")) mediaInfo.setDirector(info.getString("director"));
                    if (info.has("releasedate")) mediaInfo.setRelease_date(info.getString("releasedate"));
                    if (info.has("tmdb_id")) mediaInfo.setTmdb_id(info.getString("tmdb_id"));
                    // duration_secs is stored twice: as a string, which showMediaInfo formats, and
                    // as a long via setDuration_sec.
                    if (info.has("duration_secs")) mediaInfo.setDuration(info.getString("duration_secs"));

                    if (info.has("duration_secs"))
                        mediaInfo.setDuration_sec(info.getLong("duration_secs"));
                    // Subtitles are only attached when the item is a movie and "subtitles" is an
                    // array. The resulting lists are written back onto the model object that the
                    // play button later hands to PlaybackLauncher.
                    if (info.has("subtitles") && info.get("subtitles") instanceof JSONArray
                            && model instanceof VodModel) {
                        JSONArray subtitles = info.getJSONArray("subtitles");

                        java.util.ArrayList<String> urls = new java.util.ArrayList<>();
                        java.util.ArrayList<String> names = new java.util.ArrayList<>();
                        for (int i = 0; i < subtitles.length(); i++) {
                            JSONObject s = subtitles.optJSONObject(i);
                            if (s == null) continue;
                            // A missing "file" or "subtitle_format" becomes null; buildSubtitleUrl
                            // decides whether a usable URL can still be made.
                            String file = s.optString("file", null);
                            String format = s.optString("subtitle_format", null);
                            String finalUrl = PlaybackLauncher.buildSubtitleUrl(
                                    connectionInfo, file, format);
                            // An entry with no URL adds nothing to either list, which keeps urls
                            // and names the same length and index-aligned.
                            if (finalUrl == null) continue;
                            urls.add(finalUrl);
                            String name = s.optString("name", null);
                            // The label falls back from "name" to "language", and then to a
                            // numbered default.
                            if (name == null || name.isEmpty()) {
                                name = s.optString("language", null);
                            }
                            // The number is the count of URLs kept so far, so the third kept entry
                            // with no name or language becomes "External 3".
                            if (name == null || name.isEmpty()) name = "External " + urls.size();
                            names.add(name);
                        }

                        ((VodModel) model).setExternal_subtitle_urls(
                                urls.toArray(new String[0]));
                        ((VodModel) model).setExternal_subtitle_names(
                                names.toArray(new String[0]));
                    }
                }

            } catch (JSONException e) {
                // Any JSON error, including one inside the subtitle loop, stops the parse and sets
                // message, so onSuccess shows the error view.
                e.printStackTrace();
                // Parsed fields set before the exception stay on mediaInfo but are not shown,
                // because a non-null message wins in onSuccess.
                message = activity.getString(R.string.err_parsing);
            }
        }
    };

    /**
     * Same lifecycle as vodCallback, but the parse also builds seriesInfo with seasons and a flat
     * episode list and stores it in SeriesInfoCache.
     */
    public CustomApiCallerAsyncTask.AsyncInterface seriesCallback = new CustomApiCallerAsyncTask.AsyncInterface() {

        public MediaInfoModel mediaInfo;
        public String message = null;

        @Override
        public HashMap getHeaders() {
            return null;
        }

        @Override
        public RequestBody getRequestBody() {
            return new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("username", connectionInfo.getUsername())
                    .addFormDataPart("password", connectionInfo.getPassword())
                    .addFormDataPart("action", "get_series_info")
                    .addFormDataPart("series_id", itemId)
                    .build();
        }

        @Override
        public void onStart() {
            contentLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            errorText.setVisibility(View.GONE);
        }

        @Override
        public void onSuccess() {
            progressBar.setVisibility(View.GONE);
            errorText.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            if (message != null) {
                onError(message);
                return;
            }
            showMediaInfo("series", mediaInfo);

        }

        @Override
        public void onError(String error) {
            progressBar.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }

        @Override
        public void onResponseBody(String response) {
            // Logs the raw response before parsing.
            DebugLog.log(logPrefix + "series_ssss", String.valueOf(response));
            try {
                JSONObject startingObject = new JSONObject(response);
                DebugLog.log(logPrefix + "series_startingObject", String.valueOf(startingObject));

                // The series "info" keys differ from the movie ones: "cover" for the poster and
                // "releaseDate" in camel case.
                if (startingObject.has("info")) {
                    mediaInfo = new MediaInfoModel();
                    JSONObject info = startingObject.getJSONObject("info");

                    // The "name" value here becomes seriesInfo's name when a "seasons" array is
                    // present.
                    if (info.has("name")) mediaInfo.setName(info.getString("name"));
                    if (info.has("cover")) mediaInfo.setPoster_image(info.getString("cover"));
                    if (info.has("plot")) mediaInfo.setPlot(info.getString("plot"));
                    if (info.has("cast")) mediaInfo.setCasts(info.getString("cast"));
                    if (info.has("director")) mediaInfo.setDirector(info.getString("director"));
                    if (info.has("genre")) mediaInfo.setGenre(info.getString("genre"));
                    if (info.has("releaseDate")) mediaInfo.setRelease_date(info.getString("releaseDate"));
                    if (info.has("rating")) mediaInfo.setRating(info.getDouble("rating"));
                    if (info.has("youtube_trailer")) mediaInfo.setYoutube_id(info.getString("youtube_trailer"));

                    if (info.has("backdrop_path")) {
                        Object backdropObj = info.get("backdrop_path");
                        if (backdropObj instanceof JSONArray) {
                            JSONArray dropPaths = info.getJSONArray("backdrop_path");
                            // String.valueOf accepts any JSON value type for the first backdrop
                            // entry, not only strings.
                            if (dropPaths.length() > 0) mediaInfo.setBack_image(String.valueOf(dropPaths.get(0)));
                        }
                    }
                }

                // seriesInfo is created only when "seasons" exists, and its id comes from the list
                // model rather than from the response.
                if (startingObject.has("seasons")) {
                    seriesInfo = new SeriesInfoModel();
                    seriesInfo.setSeries_id(((SeriesModel) model).getSeries_id());
                    seriesInfo.setName(mediaInfo.getName());

                    ArrayList<SeriesInfoModel.Seasons> seasonsList = new ArrayList<>();
                    JSONArray seasons = startingObject.getJSONArray("seasons");
                    for (int i = 0; i < seasons.length(); i++) {
                        // Each season is parsed in its own try block, so one malformed entry is
                        // skipped and the rest are still read.
                        try {
                            JSONObject seasonObject = seasons.getJSONObject(i);
                            SeriesInfoModel.Seasons series = new SeriesInfoModel.Seasons();
                            if (seasonObject.has("air_date")) series.setAir_date(seasonObject.getString("air_date"));
                            if (seasonObject.has("episode_count")) series.setEpisode_count(seasonObject.getString("episode_count"));
                            if (seasonObject.has("id")) series.setId(seasonObject.getString("id"));
                            if (seasonObject.has("name")) series.setName(seasonObject.getString("name"));
                            if (seasonObject.has("overview")) series.setOverview(seasonObject.getString("overview"));
                            if (seasonObject.has("season_number")) series.setSeason_number(seasonObject.getString("season_number"));
                            if (seasonObject.has("cover")) series.setCover(seasonObject.getString("cover"));
                            if (seasonObject.has("cover_big")) series.setCover_big(seasonObject.getString("cover_big"));

                            // Seasons numbered "0" are left out of the list.
                            if (!series.getSeason_number().equalsIgnoreCase("0")) seasonsList.add(series);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    seriesInfo.setSeasonList(seasonsList);
                }

                // "episodes" is an object keyed by season, with each key mapping to an array of
                // episodes; all arrays are flattened into one list.
                if (startingObject.has("episodes")) {
                    JSONObject episodes = startingObject.getJSONObject("episodes");
                    ArrayList<String> seasonNumberList = new ArrayList<>();
                    // Keys are collected first, so the arrays can be read by key in the loop
                    // below, in the iterator's order.
                    Iterator<String> iterator = episodes.keys();
                    while (iterator.hasNext()) {
                        seasonNumberList.add(iterator.next());
                    }

                    ArrayList<SeriesInfoModel.Episodes> episodeList = new ArrayList<>();
                    // A JSONException from a non-array value or a non-object episode is not caught
                    // here; it ends the parse through the outer catch and sets message.
                    for (int a = 0; a < seasonNumberList.size(); a++) {
                        JSONArray episodesInner = episodes.getJSONArray(seasonNumberList.get(a));
                        for (int i = 0; i < episodesInner.length(); i++) {
                            JSONObject episodeObject = episodesInner.getJSONObject(i);
                            SeriesInfoModel.Episodes epModel = new SeriesInfoModel.Episodes();
                            // Series id, name and category come from the list model, so every
                            // episode can be traced back to its series without the response.
                            epModel.setSeries_id(((SeriesModel) model).getSeries_id());
                            epModel.setSeries_name(((SeriesModel) model).getName());
                            epModel.setCategory_id(((SeriesModel) model).getCategory_id());

                            if (episodeObject.has("id")) epModel.setId(episodeObject.getString("id"));
                            if (episodeObject.has("episode_num")) epModel.setEpisode_num(episodeObject.getString("episode_num"));
                            if (episodeObject.has("title")) epModel.setTitle(episodeObject.getString("title"));
                            if (episodeObject.has("container_extension")) epModel.setContainer_extension(episodeObject.getString("container_extension"));
                            if (episodeObject.has("custom_sid")) epModel.setCustom_sid(episodeObject.getString("custom_sid"));
                            if (episodeObject.has("added")) epModel.setAdded(episodeObject.getString("added"));
                            if (episodeObject.has("season")) epModel.setSeason(episodeObject.getString("season"));
                            if (episodeObject.has("direct_source")) epModel.setDirect_source(episodeObject.getString("direct_source"));

                            if (episodeObject.has("info")) {
                                // A bad "info" block only loses that episode's extra fields; the
                                // episode itself is still added.
                                try {
                                    JSONObject epInfo = episodeObject.getJSONObject("info");
                                    if (epInfo.has("movie_image")) epModel.setMovie_image(epInfo.getString("movie_image"));
                                    if (epInfo.has("plot")) epModel.setPlot(epInfo.getString("plot"));
                                    if (epInfo.has("releasedate")) epModel.setReleasedate(epInfo.getString("releasedate"));
                                    if (epInfo.has("rating")) epModel.setRating(epInfo.getString("rating"));
                                    if (epInfo.has("name")) epModel.setName(epInfo.getString("name"));
                                    if (epInfo.has("duration_secs")) epModel.setDuration_secs(epInfo.getString("duration_secs"));
                                    if (epInfo.has("duration")) epModel.setDuration(epInfo.getString("duration"));
                                    if (epInfo.has("bitrate")) epModel.setBitrate(epInfo.getString("bitrate"));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            episodeList.add(epModel);
                            // Adds a season entry for any episode whose season is not already in
                            // the list, so series whose "seasons" array lacks some seasons still
                            // expose them. Each check sees entries added by earlier episodes.
                            if (!SeriesInfoModel.Seasons.containsSeasonNumber(seriesInfo.getSeasonList(), epModel.getSeason())) {
                                SeriesInfoModel.Seasons seasons1 = new SeriesInfoModel.Seasons();
                                seasons1.setName("Season " + epModel.getSeason());
                                // The count is the length of the key's array that the episode came
                                // from; for example, a season "2" that only appears under a key
                                // with 10 episodes becomes "Season 2" with a count of "10".
                                seasons1.setEpisode_count("" + episodesInner.length());
                                seasons1.setSeason_number(epModel.getSeason());
                                seriesInfo.getSeasonList().add(seasons1);
                            }
                        }
                    }

                    // The episode list is attached only when seriesInfo exists, which is only when
                    // the "seasons" key was present.
                    if (seriesInfo != null) seriesInfo.setEpisodesList(episodeList);
                }

                // Caches the result as soon as it is parsed; the seasons and episodes buttons
                // store it again before they launch.
                if (seriesInfo != null) {
                    SeriesInfoCache.put(seriesInfo);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                DebugLog.log(logPrefix + "series_eeee", String.valueOf(e));
                message = activity.getString(R.string.err_parsing);
            }
        }
    };

    // ============================
    // Helpers
    // ============================

    private void showHeaderTitle() {
        // Clears the header's action, icon and info views, leaving only a title chosen by model
        // type.
        headerView.actionView.setVisibility(View.GONE);
        headerView.iconView.setVisibility(View.GONE);
        headerView.infoView.setVisibility(View.GONE);

        if (model instanceof VodModel) {
            headerView.titleView.setText(activity.getString(R.string.movies));
        } else if (model instanceof SeriesModel) {
            headerView.titleView.setText(activity.getString(R.string.series));
        }
    }

    /**
     * Builds a minimal MediaInfoModel from the list item, with only name and poster, so every
     * other field renders as "N/A" or hidden, and the trailer button stays hidden.
     */
    public final void showFallbackInfo(BaseModel baseModel) {
        MediaInfoModel mediaInfo = new MediaInfoModel();
        if (baseModel instanceof VodModel) {
            VodModel vodModel = (VodModel) baseModel;
            mediaInfo.setName(vodModel.getName());
            mediaInfo.setPoster_image(vodModel.getStream_icon());
            showMediaInfo("movie", mediaInfo);
        } else if (baseModel instanceof SeriesModel) {
            SeriesModel seriesModel = (SeriesModel) baseModel;
            mediaInfo.setName(seriesModel.getName());
            mediaInfo.setPoster_image(seriesModel.getStream_icon());
            showMediaInfo("series", mediaInfo);
        }
    }

    /**
     * Prefers the id on the parsed seriesInfo and falls back to the list model's series id.
     * Returns null for a non-series model with no parsed info.
     */
    public final String resolveSeriesId() {
        if (seriesInfo != null && !TextUtils.isEmpty(seriesInfo.getSeries_id())) {
            return seriesInfo.getSeries_id();
        }
        if (model instanceof SeriesModel) {
            return ((SeriesModel) model).getSeries_id();
        }
        return null;
    }

    /**
     * Does nothing if no series info was parsed, for example when credentials were missing or the
     * response had no "seasons".
     */
    public final void saveSeriesInfoToCache() {
        if (seriesInfo != null) {
            SeriesInfoCache.put(seriesInfo);
        }
    }

    public final void showMediaInfo(String mediaType, MediaInfoModel mediaInfo) {

        // The spinner is hidden before the null check, so a missing mediaInfo still clears the
        // loading state.
        progressBar.setVisibility(View.GONE);
        if (mediaInfo == null || activity == null) return;

        String director = mediaInfo.getDirector();
        String releaseDate = mediaInfo.getRelease_date();
        String genre = mediaInfo.getGenre();
        String cast = mediaInfo.getCasts();
        String plot = mediaInfo.getPlot();
        // The plot is read twice: plotLayout is hidden for both types, so the visible plot is
        // extraPlotText, which shows blank instead of "N/A" when there is no plot.
        String extraPlot = mediaInfo.getPlot();
        String imageUrl = mediaInfo.getPoster_image();
        String backdropImage = mediaInfo.getBack_image();
        String rating = String.valueOf(mediaInfo.getRating());
        String name = mediaInfo.getName();
        youtubeId = mediaInfo.getYoutube_id();
        String duration = mediaInfo.getDuration();

        // Shows the trailer button only when a trailer id exists, because onClick sends youtubeId
        // unchecked.
        if (youtubeId != null && !youtubeId.isEmpty()) this.trailerButton.setVisibility(View.VISIBLE);
        else this.trailerButton.setVisibility(View.GONE);

        // Movies show the play button and duration and focus play; series show the seasons area
        // and focus the seasons button. Any other mediaType leaves these views unchanged.
        if (mediaType.equals("movie")) {
            seasonsLayout.setVisibility(View.GONE);
            playButton.setVisibility(View.VISIBLE);
            plotLayout.setVisibility(View.GONE);
            durationLayout.setVisibility(View.VISIBLE);
            extraPlotText.setVisibility(View.VISIBLE);
            playButton.requestFocus();
        } else if (mediaType.equals("series")) {
            seasonsLayout.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
            plotLayout.setVisibility(View.GONE);
            durationLayout.setVisibility(View.GONE);
            extraPlotText.setVisibility(View.VISIBLE);
            seasonsButton.requestFocus();
        }

        // Each text field falls back to "N/A" when it is null or empty.
        if (director != null && director.length() > 0) this.directorText.setText(director);
        else this.directorText.setText("N/A");

        // Runs of whitespace, including line breaks, become single spaces, so "a\n  b" shows as "a
        // b" on the one-line field.
        if (releaseDate == null) releaseDate = "";
        else releaseDate = releaseDate.replaceAll("\\s+", " ").trim();
        if (releaseDate.length() > 0) this.releaseDateText.setText(releaseDate);
        else this.releaseDateText.setText("N/A");

        if (genre != null && genre.length() > 0) this.genreText.setText(genre);
        else this.genreText.setText("N/A");

        if (cast != null && cast.length() > 0) this.castText.setText(cast);
        else this.castText.setText("N/A");

        if (plot != null && plot.length() > 0) this.plotText.setText(plot);
        else this.plotText.setText("N/A");

        if (extraPlot != null && extraPlot.length() > 0) this.extraPlotText.setText(extraPlot);
        else this.extraPlotText.setText("");

        // A numeric duration is treated as seconds and formatted from milliseconds, so "5400" is
        // passed as 5400000. A value that does not parse as a long is shown as it came.
        if (duration != null && !duration.equalsIgnoreCase("N/A")) {
            try {
                long durationSecs = Long.parseLong(duration);
                duration = DebugLog.formatDuration(durationSecs * 1000, true);
            } catch (Exception ignored) {
            }
        }

        if (duration != null && duration.length() > 0) this.durationText.setText(duration);
        else this.durationText.setText("N/A");

        // The rating is halved for the bar, so 8.0 shows as 4.0 stars. A value that fails Float
        // parsing hides the bar.
        if (!rating.equalsIgnoreCase("")) {
            ratingBar.setVisibility(View.VISIBLE);
            try {
                float r = Float.valueOf(rating) / 2;
                ratingBar.setRating(r);
            } catch (Exception e) {
                ratingBar.setVisibility(View.GONE);
            }
        } else {
            ratingBar.setVisibility(View.GONE);
        }

        DebugLog.log("name123_", String.valueOf(name));
        if (name != null && name.length() > 0) nameText.setText(name);
        else nameText.setText("N/A");

        // The poster uses a placeholder while loading; the backdrop load below has none.
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.place_holder_small);

        Glide.with(activity)
                .load(imageUrl)
                .apply(requestOptions)
                .into(posterImage);

        // A null backdrop URL, as in the fallback path, is still passed to Glide for that view.
        Glide.with(activity)
                .load(backdropImage)
                .into(this.backdropImage);

        // favourite is the flag captured in loadDetails, so later changes made by updateFavourite
        // are shown by its own onPostExecute, not here.
        if (favourite) {
            favouriteIcon.setVisibility(View.VISIBLE);
            addFavoriteButton.setVisibility(View.GONE);
            removeFavoriteButton.setVisibility(View.VISIBLE);

        } else {
            favouriteIcon.setVisibility(View.GONE);
            addFavoriteButton.setVisibility(View.VISIBLE);
            removeFavoriteButton.setVisibility(View.GONE);

        }
    }

    @Override
    public void onClick(View v) {
        // Ignore clicks arriving within 100 ms of the previous one
        if ((SystemClock.elapsedRealtime() - lastClickTime) < 100) return;
        // The time is recorded only for accepted clicks, so a stream of rapid taps still lets one
        // through every 100 ms.
        lastClickTime = SystemClock.elapsedRealtime();
        int id = v.getId();

        if (id == R.id.playButton) {
            // The player choice stored in preferences is passed along with the model, which for
            // movies may carry the subtitle lists parsed earlier.
            String playbackUrl = MyApplication.getInstance().getPrefManager().getMoviePlayer();
            PlaybackLauncher.playMedia(activity, connectionInfo, model, playbackUrl);
        } else if (id == R.id.trailerButton) {

            // Relies on the trailer button being visible only when youtubeId is non-empty.
            startActivity(new Intent(activity, TrailerActivity.class).putExtra("youtube_id", youtubeId));

        } else if (id == R.id.addFavoriteButton) {
            // After a successful add is requested, AppReviewManager is also told via
            // onActivityResumed.
            updateFavourite("add", model);
            AppReviewManager.factory.obtain(activity).onActivityResumed(activity);

        } else if (id == R.id.removeFavoriteButton) {

            updateFavourite("remove", model);
        }
        else if (id == R.id.episodesButton) {

            // The episodes and seasons screens both open MovieSeriesActivity and differ only in
            // the "media_type" extra.
            Intent intent = new Intent(activity, MovieSeriesActivity.class);
            intent.putExtra("media_type","episodes");
            intent.putExtra("connectionInfoModel",connectionInfo);
            // The cache is refreshed just before launch, and "series_id" comes from
            // resolveSeriesId, which may be null.
            saveSeriesInfoToCache();
            intent.putExtra("series_id", resolveSeriesId());
            startActivity(intent);

        }
        else if (id == R.id.seasonsButton) {

            // Same as the episodes branch, but with "media_type" set to "seasons"; this branch
            // starts the activity through the host activity.
            Intent intent = new Intent(activity, MovieSeriesActivity.class);
            intent.putExtra("connectionInfoModel",connectionInfo);
            intent.putExtra("media_type", "seasons");
            saveSeriesInfoToCache();
            intent.putExtra("series_id", resolveSeriesId());
            activity.startActivity(intent);


        }

    }

    /**
     * Writes the favourite change to ContentRepository off the main thread, then swaps the
     * favourite buttons on the main thread. Any action other than "add" is treated as remove.
     */
    public final void updateFavourite(String action, BaseModel item) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                // The item's favourite flag is also flipped in memory, so other holders of the
                // same model object see the new state.
                if (item instanceof VodModel) {
                    VodModel vodModel = (VodModel) item;
                    if (action.equalsIgnoreCase("add")) {

                        ContentRepository.initialize(activity).setVodFavorite(vodModel.getConnection_id(), vodModel.getStream_id(), true);
                        vodModel.setFavourite(true);
                    } else {
                        DebugLog.log("favo1234_eee", "elseee");
                        ContentRepository.initialize(activity).setVodFavorite(vodModel.getConnection_id(), vodModel.getStream_id(), false);
                        vodModel.setFavourite(false);
                    }
                } else if (item instanceof SeriesModel) {
                    SeriesModel seriesModel = (SeriesModel) item;
                    if (action.equalsIgnoreCase("add")) {
                        ContentRepository.initialize(activity).setSeriesFavorite(seriesModel.getConnection_id(), seriesModel.getSeries_id(), true);
                        seriesModel.setFavourite(true);
                    } else {
                        ContentRepository.initialize(activity).setSeriesFavorite(seriesModel.getConnection_id(), seriesModel.getSeries_id(), false);
                        seriesModel.setFavourite(false);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                super.onPostExecute(unused);


                if (action.equalsIgnoreCase("add")) {
                    favouriteIcon.setVisibility(View.VISIBLE);
                    addFavoriteButton.setVisibility(View.GONE);
                    removeFavoriteButton.setVisibility(View.VISIBLE);
                    removeFavoriteButton.requestFocus();
                }
                else {
                    favouriteIcon.setVisibility(View.GONE);
                    addFavoriteButton.setVisibility(View.VISIBLE);
                    removeFavoriteButton.setVisibility(View.GONE);
                    addFavoriteButton.requestFocus();
                }
            }
        }.execute();
    }
}
