/*
 * Draws one chat message as a column, aligned right for the user and left for the assistant. It
 * shows the text bubble, then an optional action button, then one outlined button per result.
 * Clicks go through small callback objects that carry the action or result to the caller's
 * handlers.
 */
package com.dorvobex.iptv.player.assistant

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * One chat message: the text in a bubble, the action it proposes and its result cards. A focused
 * result card gets a white ring.
 */
@Composable
fun MessageBubble(
    message: ChatMessage,
    onActionClick: (AssistantAction) -> Unit,
    onResultClick: (AssistantResult) -> Unit,
) {
    // Any role other than USER is drawn on the left with the grey bubble.
    val fromUser = message.role == AssistantRole.USER
    Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = if (fromUser) Alignment.End else Alignment.Start,
    ) {
        Text(
            message.text,
            color = Color.White,
            modifier = Modifier
                .background(if (fromUser) Color(0xFF2F5FD0) else Color(0xFF2A3038), RoundedCornerShape(12.dp))
                .padding(12.dp),
        )
        val action = message.action
        if (action != null) {
            // Shown whenever the message carries an action; the click passes that action to
            // onActionClick, which on the chat screen only marks it pending.
            Button(onClick = ActionClickHandler(onActionClick, action)) { ActionButtonContent(action) }
        }
        // Results are drawn whatever showResults says; only the preselection in ScrollToLatest
        // checks that flag.
        for (result in message.results) {
            // Keying by target keeps each card's remembered focus flag with its result when the
            // list of results changes.
            key(result.target) {
                // Per-card flag set by FocusRingState: focused gives a 2 dp white border,
                // unfocused a 1 dp grey one.
                val focused = remember { mutableStateOf(false) }
                OutlinedButton(
                    onClick = SelectResultAction(onResultClick, result),
                    modifier = Modifier.onFocusChanged(FocusRingState(focused)),
                    border = BorderStroke(if (focused.value) 2.dp else 1.dp, if (focused.value) Color.White else Color(0xFF5A6270)),
                ) { ResultButtonContent(result) }
            }
        }
    }
}
