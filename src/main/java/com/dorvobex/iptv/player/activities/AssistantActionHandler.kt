/*
 * Turns an action the assistant proposes into an effect in the app. The two stream-format kinds
 * save a "stream_format" preference and show a toast. SHOW_RESULTS opens GlobalSearchActivity with
 * a search scope and initial query derived from the action value. The VPN and settings kinds open
 * their screens, and any other kind is ignored. The only state is the activity, which supplies the
 * context and connectionInfo.
 */
package com.dorvobex.iptv.player.activities

import android.content.Intent
import android.widget.Toast
import com.dorvobex.iptv.player.MyApplication
import com.dorvobex.iptv.player.assistant.AssistantAction
import com.dorvobex.iptv.player.assistant.AssistantSearch
import com.dorvobex.iptv.player.utils.AppConstants

/**
 * Carries out an [AssistantAction] proposed by the assistant.
 */
class AssistantActionHandler(private val activity: AiAssistantActivity) : (AssistantAction) -> Unit {
    override fun invoke(action: AssistantAction) {
        val value = action.value
        when (action.kind) {
            AssistantAction.Kind.STREAM_FORMAT_MPEGTS -> {
                val editor = MyApplication.getInstance().getPrefManager().editor
                // With no value, "ts" is stored. A supplied value is stored as it is, so the toast
                // text may not match what was saved.
                editor.putString("stream_format", value ?: "ts")
                editor.commit()
                Toast.makeText(activity, "Switched to MPEGTS CDN streaming", Toast.LENGTH_LONG).show()
            }
            AssistantAction.Kind.STREAM_FORMAT_HLS -> {
                val editor = MyApplication.getInstance().getPrefManager().editor
                editor.putString("stream_format", value ?: "m3u8")
                editor.commit()
                Toast.makeText(activity, "Switched to HLS streaming", Toast.LENGTH_LONG).show()
            }
            AssistantAction.Kind.SHOW_RESULTS -> {
                val intent = Intent(activity, GlobalSearchActivity::class.java).apply {
                    putExtra("connectionInfoModel", activity.connectionInfo)
                    // The search scope comes from a `type:` tag, other filters
                    // or content words in the query; otherwise it is "all".
                    putExtra(
                        "extra_search_scope",
                        value?.let { raw ->
                            val filters = AssistantSearch.parseFilters(raw)
                            val tag = filters["type"]?.lowercase()
                            val bare = AssistantSearch.normalize(raw).lowercase()
                            when {
                                // Order matters here. A live type tag or any category filter wins
                                // before the word checks run, so a query with a category and the
                                // word "movies" still gets the live scope.
                                tag == "live" || filters.containsKey("category") -> "live"
                                // Word boundaries make "tv show" and "tv shows" match, but not a
                                // word such as "seriesx".
                                tag == "series" || bare.contains(Regex("\\bseries\\b|\\btv shows?\\b")) -> "series"
                                tag == "movie" || bare.contains(Regex("\\bmovies?\\b|\\bfilms?\\b")) ||
                                    filters.containsKey("cast") -> "movie"
                                else -> "all"
                            }
                        } ?: "all"
                    )
                    // Initial text for the search box.
                    value?.takeIf { it.isNotEmpty() }?.let {
                        // An empty value sends no initial query, so the search box starts blank.
                        putExtra("extra_search_initial_query", AssistantSearch.initialQuery(it))
                    }
                    // These two parent-control extras are fixed for every assistant search,
                    // whatever the action value.
                    putExtra("USING_PARENT_CONTROL_KEY", true)
                    putExtra("PARENT_CONTROL_KEY", false)
                }
                activity.startActivity(intent)
            }
            AssistantAction.Kind.OPEN_VPN_SETUP -> {
                val intent = Intent(activity, SetupVpnActivity::class.java).apply {
                    putExtra("req_tag", AppConstants.REQ_TAG_VPN)
                }
                activity.startActivity(intent)
            }
            AssistantAction.Kind.OPEN_SETTINGS -> {
                val intent = Intent(activity, SettingsFragmentActivity::class.java).apply {
                    putExtra("req_tag", AppConstants.REQ_TAG_SETTINGS)
                    // Unlike VPN setup, the settings screen also receives the connection info.
                    putExtra("connectionInfoModel", activity.connectionInfo)
                }
                activity.startActivity(intent)
            }
            else -> Unit
        }
    }
}
