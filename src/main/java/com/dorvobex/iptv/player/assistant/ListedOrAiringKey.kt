/*
 * Ranks a live channel 0 when nameIds holds its stream id or findAiringEpg finds it a programme in
 * airingByEpgId, and 1 otherwise, so an ascending sort puts those channels first.
 */
package com.dorvobex.iptv.player.assistant

import com.dorvobex.iptv.player.models.EPGModel
import com.dorvobex.iptv.player.models.LiveChannelWithEpgModel

internal class ListedOrAiringKey(
    private val nameIds: HashSet<String>,
    private val airingByEpgId: Map<String, EPGModel>,
) : (LiveChannelWithEpgModel) -> Comparable<*> {
    override fun invoke(model: LiveChannelWithEpgModel): Int {
        // A channel listed by stream id ranks 0 even with nothing airing.
        if (nameIds.contains(model.liveTVModel.stream_id)) return 0
        return if (findAiringEpg(airingByEpgId, model.liveTVModel) != null) 0 else 1
    }
}
