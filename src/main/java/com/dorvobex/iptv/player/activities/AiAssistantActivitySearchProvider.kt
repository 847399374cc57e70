package com.dorvobex.iptv.player.activities

import com.dorvobex.iptv.player.assistant.AssistantSearch

class AiAssistantActivitySearchProvider(
    private val activity: AiAssistantActivity
) : Function1<String, String> {
    /**
     * Searches with the activity's current playlist and country code.
     */
    override fun invoke(query: String): String {
        return AssistantSearch.search(this.activity, this.activity.connectionInfo, query, this.activity.countryCode);
    }
}
