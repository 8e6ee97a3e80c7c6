package notes.notebook.android.mynotes.utils.date;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Date formatting and reminder time helpers. Patterns are applied in the device's time zone.
 */
public class DateUtils {

    /**
     * One calendar day, e.g. "2024-03-09". Notes and reports compare days by this text.
     */
    public static final String LOCAL_TIME_PATTEN2 = "yyyy-MM-dd";

    /**
     * Single fields, always digits so callers can parse them: 4-digit year, month 1 to 12 and
     * day of month 1 to 31.
     */
    public static final String YEAR = "yyyy";
    public static final String MONTH = "MM";
    public static final String DAY = "dd";

    private static final Pattern RFC3339 = Pattern.compile(
            "(\\d{4}-\\d{2}-\\d{2})[Tt ](\\d{2}:\\d{2}:\\d{2})(\\.\\d+)?([Zz]|[+-]\\d{2}:?\\d{2})?");

    public static String getString(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }

    public static String getString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /**
     * The reminder is stored as a string of epoch milliseconds. An empty or unreadable one is
     * not in the future.
     */
    public static boolean isFuture(String timestamp) {
        long time = parseTime(timestamp);
        return time > 0 && time > System.currentTimeMillis();
    }

    /**
     * The time the reminder picker starts from: the note's reminder while it is still ahead,
     * otherwise now.
     */
    public static long getPresetReminder(String currentReminder) {
        long now = System.currentTimeMillis();
        long reminder = parseTime(currentReminder);
        return reminder > now ? reminder : now;
    }

    /**
     * Turns an RFC 3339 time as Drive sends it ("2024-03-09T10:15:30.123Z" or with an offset such
     * as "+08:00") into epoch milliseconds, which the device shows in its own zone. A time with
     * no zone is taken as UTC.
     */
    public static long utcRfc33392LocalDate(String rfc3339) throws ParseException {
        if (rfc3339 == null) {
            throw new ParseException("null date", 0);
        }
        Matcher matcher = RFC3339.matcher(rfc3339.trim());
        if (!matcher.matches()) {
            throw new ParseException("Not an RFC 3339 date: " + rfc3339, 0);
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        long time = format.parse(matcher.group(1) + " " + matcher.group(2)).getTime();

        String fraction = matcher.group(3);
        if (fraction != null) {
            // ".5" is 500 ms and ".123456" is 123 ms: only the first three digits count.
            String digits = (fraction.substring(1) + "00").substring(0, 3);
            time += Integer.parseInt(digits);
        }

        String zone = matcher.group(4);
        if (zone != null && !zone.equalsIgnoreCase("Z")) {
            String offset = zone.substring(1).replace(":", "");
            int hours = Integer.parseInt(offset.substring(0, 2));
            int minutes = Integer.parseInt(offset.substring(2, 4));
            long offsetMillis = (hours * 60L + minutes) * 60L * 1000L;
            // "10:00+08:00" is 02:00 UTC.
            time += zone.charAt(0) == '+' ? -offsetMillis : offsetMillis;
        }
        return time;
    }

    private static long parseTime(String timestamp) {
        if (TextUtils.isEmpty(timestamp)) {
            return 0;
        }
        try {
            return Long.parseLong(timestamp.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
