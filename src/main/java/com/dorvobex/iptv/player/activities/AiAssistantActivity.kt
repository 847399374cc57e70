package com.dorvobex.iptv.player.activities

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.speech.RecognizerIntent
import android.view.KeyEvent
import android.widget.Toast

import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.lifecycleScope

import base.BaseActivity

import com.dorvobex.iptv.player.assistant.AssistantAction
import com.dorvobex.iptv.player.assistant.AssistantEntry
import com.dorvobex.iptv.player.assistant.AssistantResult
import com.dorvobex.iptv.player.assistant.AssistantRole
import com.dorvobex.iptv.player.assistant.AssistantController
import com.dorvobex.iptv.player.assistant.AssistantRepository
import com.dorvobex.iptv.player.assistant.ChatMessage
import com.dorvobex.iptv.player.assistant.CommandMatcher
import com.dorvobex.iptv.player.assistant.HttpClientHolder
import com.dorvobex.iptv.player.assistant.PairingSession
import com.dorvobex.iptv.player.assistant.PairingState
import com.dorvobex.iptv.player.assistant.ProviderAdapter
import com.dorvobex.iptv.player.models.ConnectionInfoModel
import com.dorvobex.iptv.player.models.LiveChannelModel
import com.dorvobex.iptv.player.models.LiveChannelWithEpgModel
import com.dorvobex.iptv.player.models.SeriesModel
import com.dorvobex.iptv.player.models.VodModel
import com.dorvobex.iptv.player.utils.ConnectionUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.Request

import org.json.JSONObject

/**
 * The AI assistant screen. Shows the chat transcript in Compose, accepts
 * voice input from the remote, and mirrors the conversation to a paired phone.
 * Opening a result launches the movie/series detail screen or the live player.
 */
class AiAssistantActivity : BaseActivity() {

    internal var connectionInfo: ConnectionInfoModel? = null

    // Device country code; refreshed from the backend geo lookup on the IO dispatcher.
    @Volatile
    internal var countryCode: String? = null

    // Receives the next speech-recognition result; cleared once delivered or
    // when the recognizer can't be launched.
    private var voiceInputCallback: ((String) -> Unit)? = null

    // Compose UI state: the initial query from the launching intent, the chat
    // transcript and the current pairing state.
    internal val initialQueryState = mutableStateOf<String?>(null)
    internal val messages = mutableStateListOf<ChatMessage>(
            ChatMessage(AssistantRole.ASSISTANT, "Hi! I can help you find channels, check your usage, and figure out why streams are buffering. What's going on?")
        )

    internal val pairingState = mutableStateOf<PairingState?>(null)

    internal val conversationStore = AssistantRepository()

    internal var pairingSession: PairingSession? = null

    internal var pairingJob: Job? = null

    // Library search used for searches requested from the paired phone; set in onCreate.
    lateinit var searchProviderRef: (String) -> List<AssistantResult>

    // Chat controller behind the Compose UI; built in onCreate.
    lateinit var assistantController: AssistantController

    private val speechLauncher = registerForActivityResult(
        StartActivityForResult(),
        ActivityResultCallback { result: ActivityResult ->
            val cb = voiceInputCallback
            voiceInputCallback = null
            if (cb != null && result.resultCode == RESULT_OK) {
                val data = result.data
                val results = data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                val text = if (results != null && !results.isEmpty()) results.get(0) else null
                if (text != null) cb(text)
            }
        }
    )

    // Set when onStop closed a live pairing; onStart reopens it.
    private var pendingPairingRestart = false

