/*
 * Looks up display price strings for lifetime, monthly and yearly purchases in UserConfig,
 * choosing between two stored price sets. The remote-config value price_test decides which set: 2
 * selects the getters ending in T, and any other value selects the plain ones. A single lazily
 * created instance reads that value in its constructor and stores it in the static type field,
 * which every getter checks.
 */
package notes.notebook.android.mynotes.billing;

import android.content.Context;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.constant.UserConfig;
import notes.notebook.android.mynotes.firebase.RemoteConfig;
import notes.notebook.android.mynotes.utils.InputHelper;

public class BillingPriceUtils {

    /**
     * Public and static; it stays 0, which selects the plain price set, until getInstance first
     * builds the instance.
     */
    public static long type;
    private static BillingPriceUtils mInstance;

    private final UserConfig sharedPref;

    private BillingPriceUtils() {
        sharedPref = UserConfig.Companion.newInstance(App.app);
        type = RemoteConfig.getLong("price_test");
    }

    /**
     * Synchronized so concurrent first calls create only one instance and read price_test once.
     */
    public synchronized static BillingPriceUtils getInstance() {
        if (mInstance == null) {
            mInstance = new BillingPriceUtils();
        }
        return mInstance;
    }

    public String getLifetimeFakePrice() {

        // The same 2-versus-other switch is repeated in each getter below.
        if (type == 2) {
            return sharedPref.getBillingOneTimeFakePriceT();
        }
        return sharedPref.getBillingOneTimeFakePrice();
    }

    /**
     * @param percent 50/70/90
     */
    public String getLifetimePrice(int percent) {
        // Any percent other than 50, 70 or 90, such as 0, falls through to the undiscounted
        // lifetime price.
        if (type == 2) {
            return percent == 50 ? sharedPref.getBillingeDiscount50LifetimeT()
                    : (percent == 70 ? sharedPref.getBillingeDiscount70LifetimeT()
                    : (percent == 90 ? sharedPref.getBillingeDiscount90LifetimeT()
                    : sharedPref.getBillingOneTimePriceT()));
        }
        return percent == 50 ? sharedPref.getBillingeDiscount50Lifetime()
                : (percent == 70 ? sharedPref.getBillingeDiscount70Lifetime()
                : (percent == 90 ? sharedPref.getBillingeDiscount90Lifetime()
                : sharedPref.getBillingOneTimePrice()));
    }

    public String getMonthPrice() {
        return type == 2 ? sharedPref.getBillingMonthlyPriceT() : sharedPref.getBillingMonthlyPrice();
    }

    public String getYearFakePrice() {
        return type == 2 ? sharedPref.getBillingYearlyPriceFakeT() : sharedPref.getBillingYearlyPriceFake();
    }

    /**
     * @param percent 50/70/90
     */
    public String getYearlyPrice(int percent) {
        // Same fallback as getLifetimePrice: an unlisted percent returns the full yearly price.
        if (type == 2) {
            return percent == 50 ? sharedPref.getBillingeDiscount50YearlyT()
                    : (percent == 70 ? sharedPref.getBillingeDiscount70YearlyT()
                    : (percent == 90 ? sharedPref.getBillingeDiscount90YearlyT()
                    : sharedPref.getBillingYearlyPriceT()));
        }

        return percent == 50 ? sharedPref.getBillingeDiscount50Yearly()
                : (percent == 70 ? sharedPref.getBillingeDiscount70Yearly()
                : (percent == 90 ? sharedPref.getBillingeDiscount90Yearly()
                : sharedPref.getBillingYearlyPrice()));
    }

    public String getYearlyToMoPrice(int percent, Context context){
        long moPrice;
        // One currency code is used for both price sets.
        String currencyCode = sharedPref.getYearlyToMonthCoin();
        if (type == 2) {
            // The stored yearly amount is divided by 12 in long arithmetic, so the remainder is
            // dropped. Example: 59990000 / 12 = 4999166.
            moPrice = (
                    percent == 50 ? sharedPref.getBillingeDiscount50YearlyLongT()
                            : (percent == 70 ? sharedPref.getBillingeDiscount70YearlyLongT()
                            : (percent == 90 ? sharedPref.getBillingeDiscount90YearlyLongT()
                            : sharedPref.getYearlyToMonthPriceT())))/12;
        }else{
            moPrice = (
                    percent == 50 ? sharedPref.getBillingeDiscount50YearlyLong()
                    : (percent == 70 ? sharedPref.getBillingeDiscount70YearlyLong()
                    : (percent == 90 ? sharedPref.getBillingeDiscount90YearlyLong()
                    : sharedPref.getYearlyToMonthPrice())))/12;


        }
        // A missing yearly amount (0), or one below 12, becomes 0 after the division, so no price
        // is shown.
        if (moPrice == 0){
            return "";
        }
        // The amount is taken as millionths of a currency unit; 4999166 becomes 4.999166 before
        // currency formatting.
        double cost = moPrice * 1.0/1000000;
        // Formats the amount with the stored currency code and appends "/" and the localized
        // R.string.mo suffix.
        return InputHelper.numE2String(InputHelper.readCurrency(),currencyCode, cost )+"/"+context.getResources().getString(R.string.mo);
    }
}
