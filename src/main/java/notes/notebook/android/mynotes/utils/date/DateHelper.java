package notes.notebook.android.mynotes.utils.date;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts shown to the user: note rows, widgets and notification titles.
 */
public class DateHelper {

    /**
     * Today's date as "yyyyMMdd", e.g. "20240309". Billing tags purchases with it as
     * "20240309@<where>".
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    /**
     * Prettified dates are relative to now, in short form ("5 min. ago", "2 days ago"); otherwise
     * the date reads as day/month/year with the time, e.g. "09/03/24 14:05". No date gives an
     * empty text.
     */
    public static String getDdMmYyFormatDate(Long date, boolean prettified) {
        if (date == null) {
            return "";
        }
        if (prettified) {
            return DateUtils.getRelativeTimeSpanString(date, System.currentTimeMillis(),
                    DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
        }
        return new SimpleDateFormat("dd/MM/yy HH:mm", Locale.getDefault()).format(new Date(date));
    }

    /**
     * Date with abbreviated month and the time, in the device's locale and 12/24-hour setting.
     * No time gives an empty text.
     */
    public static String getDateTimeShort(Context mContext, Long date) {
        if (date == null) {
            return "";
        }
        return DateUtils.formatDateTime(mContext, date,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_MONTH);
    }
}
