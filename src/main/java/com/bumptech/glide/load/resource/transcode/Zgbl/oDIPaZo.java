/*
 * Holds a flat set of unrelated string literals as public static fields on one class, so other
 * code can read a value by field name instead of repeating the literal. The class computes
 * nothing: it has no methods and no instance state, and each field gets its value only from its
 * initializer. The fields are not final, so a write from any code changes the value that every
 * later reader sees.
 */
package com.bumptech.glide.load.resource.transcode.Zgbl;

/**
 * Shared string constants.
 */
public class oDIPaZo {

    public static String AlpRY = "TYPE";
    public static String BQJPlLojmdDCEQq = "req_inter_min";
    public static String DyDIgAH = "Content-Encoding";
    public static String EEHhXTWwjTUO = "Wrapped stream";
    public static String EkqNvANgCOrkY = "unpin";
    public static String FvUwcxARqiGl = "createCodec:";
    public static String HQVuJ = "1";
    public static String HYJ = "JAVA_CLASS_PATH";
    public static String HaWhNFmerTLSX = "--%s";
    /**
     * Format pattern with a single %s slot, so String.format with "abc" yields "--abc".
     */
    public static String JfCDYq = ":";
    public static String KkNSpoTpygFSaD = "Polsk Punk";
    public static String LkxRvQhiyue = "_";
    public static String OIjiQr = "RESIZED";
    public static String OljR = "List";
    public static String PwnPvRswmXhHrip = "lynx_status";
    public static String RAyPNQ = ", mValid=";
    public static String RdDggaWVDGOWhc = "invoker";
    public static String Stxgfjeqpzt = "search_results";
    public static String TUyYivoBAfmxz = "return";
    public static String YDha = "select_color_position";
    public static String YmOSNWDXnWtCKr = "get ad error: ";
    public static String bBgLiNcruXqn = "collection";
    public static String cXwwMMeTZS = "iap_special_50off_onetime_click";
    public static String cbJJfqdlrKK = "ID";
    public static String ftSnk = "TLS_ECDH_RSA_WITH_AES_128_CBC_SHA";
    public static String gFcGbRXt = "time_vip_2_showed";
    public static String gHkLoiLfRp = " << ";
    public static String gKQSEGDTIZnSswX = "fr";
    public static String ieVgrYapmR = "POBMRAIDUtil";
    public static String jwQNkRmRSInHSF = "apminsight/crashCommand";
    public static String lhoStPPmMIF = "'.";
    public static String llVpSvGOU = "wss:";
    public static String mxsWdxeyPOgOX = "duration";
    public static String ngE = "1$";
    public static String nkZU = "r4";
    public static String qkGNKls = "LOCATION";
    /**
     * Ends in a colon and a space, so a value appended to it reads as a separate token after the
     * message.
     */
    public static String rNMUberND = "uint32 value of out range: ";
    public static String tOg = "DeviceManagementRequiredOrSyncDisabled";
    public static String tXS = "Meditative";
    public static String tkHfr = "null";
    public static String uHSXaJjrWFEM = "secure-playback";
    public static String uXniSfu = "Wrapper";
    public static String uqZRuaDHILuUjJW = "SwiperView://finish";
    public static String vEhFkMihb = "CH";
}
