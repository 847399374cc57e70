/*
 * Forwards a query to AssistantSearch.search with the activity's current connection info and
 * country code, and returns its results unchanged.
 */
package com.dorvobex.iptv.player.activities

import com.dorvobex.iptv.player.assistant.AssistantResult
import com.dorvobex.iptv.player.assistant.AssistantSearch

class AiAssistantActivitySearchProvider(
    private val activity: AiAssistantActivity
) : Function1<String, List<AssistantResult>> {
    override fun invoke(query: String): List<AssistantResult> {
        return AssistantSearch.search(this.activity, this.activity.connectionInfo, query, this.activity.countryCode);
    }
}
