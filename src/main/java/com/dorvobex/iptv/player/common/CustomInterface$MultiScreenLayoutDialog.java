/*
 * Callback receiving the chosen multi-screen layout as an int layoutType.
 */
package com.dorvobex.iptv.player.common;

public interface CustomInterface$MultiScreenLayoutDialog {
    void onLayoutSelected ( int layoutType );

}
