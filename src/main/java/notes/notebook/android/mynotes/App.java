/*
 * Sets up process-wide state when the app starts: the static app and userConfig that the static
 * helpers read, the main-thread handler, the first-launch record, Firebase and the ad loader. A
 * lifecycle callback counts started activities and raises the lock flag when the last one stops.
 * The static helpers dereference app or userConfig, so they work only after onCreate has run.
 */
package notes.notebook.android.mynotes;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.firebase.FirebaseApp;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import notes.notebook.android.mynotes.constant.UserConfig;
import notes.notebook.android.mynotes.utils.ExtensionsKt;
import src.ad.AdConfig;
import src.ad.SDKConfiguration;
import src.ad.adapters.AdLoader;
import src.firebase.RemoteConfig;

/**
 * The application: holds the user's settings, the global handler and executor, and the app-lock
 * flag that is raised when the app comes back from the background.
 */
public class App extends Application {
    /**
     * getSharedPreferences opens the file by this name; a different name would open a different
     * file and miss saved settings.
     */
    public static final String PREFS_NAME = "notes.easy.android.mynotes_preferences";

    public static App app;
    public static UserConfig userConfig;
    /**
     * Four threads run tasks; further tasks wait in the pool's queue.
     */
    public static final ExecutorService sGlobalExecutor = Executors.newFixedThreadPool(4);
    /**
     * Captured once when the class loads; it changes only if code reassigns it.
     */
    public static Locale default_laguage = Locale.getDefault();
    public static boolean DateFormatChanged = false;
    public static final StringBuilder lifeAction = new StringBuilder();
    public static boolean isAppInTrial = false;
    public static boolean hasInitFirebase = false;

    public Handler sGlobalHandler;
    private boolean isLockOn = false;
    /**
     * Activities started minus activities stopped; only the lifecycle callbacks below change it.
     */
    private int startedActivities = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // Bound to the main looper, so posted work runs on the UI thread.
        sGlobalHandler = new Handler(Looper.getMainLooper());
        userConfig = UserConfig.Companion.newInstance(this);
        // A first time of 0 means none was recorded yet, so this runs on the first launch only.
        if (userConfig.getFirstTime() == 0L) {
            userConfig.setFirstTime(System.currentTimeMillis());
            try {
                userConfig.setNewUser(ExtensionsKt.checkIsFirstInstall(this));
            } catch (Exception e) {
                // If the install check throws, the user counts as new.
                userConfig.setNewUser(true);
            }
        }
        // initializeApp gives null when no Firebase options can be found, leaving the flag false.
        hasInitFirebase = FirebaseApp.initializeApp(this) != null;
        AdLoader.init(new AdLoader.ConfigFetcher() {
            @Override
            public boolean isAdFree(String slot) {
                // The slot is ignored: a VIP user is ad-free in every slot.
                return isVip();
            }

            @Override
            public List<AdConfig> getAdConfigList(String slot) {
                return RemoteConfig.getAdConfigList(slot);
            }
        }, this, new SDKConfiguration(this, adSourceTypes()));
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // When one activity opens another, the new one starts before the old one stops, so
                // the count does not reach 0 in between.
                startedActivities++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Leaving for the background locks the app until LockAppActivity clears it.
                if (--startedActivities == 0) {
                    isLockOn = true;
                }
            }

            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
            @Override public void onActivityResumed(Activity activity) {}
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });
    }

    /**
     * The ad sources this app loads: AdMob and AppLovin. Audience Network ("fb…") has no adapter
     * here, and the prophet house ads ("pp") have no lists in the assets.
     */
    private static Set<String> adSourceTypes() {
        Set<String> types = new HashSet<>();
        for (String type : AdLoader.SUPPORTED_TYPES) {
            // Keeps each supported type that is an AdMob type or begins with "lovin".
            if (AdLoader.isAdmob(type) || type.startsWith("lovin")) {
                types.add(type);
            }
        }
        return types;
    }

    public static Context getAppContext() {
        return app;
    }

    public static SharedPreferences getSharedPreferences() {
        return app.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isVip() {
        // Buying or subscribing either one makes the user VIP.
        return userConfig.getHasBuyed() || userConfig.getHasSubscribe();
    }

    /** Ads are off for VIP users. */
    public static boolean isAdOpen() {
        return isVip();
    }

    public static boolean isOrderFailed() {
        return userConfig.getHasBuyedNeedCheck();
    }

    public static boolean isDebugBuild() {
        // True when the build is marked debuggable in its manifest.
        return (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void executeOnGlobalExecutor(Runnable runnable) {
        sGlobalExecutor.execute(runnable);
    }

    public Handler getsGlobalHandler() {
        return sGlobalHandler;
    }

    public boolean isLockOn() {
        return isLockOn;
    }

    public void setIsLockOn(boolean lockOn) {
        isLockOn = lockOn;
    }

    public void showToast(String text) {
        // Toast needs a looper thread; work on the executor can post here through sGlobalHandler.
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
