/*
 * Declares nothing, so implementers carry only the type and no callbacks.
 */
package com.dorvobex.iptv.player.common;

public interface CustomInterface$onCdnModelFetched {
}
