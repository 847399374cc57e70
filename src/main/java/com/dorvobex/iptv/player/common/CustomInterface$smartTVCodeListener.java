package com.dorvobex.iptv.player.common;

/**
 * Contains no method declarations, only the interface type itself.
 */
public interface CustomInterface$smartTVCodeListener {

}
