/*
 * Lets the user pick a player for each of six slots, stores each choice through the app's
 * preference manager and shows it on the matching text view. On create the stored slots are
 * normalised and written back, then each slot button opens a popup listing the allowed players
 * plus a Close entry. A pick writes the slot and relabels the pressed view; Reset writes
 * builtInPlayerName to every slot at once. Slot one is always written together with
 * linkedPlayerOne, so the two stay equal. Clicks on the buttons and in the popup share one 100 ms
 * debounce timestamp.
 */
package com.dorvobex.iptv.player.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvobex.iptv.player.MyApplication;
import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.activities.SettingsFragmentActivity;
import com.dorvobex.iptv.player.adapters.PopupAdapter;
import com.dorvobex.iptv.player.utils.PlayerStrings;

import java.util.ArrayList;
import java.util.List;

public class PlayerSettingsFragment extends Fragment implements View.OnClickListener {
    /**
     * Filled from the "param1" and "param2" arguments in onCreate.
     */
    public String mParam1;
    public String mParam2;
    public TextView playerOne, playerTwo, playerThree,tv_playerFour, playerFive, playerSix, tvReset, tvClose;
    public LinearLayout playerOneLayout;
    /**
     * The popup currently shown, if any; showPopupMenu dismisses it before building a new one, so
     * at most one is open.
     */
    public PopupWindow popupWindow;
    /**
     * Set in onCreate from getActivity(); bindViews and the popup depend on it, which works
     * because onCreate runs before onCreateView.
     */
    public SettingsFragmentActivity settingsActivity;


    /**
     * Shared by onClick and the popup item handler, so a popup tap within 100 ms of the click that
     * opened it is ignored.
     */
    public long lastClickTime = 0;

    public PlayerSettingsFragment() {
    }

    private void bindViews(View view) {
        playerOne = view.findViewById(R.id.playerOne);
        playerTwo = view.findViewById(R.id.playerTwo);
        playerThree = view.findViewById(R.id.playerThree);
        tv_playerFour = view.findViewById(R.id.tv_playerFour);
        playerFive = view.findViewById(R.id.playerFive);
        playerSix = view.findViewById(R.id.playerSix);
        tvReset = view.findViewById(R.id.tvReset);
        tvClose = view.findViewById(R.id.tvClose);
        playerOneLayout = view.findViewById(R.id.playerOneLayout);

        playerOne.setOnClickListener(this);
        playerTwo.setOnClickListener(this);
        playerThree.setOnClickListener(this);
        tv_playerFour.setOnClickListener(this);
        playerFive.setOnClickListener(this);
        playerSix.setOnClickListener(this);
        tvReset.setOnClickListener(this);
        tvClose.setOnClickListener(this);

        // The host activity's action button has no use on this screen, so its listener is removed
        // and it is hidden.
        settingsActivity.binding.actionButton.setOnClickListener(null);
        settingsActivity.binding.actionButton.setVisibility(View.GONE);
    }

    /**
     * Stored values are normalised, written back, then shown. After this runs, slots two and
     * three always hold builtInPlayerName whatever was stored. Slots one, four, five and six keep
     * exoPlayerName only if it matches ignoring case.
     */
    private void loadPlayerSettings() {
        String pl1 = validatePlayer(MyApplication.getInstance().getPrefManager().getPlayerOne());
        String pl2 = defaultPlayerName(MyApplication.getInstance().getPrefManager().getPlayerTwo());
        String pl3 = defaultPlayerName(MyApplication.getInstance().getPrefManager().getPlayerThree());
        String pl4 = validatePlayer(MyApplication.getInstance().getPrefManager().getPlayerFour());
        String pl5 = validatePlayer(MyApplication.getInstance().getPrefManager().getPlayerFive());
        String pl6 = validatePlayer(MyApplication.getInstance().getPrefManager().getPlayerSix());

        MyApplication.getInstance().getPrefManager().setPlayerOne(pl1);
        MyApplication.getInstance().getPrefManager().setPlayerTwo(pl2);
        MyApplication.getInstance().getPrefManager().setPlayerThree(pl3);
        MyApplication.getInstance().getPrefManager().setPlayerFour(pl4);
        // linkedPlayerOne is kept equal to slot one on every write path in this class.
        MyApplication.getInstance().getPrefManager().setLinkedPlayerOne(pl1);
        MyApplication.getInstance().getPrefManager().setPlayerFive(pl5);
        MyApplication.getInstance().getPrefManager().setPlayerSix(pl6);

        playerOne.setText(toDisplayName(pl1));
        playerTwo.setText(toDisplayName(pl2));
        playerThree.setText(toDisplayName(pl3));
        tv_playerFour.setText(toDisplayName(pl4));
        playerFive.setText(toDisplayName(pl5));
        playerSix.setText(toDisplayName(pl6));

        // Focus is asked for now and again after a post, so it is retried once the view has been
        // laid out.
        if (playerOne != null) {
            playerOne.requestFocus();
            playerOne.post(playerOne::requestFocus);
        }
    }

