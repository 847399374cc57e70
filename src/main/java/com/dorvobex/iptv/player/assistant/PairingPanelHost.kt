package com.dorvobex.iptv.player.assistant

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

internal class PairingPanelHost(
    private val state: PairingState,
    private val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        p1: Int,
    ) {
        // Calls PairingPanel again with state. Bit 0 of changed forces recomposition.
        PairingPanel(state, composer, updateChangedFlags(changed or 1))
    }
}
