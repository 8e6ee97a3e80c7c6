package src.firebase;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import src.ad.AdConfig;
import src.ad.adapters.AdLoader;

/**
 * The ad module's Firebase Remote Config: each slot's ad sources are a JSON list under the slot's
 * name, e.g. "notes_home_banner" = [{"source":"ab_banner","key":"…","cacheTime":3000}], in
 * priority order. While Firebase is not set up, or nothing was fetched, a slot has no sources.
 */
public class RemoteConfig {

    private static FirebaseRemoteConfig sConfig;

    /** Starts a fetch; the values take effect once it has finished. Needs AdLoader.init. */
    public static synchronized void init() {
        Context context = AdLoader.getContext();
        if (sConfig != null || context == null || FirebaseApp.getApps(context).isEmpty()) {
            return;
        }
        try {
            sConfig = FirebaseRemoteConfig.getInstance();
            sConfig.fetchAndActivate();
        } catch (Exception e) {
            sConfig = null;
        }
    }

    public static String getString(String key) {
        return sConfig == null ? "" : sConfig.getString(key);
    }

    /** The slot's sources; an empty list when none are set or the JSON can't be read. */
    public static List<AdConfig> getAdConfigList(String slot) {
        String json = getString(slot);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            List<AdConfig> list = new Gson().fromJson(json, new TypeToken<List<AdConfig>>() {
            }.getType());
            return list != null ? list : new ArrayList<>();
        } catch (JsonParseException e) {
            return new ArrayList<>();
        }
    }
}
