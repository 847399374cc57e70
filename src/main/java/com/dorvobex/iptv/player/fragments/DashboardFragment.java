/*
 * Builds the player's home screen. It inflates the dashboard layout, shows the account name and
 * expiry date, and turns taps on the live, movie, series, EPG and catch-up tiles into activity
 * launches. onCreate must run before onCreateView, because the view code reads the host activity
 * and the connection saved there. For portal connections a tile first goes to openMediaType, which
 * counts stored items off the main thread and then fetches data, calls openIfStale or calls
 * openCategory; other connections go straight to openCategory. Every launch passes the connection
 * model and both parent-control flags set to true.
 */
package com.dorvobex.iptv.player.fragments;

import app.playback.FocusScaleListener;

import app.dao.ContentRepository;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorvobex.iptv.player.MyApplication;
import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.activities.CatchupActivity;
import com.dorvobex.iptv.player.activities.CategoryListActivity;
import com.dorvobex.iptv.player.activities.FetchDataActivity;
import com.dorvobex.iptv.player.activities.LiveTVActivity;
import com.dorvobex.iptv.player.activities.MovieSeriesActivity;
import com.dorvobex.iptv.player.activities.ParentOnlyActivity;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.models.RemoteConfigModel;
import com.dorvobex.iptv.player.models.XstreamUserInfoModel;
import com.dorvobex.iptv.player.utils.AppBrandConfig;
import com.dorvobex.iptv.player.utils.DebugLog;

public class DashboardFragment extends Fragment implements View.OnClickListener {

    /**
     * Host activity, cast in onCreate. The fragment reads its connection model, remote config and
     * strings from it, so the host must be a ParentOnlyActivity.
     */
    public ParentOnlyActivity parentActivity;
    /**
     * Connection captured from the host in onCreate. Null means guest mode, which skips the expiry
     * lookup and sends every tile straight to openCategory.
     */
    public ConnectionInfoModel connectionInfo;

    public ImageView thumbnailView;
    public ImageView accountView;

    public TextView nameText;
    public TextView expiryText;
    public ImageView iconView;

    public RemoteConfigModel remoteConfig;

    /**
     * Uptime in milliseconds of the last accepted click; onClick compares against it to drop taps
     * that come within 100 ms.
     */
    public long lastClickTime = 0;

    public DashboardFragment() {
        // Required empty constructor
    }

    /**
     * The argument Bundle is always empty, because the fragment takes its connection from the host
     * activity in onCreate rather than from arguments.
     */
    public static DashboardFragment newInstance() {
        DashboardFragment fragment = new DashboardFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // Binding must come first because populateViews writes into the views looked up here.
        bindViews(view);
        populateViews();
        return view;
    }

    private void bindViews(View view) {
        LinearLayout liveLayout = view.findViewById(R.id.liveLayout);
        LinearLayout movieLayout = view.findViewById(R.id.movieLayout);
        LinearLayout seriesLayout = view.findViewById(R.id.seriesLayout);
        LinearLayout epgLayout = view.findViewById(R.id.epgLayout);
        LinearLayout catchupLayout = view.findViewById(R.id.catchupLayout);

        accountView = view.findViewById(R.id.ivAccountMy);
        thumbnailView = view.findViewById(R.id.iv_my_account);
        nameText = view.findViewById(R.id.tv_name);
        expiryText = view.findViewById(R.id.tvExDate);
        iconView = view.findViewById(R.id.app_icon);

        // Enlarge the icons while they have focus
        thumbnailView.setOnFocusChangeListener(new FocusScaleListener(thumbnailView, 1.7f));
        accountView.setOnFocusChangeListener(new FocusScaleListener(accountView, 1.7f));

        liveLayout.setOnClickListener(this);
        movieLayout.setOnClickListener(this);
        seriesLayout.setOnClickListener(this);
        epgLayout.setOnClickListener(this);
        catchupLayout.setOnClickListener(this);
        thumbnailView.setOnClickListener(this);
        accountView.setOnClickListener(this);
        // Gives the Live tile first focus so remote-control navigation has a starting point.
        liveLayout.requestFocus();
    }

    private void populateViews() {
        iconView.setImageResource(AppBrandConfig.INSTANCE.getAppIconRes());
        remoteConfig = MyApplication.getInstance().getPrefManager().getRemoteConfig();
        String appNewVersionAvailable = MyApplication.getInstance().getPrefManager().getAppVendor();
        accountView.setVisibility(View.VISIBLE);

        if (appNewVersionAvailable != null) {
            if (parentActivity.remoteConfig != null && parentActivity.remoteConfig.getSub_in_app_status()) {
                if (appNewVersionAvailable.equalsIgnoreCase("Demo Player")) {
                    parentActivity.remoteConfig.isIs_subscribed();
                }
            }
        }

        // The header shows the host connection's friendly name, or the guest-mode string when
        // there is no connection.
        if (parentActivity.connectionInfoModel != null) {
            nameText.setText(parentActivity.connectionInfoModel.getFriendly_name());
        } else {
            nameText.setText(parentActivity.getString(R.string.str_guest_mode));
        }

        // Runs last; the expiry text is filled in later, once the background lookup returns.
        loadExpiryDate();
    }

