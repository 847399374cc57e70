/*
 * Callback that does nothing, with one shared instance used as a default.
 */
package com.dorvobex.iptv.player.assistant

class NoOpAction : () -> Unit {
    override fun invoke() {
    }

    companion object {
        val instance = NoOpAction()
    }
}
