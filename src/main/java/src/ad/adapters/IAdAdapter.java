package src.ad.adapters;

import android.content.Context;
import android.view.View;

import src.ad.AdViewBinder;

/**
 * One ad of one source, loaded by AdLoader and kept in its cache until shown or expired.
 */
public interface IAdAdapter {

    /** The network that filled the ad. */
    enum AdSource {
        admob, fb, lovin, prophet
    }

    /** The config source it was loaded for, e.g. "ab_banner" or "lovin_banner". */
    String getAdType();

    AdSource getAdSource();

    /** The view to show, or null for full-screen ads and before a load has finished. */
    View getAdView(Context context, AdViewBinder viewBinder);

    void loadAd(Context context, int count, IAdLoadListener listener);

    void destroy();

    /** True once its view has been handed out for showing. */
    boolean isShowed();

    /** When the ad arrived, in milliseconds; 0 before. */
    long getLoadedTime();

    String getTitle();

    String getCoverImageUrl();

    String getIconImageUrl();
}
