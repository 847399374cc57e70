package com.dorvobex.iptv.player.common;

/**
 * Empty interface that adds no callbacks to the classes that implement it.
 */
public interface CustomInterface$parentControlInterface {

}
