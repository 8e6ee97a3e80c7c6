package src.ad.bean;

import src.ad.adapters.IAdAdapter;

/**
 * An ad on show and the event name its click is reported under.
 */
public class AdClickInfo {

    private IAdAdapter ad;
    private String key;

    public void setAd(IAdAdapter ad) {
        this.ad = ad;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
