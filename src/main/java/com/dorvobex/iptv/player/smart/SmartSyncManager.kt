package com.dorvobex.iptv.player.smart

import storage.LocalDataStore
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.dorvobex.iptv.player.MyApplication
import com.dorvobex.iptv.player.models.SyncOutboxModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import okhttp3.OkHttpClient
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Process-wide singleton. All network work runs on one IO scope with a SupervisorJob, so one
 * failed coroutine does not cancel the others. Uncaught errors are only logged.
 */
object SmartSyncManager {

    private const val TAG = "SmartSync"
    private const val BASE_URL = "https://sync.example/api/"
    private const val PREFS_NAME = "smart_sync_prefs"
    private const val KEY_USER_ID = "user_id"
    private const val KEY_SERVER_URL = "server_url"
    private const val KEY_USERNAME = "iptv_username"
    private const val KEY_CLOUD_FAVS = "cloud_favs"

    /** Check if cloud data sync is enabled in settings */
    private fun isCloudEnabled(): Boolean {
        // Defaults to true, so cloud sync stays on until the setting is stored as false.
        return MyApplication.getInstance().getAppPreferences().preferences.getBoolean("cloud_data_enabled", true)
    }

    // ── Operation type constants ──
    private const val OP_HISTORY_LOG = "HISTORY_LOG"
    private const val OP_HISTORY_REMOVE = "HISTORY_REMOVE"
    private const val OP_HISTORY_CLEAR = "HISTORY_CLEAR"
    private const val OP_FAV_ADD = "FAV_ADD"
    private const val OP_FAV_REMOVE = "FAV_REMOVE"

    /** Retry limit for outbox ops */
    private const val MAX_ATTEMPTS = 50

    /** Maps a playback stream type to the cloud type (live, vod, series), or null if unknown */
    fun mapStreamType(playbackStreamType: String?): String? = when (playbackStreamType?.lowercase()) {
        "live", "live_fullscreen" -> "live"
        "vod", "movie", "catch_up" -> "vod"
        "series", "seasons", "episodes" -> "series"
        else -> null
    }

    // SharedPreferences for backend session
    internal fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Login state is just the presence of a stored user id, which clearSession removes.
     */
    fun isLoggedIn(context: Context): Boolean = getUserId(context) != null

    fun getUserId(context: Context): String? = prefs(context).getString(KEY_USER_ID, null)

    // ── Background scope for all cloud sync operations ──
    private val scope = CoroutineScope(
        Dispatchers.IO + SupervisorJob() + CoroutineExceptionHandler { _, e ->
            Log.e(TAG, "Unhandled smart-sync exception: ${e.message}")
        }
    )

    // Prevents overlapping drainOutbox calls from double-sending the same ops
    private val flushMutex = Mutex()

    // Single thread for enqueue, so outbox inserts keep call order
    private val outboxDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

    // Retrofit setup
    private val api: SmartSyncApi by lazy {
        // Each phase of a request gives up after 10 seconds; the failure then leaves the op queued
        // in the outbox.
        val okHttpClient = OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .build()

        val retrofit = Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        retrofit.create(SmartSyncApi::class.java)
    }

    /**
     * Enqueue any cloud op into the persistent outbox and immediately drain.
     * This is the single path for all user-triggered cloud operations.
     */
    private fun enqueue(
        context: Context,
        userId: String,
        op: String,
        streamId: String?,
        streamType: String?,
        episodeId: String? = null,
        name: String? = null,
        posterUrl: String? = null,
        genre: String? = null,
        cast: String? = null,
        resumeSec: Long = 0,
        watchDurationSec: Long = 0
    ) {
        // Each call launches its own coroutine on one single-threaded dispatcher, so rapid calls
        // insert in call order.
        scope.launch(outboxDispatcher) {
            try {
                val item = SyncOutboxModel().apply {
                    this.op = op
                    this.user_id = userId
                    this.stream_id = streamId
                    this.stream_type = streamType
                    this.episode_id = episodeId
                    this.name = name
                    this.poster_url = posterUrl
                    this.genre = genre
                    this.cast = cast
                    this.resume_sec = resumeSec
                    this.watch_duration_sec = watchDurationSec
                    this.created_at = System.currentTimeMillis()
                }
                // Persist first so the op stays queued if sending fails
                LocalDataStore.getInstance(context).insertOutboxItem(item)
                Log.d(TAG, "Outbox enqueue: op=$op id=$streamId type=$streamType")
                // Then try to send immediately while app is alive
                drainOutbox(context)
            } catch (e: Exception) {
                Log.e(TAG, "Outbox enqueue failed: ${e.message}")
            }
        }
    }

