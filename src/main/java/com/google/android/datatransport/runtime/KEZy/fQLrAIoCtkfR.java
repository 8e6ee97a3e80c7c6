package com.google.android.datatransport.runtime.KEZy;

/**
 * These fields are public, static and not final, so any code may reassign them, and every later
 * read sees the new value.
 */
public class fQLrAIoCtkfR {

    public static String QHzOHyI = "landscape_view_06";
    /**
     * Remote config key; it must match the key the VIP pages read for the same test.
     */
    public static String iBkxv = "welcome_style";
    public static String iej = "grid_bg_paper01";
    public static String njfOA = "setting_calendar_sun";
    public static String peiUVvBWJAfG = "widget_launcher_custom_show";

}
