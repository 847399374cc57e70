/*
 * Describes a quick action by its icon and label resources plus the action type it triggers.
 */
package com.dorvobex.iptv.player.fragments.home

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class QuickAction(
    @DrawableRes val iconRes: Int,
    @StringRes val labelRes: Int,
    val action: QuickActionType
)
