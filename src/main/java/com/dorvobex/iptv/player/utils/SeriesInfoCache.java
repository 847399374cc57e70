package com.dorvobex.iptv.player.utils;

import com.dorvobex.iptv.player.models.SeriesInfoModel;

import java.util.HashMap;
import java.util.Map;

/**
 * The series infos loaded while the app runs, by series id, so that a player started with one
 * episode can still find the next one. A later put for the same id replaces the earlier one.
 */
public abstract class SeriesInfoCache {
    private static final Map<String, SeriesInfoModel> cache = new HashMap<>();

    public static synchronized void put(SeriesInfoModel seriesInfo) {
        if (seriesInfo == null || seriesInfo.getSeries_id() == null) return;
        cache.put(seriesInfo.getSeries_id(), seriesInfo);
    }

    /** Null when no info for this id was loaded. */
    public static synchronized SeriesInfoModel get(String seriesId) {
        return seriesId == null ? null : cache.get(seriesId);
    }
}