    /**
     * Drain the entire outbox (called from enqueue(), flushOutbox() and after login).
     * Stops on the first send failure.
     * Guarded by flushMutex so concurrent calls never double-send.
     */
    internal suspend fun drainOutbox(context: Context) {
        // Without a user id nothing is sent, and queued ops stay stored.
        val userId = getUserId(context) ?: return
        // If a drain is already running this returns at once. Items inserted after that drain read
        // the outbox wait for a later drain.
        if (!flushMutex.tryLock()) return // another drain is already running
        // The unlock in finally is only reached when tryLock succeeded. It also runs on
        // exceptions, so an error never leaves the mutex held and blocks every later drain.
        try {
            val store = LocalDataStore.getInstance(context)
            store.cleanupOutbox()
            val items = store.getPendingOutbox(userId)
            if (items.isNotEmpty()) Log.d(TAG, "Outbox drain: ${items.size} pending")
            // Items are sent in the order the store returns them. Stopping at the first failure
            // keeps a later op, such as a favorite remove, from reaching the server before an
            // earlier add that failed.
            for (item in items) {
                try {
                    sendOutboxItem(userId, item)
                    // Deleted only after a successful send. If the delete throws, the catch below
                    // counts it as a failed send, and the op is sent again on a later drain.
                    store.deleteOutboxItem(item.uid)
                    Log.d(TAG, "Outbox sent: op=${item.op} id=${item.stream_id}")
                } catch (e: Exception) {
                    store.incrementOutboxAttempts(item.uid)
                    Log.w(TAG, "Outbox send failed (will retry): op=${item.op} err=${e.message}")
                    break // stop — network is down
                }
            }
        } catch (e: Exception) {
            Log.w(TAG, "Outbox drain error: ${e.message}")
        } finally {
            flushMutex.unlock()
        }
    }

    /** Translate an outbox item to the correct API call */
    private suspend fun sendOutboxItem(userId: String, item: com.dorvobex.iptv.player.models.SyncOutboxModel) {
        // An op that matches no branch makes no request, and drainOutbox then deletes it as sent.
        when (item.op) {
            // A null stream id or type is sent as an empty string.
            OP_HISTORY_LOG -> api.logHistory(
                HistoryRequest(
                    user_id = userId,
                    stream_id = item.stream_id ?: "",
                    stream_type = item.stream_type ?: "",
                    episode_id = item.episode_id,
                    name = item.name,
                    poster_url = item.poster_url,
                    genre = item.genre,
                    cast = item.cast,
                    resume_sec = item.resume_sec,
                    watch_duration_sec = item.watch_duration_sec
                )
            )
            OP_HISTORY_REMOVE -> api.deleteHistory(
                HistoryDeleteRequest(user_id = userId, stream_id = item.stream_id, stream_type = item.stream_type, episode_id = item.episode_id)
            )
            // A null stream_type in the item means the whole history is cleared; see
            // pushHistoryClear.
            OP_HISTORY_CLEAR -> api.deleteHistory(
                HistoryDeleteRequest(user_id = userId, stream_id = null, stream_type = item.stream_type, episode_id = null)
            )
            OP_FAV_ADD -> api.addFavorite(
                FavoriteRequest(user_id = userId, stream_id = item.stream_id ?: "", stream_type = item.stream_type ?: "", name = item.name, poster_url = item.poster_url, genre = item.genre)
            )
            OP_FAV_REMOVE -> api.removeFavorite(
                FavoriteRequest(user_id = userId, stream_id = item.stream_id ?: "", stream_type = item.stream_type ?: "")
            )
        }
    }

