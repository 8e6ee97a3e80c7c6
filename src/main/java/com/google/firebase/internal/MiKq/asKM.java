/*
 * Holds a table of public static String fields: log and error messages, keys, a SQL statement,
 * colour codes, a time-zone ID and short fragments, with no methods or logic. The fields are not
 * final, so their values can be replaced at run time by any code that reaches them. Fragments such
 * as the ones padded with spaces only make sense when concatenated between other values.
 */
package com.google.firebase.internal.MiKq;

public class asKM {
    public static String ABXmDygr = "is_bidding";
    public static String ATTgGZZ = "Failed to initialize Pangle SDK. Missing or invalid App ID.";
    public static String AZEerFi = "";
    public static String AilYTCuTHaJi = "Google Play services is invalid. Cannot recover.";
    public static String BXqKVpMtkN = "zzI";
    public static String DNpQzGrRLEQYes = "url";
    /**
     * Spaces on both sides let it sit between two values, for example a size on its left and a
     * position on its right.
     */
    public static String DmPUgB = " exceeds limit at ";
    public static String ETUmJrYyYvOjc = "ic_widget_bg_ac_rv_widget_theme_16";
    public static String GoEVBrKCnKxE = "MD5";
    /**
     * SQL DDL for a table holding app_id and a parameters blob. IF NOT EXISTS makes repeated
     * execution a no-op once the table exists. app_id is the primary key and NOT NULL, so
     * inserting a second row with the same app_id fails unless the insert uses a conflict clause.
     */
    public static String JcvMiNnW = "CREATE TABLE IF NOT EXISTS default_event_params ( app_id TEXT NOT NULL, parameters BLOB NOT NULL, PRIMARY KEY (app_id));";
    public static String KqKVQN = "Server";
    public static String LBJmFqQReOsR = "KFSOWI";
    public static String LFdyzhzYE = "#FFAEE7DD";
    public static String MKzQA = "Requesting rewarded interstitial ad from adapter.";
    public static String PwzpSXxcoaUUp = "DURATION";
    /**
     * A four-letter string, which is different from a null reference: comparing a null field with
     * it by equals gives false.
     */
    public static String QBEmPvTdoedsOvh = "null";
    public static String QzjcKix = "ENUM_LIST";
    public static String RbAwF = "mobile";
    public static String TQkgoVYJpg = " or ";
    public static String VRmmUWsswH = " index: ";
    public static String WUCBFogn = "is_consent";
    public static String YrS = "Avantgarde";
    /**
     * Opens with an apostrophe, so it expects a preceding text that opened a quote around a path.
     */
    public static String ZkCsksLkVqG = "' exists but is not a directory";
    public static String aSrpOJGSwD = "AD_EXPIRED: ";
    public static String aco = "OM SDK JS script content is null";
    public static String agVssKOTifQLNqh = "Maximum number of items supported by ";
    public static String atDthtbACWdyUR = "Unable to create impression JSON.";
    public static String bnAWyzObIuzCcb = "folder_note_long_lock";
    public static String bvsjkkuxMRjgRqe = "DEVELOPER_ERROR";
    public static String cUf = "VIEW_UNDETERMINED_IMPRESSIONS";
    public static String fXiBOWTXXe = "LANGUAGE";
    /**
     * The dots and parentheses are literal text.
     */
    public static String fkYWe = "findViewById(...)";
    public static String hsAn = "Appid is not registered on pangle media platform";
    /**
     * A whole marker line; comparison against it must match exactly, including the equals signs.
     */
    public static String kcCaVSFxawNgebK = "===BEGIN PRIVATE DOMAINS===";
    public static String mVXSbkUtk = "09";
    public static String rHP = "perf_con_webview_cache_count_v3";
    public static String rOyOoBlDsswOn = ", metadataInterval=";
    public static String rihhskvdXNBXgg = "Failed to send app launch to the service";
    public static String tAR = "";
    public static String uwb = "dialog_action";
    public static String viyBYA = "clickThroughUrl";
    public static String vwD = "new_drawpen_release11";
    public static String wZfoO = "SEQUENCE";
    public static String wzzJTjOVAWkHvD = "TTAD.ToolUtils";
    public static String xEWbVCoJakFt = "translationY";
    public static String xOqoB = "tpv";
    /**
     * A time-zone ID in Region/City form, the form that java.util.TimeZone.getTimeZone accepts.
     */
    public static String xVLap = "America/Noronha";
    public static String xWRER = "all";
    public static String xaoXzm = "matrix";
    public static String yjAvFMa = "zzd";
}
