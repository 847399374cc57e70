/*
 * Runs a settings screen that connects a cloud recording account and chooses whether recordings
 * are stored locally or in the cloud. onViewCreated binds the views, subscribes to three LiveData
 * streams of a fragment-scoped DvrViewModel, and then shows either the login form or the connected
 * panel, depending on whether the view model holds a non-empty auth token. A login is validated in
 * login() and sent to viewModel.login. A successful loginState emission saves the typed
 * credentials, sets the storage mode preference to 1 and calls viewModel.refresh, whose
 * userInfoState emission fills the usage, credit and stream figures. The storage mode preference
 * (0 local, 1 cloud) is shared with StorageModeListener, which this class detaches and reinstalls
 * whenever it checks a radio button itself.
 */
package com.dorvobex.iptv.player.fragments;

import playback.ApiResult;
import app.playback.PlaybackLauncher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.dorvobex.iptv.player.MyApplication;
import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.activities.SettingsFragmentActivity;
import com.dorvobex.iptv.player.common.CustomInterface;
import com.dorvobex.iptv.player.data.model.UserResponse;
import com.dorvobex.iptv.player.utils.AppBrandConfig;
import com.dorvobex.iptv.player.utils.PlayerStrings;
import com.dorvobex.iptv.player.utils.ValidationHelper;
import com.dorvobex.iptv.player.viewmodels.DvrViewModel;


import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One onClick handles the login, logout, choose-path and password-toggle views, dispatching on the
 * clicked view id.
 */
public class CloudStorageFragment extends HiltCloudStorageFragmentBase implements View.OnClickListener {

    /**
     * Cast from getActivity() in onCreate, so the host must be a SettingsFragmentActivity. Used as
     * the Context for toasts, the link intent and the path chooser, and read by
     * StorageModeListener for its toast.
     */
    public SettingsFragmentActivity activity;
    /**
     * Filled from the "req_tag" argument that newInstance stores.
     */
    public String requestTag;
    /**
     * elapsedRealtime of the last click onClick accepted. Any click less than 100 ms after it is
     * dropped.
     */
    public long lastClickTime = 0L;

    /**
     * Scoped to this fragment by ViewModelProvider(this). Its auth token is the only test of
     * logged-in state in this class.
     */
    public DvrViewModel viewModel;
    /**
     * Flipped by togglePasswordVisibility. The field starts hidden, so the first toggle reveals
     * the password.
     */
    public boolean passwordVisible = false;

    // Login / Logout views
    public EditText emailInput;
    public EditText passwordInput;
    public android.widget.ImageButton passwordToggle;
    public TextView loginButton;
    public TextView logoutButton;
    public TextView statusText;
    public TextView accountInfoText;
    public TextView purchaseText;
    public ProgressBar loadingProgress;
    /**
     * Bound to notConnectedLayout and connectedLayout. updateConnectionState makes exactly one of
     * the two visible.
     */
    public View loggedOutLayout;
    public View loggedInLayout;

    // Storage mode radio buttons
    public RadioGroup storageRadioGroup;
    public RadioButton localRadio;
    public RadioButton cloudRadio;

    // Local storage views
    public TextView storagePathText;
    public TextView choosePathButton;

    // Connected views
    public View connectedExtraLayout;
    /**
     * showUsage fills this view and the other usage, duration, credit and stream views below from
     * a UserResponse. They sit inside connectedExtraLayout, which is shown only while a token
     * exists.
     */
    public TextView usageText;
    public TextView usagePercentText;
    public ProgressBar usageProgress;
    public TextView durationText;
    public TextView durationPercentText;
    public ProgressBar durationProgress;
    public TextView creditsText;
    public TextView streamsText;
    public TextView recordingLimitText;

    /**
     * Puts the tag under "req_tag", the same key onCreate reads it back from.
     */
    public static CloudStorageFragment newInstance(String requestTag) {
        CloudStorageFragment fragment = new CloudStorageFragment();
        Bundle args = new Bundle();
        args.putString("req_tag", requestTag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            requestTag = getArguments().getString("req_tag");
        }
        activity = (SettingsFragmentActivity) getActivity();

        // Created after activity is set. Because the owner is this fragment, the view model
        // survives configuration changes but is not shared with other fragments of the activity.
        viewModel = new ViewModelProvider(this).get(DvrViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_cloud_storage, container, false);
    }

