package com.dorvobex.iptv.player.assistant

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.w0
import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

internal class AiAssistantScreenLambda5 : Lambda<Unit>(3), Function3<RowScope, Composer, Int, Unit> {
    companion object {
        @JvmField
        val INSTANCE = AiAssistantScreenLambda5()
    }

    /**
     * The RowScope receiver goes unused. Only the fixed label is emitted.
     */
    override fun invoke(scopeReceiver: RowScope, composer: Composer, changed: Int) {
        // Two-argument-plus-receiver skip rule: changed = 0x10 skips, and any other bit under 0x51
        // recomposes.
        if ((changed and 0x51) == 16 && composer.s()) {
            composer.v()
        } else {
            w0.b(
                "Yes", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                6, 0, 262142
            )
        }
    }
}
