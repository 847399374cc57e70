package com.dorvobex.iptv.player.utils;

/** The app type the assistant reports, and the "req_tag" values of the screens it opens. */
public final class AppConstants {
    public static final String APP_TYPE = "android";
    public static final String REQ_TAG_SETTINGS = "settings";
    public static final String REQ_TAG_VPN = "vpn";

    private AppConstants() {
    }
}
