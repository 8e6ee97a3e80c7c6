/*
 * Provides the weekday header row for the calendar. The constructor inflates custom_week_bar into
 * the bar itself and picks one background from the dark-theme flag or the stored theme name; the
 * theme is read only at that point. After that the library drives two callbacks. onWeekStartChange
 * relabels each child TextView through getWeekString, so the labels rotate to match the first day
 * of the week. onDateSelected moves the selected state from the child recorded in
 * mPreSelectedIndex to the child for the new date, and records that new index.
 */
package notes.notebook.android.mynotes.view.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekBar;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.constant.Constants;

public class CustomWeekBar extends WeekBar {

    /**
     * Index of the child currently marked selected. It starts at 0, so the first onDateSelected
     * call clears child 0.
     */
    private int mPreSelectedIndex;

    public CustomWeekBar(Context context) {
        super(context);
        // attachToRoot true makes the layout's views direct children of this bar, which getChildAt
        // and getChildCount in the callbacks depend on.
        LayoutInflater.from(context).inflate(R.layout.custom_week_bar, this, true);

        // The dark theme is checked first and wins over any theme name. The later branches call
        // equals on the string literal, so a null theme name falls through to the white default
        // instead of throwing.
        if (Constants.isDarkTheme()) {
            setBackground(context.getResources().getDrawable(R.drawable.shape_input_transparent));
            setBackgroundColor(context.getResources().getColor(R.color.transparent));
        } else if ("element9".equals(App.userConfig.getCurrentTheme())) {
            setBackgroundColor(context.getResources().getColor(R.color.theme_element9_cale_bg));
        } else if ("element11".equals(App.userConfig.getCurrentTheme())) {
            setBackgroundColor(context.getResources().getColor(R.color.theme_element11_cale_bg));
        } else if ("element12".equals(App.userConfig.getCurrentTheme())) {
            setBackgroundColor(context.getResources().getColor(R.color.theme_element12_cale_bg));
        } else if ("element13".equals(App.userConfig.getCurrentTheme())) {
            setBackgroundColor(context.getResources().getColor(R.color.theme_element13_cale_bg));
            setBackgroundColor(context.getResources().getColor(R.color.transparent));
        } else if ("element14".equals(App.userConfig.getCurrentTheme())) {
            setBackgroundColor(context.getResources().getColor(R.color.theme_element14_cale_bg));
        } else if ("element17".equals(App.userConfig.getCurrentTheme())) {
            setBackgroundColor(context.getResources().getColor(R.color.theme_element17_cale_bg));
            setBackgroundColor(context.getResources().getColor(R.color.transparent));
        } else if ("element18".equals(App.userConfig.getCurrentTheme())) {
            setBackgroundColor(context.getResources().getColor(R.color.theme_element18_cale_bg));
            setBackgroundColor(context.getResources().getColor(R.color.transparent));
        } else if ("element19".equals(App.userConfig.getCurrentTheme())) {
            setBackgroundColor(context.getResources().getColor(R.color.theme_element19_cale_bg));
            setBackgroundColor(context.getResources().getColor(R.color.transparent));
        } else if ("element20".equals(App.userConfig.getCurrentTheme())) {
            setBackgroundColor(context.getResources().getColor(R.color.theme_element20_cale_bg));
            setBackgroundColor(context.getResources().getColor(R.color.transparent));
        } else if ("element21".equals(App.userConfig.getCurrentTheme())) {
            setBackgroundColor(context.getResources().getColor(R.color.theme_element21_cale_bg));
            setBackgroundColor(context.getResources().getColor(R.color.transparent));
        } else if ("element22".equals(App.userConfig.getCurrentTheme())) {
            setBackgroundColor(context.getResources().getColor(R.color.theme_element22_cale_bg));
            setBackgroundColor(context.getResources().getColor(R.color.transparent));
        } else if ("element23".equals(App.userConfig.getCurrentTheme())) {
            setBackgroundColor(context.getResources().getColor(R.color.theme_element23_cale_bg));
            setBackgroundColor(context.getResources().getColor(R.color.transparent));
        } else if (
                "element15".equals(App.userConfig.getCurrentTheme())
                        || "element16".equals(App.userConfig.getCurrentTheme())
                        || "texture1".equals(App.userConfig.getCurrentTheme())
                        || "texture2".equals(App.userConfig.getCurrentTheme())
                        || "texture3".equals(App.userConfig.getCurrentTheme())
                        || "texture4".equals(App.userConfig.getCurrentTheme())
                        || "gradient_color1".equals(App.userConfig.getCurrentTheme())
                        || "gradient_color2".equals(App.userConfig.getCurrentTheme())
        ) {
            // These named themes share a fully transparent bar background with no theme-specific
            // colour.
            setBackgroundColor(context.getResources().getColor(R.color.transparent));
        } else if ("element10".equals(App.userConfig.getCurrentTheme())) {
            setBackgroundColor(context.getResources().getColor(R.color.theme_element10_cale_bg));
        } else if (
                "element1".equals(App.userConfig.getCurrentTheme())
                        || "element2".equals(App.userConfig.getCurrentTheme())
                        || "element3".equals(App.userConfig.getCurrentTheme())
                        || "element5".equals(App.userConfig.getCurrentTheme())
                        || "element6".equals(App.userConfig.getCurrentTheme())
                        || "element7".equals(App.userConfig.getCurrentTheme())
                        || "element8".equals(App.userConfig.getCurrentTheme())
        ) {
            // This branch loads the drawable through the application's resources rather than the
            // constructor's context.
            setBackground(App.app.getResources().getDrawable(R.drawable.shape_input_transparent));
            setBackgroundColor(context.getResources().getColor(R.color.transparent));
        } else {
            // Any theme name not matched above, including null, gets a white background.
            setBackgroundColor(context.getResources().getColor(R.color.white));
        }


    }

    /**
     * 按周起始日返回对应的星期简称
     *
     * @param index     index
     * @param weekStart weekStart
     * @return string
     */
    private String getWeekString(int index, int weekStart) {
        // The array is loaded again on each call and is indexed from 0 to 6 by the branches below,
        // so it must hold at least seven entries.
        String[] weeks = getContext().getResources().getStringArray(R.array.week_simple_string_array);
        // weekStart 1 maps the column index straight to the array.
        if (weekStart == 1) {
            return weeks[index];
        } else if (weekStart == 2) {
            // weekStart 2 shifts by one and wraps: column 0 shows weeks[1], and column 6 shows
            // weeks[0].
            return index == 6 ? weeks[0] : weeks[index + 1];
        } else {
            // Any other weekStart shifts the other way: column 0 shows weeks[6], and column 3
            // shows weeks[2].
            return index != 0 ? weeks[index - 1] : weeks[6];
        }

    }

    @Override
    protected void onDateSelected(Calendar calendar, int weekStart, boolean isClick) {
        // Clearing the old child before marking the new one leaves a single selected child. If
        // both indices are equal, that child ends up selected.
        getChildAt(mPreSelectedIndex).setSelected(false);
        // The base WeekBar method maps the date and weekStart to a column index.
        int currentSelectedIndex = getViewIndexByCalendar(calendar, weekStart);
        getChildAt(currentSelectedIndex).setSelected(true);
        mPreSelectedIndex = currentSelectedIndex;

    }

    @Override
    protected void onWeekStartChange(int weekStart) {
        // Relabels each child in order. The cast requires every child of the inflated layout to be
        // a TextView, or it throws ClassCastException.
        for (int i = 0; i < getChildCount(); i++) {
            TextView textView = (TextView) getChildAt(i);
            textView.setText(getWeekString(i, weekStart));
        }
    }

}
