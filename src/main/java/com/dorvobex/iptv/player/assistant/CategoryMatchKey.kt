/*
 * Gives a sort key that ranks a channel 0 when its category name contains a match for the regex
 * and 1 otherwise, so matching channels sort first.
 */
package com.dorvobex.iptv.player.assistant

import com.dorvobex.iptv.player.models.LiveChannelWithEpgModel
import kotlin.text.Regex

internal class CategoryMatchKey(
    private val categoryRegex: Regex?,
) : (LiveChannelWithEpgModel) -> Comparable<*> {
    override fun invoke(model: LiveChannelWithEpgModel): Int {
        // With a null regex every channel ranks 1, and a null category is searched as empty text.
        val matches = categoryRegex != null &&
            categoryRegex.containsMatchIn(model.liveTVModel.category_name ?: "")
        return if (matches) 0 else 1
    }
}
