/*
 * Decides which VIP discount offer, if any, to show, and keeps each offer's state in
 * App.userConfig. isShowDiscount first renames old autumn keys, then returns an empty string for
 * VIP users who are not pure monthly subscribers. Otherwise it tries festival 90, festival 70, 90,
 * 70 and 50 in that order and returns the first matching key. The checks also write config:
 * starting an offer records now as a 24-hour window start and sets the page end time, so later
 * calls inside that window keep returning the same offer.
 */
package notes.notebook.android.mynotes.ui.activities.billing;

import android.text.TextUtils;

import mindnotes.note.notepad.notebook.memo.stickynotes.R;

import notes.notebook.android.mynotes.App;
import notes.notebook.android.mynotes.utils.InputHelper;

public class VipDiscountUtil {
    /**
     * 按优先级从高到低依次判断，先命中者返回
     * isShowDiscountFestival
     * isShowDiscount90
     * isShowDiscount70
     * isShowDiscount50
     */
    public static String isShowDiscount() {
        // Renaming the autumn keys to the plain keys lets the 24-hour window checks below, which
        // compare only plain keys, keep matching an offer that is already running.
        if (TextUtils.equals(App.userConfig.getCurrentDiscount(), "autumn_off90")) {
            App.userConfig.setCurrentDiscount("90off");
        }
        if (TextUtils.equals(App.userConfig.getCurrentDiscount(), "autumn_off70")) {
            App.userConfig.setCurrentDiscount("70off");
        }
        /**
         * vip 用户不显示折扣，仅月费订阅（且非年费、非终身）的用户继续显示
         */
        if (App.isVip() && (!App.userConfig.getHasMonthlySubscribe() || App.userConfig.getHasYearlySubscribe() || App.userConfig.getHasBuyed())) {
            return "";
        }
        // The order matters because each check can write state and the chain stops at the first
        // true. Festival offers win over the regular ones.
        if (isShowDiscountFestival90off()) {
            return "midyear_off90";
        } else if (isShowDiscountFestival70off()) {
            return "midyear_off70";
        } else if (isShowDiscount90()) {
            return "90off";
        } else if (isShowDiscount70()) {
            return "70off";
        } else if (isShowDiscount50()) {
            return "50off";
        }
        return "";
    }

    /**
     * Only continues a running 50off window and never starts one, so it is true only while the
     * stored key is already "50off".
     */
    private static boolean isShowDiscount50() {
        long currentTime = System.currentTimeMillis();
        // The window is inclusive from start to start plus 86400000 ms. A start in the future
        // gives a negative difference and fails; for example, a start at T checked at T+3600000
        // passes.
        if (currentTime - App.userConfig.getVipFirstOldCountDown() <= 86400000 && currentTime - App.userConfig.getVipFirstOldCountDown() >= 0) {
            if (TextUtils.equals(App.userConfig.getCurrentDiscount(), "50off")) {
                return true;
            }
        }
        return false;
    }