    /** Send all queued outbox ops in the background */
    fun flushOutbox(context: Context) {
        if (!isCloudEnabled()) return
        scope.launch {
            drainOutbox(context)
        }
    }

    // ── Migration ──
    // One-time: upload any existing local favorites + history to the cloud.
    // Guarded by a per-user SharedPreferences flag that is set once it has completed.
    private suspend fun migrateLocalDataIfNeeded(context: Context, userId: String, connectionId: Long) {
        // With the default -1 from syncOnLogin nothing is migrated and the flag stays unset, so
        // migration runs on a later login with a valid connection.
        if (connectionId < 0) return
        // The flag is keyed by backend user id, so each user migrates once.
        val key = "cloud_migration_done_$userId"
        if (prefs(context).getBoolean(key, false)) {
            Log.d(TAG, "Cloud migration already done for $userId")
            return
        }
        try {
            val store = LocalDataStore.getInstance(context)
            var allUploaded = true

            // Favorites (a failed upload leaves the migration flag unset)
            val vodFavs    = store.getFavoriteVods(connectionId)
            val seriesFavs = store.getFavoriteSeries(connectionId)
            val liveFavs   = store.database.liveChannelDao().getFavorites(connectionId)
            for (item in vodFavs) {
                val sid = item.stream_id ?: continue
                if (!store.isParentalLocked(connectionId, sid, "vod"))
                    // These uploads bypass the outbox; a failure makes migration run again on a later login.
                    runCatching { api.addFavorite(FavoriteRequest(userId, sid, "vod", item.name, item.stream_icon)) }.onFailure { allUploaded = false }
            }
            for (item in seriesFavs) {
                val sid = item.series_id ?: continue
                if (!store.isParentalLocked(connectionId, sid, "series"))
                    runCatching { api.addFavorite(FavoriteRequest(userId, sid, "series", item.name, item.stream_icon)) }.onFailure { allUploaded = false }
            }
            for (item in liveFavs) {
                val sid = item.stream_id ?: continue
                if (!store.isParentalLocked(connectionId, sid, "live"))
                    runCatching { api.addFavorite(FavoriteRequest(userId, sid, "live", item.name, item.stream_icon)) }.onFailure { allUploaded = false }
            }

            // History (a failed upload leaves the migration flag unset)
            val allHistory = store.database.historyDao().getAll(connectionId)
            for (h in allHistory) {
                val sid = h.stream_id ?: continue
                // History entries with an unrecognised stream type are skipped.
                val t = mapStreamType(h.stream_type) ?: continue
                if (store.isParentalLocked(connectionId, sid, t)) continue
                // Look up name and icon for the cloud payload
                val vals = store.getStreamNameAndIcon(connectionId, sid, t)
                runCatching {
                    val vName     = vals.getOrNull(0)
                    val vIcon     = vals.getOrNull(1)
                    // Integer division truncates, e.g. 95500 ms becomes 95 sec.
                    val vResume   = h.resume_time / 1000  // ms → sec for cloud payload
                    api.logHistory(
                        HistoryRequest(
                            user_id            = userId,
                            stream_id          = sid,
                            stream_type        = t,
                            episode_id         = h.episode_id,
                            name               = vName,
                            poster_url         = vIcon,
                            resume_sec         = vResume,
                            watch_duration_sec = 0
                        )
                    )
                }.onFailure { allUploaded = false }
            }

            // Set only if no store read threw and every upload succeeded. Otherwise the flag stays
            // unset and migration is tried again on the next login.
            if (allUploaded) prefs(context).edit().putBoolean(key, true).apply()
            Log.d(TAG, "Migration complete: favVod=${vodFavs.size} favSeries=${seriesFavs.size} favLive=${liveFavs.size} hist=${allHistory.size}")
        } catch (e: Exception) {
            Log.e(TAG, "Migration failed: ${e.message}")
        }
    }

