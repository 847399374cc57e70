/*
 * Parental control screen that shows one of three panels at a time: a set-PIN form when no PIN is
 * stored, a verify-PIN form when one is, and a tab pager once the PIN has been set or verified.
 * onCreateView binds the views and picks the first panel through updateVisibleLayout. onClick
 * routes the buttons, and a valid save or a matching verify calls showTabs. showTabs builds the
 * pager adapter from the host activity's connection type, links the tab bar to it, then swaps in
 * custom tab views whose titles come from tabTitles. tabTitles must stay in the same order as the
 * adapter's pages.
 */
package com.dorvobex.iptv.player.fragments;

import adapters.ViewPagerAdapter;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dorvobex.iptv.player.MyApplication;
import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.activities.SettingsFragmentActivity;

import java.util.ArrayList;
import java.util.Objects;

public class ParentalControlFragment extends Fragment implements View.OnClickListener {
    public SettingsFragmentActivity activity;
    public FrameLayout setPinLayout;
    public EditText newPinInput;
    public EditText confirmPinInput;
    public TextView setPinCancelButton;
    public TextView setPinSaveButton;
    public FrameLayout verifyPinLayout;
    public EditText verifyPinInput;
    public TextView verifyCancelButton;
    public TextView verifyOkButton;
    public FrameLayout tabsLayout;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Titles in the same order as the pages added in setupAdapter; setupTabViews uses the same
     * index i for both.
     */
    public ArrayList tabTitles;
    public long lastClickTime = 0;
    public String requestTag;

    public ParentalControlFragment() {
        super();
    }

    /**
     * Any stored PIN selects the verify form; only a null PIN selects the set form.
     */
    private void updateVisibleLayout() {
        String parentalPin = MyApplication.getInstance().getPrefManager().getParentalControlPin();
        if (parentalPin != null) {
            showOnly(verifyPinLayout);
        } else {
            showOnly(setPinLayout);
        }
    }

