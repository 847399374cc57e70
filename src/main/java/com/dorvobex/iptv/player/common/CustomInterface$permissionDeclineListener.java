package com.dorvobex.iptv.player.common;

/**
 * Declares no methods; implementers owe no callbacks through it.
 */
public interface CustomInterface$permissionDeclineListener {

}