    /**
     * Handles one event received from the paired phone. Only "assistant"
     * events add an assistant reply; a requested search runs on [Dispatchers.IO].
     */
    internal suspend fun handlePairingEvent(pairing: PairingSession, e: AssistantEntry) {
        var results: List<AssistantResult> = listOf()
        var action: AssistantAction? = null
        val kind = e.kind
        val text = e.text
        if (kind == "joined") {
            messages.add(ChatMessage(AssistantRole.ASSISTANT, "Phone connected. Messages from your phone show here."))
            return
        } else if (kind == "select") {
            // A result card tapped on the phone: open it here and tell the
            // phone which result was opened.
            val idx = e.index
            var r: AssistantResult? = null
            val msg = messages.getOrNull(idx)
            if (msg != null && msg.results != null) r = msg.results.getOrNull(e.resultIndex)
            if (r != null) {
                openItem(r)
                postToPhone(
                    pairing,
                    listOf(PendingPost(listOf<AssistantResult>(), idx, "opened", r.target))
                )
            }
            return
        } else if (kind == "user") {
            if (e.source == "phone" && text != null) {
                messages.add(ChatMessage(AssistantRole.USER, text))
                // A typed back command brings the assistant back to the front.
                val backTrimmed = text.trim()
                if (BACK_COMMAND_PATTERN.containsMatchIn(backTrimmed)) {
                    startActivity(
                        Intent(this, AiAssistantActivity::class.java)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    )
                }
            }
            return
        } else if (kind == "command") {
            if (e.text == "back") {
                // Phone "back" command: same handling as a typed back command.
                startActivity(
                    Intent(this, AiAssistantActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                )
            }
            return
        } else if (kind == "assistant") {
            action = e.action
            val query = action?.value
            if (action != null && action.kind === AssistantAction.Kind.OPEN_SEARCH && query != null && !query.isBlank()) {
                results = withContext(Dispatchers.IO) {
                    try {
                        searchProviderRef(query)
                    } catch (t: Throwable) {
                        listOf()
                    }
                }
            }
        } else {
            return
        }
        var autoOpen = CommandMatcher.matches(e.query ?: "") && !results.isEmpty()
        if (autoOpen) {
            results = listOf(results.get(0))
        }
        messages.add(ChatMessage(AssistantRole.ASSISTANT, text ?: "", action, results, autoOpen))
        if (!results.isEmpty()) {
            val idx = messages.size - 1 // this exact message just added
            val posts = mutableListOf<PendingPost>(
                PendingPost(results, idx, "results", null)
            )
            // Single-hit play request: also mark the result as opened on the phone.
            if (autoOpen) {
                posts.add(
                    PendingPost(listOf<AssistantResult>(), idx, "opened", results.get(0).target)
                )
            }
            postToPhone(pairing, posts)
        }
    }

    /**
     * Launches the player directly. Movies/series open their detail screen;
     * live channels open [LiveTVActivity] pre-selected on the channel, with
     * auto-play + parent-control-bypass extras.
     */
    internal fun openItem(result: AssistantResult) {
        val payload = result.payload
        val context: Context = this
        if (payload is VodModel || payload is SeriesModel) {
            val intent = Intent(context, MovieSeriesDetailActivity::class.java)
            intent.putExtra("connectionInfoModel", connectionInfo)
            intent.putExtra("media_model", payload as Parcelable)
            context.startActivity(intent)
        } else {
            val channel = payload as? LiveChannelWithEpgModel ?: return
            val live: LiveChannelModel = channel.liveTVModel ?: return
            val intent = Intent(context, LiveTVActivity::class.java)
            intent.putExtra("media_type", "live")
            intent.putExtra("connectionInfoModel", connectionInfo)
            intent.putExtra("currentlySelectedGroupName", live.getCategory_name())
            intent.putExtra("currentPlayingChannel", channel)
            intent.putExtra("extra_auto_play", true)
            intent.putExtra("USING_PARENT_CONTROL_KEY", true)
            intent.putExtra("PARENT_CONTROL_KEY", false)
            context.startActivity(intent)
        }
    }

    /** Fire-and-forget: push a batch of entries to the paired phone. */
    internal fun postToPhone(pairing: PairingSession, entries: List<PendingPost>) {
        val act = this
        act.lifecycleScope.launch(Dispatchers.IO) {
            postToPhone(entries, act, pairing)
        }
    }

    /** Cancels any running pairing job and starts a new pairing loop. */
    internal fun startPairing() {
        pairingJob?.cancel(null)
        val act = this
        pairingJob = act.lifecycleScope.launch {
            runPairing(act)
        }
    }

    /**
     * Starts system speech recognition; [callback] receives the recognized
     * text. Shows a toast when no recognizer is available.
     */
    internal fun startVoiceInput(callback: (String) -> Unit) {
        val speechIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            putExtra(RecognizerIntent.EXTRA_PROMPT, "Ask the assistant…")
        }
        voiceInputCallback = callback
        try {
            speechLauncher.launch(speechIntent)
        } catch (e: ActivityNotFoundException) {
            voiceInputCallback = null
            Toast.makeText(this, "Voice input isn't available on this device", Toast.LENGTH_LONG)
                .show()
        }
    }

