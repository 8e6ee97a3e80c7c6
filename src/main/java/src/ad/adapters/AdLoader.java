/*
 * Loads and caches ads per slot, keeping one AdLoader per tag in a static map. Each loader holds
 * an ordered list of source configs and caches one loaded adapter per config key. init must run
 * first, because it stores the config fetcher and SDK configuration that the constructor, getAd
 * and the load methods read. loadAd starts a burst of sources, and layeredLoadAd starts more every
 * 3 seconds; each adapter reports through IndexAdListener to finishLoading. finishLoading either
 * starts the next source, waits for higher-priority sources, or tells the listener
 * (onAdLoaded(null) or "No Fill"), after which the caller takes the ad with getAd. Static
 * click-ban flags affect both loading and cache retrieval.
 */
package src.ad.adapters;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.appcompat.view.menu.strings.mgxeJgvKhuwFgH;
import androidx.core.os.ConfigurationCompat;
import androidx.customview.widget.texts.yhOfI;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.stateful.qF.eMkrg;
import com.google.firebase.internal.MiKq.asKM;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.mail.iap.resources.ResourceStrings;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import src.ad.AdConfig;
import src.ad.AdLog;
import src.ad.AdUtils;
import src.ad.AdViewBinder;
import src.ad.SDKConfiguration;
import src.ad.bean.AdClickInfo;
import src.ad.imageloader.FileUtils;
import src.ad.imageloader.ImageLoader;
import src.bean.AdConfigBean;
import src.bean.ProphetSrcBean;
import src.bean.ProphetType;
import src.firebase.RemoteConfig;
import src.firebase.base.BaseDataReportUtils;
import src.retrofit.Utils;
import src.storage.LocalDataSourceImpl;

public class AdLoader {

    /**
     * Fallback burst size for getBrustNum: keyBrustNum wins when positive, then this value, and 2
     * only if both are not positive.
     */
    private static int defaultBrustNum = 4;
    private static Context mContext;

    /**
     * When true, AdMob sources are skipped in loadNextNativeAd and cached AdMob ads are discarded
     * in getValidCache; mAdmobCountryFree has the same effect.
     */
    private static boolean mAdmobClickFree = false;
    private static boolean mAdmobCountryFree = false;
    /**
     * Native layouts keyed by slot, looked up by getViewbinder.
     */
    private static HashMap<String, AdViewBinder> mMediationViewBindHash = new HashMap<>();
    /**
     * Recommendation entries loaded by prophetInit, already filtered by initValidBean.
     */
    private static List<ProphetSrcBean> mProphetSrcList;

    /**
     * Set by checkShouldBanSource from the stored Audience Network click count.
     */
    private static boolean mFanFree = false;
    /**
     * Runs the protect-time and layered-load runnables on the main thread, the same thread loadAd
     * and preLoadAd require.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Gate for checkShouldBanSource: while false, both ban flags are cleared.
     */
    private static boolean mBanInvalidAd = false;

    private static ProphetType prophetType;
    private static AdConfigBean prophetConfig;

    /**
     * Keyed by ad type, so a later ad of the same type replaces the earlier entry.
     */
    private static HashMap<String, AdClickInfo> mClickInfoMap = new HashMap<>();

    public static void checkShouldBanSource() {
        if (mBanInvalidAd) {

            // With bans enabled, stored click counts decide: AdMob is banned from 5 clicks (4
            // gives false, 5 gives true), Audience Network from 10.
            long adClickdWithKey = LocalDataSourceImpl.getInstance()
                    .getAdNumByKey("admob_click_num");
            if (adClickdWithKey >= 5) {
                AdLoader.setAdmobClickFree(true);
            } else {
                AdLoader.setAdmobClickFree(false);
            }

            long fanClickdWithKey = LocalDataSourceImpl.getInstance()
                    .getAdNumByKey("fan_click_num");
            if (fanClickdWithKey >= 10) {
                AdLoader.setFanFree(true);
            } else {
                AdLoader.setFanFree(false);
            }
        } else {
            AdLoader.setAdmobClickFree(false);
            AdLoader.setFanFree(false);
        }
    }

    /**
     * hasAdmob only marks AdMob as configured; sAdmobInitStarted makes initAdmob start once;
     * admobHasInited stays false until an adapter reports READY, and until then AdMob sources
     * finish immediately in loadNextNativeAd.
     */
    private static boolean hasAdmob = false;
    public static boolean admobHasInited = false;
    private static boolean sAdmobInitStarted = false;

    private static boolean mHasApplovin = false;
    private static boolean mHasApplovinInited = false;
    /**
     * Set when init or get receives an Activity rather than another Context.
     */
    private static boolean sInitializedWithActivity;
    private static boolean sApplovinStarted = false;
    /**
     * Ordered sources for this slot. An index into this list is also the bit in mLoadingBits and
     * the index an IndexAdListener carries, so order is priority.
     */
    private List<AdConfig> mNativeAdConfigList = new ArrayList<>();
    /**
     * Set once the listener has been notified in the current loadAd round; loadAd resets it, and
     * finishLoading stops notifying while it is true.
     */
    private boolean mAdReturned;

