/*
 * Stores the given string as the activity's initial query state value.
 */
package com.dorvobex.iptv.player.activities

class AiAssistantActivityKeyDown(
    private val activity: AiAssistantActivity
) : Function1<String, Unit> {
    override fun invoke(str: String) {
        this.activity.initialQueryState.value = str
    }
}
