/*
 * Formats one chat message as a bullet line of its role and content, through one shared instance.
 */
package com.dorvobex.iptv.player.assistant

import kotlin.jvm.internal.Lambda

internal class ReplyBodyLambda : Lambda<String>(1), Function1<ChatMessage2, String> {
    companion object {
        @JvmField
        val INSTANCE = ReplyBodyLambda()
    }

    override fun invoke(m: ChatMessage2): String {
        return "• ${m.role}: ${m.content}"
    }
}
