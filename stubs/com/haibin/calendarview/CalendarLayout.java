// Replacement for the calendarview library's CalendarLayout (com.haibin.calendarview), which no
// registry serves. Written from this app's calls: CalendarFragment (+ its _ViewBinding).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Holds a CalendarView (at any depth) and the content below it, vertically unless the layout says
 * otherwise. Expanded, the calendar shows the month grid; shrunk, only the week of the selected day.
 * In gesture mode 0 a vertical fling that starts on the calendar shrinks (upwards) or expands
 * (downwards) it; any other mode leaves it to expand() and shrink().
 */
public class CalendarLayout extends LinearLayout {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private int mGestureMode;
    private CalendarView mCalendarView;
    private final GestureDetector mFlingDetector;
    private boolean mDownOnCalendar;

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "orientation") == null) {
            setOrientation(VERTICAL);
        }
        mFlingDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!mDownOnCalendar || Math.abs(velocityY) <= Math.abs(velocityX)) return false;
                if (velocityY < 0) {
                    shrink();
                } else {
                    expand();
                }
                return true;
            }
        });
    }

    private CalendarView calendarView() {
        if (mCalendarView == null) {
            mCalendarView = find(this);
        }
        return mCalendarView;
    }

    private static CalendarView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CalendarView) return (CalendarView) child;
            if (child instanceof ViewGroup) {
                CalendarView found = find((ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** True while the month grid is shown. */
    public boolean isExpand() {
        CalendarView view = calendarView();
        return view == null || view.isMonthShown();
    }

    /** Shows the month grid. */
    public void expand() {
        CalendarView view = calendarView();
        if (view != null) view.showMonth(true);
    }

    /** Shows the selected day's week only. */
    public void shrink() {
        CalendarView view = calendarView();
        if (view != null) view.showMonth(false);
    }

    /** 0 lets flings on the calendar expand and shrink it; other values turn that off. */
    public void setmGestureMode(int mode) {
        mGestureMode = mode;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mGestureMode == 0 && calendarView() != null) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                Rect bounds = new Rect();
                mCalendarView.getGlobalVisibleRect(bounds);
                mDownOnCalendar = bounds.contains((int) ev.getRawX(), (int) ev.getRawY());
            }
            mFlingDetector.onTouchEvent(ev);
        }
        return false;
    }
}
