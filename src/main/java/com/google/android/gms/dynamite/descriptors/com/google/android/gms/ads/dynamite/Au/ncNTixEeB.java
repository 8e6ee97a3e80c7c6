package com.google.android.gms.dynamite.descriptors.com.google.android.gms.ads.dynamite.Au;

/**
 * These fields are public static and not final, so any code can reassign them and later reads see
 * the new value.
 */
public class ncNTixEeB {

    /**
     * The misspelling is part of the event name; other pages report the same text.
     */
    public static String YVByzvfUEBtch = "iap_edit_color_contiune";
    public static String zwO = "widget_calendar_add_ok";

}
