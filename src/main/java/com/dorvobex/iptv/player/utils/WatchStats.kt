package com.dorvobex.iptv.player.utils

import android.content.Context

/** Per-stream watch counts, kept in the "watch_stats" preferences under "<connection uid>:<stream id>". */
object WatchStats {
    @JvmStatic
    fun getWatchCount(context: Context, uid: Long, streamId: String): Int =
        context.getSharedPreferences("watch_stats", Context.MODE_PRIVATE).getInt("$uid:$streamId", 0)
}
