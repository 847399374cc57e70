package com.dorvobex.iptv.player.assistant

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

internal class ActionConfirmButton(
    private val onActionConfirmed: (AssistantAction) -> Unit,
    private val action: AssistantAction,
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
        composer.startReplaceGroup(1358632462)
        // The lambda captures onActionConfirmed and action, so it is rebuilt when either one
        // changes. pendingAction is not checked.
        val invalid = composer.changed(onActionConfirmed) or composer.changed(action)
        var onConfirm = composer.rememberedValue()
        if (invalid || onConfirm === Composer.Empty) {
            // Pending state is cleared before the confirm callback runs.
            onConfirm = {
                pendingAction.value = null
                onActionConfirmed(action)
            }
            composer.updateRememberedValue(onConfirm)
        }
        composer.endReplaceGroup()
        @Suppress("UNCHECKED_CAST")
        androidx.compose.material3.s_2.f(
            onConfirm as () -> Unit,
            null,
            false,
            null,
            null,
            null,
            null,
            null,
            null,
            AssistantScreenSingletons.confirmLabel,
            composer,
            805306368,
        )
    }
}
