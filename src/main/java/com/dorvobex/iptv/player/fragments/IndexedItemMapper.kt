/*
 * Looks up the item at the given position and returns the mapper's result; out-of-range positions
 * throw IndexOutOfBoundsException.
 */
package com.dorvobex.iptv.player.fragments

internal class IndexedItemMapper(
    private val mapper: (SeasonChipUi) -> Any,
    private val items: List<SeasonChipUi>
) : (Int) -> Any {

    override fun invoke(index: Int): Any {
        return mapper(items[index])
    }
}
