package utils;

/** The same formatter under the package NativePlayerActivity imports; it hands on to timeformat.TimeFormatter. */
public abstract class TimeFormatter {

    public static String format(long timeMs) {
        return timeformat.TimeFormatter.format(timeMs);
    }
}
