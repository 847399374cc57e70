package com.dorvobex.iptv.player.assistant

/**
 * The chat controller behind the screen. Each turn goes to the completion service through
 * providerPort, which holds the context and search providers; a play request ("play News One")
 * that finds results becomes a single-hit reply whose result opens at once.
 */
class AssistantController(
    inputProvider: () -> AssistantContext,
    private val providerPort: ProviderAdapter,
    searchProvider: (String) -> List<AssistantResult>,
) : AiAssistantRepository {

    override suspend fun requestCompletion(messages: List<ChatMessage>, prompt: String): ChatMessage {
        val reply = providerPort.complete(messages)
        if (!CommandMatcher.matches(prompt) || reply.results.isEmpty()) return reply
        return reply.copy(results = listOf(reply.results[0]), showResults = true)
    }
}
