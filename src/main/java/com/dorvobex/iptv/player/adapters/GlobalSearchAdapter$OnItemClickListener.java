/*
 * Empty interface with no methods, declared in the adapters package.
 */
package com.dorvobex.iptv.player.adapters;

public interface GlobalSearchAdapter$OnItemClickListener {
}
