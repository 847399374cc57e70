/*
 * Shows the pairing row. While unpaired it shows the QR bitmap beside an instruction; once paired
 * it shows only a connected message.
 */
package com.dorvobex.iptv.player.assistant

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.unit.dp

/**
 * The pairing panel: the QR code that a phone scans to join, until one has joined.
 */
@Composable
fun PairingPanel(state: PairingState) {
    Row(Modifier.padding(8.dp), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
        val qr = state.qr
        // An unpaired state whose bitmap is still null shows the instruction without a code.
        if (!state.paired && qr != null) {
            // The bitmap is wrapped on every recomposition and drawn 128 dp square, whatever its
            // pixel size.
            Image(qr.asImageBitmap(), "Pairing code", Modifier.size(128.dp))
        }
        Text(
            if (state.paired) "Your phone is connected." else "Scan the code with your phone to chat from it.",
            color = Color.White,
        )
    }
}
