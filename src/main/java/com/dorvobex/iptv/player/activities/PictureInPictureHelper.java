/*
 * Returns a new, empty PictureInPictureParams.Builder for the caller to configure and build.
 */
package com.dorvobex.iptv.player.activities;

import android.app.PictureInPictureParams;

public abstract class PictureInPictureHelper {
  public static PictureInPictureParams.Builder createPipParamsBuilder() {
    return new PictureInPictureParams.Builder();
  }
}
