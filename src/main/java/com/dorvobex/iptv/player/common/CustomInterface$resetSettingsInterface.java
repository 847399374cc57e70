package com.dorvobex.iptv.player.common;

/**
 * Memberless interface, so implementing it needs no further code.
 */
public interface CustomInterface$resetSettingsInterface {

}
