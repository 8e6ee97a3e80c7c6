package com.google.android.gms.internal.measurement.qL;

/**
 * These fields are public static and not final, so any code can reassign them and every later read
 * sees the new value.
 */
public class jabelwi {

    public static String NgWOw = "cover_simple_04";
    public static String chGRdxoVypqZr = "noti_reward_valentine_start_click";
    /**
     * Intent action; it must equal the action the widget sets on its draw button.
     */
    public static String hbDQjhC = "action_widget_draw";
    /**
     * Holds the text "0", not a number.
     */
    public static String hreoYGbYoUe = "0";
    public static String jxoDV = "";
    public static String zbUAIT = "folder_cover_biology";

}
