/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.dorvobex.iptv.player.fvpn;

public abstract class FVpnBuilderHelper {
}
