/*
 * Gives a sort key that ranks a channel 0 when its name matches nameFilterRegex and 1 otherwise,
 * including when the name is null.
 */
package com.dorvobex.iptv.player.assistant

import com.dorvobex.iptv.player.models.LiveChannelWithEpgModel

internal object NameFilterKey : (LiveChannelWithEpgModel) -> Comparable<*> {
    override fun invoke(model: LiveChannelWithEpgModel): Int =
        if (nameFilterRegex.containsMatchIn(model.liveTVModel.name ?: "")) 0 else 1
}
