/*
 * Shows the detail page for one series: its poster, backdrop, rating, season chips and the episode
 * list for the selected season. The fragment takes the series from its arguments and the
 * connection from the host activity. It posts a form request for the series info and parses the
 * JSON reply into a media model and a series model. It then merges them with the series' own
 * fields into one immutable state object, held in a Compose mutable state that SeriesDetailScreen
 * reads. Season clicks only change the selected season, and episode clicks start playback with the
 * whole season as the list. On television devices the screen also wires D-pad focus between the
 * season chips and the episode rows, and left/right on an episode switches season.
 */
package com.dorvobex.iptv.player.fragments

import android.os.Bundle
import android.os.Parcelable
import android.os.SystemClock
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.Fragment
import com.dorvobex.iptv.player.MyApplication
import com.dorvobex.iptv.player.R
import com.dorvobex.iptv.player.activities.MovieSeriesDetailActivity
import com.dorvobex.iptv.player.common.CustomApiCallerAsyncTask
import com.dorvobex.iptv.player.models.BaseModel
import com.dorvobex.iptv.player.models.ConnectionInfoModel
import com.dorvobex.iptv.player.models.MediaInfoModel
import com.dorvobex.iptv.player.models.SeriesInfoModel
import com.dorvobex.iptv.player.models.SeriesModel
import com.dorvobex.iptv.player.utils.SeriesInfoCache
import app.dao.ContentRepository
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONArray
import org.json.JSONObject
import app.playback.PlaybackLauncher
import java.util.ArrayList
import java.util.HashMap
import android.widget.ImageView
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.dorvobex.iptv.player.models.SeriesInfoModel.Episodes
import com.dorvobex.iptv.player.views.PageHeaderView
import utils.DeviceUtils

/**
 * Each view creation may trigger one API call, and every callback replaces the whole uiState, so
 * the composable always renders a complete snapshot rather than partial updates.
 */
class SeriesDetailFragment : Fragment() {
    /**
     * Read from the arguments in onCreate; when it is null, loadSeriesInfo shows the generic error
     * and no request is made.
     */
    private var series: SeriesModel? = null
    /**
     * Comes from the host activity only when that activity is a MovieSeriesDetailActivity,
     * otherwise it stays null and both loading and favouriting stop early.
     */
    private var connectionInfo: ConnectionInfoModel? = null
    /**
     * Kept so onDestroyView can cancel the request that loadSeriesInfo started.
     */
    private var asyncApiTask: CustomApiCallerAsyncTask? = null
    /**
     * Single source of truth for the screen; setContent reads .value, so every assignment of a new
     * state object recomposes the UI.
     */
    private val uiState = mutableStateOf(SeriesDetailUiState())
    /**
     * elapsedRealtime of the last accepted episode click, used by playEpisode to drop repeats that
     * arrive within 100 ms.
     */
    private var lastClickAtAbsoluteTime: Long = 0

    /**
     * Parsed results pass from onResponseBody to onSuccess and onError through the mediaInfo and
     * seriesInfo fields rather than through return values, so those two callbacks only see what
     * onResponseBody last stored there.
     */
    private val asyncInterface: CustomApiCallerAsyncTask.AsyncInterface = object : CustomApiCallerAsyncTask.AsyncInterface {
        override fun onStart() {
            // Rebuilds the state from the series alone with isLoading true; season chips and
            // episodes from any earlier state are not carried over, only isFavorite is.
            setUiState(buildUiState(isLoading = true))
        }

        // A null or blank body clears both results, so a following onSuccess renders only the
        // series' own fallback fields with no seasons.
        override fun onResponseBody(responseBody: String?) {
            if (responseBody.isNullOrBlank()) {
                mediaInfo = null
                seriesInfo = null
                return
            }

            // The fields are assigned only after parsing finished; any exception, such as the
            // JSONException from malformed text, resets both instead of keeping half-parsed data.
            try {
                val parsed = parseSeriesPayload(responseBody)
                mediaInfo = parsed.first
                seriesInfo = parsed.second
            } catch (_: Exception) {
                mediaInfo = null
                seriesInfo = null
            }
        }

        override fun onSuccess() {
            // The locals shadow the fragment fields of the same names, so the fields are read
            // through the qualified this.
            val mediaInfo = this@SeriesDetailFragment.mediaInfo
            val seriesInfo = this@SeriesDetailFragment.seriesInfo
            // Only a successfully parsed series model is cached; a reply without seasons or
            // episodes leaves the cache untouched.
            seriesInfo?.let { SeriesInfoCache.put(it) }
            // The current selectedSeason is passed in, and mergeUiState keeps it only if that
            // season still exists among the new chips.
            setUiState(
                mergeUiState(
                    mediaInfo = mediaInfo,
                    seriesInfo = seriesInfo,
                    selectedSeason = uiState.value.selectedSeason,
                    isLoading = false,
                    errorMessage = null
                )
            )
        }

        // Keeps whatever was parsed earlier so existing content stays visible next to the message;
        // a null, blank or literal "null" message is replaced by the generic error string.
        override fun onError(errorMessage: String?) {
            setUiState(
                mergeUiState(
                    mediaInfo = mediaInfo,
                    seriesInfo = seriesInfo,
                    selectedSeason = uiState.value.selectedSeason,
                    isLoading = false,
                    errorMessage = sanitizeText(errorMessage)
                        ?: getString(R.string.some_error_occurred)
                )
            )
        }

        // No extra headers are sent with the request.
        override fun getHeaders(): HashMap<String, String>? {
            return null
        }

        // Form fields for the series-info action; a missing username, password or series id is
        // sent as an empty string instead of failing. loadSeriesInfo has already rejected empty
        // credentials, so in practice only the series id can be empty here.
        override fun getRequestBody(): RequestBody {
            return MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("username", connectionInfo?.username ?: "")
                .addFormDataPart("password", connectionInfo?.password ?: "")
                .addFormDataPart("action", "get_series_info")
                .addFormDataPart("series_id", series?.series_id ?: "")
                .build()
        }
    }

    /**
     * Last parsed results, written by onResponseBody and read by onSuccess and onError.
     */
    private var mediaInfo: MediaInfoModel? = null
    private var seriesInfo: SeriesInfoModel? = null

