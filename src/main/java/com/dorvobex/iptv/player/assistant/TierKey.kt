/*
 * Adapts a tier function on LiveChannelModel into a sort key over the combined channel-and-EPG
 * model.
 */
package com.dorvobex.iptv.player.assistant

import com.dorvobex.iptv.player.models.LiveChannelModel
import com.dorvobex.iptv.player.models.LiveChannelWithEpgModel

internal class TierKey(
    private val tier: (LiveChannelModel) -> Int,
) : (LiveChannelWithEpgModel) -> Comparable<*> {
    override fun invoke(model: LiveChannelWithEpgModel): Int = tier(model.liveTVModel)
}
