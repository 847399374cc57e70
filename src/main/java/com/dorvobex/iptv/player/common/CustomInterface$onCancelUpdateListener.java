/*
 * Method-free interface, so any class may implement it without extra code.
 */
package com.dorvobex.iptv.player.common;

public interface CustomInterface$onCancelUpdateListener {
}
