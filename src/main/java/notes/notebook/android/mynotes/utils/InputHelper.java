package notes.notebook.android.mynotes.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Dates and prices as the promotion and VIP pages show them.
 */
public class InputHelper {

    private InputHelper() {
    }

    /**
     * Whole days between two instants, in either order: 23 hours count as 0 days, 49 hours as 2.
     */
    public static long getBetweenDay(long time1, long time2) {
        return Math.abs(time1 - time2) / TimeUnit.DAYS.toMillis(1);
    }

    /**
     * Local midnight that starts the given day, in milliseconds. The month is zero-based, as in
     * {@link Calendar}; a day past the month's end rolls into the next month.
     */
    public static long getDayDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, 0, 0, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The day of the given instant in the short date style of the user's locale.
     */
    public static String getDateWithShortFormat(long time) {
        return DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault()).format(new Date(time));
    }

    /**
     * Codes of the currencies that have no minor unit (yen, won, ...), whose prices are shown
     * without decimals. Read once per price and handed to {@link #numE2String}.
     */
    public static List<String> readCurrency() {
        List<String> codes = new ArrayList<>();
        for (Currency currency : Currency.getAvailableCurrencies()) {
            if (currency.getDefaultFractionDigits() == 0) {
                codes.add(currency.getCurrencyCode());
            }
        }
        Collections.sort(codes);
        return codes;
    }

    /**
     * A price in the given currency, rounded half up to two decimals, or to a whole number for the
     * currencies in noDecimalCurrencies. It is led by the currency's symbol; an empty or unknown
     * code leaves the bare number, or the code itself in front of it.
     */
    public static String numE2String(List<String> noDecimalCurrencies, String currencyCode, double value) {
        boolean noDecimals = noDecimalCurrencies != null && noDecimalCurrencies.contains(currencyCode);
        int digits = noDecimals ? 0 : 2;
        BigDecimal rounded = BigDecimal.valueOf(value).setScale(digits, RoundingMode.HALF_UP);
        NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault());
        format.setMinimumFractionDigits(digits);
        format.setMaximumFractionDigits(digits);
        String number = format.format(rounded);
        if (TextUtils.isEmpty(currencyCode)) {
            return number;
        }
        try {
            return Currency.getInstance(currencyCode).getSymbol() + number;
        } catch (IllegalArgumentException e) {
            return currencyCode + number;
        }
    }
}
