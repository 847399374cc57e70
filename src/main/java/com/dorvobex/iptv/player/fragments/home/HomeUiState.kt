/*
 * Read-only snapshot of what the home screen displays: version and account text, tips, casting and
 * device flags, dashboard loading and refresh flags, and content rows; data-class equality
 * compares all seventeen fields.
 */
package com.dorvobex.iptv.player.fragments.home

data class HomeUiState(
    val appVersion: String,
    val expireDate: String,
    val accountConnections: String,
    val tips: List<TipContent>,
    val isCastingConnected: Boolean,
    val showCastIcon: Boolean,
    val isTelevision: Boolean,
    val isDashboardPortalSupported: Boolean,
    val isDashboardApiLoading: Boolean,
    val isPullRefreshing: Boolean,
    val featuredEvents: List<DashboardFeaturedEventUi>,
    val liveSports: List<LiveStream>,
    val topStreams: List<LiveStream>,
    val hotMovies: List<VodStream>,
    val hotMovieWatchingCounts: Map<Int, Int>,
    val newEpisodes: List<String>,
    val focusRequestId: Long
)
