package com.dorvobex.iptv.player.assistant

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.w0
import androidx.compose.runtime.Composer

/**
 * Content of a single action button.
 */
internal class ActionButtonContent(
    private val action: AssistantAction,
) : (RowScope, Composer, Int) -> Unit {
    override fun invoke(
        rowScope: RowScope,
        composer: Composer,
        p2: Int,
    ) {
        if ((p2 and 0x51) == 16 &&
            composer.skipping
        ) {
            composer.skipToGroupEnd()
            return
        }
        // Shows the raw action label. ActionPromptText instead wraps the label in a question.
        w0.b(
            action.label,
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
