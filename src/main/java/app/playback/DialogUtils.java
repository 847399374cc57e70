package app.playback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.dorvobex.iptv.player.MyApplication;
import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.common.CustomInterface$DeleteWatchedListListener;
import com.dorvobex.iptv.player.common.CustomInterface$SortByListener;
import com.dorvobex.iptv.player.common.CustomInterface$deleteAlertInterface;
import com.dorvobex.iptv.player.common.CustomInterface$onParentalListener;
import com.dorvobex.iptv.player.common.CustomInterface$onResumeDialogListener;
import com.dorvobex.iptv.player.common.CustomInterface$onStorageDialogListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timeformat.TimeFormatter;

/**
 * Dialogs shared by the screens: the parental PIN prompt, the sort choices, the delete
 * confirmation, the resume offer and the storage folder choice.
 */
public final class DialogUtils {

    // Sort types as the screens' sort code reads them, in the order the dialog lists them, with
    // their labels: 1 default order, 2 and 3 newest and oldest added first, 4 and 5 by name.
    private static final int[] SORT_TYPES = {2, 3, 1, 4, 5};
    private static final int[] SORT_LABELS = {
            R.string.sort_by_last_added_desc, R.string.sort_by_last_added_asc, R.string.sort_by_last_added,
            R.string.sort_by_alphabetical_asc, R.string.sort_by_alphabetical_desc};

    private DialogUtils() {
    }

    /**
     * Asks for the parental PIN that PreferenceStore keeps. The right PIN closes the dialog and
     * confirms; a wrong one is refused with a message and the dialog stays. Cancel or Back cancels.
     */
    public static void showParentalDialog(Activity activity, CustomInterface$onParentalListener listener) {
        EditText pinInput = new EditText(activity);
        pinInput.setId(R.id.pin_input);
        pinInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        pinInput.setHint(R.string.enter_pin_code);
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.MyAlertDialogTheme)
                .setTitle(R.string.enter_pin_code)
                .setView(pinInput)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.setOnCancelListener(d -> listener.onParentalCancelled(dialog));
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String pin = MyApplication.getInstance().getPrefManager().getParentalControlPin();
            if (pinInput.getText().toString().equals(pin)) {
                dialog.dismiss();
                listener.onParentalConfirmed(dialog);
            } else {
                pinInput.setText("");
                Toast.makeText(activity, R.string.old_pin_code_doesnt_match, Toast.LENGTH_SHORT).show();
            }
        });
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> dialog.cancel());
    }

    public static void showSortDialog(Activity activity, CustomInterface$SortByListener listener) {
        showSortDialog(activity, listener, null, null);
    }

    /**
     * Lists the sort choices, and after them "Delete watched list" when a delete listener is
     * given. The sort listener gets the sort type of the chosen row. With an anchor the dialog
     * opens below it.
     */
    public static void showSortDialog(Activity activity, CustomInterface$SortByListener listener,
                                      CustomInterface$DeleteWatchedListListener deleteListener, View anchor) {
        int count = SORT_TYPES.length + (deleteListener != null ? 1 : 0);
        String[] labels = new String[count];
        for (int i = 0; i < SORT_TYPES.length; i++) {
            labels[i] = activity.getString(SORT_LABELS[i]);
        }
        if (deleteListener != null) {
            labels[SORT_TYPES.length] = activity.getString(R.string.delete_watched_list);
        }
        AlertDialog dialog = new AlertDialog.Builder(activity, R.style.MyAlertDialogTheme)
                .setTitle(R.string.sort)
                .setItems(labels, (d, which) -> {
                    if (which < SORT_TYPES.length) {
                        listener.onSortSelected((Dialog) d, SORT_TYPES[which]);
                    } else {
                        deleteListener.onDeleteWatchedListConfirmed();
                    }
                })
                .create();
        Window window = dialog.getWindow();
        if (anchor != null && window != null) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.TOP | Gravity.START;
            params.x = location[0];
            params.y = location[1] + anchor.getHeight();
            window.setAttributes(params);
        }
        dialog.show();
    }

    public static void showDeleteDialog(Activity activity, String title, CustomInterface$deleteAlertInterface listener) {
        showDeleteAlert(activity, title, listener);
    }

    /** Asks to confirm a delete; OK closes the dialog and confirms, Cancel only closes it. */
    public static void showDeleteAlert(Activity activity, String title, CustomInterface$deleteAlertInterface listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.MyAlertDialogTheme)
                .setMessage(R.string.delete_confirm_message)
                .setNegativeButton(R.string.cancel, null);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setPositiveButton(R.string.ok, (d, which) -> listener.onDeleteConfirmed((Dialog) d));
        builder.show();
    }

    /**
     * Offers to go on from the saved position or to start over; both choices close the dialog and
     * pass it on with the position.
     */
    public static void showResumeDialog(Context context, long position,
                                          CustomInterface$onResumeDialogListener listener) {
        new android.app.AlertDialog.Builder(context)
                .setTitle(R.string.resume_title)
                .setPositiveButton(context.getString(R.string.resume_from, TimeFormatter.format(position)),
                        (dialog, which) -> listener.onResumeFromPosition((Dialog) dialog, position))
                .setNegativeButton(R.string.start_over,
                        (dialog, which) -> listener.onResumeFromStart((Dialog) dialog, position))
                .show();
    }

    /**
     * Lists the app's folders on each storage volume that is mounted (the device's own first);
     * choosing one hands its path to the listener.
     */
    public static void showStorageDialog(Context context, String title,
                                           CustomInterface$onStorageDialogListener listener) {
        List<String> paths = new ArrayList<>();
        for (File dir : context.getExternalFilesDirs(Environment.DIRECTORY_MOVIES)) {
            if (dir != null) paths.add(dir.getAbsolutePath());
        }
        if (paths.isEmpty()) paths.add(context.getFilesDir().getAbsolutePath());
        String[] items = paths.toArray(new String[0]);
        new android.app.AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items, (dialog, which) -> listener.onStoragePathSelected(items[which]))
                .show();
    }
}