    /**
     * Stops the pairing job, clears the pairing state and closes the session
     * on a background thread.
     */
    internal fun stopPairing() {
        pairingJob?.cancel(null)
        pairingJob = null
        val session = pairingSession
        pairingSession = null
        pairingState.value = null
        if (session != null) {
            val startedThread = Thread { session.closeAsync() }
            startedThread.start()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        connectionInfo = intent.getParcelableExtra<ConnectionInfoModel>("connectionInfoModel")
        if (!ConnectionUtils.isValid(connectionInfo)) {
            finish()
            return
        }

        countryCode = resources.configuration.locales[0].country.ifEmpty { null }
        // Refresh the country from the backend geo lookup; a failed lookup
        // keeps the current value.
        lifecycleScope.launch(Dispatchers.IO) {
            val cc = runCatching {
                val req = Request.Builder().url(System.getProperty("backend.url", "https://backend.example") + "/api/" + "geo").method("GET", null).build()
                HttpClientHolder.client.newCall(req).execute().use { resp ->
                    if (!resp.isSuccessful) return@use null
                    JSONObject(resp.body?.string() ?: "").optJSONObject("geo")
                        ?.optString("country")
                        ?.takeIf { it.isNotBlank() }?.uppercase()
                }
            }.getOrNull()
            cc?.let { countryCode = it }
        }

        val inputProvider = AiAssistantActivityInputProvider(this)
        val searchProvider = AiAssistantActivitySearchProvider(this)
        val providerPort = ProviderAdapter(inputProvider, searchProvider)
        val controller = AssistantController(inputProvider, providerPort, searchProvider)
        searchProviderRef = searchProvider
        assistantController = controller

        // Initial query from the launching intent; the UI picks it up.
        initialQueryState.value = intent.getStringExtra("assistant_initial_query")

        setContent {
            AssistantScaffold(controller, this@AiAssistantActivity)
        }
        lifecycleScope.launch {
            AutoStartPairing(this@AiAssistantActivity)
        }
    }

    override fun onDestroy() {
        stopPairing() // no-op when no live mirror
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The remote's search and voice-assist keys start voice input.
        if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_VOICE_ASSIST) {
            startVoiceInput(AiAssistantActivityKeyDown(this))
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A re-launch of the running instance hands over a new initial query.
        val initial = intent.getStringExtra("assistant_initial_query")
        if (initial != null && !initial.isBlank()) initialQueryState.value = initial
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    override fun onStart() {
        super.onStart()
        if (pendingPairingRestart) {
            pendingPairingRestart = false
            // Reopen the pairing that onStop closed.
            startPairing()
        }
    }

    override fun onStop() {
        super.onStop()
        resumed = false
        // Backgrounding ends a live pairing unless its state says to keep it;
        // onStart reopens it.
        if (pairingJob != null) {
            val state = pairingState.value
            if (state == null || !state.kept) {
                stopPairing()
                pendingPairingRestart = true
            }
        }
    }

    companion object {
        /**
         * Whether AiAssistantActivity is in the foreground: set in [onResume],
         * cleared in [onStop].
         */
        @Volatile
        var resumed: Boolean = false
            private set

        /**
         * A typed back command. Anchored at the start so a message that merely
         * contains "back" doesn't match.
         */
        private val BACK_COMMAND_PATTERN: Regex =
            Regex("^(please\\s+)?(go\\s+back|back|close( it| the player| player)?|exit( player)?|stop watching|(go\\s+)?back to (the )?(assistant|chat|ai))\\b", RegexOption.IGNORE_CASE)
    }
}
