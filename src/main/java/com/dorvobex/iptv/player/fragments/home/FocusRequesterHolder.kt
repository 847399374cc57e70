/*
 * Keeps two Compose focus requesters; requestFocus tries the primary and uses the fallback only
 * when the primary is unset or its request throws.
 */
package com.dorvobex.iptv.player.fragments.home

import androidx.compose.ui.focus.FocusRequester

class FocusRequesterHolder {
    private var primaryRequester: FocusRequester? = null
    private var fallbackRequester: FocusRequester? = null

    fun setPrimaryRequester(requester: FocusRequester) {
        primaryRequester = requester
    }

    fun setFallbackRequester(requester: FocusRequester) {
        // First registration wins, so later fallbacks are ignored.
        if (fallbackRequester == null) fallbackRequester = requester
    }

    fun requestFocus() {
        if (tryRequestFocus(primaryRequester)) return
        tryRequestFocus(fallbackRequester)
    }

    private fun tryRequestFocus(requester: FocusRequester?): Boolean {
        if (requester == null) return false
        // A thrown exception is caught and counted as failure, so the fallback gets tried instead.
        return runCatching { requester.requestFocus() }.isSuccess
    }
}
