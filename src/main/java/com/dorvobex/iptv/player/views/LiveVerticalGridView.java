package com.dorvobex.iptv.player.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.leanback.widget.VerticalGridView;

/**
 * A leanback vertical grid whose D-pad edges can be set. With loop on, moving down from the last
 * row selects the first item and moving up from the first row selects the last one. Otherwise,
 * with vertical focus trapped (leanback's own behaviour, the default), focus stays on the edge
 * item; untrapped, it moves on to the view above or below the grid.
 */
public class LiveVerticalGridView extends VerticalGridView {

    private boolean loop;
    private boolean trapVerticalFocus = true;
    private int numColumns = 1;

    public LiveVerticalGridView(Context context) {
        super(context);
    }

    public LiveVerticalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveVerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setTrapVerticalFocus(boolean trapVerticalFocus) {
        this.trapVerticalFocus = trapVerticalFocus;
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        this.numColumns = Math.max(1, numColumns);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        boolean down = direction == View.FOCUS_DOWN;
        if ((down || direction == View.FOCUS_UP) && getAdapter() != null && getAdapter().getItemCount() > 0) {
            int count = getAdapter().getItemCount();
            int position = getSelectedPosition();
            int row = position / numColumns;
            boolean atEdge = down ? row == (count - 1) / numColumns : row == 0;
            if (position != NO_POSITION && atEdge) {
                if (loop) {
                    setSelectedPosition(down ? 0 : count - 1);
                    return focused;
                }
                if (!trapVerticalFocus && getParent() != null) {
                    return getParent().focusSearch(focused, direction);
                }
            }
        }
        return super.focusSearch(focused, direction);
    }
}
