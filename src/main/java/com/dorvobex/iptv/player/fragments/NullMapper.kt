/*
 * Ignores its argument and always returns null.
 */
package com.dorvobex.iptv.player.fragments

internal val NullMapper: (Any?) -> Nothing? = { null }
