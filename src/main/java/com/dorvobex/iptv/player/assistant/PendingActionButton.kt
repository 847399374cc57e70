package com.dorvobex.iptv.player.assistant

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

/**
 * Dismiss content for a pending action. The click only sets pendingAction to null, so no action
 * callback runs.
 */
internal class PendingActionButton(
    private val pendingAction: MutableState<AssistantAction?>,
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
        composer.startReplaceGroup(1358638972)
        var onDismiss = composer.rememberedValue()
        // Remembered once per composition, since the lambda captures only pendingAction, which
        // never changes.
        if (onDismiss === Composer.Empty) {
            onDismiss = { pendingAction.value = null }
            composer.updateRememberedValue(onDismiss)
        }
        composer.endReplaceGroup()
        @Suppress("UNCHECKED_CAST")
        androidx.compose.material3.s_2.f(
            onDismiss as () -> Unit,
            null,
            false,
            null,
            null,
            null,
            null,
            null,
            null,
            AssistantScreenSingletons.dismissLabel,
            composer,
            805306374,
        )
    }
}