    // ── Restore cloud data into local DB ──
    /**
     * Called after every cloud login.
     * Marks each cloud favorite locally, inserts each cloud history entry,
     * and saves the cloud favorites list to SharedPreferences as a backup.
     */
    private fun restoreCloudToLocal(context: Context, connectionId: Long, response: LoginResponse) {
        // Nothing is restored without a valid connectionId.
        if (connectionId < 0) return
        try {
            val store = LocalDataStore.getInstance(context)

            // Favorites
            for (fav in response.favorites) {
                // Favorites keep the cloud type (vod, live, series) unchanged; only history types
                // are converted by cloudToLocalType.
                store.setFavorite(connectionId, fav.stream_id, fav.stream_type)
            }

            // History
            for (entry in response.history) {
                val localType = cloudToLocalType(entry.stream_type)
                val h = com.dorvobex.iptv.player.models.HistoryModel().apply {
                    setConnection_id(connectionId)
                    this.stream_id   = entry.stream_id
                    this.stream_type = localType
                    // A missing cloud episode id is stored as an empty string.
                    this.episode_id  = entry.episode_id ?: ""
                    // e.g. 95 sec is stored as 95000 ms.
                    this.resume_time = entry.resume_sec * 1000  // seconds → ms
                }
                store.insertHistory(connectionId, h)
            }

            // Save full cloud favorites list to SharedPreferences so it
            // can be re-applied later.
            saveCloudFavoritesList(context, response.favorites)

            Log.d(TAG, "Cloud restore: favs=${response.favorites.size} hist=${response.history.size}")
        } catch (e: Exception) {
            Log.e(TAG, "Cloud restore failed: ${e.message}")
        }
    }

    /**
     * Converts cloud vod back to movie, which mapStreamType maps to vod again. Unknown types pass
     * through unchanged, and null becomes an empty string.
     */
    private fun cloudToLocalType(cloudType: String?): String = when (cloudType) {
        "vod"    -> "movie"
        "series" -> "series"
        "live"   -> "live"
        else     -> cloudType ?: ""
    }

    /** Persist full cloud favorites list to SharedPreferences as a restore backup. */
    private fun saveCloudFavoritesList(context: Context, list: List<FavoriteItem>) {
        try {
            val arr = JSONArray()
            for (item in list) {
                val obj = JSONObject()
                obj.put("id", item.stream_id)
                obj.put("type", item.stream_type)
                arr.put(obj)
            }
            // Replaces the list from the previous login. An empty response is stored as an empty
            // array.
            prefs(context).edit().putString(KEY_CLOUD_FAVS, arr.toString()).apply()
        } catch (e: Exception) {
            Log.e(TAG, "saveCloudFavoritesList failed: ${e.message}")
        }
    }

    /**
     * Re-applies every cached cloud favorite to the local data of the given connection.
     * Skips negative connection ids and entries with an empty id or type.
     */
    fun reapplyCloudFavorites(context: Context, connectionId: Long) {
        if (!isCloudEnabled()) return
        if (connectionId < 0) return
        val jsonStr = prefs(context).getString(KEY_CLOUD_FAVS, null) ?: return
        try {
            val arr = JSONArray(jsonStr)
            // An empty cached list returns without logging.
            if (arr.length() == 0) return
            val store = LocalDataStore.getInstance(context)
            for (i in 0 until arr.length()) {
                val obj = arr.getJSONObject(i)
                // Entries missing id or type read as empty strings and are skipped below.
                val sid = obj.optString("id", "")
                val type = obj.optString("type", "")
                if (sid.isNotEmpty() && type.isNotEmpty()) {
                    store.setFavorite(connectionId, sid, type)
                }
            }
            // The count includes entries skipped for an empty id or type.
            Log.d(TAG, "reapplyCloudFavorites: applied ${arr.length()} favs for connection $connectionId")
        } catch (e: Exception) {
            Log.e(TAG, "reapplyCloudFavorites failed: ${e.message}")
        }
    }

