package timeformat;

import java.util.Locale;

/** The players' position and length labels: a time in milliseconds as hours, minutes and seconds. */
public abstract class TimeFormatter {

    /** 3,723,000 ms gives "01:02:03"; a negative time counts as 0. */
    public static String format(long timeMs) {
        long seconds = Math.max(timeMs, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
