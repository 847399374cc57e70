/*
 * Tests shared UI pieces under Robolectric, each hosted in a bare AppCompatActivity: the parental
 * PIN dialog from DialogUtils, PageHeaderView's sort menu, CategoryAdapter's row clicks and
 * LiveVerticalGridView's focus at its last row. Dialogs are found through ShadowDialog after the
 * main looper is idled. Callbacks append strings to a list, so both which calls happened and their
 * order can be asserted. StandIns.closeDatabase() runs after each test.
 */
package com.dorvobex.iptv.player.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvobex.iptv.player.MyApplication;
import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.StandIns;
import com.dorvobex.iptv.player.adapters.CategoryAdapter;
import com.dorvobex.iptv.player.adapters.PopupAdapter;
import com.dorvobex.iptv.player.common.CustomInterface;
import com.dorvobex.iptv.player.models.LiveChannelModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.playback.DialogUtils;

@RunWith(RobolectricTestRunner.class)
public class SharedWidgetsTest {

    @After
    public void closeDatabase() {
        // As an @After method it runs whether the test passed or failed.
        StandIns.closeDatabase();
    }

    private AppCompatActivity activity() {
        // setup() takes the activity through create, start, resume and visible, so views set on it
        // afterwards are attached and clickable.
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private static AlertDialog latestDialog() {
        // Idling first runs pending main-thread work, so a dialog shown by that work is already
        // the latest. The cast expects an androidx AlertDialog.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void parentalDialogRefusesAWrongPinAndConfirmsTheKeptOne() {
        // The dialog checks entries against this stored PIN: '4321' is refused and '1234'
        // confirms.
        MyApplication.getInstance().getPrefManager().setParentalControlPin("1234");
        List<String> calls = new ArrayList<>();
        CustomInterface.onParentalListener listener = new CustomInterface.onParentalListener() {
            @Override
            public void onParentalConfirmed(Dialog dialog) {
                calls.add("confirmed");
            }

            @Override
            public void onParentalCancelled(Dialog dialog) {
                calls.add("cancelled");
            }
        };
        AppCompatActivity activity = activity();
        DialogUtils.showParentalDialog(activity, listener);
        AlertDialog dialog = latestDialog();
        EditText pin = dialog.findViewById(R.id.pin_input);
        Button ok = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

        pin.setText("4321");
        ok.performClick();
        // A wrong PIN keeps the dialog open, calls neither callback and shows the mismatch toast.
        assertTrue(dialog.isShowing());
        assertTrue(calls.isEmpty());
        assertEquals(activity.getString(R.string.old_pin_code_doesnt_match), ShadowToast.getTextOfLatestToast());

        pin.setText("1234");
        ok.performClick();
        // The right PIN dismisses the dialog and calls onParentalConfirmed once.
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("confirmed"), calls);

        DialogUtils.showParentalDialog(activity, listener);
        latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling runs any work the negative button's click posted, before the calls are checked
        // for onParentalCancelled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("confirmed", "cancelled"), calls);
    }

    @Test
    public void headerSortMenuHandsOnTheSortTypeAndOffersDeleteOnlyOnRecentlyWatched() {
        AppCompatActivity activity = activity();
        PageHeaderView header = new PageHeaderView(activity);
        activity.setContentView(header);
        List<String> calls = new ArrayList<>();

        header.showSortMenu(header.sortButton, (dialog, type) -> calls.add("sort " + type), () -> calls.add("delete"));
        AlertDialog menu = latestDialog();
        // Without the recently-watched flag the menu has five rows. Setting the flag adds a sixth,
        // last row for delete.
        assertEquals(5, menu.getListView().getAdapter().getCount());
        // The fourth row sorts by name, A to Z: sort type 4 in the screens' sort code.
        menu.getListView().performItemClick(null, 3, 3);

        // The public field is read when the menu is built, so it must be set before showSortMenu
        // is called.
        header.isRecentlyWatched = true;
        header.showSortMenu(header.sortButton, (dialog, type) -> calls.add("sort " + type), () -> calls.add("delete"));
        menu = latestDialog();
        assertEquals(6, menu.getListView().getAdapter().getCount());
        // Index 5, the added last row, goes to the delete callback rather than the sort callback.
        menu.getListView().performItemClick(null, 5, 5);
        assertEquals(Arrays.asList("sort 4", "delete"), calls);
    }

    @Test
    public void categoryRowsReachWhicheverPairOfNamesTheScreenImplements() {
        AppCompatActivity activity = activity();
        LiveChannelModel sports = new LiveChannelModel();
        sports.setCategory_name("Sports");
        List<String> calls = new ArrayList<>();
        // The names the catch-up screen implements for clicks and the series screen for long clicks.
        CategoryAdapter adapter = new CategoryAdapter(activity, Arrays.asList(sports), false, new CategoryAdapter.adapterInterface() {
            @Override
            public void onItemClicked(CategoryAdapter.CategoryViewHolder holder, int position) {
                calls.add("click " + position);
            }

            @Override
            public void onMenuClick(CategoryAdapter.CategoryViewHolder holder, int position) {
                calls.add("menu " + position);
            }
        });
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Idling lets the RecyclerView lay out, so the holder at position 0 exists.
        shadowOf(Looper.getMainLooper()).idle();

        View row = list.findViewHolderForAdapterPosition(0).itemView;
        row.performClick();
        // A plain click reaches onItemClicked and a long click reaches onMenuClick, each with the
        // adapter position.
        row.performLongClick();
        assertEquals(Arrays.asList("click 0", "menu 0"), calls);
        // The id sits on the row view itself, not on a child of it.
        assertEquals(R.id.category_item_layout, row.getId());
    }

    @Test
    public void gridLoopsAtItsEdgesOrLetsFocusOutWhenNotTrapped() {
        AppCompatActivity activity = activity();
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        LiveVerticalGridView grid = new LiveVerticalGridView(activity);
        // With one column each position is its own row, so position 2 is the last row and moving
        // down from it leaves the grid.
        grid.setNumColumns(1);
        grid.setAdapter(new PopupAdapter(activity, Arrays.asList("One", "Two", "Three"), (holder, position) -> { }, 2131624007));
        Button below = new Button(activity);
        // Making the button focusable in touch mode lets it take focus even in touch mode, so it
        // can be the target of the focus search.
        below.setFocusableInTouchMode(true);
        // The grid gets a fixed 200 px height with the button below it, leaving a focusable view
        // for focus to move to.
        screen.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 200));
        screen.addView(below);
        activity.setContentView(screen);
        shadowOf(Looper.getMainLooper()).idle();

        grid.setSelectedPosition(2);
        shadowOf(Looper.getMainLooper()).idle();
        View last = grid.findViewHolderForAdapterPosition(2).itemView;
        // By default vertical focus is trapped: searching down from the last row returns that same
        // row.
        assertSame(last, grid.focusSearch(last, View.FOCUS_DOWN));

        grid.setTrapVerticalFocus(false);
        // With trapping off, the search falls through to the button below the grid.
        assertSame(below, grid.focusSearch(last, View.FOCUS_DOWN));

        grid.setLoop(true);
        // With looping on, even while trapping is off, moving down from the last row wraps the
        // selection to position 0. The selected position is checked rather than the returned view.
        grid.focusSearch(last, View.FOCUS_DOWN);
        assertEquals(0, grid.getSelectedPosition());
    }
}
