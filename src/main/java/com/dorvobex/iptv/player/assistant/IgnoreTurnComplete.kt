/*
 * Default turn callback that ignores the user text, the reply and its index; the shared instance
 * is passed as the screen's default.
 */
package com.dorvobex.iptv.player.assistant

internal class IgnoreTurnComplete : (String, ChatMessage, Int) -> Unit {
    override fun invoke(
        p1: String,
        p2: ChatMessage,
        p3: Int,
    ) {
    }

    companion object {
        val instance: IgnoreTurnComplete = IgnoreTurnComplete()
    }
}