    /**
     * Builds the first loading state before any view exists, so the screen opens with the spinner
     * and the series' title and favourite flag.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val hostActivity = activity as? MovieSeriesDetailActivity
        connectionInfo = hostActivity?.connectionInfoModel
        series = arguments?.getParcelable<SeriesModel>(ARG_BASE_MODEL)
        // buildUiState copies isFavorite from the current uiState, so it is seeded here from the
        // series flag; every later rebuild then keeps the value the user last toggled.
        setUiState(buildUiState(isLoading = true).copy(isFavorite = series?.isFavourite == true))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The whole screen is one ComposeView; the fragment has no XML layout.
        return ComposeView(requireContext()).apply {
            // Disposes the composition with the fragment's view lifecycle, so a fragment kept on
            // the back stack drops its composition when its view is destroyed.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MaterialTheme {
                    // Season selection only rewrites selectedSeason, because all episodes are
                    // already grouped by season in the state and switching needs no new request.
                    SeriesDetailScreen(
                        state = uiState.value,
                        onSeasonClick = { season ->
                            uiState.value = uiState.value.copy(selectedSeason = season)
                        },
                        onEpisodeClick = { episode -> playEpisode(episode) },
                        onFavoriteClick = { toggleFavourite() }
                    )
                }
            }
        }
    }

    override fun onDestroyView() {
        // Asks the running request to stop when the view goes away, before the fragment's own
        // teardown.
        asyncApiTask?.cancel(true)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loading starts on every view creation, so a view recreated from the back stack fetches
        // the series info again.
        loadSeriesInfo()
    }

    /**
     * Three outcomes: no connection or no series gives the error state; empty credentials give the
     * basic series data with no error; otherwise the request is started.
     */
    private fun loadSeriesInfo() {
        val connection = connectionInfo
        if (connection == null || series == null) {
            setUiState(buildUiState(isLoading = false, errorMessage = getString(R.string.some_error_occurred)))
            return
        }

        // Without credentials the series details cannot be requested, so only the basic data is shown.
        if (TextUtils.isEmpty(connection.username) || TextUtils.isEmpty(connection.password)) {
            setUiState(buildUiState(isLoading = false))
            return
        }

        // Posts to the player_api.php path under the connection's domain_url; the callbacks of
        // asyncInterface drive every state change after this.
        asyncApiTask = CustomApiCallerAsyncTask(
            requireContext(),
            11111,
            "${connection.domain_url}/player_api.php",
            asyncInterface
        )
        asyncApiTask?.execute()
    }

    /**
     * Builds a state from the selected series only, with no seasons or episodes. For example, a
     * stream_icon of "  " and a null backdrop_path give an empty poster and an empty backdrop.
     */
    private fun buildUiState(isLoading: Boolean, errorMessage: String? = null): SeriesDetailUiState {
        val fallbackPoster = sanitizeText(series?.stream_icon).orEmpty()
        val fallbackBackdrop = sanitizeText(series?.backdrop_path) ?: fallbackPoster
        return SeriesDetailUiState(
            isLoading = isLoading,
            errorMessage = errorMessage,
            title = sanitizeText(series?.name) ?: "",
            description = sanitizeText(series?.plot) ?: "",
            releaseDate = sanitizeText(series?.releaseDate) ?: "",
            genre = sanitizeText(series?.genre) ?: "",
            posterUrl = if (isLoading) "" else fallbackPoster,
            backdropUrl = fallbackBackdrop,
            rating = series?.rating?.toDouble()?.takeIf { value -> value > 0.0 },
            isFavorite = uiState.value.isFavorite
        )
    }

    private fun mergeUiState(
        mediaInfo: MediaInfoModel?,
        seriesInfo: SeriesInfoModel?,
        selectedSeason: String?,
        isLoading: Boolean,
        errorMessage: String?
    ): SeriesDetailUiState {
        // The base is built with isLoading false so the poster fallback is the series icon rather
        // than the empty loading poster.
        val baseState = buildUiState(isLoading = false)
        // Each merged field prefers the parsed media info and falls back to the series' own value
        // when the media field is null, blank or "null".
        val mergedTitle = sanitizeText(mediaInfo?.name) ?: baseState.title
        val mergedDescription = sanitizeText(mediaInfo?.plot) ?: baseState.description
        val mergedPoster = sanitizeText(mediaInfo?.poster_image) ?: baseState.posterUrl
        val mergedBackdrop = sanitizeText(mediaInfo?.back_image) ?: baseState.backdropUrl
        val mergedReleaseDate = sanitizeText(mediaInfo?.release_date) ?: baseState.releaseDate
        val mergedGenre = sanitizeText(mediaInfo?.genre) ?: baseState.genre
        // A media rating of zero or below is treated as missing and the series rating is used.
        val mergedRating = mediaInfo?.rating?.takeIf { it > 0.0 } ?: baseState.rating

        val seasons = seriesInfo?.seasonList ?: emptyList()
        val episodes = seriesInfo?.episodesList ?: emptyList()
        // A linked map keeps insertion order, so seasons keep the order of the season list and
        // episodes keep their reply order.
        val episodesBySeason = linkedMapOf<String, List<SeriesInfoModel.Episodes>>()
        // Declared seasons are inserted first with empty lists so they still get a chip when they
        // have no episodes.
        seasons.forEach { season ->
            val seasonNumber = sanitizeText(season.season_number) ?: return@forEach
            episodesBySeason[seasonNumber] = emptyList()
        }
        // Episodes are appended under their own trimmed season value; those with no season are
        // dropped. For seasons ["1","2"] and episodes in seasons 1, 1 and 3 the map becomes {1:
        // two episodes, 2: none, 3: one episode}.
        episodes.forEach { episode ->
            val seasonKey = sanitizeText(episode.season) ?: return@forEach
            val seasonEpisodes = episodesBySeason[seasonKey].orEmpty() + episode
            episodesBySeason[seasonKey] = seasonEpisodes
        }

        // Chips come from the declared seasons first, then from any season numbers that only
        // episodes mention.
        val seasonItems = buildSeasons(seasons, episodesBySeason.keys)
        // A previous selection survives only if a chip with that number still exists; otherwise
        // the first chip is selected, or null when there are no chips.
        val selected = selectedSeason?.takeIf { current -> seasonItems.any { it.seasonNumber == current } }
            ?: seasonItems.firstOrNull()?.seasonNumber

        return SeriesDetailUiState(
            isLoading = isLoading,
            errorMessage = errorMessage,
            title = mergedTitle,
            description = mergedDescription,
            releaseDate = mergedReleaseDate,
            genre = mergedGenre,
            posterUrl = mergedPoster,
            backdropUrl = mergedBackdrop,
            rating = mergedRating,
            seasonItems = seasonItems,
            selectedSeason = selected,
            episodesBySeason = episodesBySeason,
            isFavorite = uiState.value.isFavorite
        )
    }

