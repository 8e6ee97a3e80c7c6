// Replacement for the calendarview library's CalendarView (com.haibin.calendarview), which no
// registry serves. Written from this app's calls: CalendarFragment (+ its _ViewBinding) and the
// edit-time dialog in DialogAddCategory. Paging is handed to androidx's ViewPager.
package com.haibin.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

/**
 * A calendar that pages through months (or, once its CalendarLayout shrinks it, through weeks),
 * with an optional weekday bar on top. Cells are drawn by the MonthView, WeekView and WeekBar
 * classes named in the layout (app:month_view, app:week_view, app:week_bar_view, full class names,
 * each with a (Context) constructor). One day is always selected, today at first; moving to another
 * month or week selects a day there (today if it lies there, else the month's first day or the same
 * weekday), and every selection is reported to the OnCalendarSelectListener.
 */
public class CalendarView extends LinearLayout {

    private static final int MIN_YEAR = 1971;
    private static final int MAX_YEAR = 2100;

    /** Told of each selected day; isClick is true when the user tapped it. */
    public interface OnCalendarSelectListener {
        /** A date outside the calendar's years was asked for (scrollToCalendar); nothing changed. */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    /** Told when the calendar switches between the month grid and the week row. */
    public interface OnViewChangeListener {
        void onViewChange(boolean isMonthView);
    }

    final int mItemHeight;
    final float mDayTextSize;
    final int mSelectedThemeColor;
    int mSelectedTextColor;
    final int mCurDayTextColor;
    final int mCurMonthTextColor;
    final int mOtherMonthTextColor;

    private final Class<?> mMonthViewClass;
    private final Class<?> mWeekViewClass;
    private final WeekBar mWeekBar;
    private final FrameLayout mPagerFrame;
    private final ViewPager mMonthPager;
    private final ViewPager mWeekPager;
    private final Set<BaseView> mLiveViews = new HashSet<>();

    private int mWeekStart = java.util.Calendar.SUNDAY;
    /** First day of the first week page: the week start on or before 1 January of MIN_YEAR. */
    private Calendar mFirstWeekDay;
    private Calendar mSelected = Calendar.today();
    private final Map<String, Calendar> mSchemes = new HashMap<>();
    /** Set while the pagers are moved to follow a selection, so their page changes select nothing. */
    private boolean mSyncing;

