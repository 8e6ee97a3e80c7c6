package src.firebase.base;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import src.ad.AdLog;
import src.ad.adapters.AdLoader;
import src.ad.adapters.IAdAdapter;
import src.storage.LocalDataSourceImpl;

/**
 * The ad module's analytics: events go to Firebase Analytics. It also keeps the day's counts of
 * AdMob and Audience Network shows and clicks (read by AdLoader.checkShouldBanSource) and reports
 * them once the day is over.
 */
public class BaseDataReportUtils {

    private static final String KEY_COUNT_DAY = "ad_count_day";
    private static final String[] COUNTERS = {
            "admob_click_num", "fan_click_num", "admob_show_num", "fan_show_num"};

    private static BaseDataReportUtils sInstance;

    public static synchronized BaseDataReportUtils getInstance() {
        if (sInstance == null) {
            sInstance = new BaseDataReportUtils();
        }
        return sInstance;
    }

    public void report(String event) {
        report(event, null);
    }

    public void report(String event, Bundle params) {
        Context context = AdLoader.getContext();
        if (context == null) {
            return;
        }
        try {
            FirebaseAnalytics.getInstance(context).logEvent(event, params);
        } catch (Exception e) {
            AdLog.e("report " + event + " failed: " + e);
        }
    }

    /**
     * Reports that the slot shows this ad, counts the show for its network and keeps the slot as
     * the ad's click event.
     */
    public void reportAdTypeShowAndClick(IAdAdapter ad, String slot) {
        report("ad_" + slot + "_show_" + ad.getAdType());
        if (AdLoader.isAdmob(ad)) {
            LocalDataSourceImpl.getInstance().addAdNumByKey("admob_show_num");
        } else if (AdLoader.isFan(ad)) {
            LocalDataSourceImpl.getInstance().addAdNumByKey("fan_show_num");
        }
        AdLoader.setAdClickListener(ad, slot);
    }

    /**
     * On the first start of a day, reports each count of the last counted day as an event of the
     * counter's name with the count as "num", then starts the new day at zero.
     */
    public void reportAdClickAndShowIfNeed() {
        LocalDataSourceImpl data = LocalDataSourceImpl.getInstance();
        long today = Long.parseLong(new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()));
        long countDay = data.getAdNumByKey(KEY_COUNT_DAY);
        if (countDay == today) {
            return;
        }
        for (String counter : COUNTERS) {
            if (countDay != 0) {
                Bundle params = new Bundle();
                params.putLong("num", data.getAdNumByKey(counter));
                report(counter, params);
            }
            data.setAdNumByKey(counter, 0);
        }
        data.setAdNumByKey(KEY_COUNT_DAY, today);
    }
}
