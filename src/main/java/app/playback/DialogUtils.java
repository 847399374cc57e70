package app.playback;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;

import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.common.CustomInterface$onResumeDialogListener;
import com.dorvobex.iptv.player.common.CustomInterface$onStorageDialogListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import timeformat.TimeFormatter;

/**
 * The app's small dialogs, shown over the given context.
 */
public abstract class DialogUtils {

    /**
     * Offers to go on from the saved position or to start over; both choices close the dialog and
     * pass it on with the position.
     */
    public static void showResumeDialog(Context context, long position,
                                          CustomInterface$onResumeDialogListener listener) {
        new AlertDialog.Builder(context)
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
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items, (dialog, which) -> listener.onStoragePathSelected(items[which]))
                .show();
    }
}
