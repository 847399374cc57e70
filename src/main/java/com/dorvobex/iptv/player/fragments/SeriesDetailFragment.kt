package com.dorvobex.iptv.player.fragments

import android.os.Bundle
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

class SeriesDetailFragment : Fragment() {
    private var series: SeriesModel? = null
    private var connectionInfo: ConnectionInfoModel? = null
    private var asyncApiTask: CustomApiCallerAsyncTask? = null
    private val uiState = mutableStateOf(SeriesDetailUiState())
    private var lastClickAtAbsoluteTime: Long = 0

    private val asyncInterface: CustomApiCallerAsyncTask.AsyncInterface = object : CustomApiCallerAsyncTask.AsyncInterface {
        override fun onStart() {
            setUiState(buildUiState(isLoading = true))
        }

        override fun onResponseBody(responseBody: String?) {
            // A blank or unparseable body clears both fields, so onSuccess then shows only the
            // basic series data from the arguments. The parsed values are held in fragment fields
            // because onSuccess and onError take no payload.
            if (responseBody.isNullOrBlank()) {
                mediaInfo = null
                seriesInfo = null
                return
            }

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
            val mediaInfo = this@SeriesDetailFragment.mediaInfo
            val seriesInfo = this@SeriesDetailFragment.seriesInfo
            // Only a successfully parsed series is cached. A response with neither "seasons" nor
            // "episodes" leaves the cache untouched.
            seriesInfo?.let { SeriesInfoCache.put(it) }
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

        // Keeps whatever mediaInfo and seriesInfo were last parsed, so an error shows beside any
        // details already loaded. A missing message falls back to the generic error string.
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

        override fun getHeaders(): HashMap<String, String>? {
            return null
        }

        // Sent as a multipart form. A missing connection or series id becomes an empty field
        // rather than a dropped one.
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

    private var mediaInfo: MediaInfoModel? = null
    private var seriesInfo: SeriesInfoModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val hostActivity = activity as? MovieSeriesDetailActivity
        connectionInfo = hostActivity?.connectionInfoModel
        series = arguments?.getParcelable<SeriesModel>(ARG_BASE_MODEL)
        // buildUiState copies isFavorite from the current state, so the series' stored flag has to
        // be applied here through copy to seed it.
        setUiState(buildUiState(isLoading = true).copy(isFavorite = series?.isFavourite == true))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return ComposeView(requireContext()).apply {
            // Ties the composition to the view's lifecycle, so a recreated view gets a fresh
            // composition that reads the same uiState.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent {
                MaterialTheme {
                    SeriesDetailScreen(
                        uiState = uiState.value,
                        onSeasonSelected = { season ->
                            uiState.value = uiState.value.copy(selectedSeason = season)
                        },
                        onEpisodeClick = { episode -> playEpisode(episode) },
                        onFavouriteClick = { toggleFavourite() }
                    )
                }
            }
        }
    }

    override fun onDestroyView() {
        // Cancels the in-flight request along with the view. onViewCreated starts a new one when
        // the view is recreated.
        asyncApiTask?.cancel(true)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadSeriesInfo()
    }

    private fun loadSeriesInfo() {
        val connection = connectionInfo
        // Without a connection or a series there is nothing to request, so an error is shown
        // instead of an endless loading state.
        if (connection == null || series == null) {
            setUiState(buildUiState(isLoading = false, errorMessage = getString(R.string.some_error_occurred)))
            return
        }

        // Without credentials the series details cannot be requested, so only the basic data is shown.
        if (TextUtils.isEmpty(connection.username) || TextUtils.isEmpty(connection.password)) {
            setUiState(buildUiState(isLoading = false))
            return
        }

        asyncApiTask = CustomApiCallerAsyncTask(
            requireContext(),
            11111,
            "${connection.domain_url}/player_api.php",
            asyncInterface
        )
        asyncApiTask?.execute()
    }

