package src.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import src.ad.adapters.AdLoader;
import src.bean.AdConfigBean;
import src.bean.ProphetSrcBean;

/**
 * What the ad module keeps between starts, in its own preferences file: counters of ad clicks
 * and shows, and the prophet house-ad settings and list (as JSON). Needs AdLoader.init first.
 */
public class LocalDataSourceImpl {

    private static final String PREFS_NAME = "ad_local_data";
    private static final String KEY_DISABLE_PROPHET_ALL = "disable_prophet_all";
    private static final String KEY_AD_CONFIG_ENTITY = "ad_config_entity";
    private static final String KEY_PROPHET_SRC_ENTITY = "prophet_src_entity";

    private static LocalDataSourceImpl sInstance;

    private final SharedPreferences mPrefs;
    private final Gson mGson = new Gson();

    private LocalDataSourceImpl(Context context) {
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized LocalDataSourceImpl getInstance() {
        if (sInstance == null) {
            sInstance = new LocalDataSourceImpl(AdLoader.getContext());
        }
        return sInstance;
    }

    public long getAdNumByKey(String key) {
        return mPrefs.getLong(key, 0L);
    }

    public void addAdNumByKey(String key) {
        mPrefs.edit().putLong(key, getAdNumByKey(key) + 1).apply();
    }

    public void setAdNumByKey(String key, long num) {
        mPrefs.edit().putLong(key, num).apply();
    }

    public boolean getDisableProphetAll() {
        return mPrefs.getBoolean(KEY_DISABLE_PROPHET_ALL, false);
    }

    /** The stored settings, or null when none were saved yet. */
    public AdConfigBean getAdConfigEntity() {
        String json = mPrefs.getString(KEY_AD_CONFIG_ENTITY, null);
        return json == null ? null : mGson.fromJson(json, AdConfigBean.class);
    }

    public void saveAdConfigEntity(AdConfigBean bean) {
        mPrefs.edit().putString(KEY_AD_CONFIG_ENTITY, mGson.toJson(bean)).apply();
    }

    /** The stored list, or null when none was saved yet. */
    public List<ProphetSrcBean> getProphetSrcEntity() {
        String json = mPrefs.getString(KEY_PROPHET_SRC_ENTITY, null);
        return json == null ? null
                : mGson.fromJson(json, new TypeToken<List<ProphetSrcBean>>() {
                }.getType());
    }

    public void saveProphetSrcEntity(List<ProphetSrcBean> list) {
        mPrefs.edit().putString(KEY_PROPHET_SRC_ENTITY, mGson.toJson(list)).apply();
    }
}
