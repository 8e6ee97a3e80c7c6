package notes.notebook.android.mynotes.utils.date;

import android.text.TextUtils;

import com.appeaser.sublimepickerlibrary.recurrencepicker.SublimeRecurrencePicker;

import net.fortuna.ical4j.model.Date;
import net.fortuna.ical4j.model.DateTime;
import net.fortuna.ical4j.model.Recur;

/**
 * A note's repeat rule is an RFC 5545 RRULE value without the "RRULE:" prefix, e.g.
 * "FREQ=WEEKLY" or "FREQ=WEEKLY;INTERVAL=2;BYDAY=MO,WE"; no rule means the reminder fires once.
 */
public class RecurrenceHelper {

    private RecurrenceHelper() {
    }

    /**
     * The rule to store for the repeat option picked in the reminder dialog. DOES_NOT_REPEAT
     * gives no rule. DAILY, WEEKLY, MONTHLY and YEARLY give that frequency, but keep the current
     * rule when it already repeats so (it may carry an interval or weekdays the dialog only shows
     * by its frequency). CUSTOM, or no option, keeps the current rule.
     */
    public static String buildRecurrenceRuleByRecurrenceOptionAndRule(SublimeRecurrencePicker.RecurrenceOption option,
                                                                      String currentRule) {
        if (option == null || option == SublimeRecurrencePicker.RecurrenceOption.CUSTOM) {
            return currentRule;
        }
        Recur.Frequency frequency;
        switch (option) {
            case DAILY:
                frequency = Recur.Frequency.DAILY;
                break;
            case WEEKLY:
                frequency = Recur.Frequency.WEEKLY;
                break;
            case MONTHLY:
                frequency = Recur.Frequency.MONTHLY;
                break;
            case YEARLY:
                frequency = Recur.Frequency.YEARLY;
                break;
            default:
                return null;
        }
        Recur current = parse(currentRule);
        if (current != null && current.getFrequency() == frequency) {
            return currentRule;
        }
        return new Recur.Builder().frequency(frequency).build().toString();
    }

    /**
     * The first time after the given one at which a reminder first set for reminderStart fires
     * again under the rule, in epoch milliseconds (to the second). 0 when the rule cannot be read
     * or has no occurrence left (its COUNT or UNTIL is used up).
     */
    public static long nextOccurrence(String rule, long reminderStart, long after) {
        Recur recur = parse(rule);
        if (recur == null) {
            return 0;
        }
        Date next = recur.getNextDate(new DateTime(reminderStart), new DateTime(after));
        return next == null ? 0 : next.getTime();
    }

    private static Recur parse(String rule) {
        if (TextUtils.isEmpty(rule)) {
            return null;
        }
        try {
            return new Recur(rule.startsWith("RRULE:") ? rule.substring(6) : rule);
        } catch (Exception e) {
            return null;
        }
    }
}