    public static void setAdmobClickFree(boolean admobClickFree) {
        mAdmobClickFree = admobClickFree;
    }

    public static boolean getAdmobClickFree() {
        return mAdmobClickFree;
    }

    public static boolean getAdmobCountryFree() {
        return mAdmobCountryFree;
    }

    public static void setBanInvalidAd(boolean banInvalidAd) {
        mBanInvalidAd = banInvalidAd;
    }

    public static void setFanFree(boolean fanFree) {
        mFanFree = fanFree;
    }

    private static boolean isMonkey = false;
    private static boolean isAutoTest = false;
    private static boolean isFirebaseTest = false;

    public static boolean isForground = false;

    public boolean isTestMode() {
        // Reads the static flags as last refreshed by checkTestMode.
        return isMonkey || isAutoTest || isFirebaseTest;
    }

    public void checkTestMode() {
        // Refreshes the flags and reports one event per detected mode; loadAd and preLoadAd call
        // this every time, so the events can repeat.
        isMonkey = AdUtils.isMonkeyRunning();
        isAutoTest = AdUtils.isTestRunning();
        isFirebaseTest = AdUtils.isFirebaseTestRunning();
        if (isMonkey) {
            BaseDataReportUtils.getInstance().report("ad_monkey");
        }
        if (isAutoTest) {
            BaseDataReportUtils.getInstance().report("ad_autotest");
        }
        if (isFirebaseTest) {
            BaseDataReportUtils.getInstance().report("ad_firebasetest");
        }
    }

    /**
     * Supplies the ad-free decision and source list per slot. getAd, loadAd and preLoadAd call
     * isAdFree without a null check, so init must have set it; the constructor alone tolerates
     * null by using an empty list.
     */
    public static interface ConfigFetcher {
        boolean isAdFree(String slot);
        List<AdConfig> getAdConfigList(String slot);
    }

    public static interface OnInitListener {
        void onInitComplete(IAdAdapter.AdSource source, boolean isReady);
    }

    /**
     * One loader per tag, created lazily by get. The constructor reads the source list once, so a
     * loader created before init keeps an empty list unless addAdConfig adds sources.
     */
    private static HashMap<String, AdLoader> sAdLoaderMap = new HashMap<>();

    public static IAdAdapter getAllTopAdByScenes (Context context, List<String> slot, boolean useProphet, String... scenes) {
        // Delegates with fallBackToAny set to true.
        return getAllTopAdByScenes(context, slot, true, useProphet, scenes);
    }

    public static IAdAdapter getAllTopAdByScenes (Context context, List<String> slot, boolean fallBackToAny, boolean useProphet, String... scenes) {
        // The parameter named slot holds source types, and type order outranks scene order. For
        // types [adm, fb] and scenes [a, b], the tries are (adm,a), (adm,b), (fb,a), (fb,b). Each
        // hit removes the ad from that loader's cache.
        for (String plat : slot) {
            for (String scene : scenes) {
                IAdAdapter ad = get(scene, context).getAd(plat, useProphet);
                if (ad != null) {
                    return ad;
                }
            }
        }

        // If no listed type matched, takes the first cached ad of any type, scene by scene.
        if (fallBackToAny) {
            for (String scene : scenes) {
                IAdAdapter ad = get(scene, context).getAd();
                if (ad != null) {
                    return ad;
                }
            }
        }

        return null;
    }

    public static IAdAdapter getAllTopAdByScenes (Context context, List<String> slot, String... scenes) {
        // Resolves to the overload whose boolean is useProphet, so useProphet is true and fallback
        // is enabled.
        return getAllTopAdByScenes(context, slot, true, scenes);
    }

    /**
     * Get ad loader for current tag
     *
     * @param tag     A tag contains ads configuration
     * @param context A context whose application context the loader keeps.
     * @return ad loader.
     */
    public static synchronized AdLoader get(String tag, Context context) {
        // Keeps only the application context, so a loader never holds an Activity.
        AdLoader loader = sAdLoaderMap.get(tag);
        if (loader == null) {
            loader = new AdLoader(tag, context.getApplicationContext());
            sAdLoaderMap.put(tag, loader);
        }
        if (context instanceof Activity && !sInitializedWithActivity) {
            sInitializedWithActivity = true;
        }
        return loader;
    }

    public static void init(ConfigFetcher configFetcher, Context context, SDKConfiguration conf) {
        // Stores the application context and configuration before anything that reads them; the
        // lifecycle callbacks below are registered on every call.
        mContext = context.getApplicationContext();
        Utils.init(mContext);
        sConfigFetcher = configFetcher;

        sConfiguration = conf;
        // AdMob: SDK initialization delayed
        if (sConfiguration.hasAdmob()) {
            hasAdmob = true;
        }
        if (sConfiguration.hasFAN()) {
            AudienceNetworkAds.initialize(context);
        }

        // If context is activity context
        if (context instanceof Activity) {
            sInitializedWithActivity = true;
        }

        RemoteConfig.init();

        // Uses the first system locale; recommendations are set up only for English and only when
        // neither the configuration nor stored settings disable them.
        String lang = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration()).get(0).getLanguage();
        if (lang.equals("en") && conf.hasProphet() && !LocalDataSourceImpl.getInstance().getDisableProphetAll()) {
            prophetInit(context);
        }

