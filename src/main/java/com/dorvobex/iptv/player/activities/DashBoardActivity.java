/*
 * Home screen whose tiles each build a HomeAction and hand it to handleAction, which turns each
 * action kind into an Intent carrying the extras its target screen reads, or into playback or
 * finishing. handleAction is public, so other callers can send actions the tiles never build, such
 * as OpenFetchData, OpenLiveChannel, OpenMovieSeriesDetail and PlayMedia. Actions it does not
 * recognise are ignored.
 */
package com.dorvobex.iptv.player.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.fragments.WebPageFragment;
import com.dorvobex.iptv.player.fragments.home.HomeAction;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.utils.AppBrandConfig;
import com.dorvobex.iptv.player.utils.PlayerStrings;

import app.playback.PlaybackLauncher;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * The home. It offers the HomeAction destinations whose screens are in the program and handles
 * every action in handleAction.
 */
public class DashBoardActivity extends DashBoardActivityBase {
    public ConnectionInfoModel connectionInfoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        // May be null if the caller sent no connection; the tiles pass it on unchanged, and
        // FetchDataActivity, for one, then falls back to the repository's active connection.
        connectionInfoModel = getIntent().getParcelableExtra("connectionInfoModel");
        // Each tile builds a fresh action on click, so the lambdas read connectionInfoModel at
        // click time, not when they are set up.
        findViewById(R.id.home_movies).setOnClickListener(v -> handleAction(new HomeAction.OpenCategoryList(connectionInfoModel, "movie", false, false)));
        findViewById(R.id.home_series).setOnClickListener(v -> handleAction(new HomeAction.OpenCategoryList(connectionInfoModel, "series", false, false)));
        findViewById(R.id.home_live).setOnClickListener(v -> handleAction(new HomeAction.OpenCategoryList(connectionInfoModel, "live", false, false)));
        findViewById(R.id.home_epg).setOnClickListener(v -> handleAction(new HomeAction.OpenCategoryList(connectionInfoModel, "epg", false, false)));
        findViewById(R.id.home_live_sports).setOnClickListener(v -> handleAction(new HomeAction.OpenLiveSports(connectionInfoModel)));
        findViewById(R.id.home_catchup).setOnClickListener(v -> handleAction(new HomeAction.OpenCategoryList(connectionInfoModel, "catch_up", false, false)));
        findViewById(R.id.home_multi_screen).setOnClickListener(v -> handleAction(new HomeAction.OpenMultiScreen(connectionInfoModel)));
        // Refresh re-downloads everything for this connection through FetchDataActivity, which
        // comes back here when it is done.
        findViewById(R.id.home_refresh).setOnClickListener(v -> handleAction(new HomeAction.OpenRefreshData(connectionInfoModel)));
        findViewById(R.id.home_parent_only).setOnClickListener(v -> handleAction(new HomeAction.OpenParentOnly(connectionInfoModel)));
        // The website address comes from the brand configuration, not from the connection.
        findViewById(R.id.home_website).setOnClickListener(v -> handleAction(new HomeAction.OpenWebUrl(AppBrandConfig.INSTANCE.getWebsiteUrl())));
        // Search from the home hides the content that parental control locks.
        findViewById(R.id.home_search).setOnClickListener(v -> handleAction(new HomeAction.OpenGlobalSearch(connectionInfoModel, true, false)));
        findViewById(R.id.home_recording).setOnClickListener(v -> handleAction(new HomeAction.OpenRecording(connectionInfoModel)));
        findViewById(R.id.home_settings).setOnClickListener(v -> handleAction(new HomeAction.OpenSettings(connectionInfoModel)));
        // Exit is a singleton, matched by identity in handleAction.
        findViewById(R.id.home_exit).setOnClickListener(v -> handleAction(HomeAction.Exit.INSTANCE));
    }

    /**
     * Dispatches on the action's runtime type in the order below, where the first matching branch
     * wins; each branch copies the action's fields into extras named as the target screen expects.
     */
    public void handleAction(HomeAction action) {
        if (action instanceof HomeAction.OpenRefreshData) {
            // Refresh always asks for media_all with fromMain true, so FetchDataActivity.onFetched
            // only finishes and the user lands back on this home instead of a new one.
            Intent intent = new Intent(this, FetchDataActivity.class);
            intent.putExtra("connectionInfoModel", ((HomeAction.OpenRefreshData) action).getConnectionInfoModel());
            intent.putExtra("media_type", "media_all");
            intent.putExtra("fromMain", true);
            startActivity(intent);
        } else if (action instanceof HomeAction.OpenFetchData) {
            // Unlike refresh, the caller chooses the media type, the return path and both
            // parental-control flags.
            HomeAction.OpenFetchData fetch = (HomeAction.OpenFetchData) action;
            Intent intent = new Intent(this, FetchDataActivity.class);
            intent.putExtra("connectionInfoModel", fetch.getConnectionInfoModel());
            intent.putExtra("media_type", fetch.getMediaType());
            intent.putExtra("fromMain", fetch.getFromMain());
            intent.putExtra("USING_PARENT_CONTROL_KEY", fetch.getUsingParentControl());
            intent.putExtra("PARENT_CONTROL_KEY", fetch.getParentControl());
            startActivity(intent);
        } else if (action instanceof HomeAction.OpenCategoryList) {
            // As DashboardFragment.openCategory: live and epg open live TV, movies and series their
            // browse screen, catch-up its screen (as DashboardFragment's tile), any other type the category list.
            HomeAction.OpenCategoryList open = (HomeAction.OpenCategoryList) action;
            String mediaType = open.getMediaType();
            // Falls back to the category list, so "seasons" or any unknown type opens
            // CategoryListActivity. "catch_up" reaches CatchupActivity with no channel and no
            // group, so that screen shows its channel list by group.
            Class<?> screen = CategoryListActivity.class;
            if ("live".equals(mediaType) || "epg".equals(mediaType)) {
                screen = LiveTVActivity.class;
            } else if ("movie".equals(mediaType) || "series".equals(mediaType)) {
                screen = MovieSeriesActivity.class;
            } else if ("catch_up".equals(mediaType)) {
                screen = CatchupActivity.class;
            }
            Intent intent = new Intent(this, screen);
            intent.putExtra("connectionInfoModel", open.getConnectionInfoModel());
            intent.putExtra("media_type", mediaType);
            intent.putExtra("USING_PARENT_CONTROL_KEY", open.getUsingParentControl());
            intent.putExtra("PARENT_CONTROL_KEY", open.getParentControl());
            startActivity(intent);
        } else if (action instanceof HomeAction.OpenLiveChannel) {
            // Live TV on the channel, in its group.
            HomeAction.OpenLiveChannel open = (HomeAction.OpenLiveChannel) action;
            Intent intent = new Intent(this, LiveTVActivity.class);
            intent.putExtra("connectionInfoModel", open.getConnectionInfoModel());
            intent.putExtra("media_type", "live");
            // The group is the channel's own category name, so live TV opens on the group that
            // holds the channel.
            intent.putExtra("currentlySelectedGroupName", open.getChannel().getLiveTVModel().getCategory_name());
            intent.putExtra("currentPlayingChannel", open.getChannel());
            startActivity(intent);
        } else if (action instanceof HomeAction.OpenLiveSports) {
            Intent intent = new Intent(this, LiveSportsActivity.class);
            intent.putExtra("connectionInfoModel", ((HomeAction.OpenLiveSports) action).getConnectionInfoModel());
            startActivity(intent);
        } else if (action instanceof HomeAction.OpenParentOnly) {
            Intent intent = new Intent(this, ParentOnlyActivity.class);
            intent.putExtra("connectionInfoModel", ((HomeAction.OpenParentOnly) action).getConnectionInfoModel());
            startActivity(intent);
        } else if (action instanceof HomeAction.OpenSettings) {
            Intent intent = new Intent(this, SettingListActivity.class);
            intent.putExtra("connectionInfoModel", ((HomeAction.OpenSettings) action).getConnectionInfoModel());
            startActivity(intent);
        } else if (action instanceof HomeAction.OpenGlobalSearch) {
            HomeAction.OpenGlobalSearch search = (HomeAction.OpenGlobalSearch) action;
            Intent intent = new Intent(this, GlobalSearchActivity.class);
            intent.putExtra("connectionInfoModel", search.getConnectionInfoModel());
            // The scope sent from here is always "all", whichever caller built the search.
            intent.putExtra("extra_search_scope", "all");
            intent.putExtra("USING_PARENT_CONTROL_KEY", search.getUsingParentControl());
            intent.putExtra("PARENT_CONTROL_KEY", search.getParentControl());
            startActivity(intent);
        } else if (action instanceof HomeAction.OpenWebUrl) {
            // The same hand-over LoginPortalFragment uses: the address goes through cachedUrl.
            WebPageFragment.cachedUrl = ((HomeAction.OpenWebUrl) action).getUrl();
            Intent intent = new Intent(this, SettingsFragmentActivity.class);
            intent.putExtra("req_tag", PlayerStrings.supportTag);
            startActivity(intent);
        } else if (action instanceof HomeAction.OpenRecording) {
            Intent intent = new Intent(this, RecordingActivity.class);
            intent.putExtra("connectionInfoModel", ((HomeAction.OpenRecording) action).getConnectionInfoModel());
            startActivity(intent);
        } else if (action instanceof HomeAction.OpenMultiScreen) {
            Intent intent = new Intent(this, MultiScreenActivity.class);
            intent.putExtra("connectionInfoModel", ((HomeAction.OpenMultiScreen) action).getConnectionInfoModel());
            startActivity(intent);
        } else if (action instanceof HomeAction.OpenMovieSeriesDetail) {
            // The detail as the browse screens open it.
            HomeAction.OpenMovieSeriesDetail open = (HomeAction.OpenMovieSeriesDetail) action;
            Intent intent = new Intent(this, MovieSeriesDetailActivity.class);
            intent.putExtra("connectionInfoModel", open.getConnectionInfoModel());
            // The cast makes putExtra resolve to its Parcelable overload; a media model that is
            // not Parcelable throws ClassCastException here.
            intent.putExtra("media_model", (Parcelable) open.getMediaModel());
            startActivity(intent);
        } else if (action instanceof HomeAction.PlayMedia) {
            HomeAction.PlayMedia play = (HomeAction.PlayMedia) action;
            // Playback is delegated with the player package the action names, and no screen is
            // started by this branch itself.
            PlaybackLauncher.playMedia(this, play.getConnectionInfoModel(), play.getMediaModel(), play.getPlayerPackage());
        } else if (action == HomeAction.Back.INSTANCE || action == HomeAction.Exit.INSTANCE
                || action == HomeAction.Close.INSTANCE) {
            finish();
        }
    }

    @Override
    public GeneratedComponentManager<?> componentManager() {
        // Hilt's generated code asks for the component manager here, and the call is delegated to
        // the one the superclass provides.
        return getComponentManager();
    }
}
