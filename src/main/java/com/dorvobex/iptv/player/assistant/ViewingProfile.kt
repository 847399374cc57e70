package com.dorvobex.iptv.player.assistant

import android.content.Context

import app.dao.ContentRepository

import com.dorvobex.iptv.player.models.HistoryModel

/**
 * The assistant's viewing-profile helpers: the last channel watched, genre counts and the
 * profile cache.
 */
object ViewingProfile {
    /** The viewing profile last built: connection uid, time built (ms) and the profile. */
    var cachedProfile: Triple<Long, Long, Map<String, List<String>>>? = null

    /** The name of the live channel watched last on the active connection, or null. */
    fun lastLiveChannelName(context: Context): String? {
        val repository = ContentRepository.initialize(context)
        val uid = repository.getActiveConnection()?.uid ?: return null
        @Suppress("UNCHECKED_CAST")
        val last = (repository.database.historyDao().getAllHistory(uid) as List<HistoryModel>).firstOrNull { it.stream_type == "live" }
        return last?.let { repository.getLiveChannelByStreamId(uid, it.stream_id)?.liveTVModel?.name }
    }

    /** Counts each genre of a "Drama, Comedy / Crime" list once. */
    fun countGenres(counts: HashMap<String, Int>, genres: String?) {
        for (genre in genres.orEmpty().split(',', '/', '|')) {
            val name = genre.trim()
            if (name.isNotEmpty()) counts[name] = (counts[name] ?: 0) + 1
        }
    }

    /** The n keys with the highest counts, highest first. */
    fun topKeys(counts: HashMap<String, Int>, n: Int): List<String> =
        counts.entries.sortedByDescending { it.value }.take(n).map { it.key }
}
