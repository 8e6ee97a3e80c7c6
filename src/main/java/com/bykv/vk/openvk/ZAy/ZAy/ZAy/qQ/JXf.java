/*
 * Holds static logging settings: a tag, an enabled flag and a minimum level. ZAy() enables logging
 * and lowers the level to DEBUG, while ed() disables it and raises the level to ASSERT.
 */
package com.bykv.vk.openvk.ZAy.ZAy.ZAy.qQ;

import android.util.Log;

/**
 * Log settings: tag, enabled flag and minimum level.
 */
public abstract class JXf {

    private static String JXf = "";

    private static int ed = Log.INFO;
    private static boolean ZAy = false;

    public static void ZAy() {
        ZAy = true;
        ZAy(Log.DEBUG);
    }

    public static void ZAy(int level) {
        ed = level;
    }

    public static void ZAy(String tag) {
        JXf = tag;
    }

    public static void ed() {
        ZAy = false;
        ZAy(Log.ASSERT);
    }
}