    /**
     * Arguments go into a Bundle so they survive the fragment being recreated; onCreate reads them
     * back.
     */
    public static PlayerSettingsFragment newInstance(String param1, String param2) {
        PlayerSettingsFragment fragment = new PlayerSettingsFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_player_settings, container, false);

        bindViews(view);
        loadPlayerSettings();

        return view;
    }

    /**
     * Keeps the two lists parallel: index i of values is the stored value for the label at index i
     * of names.
     */
    public final void addOption(List<String> values, List<String> names, String playerName) {
        values.add(playerName);
        names.add(toDisplayName(playerName));
    }

    /**
     * Maps any stored value to a label: a case-insensitive match of exoPlayerName, such as its
     * all-lowercase form, gives exoPlayerName itself; null, empty or any other value, including
     * builtInPlayerName unless it matches exoPlayerName, gives the fixed fallback label.
     */
    public final String toDisplayName(String value) {
        if (!TextUtils.isEmpty(value) && value.equalsIgnoreCase(PlayerStrings.exoPlayerName)) {
            return PlayerStrings.exoPlayerName;
        }
        return "VLC Player";
    }

    public final void showPopup(View anchor) {
        showPopupMenu(anchor);
    }

    /**
     * Writes builtInPlayerName to all six slots and linkedPlayerOne without asking, then relabels
     * every slot view.
     */
    public final void resetPlayers() {
        MyApplication.getInstance().getPrefManager().setPlayerOne(PlayerStrings.builtInPlayerName);
        MyApplication.getInstance().getPrefManager().setPlayerTwo(PlayerStrings.builtInPlayerName);
        MyApplication.getInstance().getPrefManager().setPlayerThree(PlayerStrings.builtInPlayerName);
        MyApplication.getInstance().getPrefManager().setPlayerFour(PlayerStrings.builtInPlayerName);
        MyApplication.getInstance().getPrefManager().setLinkedPlayerOne(PlayerStrings.builtInPlayerName);
        MyApplication.getInstance().getPrefManager().setPlayerFive(PlayerStrings.builtInPlayerName);
        MyApplication.getInstance().getPrefManager().setPlayerSix(PlayerStrings.builtInPlayerName);

        playerOne.setText(toDisplayName(PlayerStrings.builtInPlayerName));
        playerTwo.setText(toDisplayName(PlayerStrings.builtInPlayerName));
        playerThree.setText(toDisplayName(PlayerStrings.builtInPlayerName));
        tv_playerFour.setText(toDisplayName(PlayerStrings.builtInPlayerName));
        playerFive.setText(toDisplayName(PlayerStrings.builtInPlayerName));
        playerSix.setText(toDisplayName(PlayerStrings.builtInPlayerName));
    }

    /**
     * buttonView is the slot view that was pressed; it decides which options are listed, which
     * slot is written and which view is relabelled.
     */
    public final void showPopupMenu(View buttonView) {
        if (popupWindow != null)
            popupWindow.dismiss();

        LayoutInflater inflater = (LayoutInflater) settingsActivity.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.player_list_popup, null);
        RecyclerView recyclerView = layout.findViewById(R.id.playerList);
        recyclerView.setLayoutManager(new LinearLayoutManager(settingsActivity));

        // The last argument makes the popup focusable, so it takes focus and key events while
        // shown.
        popupWindow = new PopupWindow(layout,
                (int) settingsActivity.getResources().getDimension(R.dimen._115sdp), ViewGroup.LayoutParams.WRAP_CONTENT, true
        );

        ArrayList<String> playerNames = new ArrayList<>();
        ArrayList<String> displayNames = new ArrayList<>();

        addOption(playerNames, displayNames, PlayerStrings.builtInPlayerName);
        // the second and third entries only offer the built-in player
        if (buttonView != playerTwo && buttonView != playerThree) {
            addOption(playerNames, displayNames, PlayerStrings.exoPlayerName);
        }
        // The Close entry is added to both lists so positions stay aligned; for slot one the lists
        // are built-in, exo, Close, so position 1 stores exoPlayerName, while for slot two they
        // are built-in, Close, so position 1 only dismisses.
        playerNames.add(settingsActivity.getString(R.string.close));
        displayNames.add(settingsActivity.getString(R.string.close));

        PopupAdapter popupAdapter = new PopupAdapter(settingsActivity, displayNames, new PopupAdapter.ItemClickInterface() {
            @Override
            public void onItemClick(PopupAdapter.PopupViewHolder connectionContracts, int position) {

                if (SystemClock.elapsedRealtime() - lastClickTime < 100) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                String selectedPlayer = playerNames.get(position);
                // Close is recognised by comparing the stored value with the localized close
                // string.
                if (selectedPlayer.equals(settingsActivity.getString(R.string.close))) {
                    popupWindow.dismiss();
                    return;
                }
                if (buttonView instanceof TextView) {
                    if (buttonView == playerOne) {
                        MyApplication.getInstance().getPrefManager().setPlayerOne(selectedPlayer);
                        MyApplication.getInstance().getPrefManager().setLinkedPlayerOne(selectedPlayer);
                    } else if (buttonView == playerTwo) {
                        MyApplication.getInstance().getPrefManager().setPlayerTwo(selectedPlayer);
                    } else if (buttonView == playerThree) {
                        MyApplication.getInstance().getPrefManager().setPlayerThree(selectedPlayer);
                    } else if (buttonView == tv_playerFour) {
                        MyApplication.getInstance().getPrefManager().setPlayerFour(selectedPlayer);
                    } else if (buttonView == playerFive) {
                        MyApplication.getInstance().getPrefManager().setPlayerFive(selectedPlayer);
                    } else if (buttonView == playerSix) {
                        MyApplication.getInstance().getPrefManager().setPlayerSix(selectedPlayer);
                    }

                    ((TextView) buttonView).setText(toDisplayName(selectedPlayer));
                }
                popupWindow.dismiss();
            }
        });

        recyclerView.setAdapter(popupAdapter);

        // Shown just below the pressed view with no offset.
        if (popupWindow != null && buttonView != null)
            popupWindow.showAsDropDown(buttonView, 0, 0);
    }

    /**
     * Same matching as toDisplayName but returns a stored value: a case-insensitive exoPlayerName
     * match becomes exoPlayerName, anything else, including null or empty, becomes
     * builtInPlayerName.
     */
    public final String validatePlayer(String name) {
        if (!TextUtils.isEmpty(name) && name.equalsIgnoreCase(PlayerStrings.exoPlayerName)) {
            return PlayerStrings.exoPlayerName;
        }
        return PlayerStrings.builtInPlayerName;
    }

    /**
     * Ignores its argument and always returns builtInPlayerName, which keeps slots two and three
     * on the built-in player.
     */
    public final String defaultPlayerName(String name) {
        return PlayerStrings.builtInPlayerName;
    }

    @Override
    public void onClick(View v) {
        // ignore rapid repeated clicks
        if (SystemClock.elapsedRealtime() - lastClickTime < 100) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        // Close finishes the whole host activity, not just this fragment.
        switch (v.getId()) {
            case R.id.tvClose:
                settingsActivity.finish();
                break;

            case R.id.tvReset:
                resetPlayers();
                break;

            // All six slot views share one handler; showPopup tells them apart by the view passed
            // in.
            case R.id.playerOne:
            case R.id.playerTwo:
            case R.id.tv_playerFour:
            case R.id.playerSix:
            case R.id.playerFive:
            case R.id.playerThree:
                showPopup(v);
                break;

        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingsActivity = (SettingsFragmentActivity) getActivity();
        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }
    }
}
