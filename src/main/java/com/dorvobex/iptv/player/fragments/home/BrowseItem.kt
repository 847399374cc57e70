/*
 * Pairs an integer label resource with a BrowseAction; data class equality compares both fields.
 */
package com.dorvobex.iptv.player.fragments.home

data class BrowseItem(val labelRes: Int, val action: BrowseAction)
