package com.dorvobex.iptv.player.assistant

/** Tells a request to play something ("play News One", "watch the match") from a question. */
object CommandMatcher {
    private val PLAY_COMMAND = Regex("^(please\\s+)?(play|watch|put on|tune (in )?to|switch to|turn on)\\b", RegexOption.IGNORE_CASE)

    fun matches(query: String): Boolean = PLAY_COMMAND.containsMatchIn(query.trim())
}
