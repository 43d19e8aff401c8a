/*
 * Server times travel as "yyyy-MM-dd HH:mm:ss" text in the device's time zone. parseToMillis reads
 * them, falling back to the form without seconds, and formatDate prints them again in another
 * pattern. The other methods format raw milliseconds or counts. Each call builds its own
 * SimpleDateFormat, so no formatter is shared between threads.
 */
package com.valvivio.video.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates and durations as the app shows and sends them. */
public class TimeUtils {

    private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** "HH:mm:ss" of a duration in milliseconds ("mm:ss" under an hour). */
    public static String formatDuration(Context context, long millis) {
        long seconds = millis / 1000;
        // Example: 3,725,000 ms is 3725 s, so h=1, m=2, s=5 and the text is "01:02:05"; leftover
        // milliseconds are dropped.
        long h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** A server time "yyyy-MM-dd HH:mm:ss" in the given pattern; the text itself if it does not parse. */
    public static String formatDate(String time, String pattern) {
        long millis = parseToMillis(time);
        return millis < 0 ? time : new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
    }

    /** Milliseconds of a time "yyyy-MM-dd HH:mm:ss" (seconds optional), or -1. */
    public static long parseToMillis(String time) {
        if (time == null) return -1;
        for (String pattern : new String[]{SERVER_FORMAT, "yyyy-MM-dd HH:mm"}) {
            try {
                // A text without seconds fails the first pattern and parses with the second; parse
                // also accepts trailing text after a match.
                return new SimpleDateFormat(pattern, Locale.US).parse(time).getTime();
            } catch (ParseException e) {
                // try the next pattern
            }
        }
        return -1;
    }

    /** Whole days left until {@code expire} (milliseconds), a started day counted; 0 once past. */
    public static long getRemainingDays(long expire) {
        long left = expire - System.currentTimeMillis();
        // Adding one day less a millisecond rounds up: 1 ms left gives 1 day, exactly 86,400,000
        // gives 1, and one more millisecond gives 2.
        return left <= 0 ? 0 : (left + 86_399_999L) / 86_400_000L;
    }

    /** An expiry time in milliseconds as "yyyy-MM-dd", "" when there is none. */
    public static String formatExpireTime(long millis) {
        return millis <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    /** A time in milliseconds as "yyyy-MM-dd HH:mm:ss". */
    public static String formatTime(long millis) {
        return new SimpleDateFormat(SERVER_FORMAT, Locale.US).format(new Date(millis));
    }
}