    private static boolean isShowDiscount70() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - App.userConfig.getVipFirstOldCountDown() <= 86400000 && currentTime - App.userConfig.getVipFirstOldCountDown() >= 0) {
            if (TextUtils.equals(App.userConfig.getCurrentDiscount(), "70off")) {
                return true;
            }
        }
        // Escalates 90off to 70off. This needs at least two VIP page views, more than 20 days
        // since first use, and a stored key of "90off".
        if (App.userConfig.getVipPageShowTimes() >= 2 && currentTime - App.userConfig.getFirstTime() > 20 * 24 * 60 * 60 * 1000L && TextUtils.equals(App.userConfig.getCurrentDiscount(), "90off")) {
            // The new offer must start at least a day after the previous page end time, and more
            // than six days after isShowDiscount90 stamped the new-user page start.
            if (currentTime - App.userConfig.getVipPageEndTime() >= 86400000 && currentTime - App.userConfig.getVipNewUserPageStartTime() > 6 * 24 * 60 * 60 * 1000L) {
                // Starts a fresh 24-hour window stamped now, and ends the page one day later.
                App.userConfig.setCurrentDiscount("70off");
                App.userConfig.setVipFirstOldCountDown(currentTime);
                App.userConfig.setVipOldUserPageStartTime(currentTime);
                App.userConfig.setVipPageEndTime(currentTime + 24 * 60 * 60 * 1000L);
                return true;
            }
        }
        return false;
    }

    private static boolean isShowDiscount90() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - App.userConfig.getVipFirstOldCountDown() <= 86400000 && currentTime - App.userConfig.getVipFirstOldCountDown() >= 0) {
            if (TextUtils.equals(App.userConfig.getCurrentDiscount(), "90off")) {
                return true;
            }
        }
        // Starts 90off after at least two page views and more than seven days of use.
        if (App.userConfig.getVipPageShowTimes() >= 2 && currentTime - App.userConfig.getFirstTime() > 7 * 24 * 60 * 60 * 1000L) {
            // Starts it only when no regular discount was recorded and a day has passed since the
            // last page end. Once the key is "90off" and its window ends, this returns false,
            // leaving escalation to isShowDiscount70.
            if (TextUtils.equals(App.userConfig.getCurrentDiscount(), "") && currentTime - App.userConfig.getVipPageEndTime() >= 86400000) {
                App.userConfig.setCurrentDiscount("90off");
                App.userConfig.setVipFirstOldCountDown(currentTime);
                App.userConfig.setVipNewUserPageStartTime(currentTime);
                App.userConfig.setVipPageEndTime(currentTime + 24 * 60 * 60 * 1000L);
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * @description 判断是否处于节日折扣中
     */
    public static boolean isShowDiscountFestival() {
        long currentTime = System.currentTimeMillis();

        long discountStartTime = getFestivalStartTime();
        long discountEndTime = getFestivalEndTime();

        // The bounds are strict, so a time exactly at the start or the end counts as outside the
        // festival.
        return discountStartTime < currentTime && currentTime < discountEndTime;
    }

    public static long getFestivalStartTime() {
        return InputHelper.getDayDate(2023, 5, 15);
    }

    public static long getFestivalEndTime() {
        return InputHelper.getDayDate(2023, 5, 31);
    }

    /**
     * End of the New Year offer that follows the midyear festival (the New Year pages count down
     * to it): 8 January 2024. Months count from 0, as getDayDate takes them.
     */
    public static long getFestivalEndTime_2() {
        return InputHelper.getDayDate(2024, 0, 8);
    }

    private static boolean isShowDiscountFestival90off() {
        long currentTime = System.currentTimeMillis();

        if (!isShowDiscountFestival()) {
            return false;
        }

        // The stored festival key is sticky. A user who got midyear_off90 keeps it for the whole
        // festival, even after passing 20 days, because this check runs before the 70 check.
        if (TextUtils.equals(App.userConfig.getCurrentFestivalDiscount(), "midyear_off90")) {
            return true;
        }
        // Users aged from one day up to 20 days get the 90 offer. Users of 20 days or more fall
        // through to the 70 check, and users under one day get neither.
        if (currentTime - App.userConfig.getFirstTime() >= 24 * 60 * 60 * 1000L && currentTime - App.userConfig.getFirstTime() < 20 * 24 * 60 * 60 * 1000L) {
            App.userConfig.setCurrentFestivalDiscount("midyear_off90");
            // The page end time is moved to the festival end, so the one-day gap required by the
            // regular offers is counted from the end of the festival.
            App.userConfig.setVipPageEndTime(getFestivalEndTime());
            return true;
        }
        return false;
    }

    /**
     * @description 节日70%折扣，首次使用满20天的用户在节日期间显示
     */
    private static boolean isShowDiscountFestival70off() {
        if (!isShowDiscountFestival()) {
            return false;
        }
        if (TextUtils.equals(App.userConfig.getCurrentFestivalDiscount(), "midyear_off70")) {
            return true;
        }

        if (System.currentTimeMillis() - App.userConfig.getFirstTime() >= 20 * 24 * 60 * 60 * 1000L) {
            App.userConfig.setCurrentFestivalDiscount("midyear_off70");
            App.userConfig.setVipPageEndTime(getFestivalEndTime());
            return true;
        }
        return false;
    }

    public static int getHomeIconResId() {
        // Calls isShowDiscount, which can write config, so choosing the icon alone can start or
        // escalate an offer.
        switch (VipDiscountUtil.isShowDiscount()) {
            case "90off":
                return R.drawable.ic_home_55off;
            case "70off":
                return R.drawable.ic_home_65off;
            case "50off":
                return R.drawable.ic_home_75off;
            case "midyear_off90":
                return R.drawable.ic_home_55off_discount;
            case "midyear_off70":
                return R.drawable.ic_home_65off_discount;
            // Covers both the empty result and any unmapped key.
            default:
                return R.drawable.ic_vip_top;
        }
    }
}