    // ── Login ──
    /**
     * Call after successful IPTV login.
     * Logs in to the sync backend, stores the session, restores the returned
     * cloud data locally, migrates local data and drains the outbox.
     */
    fun syncOnLogin(
        context: Context,
        serverUrl: String?,
        iptvUsername: String?,
        connectionId: Long = -1L,
        onSuccess: ((com.dorvobex.iptv.player.smart.LoginResponse) -> Unit)? = null
    ) {
        if (!isCloudEnabled()) {
            Log.d(TAG, "syncOnLogin skipped: cloud data disabled")
            return
        }
        if (serverUrl.isNullOrBlank() || iptvUsername.isNullOrBlank()) {
            Log.d(TAG, "syncOnLogin skipped: missing serverUrl or iptvUsername")
            return
        }
        Log.d(TAG, "syncOnLogin called: url='$serverUrl' user='$iptvUsername'")
        scope.launch {
            try {
                val normalizedUrl = serverUrl
                val response = api.login(com.dorvobex.iptv.player.smart.LoginRequest(serverUrl = normalizedUrl, iptvUsername = iptvUsername))
                // apply() updates the in-memory preferences at once, so drainOutbox below already
                // sees the new user id.
                prefs(context).edit()
                    .putString(KEY_USER_ID, response.user_id)
                    .putString(KEY_SERVER_URL, serverUrl)
                    .putString(KEY_USERNAME, iptvUsername)
                    .apply()
                Log.d(TAG, "Login synced: user=${response.user_id} favs=${response.favorites.size} hist=${response.history.size}")

                // Pass full response to caller
                onSuccess?.invoke(response)

                // Runs after onSuccess, which is invoked on the IO dispatcher. An exception thrown
                // by onSuccess skips restore, migration and the drain. Restore comes before
                // migration, so a first migration also reads the entries just restored.
                restoreCloudToLocal(context, connectionId, response)
                migrateLocalDataIfNeeded(context, response.user_id, connectionId)
                // Sends only ops stored under the user id just saved.
                drainOutbox(context)
            } catch (e: Exception) {
                Log.e(TAG, "Login sync failed (offline?): ${e.message}")
            }
        }
    }

    // ── clearSession ──
    fun clearSession(context: Context) {
        // Clears every key in this file, including the cached favorites and the per-user migration
        // flags, so migration runs again on the next login. Outbox rows in the local store are not
        // touched.
        prefs(context).edit().clear().apply()
    }

    // ── History / behavior tracking ──
    fun logWatchEvent(
        context: Context,
        streamId: String,
        streamType: String,
        episodeId: String? = null,
        name: String? = null,
        posterUrl: String? = null,
        genre: String? = null,
        resumeSec: Long = 0,
        watchDurationSec: Long = 0,
        connectionId: Long = -1L
    ) {
        if (!isCloudEnabled()) return
        val userId = getUserId(context) ?: return
        scope.launch {
            try {
                val store = LocalDataStore.getInstance(context)
                // Skip parental-controlled items entirely
                if (connectionId >= 0 && store.isParentalLocked(connectionId, streamId, streamType)) {
                    Log.d(TAG, "Skip parental history: $streamId")
                    return@launch
                }
                // Normalize streamType for the genre / cast lookups
                val normalizedType = mapStreamType(streamType) ?: streamType
                // Look up genre / cast from the local DB if caller didn't supply them
                val resolvedGenre = genre?.takeIf { it.isNotBlank() } ?: run {
                    // A caller's non-blank genre wins. The local lookup only covers vod and
                    // series, and lookup errors give null.
                    if (connectionId >= 0) when (normalizedType) {
                        "vod"    -> try { store.database.vodDao().getGenre(connectionId, streamId) } catch (_: Exception) { null }
                        "series" -> try { store.database.seriesDao().getGenre(connectionId, streamId) } catch (_: Exception) { null }
                        else     -> null
                    } else null
                }
                // Cast is always taken from the local DB; callers cannot supply it.
                val cast = if (connectionId >= 0) when (normalizedType) {
                    "vod"    -> try { store.database.vodDao().getCast(connectionId, streamId) } catch (_: Exception) { null }
                    "series" -> try { store.database.seriesDao().getCast(connectionId, streamId) } catch (_: Exception) { null }
                    else     -> null
                } else null
                // normalizedType is queued, as it is for the lookups above.
                enqueue(
                    context, userId,
                    op = OP_HISTORY_LOG,
                    streamId = streamId,
                    streamType = normalizedType,
                    episodeId = episodeId,
                    name = name,
                    posterUrl = posterUrl,
                    genre = resolvedGenre,
                    cast = cast,
                    resumeSec = resumeSec,
                    watchDurationSec = watchDurationSec
                )
            } catch (e: Exception) {
                Log.e(TAG, "Log history enqueue failed: ${e.message}")
            }
        }
    }

