package com.dorvobex.iptv.player.assistant

import androidx.compose.material3.w0
import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

internal class AiAssistantScreenLambda7 : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    companion object {
        @JvmField
        val INSTANCE = AiAssistantScreenLambda7()
    }

    /**
     * No parameters feed the text, so one shared INSTANCE is enough.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // Skips only if changed and 0xb equals 2.
        if ((changed and 0xb) == 2 && composer.s()) {
            composer.v()
        } else {
            w0.b(
                "Confirm", null, 0L, null, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 6, 0, 262142
            )
        }
    }
}
