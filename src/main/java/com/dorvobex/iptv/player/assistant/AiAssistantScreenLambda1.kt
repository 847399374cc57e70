package com.dorvobex.iptv.player.assistant

import androidx.compose.foundation.layout.C_2
import androidx.compose.foundation.layout.Q_2
import androidx.compose.foundation.layout.W_2
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.g0_2
import androidx.compose.runtime.Composer
import kotlin.jvm.internal.Lambda

/**
 * Stateless, so the single INSTANCE is shared by every list item that uses it.
 */
internal class AiAssistantScreenLambda1 : Lambda<Unit>(3), Function3<LazyItemScope, Composer, Int, Unit> {
    companion object {
        @JvmField
        val INSTANCE = AiAssistantScreenLambda1()
    }

    override fun invoke(item: LazyItemScope, composer: Composer, changed: Int) {
        // Skip when nothing changed and the composer allows skipping
        if ((changed and 0x51) == 16 && composer.s()) {
            composer.v()
        } else {
            val baseModifier = androidx.compose.ui.k_2.c
            val paddedModifier = C_2.l(baseModifier, 8f)
            val measurePolicy = Q_2.a(androidx.compose.foundation.layout.f.a, androidx.compose.ui.c.j, composer, 0)
            val compositeKeyHash = composer.w().hashCode()
            val localMap = composer.y()
            val materializedModifier = androidx.compose.ui.j_2.d(composer, paddedModifier)
            val nodeFactory = androidx.compose.ui.node.g_2.b
            // With no value from composer.t() the body fails right away with NullPointerException
            // and emits nothing.
            if (composer.t() == null) {
                androidx.compose.runtime.h_2.l()
                throw NullPointerException()
            }
            // Emit the layout node, then set its policy, locals, key hash and modifier
            composer.r()
            if (composer.m()) {
                composer.u(nodeFactory)
            } else {
                composer.z()
            }
            // The node is set up from these values in this order. Any new setter belongs before
            // the child call below.
            androidx.compose.runtime.h_2.x(composer, measurePolicy, androidx.compose.ui.node.g_2.e)
            androidx.compose.runtime.h_2.x(composer, localMap, androidx.compose.ui.node.g_2.d)
            androidx.compose.runtime.h_2.k(composer, compositeKeyHash, androidx.compose.ui.node.g_2.f)
            androidx.compose.runtime.h_2.u(composer, androidx.compose.ui.node.g_2.g)
            androidx.compose.runtime.h_2.x(composer, materializedModifier, androidx.compose.ui.node.g_2.c)
            // The child's 20f modifier starts from baseModifier, not paddedModifier, so the 8f
            // padding applies only to the outer node.
            g0_2.a(W_2.c(baseModifier, 20f), androidx.compose.ui.graphics.q_2.c_2, 2f, 0L, 0, 0.0f, composer, 438, 56)
            // Keep this last in the branch, after the node setup and the child call.
            composer.I()
        }
    }
}
