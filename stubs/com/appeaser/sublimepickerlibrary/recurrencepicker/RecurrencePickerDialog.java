// Part of the replacement for the SublimePicker library's recurrence picker
// (com.appeaser.sublimepickerlibrary.recurrencepicker), which no registry serves. Written from this
// app's calls in DialogAddCategory: a dialog around SublimeRecurrencePicker, and the text of a rule.
package com.appeaser.sublimepickerlibrary.recurrencepicker;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import net.fortuna.ical4j.model.Recur;
import net.fortuna.ical4j.model.WeekDay;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shows the repeat options; the picked option and its RRULE go to the OnRecurrenceSetListener and
 * the dialog closes. With setUpgradeOption(true) an upgrade entry is shown under the options; tapping
 * it tells the OnUpgradeButtonClickListener and closes the dialog.
 */
public class RecurrencePickerDialog extends DialogFragment {

    /** Told of the picked option and its rule (null for DOES_NOT_REPEAT). */
    public interface OnRecurrenceSetListener {
        void onRecurrenceSet(SublimeRecurrencePicker.RecurrenceOption option, String recurrenceRule);
    }

    private OnRecurrenceSetListener mListener;
    private boolean mUpgradeOption;
    private OnUpgradeButtonClickListener mUpgradeListener;

    public RecurrencePickerDialog() {
    }

    public void setOnRecurrenceSetListener(OnRecurrenceSetListener listener) {
        mListener = listener;
    }

    public void setUpgradeOption(boolean show) {
        mUpgradeOption = show;
    }

    public void setOnUpgradeClickListener(OnUpgradeButtonClickListener listener) {
        mUpgradeListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        SublimeRecurrencePicker picker = new SublimeRecurrencePicker(context);
        picker.setOnRepeatOptionSetListener((option, rule) -> {
            if (mListener != null) {
                mListener.onRecurrenceSet(option, rule);
            }
            dismiss();
        });
        root.addView(picker);
        if (mUpgradeOption) {
            TextView upgrade = new TextView(context);
            int pad = Math.round(16 * context.getResources().getDisplayMetrics().density);
            upgrade.setPadding(pad, pad, pad, pad);
            upgrade.setText("Upgrade");
            upgrade.setOnClickListener(v -> {
                if (mUpgradeListener != null) {
                    mUpgradeListener.onUpgradeButtonClicked();
                }
                dismiss();
            });
            root.addView(upgrade);
        }
        return root;
    }

    /**
     * A rule as words, e.g. "Every 2 weeks on Mon, Wed" for FREQ=WEEKLY;INTERVAL=2;BYDAY=MO,WE,
     * with the weekday names of the context's locale. No rule reads as "Does not repeat"; a rule
     * that cannot be read, or repeats by hours or smaller, is given back as it is.
     */
    public static String recurrenceRuleToText(Context context, String rule) {
        if (TextUtils.isEmpty(rule)) {
            return SublimeRecurrencePicker.RecurrenceOption.DOES_NOT_REPEAT.toString();
        }
        Recur recur;
        try {
            recur = new Recur(rule.startsWith("RRULE:") ? rule.substring(6) : rule);
        } catch (ParseException | IllegalArgumentException e) {
            return rule;
        }
        String unit;
        switch (recur.getFrequency()) {
            case DAILY:
                unit = "day";
                break;
            case WEEKLY:
                unit = "week";
                break;
            case MONTHLY:
                unit = "month";
                break;
            case YEARLY:
                unit = "year";
                break;
            default:
                return rule;
        }
        int interval = Math.max(1, recur.getInterval());
        StringBuilder text = new StringBuilder(interval == 1 ? "Every " + unit : "Every " + interval + " " + unit + "s");
        if (!recur.getDayList().isEmpty()) {
            Locale locale = context.getResources().getConfiguration().locale;
            String[] names = new DateFormatSymbols(locale).getShortWeekdays();
            List<String> days = new ArrayList<>();
            for (WeekDay day : recur.getDayList()) {
                days.add(names[WeekDay.getCalendarDay(day)]);
            }
            text.append(" on ").append(TextUtils.join(", ", days));
        }
        return text.toString();
    }
}
