package com.smaato.sdk.adapters.admob;

/**
 * Stand-in for the Smaato AdMob adapter's DestroyActionsList (the adapter library is not served).
 * Its banner and interstitial adapters, which would register the actions to run on destroy, are
 * not in this build, so there is nothing to run.
 */
public final class DestroyActionsList {

    private DestroyActionsList() {
    }

    public static void destroy() {
    }
}
