/*
 * Callback passing both the dialog and the chosen sort position to the implementer.
 */
package com.dorvobex.iptv.player.common;

import android.app.Dialog;

public interface CustomInterface$SortByListener {
    void onSortSelected (Dialog dialog, int position);
}
