/*
 * Plugs Smaato into the Google Mobile Ads mediation Adapter API. It reports a fixed adapter
 * version and an SDK version parsed once from a hard-coded string when the class loads.
 * Initialization reports success immediately. A protected helper, meant for subclasses, pulls the
 * ad space id out of the parameter string supplied by the server.
 */
package com.smaato.sdk.adapters.admob;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdConfiguration;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.VersionInfo;
import com.smaato.sdk.core.util.TextUtils;

import java.util.List;
import java.util.Map;

public class SMAAdMobAdapter extends Adapter {

    private static final String TAG = "SMAAdMobAdapter";

    /**
     * Set by the static block below from createVersionInfo, so it is computed once per class load.
     */
    private static final VersionInfo SDK_VERSION;
    private static final VersionInfo ADAPTER_VERSION = new VersionInfo(1, 0, 0);

    static {
        SDK_VERSION = createVersionInfo();
    }

    /**
     * Splits on an escaped dot because split takes a regex, where a bare dot matches any
     * character; "22.7.2" becomes 22, 7 and 2. Fewer than three parts or a non-numeric part
     * throws, which is logged and falls through to 0.0.0.
     */
    private static VersionInfo createVersionInfo() {
        final String smaatoSdkVersion = "22.7.2";
        try {
            final String[] splits = smaatoSdkVersion.split("\\.");
            final int major = Integer.parseInt(splits[0]);
            final int minor = Integer.parseInt(splits[1]);
            final int micro = Integer.parseInt(splits[2]);
            return new VersionInfo(major, minor, micro);
        } catch (Exception e) {
            Log.d(TAG, "Invalid version name:" + smaatoSdkVersion);
        }
        return new VersionInfo(0, 0, 0);
    }

    public SMAAdMobAdapter() {
    }

    @Override
    public VersionInfo getVersionInfo() {
        return ADAPTER_VERSION;
    }

    @Override
    public VersionInfo getSDKVersionInfo() {
        return SDK_VERSION;
    }

    protected String getSmaatoAdapterVersion() {
        return "22.7.2";
    }

    @Override
    public void initialize(Context context, InitializationCompleteCallback callback, List<MediationConfiguration> list) {
        // Reports success at once; the context and the configuration list are never read.
        callback.onInitializationSucceeded();
    }

    /**
     * Reads the "parameter" server value, parses it as a query string and returns its adSpaceId
     * entry, so "adSpaceId=130" gives "130". If the key is absent, the map lookup returns null.
     */
    protected String extractAdspaceId(final @NonNull MediationAdConfiguration mediationAdConfiguration) {
        final String parameter = mediationAdConfiguration.getServerParameters().getString("parameter");
        Map<?, ?> smaatoParameters = TextUtils.parseQueryToCaseInsensitiveMap(parameter);
        return (String) smaatoParameters.get("adSpaceId");
    }

    /**
     * Static, so it runs without an adapter instance; it only delegates to DestroyActionsList.
     */
    public static void onDestroy() {
        DestroyActionsList.destroy();
    }
}
