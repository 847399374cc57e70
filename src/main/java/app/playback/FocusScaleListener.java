package app.playback;

import android.view.View;

/** Scales a view up to the given factor while it has focus and back to its size when it loses it. */
public class FocusScaleListener implements View.OnFocusChangeListener {
    private final View view;
    private final float scale;

    public FocusScaleListener(View view, float scale) {
        this.view = view;
        this.scale = scale;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        float target = hasFocus ? scale : 1f;
        view.setScaleX(target);
        view.setScaleY(target);
    }
}
