package com.dorvobex.iptv.player.models;

/**
 * Common supertype of the list items (channels, movies, series, headers, shows). LUID names the
 * column the EPG rows are joined on.
 */
public class BaseModel {

    public static final String LUID = "epg_channel_id";
}