    /**
     * Queue a favorite add for the cloud; the outbox retries it if sending fails.
     */
    fun pushFavoriteAdd(
        context: Context,
        streamId: String,
        streamType: String,
        name: String? = null,
        posterUrl: String? = null,
        genre: String? = null
    ) {
        if (!isCloudEnabled()) return
        // Logs the call even when no user id is stored, then returns.
        val userId = getUserId(context).also {
            Log.d(TAG, "pushFavoriteAdd called: id=$streamId type=$streamType user=$it")
        } ?: return
        enqueue(context, userId, OP_FAV_ADD, streamId, streamType, name = name, posterUrl = posterUrl, genre = genre)
    }

    fun pushFavoriteRemove(
        context: Context,
        streamId: String,
        streamType: String
    ) {
        if (!isCloudEnabled()) return
        val userId = getUserId(context).also {
            Log.d(TAG, "pushFavoriteRemove called: id=$streamId type=$streamType user=$it")
        } ?: return
        enqueue(context, userId, OP_FAV_REMOVE, streamId, streamType)
    }

    /** Clear all history from cloud if streamType null — otherwise clear by type */
    fun pushHistoryClear(context: Context, streamType: String?) {
        if (!isCloudEnabled()) return
        val userId = getUserId(context) ?: return
        // Null clears all types. A non-null type that mapStreamType does not recognise queues
        // nothing rather than clearing everything.
        val normalizedType = if (streamType != null) mapStreamType(streamType) ?: return else null
        enqueue(context, userId, OP_HISTORY_CLEAR, null, normalizedType)
    }

    /** Remove a single history entry from the cloud */
    fun pushHistoryRemove(
        context: Context,
        streamId: String,
        streamType: String,
        episodeId: String? = null
    ) {
        if (!isCloudEnabled()) return
        val userId = getUserId(context) ?: return
        // Unrecognised types are dropped without queuing.
        val normalizedType = mapStreamType(streamType) ?: return
        enqueue(context, userId, OP_HISTORY_REMOVE, streamId, normalizedType, episodeId)
    }

    // ── Smart Recommendations / Feed ──
    fun getRecommendations(
        context: Context,
        type: String = "vod",
        onResult: (RecommendationsResponse) -> Unit
    ) {
        if (!isCloudEnabled()) return
        val userId = getUserId(context) ?: return
        scope.launch {
            try {
                // onResult runs on the IO dispatcher, so UI callers must switch threads. It is
                // never called on failure, when cloud sync is disabled or when no user is logged
                // in.
                val result = api.getRecommendations(userId, type)
                onResult(result)
            } catch (e: Exception) {
                Log.e(TAG, "Recommendations failed: ${e.message}")
            }
        }
    }

    // ── Suspend version for use inside another coroutine scope ──
    suspend fun getRecommendationsAsync(context: Context, streamType: String = "vod"): RecommendationsResponse? {
        // Null covers disabled sync, no logged-in user and request failure alike.
        if (!isCloudEnabled()) return null
        val userId = getUserId(context) ?: return null
        return try {
            api.getRecommendations(userId, streamType)
        } catch (e: Exception) {
            Log.e(TAG, "Recommendations async failed: ${e.message}")
            null
        }
    }
}
