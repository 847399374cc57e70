/*
 * Callback for confirming deletion of the watched list, with one no-argument method.
 */
package com.dorvobex.iptv.player.common;

public interface CustomInterface$DeleteWatchedListListener {
        void onDeleteWatchedListConfirmed ();
    }