    private fun buildUiState(isLoading: Boolean, errorMessage: String? = null): SeriesDetailUiState {
        val fallbackPoster = sanitizeText(series?.stream_icon).orEmpty()
        // The backdrop falls back to the poster. For example, stream_icon "a.jpg" with no
        // backdrop_path gives "a.jpg" for both.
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
        // Each field below prefers the server's info and falls back to the series passed in the
        // arguments.
        val baseState = buildUiState(isLoading = false)
        val mergedTitle = sanitizeText(mediaInfo?.name) ?: baseState.title
        val mergedDescription = sanitizeText(mediaInfo?.plot) ?: baseState.description
        val mergedPoster = sanitizeText(mediaInfo?.poster_image) ?: baseState.posterUrl
        val mergedBackdrop = sanitizeText(mediaInfo?.back_image) ?: baseState.backdropUrl
        val mergedReleaseDate = sanitizeText(mediaInfo?.release_date) ?: baseState.releaseDate
        val mergedGenre = sanitizeText(mediaInfo?.genre) ?: baseState.genre
        val mergedRating = mediaInfo?.rating?.takeIf { it > 0.0 } ?: baseState.rating

        val seasons = seriesInfo?.seasonList ?: emptyList()
        val episodes = seriesInfo?.episodesList ?: emptyList()
        // A linked map keeps insertion order. Seasons from the season list come first with empty
        // lists, then episodes fill them. For example, seasons [1, 2] and episodes in seasons 2
        // and 3 give keys 1, 2, 3, with season 1 empty.
        val episodesBySeason = linkedMapOf<String, List<SeriesInfoModel.Episodes>>()
        seasons.forEach { season ->
            val seasonNumber = sanitizeText(season.season_number) ?: return@forEach
            episodesBySeason[seasonNumber] = emptyList()
        }
        episodes.forEach { episode ->
            val seasonKey = sanitizeText(episode.season) ?: return@forEach
            val seasonEpisodes = episodesBySeason[seasonKey].orEmpty() + episode
            episodesBySeason[seasonKey] = seasonEpisodes
        }

        val seasonItems = buildSeasons(seasons, episodesBySeason.keys)
        // Keeps the user's chosen season if it still exists after a reload. Otherwise the first
        // season is selected, or null when there are none.
        val selected = selectedSeason?.takeIf { current -> seasonItems.any { it.label == current } }
            ?: seasonItems.firstOrNull()?.label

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

    private fun buildSeasons(
        seasonList: List<SeriesInfoModel.Seasons>,
        availableSeasonNumbers: Set<String>
    ): List<SeasonChipUi> {
        val orderedSeasons = mutableListOf<SeasonChipUi>()
        val seen = mutableSetOf<String>()

        // Season-list entries come first in server order with their own titles. Duplicates and
        // blank numbers are dropped.
        seasonList.forEach { season ->
            val seasonNumber = sanitizeText(season.season_number) ?: return@forEach
            if (seen.add(seasonNumber)) {
                orderedSeasons.add(
                    SeasonChipUi(
                        label = seasonNumber,
                        displayName = getSeasonTitle(season)
                    )
                )
            }
        }

        // Seasons that appear only through episodes are appended after them with a generated
        // "Season N" title.
        availableSeasonNumbers.forEach { seasonNumber ->
            if (seen.add(seasonNumber)) {
                orderedSeasons.add(
                    SeasonChipUi(
                        label = seasonNumber,
                        displayName = "Season $seasonNumber"
                    )
                )
            }
        }

        return orderedSeasons
    }

    private fun getSeasonTitle(season: SeriesInfoModel.Seasons): String {
        // The order is the server name, then "Season N" from the number, then the generic season
        // string.
        return sanitizeText(season.name)
            ?: sanitizeText(season.season_number)?.let { "Season $it" }
            ?: getString(R.string.season)
    }

    private fun parseSeriesPayload(responseBody: String): Pair<MediaInfoModel?, SeriesInfoModel?> {
        // Throws if the body is not a JSON object. onResponseBody catches this and clears both
        // results.
        val rootObject = JSONObject(responseBody)
        val mediaInfo = parseMediaInfo(rootObject)
        val seriesInfo = parseSeriesInfo(rootObject, mediaInfo)
        return Pair(mediaInfo, seriesInfo)
    }

    private fun parseMediaInfo(rootObject: JSONObject): MediaInfoModel? {
        if (!rootObject.has("info")) {
            return null
        }

        // A present "info" key that is not an object also yields null.
        val infoObject = rootObject.optJSONObject("info") ?: return null
        val mediaInfo = MediaInfoModel()
        mediaInfo.name = sanitizeText(infoObject.optString("name"))
        mediaInfo.poster_image = sanitizeText(infoObject.optString("cover"))
        mediaInfo.plot = sanitizeText(infoObject.optString("plot"))
        mediaInfo.casts = sanitizeText(infoObject.optString("cast"))
        mediaInfo.director = sanitizeText(infoObject.optString("director"))
        mediaInfo.genre = sanitizeText(infoObject.optString("genre"))
        mediaInfo.release_date = sanitizeText(infoObject.optString("releaseDate"))
        // The rating arrives as a string. A non-numeric value leaves the model's default rating in
        // place.
        infoObject.optString("rating").toDoubleOrNull()?.let {
            mediaInfo.rating = it
        }
        mediaInfo.youtube_id = sanitizeText(infoObject.optString("youtube_trailer"))

        if (infoObject.has("backdrop_path")) {
            val backdropValue = infoObject.opt("backdrop_path")
            // backdrop_path may be an array, in which case only the first entry is used, or a
            // plain string. Any other type leaves back_image unset.
            when (backdropValue) {
                is JSONArray -> mediaInfo.back_image = sanitizeText(backdropValue.optString(0))
                is String -> mediaInfo.back_image = sanitizeText(backdropValue)
            }
        }

        return mediaInfo
    }

    private fun parseSeriesInfo(
        rootObject: JSONObject,
        mediaInfo: MediaInfoModel?
    ): SeriesInfoModel? {
        // Neither key present means there is no series structure, so null tells onSuccess not to
        // cache anything.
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

        // The same list instance is passed to parseEpisodes, which may append seasons to it. It is
        // therefore assigned before episodes are parsed.
        val seasons = parseSeasons(rootObject)
        seriesInfo.seasonList = seasons
        seriesInfo.episodesList = parseEpisodes(rootObject, selectedSeries, seasons)
        return seriesInfo
    }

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
            // Season "0" is left out of the season list. parseEpisodes adds it back as a generated
            // season if any episode carries it.
            if (season.season_number != "0") {
                seasonList.add(season)
            }
        }

