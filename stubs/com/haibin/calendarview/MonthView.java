// Replacement for the calendarview library's MonthView (com.haibin.calendarview), which no registry
// serves. Written from this app's calls: the app's CustomMonthView subclasses it and CalendarView
// shows one per month page.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/**
 * One month as six rows of seven days, starting on the calendar's first weekday, so the grid also
 * shows the trailing days of the month before and the leading days of the month after. Subclasses
 * draw each cell.
 */
public abstract class MonthView extends BaseView {

    int mYear;
    int mMonth;

    public MonthView(Context context) {
        super(context);
    }

    /** Fills the grid for the month (1 to 12) with the week beginning on weekStart (java.util.Calendar's SUNDAY..SATURDAY). */
    void setMonth(int year, int month, int weekStart) {
        mYear = year;
        mMonth = month;
        Calendar first = new Calendar();
        first.setYear(year);
        first.setMonth(month);
        first.setDay(1);
        int lead = (first.getWeekDay() - weekStart + 7) % 7;
        Calendar start = first.plusDays(-lead);
        mItems.clear();
        for (int i = 0; i < 42; i++) {
            Calendar day = start.plusDays(i);
            day.setCurrentMonth(day.getYear() == year && day.getMonth() == month);
            mItems.add(day);
        }
        invalidate();
    }

    @Override
    int rowCount() {
        return 6;
    }

    @Override
    void drawDay(Canvas canvas, Calendar day, int x, int y, boolean hasScheme, boolean isSelected) {
        if (isSelected) {
            if (onDrawSelected(canvas, day, x, y, hasScheme) && hasScheme) {
                onDrawScheme(canvas, day, x, y);
            }
        } else if (hasScheme) {
            onDrawScheme(canvas, day, x, y);
        }
        onDrawText(canvas, day, x, y, hasScheme, isSelected);
    }

    /**
     * Draws the selected day's background in the cell whose top left corner is (x, y).
     * hasScheme tells whether the day is marked. Returns true to have the mark drawn over it too.
     */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    /** Draws the mark of a day given in CalendarView.setSchemeDate. */
    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    /** Draws the day number; called for every cell after the background and mark. */
    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);
}
