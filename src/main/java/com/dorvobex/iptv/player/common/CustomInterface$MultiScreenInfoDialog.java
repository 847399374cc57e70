/*
 * Single no-argument callback for when a multi-screen info dialog is dismissed.
 */
package com.dorvobex.iptv.player.common;

public interface CustomInterface$MultiScreenInfoDialog {
    void onInfoDismissed (  );

}
