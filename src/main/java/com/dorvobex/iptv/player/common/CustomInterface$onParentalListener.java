/*
 * Confirm and cancel callbacks, each given the parental dialog so the implementer can handle it.
 */
package com.dorvobex.iptv.player.common;

import android.app.Dialog;

public interface CustomInterface$onParentalListener {
    void onParentalConfirmed (Dialog parentalDialog);

    void onParentalCancelled (Dialog parentalDialog);

    }
