/*
 * Resets the activity's initial query to null once the screen has consumed it.
 */
package com.dorvobex.iptv.player.activities

class ClearInitialQuery(private val activity: AiAssistantActivity) : () -> Unit {
    override fun invoke() {
        activity.initialQueryState.value = null
    }
}
