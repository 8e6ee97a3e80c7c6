// Replacement for the calendarview library's Calendar (com.haibin.calendarview), which no registry
// serves. Written from this app's calls: CalendarFragment, DialogAddCategory and the Custom* views.
package com.haibin.calendarview;

import java.util.Locale;

/**
 * One day of the calendar grid. Months count from 1 (January) to 12.
 */
public final class Calendar {

    private int year;
    private int month;
    private int day;
    /** Whether the day belongs to the month the grid shows; set by the grid that holds it. */
    private boolean currentMonth;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /** True when this is today's date on the device clock. */
    public boolean isCurrentDay() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        return year == now.get(java.util.Calendar.YEAR)
                && month == now.get(java.util.Calendar.MONTH) + 1
                && day == now.get(java.util.Calendar.DAY_OF_MONTH);
    }

    /** True when the day lies in the month its grid shows, false for the leading and trailing days of the neighbours. */
    public boolean isCurrentMonth() {
        return currentMonth;
    }

    void setCurrentMonth(boolean currentMonth) {
        this.currentMonth = currentMonth;
    }

    /** Local midnight at the start of this day. */
    public long getTimeInMillis() {
        return toJava().getTimeInMillis();
    }

    /** The key of the scheme map given to CalendarView.setSchemeDate: yyyyMMdd, e.g. 20240305. */
    @Override
    public String toString() {
        return String.format(Locale.US, "%04d%02d%02d", year, month, day);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Calendar)) return false;
        Calendar c = (Calendar) o;
        return year == c.year && month == c.month && day == c.day;
    }

    @Override
    public int hashCode() {
        return (year * 13 + month) * 32 + day;
    }

    java.util.Calendar toJava() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c;
    }

    static Calendar of(java.util.Calendar c) {
        Calendar d = new Calendar();
        d.year = c.get(java.util.Calendar.YEAR);
        d.month = c.get(java.util.Calendar.MONTH) + 1;
        d.day = c.get(java.util.Calendar.DAY_OF_MONTH);
        return d;
    }

    static Calendar today() {
        return of(java.util.Calendar.getInstance());
    }

    /** Day of the week as java.util.Calendar counts it (SUNDAY = 1 ... SATURDAY = 7). */
    int getWeekDay() {
        return toJava().get(java.util.Calendar.DAY_OF_WEEK);
    }

    /** Days since 1970-01-01, free of time zone and daylight saving shifts. */
    int epochDay() {
        java.util.Calendar utc = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(year, month - 1, day);
        return (int) (utc.getTimeInMillis() / 86_400_000L);
    }

    /** This day moved by the given number of days. */
    Calendar plusDays(int days) {
        java.util.Calendar c = toJava();
        c.add(java.util.Calendar.DAY_OF_MONTH, days);
        return of(c);
    }
}
