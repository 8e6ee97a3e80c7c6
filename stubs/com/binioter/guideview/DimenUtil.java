// Replacement for the GuideView library's DimenUtil (com.binioter.guideview), which no registry
// serves. Written from this app's calls: CoverGuideDialogComponent converts pixels to dp with it.
package com.binioter.guideview;

import android.content.Context;

/** Converts between pixels and dp, rounding to the nearest whole number. */
public final class DimenUtil {

    private DimenUtil() {
    }

    public static int px2dp(Context context, float px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
