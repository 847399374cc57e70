package com.dorvobex.iptv.player.assistant

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.w0
import androidx.compose.runtime.Composer

/**
 * Label for the pairing toggle button. It is chosen by the current pairing state.
 */
internal class PairButtonLabel(
    private val pairing: PairingState?,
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
        // A null pairing offers to start pairing. A paired state offers to unpair. Any other state
        // is a pairing in progress that can be cancelled.
        w0.b(
            if (pairing == null) {
                "Chat from phone"
            } else if (pairing.paired) {
                "Phone paired - Unpair"
            } else {
                "Cancel pairing"
            },
            null,
            androidx.compose.ui.graphics.q_2.c_2,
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
            384,
            0,
            262138,
        )
    }
}
