package com.dorvobex.iptv.player.smart

import com.google.gson.annotations.SerializedName

// ── Smart Backend DTOs ───────────────────────────────────────────────────────

data class LoginRequest(
    @SerializedName("server_url") val server_url: String,
    @SerializedName("iptv_username") val iptv_username: String
)
