/*
 * Tip text together with the ranges inside it that act as links.
 */
package com.dorvobex.iptv.player.fragments.home

data class TipContent(
    val text: String,
    val links: List<TipLinkRange>
)
