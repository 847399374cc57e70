/*
 * A start-to-end span of tip text tied to the URL it links to.
 */
package com.dorvobex.iptv.player.fragments.home

data class TipLinkRange(
    val start: Int,
    val end: Int,
    val url: String
)
