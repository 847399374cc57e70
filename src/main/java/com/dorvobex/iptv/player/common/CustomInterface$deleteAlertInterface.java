/*
 * Callback for a confirmed delete, handed the settings dialog that raised it.
 */
package com.dorvobex.iptv.player.common;

import android.app.Dialog;

public interface CustomInterface$deleteAlertInterface {
    void onDeleteConfirmed(Dialog settingsDialog);
}