        return seasonList
    }

    private fun parseEpisodes(
        rootObject: JSONObject,
        selectedSeries: SeriesModel?,
        seasonList: ArrayList<SeriesInfoModel.Seasons>
    ): ArrayList<SeriesInfoModel.Episodes> {
        val episodesList = arrayListOf<SeriesInfoModel.Episodes>()
        val episodesObject = rootObject.optJSONObject("episodes") ?: return episodesList
        val seasonKeys = episodesObject.keys()

        // Each key of "episodes" holds one array. The season stored on an episode comes from the
        // episode's own "season" field, not from this key.
        while (seasonKeys.hasNext()) {
            val seasonKey = seasonKeys.next()
            val episodesArray = episodesObject.optJSONArray(seasonKey) ?: continue
            for (index in 0 until episodesArray.length()) {
                val episodeObject = episodesArray.optJSONObject(index) ?: continue
                val episode = SeriesInfoModel.Episodes()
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

                episodesList.add(episode)

                // Add a season entry for episodes whose season is missing from the season list.
                val seasonNumber = sanitizeText(episode.season) ?: continue
                // The generated season's episode_count is the size of the array the episode was
                // found in. For example, three entries under key "4" with season "4" give a count
                // of "3".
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

    private fun playEpisode(episode: SeriesInfoModel.Episodes) {
        // Ignore repeated clicks within 100 ms.
        if (SystemClock.elapsedRealtime() - lastClickAtAbsoluteTime < 100L) {
            return
        }
        lastClickAtAbsoluteTime = SystemClock.elapsedRealtime()

        val currentContext = context ?: return
        val currentConnectionInfo = connectionInfo ?: return
        PlaybackLauncher.startPlayback(
            currentContext,
            currentConnectionInfo,
            episode,
            MyApplication.getInstance().getPrefManager().getPlayerSettings(),
            uiState.value.getEpisodesForSelectedSeason()
        )
    }

    private fun setUiState(state: SeriesDetailUiState) {
        uiState.value = state
    }

    private fun toggleFavourite() {
        val currentSeries = series ?: return
        val currentConnection = connectionInfo ?: return
        val isFavourite = !uiState.value.isFavorite

        // The UI flips immediately. The stored favourite is written afterwards on a background
        // thread.
        setUiState(uiState.value.copy(isFavorite = isFavourite))

        Thread {
            saveFavourite(currentConnection, currentSeries, isFavourite)
        }.start()

    }

    private fun saveFavourite(currentConnection: ConnectionInfoModel, currentSeries: SeriesModel, isFavourite: Boolean) {
        ContentRepository.initialize(requireContext())
            .setSeriesFavorite(currentConnection.uid, currentSeries.series_id, isFavourite)
        // Keeps the argument model in step, so a later buildUiState in onCreate sees the new flag.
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
            val fragment = SeriesDetailFragment()
            val args = Bundle()
            // onCreate reads this back as a SeriesModel, so a SeriesModel is expected here.
            args.putParcelable(ARG_BASE_MODEL, baseModel)
            args.putString(ARG_PARAM2, param2)
            fragment.arguments = args
            return fragment
        }
    }
}
