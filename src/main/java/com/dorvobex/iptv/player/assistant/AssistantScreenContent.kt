/*
 * Builds the assistant chat screen out of small callback objects. AiAssistantScreen owns the state
 * (input text, sending flag, pending action) and passes each piece to the handlers that read or
 * write it. Text reaches input from the field, the mic or incomingMessage. SendMessageAction moves
 * it into chatMessages and asks the repository for a reply, and ScrollToLatest follows each new
 * message. An action button only stores its action in pendingAction; the AlertDialog at the end
 * shows while that is set and either confirms the action or clears it.
 */
package com.dorvobex.iptv.player.assistant

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp

/** The screen's shared lambdas. */
internal object AssistantScreenSingletons {
    /**
     * Read once into this object's vals, so every button and list item gets the same values on
     * each recomposition.
     */
    val confirmLabel = ConfirmButtonLabel
    val dismissLabel = DismissButtonLabel
    /**
     * Content of the trailing list item that MessageList adds while isSending is true.
     */
    val sendingIndicator = SendingIndicator
}

/**
 * The assistant's chat: the transcript with its actions and result cards, the input row (voice,
 * text, send), the pairing toggle and panel, and the dialog that confirms an action before
 * onActionConfirmed runs it. A non-blank incomingMessage is sent as if typed, then reported
 * through onIncomingConsumed; each finished turn goes to onTurnComplete.
 */
@Composable
fun AiAssistantScreen(
    repository: AiAssistantRepository,
    greeting: String,
    onActionConfirmed: (AssistantAction) -> Unit,
    onResultSelected: (AssistantResult) -> Unit,
    onMicClick: (((String) -> Unit) -> Unit)? = null,
    incomingMessage: String? = null,
    onIncomingConsumed: () -> Unit = NoOpAction.instance,
    chatMessages: SnapshotStateList<ChatMessage> = remember { mutableStateListOf(ChatMessage(AssistantRole.ASSISTANT, greeting)) },
    pairing: PairingState? = null,
    onPairClick: (() -> Unit)? = null,
    onTurnComplete: (String, ChatMessage, Int) -> Unit = IgnoreTurnComplete.instance,
) {
    // Tied to this composition, so a reply still in flight is cancelled when the screen leaves
    // composition.
    val scope = rememberCoroutineScope()
    // Text of the field; SendMessageAction trims and clears it, while the mic and incoming paths
    // overwrite it just before sending.
    val input = remember { mutableStateOf("") }
    // True from the moment a message is sent until its reply is added; while true, send does
    // nothing and the list shows the indicator.
    val isSending = remember { mutableStateOf(false) }
    // Action awaiting confirmation: non-null shows the dialog below, null hides it.
    val pendingAction = remember { mutableStateOf<AssistantAction?>(null) }
    val listState = rememberLazyListState()
    val focusManager = LocalFocusManager.current
    // micFocus is used only by the startup focus effect; inputFocus is also the target when Down
    // is pressed past the end of the list.
    val micFocus = remember { FocusRequester() }
    val inputFocus = remember { FocusRequester() }
    // Rebuilt on each recomposition, but it holds the state objects rather than their values, so
    // any copy sends the current input.
    val send = SendMessageAction(chatMessages, scope, input, isSending, onTurnComplete, repository)

    // Reruns whenever incomingMessage changes; the same value arriving twice in a row does not
    // rerun it.
    LaunchedEffect(incomingMessage, block = ApplyIncomingMessage(incomingMessage, send, onIncomingConsumed, input))
    // Keyed on the message count, so it runs again after every add, and also after removals change
    // the count.
    LaunchedEffect(chatMessages.size, block = ScrollToLatest(chatMessages, listState, onResultSelected))
    // Keyed on Unit, so initial focus is requested once each time the screen enters composition.
    LaunchedEffect(Unit, block = FocusAfterDelay(onMicClick, micFocus, inputFocus))

    Column(
        Modifier.fillMaxSize().background(Color(0xFF101418)).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The pair button appears only when a handler is given; with pairing null its label offers
        // to start chatting from a phone.
        if (onPairClick != null) {
            TextButton(onClick = onPairClick) { PairButtonLabel(pairing) }
        }
        // The panel does not depend on onPairClick: any non-null pairing state shows it.
        if (pairing != null) {
            PairingPanel(pairing)
        }
        // weight(1f) gives the transcript whatever height the pair controls and the input row
        // leave; Down presses inside it are taken by InputFocusKeyHandler.
        LazyColumn(
            Modifier.weight(1f).onPreviewKeyEvent(InputFocusKeyHandler(focusManager, inputFocus)),
            state = listState,
            verticalArrangement = Arrangement.spacedBy(8.dp),
            content = MessageList(chatMessages, onResultSelected, pendingAction, isSending),
        )
        // Input row: the optional mic, then the field taking the remaining width, then the send
        // button.
        Row(verticalAlignment = Alignment.CenterVertically) {
            if (onMicClick != null) {
                // Composed only when voice input exists; spoken text replaces whatever was typed
                // and is sent at once.
                IconButton(onClick = MicClickHandler(onMicClick, send, input), modifier = Modifier.focusRequester(micFocus), content = MicButtonIcon)
            }
            // Single-line field: the keyboard's Send key runs the same send as the button, and
            // Right moves focus rightward when a target exists.
            TextField(
                value = input.value,
                onValueChange = UpdateInput(input),
                modifier = Modifier.weight(1f).focusRequester(inputFocus).onPreviewKeyEvent(SendKeyHandler(focusManager)),
                placeholder = InputPlaceholder,
                singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
                keyboardActions = KeyboardActions(onSend = SendOnDone(send)),
            )
            // Same send as the keyboard action; a blank field or a send already in progress makes
            // it do nothing.
            IconButton(onClick = send, content = SendButtonIcon)
        }
    }

    // Read into a local so the non-null smart cast holds inside the dialog lambdas.
    val action = pendingAction.value
    if (action != null) {
        // Tapping outside the dialog or pressing back clears pendingAction the same way the
        // dismiss button does; only the confirm button calls onActionConfirmed.
        AlertDialog(
            onDismissRequest = ClearPendingAction(pendingAction),
            confirmButton = { ActionConfirmButton(onActionConfirmed, action, pendingAction) },
            dismissButton = { PendingActionButton(pendingAction) },
            title = ConfirmDialogTitle,
            text = { ActionPromptText(action) },
        )
    }
}
