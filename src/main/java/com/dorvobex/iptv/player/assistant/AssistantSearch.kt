package com.dorvobex.iptv.player.assistant

import android.content.Context

import app.dao.ContentRepository

import com.dorvobex.iptv.player.models.ConnectionInfoModel
import com.dorvobex.iptv.player.models.EPGModel
import com.dorvobex.iptv.player.models.LiveChannelModel
import com.dorvobex.iptv.player.models.LiveChannelWithEpgModel
import com.dorvobex.iptv.player.models.SeriesModel
import com.dorvobex.iptv.player.models.VodModel

import java.util.Locale

/** Real channel names; list separators such as "##### SPORTS #####" don't match and sort last. */
internal val nameFilterRegex = Regex("^(?!.*([#=*~_-])\\1\\1)")

/** The programme of airingByEpgId that the channel is airing, found by its guide id. */
internal fun findAiringEpg(airingByEpgId: Map<String, EPGModel>, channel: LiveChannelModel): EPGModel? =
    channel.epg_channel_id?.let { airingByEpgId[it] }

/**
 * The assistant's search of the downloaded lists (live channels with their guide, movies, series),
 * through ContentRepository. A query is words plus filters such as type:live, category:News or
 * cast:"Actor A"; words such as "movies" or "channels" also choose the kind, and "4K", "FHD" or "HD"
 * the preferred quality of channels.
 */
object AssistantSearch {

    /** A filter key, then its value: quoted (group 2) or one word (group 3). */
    private val FILTER = Regex("\\b(type|category|cast|sort):(?:\"([^\"]*)\"|(\\S+))", RegexOption.IGNORE_CASE)
    private val SPACES = Regex("\\s+")
    private val QUALITY = Regex("\\b(4k|uhd|fhd|hd)\\b", RegexOption.IGNORE_CASE)
    private val KINDS = listOf(
        "live" to Regex("\\b(live|channels?)\\b", RegexOption.IGNORE_CASE),
        "series" to Regex("\\b(series|tv shows?)\\b", RegexOption.IGNORE_CASE),
        "movie" to Regex("\\b(movies?|films?)\\b", RegexOption.IGNORE_CASE),
    )
    private const val MAX_RESULTS = 10

    fun parseFilters(query: String): Map<String, String> =
        FILTER.findAll(query).associate { it.groupValues[1].lowercase() to it.groupValues[2].ifEmpty { it.groupValues[3] } }

    /** The query without its filters. */
    fun normalize(query: String): String = FILTER.replace(query, " ").replace(SPACES, " ").trim()

    /** The query as a search box shows it: filter values stay, sort and type go. */
    fun initialQuery(query: String): String = FILTER.replace(query, DisplayQueryPlain).replace(SPACES, " ").trim()

    fun search(context: Context, connectionInfo: ConnectionInfoModel?, query: String, countryCode: String?): List<AssistantResult> {
        if (connectionInfo == null) return emptyList()
        val uid = connectionInfo.uid
        val filters = parseFilters(query)
        var term = normalize(query)
        var type = filters["type"]?.lowercase()
        for ((kind, words) in KINDS) {
            if (words.containsMatchIn(term)) {
                if (type == null) type = kind
                term = words.replace(term, " ")
            }
        }
        val quality = QUALITY.find(term)?.value?.lowercase()
        term = QUALITY.replace(term, " ").replace(SPACES, " ").trim()
        val category = filters["category"]
        val repository = ContentRepository.initialize(context)
        val results = ArrayList<AssistantResult>()
        if (type == null || type == "live") {
            val preferredTier = when (quality) { "4k", "uhd" -> 0; "fhd" -> 1; "hd" -> 2; else -> -1 }
            results += searchLive(repository, uid, term, category, CountryTierFn(preferredTier, countryRegex(countryCode), setOfNotNull(countryCode?.uppercase())), type == "live")
        }
        if (type == null || type == "movie") {
            @Suppress("UNCHECKED_CAST")
            val movies = (repository.searchVods(uid, filters["cast"] ?: term, false, false) as List<VodModel>) +
                (repository.searchVods(uid, "", false, false) as List<VodModel>)
            results += movies.distinctBy { it.stream_id }
                .filter { matches(term, category, filters["cast"], it.name, it.category_name, it.cast) }
                .take(MAX_RESULTS).map { AssistantResult(it.name, it.category_name, it, "movie:" + it.stream_id) }
        }
        if (type == null || type == "series") {
            @Suppress("UNCHECKED_CAST")
            val series = (repository.searchSeries(uid, term, false, false) as List<SeriesModel>) +
                (repository.searchSeries(uid, "", false, false) as List<SeriesModel>)
            results += series.distinctBy { it.series_id }
                .filter { matches(term, category, filters["cast"], it.name, it.category_name, it.cast) }
                .take(MAX_RESULTS).map { AssistantResult(it.name, it.category_name, it, "series:" + it.series_id) }
        }
        return results
    }

