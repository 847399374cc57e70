package com.dorvobex.iptv.player.activities

import com.dorvobex.iptv.player.assistant.AssistantResult

/** One entry waiting to go to the paired phone: its kind, the message index, a text or target, and result cards. */
class PendingPost(val extra: List<AssistantResult>, val key: Int, val kind: String, val value: String?)
