package com.dorvobex.iptv.player.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A search box that reports every change of its text, including text set from code, to one
 * listener. Setting a new listener replaces the previous one.
 */
public class SearchEditTextView extends AppCompatEditText {

    public interface SearchEditTextListener {
        void onTextChanged(CharSequence text);
    }

    private SearchEditTextListener searchListener;

    public SearchEditTextView(Context context) {
        this(context, null);
    }

    public SearchEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (searchListener != null) {
                    searchListener.onTextChanged(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setSearchListener(SearchEditTextListener listener) {
        searchListener = listener;
    }
}
