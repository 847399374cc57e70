/*
 * Uses a season chip's seasonNumber as its identity key in lists.
 */
package com.dorvobex.iptv.player.fragments

internal val SeasonKeySelector: (SeasonChipUi) -> Any = { it.seasonNumber }
