package com.dorvobex.iptv.player.utils

import com.dorvobex.iptv.player.models.LiveChannelModel

private val DECORATION = Regex("[|:\\[\\](){}*#=_~]+|\\s-+\\s")
private val SPACES = Regex("\\s+")
private val UHD = Regex("\\b(4K|UHD)\\b", RegexOption.IGNORE_CASE)
private val FHD = Regex("\\b(FHD|1080P?)\\b", RegexOption.IGNORE_CASE)
private val HD = Regex("\\b(HD|720P?)\\b", RegexOption.IGNORE_CASE)

/** A channel name without list decorations: "|UK| BBC One [FHD]" becomes "UK BBC One FHD". */
fun normalizeName(name: String?): String = DECORATION.replace(name.orEmpty(), " ").replace(SPACES, " ").trim()

/** The picture quality that the channel's name marks: 0 for 4K/UHD, 1 for FHD, 2 for HD, 3 for none. */
fun channelTier(model: LiveChannelModel): Int {
    val name = normalizeName(model.name)
    return when {
        UHD.containsMatchIn(name) -> 0
        FHD.containsMatchIn(name) -> 1
        HD.containsMatchIn(name) -> 2
        else -> 3
    }
}
