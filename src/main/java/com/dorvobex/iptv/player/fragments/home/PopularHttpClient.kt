/*
 * Supplies OkHttp clients that give up on connecting after 5 seconds and on reading after 8.
 */
package com.dorvobex.iptv.player.fragments.home

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

object PopularHttpClient : () -> OkHttpClient {
    /**
     * Each call builds a new client, and nothing is cached between calls.
     */
    override fun invoke(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(8, TimeUnit.SECONDS)
            .build()
    }
}
