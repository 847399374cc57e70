package com.dorvobex.iptv.player.activities

import androidx.compose.runtime.Composable
import com.dorvobex.iptv.player.assistant.AssistantController
import com.dorvobex.iptv.player.assistant.AssistantScreen

@Composable
fun AssistantContent(repository: AssistantController, activity: AiAssistantActivity) {
    // Every callback wraps the activity, so state stays there; pendingQuery and pairingState are
    // read fresh on each composition.
    AssistantScreen(
        repository = repository,
        greeting = "Hi! I can help you find channels, check your usage, and figure out why streams are buffering. What's going on?",
        onAction = AssistantActionHandler(activity),
        onOpenResult = AssistantResultOpener(activity),
        onVoiceInput = StartVoiceInputReference(activity),
        pendingQuery = activity.initialQueryState.value,
        onPendingHandled = ClearInitialQuery(activity),
        messages = activity.messages,
        pairingState = activity.pairingState.value,
        onTogglePairing = TogglePairing(activity),
        onPairedTurn = MirrorTurnHandler(activity),
    )
}
