/*
 * Callback pair reporting whether a multi-screen exit was confirmed or cancelled.
 */
package com.dorvobex.iptv.player.common;

public interface CustomInterface$MultiScreenExitDialog {
    void onExitConfirmed ();
    void onExitCancelled ();
}
