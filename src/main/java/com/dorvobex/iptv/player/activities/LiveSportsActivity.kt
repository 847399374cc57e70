/*
 * Shows live sports streams as a channel list grouped by category, on top of the live TV screen it
 * extends. bindData reads the intent extras and then, in one coroutine, loads any JSON cached in
 * preferences for this connection. It fetches from the server when there is no usable cache or the
 * cache is stale. Both paths turn the stream records into a LiveSportsUiData on the IO dispatcher,
 * then applyUiData writes it into the inherited fields before setupGroupList draws them.
 * dataLoaded and isBound decide whether a server result redraws the screen and whether errors are
 * shown.
 */
package com.dorvobex.iptv.player.activities

import android.util.Log
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast
import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.dorvobex.iptv.player.MyApplication
import com.dorvobex.iptv.player.R
import com.dorvobex.iptv.player.data.api.ApiClient
import com.dorvobex.iptv.player.data.model.LiveSportsResponse
import com.dorvobex.iptv.player.data.model.LiveSportsStreamResponse
import com.dorvobex.iptv.player.data.repository.HomeRepository
import com.dorvobex.iptv.player.models.LiveChannelModel
import com.dorvobex.iptv.player.models.LiveChannelWithEpgModel
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.ApiResult

@StabilityInferred(parameters = 0)
class LiveSportsActivity : LiveTVActivity() {

    /**
     * Built off the main thread by buildUiData, so the inherited fields are only assigned on the
     * main thread, in applyUiData.
     */
    private data class LiveSportsUiData(
        val groupedChannelMap: HashMap<String, MutableList<LiveChannelWithEpgModel>>,
        val groupedCategoryList: List<LiveChannelModel>,
        val selectedGroupName: String?,
        val selectedChannel: LiveChannelWithEpgModel?
    )

    private var progressBar: ProgressBar? = null
    /**
     * Becomes true once the cache or the server has filled the screen; a later server success then
     * only refreshes the stored cache.
     */
    private var dataLoaded = false
    /**
     * Set only after the cache attempt, so showError stays silent while the cache is still being
     * read.
     */
    private var isBound = false
    /**
     * Stays -1 until read from preferences, and isCacheStale treats any value at or below zero as
     * stale.
     */
    private var cacheTimestamp = -1L
    private val gson = Gson()
    /**
     * Zone given to date patterns that carry no zone of their own in parseDate.
     */
    private val timeZone: TimeZone = TimeZone.getTimeZone("EST")
    private val homeRepository: HomeRepository by lazy {
        HomeRepository(ApiClient.getInstance())
    }

