/*
 * Collects string constants as public static fields and has no behaviour of its own, so other code
 * simply reads them by name. The values include format templates with placeholders, a
 * parameterized SQL query, colour literals, charset and scheme names, and message fragments meant
 * to be joined with other text.
 */
package com.pubmatic.sdk.webrendering.dsa.aKk;

public class PZhEfoIsyYe {
    public static String iNU = ", but is '";

    public static String KNvyRBC = "com.google.android.gms.ads.internal.formats.client.IOnPublisherAdViewLoadedListener";

    public static String EpFPHjPGrSe = "draw_bg21";

    public static String Qny = "restore";

    public static String EvbhkrD = "/upload/";

    public static String cQHuAiIJTD = "";

    public static String NRujf = "img_special18_bg";

    public static String NXqqyvn = "UTF-8";

    public static String KWcAqpiKNnmkwdm = "http";

    public static String kDLyqofiN = "Can not init animatorClazz instance";

    /**
     * Colour in #AARRGGBB form: alpha 0x52, which is 82 of 255, over black.
     */
    public static String CrWrQTUEE = "#52000000";

    public static String wJEGwnKTiQM = "RIGHT";

    public static String NQWgpfGWjaiCV = "err get JsonFromParent: null json";

    public static String KIH = "gads:include_timeout_in_rtb_signals:enabled";

    /**
     * SQL with one ? placeholder, so it needs exactly one bound argument, which is compared
     * against config_fetched_time. Because of limit 1 it yields at most one app_id.
     */
    public static String UvIuQzF = "select app_id from apps where app_id in (select distinct app_id from raw_events) and config_fetched_time < ? order by failed_config_fetch_time limit 1;";

    public static String iGrHCJwILgadK = "Rpc";

    public static String jARDfKeQWREoT = "pinPwdErrorTv";

    /**
     * Template for String.format with one %s, four %d and another %s, in that order. For example,
     * format(t, "a", 0, 0, 10, 20, "x") gives <html id="a" data-rect="0,0,10,20">x</html>.
     */
    public static String dsUUgXbUqvwlZi = "<html id=\"%s\" data-rect=\"%d,%d,%d,%d\">%s</html>";

    public static String ZDlJ = "POBLocationDetector";

    public static String MneIHDpuhkDkpX = "TIME_PICKER_NEGATIVE_BUTTON_TEXT_RES";

    public static String BrFPMn = "]";

    public static String nnazMRQwKqgVWM = "DTSTART";

    public static String MuctFyFjwGPnTWp = "#FFBEE9FD";

    public static String syJKTVoL = "REQUEST-STATUS";

    public static String QHbeGSiScT = "Required parameter fileId must be specified.";

    public static String xsk = "AdActivity onCreate";

    public static String fPzEusHiqSFp = "video_percent";

    public static String kenihWNAUSvNJs = "SUMMARY";

    public static String iuzf = "flex";

    public static String oxQwSP = "322";

    public static String cIdeHAUiQ = "seashell";

    public static String EJksiJPhSjzL = "antiquewhite";

    public static String GqaNAGI = "DIRTY ";

    public static String Nsv = "Network";

    public static String bDCLlocKEkejGHq = "https://oauth2.googleapis.com/token";

    public static String TxassNyHT = "sr_ME_#Latn";

    /**
     * Two %s placeholders: the first receives the unrecognized token and the second what was
     * expected instead.
     */
    public static String BhP = "Unrecognized token '%s': was expecting %s";

    public static String UXtcPd = "zzm";

    public static String cspmQInZcSMGKb = "start an array";
}
