/*
 * Defines a closed set of home-screen actions. Each one is either a singleton object with no data
 * or a data class that carries its own payload. Because HomeAction is sealed, a when expression
 * that covers every subtype needs no else branch.
 */
package com.dorvobex.iptv.player.fragments.home

import com.dorvobex.iptv.player.models.BaseModel
import com.dorvobex.iptv.player.models.ConnectionInfoModel
import com.dorvobex.iptv.player.models.LiveChannelWithEpgModel

sealed class HomeAction {
    /**
     * Objects are singletons, so each one is compared by identity and holds no fields.
     */
    object Back : HomeAction()
    object Exit : HomeAction()
    object Close : HomeAction()

    data class OpenWebUrl(val url: String) : HomeAction()

    /**
     * These openers take a nullable ConnectionInfoModel. OpenMovieSeriesDetail, PlayMedia and
     * OpenLiveChannel require a non-null one.
     */
    data class OpenMultiScreen(val connectionInfoModel: ConnectionInfoModel?) : HomeAction()

    data class OpenParentOnly(val connectionInfoModel: ConnectionInfoModel?) : HomeAction()

    data class OpenRecording(val connectionInfoModel: ConnectionInfoModel?) : HomeAction()

    data class OpenSettings(val connectionInfoModel: ConnectionInfoModel?) : HomeAction()

    data class OpenRefreshData(val connectionInfoModel: ConnectionInfoModel?) : HomeAction()

    data class OpenLiveSports(val connectionInfoModel: ConnectionInfoModel?) : HomeAction()

    /**
     * The two booleans are passed through as given. Nothing here relates them or checks them
     * against each other.
     */
    data class OpenGlobalSearch(
        val connectionInfoModel: ConnectionInfoModel?,
        val usingParentControl: Boolean,
        val parentControl: Boolean,
    ) : HomeAction()

    /**
     * mediaType is an unrestricted String, so any value compiles.
     */
    data class OpenFetchData(
        val connectionInfoModel: ConnectionInfoModel?,
        val mediaType: String,
        val fromMain: Boolean,
        val usingParentControl: Boolean,
        val parentControl: Boolean,
    ) : HomeAction()

    data class OpenCategoryList(
        val connectionInfoModel: ConnectionInfoModel?,
        val mediaType: String,
        val usingParentControl: Boolean,
        val parentControl: Boolean,
    ) : HomeAction()

    data class OpenMovieSeriesDetail(
        val connectionInfoModel: ConnectionInfoModel,
        val mediaModel: BaseModel,
    ) : HomeAction()

    /**
     * playerPackage is a plain String. This type does not check whether it is empty.
     */
    data class PlayMedia(
        val connectionInfoModel: ConnectionInfoModel,
        val mediaModel: BaseModel,
        val playerPackage: String,
    ) : HomeAction()

    data class OpenLiveChannel(
        val connectionInfoModel: ConnectionInfoModel,
        val channel: LiveChannelWithEpgModel,
    ) : HomeAction()
}