    /**
     * Looks up the stored user info for the connection's uid off the main thread, then writes the
     * formatted expiry into expiryText on the main thread.
     */
    private void loadExpiryDate() {
        // Guest mode has no account to read, so the expiry text stays as laid out.
        if (connectionInfo == null) return;
        new AsyncTask<Void, Void, Void>() {
            private XstreamUserInfoModel userInfo;

            @Override
            protected Void doInBackground(Void... voids) {
                // Runs on a background thread. The result is kept in the task's field and read
                // only in onPostExecute, which AsyncTask runs on the main thread after this method
                // returns.
                userInfo = ContentRepository
                        .initialize(parentActivity)
                        .getUserInfo(connectionInfo.getUid());
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);

                // A null lookup result leaves the expiry text as it was.
                if (userInfo != null) {
                    String expiryDateTxt = "";

                    // A non-empty expiry must be a decimal integer string or parseLong throws. It
                    // is multiplied by 1000, so 1,700,000,000 is passed as 1,700,000,000,000, and
                    // formatted with the day, short month and year pattern. A null or empty expiry
                    // shows the lifetime string instead.
                    if (userInfo.getExpiry_date() != null && !userInfo.getExpiry_date().equalsIgnoreCase("")) {

                        expiryDateTxt = DebugLog.formatDate(Long.parseLong(userInfo.getExpiry_date()) * 1000,
                                "dd MMM yyyy"
                        );
                    } else {
                        expiryDateTxt = parentActivity.getString(R.string.life_time_text);
                    }

                    // Falls back to the lifetime string if the formatter returned an empty result.
                    if (!TextUtils.isEmpty(expiryDateTxt)) {
                        expiryText.setText(expiryDateTxt);
                    } else {
                        expiryText.setText(parentActivity.getString(R.string.life_time_text));
                    }
                }
            }
        }.execute();
    }

    @Override
    public void onClick(View view) {
        // Debounce example: if the last accepted click was at 5,000 ms of uptime, a click at 5,060
        // ms is dropped (60 < 100) and one at 5,100 ms is handled. elapsedRealtime counts from
        // boot, so wall-clock changes don't affect the gap.
        if (SystemClock.elapsedRealtime() - lastClickTime < 100) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        // Ids without a case, including the two account images registered in bindViews, fall
        // through with no action.
        switch (view.getId()) {
            case R.id.liveLayout:
                openMediaType("live");
                break;
            case R.id.movieLayout:
                openMediaType("movie");
                break;
            case R.id.seriesLayout:
                openMediaType("series");
                break;
            // Catch-up bypasses openMediaType's portal checks and always opens CatchupActivity
            // directly.
            case R.id.catchupLayout:
                Intent catchupIntent = new Intent(parentActivity, CatchupActivity.class);
                catchupIntent.putExtra("connectionInfoModel", connectionInfo);
                catchupIntent.putExtra("USING_PARENT_CONTROL_KEY", true);
                catchupIntent.putExtra("PARENT_CONTROL_KEY", true);
                startActivity(catchupIntent);
                break;
            // EPG follows the live path: openMediaType counts live channels for it and
            // openCategory sends it to LiveTVActivity.
            case R.id.epgLayout:
                openMediaType("epg");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must happen here, before onCreateView, because the view code dereferences
        // parentActivity. The cast throws ClassCastException if the host is any other activity
        // type.
        parentActivity = (ParentOnlyActivity) getActivity();
        if (parentActivity != null) {
            // Copied once; if the host later reassigns its field, this copy is not updated.
            connectionInfo = parentActivity.connectionInfoModel;
        }
    }

    /**
     * Non-portal and guest connections open the category screen at once. Portal connections first
     * count stored items in a background task, then choose a screen on the main thread.
     */
    public final void openMediaType(final String mediaType) {
        if (connectionInfo == null || !connectionInfo.getType().equals("portal")) {
            openCategory(mediaType);
            return;
        }

        new AsyncTask<Void, Void, Void>() {
            private boolean hasData = false;
            private long lastUpdate = -1;

            @Override
            protected Void doInBackground(Void... voids) {
                // Each of the four accepted types picks its own count and update time. Any other
                // type leaves hasData false and lastUpdate at -1, which leads to
                // FetchDataActivity.
                if (connectionInfo.getType().equals("portal")) {
                    switch (mediaType) {
                        case "live":
                        case "epg":
                            long liveCount = ContentRepository.initialize(parentActivity)
                                    .countLiveChannels(connectionInfo.getUid());
                            hasData = liveCount > 0;
                            lastUpdate = MyApplication.getInstance().getPrefManager().getLiveUpdateTime();
                            break;
                        case "movie":
                            long movieCount = ContentRepository.initialize(parentActivity)
                                    .countVods(connectionInfo.getUid());
                            hasData = movieCount > 0;
                            lastUpdate = MyApplication.getInstance().getPrefManager().getMovieUpdateTime();
                            break;
                        case "series":
                            long seriesCount = ContentRepository.initialize(parentActivity)
                                    .countSeries(connectionInfo.getUid());
                            hasData = seriesCount > 0;
                            lastUpdate = MyApplication.getInstance().getPrefManager().getSeriesUpdateTime();
                            break;
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);

                // When items are stored, freshness is decided by openIfStale's one-day rule. When
                // none are stored, an update less than an hour old still opens the category
                // screen. Example: an update 30 minutes ago is 1,800,000 ms, under 3,600,000, so
                // the empty list opens. At two hours, or with no positive update time, the data is
                // fetched.
                if (hasData) {
                    openIfStale(connectionInfo, mediaType);
                } else {
                    if (lastUpdate > 0 && (System.currentTimeMillis() - lastUpdate) < (1000 * 60 * 60)) {
                        openCategory(mediaType);
                    } else {
                        Intent intent = new Intent(parentActivity, FetchDataActivity.class);
                        intent.putExtra("connectionInfoModel", connectionInfo);
                        intent.putExtra("fromMain", true);
                        intent.putExtra("media_type", mediaType);
                        intent.putExtra("USING_PARENT_CONTROL_KEY", true);
                        intent.putExtra("PARENT_CONTROL_KEY", true);
                        startActivity(intent);
                    }
                }
            }
        }.execute();
    }

    // Refetches the playlist when its last update is older than a day, else opens it directly.
    public final void openIfStale(ConnectionInfoModel connectionInfoModel, String mediaType) {
        // All three update times are read whatever mediaType is, but only the one matching the
        // type is compared.
        long updateLive = MyApplication.getInstance().getPrefManager().getLiveUpdateTime();
        long updateMovie = MyApplication.getInstance().getPrefManager().getMovieUpdateTime();
        long updateSeries = MyApplication.getInstance().getPrefManager().getSeriesUpdateTime();

        // The type check uses the field, not the parameter, and nothing happens for non-portal
        // connections. openMediaType calls this only for portals.
        if (connectionInfo.getType().equals("portal")) {
            // A list is stale once its time is more than 86,400,000 ms old. With the live time 25
            // hours old, live or EPG refetches. At 23 hours, the movie and series branches don't
            // match, so the category opens. A stored time of 0 always counts as stale.
            if ((mediaType.equals("live")
                    || mediaType.equals("epg")) &&
                    (System.currentTimeMillis() - updateLive) > (1000 * 60 * 60 * 24)) {
                Log.d("tttt", "dashborad activity updating live play list ..");
                Intent intent = new Intent(parentActivity, FetchDataActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("fromMain", true);
                intent.putExtra("media_type", mediaType);
                intent.putExtra("USING_PARENT_CONTROL_KEY", true);
                intent.putExtra("PARENT_CONTROL_KEY", true);
                startActivity(intent);
            } else if (mediaType.equals("movie") &&
                    (System.currentTimeMillis() - updateMovie) > (1000 * 60 * 60 * 24)) {
                Log.d("tttt", "dashborad activity updating movie play list ..");
                Intent intent = new Intent(parentActivity, FetchDataActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("fromMain", true);
                intent.putExtra("media_type", mediaType);
                intent.putExtra("USING_PARENT_CONTROL_KEY", true);
                intent.putExtra("PARENT_CONTROL_KEY", true);
                startActivity(intent);

            } else if (mediaType.equals("series") &&
                    (System.currentTimeMillis() - updateSeries) > (1000 * 60 * 60 * 24)) {
                Log.d("tttt", "dashborad activity updating series play list ..");
                Intent intent = new Intent(parentActivity, FetchDataActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("fromMain", true);
                intent.putExtra("media_type", mediaType);
                intent.putExtra("USING_PARENT_CONTROL_KEY", true);
                intent.putExtra("PARENT_CONTROL_KEY", true);
                startActivity(intent);

            } else {
                openCategory(mediaType);
            }
        }
    }

    /**
     * Shared launcher. connectionInfo may be null in guest mode and is passed along as it is. Any
     * type other than the four tile types lands on CategoryListActivity.
     */
    public final void openCategory(String mediaType) {
        Intent intent = null;
        if ("live".equals(mediaType) || "epg".equals(mediaType)) {
            intent = new Intent(parentActivity, LiveTVActivity.class);
        } else if ("movie".equals(mediaType) || "series".equals(mediaType)) {
            intent = new Intent(parentActivity, MovieSeriesActivity.class);
        } else {
            intent = new Intent(parentActivity, CategoryListActivity.class);
        }

        intent.putExtra("connectionInfoModel", connectionInfo);
        intent.putExtra("media_type", mediaType);
        intent.putExtra("USING_PARENT_CONTROL_KEY", true);
        intent.putExtra("PARENT_CONTROL_KEY", true);
        startActivity(intent);
    }
}
