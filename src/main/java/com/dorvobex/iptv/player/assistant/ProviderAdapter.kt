/*
 * Sends the chat history and a fresh account snapshot from inputProvider to the completion service
 * as one JSON POST, and turns the JSON answer into an assistant ChatMessage. The reply text is
 * required and the action is optional. A non-empty search term is run through searchProvider so
 * its matches travel with the message. complete blocks on the network call within the shared
 * client's timeouts.
 */
package com.dorvobex.iptv.player.assistant

import java.io.IOException

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONArray
import org.json.JSONObject

/**
 * Port to the completion service (the setting "assistant.url"): posts the conversation with the
 * account's context, and makes a chat message of the reply, its action and the result cards of the
 * library search that the reply asks for. A failed call throws.
 */
class ProviderAdapter(
    private val inputProvider: () -> AssistantContext,
    private val searchProvider: (String) -> List<AssistantResult>,
) {
    /**
     * A JVM system property replaces the default endpoint; it is read once when the adapter is
     * built, so a later change needs a new adapter.
     */
    private val url: String = System.getProperty("assistant.url", "https://backend.example/api/assistant")

    fun complete(messages: List<ChatMessage>): ChatMessage {
        val history = JSONArray()
        for (message in messages) {
            // Each message becomes {role, content} in the same order, with the enum name
            // lowercased, e.g. ASSISTANT is sent as "assistant".
            history.put(JSONObject().put("role", message.role.name.lowercase()).put("content", message.text))
        }
        val c = inputProvider()
        val context = JSONObject()
            .put("account_status", c.accountStatus).put("expiry_date", c.expiryDate).put("is_trial", c.isTrial)
            .put("active_connections", c.activeConnections).put("max_connections", c.maxConnections)
            .put("allowed_formats", JSONArray(c.allowedFormats)).put("stream_format", c.savedValue)
            .put("app_type", c.appType).put("format_supported", c.formatSupported).put("on_vpn", c.onVpn)
            .put("last_channel", c.lastChannelName).put("viewing_profile", JSONObject(c.viewingProfile))
        val body = JSONObject().put("messages", history).put("context", context).toString()
        val request = Request.Builder().url(url).post(body.toRequestBody("application/json".toMediaType())).build()
        // use closes the response on every path, including the throw for a non-2xx code.
        val reply = HttpClientHolder.client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("completion service answered " + response.code)
            JSONObject(response.body!!.string())
        }
        // An absent action gives null; a kind that names no AssistantAction.Kind makes valueOf
        // throw, and an empty or missing value becomes null.
        val action = reply.optJSONObject("action")?.let {
            AssistantAction(AssistantAction.Kind.valueOf(it.getString("kind")), it.getString("label"), it.optString("value").ifEmpty { null })
        }
        val search = reply.optString("search")
        val results = if (search.isEmpty()) emptyList() else searchProvider(search)
        return ChatMessage(AssistantRole.ASSISTANT, reply.getString("reply"), action, results)
    }
}
