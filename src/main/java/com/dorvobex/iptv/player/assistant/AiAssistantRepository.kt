/*
 * Declares one suspending call that sends the chat messages and a prompt and returns a single
 * reply message.
 */
package com.dorvobex.iptv.player.assistant

interface AiAssistantRepository {

    suspend fun requestCompletion(messages: List<ChatMessage>, prompt: String): ChatMessage
}
