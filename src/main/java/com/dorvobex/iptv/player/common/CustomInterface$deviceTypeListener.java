/*
 * Declares no methods, so implementing it adds no obligations to a class.
 */
package com.dorvobex.iptv.player.common;

public interface CustomInterface$deviceTypeListener {
}