    private OnCalendarSelectListener mSelectListener;
    private OnViewChangeListener mViewChangeListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        mItemHeight = a.getDimensionPixelSize(R.styleable.CalendarView_calendar_height, dp(56));
        int weekBarHeight = a.getDimensionPixelSize(R.styleable.CalendarView_week_bar_height, dp(40));
        mDayTextSize = a.getDimension(R.styleable.CalendarView_day_text_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        mSelectedThemeColor = a.getColor(R.styleable.CalendarView_selected_theme_color, 0xFF3F7FEF);
        mSelectedTextColor = a.getColor(R.styleable.CalendarView_selected_text_color, 0xFFFFFFFF);
        mCurDayTextColor = a.getColor(R.styleable.CalendarView_current_day_text_color, 0xFF3F7FEF);
        mCurMonthTextColor = a.getColor(R.styleable.CalendarView_current_month_text_color, 0xFF333333);
        mOtherMonthTextColor = a.getColor(R.styleable.CalendarView_other_month_text_color, 0xFFBBBBBB);
        String monthClass = a.getString(R.styleable.CalendarView_month_view);
        String weekClass = a.getString(R.styleable.CalendarView_week_view);
        String weekBarClass = a.getString(R.styleable.CalendarView_week_bar_view);
        a.recycle();

        mMonthViewClass = load(context, monthClass, MonthView.class);
        mWeekViewClass = load(context, weekClass, WeekView.class);
        if (weekBarClass != null) {
            mWeekBar = (WeekBar) create(load(context, weekBarClass, WeekBar.class), context);
            addView(mWeekBar, new LayoutParams(LayoutParams.MATCH_PARENT, weekBarHeight));
        } else {
            mWeekBar = null;
        }

        mFirstWeekDay = firstWeekDay();
        mPagerFrame = new FrameLayout(context);
        mMonthPager = new ViewPager(context);
        mMonthPager.setAdapter(new MonthAdapter());
        mWeekPager = new ViewPager(context);
        mWeekPager.setAdapter(new WeekAdapter());
        mWeekPager.setVisibility(GONE);
        mPagerFrame.addView(mMonthPager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mItemHeight * 6));
        mPagerFrame.addView(mWeekPager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mItemHeight));
        addView(mPagerFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mMonthPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mSyncing) return;
                int year = MIN_YEAR + position / 12;
                int month = position % 12 + 1;
                Calendar today = Calendar.today();
                Calendar day;
                if (today.getYear() == year && today.getMonth() == month) {
                    day = today;
                } else {
                    day = new Calendar();
                    day.setYear(year);
                    day.setMonth(month);
                    day.setDay(1);
                }
                select(day, false, false);
            }
        });
        mWeekPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mSyncing) return;
                int offset = (mSelected.getWeekDay() - mWeekStart + 7) % 7;
                select(mFirstWeekDay.plusDays(position * 7 + offset), false, false);
            }
        });

        followSelection(false);
        if (mWeekBar != null) {
            mWeekBar.onWeekStartChange(mWeekStart);
            mWeekBar.onDateSelected(mSelected, mWeekStart, false);
        }
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private static Class<?> load(Context context, String name, Class<?> base) {
        if (name == null) {
            throw new IllegalStateException("CalendarView needs the attribute naming its " + base.getSimpleName() + " class");
        }
        try {
            return Class.forName(name, true, context.getClassLoader()).asSubclass(base);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("CalendarView: no class " + name, e);
        }
    }

    private static Object create(Class<?> type, Context context) {
        try {
            return type.getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("CalendarView: cannot create " + type.getName(), e);
        }
    }

    private Calendar firstWeekDay() {
        Calendar first = new Calendar();
        first.setYear(MIN_YEAR);
        first.setMonth(1);
        first.setDay(1);
        return first.plusDays(-((first.getWeekDay() - mWeekStart + 7) % 7));
    }

    private static int monthPosition(Calendar day) {
        return (day.getYear() - MIN_YEAR) * 12 + day.getMonth() - 1;
    }

    private int weekPosition(Calendar day) {
        return (day.epochDay() - mFirstWeekDay.epochDay()) / 7;
    }

    private static boolean inRange(Calendar day) {
        return day.getYear() >= MIN_YEAR && day.getYear() <= MAX_YEAR;
    }

    /** Makes day the selected day, moves both pagers to it and reports it. */
    private void select(Calendar day, boolean isClick, boolean smooth) {
        mSelected = day;
        followSelection(smooth);
        if (mWeekBar != null) {
            mWeekBar.onDateSelected(day, mWeekStart, isClick);
        }
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(day, isClick);
        }
    }

    private void followSelection(boolean smooth) {
        mSyncing = true;
        mMonthPager.setCurrentItem(monthPosition(mSelected), smooth && mMonthPager.getVisibility() == VISIBLE);
        mWeekPager.setCurrentItem(weekPosition(mSelected), smooth && mWeekPager.getVisibility() == VISIBLE);
        mSyncing = false;
        for (BaseView v : mLiveViews) {
            if (v instanceof WeekView) {
                ((WeekView) v).setWeek(v.mItems.get(0), mSelected.getYear(), mSelected.getMonth());
            } else {
                v.invalidate();
            }
        }
    }

    void onDayClick(Calendar day) {
        select(day, true, true);
    }

    boolean hasScheme(Calendar day) {
        return mSchemes.containsKey(day.toString());
    }

    public Calendar getSelectedCalendar() {
        return mSelected;
    }

    /** Year of the month page on show (in the week row: of the selected day). */
    public int getCurYear() {
        return MIN_YEAR + mMonthPager.getCurrentItem() / 12;
    }

    /** Month (1 to 12) of the month page on show (in the week row: of the selected day). */
    public int getCurMonth() {
        return mMonthPager.getCurrentItem() % 12 + 1;
    }

    public int getMinYear() {
        return MIN_YEAR;
    }

    public int getMinMonth() {
        return 1;
    }

    public int getMaxYear() {
        return MAX_YEAR;
    }

    public int getMaxMonth() {
        return 12;
    }

    /** Pages back a month (or a week in the week row). */
    public void scrollToPre(boolean smoothScroll) {
        ViewPager pager = isMonthShown() ? mMonthPager : mWeekPager;
        if (pager.getCurrentItem() > 0) {
            pager.setCurrentItem(pager.getCurrentItem() - 1, smoothScroll);
        }
    }

    /** Pages on a month (or a week in the week row). */
    public void scrollToNext(boolean smoothScroll) {
        ViewPager pager = isMonthShown() ? mMonthPager : mWeekPager;
        if (pager.getCurrentItem() < pager.getAdapter().getCount() - 1) {
            pager.setCurrentItem(pager.getCurrentItem() + 1, smoothScroll);
        }
    }

    /** Selects today. */
    public void scrollToCurrent(boolean smoothScroll) {
        select(Calendar.today(), false, smoothScroll);
    }

    /** Selects the given day (month 1 to 12), or reports it out of range. */
    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll) {
        Calendar target = new Calendar();
        target.setYear(year);
        target.setMonth(month);
        target.setDay(day);
        if (!inRange(target)) {
            if (mSelectListener != null) {
                mSelectListener.onCalendarOutOfRange(target);
            }
            return;
        }
        select(target, false, smoothScroll);
    }

    public void setWeekStarWithSun() {
        setWeekStart(java.util.Calendar.SUNDAY);
    }

    public void setWeekStarWithMon() {
        setWeekStart(java.util.Calendar.MONDAY);
    }

    public void setWeekStarWithSat() {
        setWeekStart(java.util.Calendar.SATURDAY);
    }

    private void setWeekStart(int weekStart) {
        if (weekStart == mWeekStart) return;
        mWeekStart = weekStart;
        mFirstWeekDay = firstWeekDay();
        mSyncing = true;
        mMonthPager.getAdapter().notifyDataSetChanged();
        mWeekPager.getAdapter().notifyDataSetChanged();
        mSyncing = false;
        followSelection(false);
        if (mWeekBar != null) {
            mWeekBar.onWeekStartChange(weekStart);
            mWeekBar.onDateSelected(mSelected, weekStart, false);
        }
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        mViewChangeListener = listener;
    }

    /** Colour of the selected day's number. */
    public void setSelectedTextColor(int color) {
        mSelectedTextColor = color;
        for (BaseView v : mLiveViews) {
            v.mSelectTextPaint.setColor(color);
            v.invalidate();
        }
    }

    /** Background drawable of the month and week pages. */
    public void setCalendarBg(int drawableRes) {
        mPagerFrame.setBackgroundResource(drawableRes);
    }

    /** Marks the days in the map's values; keys are each day's Calendar.toString(). */
    public void setSchemeDate(Map<String, Calendar> schemes) {
        mSchemes.clear();
        if (schemes != null) {
            mSchemes.putAll(schemes);
        }
        for (BaseView v : mLiveViews) {
            v.invalidate();
        }
    }

    boolean isMonthShown() {
        return mMonthPager.getVisibility() == VISIBLE;
    }

    /** Shows the month grid (true) or the week row of the selected day (false); used by CalendarLayout. */
    void showMonth(boolean month) {
        if (month == isMonthShown()) return;
        followSelection(false);
        mMonthPager.setVisibility(month ? VISIBLE : GONE);
        mWeekPager.setVisibility(month ? GONE : VISIBLE);
        if (mViewChangeListener != null) {
            mViewChangeListener.onViewChange(month);
        }
    }

    private abstract class GridAdapter extends PagerAdapter {
        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            BaseView v = make(position);
            container.addView(v);
            mLiveViews.add(v);
            return v;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
            mLiveViews.remove(object);
        }

        abstract BaseView make(int position);
    }

    private class MonthAdapter extends GridAdapter {
        @Override
        public int getCount() {
            return (MAX_YEAR - MIN_YEAR + 1) * 12;
        }

        @Override
        BaseView make(int position) {
            MonthView v = (MonthView) create(mMonthViewClass, getContext());
            v.setup(CalendarView.this);
            v.setMonth(MIN_YEAR + position / 12, position % 12 + 1, mWeekStart);
            return v;
        }
    }

    private class WeekAdapter extends GridAdapter {
        @Override
        public int getCount() {
            Calendar last = new Calendar();
            last.setYear(MAX_YEAR);
            last.setMonth(12);
            last.setDay(31);
            return weekPosition(last) + 1;
        }

        @Override
        BaseView make(int position) {
            WeekView v = (WeekView) create(mWeekViewClass, getContext());
            v.setup(CalendarView.this);
            v.setWeek(mFirstWeekDay.plusDays(position * 7), mSelected.getYear(), mSelected.getMonth());
            return v;
        }
    }
}
