/*
 * Keeps the set of ad source types the app loads and tells, by the start of each type's name,
 * which ad networks those types need. The AdMob app id is read once, at construction, from the
 * app's manifest meta-data.
 */
package src.ad;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

/**
 * Which ad source types the app loads, and so which networks AdLoader sets up. The AdMob app id
 * is the one the app declares for the AdMob SDK in its manifest (null when there is none).
 */
public class SDKConfiguration {

    public final Set<String> supportedFuseAdType;
    public final String admobAppId;

    public SDKConfiguration(Context context, Set<String> supportedFuseAdType) {
        // The caller's set is copied, so later changes to it do not change these answers.
        this.supportedFuseAdType = new HashSet<>(supportedFuseAdType);
        // The id is null when the manifest has no meta-data, has no such key, or the package
        // cannot be found.
        this.admobAppId = readMetaData(context, "com.google.android.gms.ads.APPLICATION_ID");
    }

    private static String readMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            return metaData != null ? metaData.getString(name) : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public boolean hasSupport(String source) {
        return supportedFuseAdType.contains(source);
    }

    public boolean hasAdmob() {
        for (String type : supportedFuseAdType) {
            // The match is on the prefix and is case-sensitive: "adm_reward" and "adm_h" match
            // through "adm", while "ab_banner" and "ab_openad" match through "ab_".
            if (type.startsWith("adm") || type.startsWith("ab_")) {
                return true;
            }
        }
        return false;
    }

    public boolean hasFAN() {
        for (String type : supportedFuseAdType) {
            // Any type whose name starts with "fb" counts.
            if (type.startsWith("fb")) {
                return true;
            }
        }
        return false;
    }

    public boolean hasApplovin() {
        for (String type : supportedFuseAdType) {
            if (type.startsWith("lovin")) {
                return true;
            }
        }
        return false;
    }

    public boolean hasProphet() {
        // Unlike the other checks, this one needs an exact match: only "pp" counts, not a longer
        // name that starts with it.
        return supportedFuseAdType.contains("pp");
    }
}