    /**
     * Produces one chip per distinct trimmed season number, first in season-list order, then for
     * extra numbers in map key order. For seasons ["1","1","2"] and map keys {1,2,4} the chips are
     * 1, 2 and 4.
     */
    private fun buildSeasons(
        seasonList: List<SeriesInfoModel.Seasons>,
        availableSeasonNumbers: Set<String>
    ): List<SeasonChipUi> {
        val orderedSeasons = mutableListOf<SeasonChipUi>()
        val seen = mutableSetOf<String>()

        seasonList.forEach { season ->
            val seasonNumber = sanitizeText(season.season_number) ?: return@forEach
            // add returns false for a number already seen, which drops duplicates both within the
            // season list and between the two sources.
            if (seen.add(seasonNumber)) {
                orderedSeasons.add(
                    SeasonChipUi(
                        seasonNumber = seasonNumber,
                        label = getSeasonTitle(season)
                    )
                )
            }
        }

        availableSeasonNumbers.forEach { seasonNumber ->
            if (seen.add(seasonNumber)) {
                orderedSeasons.add(
                    SeasonChipUi(
                        seasonNumber = seasonNumber,
                        label = "Season $seasonNumber"
                    )
                )
            }
        }

        return orderedSeasons
    }

    /**
     * Label order: the season's name, then "Season N" from its number, then the generic season
     * string when both are missing.
     */
    private fun getSeasonTitle(season: SeriesInfoModel.Seasons): String {
        return sanitizeText(season.name)
            ?: sanitizeText(season.season_number)?.let { "Season $it" }
            ?: getString(R.string.season)
    }

    /**
     * JSONObject throws on text that is not a JSON object; onResponseBody catches it. Media info
     * is parsed first because the series name falls back to it.
     */
    private fun parseSeriesPayload(responseBody: String): Pair<MediaInfoModel?, SeriesInfoModel?> {
        val rootObject = JSONObject(responseBody)
        val mediaInfo = parseMediaInfo(rootObject)
        val seriesInfo = parseSeriesInfo(rootObject, mediaInfo)
        return Pair(mediaInfo, seriesInfo)
    }

    /**
     * Returns null when "info" is absent or is not a JSON object, for example when it is an array.
     */
    private fun parseMediaInfo(rootObject: JSONObject): MediaInfoModel? {
        if (!rootObject.has("info")) {
            return null
        }

        val infoObject = rootObject.optJSONObject("info") ?: return null
        val mediaInfo = MediaInfoModel()
        // optString gives "" for a missing key and the text "null" for a JSON null; sanitizeText
        // turns both into null.
        mediaInfo.name = sanitizeText(infoObject.optString("name"))
        mediaInfo.poster_image = sanitizeText(infoObject.optString("cover"))
        mediaInfo.plot = sanitizeText(infoObject.optString("plot"))
        mediaInfo.casts = sanitizeText(infoObject.optString("cast"))
        mediaInfo.director = sanitizeText(infoObject.optString("director"))
        mediaInfo.genre = sanitizeText(infoObject.optString("genre"))
        mediaInfo.release_date = sanitizeText(infoObject.optString("releaseDate"))
        // The rating is set only when its text parses as a number; otherwise the model's own
        // rating is left unchanged.
        infoObject.optString("rating").toDoubleOrNull()?.let {
            mediaInfo.rating = it
        }
        mediaInfo.youtube_id = sanitizeText(infoObject.optString("youtube_trailer"))

        // backdrop_path may be a string or an array whose first element is used; any other type
        // leaves back_image unset, and an empty array yields null.
        if (infoObject.has("backdrop_path")) {
            val backdropValue = infoObject.opt("backdrop_path")
            when (backdropValue) {
                is JSONArray -> mediaInfo.back_image = sanitizeText(backdropValue.optString(0))
                is String -> mediaInfo.back_image = sanitizeText(backdropValue)
            }
        }

        return mediaInfo
    }

    /**
     * Returns null only when the reply has neither "seasons" nor "episodes"; ids and category come
     * from the selected series, not from the reply.
     */
    private fun parseSeriesInfo(
        rootObject: JSONObject,
        mediaInfo: MediaInfoModel?
    ): SeriesInfoModel? {
        val hasSeriesInfo = rootObject.has("seasons") || rootObject.has("episodes")
        if (!hasSeriesInfo) {
            return null
        }

        val selectedSeries = series
        val seriesInfo = SeriesInfoModel()
        seriesInfo.series_id = selectedSeries?.series_id
        seriesInfo.name = sanitizeText(mediaInfo?.name) ?: selectedSeries?.name
        seriesInfo.category_id = selectedSeries?.category_id
        seriesInfo.seasonList = arrayListOf()
        seriesInfo.episodesList = arrayListOf()

        // Seasons are parsed first because parseEpisodes appends synthetic seasons to this same
        // list.
        val seasons = parseSeasons(rootObject)
        seriesInfo.seasonList = seasons
        seriesInfo.episodesList = parseEpisodes(rootObject, selectedSeries, seasons)
        return seriesInfo
    }

    /**
     * Entries that are not JSON objects are skipped. A season numbered "0" after trimming is left
     * out, but episodes that name season 0 still get a season entry through parseEpisodes.
     */
    private fun parseSeasons(rootObject: JSONObject): ArrayList<SeriesInfoModel.Seasons> {
        val seasonList = arrayListOf<SeriesInfoModel.Seasons>()
        val seasonsArray = rootObject.optJSONArray("seasons") ?: return seasonList

        for (index in 0 until seasonsArray.length()) {
            val seasonObject = seasonsArray.optJSONObject(index) ?: continue
            val season = SeriesInfoModel.Seasons()
            season.air_date = sanitizeText(seasonObject.optString("air_date"))
            season.episode_count = sanitizeText(seasonObject.optString("episode_count"))
            season.id = sanitizeText(seasonObject.optString("id"))
            season.name = sanitizeText(seasonObject.optString("name"))
            season.overview = sanitizeText(seasonObject.optString("overview"))
            season.season_number = sanitizeText(seasonObject.optString("season_number"))
            season.cover = sanitizeText(seasonObject.optString("cover"))
            season.cover_big = sanitizeText(seasonObject.optString("cover_big"))
            if (season.season_number != "0") {
                seasonList.add(season)
            }
        }

        return seasonList
    }

