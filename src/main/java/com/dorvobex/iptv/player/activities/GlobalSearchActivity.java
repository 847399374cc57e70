/*
 * Runs a search over one connection's stored content and lists the hits in titled sections, one
 * per content type. onCreate reads the extras into fields and builds the filter row and the result
 * list. Every text change or filter tap calls search(), which replaces the running SearchTask; the
 * task calls loadSections off the main thread and showSections back on it. The scope field is
 * shared state: a filter tap rewrites it, each new task copies it, and onResultClick reads it to
 * tell a live, guide or catch-up channel apart. A click records a recent search before the item is
 * returned or opened.
 */
package com.dorvobex.iptv.player.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.adapters.SearchFilterAdapter;
import com.dorvobex.iptv.player.adapters.SectionAdapter;
import com.dorvobex.iptv.player.models.BaseModel;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.models.LiveChannelModel;
import com.dorvobex.iptv.player.models.LiveChannelWithEpgModel;
import com.dorvobex.iptv.player.models.SeriesModel;
import com.dorvobex.iptv.player.models.VodModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.dao.ContentRepository;
import base.BaseActivity;

/**
 * Global search (live channels, guide, catch-up, movies and series) of one connection. The scope
 * extra picks the first filter; an empty query shows the recent searches of the filter. A chosen
 * item is stored as a recent search, then either returned to the caller (request 4101 of live TV
 * and the guide) or opened the way the other screens open it.
 */
