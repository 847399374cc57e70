/*
 * Ignores both int arguments and returns false for every pair.
 */
package com.dorvobex.iptv.player.fragments

internal val EpisodeSelectionPredicate: (Int, Int) -> Boolean = { _, _ -> false }
