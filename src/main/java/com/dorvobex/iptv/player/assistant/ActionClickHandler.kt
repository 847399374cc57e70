/*
 * Click callback that passes its one stored action to onActionClick, so each action button reports
 * its own action.
 */
package com.dorvobex.iptv.player.assistant

internal class ActionClickHandler(
    private val onActionClick: (AssistantAction) -> Unit,
    private val action: AssistantAction,
) : () -> Unit {
    override fun invoke() {
        onActionClick(action)
    }
}