    /**
     * "episodes" is an object whose keys hold arrays of episode objects, read in the order its
     * keys iterator returns them. An episode's season comes from its own "season" field; the key
     * only locates the array.
     */
    private fun parseEpisodes(
        rootObject: JSONObject,
        selectedSeries: SeriesModel?,
        seasonList: ArrayList<SeriesInfoModel.Seasons>
    ): ArrayList<SeriesInfoModel.Episodes> {
        val episodesList = arrayListOf<SeriesInfoModel.Episodes>()
        val episodesObject = rootObject.optJSONObject("episodes") ?: return episodesList
        val seasonKeys = episodesObject.keys()

        while (seasonKeys.hasNext()) {
            val seasonKey = seasonKeys.next()
            val episodesArray = episodesObject.optJSONArray(seasonKey) ?: continue
            for (index in 0 until episodesArray.length()) {
                val episodeObject = episodesArray.optJSONObject(index) ?: continue
                val episode = SeriesInfoModel.Episodes()
                // Series identity is copied from the selected series onto each episode, so
                // playback receives it with the episode.
                episode.series_id = selectedSeries?.series_id
                episode.series_name = selectedSeries?.name
                episode.category_id = selectedSeries?.category_id
                episode.id = sanitizeText(episodeObject.optString("id"))
                episode.episode_num = sanitizeText(episodeObject.optString("episode_num"))
                episode.title = sanitizeText(episodeObject.optString("title"))
                episode.container_extension = sanitizeText(episodeObject.optString("container_extension"))
                episode.custom_sid = sanitizeText(episodeObject.optString("custom_sid"))
                episode.added = sanitizeText(episodeObject.optString("added"))
                episode.season = sanitizeText(episodeObject.optString("season"))
                episode.direct_source = sanitizeText(episodeObject.optString("direct_source"))

                // The nested "info" object is optional; without it, image, plot, rating and
                // durations stay unset.
                val infoObject = episodeObject.optJSONObject("info")
                if (infoObject != null) {
                    episode.movie_image = sanitizeText(infoObject.optString("movie_image"))
                    episode.plot = sanitizeText(infoObject.optString("plot"))
                    episode.releasedate = sanitizeText(infoObject.optString("releasedate"))
                    episode.rating = sanitizeText(infoObject.optString("rating"))
                    episode.name = sanitizeText(infoObject.optString("name"))
                    episode.duration_secs = sanitizeText(infoObject.optString("duration_secs"))
                    episode.duration = sanitizeText(infoObject.optString("duration"))
                    episode.bitrate = sanitizeText(infoObject.optString("bitrate"))
                }

                // Episodes are kept even when their season is missing; mergeUiState later drops
                // those from the grouping.
                episodesList.add(episode)

                // Add a season entry for episodes whose season is missing from the season list.
                val seasonNumber = sanitizeText(episode.season) ?: continue
                // The check runs for every episode but adds each missing number once, since the
                // list grows as it goes. The count is the length of the array the episode came
                // from.
                if (seasonList.none { it.season_number == seasonNumber }) {
                    val season = SeriesInfoModel.Seasons()
                    season.name = "Season $seasonNumber"
                    season.episode_count = episodesArray.length().toString()
                    season.season_number = seasonNumber
                    seasonList.add(season)
                }
            }
        }

        return episodesList
    }

    /**
     * Starts playback of one episode, passing the selected season's episodes as the list and the
     * series player chosen in preferences.
     */
    private fun playEpisode(episode: SeriesInfoModel.Episodes) {
        // Drops a click that follows the last accepted one within 100 ms: clicks at 5000 ms and
        // 5080 ms start playback once.
        if (SystemClock.elapsedRealtime() - lastClickAtAbsoluteTime < 100L) {
            return
        }
        lastClickAtAbsoluteTime = SystemClock.elapsedRealtime()

        // Without an attached context or a connection nothing happens, and no error is shown.
        val currentContext = context ?: return
        val currentConnectionInfo = connectionInfo ?: return
        PlaybackLauncher.startPlayback(
            currentContext,
            currentConnectionInfo,
            episode,
            MyApplication.getInstance().getPrefManager().getSeriesPlayer(),
            uiState.value.getEpisodesForSelectedSeason()
        )
    }

    private fun setUiState(state: SeriesDetailUiState) {
        uiState.value = state
    }

    /**
     * Flips the flag in the UI at once, then persists it on a new thread so the click returns
     * immediately; the UI flag is not rolled back if the write fails.
     */
    private fun toggleFavourite() {
        val currentSeries = series ?: return
        val currentConnection = connectionInfo ?: return
        val isFavourite = !uiState.value.isFavorite

        setUiState(uiState.value.copy(isFavorite = isFavourite))

        Thread {
            saveFavourite(currentConnection, currentSeries, isFavourite)
        }.start()

    }

    /**
     * Writes the favourite flag through the repository, then mirrors it on the series model, the
     * object onCreate reads the initial flag from.
     */
    private fun saveFavourite(currentConnection: ConnectionInfoModel, currentSeries: SeriesModel, isFavourite: Boolean) {
        ContentRepository.initialize(MyApplication.getInstance())
            .setSeriesFavorite(currentConnection.uid, currentSeries.series_id, isFavourite)
        currentSeries.isFavourite = isFavourite
    }

