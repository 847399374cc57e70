package com.dorvobex.iptv.player.assistant

import androidx.compose.material3.G_2
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.K_2
import androidx.compose.ui.graphics.vector.E_2
import icons.IconCache
import kotlin.jvm.internal.Lambda

internal class AiAssistantScreenLambda4 : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    companion object {
        @JvmField
        val INSTANCE = AiAssistantScreenLambda4()
    }

    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 0xb) == 2 && composer.s()) {
            composer.v()
        } else {
            // The icon is built once and cached
            var icon = IconCache.send
            // Shares the built-once pattern with the mic icon, but keeps its value in
            // IconCache.send.
            if (icon == null) {
                val builder = androidx.compose.ui.graphics.vector.d_2(
                    "AutoMirrored.Filled.Send", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, true, 96
                )
                val emptyPath = E_2.a
                val solidColor = K_2(androidx.compose.ui.graphics.q_2.b)
                // One closed shape in seven commands: start at (2.01, 21), to (23, 12), to (2.01,
                // 3), then close.
                val pathBuilder = arrayListOf(
                    androidx.compose.ui.graphics.vector.l_2(2.01f, 21.0f),
                    androidx.compose.ui.graphics.vector.k_2(23.0f, 12.0f),
                    androidx.compose.ui.graphics.vector.k_2(2.01f, 3.0f),
                    androidx.compose.ui.graphics.vector.k_2(2.0f, 10.0f),
                    androidx.compose.ui.graphics.vector.s_2(15.0f, 2.0f),
                    androidx.compose.ui.graphics.vector.s_2(-15.0f, 2.0f),
                    androidx.compose.ui.graphics.vector.h_2.c
                )
                androidx.compose.ui.graphics.vector.d_2.a(builder, pathBuilder, solidColor)
                icon = builder.b()
                IconCache.send = icon
            }
            // "Send" is the only text given with the icon.
            G_2.a(icon, "Send", null, androidx.compose.ui.graphics.q_2.c_2, composer, 3120, 4)
        }
    }
}
