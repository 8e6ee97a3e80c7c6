// Part of the replacement for the calendarview library (com.haibin.calendarview), which no registry
// serves: the common ground of MonthView and WeekView, written from the fields and hooks that the
// app's CustomMonthView and CustomWeekView use.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of days, seven to a row, each cell mItemWidth x mItemHeight. Subclasses draw the cells;
 * a tap on a cell selects its day through the CalendarView that owns the grid.
 */
abstract class BaseView extends View {

    /** Cell size in pixels, known from the first layout on. */
    protected int mItemWidth;
    protected int mItemHeight;
    /** Baseline of the day number, measured from the top of a cell, that centres the text in it. */
    protected float mTextBaseLine;

    protected final Paint mCurMonthTextPaint = new Paint();
    protected final Paint mOtherMonthTextPaint = new Paint();
    protected final Paint mCurDayTextPaint = new Paint();
    protected final Paint mSelectTextPaint = new Paint();
    /** Fill for the selected day's background. */
    protected final Paint mSelectedPaint = new Paint();

    CalendarView mParent;
    final List<Calendar> mItems = new ArrayList<>();
    private final GestureDetector mTapDetector;

    BaseView(Context context) {
        super(context);
        for (Paint p : new Paint[]{mCurMonthTextPaint, mOtherMonthTextPaint, mCurDayTextPaint, mSelectTextPaint}) {
            p.setAntiAlias(true);
            p.setTextAlign(Paint.Align.CENTER);
        }
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mTapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Calendar day = dayAt(e.getX(), e.getY());
                if (day != null && mParent != null) {
                    mParent.onDayClick(day);
                }
                return true;
            }
        });
    }

    /** Takes sizes and colours from the owning CalendarView. */
    void setup(CalendarView parent) {
        mParent = parent;
        mItemHeight = parent.mItemHeight;
        for (Paint p : new Paint[]{mCurMonthTextPaint, mOtherMonthTextPaint, mCurDayTextPaint, mSelectTextPaint}) {
            p.setTextSize(parent.mDayTextSize);
        }
        mCurMonthTextPaint.setColor(parent.mCurMonthTextColor);
        mOtherMonthTextPaint.setColor(parent.mOtherMonthTextColor);
        mCurDayTextPaint.setColor(parent.mCurDayTextColor);
        mSelectTextPaint.setColor(parent.mSelectedTextColor);
        mSelectedPaint.setColor(parent.mSelectedThemeColor);
    }

    abstract int rowCount();

    /** Whether the day is the one the calendar has selected. */
    protected boolean isSelected(Calendar calendar) {
        return mParent != null && calendar.equals(mParent.getSelectedCalendar());
    }

    /** Called before each drawing pass, once the cell sizes are known. */
    protected void onPreviewHook() {
    }

    boolean hasScheme(Calendar calendar) {
        return mParent != null && mParent.hasScheme(calendar);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mItemHeight * rowCount());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mItemWidth = getWidth() / 7;
        Paint.FontMetrics fm = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (fm.ascent + fm.descent) / 2f;
        onPreviewHook();
        for (int i = 0; i < mItems.size(); i++) {
            Calendar day = mItems.get(i);
            int x = (i % 7) * mItemWidth;
            int y = (i / 7) * mItemHeight;
            boolean selected = isSelected(day);
            boolean scheme = hasScheme(day);
            drawDay(canvas, day, x, y, scheme, selected);
        }
    }

    /** Draws one cell: the selection (then, if it asks for it, the scheme mark), else the scheme mark; then the text. */
    abstract void drawDay(Canvas canvas, Calendar day, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mTapDetector.onTouchEvent(event);
    }

    private Calendar dayAt(float x, float y) {
        if (mItemWidth <= 0 || mItemHeight <= 0) return null;
        int col = Math.min(6, Math.max(0, (int) (x / mItemWidth)));
        int row = Math.min(rowCount() - 1, Math.max(0, (int) (y / mItemHeight)));
        int index = row * 7 + col;
        return index < mItems.size() ? mItems.get(index) : null;
    }
}
