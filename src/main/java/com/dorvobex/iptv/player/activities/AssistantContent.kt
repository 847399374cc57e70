package com.dorvobex.iptv.player.activities

import androidx.compose.runtime.Composable
import com.dorvobex.iptv.player.assistant.AssistantController
import com.dorvobex.iptv.player.assistant.AiAssistantScreen

@Composable
fun AssistantContent(repository: AssistantController, activity: AiAssistantActivity) {
    // Every callback wraps the activity, so state stays there; the initial query and pairing state are
    // read fresh on each composition.
    AiAssistantScreen(
        repository = repository,
        greeting = "Hi! I can help you find channels, check your usage, and figure out why streams are buffering. What's going on?",
        onActionConfirmed = AssistantActionHandler(activity),
        onResultSelected = AssistantResultOpener(activity),
        onMicClick = StartVoiceInputReference(activity),
        incomingMessage = activity.initialQueryState.value,
        onIncomingConsumed = ClearInitialQuery(activity),
        chatMessages = activity.messages,
        pairing = activity.pairingState.value,
        onPairClick = TogglePairing(activity),
        onTurnComplete = MirrorTurnHandler(activity),
    )
}
