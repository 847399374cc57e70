/*
 * Two callbacks, one resuming from the start and one from the saved position, each given the
 * dialog and an id.
 */
package com.dorvobex.iptv.player.common;

import android.app.Dialog;

public interface CustomInterface$onResumeDialogListener {

    void onResumeFromStart(Dialog dialog, long id);

    void onResumeFromPosition(Dialog dialog, long id);

}
