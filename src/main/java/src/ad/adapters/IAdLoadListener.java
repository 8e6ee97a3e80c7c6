package src.ad.adapters;

/**
 * Told how a load ends. AdLoader passes null to onAdLoaded: the caller then takes the ad with
 * AdLoader.getAd or getAllTopAdByScenes.
 */
public interface IAdLoadListener {

    void onAdLoaded(IAdAdapter ad);

    void onAdClicked(IAdAdapter ad);

    void onAdClosed(IAdAdapter ad);

    void onError(String error);
}
