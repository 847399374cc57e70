/*
 * Holds a single static method, noOp, whose body is empty.
 */
package com.dorvobex.iptv.player.activities;

public abstract class NoOpHelperPapa {
  public static void noOp() {
  }
}
