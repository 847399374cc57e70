/*
 * Maps a channel to a sort rank, where lower sorts first, built from its channelTier and one of
 * two optional preferences: a preferred tier or a country pattern.
 */
package com.dorvobex.iptv.player.assistant

import com.dorvobex.iptv.player.models.LiveChannelModel
import com.dorvobex.iptv.player.utils.channelTier
import com.dorvobex.iptv.player.utils.normalizeName
import kotlin.text.Regex

/**
 * Sort rank for a channel: 5 when missing, 0 for a preferred match (tier or country),
 * otherwise its tier plus one.
 */
internal class CountryTierFn(
    private val preferredTier: Int,
    private val preferredRegex: Regex?,
    private val markerSet: Set<String>,
) : (LiveChannelModel?) -> Int {
    override fun invoke(model: LiveChannelModel?): Int {
        if (model == null) return 5
        val baseTier = channelTier(model)
        // A non-negative preferred tier takes precedence over the country check. For example, with
        // preferredTier 2, a tier-2 channel gives 0 and a tier-1 channel gives 2.
        if (preferredTier >= 0) {
            return if (baseTier == preferredTier) 0 else baseTier + 1
        }
        if (preferredRegex != null) {
            val category = model.category_name ?: ""
            val token = normalizeName(model.name).substringBefore(' ').uppercase()
            // A country match comes from the category text. For tier-3 channels it can also come
            // from the upper-cased first word of the normalized name when that word is in
            // markerSet.
            val countryHit = preferredRegex.containsMatchIn(category) ||
                (baseTier == 3 && markerSet.contains(token))
            if (countryHit) return 0
        }
        return baseTier + 1
    }
}
