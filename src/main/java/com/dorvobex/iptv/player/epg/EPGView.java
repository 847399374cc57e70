/*
 * Hosts a single Timeline child that paints a channel-by-time guide and turns touch and D-pad
 * input into one selected programme. setEpgList installs an EPGData over the channel list and
 * clears the selection. selectChannel and focusCurrentProgram pick a column through
 * EPGData.programmeAt and hand it to Timeline.select. select flags the programme, shifts the time
 * window and first visible row, and reports back through notifySelection, which stores the row and
 * calls the listener's click or focus method. The window start, first row and selection are state
 * shared by onScroll, select, onTap, the key handlers and onDraw.
 */
package com.dorvobex.iptv.player.epg;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dorvobex.iptv.player.models.EPGModel;
import com.dorvobex.iptv.player.models.LiveChannelModel;
import com.dorvobex.iptv.player.models.LiveChannelWithEpgModel;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import app.playback.PlaybackLauncher;

/**
 * The guide's grid: a row per channel (number and name on the left) with its programmes as boxes
 * along a two-hour time axis, times on top and a line at the current time. One programme is the
 * selected one; the D-pad moves the selection (left and right within the channel, up and down to
 * the programme of the next channel at that time), OK or a tap opens it, a long press asks for its
 * menu, and a tap on the channel column picks the channel.
 */
public class EPGView extends FrameLayout {

    /**
     * Every callback gets the channel's index in the list passed to setEpgList, plus the programme
     * involved.
     */
    public interface performActionOnEvent {
        void onProgramClick(int channelPosition, EPGModel program);

        void onChannelClick(int channelPosition, EPGModel program);

        void onProgramFocus(int channelPosition, EPGModel program);

        void onProgramLongClick(int channelPosition, EPGModel program);
    }

    /**
     * Row of the last selection reported through notifySelection; it stays -1 until the first
     * report.
     */
    public int focusedChannelPosition = -1;
    private final Timeline mobile_epg;
    private performActionOnEvent listener;

    public EPGView(Context context) {
        this(context, null);
    }

    public EPGView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The grid keeps a reference back to this view so it can reach the listener and
        // notifySelection.
        mobile_epg = new Timeline(context, this);
        addView(mobile_epg, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnActionListener(performActionOnEvent listener) {
        this.listener = listener;
    }

    /**
     * Raw list whose elements must be LiveChannelWithEpgModel, because EPGData casts them on every
     * access.
     */
    public void setEpgList(List channels) {
        mobile_epg.epgData = new EPGData(channels);
        // Positions are reset with the data so old row and column numbers cannot index into the
        // new list; the time window is kept as it was.
        mobile_epg.currentChannelPosition = -1;
        mobile_epg.currentProgramPosition = -1;
        mobile_epg.currentProgram = null;
        mobile_epg.firstRow = 0;
        mobile_epg.invalidate();
    }

    /** Selects the programme airing now on the channel (matched by stream id); focus moves in with requestFocus. */
    public void selectChannel(LiveChannelWithEpgModel channel, boolean requestFocus) {
        if (mobile_epg.epgData == null || channel == null || channel.getLiveTVModel() == null) return;
        // Rows are matched by stream id; a channel not in the current list leaves the selection
        // unchanged.
        int row = mobile_epg.epgData.indexOf(channel.getLiveTVModel().getStream_id());
        if (row == -1) return;
        // Passes click as false, so the listener gets onProgramFocus rather than onProgramClick.
        mobile_epg.select(row, mobile_epg.epgData.programmeAt(row, System.currentTimeMillis()), false);
        if (requestFocus) mobile_epg.requestFocus();
    }

    /**
     * Moves focus to the grid with the selected programme, or the one airing now on the focused
     * channel; false when there is no programme to select.
     */
    public boolean focusCurrentProgram() {
        Timeline grid = mobile_epg;
        if (grid.epgData == null || grid.epgData.channels.isEmpty() || !grid.isFocusable()) return false;
        // With nothing selected yet, row 0 is used and its programme at the current time is
        // chosen.
        int row = Math.max(grid.currentChannelPosition, 0);
        int column = grid.currentProgramPosition >= 0 ? grid.currentProgramPosition
                : grid.epgData.programmeAt(row, System.currentTimeMillis());
        // programmeAt returns -1 only when that row has no programmes.
        if (column < 0) return false;
        grid.select(row, column, false);
        return grid.requestFocus();
    }

    /** While the group list is open the grid takes no focus. */
    public void setFocusBlocked(boolean blocked) {
        mobile_epg.setFocusable(!blocked);
        // Touch-mode focus is turned off as well, so a tap cannot hand focus to the grid while it
        // is blocked.
        mobile_epg.setFocusableInTouchMode(!blocked);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only key-down is forwarded to the grid; long press and key-up are handled by the grid's
        // own overrides.
        return mobile_epg.onKeyDown(keyCode, event);
    }

    public void notifySelection(int row, EPGModel program, boolean click) {
        focusedChannelPosition = row;
        if (listener == null) return;
        // click is true for OK or a tap, and false for D-pad moves and programmatic selection.
        if (click) listener.onProgramClick(row, program);
        else listener.onProgramFocus(row, program);
    }

    /** The channels the grid shows, and the selected flag that their programmes carry. */
    public static class EPGData {
        public final List channels;

        public EPGData(List channels) {
            this.channels = channels;
        }

        public List<EPGModel> programmes(int row) {
            List<EPGModel> list = ((LiveChannelWithEpgModel) channels.get(row)).getEpg_list();
            // A channel without a guide list counts as having no programmes, so callers can size
            // and loop over it without a null check.
            return list != null ? list : java.util.Collections.emptyList();
        }

        /**
         * Linear search where the first match wins; entries without a LiveTVModel are skipped.
         */
        public int indexOf(String streamId) {
            for (int i = 0; i < channels.size(); i++) {
                LiveChannelModel channel = ((LiveChannelWithEpgModel) channels.get(i)).getLiveTVModel();
                if (channel != null && channel.getStream_id().equals(streamId)) return i;
            }
            return -1;
        }

        /** The programme of the row that covers the time, else the first that starts after it, else the last. */
        public int programmeAt(int row, long time) {
            // Assumes programmes are in time order. Example: ends at 10:00, 11:00 and 12:00 with
            // time 10:30 gives index 1; if every programme has ended, the last index is returned,
            // and an empty row gives -1.
            List<EPGModel> list = programmes(row);
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getEnd_time() > time) return i;
            }
            return list.size() - 1;
        }

