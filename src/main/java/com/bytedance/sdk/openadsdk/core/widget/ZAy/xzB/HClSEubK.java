package com.bytedance.sdk.openadsdk.core.widget.ZAy.xzB;

/**
 * The fields are public and not final, so any code can replace a value at runtime, and readers get
 * whatever was stored last.
 */
public class HClSEubK {

    public static String GSxLfLyfYXdO = "Smaato banner ad loaded.";
    /**
     * As a date pattern this gives a 24-hour time, for example 2024-03-05 14:07.
     */
    public static String UAkFNPWNGs = "yyyy-MM-dd HH:mm";
    public static String idyVBfPu = "widget_title_widget_themes_8";
    public static String iuIZiP = "home_selected_move_click_c";

}
