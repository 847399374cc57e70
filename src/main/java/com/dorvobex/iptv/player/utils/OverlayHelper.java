/*
 * Owns one lazily created overlay view inside the given parent and positions it by gravity,
 * whatever layout type the parent is. show runs ensureInflated, which adds the view once in a
 * hidden state and caches its text view. show then sets the text, rebuilds the layout params from
 * the gravity and margins, and makes the view visible. The cached view is shared by all methods:
 * until show or setClickListener has inflated it, hide and applyGravityMargins return without
 * effect and isShowing returns false.
 */
package com.dorvobex.iptv.player.utils;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dorvobex.iptv.player.R;

/**
 * Overlay helper that inflates and controls a simple volume overlay view
 * (TextView wrapped in a View) added to a provided parent ViewGroup.
 */
public class OverlayHelper {

    public View view;
    public TextView textView;
    public int gravity = Gravity.END | Gravity.BOTTOM;
    public final ViewGroup parent;
    public int margin;

    public OverlayHelper(ViewGroup parent) {
        this.parent = parent;
        // default margin from resources
        this.margin = parent.getResources().getDimensionPixelSize(R.dimen.overlay_default_margin);
    }

    /**
     * Returns early before inflation; otherwise it builds fresh params on each call from g and the
     * margins, in the params subclass the parent reads, so that gravity takes effect.
     */
    public final void applyGravityMargins(int g, int mStart, int mTop, int mEnd) {
        if (view == null) return;

        ViewGroup.LayoutParams existing = view.getLayoutParams();
        ViewGroup.MarginLayoutParams mp;

        // ensure we have a MarginLayoutParams instance to operate on
        if (existing instanceof ViewGroup.MarginLayoutParams) {
            mp = (ViewGroup.MarginLayoutParams) existing;
        } else if (existing != null) {
            // Copies only width and height from a params object of another type; its margins start
            // at zero.
            mp = new ViewGroup.MarginLayoutParams(existing);
        } else {
            // fallback to WRAP_CONTENT/WRAP_CONTENT
            mp = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // mStart is used on both horizontal sides, mEnd is the bottom margin
        mp.setMargins(mStart, mTop, mStart, mEnd);
        // ensure RTL compatibility for start/end
        mp.setMarginStart(mStart);
        mp.setMarginEnd(mStart);

        // apply parent-specific layout param where gravity is used
        if (parent instanceof FrameLayout) {
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(mp);
            flp.setMargins(mStart, mTop, mStart, mEnd);
            flp.setMarginStart(mStart);
            flp.setMarginEnd(mStart);
            // FrameLayout reads gravity from its own params, so g applies as is; e.g. END|BOTTOM
            // pins the overlay to the bottom-end corner inside the margins.
            flp.gravity = g;
            view.setLayoutParams(flp);

        } else if (parent instanceof LinearLayout) {
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(mp);
            llp.setMargins(mStart, mTop, mStart, mEnd);
            llp.setMarginStart(mStart);
            llp.setMarginEnd(mStart);
            // LinearLayout applies this gravity only across its orientation axis, so in a vertical
            // parent END moves the view but BOTTOM does not.
            llp.gravity = g;
            view.setLayoutParams(llp);

        } else if (parent instanceof androidx.constraintlayout.widget.ConstraintLayout) {
            androidx.constraintlayout.widget.ConstraintLayout.LayoutParams clp =
                    new androidx.constraintlayout.widget.ConstraintLayout.LayoutParams(mp);
            clp.setMargins(mStart, mTop, mStart, mEnd);
            clp.setMarginStart(mStart);
            clp.setMarginEnd(mStart);

            // ConstraintLayout has no gravity, so the flags become parent constraints; LEFT and
            // RIGHT count the same as START and END.
            boolean isStart = (g & Gravity.START) == Gravity.START || (g & Gravity.LEFT) == Gravity.LEFT;
            boolean isEnd   = (g & Gravity.END) == Gravity.END || (g & Gravity.RIGHT) == Gravity.RIGHT;
            boolean isTop   = (g & Gravity.TOP) == Gravity.TOP;
            boolean isBottom= (g & Gravity.BOTTOM) == Gravity.BOTTOM;

            // Horizontal placement
            if (isStart) clp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            if (isEnd) clp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            // With no horizontal flag, e.g. g = Gravity.CENTER, both sides are constrained, which
            // centers the view across.
            if (!isStart && !isEnd) {
                clp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                clp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            }

            // Vertical placement
            if (isTop) clp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            if (isBottom) clp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            // Same rule vertically: CENTER_VERTICAL sets neither TOP nor BOTTOM, so top and bottom
            // are both constrained and the view is centered.
            if (!isTop && !isBottom) {
                clp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                clp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            }

            view.setLayoutParams(clp);

        } else if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(mp);
            rlp.setMargins(mStart, mTop, mStart, mEnd);
            rlp.setMarginStart(mStart);
            rlp.setMarginEnd(mStart);

            // RelativeLayout also lacks gravity; each flag becomes an addRule, with
            // CENTER_HORIZONTAL or CENTER_VERTICAL as the fallback for an axis without a flag.
            boolean isStart = (g & Gravity.START) == Gravity.START || (g & Gravity.LEFT) == Gravity.LEFT;
            boolean isEnd   = (g & Gravity.END) == Gravity.END || (g & Gravity.RIGHT) == Gravity.RIGHT;
            boolean isTop   = (g & Gravity.TOP) == Gravity.TOP;
            boolean isBottom= (g & Gravity.BOTTOM) == Gravity.BOTTOM;

            // Use modern addRule constants
            if (isStart) rlp.addRule(RelativeLayout.ALIGN_PARENT_START);
            if (isEnd) rlp.addRule(RelativeLayout.ALIGN_PARENT_END);
            if (!isStart && !isEnd) rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);

            if (isTop) rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            if (isBottom) rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            if (!isTop && !isBottom) rlp.addRule(RelativeLayout.CENTER_VERTICAL);

            view.setLayoutParams(rlp);

        } else {
            // Unknown parent: set generic MarginLayoutParams
            view.setLayoutParams(mp);
        }
    }

    public final void ensureInflated() {
        if (view != null) return;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflating against parent without attaching gives the root the parent's params type;
        // addView below attaches it.
        view = inflater.inflate(R.layout.layout_volume_manager, parent, false);
        // find the textview that the view contains
        textView = view.findViewById(R.id.tvVolume);
        // The early return above means the view is added only once, however often this runs.
        parent.addView(view);
        // hide at start
        view.setVisibility(View.GONE);
    }

    /**
     * Show overlay with given text
     */
    public void show(CharSequence text, int g, int margeHorizontal, int margeVertical, int gee) {
        ensureInflated();
        if (textView != null) {
            textView.setText(text);
        }
        // Margins map as follows: margeHorizontal goes to both sides, margeVertical to the top and
        // gee to the bottom. E.g. show(t, END|BOTTOM, 16, 0, 24) gives 16 px left and right and 24
        // px below.
        applyGravityMargins(g, margeHorizontal, margeVertical, gee);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hide overlay
     */
    public void hide() {
        if (view != null) view.setVisibility(View.GONE);
    }

    /**
     * Returns whether overlay is currently visible
     */
    public boolean isShowing() {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * Attach a click listener to the overlay view.
     * Caller still owns handling; overlay doesn't assume action.
     */
    public void setClickListener(View.OnClickListener listener) {
        // Inflates the hidden view if needed, so a listener can be set before the first show.
        ensureInflated();
        if (view != null) view.setOnClickListener(listener);
    }
}