    override fun bindData() {
        connectionInfoModel = intent.getParcelableExtra("connectionInfoModel")
        currentCategory = intent.getStringExtra("currentlySelectedGroupName")
        currentChannel = intent.getParcelableExtra("currentPlayingChannel")
        mediaType = "live"
        usingParentControl = intent.getBooleanExtra("USING_PARENT_CONTROL_KEY", false)
        parentControl = intent.getBooleanExtra("PARENT_CONTROL_KEY", false)
        autoPlay = intent.getBooleanExtra("extra_auto_play", true)
        // Every field above must be set before createSourceInfo and the player settings run,
        // because they read this state.
        isSportsMode = true

        sourceInfo = createSourceInfo()
        setupPlayerSetting(MyApplication.getInstance().getPrefManager().getPlayerPreference())
        progressBar = findViewById(R.id.progressBar)
        // A missing connection ends the screen at once, because every later step needs its uid and
        // domain URL.
        if (connectionInfoModel == null) {
            Toast.makeText(this, getString(R.string.message_no_data_found), Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        lifecycleScope.launch {
            dataLoaded = tryLoadCachedSports()
            isBound = true
            // Cached data is drawn right away. When it is also stale, the refresh below only
            // rewrites the cache, because dataLoaded is already true.
            if (dataLoaded) {
                setupGroupList(groupRecyclerView, false)
            }
            if (!dataLoaded || isCacheStale(cacheTimestamp)) {
                loadLiveSportsFromApi()
            }
        }
    }

    private suspend fun tryLoadCachedSports(): Boolean {
        val connection = connectionInfoModel ?: return false
        val pref = MyApplication.getInstance().getPrefManager()
        cacheTimestamp = pref.getLiveSportsCacheTime(connection.uid)
        // Cache text and its save time are both kept per connection uid.
        val cache = pref.getLiveSportsCache(connection.uid)!!
        if (cache.isBlank()) return false
        // A parse failure is logged and reported as no cache, so bindData falls through to the
        // server request.
        val uiData = runCatching {
            val cachedData = gson.fromJson(cache, LiveSportsResponse::class.java)
            // The stream id of the channel passed in the intent, trimmed, is used to reselect that
            // channel in the rebuilt list.
            val requestedStreamId = trimOrEmpty(currentChannel?.liveTVModel?.stream_id)
            withContext(Dispatchers.IO) {
                buildUiData(cachedData?.streams.orEmpty(), requestedStreamId)
            }
        }.getOrElse { throwable ->
            Log.w(TAG, "Failed to parse cached live sports", throwable)
            null
        } ?: return false
        applyUiData(uiData)
        return true
    }

    private suspend fun loadLiveSportsFromApi() {
        val connection = connectionInfoModel ?: return
        val base = connection.domain_url?.trim()?.trimEnd('/')
        if (base.isNullOrEmpty()) {
            showError(getString(R.string.message_url_is_not_correct))
            return
        }

        // The spinner appears only when nothing is on screen yet; it is hidden again whatever the
        // result.
        if (!dataLoaded) {
            progressBar?.visibility = View.VISIBLE
        }
        val result = withContext(Dispatchers.IO) {
            homeRepository.getLiveSportsAll(base)
        }
        progressBar?.visibility = View.GONE

        when (result) {
            is ApiResult.Success -> {
                val response = result.data
                // The response is saved with the current time even when the UI is already showing
                // cached data, so the next opening uses it.
                MyApplication.getInstance().getPrefManager().setLiveSportsCache(connection.uid, gson.toJson(response))
                MyApplication.getInstance().getPrefManager().setLiveSportsCacheTime(connection.uid, System.currentTimeMillis())
                if (!dataLoaded) {
                    val requestedStreamId = trimOrEmpty(currentChannel?.liveTVModel?.stream_id)
                    val uiData = withContext(Dispatchers.IO) {
                        buildUiData(response.streams.orEmpty(), requestedStreamId)
                    }
                    applyUiData(uiData)
                    setupGroupList(groupRecyclerView, false)
                    dataLoaded = true
                }
            }

            is ApiResult.Error -> showError(result.message)

            is ApiResult.ValidationError -> {
                Log.w(TAG, "live_sports_all validation failed: ${result.message}")
                showError(getString(R.string.message_no_data_found))
            }
        }
    }

    private fun applyUiData(data: LiveSportsUiData) {
        // The map is copied into a new HashMap, so the activity does not share the instance built
        // by buildUiData.
        categoryChannelsMap = HashMap(data.groupedChannelMap)
        categoryList = data.groupedCategoryList
        currentCategory = data.selectedGroupName
        currentChannel = data.selectedChannel
    }

    /**
     * Numbers run on across categories. For streams A (category "Soccer", id "1"), B (category
     * blank, id "2") and C ("Soccer", id " "), the groups are Soccer [A, C] and Uncategorized [B].
     * A gets num 1 and index 0. C is skipped without using a number. B gets num 2 and index 1.
     */
    private fun buildUiData(streams: List<LiveSportsStreamResponse>, requestedStreamId: String): LiveSportsUiData {
        val connectionId = connectionInfoModel?.uid ?: -1L
        val userAgent = connectionInfoModel?.user_agent
        val preferredGroupName = currentCategory
        val groupedByCategory = groupByCategory(streams)
        val groupedChannelMap = HashMap<String, MutableList<LiveChannelWithEpgModel>>()
        val groupedCategoryList = ArrayList<LiveChannelModel>()
        var nextSequenceNo = 1L
        var categoryIndex = 0

        groupedByCategory.forEach { (categoryName, sports) ->
            val channels = ArrayList<LiveChannelWithEpgModel>()
            sports.forEach { sport ->
                if (trimOrEmpty(sport.id).isEmpty()) return@forEach
                channels += buildChannel(
                    sport = sport,
                    categoryName = categoryName,
                    sequenceNo = nextSequenceNo,
                    categoryIndex = categoryIndex,
                    connectionId = connectionId,
                    userAgent = userAgent
                )
                nextSequenceNo++
            }
            // A category whose streams all lacked ids is dropped and does not use up a category
            // index.
            if (channels.isEmpty()) return@forEach
            val category = LiveChannelModel().apply {
                this.connection_id = connectionId
                this.category_id = categoryName
                this.category_name = categoryName
                this.stream_type = "live"
                this.channel_count_per_group = channels.size
                this.default_category_index = categoryIndex
            }
            categoryIndex++
            groupedCategoryList += category
            groupedChannelMap[categoryName] = channels
        }

        if (groupedCategoryList.isEmpty()) {
            return LiveSportsUiData(
                groupedChannelMap = groupedChannelMap,
                groupedCategoryList = groupedCategoryList,
                selectedGroupName = null,
                selectedChannel = null
            )
        }

        val requestedChannel = if (requestedStreamId.isNotEmpty()) {
            findChannelByStreamId(groupedChannelMap, requestedStreamId)
        } else {
            null
        }

        // The group is chosen in this order: the requested channel's category, then the category
        // from the intent if it still exists, then the first category.
        val selectedGroupName = requestedChannel?.liveTVModel?.category_name
            ?.takeIf { it.isNotEmpty() }
            ?: preferredGroupName?.takeIf { containsCategory(groupedCategoryList, it) }
            ?: groupedCategoryList.firstOrNull()?.category_name

        // Without a requested channel found, the first channel of the chosen group is selected.
        val selectedChannel = requestedChannel
            ?: selectedGroupName?.let { groupedChannelMap[it]?.firstOrNull() }

        return LiveSportsUiData(
            groupedChannelMap = groupedChannelMap,
            groupedCategoryList = groupedCategoryList,
            selectedGroupName = selectedGroupName,
            selectedChannel = selectedChannel
        )
    }

    private fun buildChannel(
        sport: LiveSportsStreamResponse,
        categoryName: String,
        sequenceNo: Long,
        categoryIndex: Int,
        connectionId: Long,
        userAgent: String?
    ): LiveChannelWithEpgModel {
        val channelId = trimOrEmpty(sport.id)
        val channel = LiveChannelModel().apply {
            connection_id = connectionId
            category_id = categoryName
            category_name = categoryName
            num = sequenceNo
            name = resolveChannelName(sport)
            // The added field carries the formatted start text for display, not a timestamp.
            added = formatStartTime(sport.startTime)
            stream_type = "live"
            stream_id = channelId
            default_category_index = categoryIndex
            val iconUrl = trimOrEmpty(sport.streamIcon)
            stream_icon = if (iconUrl.isNotEmpty()) iconUrl else ""
            user_agent = userAgent
        }
        return LiveChannelWithEpgModel().apply {
            setLiveTVModel(channel)
            // Sports channels carry no programme guide, so each gets an empty list.
            epg_list = ArrayList()
        }
    }

    /**
     * Scans every group and returns the first match. If one id sits in several categories, HashMap
     * iteration order decides which one is returned.
     */
    private fun findChannelByStreamId(
        groupedChannelMap: Map<String, List<LiveChannelWithEpgModel>>,
        streamId: String
    ): LiveChannelWithEpgModel? {
        if (streamId.isEmpty()) return null
        groupedChannelMap.values.forEach { channels ->
            channels.forEach { channel ->
                if (streamId == channel.liveTVModel?.stream_id) {
                    return channel
                }
            }
        }
        return null
    }

    private fun containsCategory(categories: List<LiveChannelModel>, name: String?): Boolean {
        if (categories.isEmpty() || name.isNullOrEmpty()) return false
        return categories.any { name == it.category_name }
    }

    /**
     * LinkedHashMap keeps categories in the order they first appear in the response; blank or
     * missing names are collected under "Uncategorized".
     */
    private fun groupByCategory(
        streams: List<LiveSportsStreamResponse>
    ): LinkedHashMap<String, List<LiveSportsStreamResponse>> {
        val grouped = LinkedHashMap<String, MutableList<LiveSportsStreamResponse>>()
        streams.forEach { stream ->
            val categoryName = trimOrEmpty(stream.categoryName).ifEmpty { "Uncategorized" }
            grouped.getOrPut(categoryName) { mutableListOf() }.add(stream)
        }
        return LinkedHashMap(grouped)
    }

    private fun trimOrEmpty(value: String?): String {
        return value?.trim().orEmpty()
    }

    /**
     * Name falls back from display name to id, then to a localized generic label.
     */
    private fun resolveChannelName(sport: LiveSportsStreamResponse): String {
        val streamDisplayName = trimOrEmpty(sport.streamDisplayName)
        if (streamDisplayName.isNotEmpty()) {
            return streamDisplayName
        }

        val fallbackId = trimOrEmpty(sport.id)
        return if (fallbackId.isNotEmpty()) fallbackId else getString(R.string.txt_live_sports)
    }

    /**
     * Text that no pattern in parseDate accepts is still shown, as "Start: <raw> (Local Time)".
     */
    private fun formatStartTime(value: String?): String {
        val raw = trimOrEmpty(value)
        if (raw.isEmpty()) return ""

        val parsed = parseDate(raw) ?: return "Start: $raw (Local Time)"
        // Parsed times are shown as 12-hour clock time in the device's default zone and locale.
        val displayFormat = SimpleDateFormat("hh:mm a", Locale.getDefault()).apply {
            timeZone = TimeZone.getDefault()
        }
        return "Start: ${displayFormat.format(parsed)} (Local Time)"
    }

    /**
     * Patterns are tried in order with strict parsing. parse(String) may stop before the end of
     * the text, so each pattern with a zone or seconds comes before its shorter form; otherwise
     * the shorter form would match first and drop that part.
     */
    private fun parseDate(date: String): Date? {
        val formats = listOf(
            "yyyy-MM-dd HH:mm:ss z" to true,
            "yyyy-MM-dd HH:mm:ss" to false,
            "yyyy-MM-dd HH:mm z" to true,
            "yyyy-MM-dd HH:mm" to false,
            "yyyy-MM-dd'T'HH:mm:ssXXX" to true,
            "yyyy-MM-dd'T'HH:mm:ss'Z'" to false,
            "yyyy-MM-dd'T'HH:mm:ss" to false
        )

        for ((pattern, hasZone) in formats) {
            val format = SimpleDateFormat(pattern, Locale.US).apply {
                isLenient = false
                if (!hasZone) {
                    // Zone-less patterns read the time as being in the class's timeZone field;
                    // zoned patterns use the zone written in the text.
                    this.timeZone = this@LiveSportsActivity.timeZone
                }
            }
            // A parse failure only moves on to the next pattern, and null is returned after the
            // last one.
            runCatching {
                val parsed = format.parse(date)
                if (parsed != null) return parsed
            }
        }

        return null
    }

    private fun showError(message: String?) {
        // Errors are shown only when the screen has nothing loaded and the cache attempt has
        // finished.
        if (dataLoaded || !isBound) return
        val safeMessage = if (message.isNullOrBlank()) {
            getString(R.string.message_no_data_found)
        } else {
            message
        }
        Toast.makeText(this, safeMessage, Toast.LENGTH_SHORT).show()
        // The group list is still drawn from the current fields, which may be empty, so the screen
        // leaves its loading state.
        setupGroupList(groupRecyclerView, false)
    }

    // A missing timestamp or one older than an hour means the cache must be refreshed.
    private fun isCacheStale(timestamp: Long): Boolean {
        // For example, a cache saved 59 minutes ago is 3540000 ms old, which is not above 3600000,
        // so it counts as fresh.
        return timestamp <= 0L ||
            System.currentTimeMillis() - timestamp > 3600000L
    }

    private companion object {
        /**
         * Tag used by the warnings logged in this class.
         */
        const val TAG = "LiveSportsActivity"
    }
}
