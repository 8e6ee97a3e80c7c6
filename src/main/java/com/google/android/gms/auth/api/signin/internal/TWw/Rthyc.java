package com.google.android.gms.auth.api.signin.internal.TWw;

/**
 * The fields are mutable statics with no synchronization. A write on one thread is not guaranteed
 * to be visible on another.
 */
public class Rthyc {

    /**
     * Broadcast action; it follows the other daily.reminder.* actions and must differ from them.
     */
    public static String IEBXUkPpuLE = "daily.reminder.newstickbg";
    public static String MTYHdOgYYKXVVF = "img_special18_bg";
    public static String QfLpVuqESZ = "";
    /**
     * Two-letter upper-case country code.
     */
    public static String umFIqI = "GB";

}
