/*
 * Gives a sort key equal to the start time of the airing programme that findAiringEpg finds for a
 * channel. A channel with none gets Long.MAX_VALUE, so it sorts last in ascending order.
 */
package com.dorvobex.iptv.player.assistant

import com.dorvobex.iptv.player.models.EPGModel
import com.dorvobex.iptv.player.models.LiveChannelWithEpgModel

internal class AiringStartKey(
    private val airingByEpgId: Map<String, EPGModel>,
) : (LiveChannelWithEpgModel) -> Comparable<*> {
    override fun invoke(model: LiveChannelWithEpgModel): Long =
        findAiringEpg(airingByEpgId, model.liveTVModel)?.start_time ?: Long.MAX_VALUE
}