    private void bindViews(View view) {
        setPinLayout = view.findViewById(R.id.layout_set_pin);
        newPinInput = view.findViewById(R.id.set_pin_new);
        confirmPinInput = view.findViewById(R.id.set_pin_confirm);
        setPinCancelButton = view.findViewById(R.id.set_pin_cancel);
        setPinSaveButton = view.findViewById(R.id.set_pin_save);
        verifyPinLayout = view.findViewById(R.id.layout_verify_pin);
        verifyPinInput = view.findViewById(R.id.verify_pin_input);
        verifyCancelButton = view.findViewById(R.id.verify_cancel_button);
        verifyOkButton = view.findViewById(R.id.ok_button);
        tabsLayout = view.findViewById(R.id.layout_tabs);
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        // Selecting a tab moves the pager to the same position; setupWithViewPager in showTabs
        // links the two again once the adapter exists.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Not used
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Not used
            }
        });

        setPinCancelButton.setOnClickListener(this);
        setPinSaveButton.setOnClickListener(this);
        verifyOkButton.setOnClickListener(this);
        verifyCancelButton.setOnClickListener(this);
    }

    /**
     * Must run after setupWithViewPager, which creates the tabs. getTabAt(i) is expected to be
     * non-null for each title, and requireNonNull throws otherwise. When no adapter was set,
     * tabTitles is empty and the loop does nothing.
     */
    private void setupTabViews() {
        for (int i = 0; i < tabTitles.size(); i++) {
            View customTab = LayoutInflater.from(activity).inflate(R.layout.item_custom_tab, null);
            TextView tabTitle = customTab.findViewById(R.id.tab_title);
            tabTitle.setText((CharSequence) tabTitles.get(i));
            Objects.requireNonNull(tabLayout.getTabAt(i)).setCustomView(customTab);
        }
    }

    /**
     * Accepts four or more characters that parse as an int. For example, 1234 passes, while 123
     * and 12a4 fail; a digit string beyond the int range, such as eleven digits, also fails the
     * parse.
     */
    private boolean validateVerifyInput() {
        if (verifyPinInput.getText().toString().length() <= 0) {
            verifyPinInput.setError(activity.getString(R.string.pin_cannot_be_empty));
            return false;
        }
        if (verifyPinInput.getText().toString().length() < 4) {
            verifyPinInput.setError(activity.getString(R.string.please_type_pin_at_least_4_digit));
            return false;
        }
        String pin = verifyPinInput.getText().toString();
        try {
            Integer.parseInt(pin);
        } catch (NumberFormatException e) {
            Toast.makeText(activity, activity.getString(R.string.please_type_pin_at_least_4_digit), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Applies the same rules as validateVerifyInput to the new PIN, then requires the confirm
     * field to be non-empty and equal to it, in that order. The first failure stops with a field
     * error or a toast.
     */
    private boolean validateSetPin() {

        if (newPinInput.getText().toString().length() <= 0) {
            newPinInput.setError(activity.getString(R.string.pin_cannot_be_empty));
            return false;
        }
        if (newPinInput.getText().toString().length() < 4) {
            newPinInput.setError(activity.getString(R.string.please_type_pin_at_least_4_digit));
            return false;
        }
        String pin = newPinInput.getText().toString();
        try {
            Integer.parseInt(pin);
        } catch (NumberFormatException e) {
            Toast.makeText(activity, activity.getString(R.string.please_type_pin_at_least_4_digit), Toast.LENGTH_LONG).show();
            return false;
        }
        if (confirmPinInput.getText().toString().length() <= 0) {
            confirmPinInput.setError(activity.getString(R.string.confirm_pin_cannot_be_empty));
            return false;
        }
        if (!newPinInput.getText().toString().equalsIgnoreCase(confirmPinInput.getText().toString())) {
            Toast.makeText(activity, activity.getString(R.string.new_pin_not_match_with_confirm_pin), Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    // Factory method with arguments
    public static ParentalControlFragment newInstance(String param1, String param2) {
        ParentalControlFragment fragment = new ParentalControlFragment();
        Bundle args = new Bundle();
        args.putString("req_tag", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_parental_control, container, false);

        bindViews(root);
        // Picks the first panel after binding, because showOnly uses all three panel views.
        updateVisibleLayout();
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (SettingsFragmentActivity) getActivity();
        if (getArguments() != null) {
            requestTag = getArguments().getString("req_tag");
        }
    }

    private void showOnly(View view) {
        // All three panels are hidden first so that at most one is visible; a null argument leaves
        // all of them hidden.
        setPinLayout.setVisibility(View.GONE);
        verifyPinLayout.setVisibility(View.GONE);
        tabsLayout.setVisibility(View.GONE);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Order matters here: the adapter must be set before setupWithViewPager creates tabs from it,
     * and the custom tab views are placed on those tabs afterwards.
     */
    public final void showTabs() {
        showOnly(tabsLayout);

        setupAdapter(viewPager);

        tabLayout.setupWithViewPager(viewPager);

        setupTabViews();

    }

    private void setupAdapter(ViewPager viewPager) {
        // Titles are rebuilt on each call, so calling showTabs again does not stack old titles.
        tabTitles = new ArrayList<>();
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());

        // With no connection, no adapter is set and tabTitles stays empty.
        if (activity.connectionInfoModel != null) {
            // A portal connection gets four pages (live, movie, series, change PIN), a playlist
            // gets two (live, change PIN), and any other type gets only the change-PIN page.
            if (activity.connectionInfoModel.getType().equalsIgnoreCase("portal")) {
                adapter.addFragment(CategoryListFragment.newInstance("live"), activity.getString(R.string.live_stream));
                adapter.addFragment(CategoryListFragment.newInstance("movie"), activity.getString(R.string.vod_nav));
                adapter.addFragment(CategoryListFragment.newInstance("series"), activity.getString(R.string.series_nav));
                tabTitles.add(activity.getString(R.string.live_stream));
                tabTitles.add(activity.getString(R.string.vod_nav));
                tabTitles.add(activity.getString(R.string.series_nav));
            } else if (activity.connectionInfoModel.getType().equalsIgnoreCase("playlist")) {
                adapter.addFragment(CategoryListFragment.newInstance("live"), activity.getString(R.string.livetv));
                tabTitles.add(activity.getString(R.string.livetv));
            }
            // Added for every connection type as the last page, with an empty tag.
            adapter.addFragment(ChangePinFragment.newInstance(""), activity.getString(R.string.change_pin));
            tabTitles.add(activity.getString(R.string.change_pin));
            viewPager.setAdapter(adapter);
        }

    }


    @Override
    public void onClick(View view) {
        if ((SystemClock.elapsedRealtime() - lastClickTime) < 100) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        switch (view.getId()) {
            case R.id.verify_cancel_button:
            case R.id.set_pin_cancel:
                // Both cancel buttons close the host activity.
                Objects.requireNonNull(getActivity()).finish();
                break;
            case R.id.ok_button:
                if (validateVerifyInput()) {
                    // An exact, case-sensitive match against the stored PIN; validation has
                    // already rejected short or non-numeric input before this comparison.
                    if (verifyPinInput.getText().toString().equals(MyApplication.getInstance().getPrefManager().getParentalControlPin())) {
                        showTabs();
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.wrong_pin), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.set_pin_save:
                if (validateSetPin()) {
                    String newPin = newPinInput.getText().toString();
                    // Saving stores the PIN and goes straight to the tabs without a separate
                    // verify step.
                    MyApplication.getInstance().getPrefManager().setParentalControlPin(newPin);
                    Toast.makeText(activity, activity.getString(R.string.pin_changed_successfully), Toast.LENGTH_LONG).show();
                    showTabs();
                }
                break;
        }
    }
}
