package com.dorvobex.iptv.player.activities

import com.dorvobex.iptv.player.assistant.PairingSession

// Sends each pending post to the paired phone; a post that fails is skipped.
suspend fun postToPhone(posts: List<PendingPost>, activity: AiAssistantActivity, session: PairingSession) {
    // Posts are sent in list order, and a failed one does not stop the rest.
    posts.forEach { post ->
        runCatching {
            activity.conversationStore.send(
                session, post.kind, post.key, post.value, post.extra
            )
        }
    }
}
