/*
 * Passes an icon, title, content description and PendingIntent straight to the RemoteAction
 * constructor and returns the new action.
 */
package com.dorvobex.iptv.player.activities;

import android.app.PendingIntent;
import android.app.RemoteAction;
import android.graphics.drawable.Icon;

public abstract class RemoteActionHelper {
  public static RemoteAction createRemoteAction(
    Icon icon,
    CharSequence title,
    CharSequence contentDescription,
    PendingIntent intent) {
    return new RemoteAction(icon, title, contentDescription, intent);
  }
}
