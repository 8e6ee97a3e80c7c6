/*
 * Holds a flat table of public static String fields with no methods, and callers read each value
 * directly by field name. The values mix log and error messages, lookup keys, MIME types, a colour
 * literal, punctuation fragments for joining text and a date-time pattern. Nothing in the class
 * ties any field to a particular caller or call order.
 */
package com.pubmatic.sdk.openwrap.core.nativead.VUa;

public class EpkgtYdYlq {

    public static String Ccinn = "Video webview is null";

    public static String CdtEfAkPoGOaL = "run_attempt_count";

    public static String EmpAoB = "MOBILE_EMERGENCY";

    public static String FXUGiVJVm = "";

    /**
     * Comma followed by a space, a separator for joining several values into one line of text.
     */
    public static String FhTXMCAWdYuQtxE = ", ";

    public static String GFXQoRoMnLuIZ = "content_uri_triggers";

    public static String SrcvOinkAA = "application/x-quicktime-tx3g";

    public static String GSfZUBb = "language";

    public static String WYxLmTkgisb = "inline";

    public static String HhhgNhMBKFY = "getDeviceInfo(context)";

    public static String LnMWOZqVHmfhTo = "video/x-matroska";

    public static String CJkQEuXXWNN = "android.support.v4.media.description.NULL_BUNDLE_FLAG";

    public static String TXibzFvBL = ";";

    public static String XDelH = "G";

    public static String XoQ = "NotLoggedIn";

    public static String GLatqFO = "letterSpacing";

    public static String XjxrnEcYJIyUQv = "element7";

    public static String aTHAcCBbmRhYO = "imageRendered";

    public static String axtMGJOBbRa = "Mark not supported";

    public static String bAdhpVLNCjZE = "mAccessibilityDelegate";

    public static String QwegQvNaomh = "OMX.Exynos.avc.dec.secure";

    /**
     * Ends with a space, so a value appended directly after it reads as "Invalid mode: x".
     */
    public static String XzjHmzLv = "Invalid mode: ";

    public static String TlAcNRVc = "touchEnd";

    public static String cLggGlwamKM = "WEB_VIEW_RENDERER_TERMINATE";

    public static String ccVoPvZJlp = "Unable to open file.";

    public static String ZfFfyX = "]";

    public static String caTEvxuwbRNKyU = "Y3";

    /**
     * Colour in #AARRGGBB form: alpha 0x1A, which is 26 of 255, over full white, giving a mostly
     * transparent white.
     */
    public static String gXwDffxjO = "#1AFFFFFF";

    public static String iBmxrcOifZv = "generatedAdapters";

    public static String jWcwAer = "*";

    public static String zDL = ".temp";

    public static String zXvozzyFKvi = "#";

    /**
     * Pattern in date-format letters: year, month and day, a quoted literal T, hour and minute,
     * then ZZZZZ for the time-zone offset.
     */
    public static String lGvijcVkcySC = "yyyy-MM-dd'T'HH:mmZZZZZ";

    public static String pQGTpFxCsY = "banner_call";

    public static String rDeVdHQeWKEQK = "zzav";

    public static String zSONDVsKdKLxGdO = "bigo_";

    public static String ldTOEezPUQCfnr = "too frequently";
}