    /**
     * Binds views and observers once the view hierarchy is inflated.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // bindViews must run first, because the observers registered next and
        // refreshConnectionState dereference the view fields it assigns.
        bindViews(view);
        bindViewModel();
        refreshConnectionState();

        // Prefill email and password from preferences if available
        prefillCredentials();
    }

    /**
     * Refreshes the account data whenever the fragment resumes while logged in.
     */
    @Override
    public void onResume() {
        super.onResume();
        // With no token there is no account to refresh. When a token exists, the refreshed data
        // arrives through the userInfoState observer set up in bindViewModel.
        if (!isLoggedIn()) return;
        viewModel.refresh();
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a missing token and an empty token both count
     * as logged out.
     */
    public final boolean isLoggedIn() {
        return !TextUtils.isEmpty(viewModel.getAuthToken());
    }

    /**
     * Pre-fill email and password fields from saved preferences
     */
    public final void prefillCredentials() {
        String savedEmail = MyApplication.getInstance().getPrefManager().getEmail();
        String savedPassword = MyApplication.getInstance().getPrefManager().getPassword();

        // Each field is written only when its saved value is non-empty, so an empty preference
        // leaves the field as it is.
        if (!TextUtils.isEmpty(savedEmail)) {
            emailInput.setText(savedEmail);
            android.util.Log.d("CloudStorageFragment", "Email prefilled from preferences");
        }

        if (!TextUtils.isEmpty(savedPassword)) {
            passwordInput.setText(savedPassword);
            android.util.Log.d("CloudStorageFragment", "Password prefilled from preferences");
        }
    }

    /**
     * Save email and password to preferences
     */
    public final void saveCredentials() {
        // Trimmed the same way login() trims, so the stored values match what was sent to
        // viewModel.login.
        String email = emailInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();

        MyApplication.getInstance().getPrefManager().saveEmail(email);
        MyApplication.getInstance().getPrefManager().savePassword(password);

        android.util.Log.d("CloudStorageFragment", "Credentials saved to preferences");
    }

    // =========================================================================
    // View binding
    // =========================================================================

    public final void bindViews(View rootView) {
        emailInput          = rootView.findViewById(R.id.emailInput);
        passwordInput       = rootView.findViewById(R.id.passwordInput);
        passwordToggle      = rootView.findViewById(R.id.passwordToggle);
        loginButton         = rootView.findViewById(R.id.loginButton);
        logoutButton        = rootView.findViewById(R.id.logoutButton);
        statusText          = rootView.findViewById(R.id.statusText);
        accountInfoText     = rootView.findViewById(R.id.accountInfoText);
        purchaseText        = rootView.findViewById(R.id.purchaseText);
        loadingProgress     = rootView.findViewById(R.id.loadingProgress);
        loggedOutLayout     = rootView.findViewById(R.id.notConnectedLayout);
        loggedInLayout      = rootView.findViewById(R.id.connectedLayout);

        loginButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);

        setupPasswordToggle();

        // When AppBrandConfig reports a known brand, the purchase line is hidden and five
        // descriptive labels are overwritten. Each label is set only if findViewById found it.
        // Otherwise the purchase sentence is passed through linkifyText so its web address becomes
        // clickable.
        if (AppBrandConfig.INSTANCE.isKnownBrand()) {
            purchaseText.setVisibility(View.GONE);

            TextView title    = rootView.findViewById(R.id.dvrTitleText);
            TextView need     = rootView.findViewById(R.id.purchaseServiceText);
            TextView record   = rootView.findViewById(R.id.requiresConnectionText);
            TextView connect  = rootView.findViewById(R.id.connectionDescText);
            TextView recording = rootView.findViewById(R.id.recordingsDescText);

            if (title != null)     title.setText("CLOUD DVR CLOUD STORAGE");
            if (need != null)      need.setText("You need to purchase CLOUD DVR service from your IPTV provider to use cloud DVR features.");
            if (record != null)    record.setText("Recording won't cost you any connection at all. All connections for DVR come with the CLOUD DVR package.");
            if (connect != null)   connect.setText("Connect to your CLOUD DVR account");
            if (recording != null) recording.setText("Recordings will be saved to CLOUD DVR cloud storage");
        } else {
            linkifyText(purchaseText, "Purchase GAMMADVR from https://www.gammadvr.com");
        }

        storageRadioGroup  = rootView.findViewById(R.id.storageRadioGroup);
        localRadio         = rootView.findViewById(R.id.localRadio);
        cloudRadio         = rootView.findViewById(R.id.cloudRadio);

        storagePathText    = rootView.findViewById(R.id.storagePathText);
        choosePathButton   = rootView.findViewById(R.id.choosePathButton);

        connectedExtraLayout = rootView.findViewById(R.id.linearLayout2);
        usageText            = rootView.findViewById(R.id.usageText);
        usagePercentText     = rootView.findViewById(R.id.usagePercentText);
        usageProgress        = rootView.findViewById(R.id.usageProgress);
        durationText         = rootView.findViewById(R.id.durationText);
        durationPercentText  = rootView.findViewById(R.id.durationPercentText);
        durationProgress     = rootView.findViewById(R.id.durationProgress);
        creditsText          = rootView.findViewById(R.id.creditsText);
        streamsText          = rootView.findViewById(R.id.streamsText);
        recordingLimitText   = rootView.findViewById(R.id.recordingLimitText);

        choosePathButton.setOnClickListener(this);

        // Done, Next or a hardware Enter key submits the form. Returning true consumes the action,
        // so the keyboard does not move focus on its own.
        passwordInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                    actionId == EditorInfo.IME_ACTION_NEXT ||
                    (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                hideKeyboard();
                login();
                return true;
            }
            return false;
        });

        // A new StorageModeListener is installed here. scheduleRadioRefresh then posts
        // refreshRadioState, which detaches it while it restores the saved mode.
        storageRadioGroup.setOnCheckedChangeListener(
                new StorageModeListener(this));

        scheduleRadioRefresh();
    }

    // =========================================================================
    // Compact formatDuration helper
    // =========================================================================

    public final String formatDuration(long seconds) {
        if (seconds <= 0) return "0h";
        long hours   = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        if (hours > 0) {
            return minutes > 0 ? String.format("%dh %dm", hours, minutes)
                    : String.format("%dh", hours);
        } else if (minutes > 0) {
            return String.format("%dm", minutes);
        } else {
            return String.format("%ds", seconds);
        }
    }

    // =========================================================================
    // UI state refresh
    // =========================================================================

    public final void refreshConnectionState() {
        // runOnUiThread runs the update at once on the main thread and posts it from any other
        // thread. Nothing happens while the fragment has no activity.
        if (getActivity() != null) {
            getActivity().runOnUiThread(this::updateConnectionState);
        }
    }

    /**
     * Switches between the connected and not-connected panels. The connected branch also re-reads
     * the storage path. Both branches end by scheduling a radio refresh, so the radios follow the
     * new login state.
     */
    public final void updateConnectionState() {
        String token = viewModel.getAuthToken();

        if (!TextUtils.isEmpty(token)) {
            // CONNECTED state
            loggedOutLayout.setVisibility(View.GONE);
            loggedInLayout.setVisibility(View.VISIBLE);
            connectedExtraLayout.setVisibility(View.VISIBLE);
            statusText.setText("Connected");
            statusText.setTextColor(getResources().getColor(R.color.greenColor));

            String brandName = AppBrandConfig.INSTANCE.isKnownBrand() ? "CLOUD DVR" : "GAMMADVR";
            accountInfoText.setText(brandName + " storage is connected. Record TV programs and watch later.");

            refreshStoragePath();
        } else {
            // NOT CONNECTED state
            loggedOutLayout.setVisibility(View.VISIBLE);
            loggedInLayout.setVisibility(View.GONE);
            connectedExtraLayout.setVisibility(View.GONE);
            statusText.setText("Not Connected");
            statusText.setTextColor(getResources().getColor(R.color.redColor));
        }

        scheduleRadioRefresh();
    }

    /**
     * Sets the radios from the saved storage mode. The listener is removed while checking
     * programmatically, so StorageModeListener neither saves nor toasts for this change, and a
     * fresh instance is installed afterwards.
     */
    public final void refreshRadioState() {
        int savedStorage = MyApplication.getInstance().getPrefManager().getStorageMode();

        storageRadioGroup.setOnCheckedChangeListener(null);

        // Saved mode 1 with a token checks cloud. Saved mode 1 without a token checks local and
        // rewrites the preference to 0. Any other saved value checks local.
        if (savedStorage == 1) {
            if (isLoggedIn()) {
                cloudRadio.setChecked(true);
            } else {
                localRadio.setChecked(true);
                MyApplication.getInstance().getPrefManager().setStorageMode(0);
            }
        } else {
            localRadio.setChecked(true);
        }

        storageRadioGroup.setOnCheckedChangeListener(new StorageModeListener(this));
    }

    /**
     * Goes through runOnUiThread for the same reasons as refreshConnectionState.
     */
    public final void scheduleRadioRefresh() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(this::refreshRadioState);
        }
    }

    /**
     * Skipped before bindViews has assigned storagePathText, or while the fragment has no
     * activity.
     */
    public final void refreshStoragePath() {
        if (getActivity() != null && storagePathText != null) {
            getActivity().runOnUiThread(this::showStoragePath);
        }
    }

    public final void showStoragePath() {
        // The path is read from preferences on every call, so it reflects any change made through
        // the path chooser.
        String currentPath = MyApplication.getInstance().getPrefManager().getRecordingPath();
        storagePathText.setText("Storage Path: " + currentPath);
    }

    // =========================================================================
    // Navigation
    // =========================================================================

    public final void openLink(String url) {
        // The URL travels through the static WebPageFragment.cachedUrl rather than the intent, so
        // it is set before the activity starts. Any exception from the launch is logged and
        // reported in a toast.
        try {
            WebPageFragment.cachedUrl = url;
            Intent intent = new Intent(activity, SettingsFragmentActivity.class);
            intent.putExtra("req_tag", PlayerStrings.supportTag);
            startActivity(intent);
        } catch (Exception e) {
            Log.e("CloudStorageFragment", "Error opening WebView for URL: " + url, e);
            Toast.makeText(activity, "Unable to open link", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Colours every web address in the text and makes it clickable. Null or empty text just clears
     * the view.
     */
    public final void linkifyText(TextView textView, String text) {
        if (text == null || text.isEmpty()) {
            textView.setText("");
            return;
        }

        SpannableString spannableString = new SpannableString(text);
        Pattern p = Pattern.compile("(?i)\\b((?:https?://|www\\.)\\S+)\\b");
        Matcher matcher = p.matcher(text);

        while (matcher.find()) {
            String clean = matcher.group(1);
            if (!clean.toLowerCase().startsWith("http://") && !clean.toLowerCase().startsWith("https://")) {
                clean = "https://" + clean;
            }
            // Copied into a final local so the anonymous ClickableSpan can capture this match's
            // URL.
            final String url = clean;
            spannableString.setSpan(new ClickableSpan() {
                @Override public void onClick(@NonNull View widget) {
                    try {
                        openLink(url);
                    } catch (Exception e) {
                        Log.e("CloudStorageFragment", "Error opening URL: " + url, e);
                        Toast.makeText(activity, "Unable to open link", Toast.LENGTH_SHORT).show();
                    }
                }
            }, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Covers the same range as the ClickableSpan, so the coloured text is exactly the
            // clickable text.
            spannableString.setSpan(
                    new ForegroundColorSpan(Color.parseColor("#FF9800")),
                    matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(spannableString);
        // Without LinkMovementMethod a TextView does not deliver touches to its ClickableSpans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    // =========================================================================
    // Actions
    // =========================================================================

    public final void pickRecordingPath() {
        // Hands the choice to PlaybackLauncher. When the path changes, the callback re-reads it
        // from preferences through refreshStoragePath.
        PlaybackLauncher.chooseRecordingPath(activity, storagePathText,
                new CustomInterface.onRecordingPathChanged() {
                    @Override
                    public void onPathChanged() {
                        refreshStoragePath();
                    }
                });
    }

    // =========================================================================
    // Lifecycle & observers
    // =========================================================================

    public final void bindViewModel() {
        // Observing with getViewLifecycleOwner ties the observers to the view. They stop when the
        // view is destroyed and are registered anew each time onViewCreated runs.
        viewModel.loginState.observe(getViewLifecycleOwner(), this::onLoginResult);
        viewModel.userInfoState.observe(getViewLifecycleOwner(), this::onUserInfoResult);
        viewModel.mapState.observe(getViewLifecycleOwner(), this::onMapResult);
    }

    public final void setLoading(boolean loading) {
        // Skipped while detached. Otherwise the visibility change runs on the UI thread.
        if (getActivity() != null)
            getActivity().runOnUiThread(() -> setLoadingVisible(loading));
    }

    /**
     * While loading, the spinner shows and the login button is hidden and disabled, so a second
     * login cannot be started. The null checks let this run before the views are bound.
     */
    public final void setLoadingVisible(boolean loading) {
        if (loadingProgress != null)
            loadingProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
        if (loginButton != null) {
            loginButton.setVisibility(loading ? View.GONE : View.VISIBLE);
            loginButton.setEnabled(!loading);
        }
    }

    public final void showUserInfo(UserResponse userInfo) {
        // Skipped while detached or before accountInfoText is bound.
        if (getActivity() != null && accountInfoText != null)
            getActivity().runOnUiThread(() -> showAccountInfo(userInfo));
    }

    /**
     * Builds the four-line account summary and then fills the usage figures from the same
     * response.
     */
    public final void showAccountInfo(UserResponse userInfo) {
        StringBuilder info = new StringBuilder();
        String brandName = AppBrandConfig.INSTANCE.isKnownBrand() ? "CLOUD DVR" : "GAMMADVR";
        info.append("✅ Connected to ").append(brandName).append(" Cloud Storage\n")
                .append("Account: ").append(userInfo.getEmail()).append("\n")
                .append("Name: ").append(userInfo.getFullname()).append("\n")
                .append("Status: ").append(userInfo.getStatus());
        accountInfoText.setText(info.toString());
        showUsage(userInfo);
    }

    /**
     * Size and duration are shown only when both usage stats and limit quota are present.
     * Otherwise every figure is shown as zero.
     */
    public final void showUsage(UserResponse userInfo) {
        // ------------------------------------------------------------------
        // SPACE usage — usedGb / totalAllowedGb
        // ------------------------------------------------------------------
        int usagePercent = 0;
        if (userInfo.getUsageStats() != null && userInfo.getLimitQuota() != null) {
            // Converts bytes to GiB. For example, 45097156608 bytes / 1073741824 = 42.0, and
            // against a 100 GB quota that gives round(42.0) = 42%.
            double usedGb  = userInfo.getUsageStats().getTotalSize()  / (1024.0 * 1024.0 * 1024.0);
            double totalGb = userInfo.getLimitQuota().getTotalSizeGb();

            // usageText: "42.00 GB of 100 GB"
            if (totalGb > 0) {
                // Clamped to 100, so 150 GB used of 100 GB shows 100%. When the quota is 0 or
                // less, the percentage stays 0 but the text is still written.
                usagePercent = Math.min((int) Math.round((usedGb / totalGb) * 100), 100);
            }

            usageText.setText(String.format("%.2f GB of %.0f GB", usedGb, totalGb));
            usagePercentText.setText(String.format("%d%%", usagePercent));
            usageProgress.setProgress(usagePercent);

            // ----------------------------------------------------------------
            // DURATION usage — usedHours / totalAllowedHours
            // ----------------------------------------------------------------
            long usedDurationSeconds  = userInfo.getUsageStats().getTotalDuration();
            // Durations are in seconds, as formatDuration expects. For example, 29820 used of
            // 360000 is 8.28%, which rounds to 8% and displays as "8h 17m of 100h".
            long totalDurationSeconds = userInfo.getLimitQuota().getTotalDuration();

            int durationPercent = 0;
            if (totalDurationSeconds > 0) {
                // Clamped to 100 in the same way as the size percentage, and left at 0 when the
                // total duration is not positive.
                durationPercent = Math.min(
                        (int) Math.round((usedDurationSeconds / (double) totalDurationSeconds) * 100), 100);
            }

            // durationText: "8h 17m of 100h"
            durationText.setText(String.format("%s of %s",
                    formatDuration(usedDurationSeconds),
                    formatDuration(totalDurationSeconds)));
            durationPercentText.setText(String.format("%d%%", durationPercent));
            durationProgress.setProgress(durationPercent);

        } else {
            usageText.setText("0.00 GB of 0 GB");
            usagePercentText.setText("0%");
            usageProgress.setProgress(0);

            durationText.setText("0h of 0h");
            durationPercentText.setText("0%");
            durationProgress.setProgress(0);
        }

        // ------------------------------------------------------------------
        // Credits card
        // ------------------------------------------------------------------
        creditsText.setText(String.valueOf(userInfo.getCredits()));

        // ------------------------------------------------------------------
        // Streams
        // ------------------------------------------------------------------
        if (streamsText != null) {
            // The maximum stream count comes from the quota, and the running count from the usage
            // stats when present. Running 2 of max 3 shows "2 of 3", and no running count shows
            // just "3".
            Integer maxStreams = userInfo.getLimitQuota() != null
                    ? userInfo.getLimitQuota().getMaxStreams() : null;
            if (maxStreams != null) {
                Integer runningStreams = null;
                if (userInfo.getUsageStats() != null) {
                    runningStreams = userInfo.getUsageStats().getRunningStreams();
                }
                if (runningStreams != null) {
                    streamsText.setText(String.format("%d of %d", runningStreams, maxStreams));
                } else {
                    streamsText.setText(String.valueOf(maxStreams));
                }
                if (recordingLimitText != null) {
                    // %1$d reuses the single maxStreams argument in all three places of the
                    // sentence.
                    recordingLimitText.setText(String.format(
                            "You can record max %1$d programs at the same time slot only, like %1$d at 1.00PM-2.00PM, then %1$d at 2.00PM-3.00PM",
                            maxStreams));
                }
            } else {
                // Shown when the quota or its maximum is absent. recordingLimitText keeps whatever
                // text it had.
                streamsText.setText("-");
            }
        }
    }

    /**
     * Changes both the transformation method and the input type so the text and the keyboard
     * agree. Resetting them can move the cursor, so the previous selection end is restored when it
     * is not negative.
     */
    public final void togglePasswordVisibility() {
        if (passwordInput == null) return;
        passwordVisible = !passwordVisible;
        int selectionEnd = passwordInput.getSelectionEnd();
        if (passwordVisible) {
            passwordInput.setTransformationMethod(
                    android.text.method.HideReturnsTransformationMethod.getInstance());
            passwordInput.setInputType(
                    android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            passwordInput.setTransformationMethod(
                    PasswordTransformationMethod.getInstance());
            passwordInput.setInputType(
                    android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        if (selectionEnd >= 0)
            passwordInput.setSelection(selectionEnd);
        updatePasswordToggleIcon();
    }

    /**
     * Needs both the toggle and the field. Draws the icon for the current hidden state straight
     * away.
     */
    public final void setupPasswordToggle() {
        if (passwordToggle == null || passwordInput == null) return;
        passwordToggle.setOnClickListener(this);
        updatePasswordToggleIcon();
    }

    /**
     * The icon and content description always describe what the next tap will do.
     */
    public final void updatePasswordToggleIcon() {
        if (passwordToggle == null) return;
        if (passwordVisible) {
            passwordToggle.setImageResource(R.drawable.ic_unvisibility);
            passwordToggle.setContentDescription("Hide Password");
        } else {
            passwordToggle.setImageResource(R.drawable.ic_visibility);
            passwordToggle.setContentDescription("Show Password");
        }
    }

    /**
     * Loading shows the spinner. Success hides it and, when data is present, runs onLoginSuccess.
     * Error hides it and shows the message. A null result, or one in none of these states, is
     * ignored.
     */
    public final void onLoginResult(ApiResult<Map<String, String>> result) {
        if (result == null) return;
        if (result.isLoading()) {
            android.util.Log.d("CloudStorageFragment", "Login loading...");
            setLoading(true);
        } else if (result.isSuccess()) {
            android.util.Log.d("CloudStorageFragment", "Login success");
            setLoading(false);
            if (result.getData() != null && getActivity() != null)
                getActivity().runOnUiThread(this::onLoginSuccess);
        } else if (result.isError()) {
            android.util.Log.d("CloudStorageFragment", "Login error: " + result.getMessage());
            setLoading(false);
            if (getActivity() != null)
                getActivity().runOnUiThread(() -> onLoginFailure(result));
        }
    }

    /**
     * Only a success with data updates the screen. Loading and error states are just logged and
     * leave the shown figures unchanged.
     */
    public final void onUserInfoResult(ApiResult<UserResponse> result) {
        if (result == null) return;
        if (result.isLoading()) {
            android.util.Log.d("CloudStorageFragment", "Getting user info...");
        } else if (result.isSuccess()) {
            android.util.Log.d("CloudStorageFragment", "User info retrieved successfully");
            if (result.getData() != null && getActivity() != null)
                getActivity().runOnUiThread(() -> onUserInfo(result));
        } else if (result.isError()) {
            android.util.Log.d("CloudStorageFragment", "User info error: " + result.getMessage());
        }
    }

    public final void onUserInfo(ApiResult<UserResponse> result) {
        // Already called on the UI thread, so the runOnUiThread inside showUserInfo runs at once.
        showUserInfo(result.getData());
    }

    /**
     * A successful emission with a non-empty map is handed to ValidationHelper as validation
     * errors. Null, empty or non-success results change nothing.
     */
    public final void onMapResult(ApiResult<Map<String, String>> result) {
        if (result == null) return;
        if (result.isSuccess()) {
            Map<String, String> validationErrors = result.getData();
            if (validationErrors != null && !validationErrors.isEmpty()) {
                ValidationHelper.showValidationErrorsOnUiThread(getActivity(), validationErrors, "CloudStorageFragment");
            }
        }
    }

    public final void hideKeyboard() {
        if (getActivity() == null || getView() == null) return;
        // Uses the window token of the fragment's root view to close the keyboard.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    /**
     * Checks run in order: empty email, empty password, then email format. The first failure marks
     * that field, focuses it and returns without contacting the view model.
     */
    public final void login() {
        String email    = emailInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();

        android.util.Log.d("CloudStorageFragment", "Attempting login with email: " + email);

        if (TextUtils.isEmpty(email)) {
            emailInput.setError("Email is required");
            emailInput.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            passwordInput.setError("Password is required");
            passwordInput.requestFocus();
            return;
        }
        if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailInput.setError("Please enter a valid email address");
            emailInput.requestFocus();
            return;
        }

        emailInput.setError(null);
        passwordInput.setError(null);
        // Errors are cleared before sending. The outcome arrives later through loginState and
        // onLoginResult, not as a return value.
        viewModel.login(email, password);
    }

    /**
     * Forces local storage because cloud is refused without a token. refreshConnectionState then
     * shows the login form, and the posted radio refresh checks the local radio.
     */
    public final void logout() {
        viewModel.logout();

        // Automatically switch to local storage when logging out
        MyApplication.getInstance().getPrefManager().setStorageMode(0); // local
        android.util.Log.d("CloudStorageFragment", "Switched to local storage after logout");

        refreshConnectionState();
        Toast.makeText(activity, "Logged out successfully", Toast.LENGTH_SHORT).show();
    }

    // =========================================================================
    // Click handling
    // =========================================================================

    @Override
    public void onClick(View v) {
        // For example, a second tap 60 ms after an accepted one is dropped. lastClickTime moves
        // only on accepted clicks.
        if (SystemClock.elapsedRealtime() - lastClickTime < 100) return;
        lastClickTime = SystemClock.elapsedRealtime();

        int id = v.getId();
        if      (id == R.id.loginButton)       login();
        else if (id == R.id.logoutButton)      logout();
        else if (id == R.id.choosePathButton)  pickRecordingPath();
        else if (id == R.id.passwordToggle)    togglePasswordVisibility();
    }

    /**
     * Runs on the UI thread after a successful login with data.
     */
    public final void onLoginSuccess() {
        Toast.makeText(activity, "Login successful!", Toast.LENGTH_SHORT).show();

        // Save credentials to preferences
        saveCredentials();

        // Automatically switch to cloud storage after successful login
        MyApplication.getInstance().getPrefManager().setStorageMode(1); // cloud
        android.util.Log.d("CloudStorageFragment", "Automatically switched to cloud storage after login");

        refreshConnectionState();
        viewModel.refresh();
    }

    public final void onLoginFailure(ApiResult<Map<String, String>> result) {
        // Falls back to a fixed text when the result carries no message.
        String errorMessage = result.getMessage() != null ? result.getMessage() : "Login failed";
        Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
    }

    public final void saveRecordingPreference(int checkedId) {
        // Only the local radio id maps to 0. Every other id maps to 1, so a check of cloudRadio
        // saves 1.
        int recordTo = (checkedId == R.id.localRadio) ? 0 : 1;
        MyApplication.getInstance().getPrefManager().setStorageMode(recordTo);
        android.util.Log.d("CloudStorageFragment", "Recording preference saved: " + recordTo);
    }
}
