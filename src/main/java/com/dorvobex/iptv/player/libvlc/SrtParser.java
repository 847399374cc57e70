package com.dorvobex.iptv.player.libvlc;

import android.util.Log;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Minimal SubRip (SRT) parser.
 *
 * <p>{@link #parse(String)} never throws on malformed or partial subtitle
 * text and returns an empty list when the input is {@code null} or empty;
 * {@link #findCue(List, long)} returns null for a {@code null} or empty list.
 *
 * <p>Cues are returned sorted by {@code startTime} so that time lookups can
 * use a binary search.
 */
public abstract class SrtParser {

    /**
     * A single subtitle cue. {@code startTime} and {@code endTime} are in
     * milliseconds since the start of the stream.
     */
    public static final class SrtCue {
        public final long startTime;
        public final long endTime;
        public final String text;

        public SrtCue(long startTime, long endTime, String text) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.text = text;
        }
    }

    private static final String TAG = "SrtParser";

    // "00:00:01,000 --> 00:00:04,000" with optional fractional seconds
    public static final Pattern TIME_PATTERN = Pattern.compile(
            "(\\d{2}):(\\d{2}):(\\d{2})[,.]?(\\d{0,3})\\s*-->\\s*(\\d{2}):(\\d{2}):(\\d{2})[,.]?(\\d{0,3})");

    /**
     * Parses SRT text into a list of cues sorted by start time. Never throws.
     */
    public static List<SrtCue> parse(String srtText) {
        // Null and empty input both return an immutable empty list, so callers must not add to the
        // result.
        if (srtText == null || srtText.isEmpty()) {
            return Collections.emptyList();
        }
        // Strip a possible UTF-8 BOM.
        if (srtText.charAt(0) == '\ufeff') {
            srtText = srtText.substring(1);
        }

        List<SrtCue> cues = new ArrayList<>();
        try {
            BufferedReader reader = new BufferedReader(new StringReader(srtText));
            String line;
            while ((line = reader.readLine()) != null) {
                // Be tolerant: skip cue-index numbers, blank lines, and anything
                // that is not a time line, then read the following text lines.
                line = line.trim();
                Matcher timeMatcher = TIME_PATTERN.matcher(line);
                // find() rather than matches() lets a time line carry extra text, such as position
                // settings, after the second timestamp.
                if (!timeMatcher.find()) {
                    continue;
                }
                // Groups 4 and 8 can be empty because the fraction is \d{0,3}; toMillis then adds
                // nothing, so "00:01:02 --> ..." starts at 62000 ms.
                long start = toMillis(timeMatcher.group(1), timeMatcher.group(2),
                        timeMatcher.group(3), timeMatcher.group(4));
                long end = toMillis(timeMatcher.group(5), timeMatcher.group(6),
                        timeMatcher.group(7), timeMatcher.group(8));

                StringBuilder text = new StringBuilder();
                String textLine;
                // Text lines run until the next blank line or end of input; tags are stripped from
                // each line before joining with '\n'.
                while ((textLine = reader.readLine()) != null) {
                    textLine = textLine.trim();
                    if (textLine.isEmpty()) {
                        break;
                    }
                    if (text.length() > 0) {
                        text.append('\n');
                    }
                    text.append(stripTags(textLine));
                }
                // A time line with no text lines after it produces no cue.
                if (text.length() > 0) {
                    cues.add(new SrtCue(start, end, text.toString()));
                }
            }
        } catch (Exception ex) {
            // Cues parsed before the failure are kept and still sorted below.
            Log.w(TAG, "parse error: " + ex.getMessage());
        }

        // Guarantee ascending start-time order for binary-search display.
        Collections.sort(cues, (a, b) -> compareByStart(a, b));
        return cues;
    }

    /** Orders cues by ascending start time. */
    public static int compareByStart(SrtCue first, SrtCue second) {
        return Long.compare(first.startTime, second.startTime);
    }

    /**
     * Returns the cue active at {@code currentMs}, or null when none. Uses a
     * binary search, so the list must be sorted by start time as returned by
     * {@link #parse(String)}.
     */
    public static SrtCue findCue(List<SrtCue> cues, long currentMs) {
        if (cues == null || cues.isEmpty()) {
            return null;
        }
        int low = 0;
        int high = cues.size() - 1;
        int candidate = -1;
        while (low <= high) {
            // Unsigned shift keeps the midpoint correct even if low + high overflows int.
            int mid = (low + high) >>> 1;
            // Finds the last cue starting at or before currentMs; only that one cue is then
            // checked, so an earlier overlapping cue is never returned.
            if (cues.get(mid).startTime <= currentMs) {
                candidate = mid;
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        if (candidate >= 0) {
            SrtCue cue = cues.get(candidate);
            // endTime is inclusive: at exactly endTime the cue is still shown.
            if (currentMs <= cue.endTime) {
                return cue;
            }
        }
        return null;
    }

    /**
     * Parts must be digit strings; anything else throws NumberFormatException. Example:
     * "01","02","03","4" gives 3600000 + 120000 + 3000 + 400 = 3723400 ms.
     */
    public static long toMillis(String h, String m, String s, String fraction) {
        long ms = 0L;
        ms += Long.parseLong(h) * 3_600_000L;
        ms += Long.parseLong(m) * 60_000L;
        ms += Long.parseLong(s) * 1000L;
        if (fraction != null && !fraction.isEmpty()) {
            // Normalize to milliseconds: "5" -> 500ms, "50" -> 500ms, "500" stays.
            String padded = (fraction + "000").substring(0, 3);
            ms += Long.parseLong(padded);
        }
        return ms;
    }

    /** Removes simple HTML-style markup such as <i>, <b>, <c.color>. */
    public static String stripTags(String text) {
        // Removes any "<...>" run; a lone '<' with no closing '>' stays in the text.
        return text.replaceAll("<[^>]+>", "");
    }
}
