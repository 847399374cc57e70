package com.dorvobex.iptv.player.assistant

import androidx.compose.runtime.Composer
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.updateChangedFlags

/**
 * Calls AiAssistantScreen again with the same captured arguments whenever this scope restarts.
 */
internal class AssistantScreenContent(
    private val repository: AiAssistantRepository,
    private val greeting: String,
    private val onActionConfirmed: (AssistantAction) -> Unit,
    private val onResultSelected: (AssistantResult) -> Unit,
    private val onMicClick: (((String) -> Unit) -> Unit)?,
    private val incomingMessage: String?,
    private val onIncomingConsumed: () -> Unit,
    private val chatMessages: SnapshotStateList<ChatMessage>,
    private val pairing: PairingState?,
    private val onPairClick: (() -> Unit)?,
    private val onTurnComplete: (String, ChatMessage, Int) -> Unit,
    private val changed: Int,
    private val changed1: Int,
    private val defaultMask: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        p1: Int,
    ) {
        // Only changed gets bit 0 set, which asks the callee to recompose rather than skip.
        // changed1 and defaultMask are passed through unchanged.
        AiAssistantScreen(
            repository,
            greeting,
            onActionConfirmed,
            onResultSelected,
            onMicClick,
            incomingMessage,
            onIncomingConsumed,
            chatMessages,
            pairing,
            onPairClick,
            onTurnComplete,
            composer,
            updateChangedFlags(changed or 1),
            updateChangedFlags(changed1),
            defaultMask,
        )
    }
}
