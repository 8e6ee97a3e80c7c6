package notes.notebook.android.mynotes.firebase;

import com.google.android.datatransport.runtime.KEZy.fQLrAIoCtkfR;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue;

import java.util.HashMap;
import java.util.Map;

import notes.notebook.android.mynotes.App;

/**
 * Values of Firebase Remote Config. Until a fetch has succeeded, and whenever Firebase is not set
 * up (App.hasInitFirebase false), the in-app defaults below are answered; keys not listed there
 * give 0 or "".
 */
public final class RemoteConfig {

    private static final Map<String, Object> DEFAULTS = new HashMap<>();

    static {
        DEFAULTS.put("red_gap_times", 3L);
        DEFAULTS.put("vote_show", 0L);
        DEFAULTS.put("vote_link", "");
        DEFAULTS.put("family_app_url", "");
        DEFAULTS.put("subscription_method", 0L);
        DEFAULTS.put(fQLrAIoCtkfR.iBkxv, 0L);
        DEFAULTS.put("custom_pic_test", 0L);
        DEFAULTS.put("cover_interact", 0L);
        DEFAULTS.put("edit_default_guide", 0L);
        DEFAULTS.put("edit_bg_free_try", 0L);
        DEFAULTS.put("price_test", 0L);
        DEFAULTS.put("remote_edit_auto_save_time", 0L);
    }

    private static FirebaseRemoteConfig config;

    private RemoteConfig() {
    }

    /**
     * The Firebase instance, set up once with the defaults and a fetch; null while Firebase is
     * not initialised.
     */
    private static synchronized FirebaseRemoteConfig getConfig() {
        if (config == null && App.hasInitFirebase) {
            try {
                FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
                remoteConfig.setDefaultsAsync(DEFAULTS);
                remoteConfig.fetchAndActivate();
                config = remoteConfig;
            } catch (Exception e) {
                // Firebase could not be had: the in-app defaults are used.
            }
        }
        return config;
    }

    /** The value that reached the app from the server or the defaults set in Firebase, or null. */
    private static FirebaseRemoteConfigValue getValue(String key) {
        FirebaseRemoteConfig remoteConfig = getConfig();
        if (remoteConfig == null) {
            return null;
        }
        try {
            FirebaseRemoteConfigValue value = remoteConfig.getValue(key);
            return value.getSource() == FirebaseRemoteConfig.VALUE_SOURCE_STATIC ? null : value;
        } catch (Exception e) {
            return null;
        }
    }

    public static long getLong(String key) {
        FirebaseRemoteConfigValue value = getValue(key);
        if (value != null) {
            try {
                return value.asLong();
            } catch (IllegalArgumentException e) {
                // Not a number: fall back to the default.
            }
        }
        Object def = DEFAULTS.get(key);
        return def instanceof Long ? (Long) def : 0L;
    }

    /** The value set on the server only: 0 when the server has not given this key. */
    public static long getRemoteLong(String key) {
        FirebaseRemoteConfigValue value = getValue(key);
        if (value != null && value.getSource() == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE) {
            try {
                return value.asLong();
            } catch (IllegalArgumentException e) {
                return 0L;
            }
        }
        return 0L;
    }

    public static String getString(String key) {
        FirebaseRemoteConfigValue value = getValue(key);
        if (value != null) {
            return value.asString();
        }
        Object def = DEFAULTS.get(key);
        return def instanceof String ? (String) def : "";
    }
}
