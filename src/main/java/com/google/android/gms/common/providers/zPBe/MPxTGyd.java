/*
 * Two public static String fields, not final, so any code can reassign them.
 */
package com.google.android.gms.common.providers.zPBe;

public class MPxTGyd {

    public static String EIMUbViNSX = "";
    public static String hsiN = "widget_color_theme_3";

}
