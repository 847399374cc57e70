package com.dorvobex.iptv.player.common;

/**
 * Declares nothing for implementers to provide beyond the type name.
 */
public interface CustomInterface$versionUpdateInterface {

}
