package com.dorvobex.iptv.player.assistant

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.w0
import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

internal class AiAssistantScreenLambda6 : Lambda<Unit>(3), Function3<RowScope, Composer, Int, Unit> {
    companion object {
        @JvmField
        val INSTANCE = AiAssistantScreenLambda6()
    }

    /**
     * The RowScope receiver goes unused, and the label never changes.
     */
    override fun invoke(scopeReceiver: RowScope, composer: Composer, changed: Int) {
        // changed = 0x10 may skip, while 0x50 gives 0x50 and 0x51 = 0x50, so it runs.
        if ((changed and 0x51) == 16 && composer.s()) {
            composer.v()
        } else {
            w0.b(
                "Cancel", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 6, 0, 262142
            )
        }
    }
}
