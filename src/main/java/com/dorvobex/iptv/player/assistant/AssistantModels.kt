package com.dorvobex.iptv.player.assistant

import android.graphics.Bitmap

/** Who wrote a chat message. */
enum class AssistantRole { USER, ASSISTANT }

/**
 * One message of the chat. An assistant reply may carry an action to confirm and result cards;
 * showResults asks the screen to open the first result at once (a single-hit play request).
 */
data class ChatMessage(
    val role: AssistantRole,
    val text: String,
    val action: AssistantAction? = null,
    val results: List<AssistantResult> = emptyList(),
    val showResults: Boolean = false,
)

/** An action a reply proposes; value is the stream format to store or the search to show. */
data class AssistantAction(val kind: Kind, val label: String, val value: String?) {
    enum class Kind { STREAM_FORMAT_MPEGTS, STREAM_FORMAT_HLS, SHOW_RESULTS, OPEN_VPN_SETUP, OPEN_SETTINGS, OPEN_SEARCH }
}

/**
 * A result card: payload is the VodModel, SeriesModel or LiveChannelWithEpgModel it opens, and
 * target names it to the paired phone ("live:101", "movie:201", "series:301").
 */
data class AssistantResult(val title: String, val subtitle: String?, val payload: Any, val target: String)

/** One entry that the paired phone sent through the relay. */
data class AssistantEntry(
    val kind: String,
    val text: String?,
    val index: Int,
    val resultIndex: Int,
    val source: String?,
    val action: AssistantAction?,
    val query: String?,
)

/** What the completion service is told about the account and the device with each turn. */
data class AssistantContext(
    val accountStatus: String?,
    val expiryDate: String?,
    val isTrial: String?,
    val activeConnections: Int?,
    val maxConnections: Int?,
    val allowedFormats: List<String>,
    val savedValue: String?,
    val appType: String,
    val formatSupported: Boolean,
    val onVpn: Boolean,
    val lastChannelName: String?,
    val viewingProfile: Map<String, List<String>>,
)

/** The pairing panel's state: the QR code to scan, and whether a phone has joined. */
data class PairingState(val qr: Bitmap?, val paired: Boolean) {
    /** A paired phone keeps its session while the assistant is in the background. */
    val kept: Boolean get() = paired
}
