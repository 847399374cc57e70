/*
 * Picks the pair button's text from the pairing state: null offers phone chat, paired offers
 * unpairing, and any other state offers cancelling.
 */
package com.dorvobex.iptv.player.assistant

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
internal fun PairButtonLabel(pairing: PairingState?) {
    Text(
        if (pairing == null) {
            "Chat from phone"
        } else if (pairing.paired) {
            "Phone paired - Unpair"
        } else {
            "Cancel pairing"
        },
        color = Color.White,
    )
}
