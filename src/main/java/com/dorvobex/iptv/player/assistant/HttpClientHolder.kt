package com.dorvobex.iptv.player.assistant

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

/** The one HTTP client of the assistant (geo lookup, completion service, phone relay). */
object HttpClientHolder {
    val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()
}
