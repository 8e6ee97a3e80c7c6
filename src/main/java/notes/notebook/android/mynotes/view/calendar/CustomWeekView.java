/*
 * Draws the cells of a single-week calendar row for the haibin WeekView. The row has only x
 * offsets, so vertical positions are measured from the view's top. The selected day and an
 * unselected today both get a 10dp rounded rectangle inset by mPadding, with no separate tablet
 * shape. Days with a scheme get a dot near the bottom. onDrawText applies the theme colours and
 * the manrope_semi_bold font on each call, then draws the day number with a paint chosen by
 * selection, today, or month membership.
 */
package notes.notebook.android.mynotes.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.core.content.res.ResourcesCompat;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.constant.Constants;
import notes.notebook.android.mynotes.utils.ScreenUtils;

public class CustomWeekView extends WeekView {


    /**
     * 当天背景的画笔
     */
    private final Paint mCurrentDayPaint = new Paint();
    /**
     * Paint for the scheme dot, recoloured on each onDrawScheme call.
     */
    private final Paint mPointPaint = new Paint();
    private final Context mContext;
    private final float mPointRadius;
    /**
     * 5dp in pixels. It insets the highlight rectangles on each side and places the dot twice this
     * far above the row's bottom.
     */
    private final int mPadding;
    /**
     * 圆形背景的半径
     */
    private int mRadius;

    public CustomWeekView(Context context) {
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
     * Rounds to the nearest pixel by adding 0.5 before truncating: 2dp at density 2.625 gives 5.25
     * + 0.5, which truncates to 5.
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
     */
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {

        isSelected(calendar);
        mPointPaint.setColor(-20736);
        // With no y origin, a 90 px row and 13 px padding put the dot centre at 64 px from the
        // view's top.
        canvas.drawCircle(x + mItemWidth / 2, mItemHeight - mPadding * 2, mPointRadius, mPointPaint);

    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean isSelected) {
        int padding = this.mPadding;
        // Fills the cell minus mPadding on each side: x = 0, width 100, height 90 and padding 13
        // give the rectangle 13, 13, 87, 77.
        canvas.drawRoundRect(new RectF(x + padding, padding, x + mItemWidth - padding, mItemHeight - padding),
                ScreenUtils.dpToPx(10), ScreenUtils.dpToPx(10), mSelectedPaint);
        // Returning true lets WeekView also draw the scheme dot for the selected cell.
        return true;
    }

    /**
     * 绘制文本
     *
     * @param canvas     canvas
     * @param calendar   日历calendar
     * @param x          日历Card x起点坐标
     * @param hasScheme  是否有标记
     * @param isSelected 是否选中
     */
    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {

        final int cx = x + mItemWidth / 2;
        // Negative offset lifts the text by a thirtieth of the row height, e.g. 3 px for a 90 px
        // row.
        final int top = -mItemHeight / 30;


        // Same rectangle as onDrawSelected but filled with the lighter today paint, drawn only
        // when today is unselected so the two shapes never stack.
        if (calendar.isCurrentDay() && !isSelected) {
            int padding = this.mPadding;
            canvas.drawRoundRect(new RectF(x + padding, padding, x + mItemWidth - padding, mItemHeight - padding),
                    ScreenUtils.dpToPx(10), ScreenUtils.dpToPx(10), mCurrentDayPaint);
        }

        // Colours are reassigned for each cell, so the dark-theme state is re-read on each draw.
        if (Constants.isDarkTheme()) {
            mCurMonthTextPaint.setColor(0xF0_FF_FF_FF);
            mOtherMonthTextPaint.setColor(0x52_FF_FF_FF);
        } else {
            mCurMonthTextPaint.setColor(0xDB_00_00_00);
            mOtherMonthTextPaint.setColor(0x52_00_00_00);
        }

        mCurDayTextPaint.setTypeface(ResourcesCompat.getFont(mContext, R.font.manrope_semi_bold));
        mCurDayTextPaint.setFakeBoldText(false);
        mSelectTextPaint.setTypeface(ResourcesCompat.getFont(mContext, R.font.manrope_semi_bold));
        mSelectTextPaint.setFakeBoldText(false);
        mCurMonthTextPaint.setTypeface(ResourcesCompat.getFont(mContext, R.font.manrope_semi_bold));
        mCurMonthTextPaint.setFakeBoldText(false);
        mOtherMonthTextPaint.setTypeface(ResourcesCompat.getFont(mContext, R.font.manrope_semi_bold));
        mOtherMonthTextPaint.setFakeBoldText(false);

        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    mTextBaseLine + top,
                    mSelectTextPaint);
        } else {
            // Priority order is today, then days of the current month, then days from a
            // neighbouring month.
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    mTextBaseLine + top,
                    calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }


    }


    @Override
    protected void onPreviewHook() {
        mRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
    }
}
