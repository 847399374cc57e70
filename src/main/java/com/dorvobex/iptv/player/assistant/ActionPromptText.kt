package com.dorvobex.iptv.player.assistant

import androidx.compose.material3.w0
import androidx.compose.runtime.Composer

/**
 * Prompt for the pending action. For example, a label of "Play News" gives "Do you want to: Play
 * News?".
 */
internal class ActionPromptText(
    private val action: AssistantAction,
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        p1: Int,
    ) {
        if ((p1 and 0xb) == 2 &&
            composer.skipping
        ) {
            composer.skipToGroupEnd()
            return
        }
        w0.b(
            "Do you want to: ${action.label}?",
            null,
            0L,
            null,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            null,
            composer,
            0,
            0,
            262142,
        )
    }
}