        if (conf.hasApplovin()) {
            mHasApplovin = true;
        }

        // The cast requires the application context to be an Application.
        Application application = (Application) context.getApplicationContext();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new DefaultLifecycleObserver() {

            @Override
            public void onStart(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onStart(owner);
                // isForground is true between the process's start and stop, not per activity.
                isForground = true;
                AdLog.d("isForground true");
            }

            @Override
            public void onStop(LifecycleOwner owner) {
                DefaultLifecycleObserver.super.onStop(owner);
                isForground = false;
                AdLog.d("isForground false");
            }
        });

        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Tracks the most recently started activity. A stop clears it only for that same
                // activity, so going from A to B, where B starts before A stops, leaves B.
                mCurActivity = activity;
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (mCurActivity == activity) {
                    mCurActivity = null;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

        // After reporting, applies click bans from the stored counts so the first load already
        // respects them.
        BaseDataReportUtils.getInstance().reportAdClickAndShowIfNeed();
        AdLoader.checkShouldBanSource();
    }

    public static Context getContext() {
        return mContext;
    }

    public static Handler getHandler() {
        return mHandler;
    }

    /** The native ad layout registered for the slot, or null. */
    public static AdViewBinder getViewbinder(String slot) {
        return mMediationViewBindHash.get(slot);
    }

    /**
     * Returns true only when this call started initialization. It returns false when AdMob is not
     * configured, when it was already started, or when initialize threw; the throw case resets
     * both flags so a later call can retry.
     */
    public static boolean initAdmob(Activity activity, OnInitListener listener) {
        if (!hasAdmob || sAdmobInitStarted) {
            return false;
        }

        sAdmobInitStarted = true;
        try {
            String id = sConfiguration.admobAppId;
            MobileAds.initialize(activity,
                    new OnInitializationCompleteListener() {
                        @Override
                        public void onInitializationComplete(InitializationStatus initializationStatus) {
                            boolean hasInt = false;
                            Map<String, AdapterStatus> map = initializationStatus.getAdapterStatusMap();
                            if (map != null) {
                                // One adapter in READY state is enough to mark AdMob as
                                // initialized and to pass isReady true to the listener.
                                for (String key : map.keySet()) {
                                    AdapterStatus status = map.get(key);
                                    if (status != null) {
                                        if (status.getInitializationState() == AdapterStatus.State.READY) {
                                            hasInt = true;
                                        }
                                    }
                                }
                            }
                            admobHasInited = hasInt;
                            if (listener != null) {
                                listener.onInitComplete(IAdAdapter.AdSource.admob, hasInt);
                            }
                            try {
                                // Mutes ad audio once the SDK is up; failures here are ignored so
                                // the listener has already run.
                                MobileAds.setAppVolume(0.0f);
                                MobileAds.setAppMuted(true);
                            } catch (Exception e) {
                                // Suppress
                            }
                        }
                    });
            return true;
        } catch (Exception e) {
            sAdmobInitStarted = false;
            admobHasInited = false;
            return false;
        }
    }

    private static ConfigFetcher sConfigFetcher;
    private static SDKConfiguration sConfiguration;

    private String mSlot;
    private Context mAppContext;
    private IAdLoadListener mListener;
    private boolean mHasProphet = true;

    private AdLoader(String slot, Context ctx) {
        // Invalid or unsupported entries are dropped by addAdConfig as the list is added.
        mAppContext = ctx;
        mSlot = slot;
        List<AdConfig> l = sConfigFetcher != null ?
                sConfigFetcher.getAdConfigList(slot) : new ArrayList<>(0);
        addAdConfigList(l);
    }

    // Drops beans whose type is not allowed or whose app should not be recommended
    public static List<ProphetSrcBean> initValidBean(List<ProphetSrcBean> list) {
        // Filters the given list in place and returns the same list. prophetType must already be
        // set, which prophetInit does before calling this.
        Iterator<ProphetSrcBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            ProphetSrcBean bean = iterator.next();

            if (!prophetType.getType().contains(bean.getType())) {
                iterator.remove();
                continue;
            }

            // Entries without a package are kept; entries with one are kept only if
            // isNeedRecommend allows it.
            if (!TextUtils.isEmpty(bean.getPkg()) && !isNeedRecommend(bean.getPkg())) {
                iterator.remove();
            }
        }

        return list;
    }

    public static boolean isAdmob(String adType) {
        // Identifies AdMob sources by exact type string; used to apply the AdMob ban and the
        // initialization check.
        return adType.equals("adm") || adType.equals("ab_interstitial") || adType.equals("ab_interstitial_m")
                || adType.equals("ab_banner") || adType.equals("ab_banner_m") || adType.equals("ab_banner_h")
                || adType.equals("adm_reward") || adType.equals("ab_openad") || adType.equals("ab_openad_h")
                || adType.equals("adm_h") || adType.equals("adm_m") || adType.equals("ab_interstitial_h");
    }

    public static boolean isAdmob(IAdAdapter ad) {
        return isAdmob(ad.getAdType());
    }

    public static boolean isFan(IAdAdapter ad) {
        return ad.getAdType() == "fb_interstitial" || ad.getAdType() == "fb"
                || ad.getAdType() == "fb_native_banner" || ad.getAdType() == "fb_reward";
    }

    public static boolean isMopub(IAdAdapter ad) {
        return ad.getAdType() == "mp" || ad.getAdType() == "mp_ob" || ad.getAdType() == "mp_interstitial"
                || ad.getAdType() == "mp_reward";
    }

    //是否要推荐其他应用
    public static boolean isNeedRecommend(String pkg) {
        // Returns false for this app's own package and for any package that already has a launch
        // intent, meaning it is installed. For several listed packages, it returns true only if
        // one of their related apps has a launch intent, and for two of them one specific related
        // app must be present. Any other package returns true.
        PackageManager packageManager = AdLoader.getContext().getPackageManager();
        if (pkg.equals(AdLoader.getContext().getPackageName())) {
            return false;
        }
        Intent intentResolved = packageManager.getLaunchIntentForPackage(pkg);
        if (intentResolved != null) {
            return false;
        }

        if (pkg.equals("statussaver.statusdownloader.savestatus.downloadstatus") || pkg.equals("isticker.stickermaker.createsticker.stickersforwhatsapp")) {
            if (packageManager.getLaunchIntentForPackage("com.gbwhatsapp") != null) {
                return true;
            }
            if (packageManager.getLaunchIntentForPackage("com.whatsapp") != null) {
                return true;
            }
            if (packageManager.getLaunchIntentForPackage("com.whatsapp.w4b") != null) {
                return true;
            }
            return false;
        }

        if (pkg.equals("instake.repost.instagramphotodownloader.instagramvideodownloader")) {
            if (packageManager.getLaunchIntentForPackage("com.instagram.android") == null) {
                return false;
            }
        }

        if (pkg.equals("videodownloader.fbvideodownloader.facebookvideodownloader.videodownloaderforfacebook")) {
            if (packageManager.getLaunchIntentForPackage("com.facebook.katana") != null) {
                return true;
            }
            if (packageManager.getLaunchIntentForPackage("com.facebook.lite") != null) {
                return true;
            }
            return false;
        }

        if (pkg.equals("twimate.tweetdownloader.savetwittergif.twittervideodownloader")) {
            if (packageManager.getLaunchIntentForPackage("com.twitter.android") != null) {
                return true;
            }
            if (packageManager.getLaunchIntentForPackage("com.twitter.android.lite") != null) {
                return true;
            }
            return false;
        }

        if (pkg.equals("tikmate.tiktokvideodownloader.savetiktokvideo.nowatermark")) {
            if (packageManager.getLaunchIntentForPackage("com.zhiliaoapp.musically") == null) {
                return false;
            }
        }

        return true;
    }


    public static List<ProphetSrcBean> getProphetSrcList() {
        return mProphetSrcList;
    }

    public static void prophetInit(Context context) {
        // Prefers the stored config and list, filtering the stored list again. Only if either is
        // missing does it read the bundled JSON assets and save them. type.json is read on every
        // call because initValidBean needs it.
        prophetConfig = LocalDataSourceImpl.getInstance().getAdConfigEntity();
        mProphetSrcList = LocalDataSourceImpl.getInstance().getProphetSrcEntity();
        prophetType = new Gson().fromJson(FileUtils.getJson(context, "type.json"), ProphetType.class);
        if (!(prophetConfig == null || mProphetSrcList == null)) {
            mProphetSrcList = initValidBean(mProphetSrcList);
            return;
        }
        prophetConfig = new Gson().fromJson(FileUtils.getJson(context, "configs.json"), AdConfigBean.class);
        Type type = new TypeToken<List<ProphetSrcBean>>() {
        }.getType();
        mProphetSrcList = new Gson().fromJson(FileUtils.getJson(context, "recommend_en.json"), type);
        mProphetSrcList = initValidBean(mProphetSrcList);
        LocalDataSourceImpl.getInstance().saveAdConfigEntity(prophetConfig);
        LocalDataSourceImpl.getInstance().saveProphetSrcEntity(mProphetSrcList);
    }

    public void addAdConfig(AdConfig config) {
        // Rejects null configs, empty source or key, and sources not in
        // sConfiguration.supportedFuseAdType, so sConfiguration must be set before a valid config
        // arrives. Duplicate configs are accepted.
        if (config == null
                || TextUtils.isEmpty(config.source)
                || TextUtils.isEmpty(config.key)
                || !sConfiguration.supportedFuseAdType.contains(config.source)
        ) {
            return;
        }
        mNativeAdConfigList.add(config);
        AdLog.d("add adConfig : " + config.toString());
    }

    public void addAdConfigList(List<AdConfig> configs) {
        if (configs == null) {
            return;
        }

        for (AdConfig config : configs) {
            addAdConfig(config);
        }
    }

    public IAdAdapter getAd() {
        // An empty filter matches any source, and recommendation ads are allowed.
        return getAd("", true);
    }

    public IAdAdapter getAd(String adType, boolean hasProphet) {
        // Returns and removes one cached ad without starting any load; null when the slot is
        // ad-free or nothing valid is cached.
        if (sConfigFetcher.isAdFree(mSlot)) {
            return null;
        }

        IAdAdapter cache = getValidCache(adType, hasProphet);
        if (cache != null) {
            AdLog.d(mSlot + "get cache return " + cache);
            return cache;
        }
        return null;
    }

    public int getBrustNum() {
        // keyBrustNum is used only when positive.
        if (keyBrustNum > 0) {
            return keyBrustNum;
        }

        if (AdLoader.defaultBrustNum > 0) {
            return AdLoader.defaultBrustNum;
        }

        return 2;
    }

    /**
     * When hasProphet is false, a cached "pp" ad does not count. Checking each config also evicts
     * expired entries.
     */
    public boolean hasValidCache(boolean hasProphet) {
        for (AdConfig config : mNativeAdConfigList) {
            if (hasValidCache(config)) {
                if (!hasProphet) {
                    if (!config.source.equals("pp")) {
                        return true;
                    }
                } else {
                    return true;
                }
            }
        }

        return false;
    }

    public boolean hasValidCache() {
        return hasValidCache(true);
    }

    public void layeredLoadAd(final Context context, long waitTime, final int brustNum) {
        // Reschedules itself every waitTime until all sources have been started or something is
        // cached. For 5 sources, burst 2 and no instant failures: loadAd starts 0 and 1; after 3
        // s, 2 and 3; after 6 s, 4; then lastIdx passes 5 and it stops.
        if (lastIdx >= mNativeAdConfigList.size() || hasValidCache()) {
            return;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasValidCache()) {
                    return;
                }
                for (int i = 0; i < brustNum; i++) {
                    // loadNextNativeAd advances lastIdx and returns true only when the source
                    // already had a valid cache, which ends this round.
                    if (loadNextNativeAd(context)) {
                        break;
                    }
                }
                layeredLoadAd(context, waitTime, brustNum);
            }
        }, waitTime);
    }

    public void loadAd(Context context, int brustNum, long protectTime,
                       IAdLoadListener listener) {
        // Allows recommendation ads in this round.
        loadAd(context, brustNum, protectTime, true, listener);
    }

    public void loadAd(final Context context, int brustNum, long protectTime, boolean hasProphet,
                       IAdLoadListener listener) {
        // The checks run in order. Test mode and no network return silently without calling the
        // listener; a background thread throws; ad-free and a bad burst or empty list report
        // onError.
        checkTestMode();
        if (isTestMode()) {
            return;
        }

        if (!AdUtils.hasConnectedNetwork(context)) {
            AdLog.d("FuseAdLoader: AD no network");
            return;
        }

        // Make sure load ad is from main UI thread :
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException("Load ad not from main thread");
        }

        if (sConfigFetcher.isAdFree(mSlot)) {
            AdLog.d("FuseAdLoader : AD free version");
            if (listener != null) {
                listener.onError("AD free version");
            }
            return;
        }

        if (brustNum <= 0 || mNativeAdConfigList.size() == 0) {
            AdLog.d("FuseAdLoader :" + mSlot + " load num wrong: " + brustNum);
            if (listener != null) {
                listener.onError("Wrong config");
            }
            return;
        }

        // Until this deadline, finishLoading holds back a success while a higher-priority,
        // lower-index source is still loading.
        mProtectOverTime = System.currentTimeMillis() + protectTime;
        mListener = listener;
        mHasProphet = hasProphet;
        mAdReturned = false;
        // Each round restarts from the first source; mLoadingBits is not cleared, so sources still
        // loading from an earlier round are skipped as already loading.
        lastIdx = 0;

        // When the protect time ends and nothing has been returned yet, any valid cache is
        // returned now; if nothing is cached, finishLoading decides later.
        if (protectTime > 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        if (!mAdReturned) {
                            AdLog.d(mSlot + " cache return to " + mListener);
                            if (hasValidCache(hasProphet)) {
                                mAdReturned = true;
                                mListener.onAdLoaded(null);
                            }
                        } else {
                            AdLog.d(mSlot + " already returned");
                        }
                    }
                }
            }, protectTime);
        }
        // Starts up to brustNum sources at once and stops early if one is already cached.
        for (int i = 0; i < brustNum; i++) {
            if (loadNextNativeAd(context)) {
                AdLog.d("Stop burst as already find cache at: " + i);
                break;
            }
        }

        // Remaining sources are started in 3-second rounds.
        layeredLoadAd(context, 3_000, brustNum);
    }


    public void preLoadAd(final Context context) {
        preLoadAd(context, getBrustNum());
    }

    public void preLoadAd(final Context context, final int nextCount) {
        // Same checks as loadAd, but with no listener, no onError and no reset of round state.
        checkTestMode();

        if (isTestMode()) {
            return;
        }

        AdLog.d("FuseAdLoader preLoadAd :" + mSlot + " load ad: " + nextCount);

        if (!AdUtils.hasConnectedNetwork(context)) {
            AdLog.d("FuseAdLoader preLoadAd: AD no network");
            return;
        }

        // Make sure load ad is from main UI thread :
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new IllegalStateException(eMkrg.WIdfuAFlFmCbvnx);
        }

        if (sConfigFetcher.isAdFree(mSlot)) {
            AdLog.d("FuseAdLoader preLoadAd: AD free version");
            return;
        }

        if (nextCount <= 0 || mNativeAdConfigList.size() == 0) {
            AdLog.d("FuseAdLoader preLoadAd:" + mSlot + " load num wrong: " + nextCount);
            return;
        }

        // Loads indexes 0 to nextCount-1 directly without advancing lastIdx, then sets lastIdx to
        // nextCount even if the loop stopped early. For nextCount 4, indexes 0 to 3 are tried and
        // layered loading continues from 4.
        for (int i = 0; i < nextCount; i++) {
            if (loadNextNativeAd(context, i)) {
                AdLog.d("Stop burst as already find cache at: " + i);
                break;
            }
        }
        this.lastIdx = nextCount;
        layeredLoadAd(context, 3_000, nextCount);
    }

    /**
     * Type strings accepted as sources. getNativeAdAdapter has cases for only some of them, such
     * as the AdMob, "pp" and "lovin_" types; others fall to its default branch and give null.
     */
    public static final HashSet<String> SUPPORTED_TYPES = new HashSet<>();

    static {
        SUPPORTED_TYPES.add("adm");
        SUPPORTED_TYPES.add("adm_m");
        SUPPORTED_TYPES.add("adm_h");
        SUPPORTED_TYPES.add("ab_interstitial");
        SUPPORTED_TYPES.add("ab_interstitial_h");
        SUPPORTED_TYPES.add("ab_interstitial_m");
        SUPPORTED_TYPES.add("ab_banner");
        SUPPORTED_TYPES.add("ab_banner_m");
        SUPPORTED_TYPES.add("ab_banner_h");
        SUPPORTED_TYPES.add("ab_openad");
        SUPPORTED_TYPES.add("ab_openad_h");
        SUPPORTED_TYPES.add("adm_reward");
        SUPPORTED_TYPES.add("mp");
        SUPPORTED_TYPES.add("mp_ob");
        SUPPORTED_TYPES.add("mp_interstitial");
        SUPPORTED_TYPES.add("fb");
        SUPPORTED_TYPES.add("fb_native_banner");
        SUPPORTED_TYPES.add("fb_interstitial");
        SUPPORTED_TYPES.add("pp");
        SUPPORTED_TYPES.add("lovin_media");
        SUPPORTED_TYPES.add("lovin_banner");
        SUPPORTED_TYPES.add("lovin_media_interstitial");
        SUPPORTED_TYPES.add("drainage");
    }


    /**
     * One ad per config key; getValidCache removes an ad as it hands it out.
     */
    private HashMap<String, IAdAdapter> mNativeAdCache = new HashMap<>();
    /**
     * Next source index for sequential loading; it can grow past the list size, which marks every
     * source as started.
     */
    private int lastIdx = 0;
    public static Activity mCurActivity;

    /**
     * Bit i is set while source i is loading. Java masks int shifts to 0 to 31, so index 32 would
     * reuse bit 0.
     */
    private int mLoadingBits;

    /**
     * Absolute time in milliseconds at which the protect wait in finishLoading ends.
     */
    private long mProtectOverTime = 0l;
    private int keyBrustNum = 0;

    private boolean hasValidCache(AdConfig config) {
        // Evicts and returns false if the ad was shown or its age in whole seconds exceeds
        // cacheTime. Integer division keeps an ad loaded 3599.9 s ago valid when cacheTime is
        // 3599, because 3599 is not greater than 3599.
        IAdAdapter ad = mNativeAdCache.get(config.key);
        if (ad != null) {
            if (ad.isShowed()
                    || (System.currentTimeMillis() - ad.getLoadedTime()) / 1000
                    > config.cacheTime) {
                AdLog.d(ResourceStrings.adapterCacheTimeoutMessage + ad.getTitle() + " type: " + ad.getAdType());
                mNativeAdCache.remove(config.key);
                return false;
            } else {
                return true;
            }
        }

        return false;
    }

    private IAdAdapter getValidCache(String filter, boolean hasProphet) {
        // Walks sources in priority order and returns the first usable ad, removing it from the
        // cache so each ad is handed out once. Stale ads and AdMob ads under a ban are evicted
        // along the way.
        if (sConfigFetcher.isAdFree(mSlot)) {
            return null;
        }

        for (AdConfig config : mNativeAdConfigList) {
            // An empty filter matches any source; otherwise only the exact source type matches.
            if (TextUtils.isEmpty(filter)) {
            } else {
                if (!filter.equals(config.source)) {
                    continue;
                }
            }
            if (!hasProphet) {
                if (config.source.equals("pp")) {
                    continue;
                }
            }

            IAdAdapter ad = mNativeAdCache.get(config.key);
            if (ad != null) {
                if (isAdmob(ad) && (AdLoader.getAdmobClickFree() || AdLoader.getAdmobCountryFree())
                        || ad.isShowed() || (System.currentTimeMillis() - ad.getLoadedTime()) / 1000 > config.cacheTime) {
                    String str = "AdAdapter cache time out : " + (System.currentTimeMillis() - ad.getLoadedTime()) / 1000 + " config: " + config.cacheTime;
                    AdLog.d(str + " type: " + ad.getAdType());
                    mNativeAdCache.remove(config.key);
                    continue;
                }

                mNativeAdCache.remove(config.key);
                return ad;
            }
        }
        return null;
    }

    private int nextLoadingIdx() {
        // Returns the current index and then advances, so each call claims a different source.
        return lastIdx++;
    }

    private boolean loadNextNativeAd(final Context context) {
        return loadNextNativeAd(context, nextLoadingIdx());
    }

    private boolean isLoading(int index) {
        int mask = 1 << index;
        return (mask & mLoadingBits) != 0;
    }

    private void markLoading(int index) {
        int mask = 1 << index;
        mLoadingBits |= mask;
    }


    /**
     * Binds an adapter's callbacks to its source index. A loaded ad is cached under that config's
     * key, replacing any earlier ad for the key.
     */
    class IndexAdListener implements IAdLoadListener {

        int index;
        Context loadingContext;

        public IndexAdListener(Context context, int index) {
            this.index = index;
            this.loadingContext = context;
        }

        @Override
        public void onAdLoaded(IAdAdapter adapter) {
            mNativeAdCache.put(mNativeAdConfigList.get(index).key, adapter);
            AdLog.d(mSlot + " ad loaded " + adapter.getAdType() + asKM.VRmmUWsswH + index);

            // Starts image downloads early using the application context, so display does not wait
            // on them.
            if (adapter.getCoverImageUrl() != null) {
                AdLog.d("preload " + adapter.getCoverImageUrl());
                ImageLoader.getInstance().doPreLoad(mAppContext, adapter.getCoverImageUrl());
            }

            if (adapter.getIconImageUrl() != null) {
                AdLog.d("preload " + adapter.getIconImageUrl());
                ImageLoader.getInstance().doPreLoad(mAppContext, adapter.getIconImageUrl());
            }
            finishLoading(loadingContext, index);
        }

        @Override
        public void onAdClicked(IAdAdapter ad) {
            // Clicks and closes go to whichever listener the latest loadAd set.
            if (mListener != null) {
                mListener.onAdClicked(ad);
            }
        }

        @Override
        public void onAdClosed(IAdAdapter ad) {
            if (mListener != null) {
                AdLog.d("Ad closed");
                mListener.onAdClosed(ad);
            }
        }

        @Override
        public void onError(String error) {
            // A failure goes through finishLoading like a success, which moves on to the next
            // source.
            AdLog.e("Load current source " + mNativeAdConfigList.get(index).source + " error : "
                    + error);
            finishLoading(loadingContext, index);
        }
    }

    private void finishLoading(Context context, int index) {
        // Clears this source's bit first, so the loading checks below see it as finished.
        mLoadingBits &= ~(1 << index);

        // After a result was returned this round, later completions only fill the cache.
        if (mAdReturned) {
            AdLog.d("Ad already returned " + mSlot);
            return;
        } else {
            long now = System.currentTimeMillis();
            // With nothing cached, the next source is tried. "No Fill" is sent only once every
            // source has been started and none is still loading, so the source that finishes
            // last reports it.
            if (!hasValidCache(mHasProphet)) {
                AdLog.d("No valid ad returned " + mSlot);
                // With 3 sources all started, if index 1 fails while index 2 is loading, this
                // returns early. When index 2 also fails, no bit is set and the listener gets "No
                // Fill".
                if (lastIdx >= mNativeAdConfigList.size()) {
                    // Wait for all ad return;
                    for (int i = mNativeAdConfigList.size() - 1; i >= 0; --i) {
                        if (isLoading(i)) {
                            return;
                        }
                    }
                    if (mListener != null) {
                        AdLog.d("Loaded all adapter, no fill in time");
                        mListener.onError("No Fill");
                    }
                } else {
                    // Not every source has been started yet, so a failure starts the next one in
                    // order.
                    loadNextNativeAd(context);
                }
            } else {
                // Finds the nearest lower index still loading, or -1 if none. If index 2 loads
                // while index 0 is loading and the deadline has not passed, this waits; when 0
                // finishes, the cached ad is returned.
                int i = index - 1;
                for (; i >= 0; --i) {
                    if (isLoading(i)) {
                        break;
                    }
                }
                AdLog.d("loaded index: " + index + " i: " + i + " wait: " + (now - mProtectOverTime));
                if (now < mProtectOverTime && i >= 0) {
                    AdLog.d("Wait for protect time over");
                    return;
                }
                // Checks the cache again before notifying; the listener gets null and is expected
                // to take the ad with getAd.
                if (mListener != null && hasValidCache(mHasProphet)) {
                    mAdReturned = true;
                    AdLog.d(mSlot + " return to " + mListener);
                    mListener.onAdLoaded(null);
                }
            }
        }
    }

    private boolean loadNextNativeAd(Context context, int idx) {
        // Returns true only when the source already has a valid cache. Every other outcome returns
        // false: out of range, banned, already loading, AdMob not ready, load started, or no
        // adapter.
        if (idx < 0 || idx >= mNativeAdConfigList.size()) {
            AdLog.d(mSlot + " tried to load all source . Index : " + idx);
            return false;
        }

        AdConfig config = mNativeAdConfigList.get(idx);
        // A banned AdMob source finishes without loading, so finishLoading can move the chain on.
        if (AdLoader.getAdmobClickFree() || AdLoader.getAdmobCountryFree()) {
            if (isAdmob(config.source)) {
                finishLoading(context, idx);
                return false;
            }
        }

        // Marking comes before the checks below so that their finishLoading calls clear the bit
        // again.
        if (isLoading(idx)) {
            AdLog.d(mSlot + " already loading . Index : " + idx);
            return false;
        } else {
            markLoading(idx);
        }

        // AdMob sources need initAdmob to have seen a READY adapter.
        if (isAdmob(config.source) && !admobHasInited) {
            AdLog.d(mSlot + " admob not init ");
            finishLoading(context, idx);
            return false;
        }

        // An already cached source finishes at once, which may notify the listener immediately.
        if (hasValidCache(config)) {
            AdLog.d(mSlot + yhOfI.xkmLzDU + config.key);
            finishLoading(context, idx);
            return true;
        }

        IAdAdapter adapter = getNativeAdAdapter(config);
        if (adapter != null) {
            AdLog.d(mSlot + mgxeJgvKhuwFgH.iXCOeVDmzwDnNMd + config.source + " index : " + idx);

            try {
                // Asks the adapter for one ad; a thrown exception counts as a finished load.
                adapter.loadAd(context, 1, new IndexAdListener(context, idx));
            } catch (Exception e) {
                finishLoading(context, idx);
            }
            return false;
        }

        // No adapter, such as an unsupported source, also counts as finished so the next source is
        // tried.
        finishLoading(context, idx);
        return false;
    }

    private IAdAdapter getNativeAdAdapter(AdConfig config) {
        // Returns null when the configuration does not support the source, the slot is ad-free, or
        // the switch has no case for the type; a Throwable from construction is logged and also
        // gives null.
        if (config == null || config.source == null) {
            return null;
        }

        if (!sConfiguration.hasSupport(config.source)) {
            return null;
        }

        if (sConfigFetcher.isAdFree(mSlot)) {
            return null;
        }

        try {
            IAdAdapter adapter = null;

            switch (config.source) {
                case "adm_h":
                    adapter = new AdmobNativeHAdapter(mAppContext, config.key, mSlot);
                    break;
                case "adm":
                    adapter = new AdmobNativeAdapter(mAppContext, config.key, mSlot);
                    break;
                case "ab_banner":
                    adapter = new AdmobBannerAdapter(mAppContext, config.key, mSlot);
                    break;
                case "ab_banner_m":
                    adapter = new AdmobBannerMAdapter(mAppContext, config.key, mSlot);
                    break;
                case "ab_banner_h":
                    adapter = new AdmobBannerHAdapter(mAppContext, config.key, mSlot);
                    break;
                case "ab_interstitial":
                    adapter = new AdmobIntersAdapter(mAppContext, config.key, mSlot);
                    break;
                case "ab_interstitial_m":
                    adapter = new AdmobIntersMAdapter(mAppContext, config.key, mSlot);
                    break;
                case "ab_interstitial_h":
                    adapter = new AdmobIntersHAdapter(mAppContext, config.key, mSlot);
                    break;
                case "ab_openad_h":
                    adapter = new AdmobOpenAdHAdapter(mAppContext, config.key, mSlot);
                    break;
                case "ab_openad":
                    adapter = new AdmobOpenAdAdapter(mAppContext, config.key, mSlot);
                    break;
                case "adm_reward":
                    adapter = new AdmobRewardAdapter(mAppContext, config.key, mSlot);
                    break;
                case "pp":
                    adapter = new ProphetNativeAdapter(mAppContext, config.key, mSlot);
                    break;
                case "lovin_media":
                    adapter = new ApplovinNativeAdapter(mAppContext, config.key, mSlot);
                    break;
                case "lovin_banner":
                    adapter = new ApplovinBannerAdapter(mAppContext, config.key, mSlot);
                    break;
                case "lovin_media_interstitial":
                    adapter = new ApplovinInterstitialAdapter(mAppContext, config.key, mSlot);
                    break;

                default:
                    AdLog.e("not suppported source " + config.source);
            }

            return adapter;
        } catch (Throwable e) {
            AdLog.e("Error to get loader for " + config);
        }

        return null;
    }

    public static void setAdClickListener(IAdAdapter ad, String eventType) {
        // Records the ad with its event type only when both are given.
        if (TextUtils.isEmpty(eventType)) {
            return;
        }
        if (ad == null) {
            return;
        }
        AdClickInfo adClickInfo = new AdClickInfo();
        adClickInfo.setAd(ad);
        adClickInfo.setKey(eventType);
        mClickInfoMap.put(ad.getAdType(), adClickInfo);
    }
}
