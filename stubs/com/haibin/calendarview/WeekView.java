// Replacement for the calendarview library's WeekView (com.haibin.calendarview), which no registry
// serves. Written from this app's calls: the app's CustomWeekView subclasses it and CalendarView
// shows one per week page when its CalendarLayout is shrunk.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/**
 * One week as a single row of seven days. Cells all start at y = 0, so the drawing hooks take x
 * only. Days outside the month of the selected day count as other-month days.
 */
public abstract class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
    }

    /** Fills the row with the seven days from start; month is the month (1 to 12) of the selected day. */
    void setWeek(Calendar start, int year, int month) {
        mItems.clear();
        for (int i = 0; i < 7; i++) {
            Calendar day = start.plusDays(i);
            day.setCurrentMonth(day.getYear() == year && day.getMonth() == month);
            mItems.add(day);
        }
        invalidate();
    }

    @Override
    int rowCount() {
        return 1;
    }

    @Override
    void drawDay(Canvas canvas, Calendar day, int x, int y, boolean hasScheme, boolean isSelected) {
        if (isSelected) {
            if (onDrawSelected(canvas, day, x, hasScheme) && hasScheme) {
                onDrawScheme(canvas, day, x);
            }
        } else if (hasScheme) {
            onDrawScheme(canvas, day, x);
        }
        onDrawText(canvas, day, x, hasScheme, isSelected);
    }

    /** Draws the selected day's background in the cell starting at x. Returns true to have the mark drawn over it too. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    /** Draws the mark of a day given in CalendarView.setSchemeDate. */
    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    /** Draws the day number; called for every cell after the background and mark. */
    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);
}
