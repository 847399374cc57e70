package com.dorvobex.iptv.player.assistant

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.w0
import androidx.compose.runtime.Composer
import androidx.compose.runtime.invalidApplier

/**
 * Content of a result button. The title is always shown. The subtitle is shown only when it is
 * non-null.
 */
internal class ResultButtonContent(
    private val result: AssistantResult,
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
        // Inlined Row layout holding the title and optional subtitle
        val alignment = androidx.compose.ui.c.l
        val modifier = androidx.compose.ui.k_2.c
        val rowPolicy = androidx.compose.foundation.layout.r_2.a(androidx.compose.foundation.layout.f.c, alignment, composer, 48)
        val hashCode = composer.compositeKeyHashCode.hashCode()
        val localMap = composer.currentCompositionLocalMap
        val modifier2 = androidx.compose.ui.j_2.d(composer, modifier)
        val nodeFactory = androidx.compose.ui.node.g_2.b
        // A missing applier is reported through invalidApplier before any node is started.
        if (composer.applier == null) {
            invalidApplier()
        }
        composer.startReusableNode()
        // A new node is created only while inserting. On recomposition the existing node is
        // reused.
        if (composer.inserting) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        androidx.compose.runtime.h_2.x(composer, rowPolicy, androidx.compose.ui.node.g_2.e)
        androidx.compose.runtime.h_2.x(composer, localMap, androidx.compose.ui.node.g_2.d)
        androidx.compose.runtime.h_2.k(composer, hashCode, androidx.compose.ui.node.g_2.f)
        androidx.compose.runtime.h_2.u(composer, androidx.compose.ui.node.g_2.g)
        androidx.compose.runtime.h_2.x(composer, modifier2, androidx.compose.ui.node.g_2.c)
        // The title and the subtitle pass different sizes here, 14 and 11. All other parameters
        // match apart from the colour.
        w0.b(
            result.title,
            null,
            androidx.compose.ui.graphics.q_2.c_2,
            null,
            androidx.media3.common.audio.c.G(14),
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
            24960,
            0,
            262122,
        )
        // This replace group wraps the optional subtitle, so the subtitle can appear or disappear
        // without shifting the surrounding slots.
        composer.startReplaceGroup(41999579)
        val descRes = result.subtitle
        if (descRes != null) {
            w0.b(
                descRes,
                null,
                androidx.compose.ui.graphics.v.d(4288324786L),
                null,
                androidx.media3.common.audio.c.G(11),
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
                24960,
                0,
                262122,
            )
        }
        composer.endReplaceGroup()
        // Closes the node opened by startReusableNode. The two calls must stay paired.
        composer.endNode()
    }
}
