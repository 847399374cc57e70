package com.dorvobex.iptv.player.assistant

import java.io.IOException

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONArray
import org.json.JSONObject

/**
 * Client of the phone relay: opens a session that a phone joins by scanning its QR code, sends the
 * TV's entries to the phone and receives the phone's. The setting "relay.url" gives its address.
 */
class AssistantRepository {

    private val baseUrl: String = System.getProperty("relay.url", "https://backend.example/relay")

    fun open(): PairingSession {
        val json = call(Request.Builder().url("$baseUrl/sessions").post("{}".toRequestBody(JSON)).build())
        return PairingSession(json.getString("id"), json.getString("join"), this)
    }

    /** Sends one entry; results go as cards (title, subtitle, target). */
    fun send(session: PairingSession, kind: String, key: Int, value: String?, extra: List<AssistantResult>) {
        val cards = JSONArray()
        for (result in extra) {
            cards.put(JSONObject().put("title", result.title).put("subtitle", result.subtitle).put("target", result.target))
        }
        val entry = JSONObject().put("side", "tv").put("kind", kind).put("index", key).put("value", value).put("results", cards)
        call(Request.Builder().url("$baseUrl/sessions/${session.id}/entries").post(entry.toString().toRequestBody(JSON)).build())
    }

    /** The phone's entries after the first [after] ones; waits a little on the relay while there are none. */
    fun receive(session: PairingSession, after: Int): List<AssistantEntry> {
        val json = call(Request.Builder().url("$baseUrl/sessions/${session.id}/entries?side=tv&after=$after").build())
        val entries = json.getJSONArray("entries")
        return List(entries.length()) { i ->
            val e = entries.getJSONObject(i)
            val action = e.optJSONObject("action")?.let {
                AssistantAction(AssistantAction.Kind.valueOf(it.getString("kind")), it.optString("label"), it.optString("value").ifEmpty { null })
            }
            AssistantEntry(
                e.getString("kind"), e.optString("text").ifEmpty { null }, e.optInt("index"), e.optInt("resultIndex"),
                e.optString("source").ifEmpty { null }, action, e.optString("query").ifEmpty { null }
            )
        }
    }

    fun close(session: PairingSession) {
        call(Request.Builder().url("$baseUrl/sessions/${session.id}").delete().build())
    }

    private fun call(request: Request): JSONObject =
        HttpClientHolder.client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("relay answered " + response.code)
            JSONObject(response.body!!.string())
        }

    companion object {
        private val JSON = "application/json".toMediaType()
    }
}
