/*
 * Contains no members; it only gives implementers a shared type name.
 */
package com.dorvobex.iptv.player.common;

public interface CustomInterface$epgDialogInterface {

}
