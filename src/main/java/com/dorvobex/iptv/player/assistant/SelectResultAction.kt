/*
 * Click callback that passes its own stored result to onResultClick; there is one instance per
 * result card.
 */
package com.dorvobex.iptv.player.assistant

internal class SelectResultAction(
    private val onResultClick: (AssistantResult) -> Unit,
    private val result: AssistantResult,
) : () -> Unit {
    override fun invoke() {
        onResultClick(result)
    }
}
