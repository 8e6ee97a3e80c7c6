/*
 * Draws each day cell of a month page for the haibin CalendarView. Days with a scheme get a small
 * dot. The selected day gets a filled highlight, and so does today when it is not selected. The
 * day number is then drawn with a paint chosen by whether the day is selected, is today, or
 * belongs to the shown month. On tablets the highlights are circles of radius mRadius, which
 * onPreviewHook derives from the cell size; on other devices they are rounded squares fitted to
 * the shorter cell side. Text colours and fonts are reapplied on each onDrawText call.
 */
package notes.notebook.android.mynotes.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.core.content.res.ResourcesCompat;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.constant.Constants;
import notes.notebook.android.mynotes.utils.ScreenUtils;

public class CustomMonthView extends MonthView {

    /**
     * 当天背景的画笔
     */
    private final Paint mCurrentDayPaint = new Paint();
    /**
     * Paint for the scheme dot. It keeps Paint's default fill style, and onDrawScheme sets its
     * colour again on each call before drawing.
     */
    private final Paint mPointPaint = new Paint();
    private final Context mContext;
    /**
     * Dot radius, converted from 2dp once at construction; at density 3 this is 6 px.
     */
    private final float mPointRadius;
    /**
     * 5dp in pixels. onDrawScheme places the dot's centre twice this distance above the cell's
     * bottom edge.
     */
    private final int mPadding;
    /**
     * 平板上圆形背景的半径
     */
    private int mRadius;

    public CustomMonthView(Context context) {
        super(context);
        this.mContext = context;
        mPointRadius = dipToPx(context, 2);
        mPadding = dipToPx(getContext(), 5);

        // 设置shape的内部区域是否抗锯齿
        mCurrentDayPaint.setAntiAlias(true);
        // 设置shape的内部样式
        mCurrentDayPaint.setStyle(Paint.Style.FILL);
        // 设置shape的内部颜色
        mCurrentDayPaint.setColor(0x29_62_A2_F8);
    }

    /**
     * Adding 0.5 before the int cast rounds a positive product to the nearest pixel: 5dp at
     * density 2.625 gives 13.125 + 0.5 = 13.625, which truncates to 13.
     */
    private static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 绘制标记的事件日子
     *
     * @param canvas   canvas
     * @param calendar 日历日历calendar
     * @param x        日历Card x起点坐标
     * @param y        日历Card y起点坐标
     */
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {

        isSelected(calendar);
        mPointPaint.setColor(-20736);
        // With y = 200, mItemHeight = 100 and mPadding = 13, the dot centre sits at y 174,
        // horizontally at the cell middle found by integer halving of mItemWidth.
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - mPadding * 2, mPointRadius, mPointPaint);

    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected) {
        final int cx = x + mItemWidth / 2;
        final int cy = y + mItemHeight / 2;
        // Tablet detection reads the application instance, not this view's context. The circle
        // radius comes from mRadius, which stays 0 until onPreviewHook has run.
        if (ScreenUtils.isPad(App.app)) {
            canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
        } else {
            int scale = Math.min(mItemWidth, mItemHeight);
            final int halfScale = scale / 2;
            // The half-side is half the shorter cell side minus 1dp, centred on the cell with 10dp
            // corners: a 120x100 cell with 1dp = 3px gives halfScale 50, so the square is 94 px
            // wide.
            canvas.drawRoundRect(new RectF(cx - (halfScale - ScreenUtils.dpToPx(1)), cy - (halfScale - ScreenUtils.dpToPx(1)), cx + (halfScale - ScreenUtils.dpToPx(1)), cy + (halfScale - ScreenUtils.dpToPx(1))),
                    ScreenUtils.dpToPx(10), ScreenUtils.dpToPx(10), mSelectedPaint);
        }
        // The true result goes back to MonthView, which uses it to decide whether onDrawScheme is
        // also drawn for the selected cell.
        return true;
    }

    /**
     * 绘制文本
     *
     * @param canvas     canvas
     * @param calendar   日历calendar
     * @param x          日历Card x起点坐标
     * @param y          日历Card y起点坐标
     * @param hasScheme  是否有标记
     * @param isSelected 是否选中
     */
    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {

        final int cx = x + mItemWidth / 2;
        final int cy = y + mItemHeight / 2;
        // Lifts the text above the cell top by a thirtieth of the cell height, e.g. 3 px for a 90
        // px cell, before the library's mTextBaseLine is added.
        final int top = y - mItemHeight / 30;

        // Today gets its own lighter fill only when unselected. A selected today already has the
        // mSelectedPaint shape from onDrawSelected, so this check keeps two shapes from stacking.
        if (calendar.isCurrentDay() && !isSelected) {
            if (ScreenUtils.isPad(App.app)) {
                canvas.drawCircle(cx, cy, mRadius, mCurrentDayPaint);

            } else {
                int scale = Math.min(mItemWidth, mItemHeight);
                final int halfScale = scale / 2;
                canvas.drawRoundRect(new RectF(cx - (halfScale - ScreenUtils.dpToPx(1)), cy - (halfScale - ScreenUtils.dpToPx(1)), cx + (halfScale - ScreenUtils.dpToPx(1)), cy + (halfScale - ScreenUtils.dpToPx(1))),
                        ScreenUtils.dpToPx(10), ScreenUtils.dpToPx(10), mCurrentDayPaint);
            }
        }

        // Text colours are reassigned on each call, so the dark-theme state is read again for
        // every cell drawn.
        if (Constants.isDarkTheme()) {
            mCurMonthTextPaint.setColor(0xF0_FF_FF_FF);
            mOtherMonthTextPaint.setColor(0x52_FF_FF_FF);
        } else {
            mCurMonthTextPaint.setColor(0xFF_22_24_2B);
            mOtherMonthTextPaint.setColor(0x3D_22_24_2B);
        }

        // Typeface and fake-bold are forced here on each cell draw, overriding what the base class
        // set on these four paints.
        mCurDayTextPaint.setTypeface(ResourcesCompat.getFont(mContext, R.font.manrope_medium));
        mCurDayTextPaint.setFakeBoldText(false);
        mSelectTextPaint.setTypeface(ResourcesCompat.getFont(mContext, R.font.manrope_medium));
        mSelectTextPaint.setFakeBoldText(false);
        mCurMonthTextPaint.setTypeface(ResourcesCompat.getFont(mContext, R.font.manrope_medium));
        mCurMonthTextPaint.setFakeBoldText(false);
        mOtherMonthTextPaint.setTypeface(ResourcesCompat.getFont(mContext, R.font.manrope_medium));
        mOtherMonthTextPaint.setFakeBoldText(false);

        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    mTextBaseLine + top,
                    mSelectTextPaint);
        } else {
            // Unselected cells choose a paint in priority order: today first, then days of the
            // shown month, then spill-over days from neighbouring months.
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    mTextBaseLine + top,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }

    }


    @Override
    protected void onPreviewHook() {
        // Integer division truncates before doubling: a 120x100 cell gives 100 / 5 * 2 = 40, while
        // a short side of 99 gives 19 * 2 = 38 rather than 39.
        mRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
    }
}
