/*
 * Shows a single-choice dialog of twelve languages and applies the picked one at once. The two
 * static arrays are index-aligned, so one tapped position selects both the display name and the
 * locale code. Applying a language saves the code through the app's preference manager and sets it
 * as the AppCompat application locale. The stored code decides which row starts checked.
 */
package com.dorvobex.iptv.player.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;

import com.dorvobex.iptv.player.MyApplication;
import com.dorvobex.iptv.player.R;

public abstract class LanguagePickerDialog {

    public interface OnLanguageSelectedListener {
        void onLanguageSelected(String languageCode, String languageName);
    }

    /**
     * Must keep the same length and order as languageCodes, because both arrays are read with one
     * index.
     */
    public static final String[] languageNames = {
            "English", "Español", "Français", "Deutsch",
            "Português", "Italiano", "Русский",
            "中文", "日本語", "한국어",
            "العربية", "ગુજરાતી"
    };

    public static final String[] languageCodes = {
            "en", "es", "fr", "de",
            "pt", "it", "ru",
            "zh", "ja", "ko",
            "ar", "gu"
    };

    public static void setLanguage(Context context, String langCode) {
        applyLanguage(context, langCode);
    }

    /**
     * Saves the code first, then passes it to AppCompatDelegate as a language-tag list; "gu", for
     * example, gives a single-locale list.
     */
    public static void applyLanguage(Context context, String langCode) {
        MyApplication.getInstance().getPrefManager().setLanguage(langCode);
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(langCode));
    }

    /**
     * Turns the list background white, and does nothing if getListView returns null.
     */
    public static void applyDialogBackground(AlertDialog dialog, DialogInterface di) {
        if (dialog.getListView() != null) {
            dialog.getListView().setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Shows the language picker and applies the selected language immediately.
     */
    public static void showLanguagePicker(Activity activity, OnLanguageSelectedListener listener) {

        if (activity == null || activity.isFinishing()) return;

        String currentCode = MyApplication.getInstance().getPrefManager().getLanguage();

        // Falls back to row 0, English, when the stored code matches no entry, for example "xx" or
        // null.
        int currentIndex = 0;
        for (int i = 0; i < languageCodes.length; i++) {
            if (languageCodes[i].equals(currentCode)) {
                currentIndex = i;
                break;
            }
        }

        AlertDialog dialog = new AlertDialog.Builder(
                activity,
                R.style.MyAlertDialogTheme
        )
                .setTitle(R.string.select_language_title)
                .setSingleChoiceItems(
                        languageNames,
                        currentIndex,
                        (d, which) -> {

                            // which is the tapped row; row 1, for example, gives "es" and
                            // "Español".
                            String code = languageCodes[which];
                            String name = languageNames[which];

                            // The language is stored before the listener runs, so the listener
                            // already sees the new code.
                            setLanguage(activity, code);

                            if (listener != null) {
                                listener.onLanguageSelected(code, name);
                            }

                            d.dismiss();
                        }
                )
                .setNegativeButton(android.R.string.cancel, null)
                .create();

        // Registered before show() so the background is applied once the list has been created.
        dialog.setOnShowListener(di -> applyDialogBackground(dialog, di));
        dialog.show();
    }
}
