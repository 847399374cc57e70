/*
 * Callback delivering the storage path the user selected, as a string.
 */
package com.dorvobex.iptv.player.common;

public interface CustomInterface$onStorageDialogListener {
    void onStoragePathSelected(String path);
}