    companion object {
        private const val ARG_BASE_MODEL = "baseModel"
        private const val ARG_PARAM2 = "param2"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment SeriesDetailFragment.
         */
        @JvmStatic
        fun newInstance(baseModel: BaseModel, param2: String): SeriesDetailFragment {
            // The model is cast to Parcelable, so a BaseModel that is not Parcelable throws
            // ClassCastException here.
            val fragment = SeriesDetailFragment()
            val args = Bundle()
            args.putParcelable(ARG_BASE_MODEL, baseModel as Parcelable)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }
}

/**
 * Shared fonts for titles and chips (primary) and for dates, genre and plots (secondary).
 */
private val primaryFontFamily =
    FontFamily(Font(R.font.montserrat))

private val secondaryFontFamily =
    FontFamily(Font(R.font.font_opensansemibold))

/**
 * Poster size; posterHeight also fixes the height of the whole info header row.
 */
private val posterHeight = 150.dp
private val posterWidth = 120.dp
private val horizontalPadding = 16.dp
private val smallSpacing = 8.dp
private val sectionSpacing = 10.dp

/**
 * Trims the text and maps null, blank and the literal "null" in any case to null. "  NULL "
 * becomes null and " Drama " becomes "Drama".
 */
private fun sanitizeText(raw: String?): String? {
    val normalized = raw?.trim()
    if (normalized.isNullOrEmpty()) return null
    if (normalized.equals("null", ignoreCase = true)) return null
    return normalized
}

/**
 * Key for a lazy episode item: the trimmed id, or season, number and title joined by underscores.
 * Season "1", number "2" and no title give "1_2_". Compose requires these keys to be unique within
 * one list.
 */
private fun episodeKey(episode: Episodes): String {
    return sanitizeText(episode.id)
        ?: listOf(
            sanitizeText(episode.season).orEmpty(),
            sanitizeText(episode.episode_num).orEmpty(),
            sanitizeText(episode.title).orEmpty()
        ).joinToString("_")
}

/**
 * Example: season "1", number "3" and title "Pilot" give "S01E03 - Pilot". padStart only widens,
 * so "12" stays "12", and without both numbers only the title is returned.
 */
private fun formatEpisodeTitle(episode: Episodes): String {
    val rawTitle = sanitizeText(episode.title)
        ?: sanitizeText(episode.name)
        ?: "Episode"

    val seasonLabel = sanitizeText(episode.season)?.padStart(2, '0')
    val episodeLabel = sanitizeText(episode.episode_num)?.padStart(2, '0')

    return if (seasonLabel != null && episodeLabel != null) {
        "S${seasonLabel}E${episodeLabel} - $rawTitle"
    } else {
        rawTitle
    }
}

/**
 * Matches only on key down, so one press triggers once instead of on both down and up.
 */
private fun isMatchingKeyCode(event: KeyEvent, key: Key): Boolean {
    return event.type == KeyEventType.KeyDown && event.key == key
}

/**
 * Keys that act as select: D-pad centre, Enter, numpad Enter, space and gamepad A, on key down
 * only.
 */
private fun isSelectKey(event: KeyEvent): Boolean {
    if (event.type != KeyEventType.KeyDown) return false
    val key = event.key
    return key == Key.DirectionCenter ||
        key == Key.Enter ||
        key == Key.NumPadEnter ||
        key == Key.Spacebar ||
        key == Key.ButtonA
}

/**
 * Full-screen backdrop drawn by an ImageView through Glide. update runs again whenever url
 * changes, and a missing url shows the default thumbnail.
 */
@Composable
private fun BackdropImage(url: String?) {
    AndroidView(
        factory = { ctx ->
            ImageView(ctx).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
        },
        modifier = Modifier.fillMaxSize(),
        update = { imageView ->
            val safeUrl = sanitizeText(url)
            if (safeUrl == null) {
                imageView.setImageResource(R.drawable.thumbnail_default)
            } else {
                // The old drawable is cleared before loading so the previous backdrop is not shown
                // during the request.
                imageView.setImageDrawable(null)
                Glide.with(imageView)
                    .load(safeUrl)
                    .placeholder(R.drawable.thumbnail_default)
                    .centerCrop()
                    .into(imageView)
            }
        }
    )
}

/**
 * Fixed-size poster; FIT_XY stretches the image to the 120 by 150 dp box.
 */
@Composable
private fun PosterImage(url: String?) {
    AndroidView(
        factory = { ctx ->
            ImageView(ctx).apply {
                scaleType = ImageView.ScaleType.FIT_XY
            }
        },
        modifier = Modifier
            .width(posterWidth)
            .height(posterHeight)
            .clip(RoundedCornerShape(4.dp)),
        update = { imageView ->
            val safeUrl = sanitizeText(url)
            if (safeUrl == null) {
                imageView.setImageResource(R.drawable.thumbnail_default)
            } else {
                imageView.setImageDrawable(null)
                Glide.with(imageView)
                    .load(safeUrl)
                    .placeholder(R.drawable.thumbnail_default)
                    .into(imageView)
            }
        }
    )
}

/**
 * Focus is tracked locally and overrides the favourite styling, so a focused button always uses
 * selectedColor whatever its favourite state.
 */
@Composable
private fun FavoriteButton(
    isFavorite: Boolean,
    selectedColor: Color,
    onClick: () -> Unit
) {
    var isFocused by remember { mutableStateOf(false) }
    val contentColor = if (isFavorite) Color(0xFFFF9800) else Color.White
    val background = when {
        isFocused -> selectedColor.copy(alpha = 0.28f)
        isFavorite -> Color(0xFFFF9800).copy(alpha = 0.18f)
        else -> Color.White.copy(alpha = 0.08f)
    }
    val borderColor = when {
        isFocused -> selectedColor
        isFavorite -> Color(0xFFFF9800).copy(alpha = 0.7f)
        else -> Color.White.copy(alpha = 0.25f)
    }
    val label = if (isFavorite) {
        stringResource(2131886809)
    } else {
        stringResource(2131886730)
    }

    // onFocusChanged sits before focusable so it observes this node's own focus; select keys are
    // consumed in onKeyEvent, and clickable handles touch.
    Box(
        modifier = Modifier
            .wrapContentSize()
            .onFocusChanged { isFocused = it.isFocused }
            .clip(RoundedCornerShape(8.dp))
            .background(background)
            .border(1.dp, borderColor, RoundedCornerShape(8.dp))
            .focusable()
            .onKeyEvent { event ->
                if (isSelectKey(event)) {
                    onClick()
                    true
                } else {
                    false
                }
            }
            .clickable { onClick() }
            .padding(horizontal = 14.dp, vertical = smallSpacing),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = (if (isFavorite) "★" else "☆") + "  " + label,
            color = contentColor,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = primaryFontFamily,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * Chip for one season; the optional requesters let the screen focus this chip and send the down
 * key to the first episode.
 */
@Composable
private fun SeasonChip(
    text: String,
    selected: Boolean,
    borderColor: Color,
    selectedColor: Color,
    focusRequester: FocusRequester? = null,
    downFocusRequester: FocusRequester? = null,
    onClick: () -> Unit
) {
    var isFocused by remember { mutableStateOf(false) }
    val chipBorderColor = when {
        isFocused -> selectedColor
        selected -> selectedColor.copy(alpha = 0.85f)
        else -> borderColor
    }
    val chipBackground = when {
        isFocused -> selectedColor.copy(alpha = 0.32f)
        selected -> selectedColor.copy(alpha = 0.24f)
        else -> Color.Black.copy(alpha = 0.25f)
    }
    val borderWidth = when {
        isFocused -> 2.5.dp
        selected -> 1.5.dp
        else -> 1.dp
    }

    // The requester and the down target are attached only when given, so chips without them use
    // default focus search.
    Box(
        modifier = Modifier
            .then(
                if (focusRequester != null) {
                    Modifier.focusRequester(focusRequester)
                } else {
                    Modifier
                }
            ).then(if (downFocusRequester != null) Modifier.focusProperties {
                down = downFocusRequester
            } else Modifier)
            .onFocusChanged { isFocused = it.isFocused }
            .clip(RoundedCornerShape(12.dp))
            .background(chipBackground)
            .border(borderWidth, chipBorderColor, RoundedCornerShape(12.dp))
            .focusable()
            .onKeyEvent { event ->
                if (isSelectKey(event)) {
                    onClick()
                    true
                } else {
                    false
                }
            }
            .clickable { onClick() }
            .padding(horizontal = 18.dp, vertical = 10.dp)
    ) {
        Text(
            text = text,
            color = Color.White,
            fontSize = 15.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
            fontFamily = primaryFontFamily,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * Draws two expanding, fading circles behind a ring with a play icon. Each wave scales from 1 to
 * 1.6 while fading out over 1200 ms; the second adds a 400 ms delay to each of its cycles, so the
 * waves are offset.
 */
@Composable
private fun LiquidPlayButton() {
    val infiniteTransition = rememberInfiniteTransition(label = "liquid_play")

    val pulse1Scale by infiniteTransition.animateFloat(
        initialValue = 1.0f,
        targetValue = 1.6f,
        animationSpec = infiniteRepeatable(tween(1200, easing = LinearEasing), RepeatMode.Restart),
        label = "pulse1_scale"
    )
    val pulse1Alpha by infiniteTransition.animateFloat(
        initialValue = 0.5f,
        targetValue = 0.0f,
        animationSpec = infiniteRepeatable(tween(1200, easing = LinearEasing), RepeatMode.Restart),
        label = "pulse1_alpha"
    )
    val pulse2Scale by infiniteTransition.animateFloat(
        initialValue = 1.0f,
        targetValue = 1.6f,
        animationSpec = infiniteRepeatable(tween(1200, 400, LinearEasing), RepeatMode.Restart),
        label = "pulse2_scale"
    )
    val pulse2Alpha by infiniteTransition.animateFloat(
        initialValue = 0.4f,
        targetValue = 0.0f,
        animationSpec = infiniteRepeatable(tween(1200, 400, LinearEasing), RepeatMode.Restart),
        label = "pulse2_alpha"
    )

    Box(contentAlignment = Alignment.Center) {
        // First ripple wave
        Box(
            modifier = Modifier
                .size(40.dp)
                .scale(pulse1Scale)
                .alpha(pulse1Alpha)
                .clip(RoundedCornerShape(50))
                .background(Color.White.copy(alpha = 0.3f))
        )
        // Second ripple wave (delayed)
        Box(
            modifier = Modifier
                .size(40.dp)
                .scale(pulse2Scale)
                .alpha(pulse2Alpha)
                .clip(RoundedCornerShape(50))
                .background(Color.White.copy(alpha = 0.2f))
        )
        // Ring border around center
        Box(
            modifier = Modifier
                .size(34.dp)
                .clip(RoundedCornerShape(50))
                .background(Color.White.copy(alpha = 0.25f))
                .border(1.dp, Color.White.copy(alpha = 0.6f), RoundedCornerShape(50)),
            contentAlignment = Alignment.Center
        ) {
            // Center play triangle
            Icon(
                imageVector = Icons.Filled.PlayArrow,
                contentDescription = "Play",
                modifier = Modifier.size(20.dp),
                tint = Color.White
            )
        }
    }
}

/**
 * Shown instead of the list when the selected season has no episodes.
 */
@Composable
private fun NoEpisodesText() {
    Text(
        text = "No episodes available",
        modifier = Modifier.padding(start = horizontalPadding, top = 12.dp, end = horizontalPadding),
        color = Color.White,
        fontSize = 15.sp,
        fontFamily = primaryFontFamily
    )
}

/**
 * Hosts a PageHeaderView that shows only its pre-title line, with the action, title and info views
 * hidden.
 */
@Composable
private fun SeriesPageHeader(preTitle: String) {
    AndroidView(
        factory = { context ->
            PageHeaderView(context).apply { id = 2131427846 }
        },
        modifier = Modifier.fillMaxWidth(),
        update = { view ->
            val header = view.findViewById<PageHeaderView>(2131427846)!!
            header.actionContainer.visibility = View.GONE
            header.titleView.visibility = View.GONE
            header.infoView.visibility = View.GONE
            header.preTitleView.text = preTitle
            header.refresh()
        }
    )
}

/**
 * Ratings are read on a 10-point scale and halved to five stars, rounded down: 7.6 gives 3.8, so 3
 * filled; null gives 0, and anything over 10 is capped at 5.
 */
@Composable
private fun StarRating(rating: Double?) {
    val score = (rating ?: 0.0) / 2.0
    val filledStars = score.coerceIn(0.0, 5.0).toInt()

    Row(
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        repeat(5) { index ->
            Text(
                text = if (index < filledStars) "★" else "☆",
                color = Color(if (index < filledStars) 0xFFFF9800 else 0xFFD0D0D0),
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
                fontFamily = primaryFontFamily
            )
        }
    }
}

/**
 * Row of poster and text column at the poster's height. The title falls back to "N/A"; date, genre
 * and description appear only when non-blank; the spacer pushes the favourite button to the
 * bottom.
 */
@Composable
private fun SeriesInfoHeader(
    modifier: Modifier = Modifier,
    state: SeriesDetailUiState,
    infoDateColor: Color,
    infoGenreColor: Color,
    selectedColor: Color,
    onFavoriteClick: () -> Unit
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(posterHeight),
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        PosterImage(url = state.posterUrl)
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Text(
                text = state.title.takeIf { it.isNotBlank() } ?: "N/A",
                color = Color.White,
                fontSize = 17.sp,
                fontWeight = FontWeight.Medium,
                fontFamily = primaryFontFamily,
                lineHeight = 20.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                StarRating(rating = state.rating)

                if (sanitizeText(state.releaseDate) != null) {
                    Text(
                        text = state.releaseDate,
                        color = infoDateColor,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = secondaryFontFamily,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }

                if (sanitizeText(state.genre) != null) {
                    Text(
                        text = state.genre,
                        color = infoGenreColor,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = secondaryFontFamily,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }

            if (sanitizeText(state.description) != null) {
                Text(
                    text = state.description,
                    color = Color.White,
                    fontSize = 15.sp,
                    fontFamily = secondaryFontFamily,
                    lineHeight = 19.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
            }

            Spacer(modifier = Modifier.weight(1f))

            FavoriteButton(
                isFavorite = state.isFavorite,
                selectedColor = selectedColor,
                onClick = onFavoriteClick
            )
        }
    }
}

/**
 * Focusable episode row with a thumbnail, a play animation, the formatted title and up to two
 * lines of plot.
 */
@Composable
private fun EpisodeRow(
    episode: Episodes,
    focusRequester: FocusRequester? = null,
    upFocusRequester: FocusRequester? = null,
    focusedColor: Color,
    onEpisodeClick: () -> Unit,
    onNavigateSeason: (Int) -> Boolean
) {
    var isFocused by remember { mutableStateOf(false) }

    val episodePlot = sanitizeText(episode.plot)
    val hasPlot = episodePlot != null
    val episodeImage = sanitizeText(episode.movie_image)

        // upFocusRequester is set only on the first row, so up from it returns to the selected
        // season chip.
        Row(
            modifier = Modifier
                .then(
                    if (focusRequester != null) {
                        Modifier.focusRequester(focusRequester)
                    } else Modifier)
                .then(if (upFocusRequester != null) Modifier.focusProperties {
                    up = upFocusRequester
                } else Modifier)
                .onFocusChanged { isFocused = it.isFocused }
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(if (isFocused) focusedColor.copy(alpha = 0.2f) else Color.Transparent)
                .focusable()
                .onKeyEvent { event ->
                    // Select opens the episode, left/right switch to the neighbouring season
                    if (isSelectKey(event)) {
                        onEpisodeClick()
                        true
                    } else if (isMatchingKeyCode(event, Key.DirectionLeft)) {
                        onNavigateSeason(-1)
                    } else if (isMatchingKeyCode(event, Key.DirectionRight)) {
                        onNavigateSeason(1)
                    } else {
                        false
                    }
                }
                .clickable(onClick = onEpisodeClick)
                .padding(horizontal = 4.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .width(120.dp)
                    .height(70.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(Color(0xFF1A1A2E)),
                contentAlignment = Alignment.Center
            ) {
                AndroidView(
                    factory = { ctx ->
                        ImageView(ctx).apply {
                            scaleType = ImageView.ScaleType.CENTER_CROP
                        }
                    },
                    modifier = Modifier.fillMaxSize(),
                    update = { iv ->
                        if (episodeImage != null) {
                            // Glide loads with a cross-fade and shows the default thumbnail while
                            // loading and on error.
                            Glide.with(iv.context)
                                .load(episodeImage)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .error(R.drawable.thumbnail_default)
                                .placeholder(R.drawable.thumbnail_default)
                                .centerCrop()
                                .into(iv)
                        } else {
                            iv.setImageResource(R.drawable.thumbnail_default)
                        }
                    }
                )
                LiquidPlayButton()
            }

            // Without a plot the title is centred vertically; with one, title and plot are stacked
            // 4 dp apart.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = if (hasPlot) Arrangement.spacedBy(4.dp) else Arrangement.Center
            ) {
                Text(
                    text = formatEpisodeTitle(episode),
                    color = Color.White,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = primaryFontFamily,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                if (hasPlot) {
                    Text(
                        text = episodePlot ?: "",
                        color = Color.White.copy(alpha = 0.7f),
                        fontSize = 13.sp,
                        fontFamily = secondaryFontFamily,
                        lineHeight = 17.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                }
            }
        }

}

/**
 * Adds one lazy item per episode, each holding the row and a 1 dp divider, keyed by episodeKey.
 */
private fun LazyListScope.episodeItems(
    episodes: List<Episodes>,
    episodeFocusRequesters: List<FocusRequester>,
    selectedSeasonFocusRequester: FocusRequester?,
    focusedColor: Color,
    dividerColor: Color,
    onEpisodeClick: (Episodes) -> Unit,
    onNavigateSeason: (Int, Int) -> Boolean
) {
    // An index with no requester gives null, so that row simply has no requester attached.
    itemsIndexed(episodes, key = { _, episode -> episodeKey(episode) }) { index, episode ->
        Box(modifier = Modifier.padding(horizontal = horizontalPadding)) {
            EpisodeRow(
                episode = episode,
                focusRequester = episodeFocusRequesters.getOrNull(index),
                // Only the first episode leads focus back up to the season chips
                upFocusRequester = if (index == 0) selectedSeasonFocusRequester else null,
                focusedColor = focusedColor,
                onEpisodeClick = { onEpisodeClick(episode) },
                onNavigateSeason = { direction -> onNavigateSeason(index, direction) }
            )
        }
        Box(
            modifier = Modifier
                .padding(horizontal = horizontalPadding)
                .fillMaxWidth()
                .height(1.dp)
                .background(dividerColor)
        )
    }
}

/**
 * Entry point for the detail UI. On television the info header stays fixed above a separate
 * episode list; elsewhere header and episodes scroll together in one list.
 */
@Composable
fun SeriesDetailScreen(
    state: SeriesDetailUiState,
    onSeasonClick: (String) -> Unit,
    onEpisodeClick: (Episodes) -> Unit,
    onFavoriteClick: () -> Unit
) {
    val selectedColor = colorResource(2131099991)
    val borderColor = colorResource(2131100024)
    val episodeDivider = colorResource(2131100022)
    val infoDateColor = Color(0xFF4FC3F7)
    val infoGenreColor = Color(0xFF58D368)

    val selectedEpisodes = state.getEpisodesForSelectedSeason()

    val context = LocalContext.current

    val view = LocalView.current

    // Computed once per context rather than on every recomposition.
    val isTelevision = remember(context) { DeviceUtils.isTelevision(context) }

    // One requester per season number, recreated whenever the chip list changes.
    val seasonFocusRequesters = remember(state.seasonItems) {
        state.seasonItems.associate { season ->
            season.seasonNumber to FocusRequester()
        }
    }

    // Requester of the selected chip, or of the first chip when the selected season has no chip;
    // null when there are no seasons.
    val selectedSeasonFocusRequester = state.selectedSeason?.let { seasonFocusRequesters[it] }
        ?: state.seasonItems.firstOrNull()?.let { seasonFocusRequesters[it.seasonNumber] }

    // Remembered once and reused as the first episode's requester, so the chips' down target stays
    // the same across season switches.
    val firstEpisodeFocusRequester = remember { FocusRequester() }

    // Recreated only when the episode count changes; index 0 always reuses
    // firstEpisodeFocusRequester.
    val episodeFocusRequesters = remember(selectedEpisodes.size) {
        List(selectedEpisodes.size) { index ->
            if (index == 0) firstEpisodeFocusRequester else FocusRequester()
        }
    }

    // Makes the initial focus request happen once per load; the flag resets when loading starts
    // again.
    var requestedInitialFocus by remember { mutableStateOf(false) }

    var pendingEpisodeFocusIndex by remember { mutableStateOf<Int?>(null) }

    // When loading ends and the device is not in touch mode, focuses the selected season chip, or
    // the first episode when there are no chips.
    LaunchedEffect(state.isLoading, state.seasonItems.size, selectedEpisodes.size, view.isInTouchMode) {
        if (state.isLoading) {
            requestedInitialFocus = false
            return@LaunchedEffect
        }
        if (!requestedInitialFocus && !view.isInTouchMode) {
            if (selectedSeasonFocusRequester != null) {
                selectedSeasonFocusRequester.requestFocus()
                requestedInitialFocus = true
            } else if (selectedEpisodes.isNotEmpty()) {
                firstEpisodeFocusRequester.requestFocus()
                requestedInitialFocus = true
            }
        }
    }

    // After a left/right season switch, refocuses the row at the same index, clamped to the new
    // season. Index 7 in a season of 4 episodes gives index 3. The index and the season change in
    // the same click, and this effect runs after the recomposition that applies them.
    LaunchedEffect(state.selectedSeason, selectedEpisodes.size, pendingEpisodeFocusIndex, view.isInTouchMode) {
        val pendingIndex = pendingEpisodeFocusIndex ?: return@LaunchedEffect
        if (!view.isInTouchMode && selectedEpisodes.isNotEmpty()) {
            val targetIndex = pendingIndex.coerceAtMost(selectedEpisodes.lastIndex).coerceAtLeast(0)
            val requester = episodeFocusRequesters.getOrNull(targetIndex)
                ?: episodeFocusRequesters.firstOrNull()
            requester?.requestFocus()
        }
        // Cleared in every case so one switch triggers only one focus request.
        pendingEpisodeFocusIndex = null
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black)
    ) {
        val backdropUrl = state.backdropUrl
        // A blank backdrop falls back to the poster URL; if that is blank too, BackdropImage shows
        // the default thumbnail.
        BackdropImage(url = if (backdropUrl.isBlank()) state.posterUrl else backdropUrl)
        // Dark overlay at 78 percent so the white text stays readable over any backdrop.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.78f))
        )

        Column(modifier = Modifier.fillMaxSize()) {
            Spacer(modifier = Modifier.height(smallSpacing))
            SeriesPageHeader(preTitle = stringResource(2131886628))

            // While loading only the header and the spinner are shown; everything below waits for
            // the state to arrive.
            if (state.isLoading) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(color = selectedColor)
                }
            } else {
                // On television the top section stays fixed and only the episode list scrolls,
                // which keeps the chips on screen while moving through episodes.
                if (isTelevision) {
                    Column(modifier = Modifier.fillMaxSize()) {
                        SeriesTopSection(
                            state = state,
                            infoDateColor = infoDateColor,
                            infoGenreColor = infoGenreColor,
                            borderColor = borderColor,
                            selectedColor = selectedColor,
                            selectedEpisodes = selectedEpisodes,
                            seasonFocusRequesters = seasonFocusRequesters,
                            firstEpisodeFocusRequester = firstEpisodeFocusRequester,
                            onSeasonClick = onSeasonClick,
                            onFavoriteClick = onFavoriteClick
                        )
                        if (selectedEpisodes.isEmpty()) {
                            NoEpisodesText()
                        } else {
                            LazyColumn(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(top = sectionSpacing),
                                contentPadding = PaddingValues(bottom = 18.dp)
                            ) {
                                episodeItems(
                                    selectedEpisodes,
                                    episodeFocusRequesters,
                                    selectedSeasonFocusRequester,
                                    selectedColor,
                                    episodeDivider,
                                    onEpisodeClick
                                ) { index, direction ->
                                    // Moves to the neighbouring season and remembers which row to refocus
                                    val seasons = state.seasonItems
                                    // -1 when the selected season has no chip, which blocks
                                    // switching.
                                    val currentIndex = seasons.indexOfFirst { it.seasonNumber == state.selectedSeason }
                                    val targetSeason = seasons.getOrNull(currentIndex + direction)
                                    if (isTelevision && currentIndex >= 0 && targetSeason != null) {
                                        pendingEpisodeFocusIndex = index
                                        onSeasonClick(targetSeason.seasonNumber)
                                        true
                                    } else {
                                        false
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Elsewhere the top section is the first item of one list, and left/right on
                    // episodes never switch season.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(bottom = 18.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        item {
                            SeriesTopSection(
                                state = state,
                                infoDateColor = infoDateColor,
                                infoGenreColor = infoGenreColor,
                                borderColor = borderColor,
                                selectedColor = selectedColor,
                                selectedEpisodes = selectedEpisodes,
                                seasonFocusRequesters = seasonFocusRequesters,
                                firstEpisodeFocusRequester = firstEpisodeFocusRequester,
                                onSeasonClick = onSeasonClick,
                                onFavoriteClick = onFavoriteClick
                            )
                        }
                        if (selectedEpisodes.isEmpty()) {
                            item { NoEpisodesText() }
                        } else {
                            item { Spacer(modifier = Modifier.height(sectionSpacing)) }
                            episodeItems(
                                selectedEpisodes,
                                episodeFocusRequesters,
                                selectedSeasonFocusRequester,
                                selectedColor,
                                episodeDivider,
                                onEpisodeClick
                            ) { _, _ -> false }
                        }
                    }
                }

            }
        }
    }
}

/**
 * Emits the info header, an optional error line and the season chips into the caller's layout.
 */
@Composable
private fun SeriesTopSection(
    state: SeriesDetailUiState,
    infoDateColor: Color,
    infoGenreColor: Color,
    borderColor: Color,
    selectedColor: Color,
    selectedEpisodes: List<Episodes>,
    seasonFocusRequesters: Map<String, FocusRequester>,
    firstEpisodeFocusRequester: FocusRequester,
    onSeasonClick: (String) -> Unit,
    onFavoriteClick: () -> Unit
){
    SeriesInfoHeader(
        modifier = Modifier.padding(start = horizontalPadding, top = sectionSpacing, end = horizontalPadding),
        state = state,
        infoDateColor = infoDateColor,
        infoGenreColor = infoGenreColor,
        selectedColor = selectedColor,
        onFavoriteClick = onFavoriteClick
    )

    // The error is shown only when it has visible text, and it is drawn in selectedColor.
    if (sanitizeText(state.errorMessage) != null) {
        Text(
            text = state.errorMessage ?: "",
            modifier = Modifier.padding(start = horizontalPadding, top = 2.dp, end = horizontalPadding),
            color = selectedColor,
            fontSize = 15.sp,
            fontFamily = primaryFontFamily
        )
    }

    if (state.seasonItems.isNotEmpty()) {
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = horizontalPadding, top = sectionSpacing, end = horizontalPadding),
            horizontalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Keys are season numbers, which buildSeasons keeps unique; the down target is set
            // only when there are episodes to move to.
            items(state.seasonItems, key = { it.seasonNumber }) { season ->
                SeasonChip(
                    text = season.label,
                    selected = season.seasonNumber == state.selectedSeason,
                    borderColor = borderColor,
                    selectedColor = selectedColor,
                    focusRequester = seasonFocusRequesters[season.seasonNumber],
                    downFocusRequester = if (selectedEpisodes.isNotEmpty()) firstEpisodeFocusRequester else null,
                    onClick = { onSeasonClick(season.seasonNumber) }
                )
            }
        }
    }
}
