/*
 * Works like the non-null mapper, but the result may be null; the position must still be within
 * the list's bounds.
 */
package com.dorvobex.iptv.player.fragments

internal class IndexedItemMapperAlt(
    private val mapper: (SeasonChipUi) -> Any?,
    private val items: List<SeasonChipUi>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        return mapper(items[index])
    }
}
