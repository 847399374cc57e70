/*
 * Empty interface; implementing classes gain no methods they must provide.
 */
package com.dorvobex.iptv.player.common;

public interface CustomInterface$dialogBootOnStartup {

}
