/*
 * Has no methods; implementing it requires nothing beyond the declaration.
 */
package com.dorvobex.iptv.player.common;

public interface CustomInterface$onSearchClick {
}
