/*
 * Pairs a season key with the text shown for its chip.
 */
package com.dorvobex.iptv.player.fragments

data class SeasonChipUi(
    val seasonNumber: String,
    val label: String
)
