package com.bykv.vk.openvk.preload.a.a.LPXI;

/**
 * Shared string constants; the fields are public and not final, so any code can reassign one and
 * every later reader sees the new value.
 */
public class kkxgoOjFFvot {

    public static String JGeUnZ = "widget_nest_widget_themes_11";
    /**
     * Ad slot key.
     */
    public static String OLiXbCux = "ab_banner";
    /**
     * ARGB form: alpha 0xB3 is 179 of 255, about 70% opacity.
     */
    public static String YyEgUwfmmBwjMvL = "#B3001C30";
    public static String swdNLKQmj = "_70042_phone_image_1";

}
