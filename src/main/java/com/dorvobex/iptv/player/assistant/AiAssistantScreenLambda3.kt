package com.dorvobex.iptv.player.assistant

import androidx.compose.material3.G_2
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.K_2
import androidx.compose.ui.graphics.vector.E_2
import androidx.compose.ui.graphics.vector.x_2
import kotlin.jvm.internal.Lambda

internal class AiAssistantScreenLambda3 : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    companion object {
        @JvmField
        val INSTANCE = AiAssistantScreenLambda3()
    }

    /**
     * Same skip rule as the other two-argument lambdas here: changed and 0xb must equal 2.
     */
    override fun invoke(composer: Composer, changed: Int) {
        if ((changed and 0xb) == 2 && composer.s()) {
            composer.v()
        } else {
            // The icon is built once and cached
            var icon = androidx.media3.common.audio.c.s
            // The cache lives in a static field on another class, so all instances share one
            // vector. Setting it back to null makes the next call rebuild it.
            if (icon == null) {
                // The viewport is 24 by 24, so every path coordinate below is in those units. The
                // false flag differs from the send icon's true.
                val builder = androidx.compose.ui.graphics.vector.d_2(
                    "Filled.Mic", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96
                )
                val emptyPath = E_2.a
                val solidColor = K_2(androidx.compose.ui.graphics.q_2.b)
                // The list has two subpaths, each ending at h_2.c. The first starts at (12, 14)
                // and the second at (17.3, 11).
                val pathBuilder = arrayListOf(
                    androidx.compose.ui.graphics.vector.l_2(12.0f, 14.0f),
                    androidx.compose.ui.graphics.vector.q_2(1.66f, 0.0f, 2.99f, -1.34f, 2.99f, -3.0f),
                    androidx.compose.ui.graphics.vector.k_2(15.0f, 5.0f),
                    androidx.compose.ui.graphics.vector.q_2(0.0f, -1.66f, -1.34f, -3.0f, -3.0f, -3.0f),
                    androidx.compose.ui.graphics.vector.n_2(9.0f, 3.34f, 9.0f, 5.0f),
                    x_2(6.0f),
                    androidx.compose.ui.graphics.vector.q_2(0.0f, 1.66f, 1.34f, 3.0f, 3.0f, 3.0f),
                    androidx.compose.ui.graphics.vector.h_2.c,
                    androidx.compose.ui.graphics.vector.l_2(17.3f, 11.0f),
                    androidx.compose.ui.graphics.vector.q_2(0.0f, 3.0f, -2.54f, 5.1f, -5.3f, 5.1f),
                    androidx.compose.ui.graphics.vector.n_2(6.7f, 14.0f, 6.7f, 11.0f),
                    androidx.compose.ui.graphics.vector.k_2(5.0f, 11.0f),
                    androidx.compose.ui.graphics.vector.q_2(0.0f, 3.41f, 2.72f, 6.23f, 6.0f, 6.72f),
                    androidx.compose.ui.graphics.vector.k_2(11.0f, 21.0f),
                    androidx.compose.ui.graphics.vector.r_2(2.0f),
                    x_2(-3.28f),
                    androidx.compose.ui.graphics.vector.q_2(3.28f, -0.48f, 6.0f, -3.3f, 6.0f, -6.72f),
                    androidx.compose.ui.graphics.vector.r_2(-1.7f),
                    androidx.compose.ui.graphics.vector.h_2.c
                )
                // The path goes into the builder before b() runs. The value from b() is what gets
                // cached and drawn.
                androidx.compose.ui.graphics.vector.d_2.a(builder, pathBuilder, solidColor)
                icon = builder.b()
                androidx.media3.common.audio.c.s = icon
            }
            // "Talk" is the only text given with the icon.
            G_2.a(icon, "Talk", null, androidx.compose.ui.graphics.q_2.c_2, composer, 3120, 4)
        }
    }
}
