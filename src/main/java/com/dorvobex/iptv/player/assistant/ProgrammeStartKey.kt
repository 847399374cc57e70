/*
 * Gives a sort key equal to the start time of the programme that the map holds for the channel's
 * EPG id.
 */
package com.dorvobex.iptv.player.assistant

import com.dorvobex.iptv.player.models.EPGModel
import com.dorvobex.iptv.player.models.LiveChannelWithEpgModel
import java.util.LinkedHashMap

internal class ProgrammeStartKey(
    private val airingByEpgId: LinkedHashMap<String, EPGModel>,
) : (LiveChannelWithEpgModel) -> Comparable<*> {
    /**
     * A null EPG id or a missing map entry gives Long.MAX_VALUE, so that channel sorts last.
     */
    override fun invoke(model: LiveChannelWithEpgModel): Long =
        model.liveTVModel.epg_channel_id?.let { airingByEpgId[it] }?.start_time ?: Long.MAX_VALUE
}
