// Replacement for the calendarview library's WeekBar (com.haibin.calendarview), which no registry
// serves. Written from this app's calls: the app's CustomWeekBar subclasses it.
package com.haibin.calendarview;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The row of weekday names above the calendar. CalendarView creates it from its week_bar_view
 * attribute and tells it of the first weekday and of each selected day. Weekdays are counted as
 * java.util.Calendar counts them: SUNDAY = 1, MONDAY = 2 ... SATURDAY = 7.
 */
public abstract class WeekBar extends LinearLayout {

    public WeekBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /** A day was selected, by a tap (isClick) or by the calendar itself. */
    protected abstract void onDateSelected(Calendar calendar, int weekStart, boolean isClick);

    /** The week now begins on weekStart; the bar relabels its columns. */
    protected abstract void onWeekStartChange(int weekStart);

    /** The column (0 to 6) of the calendar's weekday in a week that begins on weekStart. */
    protected int getViewIndexByCalendar(Calendar calendar, int weekStart) {
        return (calendar.getWeekDay() - weekStart + 7) % 7;
    }
}
