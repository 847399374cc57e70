/*
 * Mirrors each finished chat turn to the paired phone, but only while a pairing session exists. It
 * sends the user text, the assistant reply and, only when there are results, the results with
 * their start index.
 */
package com.dorvobex.iptv.player.activities

import com.dorvobex.iptv.player.assistant.ChatMessage

class MirrorTurnHandler(private val activity: AiAssistantActivity) : (String, ChatMessage, Int) -> Unit {
    override fun invoke(text: String, reply: ChatMessage, startIndex: Int) {
        activity.pairingSession?.let { session ->
            activity.postToPhone(session, buildList {
                add(PendingPost(emptyList(), 0, "user", text))
                add(PendingPost(emptyList(), 0, "assistant", reply.text))
                if (reply.results.isNotEmpty()) add(PendingPost(reply.results, startIndex, "results", null))
            })
        }
    }
}
