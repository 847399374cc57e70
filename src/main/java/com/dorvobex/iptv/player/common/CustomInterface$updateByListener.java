package com.dorvobex.iptv.player.common;

/**
 * Empty interface; implementing classes need not define any methods for it.
 */
public interface CustomInterface$updateByListener {

}