        public void cleanSelection() {
            // Clears every programme's flag, not just the previous one's, so after select exactly
            // one programme is flagged.
            for (int row = 0; row < channels.size(); row++) {
                for (EPGModel program : programmes(row)) program.setSelected(false);
            }
        }
    }

    /** Draws the grid and keeps the selection. */
    public static class Timeline extends View {
        /**
         * Time span shown across the area to the right of the channel column.
         */
        private static final long WINDOW = 2 * 60 * 60 * 1000L;
        private static final long HALF_HOUR = 30 * 60 * 1000L;
        private final EPGView owner;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final GestureDetector gestures;
        private final SimpleDateFormat timeFormat;
        private EPGData epgData;
        private int currentChannelPosition = -1;
        /**
         * -1 means no selection; otherwise an index into the programmes of currentChannelPosition.
         */
        private int currentProgramPosition = -1;
        private EPGModel currentProgram;
        private int previousSelectedProgramPosition = -1;
        private int previousSelectedChannelPosition = -1;
        private int firstRow;
        /**
         * Vertical drag distance not yet turned into whole rows, carried between scroll events.
         */
        private float pendingScrollY;
        /**
         * Current time rounded down to the half hour, minus half an hour. Example: 14:47 becomes
         * 14:30 and then 14:00, so the first window runs 14:00 to 16:00.
         */
        private long windowStart = System.currentTimeMillis() / HALF_HOUR * HALF_HOUR - HALF_HOUR;
        private final float density;

        public Timeline(Context context, EPGView owner) {
            super(context);
            this.owner = owner;
            density = context.getResources().getDisplayMetrics().density;
            timeFormat = PlaybackLauncher.createTimeFormat(context);
            setFocusable(true);
            setFocusableInTouchMode(true);
            paint.setTextSize(14 * density);
            gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    // Claiming the down event lets the detector go on to report taps, long presses
                    // and scrolls.
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return onTap(e.getX(), e.getY(), false);
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    onTap(e.getX(), e.getY(), true);
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                    // dx is previous minus current position, so dragging left gives a positive dx
                    // and moves the window later in time.
                    windowStart += (long) (dx / pixelsPerMs());
                    int rows = epgData == null ? 0 : epgData.channels.size();
                    pendingScrollY += dy;
                    // Example: at density 2 a row is 112 px; an accumulated 250 px gives 2 steps
                    // and leaves 26 px for the next event.
                    int steps = (int) (pendingScrollY / rowHeight());
                    pendingScrollY -= steps * rowHeight();
                    // Keeps firstRow between 0 and the last row; with no rows, max(0, -1) gives 0.
                    firstRow = Math.max(0, Math.min(rows - 1, firstRow + steps));
                    invalidate();
                    return true;
                }
            });
        }

        private float rowHeight() {
            return 56 * density;
        }

        private float headerHeight() {
            return 28 * density;
        }

        private float channelWidth() {
            // 160 dp, capped at a third of the width on narrow views.
            return Math.min(160 * density, getWidth() / 3f);
        }

        private float pixelsPerMs() {
            // Example: width 1920 at density 2 gives a 320 px column, leaving 1600 px for
            // 7,200,000 ms.
            return (getWidth() - channelWidth()) / (float) WINDOW;
        }

        private float xOf(long time) {
            return channelWidth() + (time - windowStart) * pixelsPerMs();
        }

        /** Marks the programme selected, brings it into view and tells the guide. */
        public void select(int row, int column, boolean click) {
            // An out-of-range row or column returns early and leaves the selection and flags
            // untouched.
            if (epgData == null || row < 0 || row >= epgData.channels.size()) return;
            List<EPGModel> programmes = epgData.programmes(row);
            if (column < 0 || column >= programmes.size()) return;
            epgData.cleanSelection();
            previousSelectedChannelPosition = currentChannelPosition;
            previousSelectedProgramPosition = currentProgramPosition;
            currentChannelPosition = row;
            currentProgramPosition = column;
            currentProgram = programmes.get(column);
            currentProgram.setSelected(true);
            // Only a programme lying wholly outside the window moves it, to its start rounded down
            // to the half hour; one starting at 18:10 gives a window from 18:00.
            if (currentProgram.getEnd_time() <= windowStart || currentProgram.getStart_time() >= windowStart + WINDOW) {
                windowStart = currentProgram.getStart_time() / HALF_HOUR * HALF_HOUR;
            }
            // At least one row counts as visible, even before layout when the height is 0;
            // firstRow then moves only as far as needed to show the row.
            int visibleRows = Math.max(1, (int) ((getHeight() - headerHeight()) / rowHeight()));
            if (row < firstRow) firstRow = row;
            else if (row >= firstRow + visibleRows) firstRow = row - visibleRows + 1;
            invalidate();
            owner.notifySelection(row, currentProgram, click);
        }

        private boolean onTap(float x, float y, boolean longPress) {
            // Taps on the time header are ignored.
            if (epgData == null || y < headerHeight()) return false;
            int row = firstRow + (int) ((y - headerHeight()) / rowHeight());
            if (row >= epgData.channels.size()) return false;
            // A tap on the channel column uses the current time; elsewhere the x position is
            // converted into a time on the axis.
            int column = epgData.programmeAt(row, x < channelWidth() ? System.currentTimeMillis()
                    : windowStart + (long) ((x - channelWidth()) / pixelsPerMs()));
            if (column < 0) return false;
            EPGModel program = epgData.programmes(row).get(column);
            if (x < channelWidth()) {
                // A channel-column tap reports that row's programme at the current time without
                // changing the selection.
                owner.listener.onChannelClick(row, program);
            } else if (longPress) {
                // A long press selects without a click and then asks for the programme's menu.
                select(row, column, false);
                owner.listener.onProgramLongClick(row, program);
            } else {
                select(row, column, true);
            }
            return true;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The gesture detector sees every event first; View's own handling is the fallback.
            return gestures.onTouchEvent(event) || super.onTouchEvent(event);
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (epgData == null || epgData.channels.isEmpty()) return false;
            // With no selection, navigation starts from row 0, and pressing right from column -1
            // lands on column 0.
            int row = Math.max(currentChannelPosition, 0);
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    int column = currentProgramPosition + (keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -1 : 1);
                    // At either end of the row the key is left unhandled, so it passes on.
                    if (column < 0 || column >= epgData.programmes(row).size()) return false;
                    select(row, column, false);
                    return true;
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    int next = row + (keyCode == KeyEvent.KEYCODE_DPAD_UP ? -1 : 1);
                    if (next < 0 || next >= epgData.channels.size()) return false;
                    // The next row gets the programme at the current programme's start, clamped to
                    // the window start. Example: current 10:00 to 13:00 with the window from 11:00
                    // looks up 11:00.
                    long time = currentProgram != null ? Math.max(currentProgram.getStart_time(), windowStart) : System.currentTimeMillis();
                    select(next, epgData.programmeAt(next, time), false);
                    return true;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    // Tracking lets the long press be reported through onKeyLongPress, and lets
                    // onKeyUp recognise its own release.
                    event.startTracking();
                    return true;
            }
            return super.onKeyDown(keyCode, event);
        }

        @Override
        public boolean onKeyLongPress(int keyCode, KeyEvent event) {
            if (currentProgram != null && owner.listener != null) {
                owner.listener.onProgramLongClick(currentChannelPosition, currentProgram);
                return true;
            }
            return false;
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            // The click is sent on release, and only for a tracked OK or Enter press that was not
            // cancelled.
            if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
                    && event.isTracking() && !event.isCanceled() && currentProgram != null) {
                owner.notifySelection(currentChannelPosition, currentProgram, true);
                return true;
            }
            return super.onKeyUp(keyCode, event);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (epgData == null) return;
            float width = getWidth();
            float columnWidth = channelWidth();
            float header = headerHeight();
            float rowHeight = rowHeight();
            float pad = 6 * density;
            paint.setColor(Color.parseColor("#B0BEC5"));
            long step = HALF_HOUR;
            while (step * pixelsPerMs() < paint.measureText(timeFormat.format(windowStart)) + 2 * pad) step *= 2;
            // Ticks start at a multiple of the step at or before the window start; any that fall
            // left of the channel column are skipped.
            for (long time = windowStart / step * step; time < windowStart + WINDOW; time += step) {
                if (xOf(time) >= columnWidth) canvas.drawText(timeFormat.format(time), xOf(time) + pad, header - pad, paint);
            }
            for (int row = firstRow; row < epgData.channels.size(); row++) {
                float top = header + (row - firstRow) * rowHeight;
                // Drawing stops at the first row that starts below the view.
                if (top > getHeight()) break;
                LiveChannelModel channel = ((LiveChannelWithEpgModel) epgData.channels.get(row)).getLiveTVModel();
                paint.setColor(Color.parseColor("#263238"));
                canvas.drawRect(0, top + 1, columnWidth - 1, top + rowHeight - 1, paint);
                paint.setColor(Color.WHITE);
                canvas.save();
                // Clipping keeps long channel names out of the programme area.
                canvas.clipRect(0, top, columnWidth - pad, top + rowHeight);
                canvas.drawText(channel.getNum() + "  " + channel.getName(), pad, top + rowHeight / 2 + pad, paint);
                canvas.restore();
                List<EPGModel> programmes = epgData.programmes(row);
                for (int column = 0; column < programmes.size(); column++) {
                    EPGModel program = programmes.get(column);
                    // Boxes are clamped between the channel column and the right edge; those fully
                    // outside have right <= left and are skipped.
                    float left = Math.max(xOf(program.getStart_time()), columnWidth);
                    float right = Math.min(xOf(program.getEnd_time()), width);
                    if (right <= left) continue;
                    boolean selected = row == currentChannelPosition && column == currentProgramPosition;
                    boolean airing = program.getStart_time() <= System.currentTimeMillis() && System.currentTimeMillis() < program.getEnd_time();
                    // The selected box is bright while the grid has focus and darker when it does
                    // not; a box airing now is lighter than the rest.
                    paint.setColor(Color.parseColor(selected && hasFocus() ? "#1E88E5" : selected ? "#0D47A1" : airing ? "#37474F" : "#263238"));
                    canvas.drawRect(left + 1, top + 1, right - 1, top + rowHeight - 1, paint);
                    paint.setColor(Color.WHITE);
                    canvas.save();
                    canvas.clipRect(left, top, right - pad, top + rowHeight);
                    canvas.drawText(program.getProgramme_title(), left + pad, top + rowHeight / 2 + pad, paint);
                    canvas.restore();
                }
            }
            // The red current-time line is drawn only when it falls inside the programme area.
            float now = xOf(System.currentTimeMillis());
            if (now >= columnWidth && now <= width) {
                paint.setColor(Color.parseColor("#E53935"));
                canvas.drawRect(now - density, 0, now + density, getHeight(), paint);
            }
        }
    }
}
