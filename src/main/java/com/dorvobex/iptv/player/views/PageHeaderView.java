package com.dorvobex.iptv.player.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.common.CustomInterface$DeleteWatchedListListener;
import com.dorvobex.iptv.player.common.CustomInterface$SortByListener;
import com.dorvobex.iptv.player.utils.AppBrandConfig;

import app.playback.DialogUtils;

/**
 * The header bar of the list and detail screens: back button, app logo, title with an optional
 * line above it and a subtitle beside it, and on the right the search box, search, sort and more
 * buttons and the cast icon (R.id.iv_mirroring). The screens name the same parts differently, so
 * several fields point at one view: the first name of each group below is the part itself.
 */
public class PageHeaderView extends FrameLayout {

    public ImageView backButton, focusView, firstFocusView;
    public FrameLayout iconFrameLayout;
    public View extraActionView, extraButton, extraView;
    public ImageView iconView, extraIcon;
    public TextView preTitleView;
    public TextView titleText, titleTextView, titleView;
    public View subtitleDivider;
    public TextView subtitleText, subTitleTextView, categoryText, infoView;
    public LinearLayout actionContainer;
    public View actionView, shadowLayout;
    public LinearLayout searchLayout;
    public View statusView;
    public SearchEditTextView searchView, searchEditText;
    public ImageView searchButton, primaryAction;
    public ImageView sortButton, secondaryAction;
    public ImageView moreButton, secondaryButton, badgeView;

    /** Set by the screen when it shows the recently watched list: the sort menu then offers to delete it. */
    public boolean isRecentlyWatched;

    public PageHeaderView(Context context) {
        this(context, null);
    }

    public PageHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_page_header, this, true);
        backButton = focusView = firstFocusView = findViewById(R.id.header_back);
        iconFrameLayout = findViewById(R.id.header_logo_frame);
        extraActionView = extraButton = extraView = iconFrameLayout;
        iconView = extraIcon = findViewById(R.id.header_logo);
        preTitleView = findViewById(R.id.header_pre_title);
        titleText = titleTextView = titleView = findViewById(R.id.header_title);
        subtitleDivider = findViewById(R.id.header_subtitle_divider);
        subtitleText = subTitleTextView = categoryText = infoView = findViewById(R.id.header_subtitle);
        actionContainer = findViewById(R.id.header_actions);
        actionView = shadowLayout = actionContainer;
        searchLayout = findViewById(R.id.header_search_layout);
        statusView = searchLayout;
        searchView = searchEditText = findViewById(R.id.header_search);
        searchButton = primaryAction = findViewById(R.id.header_search_button);
        sortButton = secondaryAction = findViewById(R.id.header_sort_button);
        moreButton = secondaryButton = badgeView = findViewById(R.id.header_more_button);

        iconView.setImageResource(AppBrandConfig.INSTANCE.getAppIconRes());
        backButton.setOnClickListener(v -> {
            Activity activity = findActivity();
            if (activity != null) {
                activity.onBackPressed();
            }
        });
    }

    /**
     * Shows the line above the title and the subtitle with its divider when they have text, and
     * hides them when they have none.
     */
    public void updateLayout() {
        preTitleView.setVisibility(TextUtils.isEmpty(preTitleView.getText()) ? GONE : VISIBLE);
        int subtitle = TextUtils.isEmpty(subtitleText.getText()) ? GONE : VISIBLE;
        subtitleText.setVisibility(subtitle);
        subtitleDivider.setVisibility(subtitle);
    }

    public void refresh() {
        updateLayout();
    }

    /**
     * Shows the sort choices at the anchor; the listener gets the chosen sort type. On the
     * recently watched list the menu also offers to delete that list.
     */
    public void showSortMenu(View anchor, CustomInterface$SortByListener sortListener,
                             CustomInterface$DeleteWatchedListListener deleteListener) {
        Activity activity = findActivity();
        if (activity != null) {
            DialogUtils.showSortDialog(activity, sortListener, isRecentlyWatched ? deleteListener : null, anchor);
        }
    }

    private Activity findActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
