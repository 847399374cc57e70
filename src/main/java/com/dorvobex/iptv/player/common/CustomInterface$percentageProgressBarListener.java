package com.dorvobex.iptv.player.common;

/**
 * No members are declared, so it works only as a type label.
 */
public interface CustomInterface$percentageProgressBarListener {
}
