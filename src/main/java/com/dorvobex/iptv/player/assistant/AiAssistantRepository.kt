package com.dorvobex.iptv.player.assistant

/**
 * Asks for a completion from the message history plus prompt; suspends until decided.
 */
interface AiAssistantRepository {

    suspend fun requestCompletion(messages: List<Map<String, String>>, prompt: String): com.dorvobex.iptv.player.assistant.AiAssistantDecision
}
