package com.dorvobex.iptv.player.utils

import com.dorvobex.iptv.player.models.ConnectionInfoModel

object ConnectionUtils {
    /** A connection the screens can work with: a portal address and a user name. */
    @JvmStatic
    fun isValid(connectionInfo: ConnectionInfoModel?): Boolean =
        connectionInfo != null && !connectionInfo.domain_url.isNullOrBlank() && !connectionInfo.username.isNullOrBlank()
}
