package src.bean;

/**
 * The prophet house-ad settings read from the assets' configs.json and kept by
 * LocalDataSourceImpl; AdLoader only checks whether one is stored.
 */
public class AdConfigBean {
}
