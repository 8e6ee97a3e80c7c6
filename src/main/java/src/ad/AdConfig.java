package src.ad;

/**
 * One ad source of a slot: the source type ("ab_banner", "lovin_banner", …), the network's ad
 * unit key, and how many seconds a loaded ad stays valid in the cache.
 */
public class AdConfig {

    public String source;
    public String key;
    public long cacheTime;

    public AdConfig(String source, String key, long cacheTime) {
        this.source = source;
        this.key = key;
        this.cacheTime = cacheTime;
    }

    @Override
    public String toString() {
        return "AdConfig{source=" + source + ", key=" + key + ", cacheTime=" + cacheTime + "}";
    }
}