    /**
     * Channels whose name, category or programme airing now matches. A search for channels (or by
     * category) ranks category and name matches first; a search that only programmes answer ranks
     * by the programme's start. The preferred quality and the device's country rank before the rest.
     */
    private fun searchLive(repository: ContentRepository, uid: Long, term: String, category: String?,
                           tier: CountryTierFn, liveOnly: Boolean): List<AssistantResult> {
        val now = System.currentTimeMillis()
        val categoryRegex = category?.let { Regex(Regex.escape(it), RegexOption.IGNORE_CASE) }
        val nameIds = HashSet<String>()
        val airing = LinkedHashMap<String, EPGModel>()
        val found = ArrayList<LiveChannelWithEpgModel>()
        @Suppress("UNCHECKED_CAST")
        val channels = (repository.searchByTitle(uid, term) as List<LiveChannelWithEpgModel>) +
            (repository.searchByTitle(uid, "") as List<LiveChannelWithEpgModel>)
        for (channel in channels.distinctBy { it.liveTVModel.stream_id }) {
            val model = channel.liveTVModel
            val byName = term.isNotEmpty() && model.name.orEmpty().contains(term, true)
            val byCategory = categoryRegex?.containsMatchIn(model.category_name.orEmpty()) == true ||
                (term.isNotEmpty() && model.category_name.orEmpty().contains(term, true))
            val programme = if (term.isEmpty()) null else channel.epg_list.orEmpty().firstOrNull {
                it.start_time <= now && now < it.end_time && it.programme_title.orEmpty().contains(term, true)
            }
            if (byName) nameIds.add(model.stream_id)
            if (programme != null && model.epg_channel_id != null) airing[model.epg_channel_id] = programme
            if (byName || programme != null || (byCategory && (term.isEmpty() || categoryRegex == null))) found.add(channel)
        }
        val ranked = if (liveOnly || categoryRegex != null || airing.isEmpty() || nameIds.isNotEmpty()) {
            found.sortedWith(compareBy(CategoryMatchKey(categoryRegex), ListedOrAiringKey(nameIds, airing), NameFilterKey,
                AiringStartKey(airing), TierKey(tier)))
        } else {
            found.sortedWith(compareBy(ProgrammeStartKey(airing), TierKey(tier)))
        }
        return ranked.take(MAX_RESULTS).map {
            val live = it.liveTVModel
            val programme = findAiringEpg(airing, live)
            AssistantResult(live.name, programme?.let { p -> "Now: " + p.programme_title } ?: live.category_name, it, "live:" + live.stream_id)
        }
    }

    /** The device's country by its code or English name, as a category such as "UK | News" names it. */
    private fun countryRegex(countryCode: String?): Regex? {
        if (countryCode.isNullOrBlank()) return null
        val names = listOf(countryCode, Locale("", countryCode).getDisplayCountry(Locale.ENGLISH)).filter { it.isNotBlank() }.distinct()
        return Regex("\\b(" + names.joinToString("|", transform = RegexForAlternation) + ")\\b", RegexOption.IGNORE_CASE)
    }

    private fun matches(term: String, category: String?, cast: String?, name: String?, categoryName: String?, castNames: String?): Boolean =
        (term.isEmpty() || name.orEmpty().contains(term, true) || categoryName.orEmpty().contains(term, true) ||
            (cast == null && castNames.orEmpty().contains(term, true))) &&
            (category == null || categoryName.orEmpty().contains(category, true)) &&
            (cast == null || castNames.orEmpty().contains(cast, true))
}
