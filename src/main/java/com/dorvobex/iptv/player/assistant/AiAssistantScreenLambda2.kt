package com.dorvobex.iptv.player.assistant

import androidx.compose.material3.w0
import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

/**
 * Holds no state; every use shares INSTANCE.
 */
internal class AiAssistantScreenLambda2 : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    companion object {
        @JvmField
        val INSTANCE = AiAssistantScreenLambda2()
    }

    override fun invoke(composer: Composer, changed: Int) {
        // With changed = 2 it may skip; with 3, 3 and 0xb = 3, so it runs.
        if ((changed and 0xb) == 2 && composer.s()) {
            composer.v()
        } else {
            w0.b(
                "Ask about buffering, channels, your account…", null, 0L, null, 0L, null, null, null, 0L, null,
                null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 262142
            )
        }
    }
}
