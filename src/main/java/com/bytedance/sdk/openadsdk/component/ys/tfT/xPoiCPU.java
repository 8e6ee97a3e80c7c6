package com.bytedance.sdk.openadsdk.component.ys.tfT;

/**
 * These fields are public static but not final, so any code can reassign them and reads are not
 * inlined as constants.
 */
public class xPoiCPU {

    public static String HmwAmhy = "cover_grid15";
    /**
     * Fragment tag; holds the text "322", not a number.
     */
    public static String XbLCEsWg = "322";
    public static String zAgZoqBfQoSkzS = "child_view_04";

}
