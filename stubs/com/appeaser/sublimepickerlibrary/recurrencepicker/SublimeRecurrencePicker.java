// Replacement for the SublimePicker library's SublimeRecurrencePicker
// (com.appeaser.sublimepickerlibrary.recurrencepicker), which no registry serves. Written from this
// app's calls: the RecurrenceOption values that DialogAddCategory, DetailFragment and the reminder
// dialogs pass around, and the picker that RecurrencePickerDialog shows. Rules are built with ical4j.
package com.appeaser.sublimepickerlibrary.recurrencepicker;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import net.fortuna.ical4j.model.Recur;
import net.fortuna.ical4j.model.WeekDay;
import net.fortuna.ical4j.model.WeekDayList;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;

/**
 * A list of repeat options. Picking one reports it with its RFC 5545 RRULE (without the "RRULE:"
 * prefix; null for DOES_NOT_REPEAT). CUSTOM opens an editor of "every N days/weeks/months/years",
 * with weekdays for weeks, and reports the rule built from it.
 */
public class SublimeRecurrencePicker extends LinearLayout {

    /** The repeat choices; toString() gives the label shown for each. */
    public enum RecurrenceOption {
        DOES_NOT_REPEAT("Does not repeat"),
        DAILY("Daily"),
        WEEKLY("Weekly"),
        MONTHLY("Monthly"),
        YEARLY("Yearly"),
        CUSTOM("Custom");

        private final String mLabel;

        RecurrenceOption(String label) {
            mLabel = label;
        }

        @Override
        public String toString() {
            return mLabel;
        }
    }

    /** Told of the picked option and its rule. */
    public interface OnRepeatOptionSetListener {
        void onRepeatOptionSet(RecurrenceOption option, String recurrenceRule);
    }

    private static final Recur.Frequency[] CUSTOM_FREQUENCIES = {
            Recur.Frequency.DAILY, Recur.Frequency.WEEKLY, Recur.Frequency.MONTHLY, Recur.Frequency.YEARLY};

    private OnRepeatOptionSetListener mListener;
    private final LinearLayout mOptions;
    private final LinearLayout mCustom;
    private final EditText mInterval;
    private final Spinner mFrequency;
    private final LinearLayout mWeekDays;
    private final List<CheckBox> mDayBoxes = new ArrayList<>();

    public SublimeRecurrencePicker(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);

        mOptions = new LinearLayout(context);
        mOptions.setOrientation(VERTICAL);
        for (RecurrenceOption option : RecurrenceOption.values()) {
            TextView row = new TextView(context);
            row.setText(option.toString());
            row.setPadding(pad, pad, pad, pad);
            row.setOnClickListener(v -> pick(option));
            mOptions.addView(row);
        }
        addView(mOptions);

        mCustom = new LinearLayout(context);
        mCustom.setOrientation(VERTICAL);
        mCustom.setPadding(pad, pad, pad, pad);
        mCustom.setVisibility(GONE);
        LinearLayout every = new LinearLayout(context);
        every.setGravity(Gravity.CENTER_VERTICAL);
        TextView everyLabel = new TextView(context);
        everyLabel.setText("Every");
        every.addView(everyLabel);
        mInterval = new EditText(context);
        mInterval.setInputType(InputType.TYPE_CLASS_NUMBER);
        mInterval.setText("1");
        mInterval.setEms(3);
        every.addView(mInterval);
        mFrequency = new Spinner(context);
        mFrequency.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item,
                new String[]{"day(s)", "week(s)", "month(s)", "year(s)"}));
        every.addView(mFrequency);
        mCustom.addView(every);

        mWeekDays = new LinearLayout(context);
        String[] names = new DateFormatSymbols(getResources().getConfiguration().locale).getShortWeekdays();
        int first = java.util.Calendar.getInstance().getFirstDayOfWeek();
        for (int i = 0; i < 7; i++) {
            int day = (first - 1 + i) % 7 + 1;
            CheckBox box = new CheckBox(context);
            box.setText(names[day]);
            box.setTag(day);
            mDayBoxes.add(box);
            mWeekDays.addView(box);
        }
        mCustom.addView(mWeekDays);
        mFrequency.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                mWeekDays.setVisibility(CUSTOM_FREQUENCIES[position] == Recur.Frequency.WEEKLY ? VISIBLE : GONE);
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {
            }
        });

        Button done = new Button(context);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> report(RecurrenceOption.CUSTOM, customRule()));
        mCustom.addView(done);
        addView(mCustom);
    }

    public void setOnRepeatOptionSetListener(OnRepeatOptionSetListener listener) {
        mListener = listener;
    }

    private void pick(RecurrenceOption option) {
        switch (option) {
            case DAILY:
                report(option, rule(Recur.Frequency.DAILY, 1, null));
                break;
            case WEEKLY:
                report(option, rule(Recur.Frequency.WEEKLY, 1, null));
                break;
            case MONTHLY:
                report(option, rule(Recur.Frequency.MONTHLY, 1, null));
                break;
            case YEARLY:
                report(option, rule(Recur.Frequency.YEARLY, 1, null));
                break;
            case CUSTOM:
                mOptions.setVisibility(GONE);
                mCustom.setVisibility(VISIBLE);
                break;
            default:
                report(option, null);
                break;
        }
    }

    private void report(RecurrenceOption option, String rule) {
        if (mListener != null) {
            mListener.onRepeatOptionSet(option, rule);
        }
    }

    /** The rule of the custom editor; an empty or zero interval counts as 1. */
    private String customRule() {
        int interval;
        try {
            interval = Math.max(1, Integer.parseInt(mInterval.getText().toString().trim()));
        } catch (NumberFormatException e) {
            interval = 1;
        }
        Recur.Frequency frequency = CUSTOM_FREQUENCIES[mFrequency.getSelectedItemPosition()];
        WeekDayList days = null;
        if (frequency == Recur.Frequency.WEEKLY) {
            days = new WeekDayList();
            for (CheckBox box : mDayBoxes) {
                if (box.isChecked()) days.add(WeekDay.getDay((Integer) box.getTag()));
            }
        }
        // Only FREQ, INTERVAL and BYDAY come out of this editor, unlike the library's custom
        // editor, which also lets the rule end on a date or after a count; this stub has no field
        // for either, so a custom rule never ends.
        return rule(frequency, interval, days);
    }

    /** FREQ, then INTERVAL when above 1, then BYDAY when days are given, e.g. FREQ=WEEKLY;INTERVAL=2;BYDAY=MO,WE. */
    static String rule(Recur.Frequency frequency, int interval, WeekDayList days) {
        Recur.Builder builder = new Recur.Builder().frequency(frequency);
        if (interval > 1) builder.interval(interval);
        if (days != null && !days.isEmpty()) builder.dayList(days);
        return builder.build().toString();
    }
}