public class GlobalSearchActivity extends BaseActivity {
    public ConnectionInfoModel connectionInfoModel;
    public String scope;
    /**
     * When true, onResultClick hands the chosen item back through setResult and finishes instead
     * of opening a screen.
     */
    public boolean returnResult;
    /**
     * When set, channel results are kept only if their parental-control flag equals parentControl;
     * both values are also passed to the recent, movie and series queries.
     */
    public boolean usingParentControl;
    public boolean parentControl;
    public EditText searchInput;
    public TextView emptyText;
    public SearchFilterAdapter filterAdapter;
    public SectionAdapter sectionAdapter;
    /**
     * Holds the latest task only; search() cancels it before starting the next.
     */
    public SearchTask searchTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_search);
        Intent intent = getIntent();
        connectionInfoModel = intent.getParcelableExtra("connectionInfoModel");
        // loadSections and onResultClick both read the connection's uid, so without a connection
        // the screen closes at once.
        if (connectionInfoModel == null) {
            finish();
            return;
        }
        // A missing extra starts on the all filter.
        scope = intent.hasExtra("extra_search_scope") ? intent.getStringExtra("extra_search_scope") : "all";
        returnResult = intent.getBooleanExtra("extra_search_return_result", false);
        usingParentControl = intent.getBooleanExtra("USING_PARENT_CONTROL_KEY", false);
        parentControl = intent.getBooleanExtra("PARENT_CONTROL_KEY", false);
        // The theme is see-through; over live TV the picture stays visible behind the results.
        findViewById(R.id.search_root).setBackgroundColor(
                intent.getBooleanExtra("extra_search_transparent", false) ? 0xCC000000 : 0xFF101820);

        RecyclerView filters = findViewById(R.id.search_filters);
        filters.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The tap writes the chip's value into scope before search(), so the new task and later
        // clicks use the new filter.
        filterAdapter = new SearchFilterAdapter(this, item -> {
            scope = item.value;
            filterAdapter.setSelectedValue(scope);
            search();
        });
        // The trailing scope marks the starting chip as selected.
        filterAdapter.setItems(Arrays.asList(
                new SearchFilterAdapter.FilterItem(getString(R.string.search_all), "all"),
                new SearchFilterAdapter.FilterItem(label("live"), "live"),
                new SearchFilterAdapter.FilterItem(label("epg"), "epg"),
                new SearchFilterAdapter.FilterItem(label("catch_up"), "catch_up"),
                new SearchFilterAdapter.FilterItem(label("movie"), "movie"),
                new SearchFilterAdapter.FilterItem(label("series"), "series")), scope);
        filters.setAdapter(filterAdapter);

        RecyclerView sections = findViewById(R.id.search_sections);
        sections.setLayoutManager(new LinearLayoutManager(this));
        sectionAdapter = new SectionAdapter(this, this::onResultClick);
        sections.setAdapter(sectionAdapter);

        emptyText = findViewById(R.id.search_empty_text);
        searchInput = findViewById(R.id.search_input);
        // The initial query is set before the watcher is added, so it does not start a search
        // itself; the search() call at the end of onCreate runs it once.
        if (intent.hasExtra("extra_search_initial_query")) {
            searchInput.setText(intent.getStringExtra("extra_search_initial_query"));
        }
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each keystroke starts a fresh search; the one still running is cancelled in
                // search().
                search();
            }
        });
        search();
    }

    // A newer query cancels the running one, whose result is then dropped.
    public void search() {
        if (searchTask != null) {
            // cancel(true) may also interrupt the background query, and a cancelled task's result
            // is not shown, so an older query cannot overwrite a newer one.
            searchTask.cancel(true);
        }
        // The query is trimmed, so spaces alone count as empty and bring up the recent searches.
        searchTask = new SearchTask(searchInput.getText().toString().trim(), scope);
        searchTask.execute();
    }

    /** "all" searches live channels, movies and series; any other scope searches its own type. */
    public static List<String> typesOf(String scope) {
        return "all".equals(scope) ? Arrays.asList("live", "movie", "series") : Collections.singletonList(scope);
    }

    /**
     * Any type not listed, live included, gets the live TV label.
     */
    public String label(String type) {
        switch (type) {
            case "epg":
                return getString(R.string.tv_guide);
            case "catch_up":
                return getString(R.string.catch_up);
            case "movie":
                return getString(R.string.movies);
            case "series":
                return getString(R.string.series);
            default:
                return getString(R.string.live_tv);
        }
    }

    /**
     * Runs on the task's background thread. Each type of the scope is searched in order, and a
     * type with no hits adds no section: scope all with hits only among movies yields one section,
     * titled with the movies label. With an empty query every type lists its recent searches
     * instead, titled through search_recent.
     */
    public List<SectionAdapter.SectionItem> loadSections(String query, String scope) {
        ContentRepository repository = ContentRepository.initialize(this);
        long uid = connectionInfoModel.getUid();
        List<SectionAdapter.SectionItem> sections = new ArrayList<>();
        for (String type : typesOf(scope)) {
            List results;
            if (TextUtils.isEmpty(query)) {
                results = repository.getRecentSearchResults(uid, type, parentControl, usingParentControl);
            } else if ("movie".equals(type)) {
                results = repository.searchVods(uid, query, parentControl, usingParentControl);
            } else if ("series".equals(type)) {
                results = repository.searchSeries(uid, query, parentControl, usingParentControl);
            } else {
                // Live, guide and catch-up all search channels by title and differ only in the
                // filtering done by visibleChannels.
                results = visibleChannels(repository, repository.searchByTitle(uid, query), type);
            }
            if (results != null && !results.isEmpty()) {
                String title = TextUtils.isEmpty(query) ? getString(R.string.search_recent, label(type)) : label(type);
                // Copied into a list of BaseModel for the adapter.
                sections.add(new SectionAdapter.SectionItem(title, new ArrayList<BaseModel>(results)));
            }
        }
        return sections;
    }

    // Drops channels whose parental-control flag does not match, and for catch-up those without archive.
    public List<BaseModel> visibleChannels(ContentRepository repository, List channels, String type) {
        List<BaseModel> visible = new ArrayList<>();
        for (Object item : channels) {
            LiveChannelModel live = ((LiveChannelWithEpgModel) item).getLiveTVModel();
            if (live == null || (usingParentControl && live.isParental_control() != parentControl)
                    || ("catch_up".equals(type) && !repository.isCatchUpAvailable(live))) {
                continue;
            }
            visible.add((BaseModel) item);
        }
        return visible;
    }

    public void showSections(String query, List<SectionAdapter.SectionItem> sections) {
        sectionAdapter.setSections(sections);
        // The empty notice shows only for a typed query with no hits; having no recent searches
        // leaves the list blank without it.
        emptyText.setVisibility(sections.isEmpty() && !TextUtils.isEmpty(query) ? View.VISIBLE : View.GONE);
    }

    public void onResultClick(BaseModel item) {
        // Channels carry no type of their own, so the current filter supplies it: under all a
        // channel counts as live, under catch_up as catch-up, which then opens CatchupActivity or
        // sets the catch-up flag of the result.
        String type = item instanceof VodModel ? "movie"
                : item instanceof SeriesModel ? "series"
                : "all".equals(scope) ? "live" : scope;
        boolean isCatchup = "catch_up".equals(type);
        // The item is stored under that type, so it later shows among that filter's recent
        // searches.
        ContentRepository.initialize(this).addRecentSearch(connectionInfoModel.getUid(), type, item);
        if (returnResult) {
            Intent data = new Intent();
            // The item goes back as a Parcelable extra together with the catch-up flag.
            data.putExtra("extra_search_result_item", (Parcelable) item);
            data.putExtra("extra_search_result_is_catchup", isCatchup);
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        Intent intent;
        if (item instanceof LiveChannelWithEpgModel) {
            LiveChannelWithEpgModel channel = (LiveChannelWithEpgModel) item;
            if (isCatchup) {
                intent = new Intent(this, CatchupActivity.class);
                intent.putExtra("liveChannelWithEpgModel", channel);
            } else {
                intent = new Intent(this, LiveTVActivity.class);
                // Guide results open live TV on the guide; live results open it on the channel
                // screen.
                intent.putExtra("media_type", "epg".equals(type) ? "epg" : "live");
                intent.putExtra("currentPlayingChannel", channel);
                intent.putExtra("extra_auto_play", true);
            }
            // The opened screen starts in the channel's own group and with the same
            // parental-control settings as this search.
            intent.putExtra("currentlySelectedGroupName", channel.getLiveTVModel().getCategory_name());
            intent.putExtra("USING_PARENT_CONTROL_KEY", usingParentControl);
            intent.putExtra("PARENT_CONTROL_KEY", parentControl);
        } else {
            intent = new Intent(this, MovieSeriesDetailActivity.class);
            // Movies and series open their detail screen.
            intent.putExtra("media_model", (Parcelable) item);
        }
        intent.putExtra("connectionInfoModel", connectionInfoModel);
        startActivity(intent);
    }

    /** Searches the database off the main thread; doInBackground and onPostExecute use the methods above. */
    public class SearchTask extends AsyncTask<Void, Void, List<SectionAdapter.SectionItem>> {
        /**
         * Query and scope are copied at creation, so a later filter tap does not change a running
         * search, and showSections gets the query the results belong to.
         */
        public final String query;
        public final String scope;

        public SearchTask(String query, String scope) {
            this.query = query;
            this.scope = scope;
        }

        @Override
        protected List<SectionAdapter.SectionItem> doInBackground(Void... params) {
            return loadSections(query, scope);
        }

        @Override
        protected void onPostExecute(List<SectionAdapter.SectionItem> sections) {
            if (!isCancelled()) {
                showSections(query, sections);
            }
        }
    }
}
