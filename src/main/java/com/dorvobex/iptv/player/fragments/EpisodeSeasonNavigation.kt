/*
 * Fixes an item position into the two-int navigation callback, forwarding each direction along
 * with that position and returning the callback's answer.
 */
package com.dorvobex.iptv.player.fragments

internal class EpisodeSeasonNavigation(
    private val onEpisodeSeasonNavigate: (Int, Int) -> Boolean,
    private val index: Int
) : (Int) -> Boolean {

    override fun invoke(direction: Int): Boolean {
        return onEpisodeSeasonNavigate(index, direction)
    }
}
