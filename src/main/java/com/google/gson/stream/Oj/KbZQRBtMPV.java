/*
 * Holds a flat set of unrelated string literals: messages, keys, paths, a file name and one SQL
 * statement. No shown code reads them.
 */
package com.google.gson.stream.Oj;

/**
 * The fields are public static but not final, so any code can reassign them at run time and
 * readers see the current value. Because they are not constants, they are not inlined into the
 * classes that read them.
 */
public class KbZQRBtMPV {
    /**
     * Together with fwutaZ ("/"), these are the only fields whose values are path-like; the rest
     * are plain words, messages or identifiers.
     */
    public static String BfpEYycJz = "/httpTrack";
    public static String BviFrdfo = "ByteBuffer byte order must be little endian";
    public static String CNwxviCXjVnv = "checkState";
    public static String GFvtXcUNNI = "codeMsg";
    public static String HJaTLrMAumAIoco = "impid";
    public static String HSIQh = "cn.google.services";
    public static String HwgPiWfwD = "cid";
    public static String KeMzwAcwwkPXsSs = "local_res_hit_rate";
    public static String KlBZRTEQMF = "Font load failed";
    public static String OGS = "Loaded LibflacAudioRenderer.";
    public static String QKVKNKn = "The class must not be null";
    public static String UJGKBr = "edit_select_show";
    public static String VePgtThzgdHkSu = "Failed to generate key";
    public static String VjcEJ = "PENDING, info=[";
    public static String YMrAPjKRUYX = "FO";
    public static String YjhJVKPVEC = "scale";
    public static String ZxfQJrCXNOukXr = "VideoClicks";
    public static String aiZroJHNwbau = "threshold";
    public static String bHuBFA = "CREATE_WEB_MESSAGE_CHANNEL";
    public static String bmUOEuE = "QAR";
    public static String cFDBLPS = "htc_video_rotA-090";
    public static String dwRTMIV = "Shutting down";
    public static String ePSXotevTfdO = "adapter.loadBannerAd";
    public static String fwutaZ = "/";
    public static String gIyuV = "variantId";
    public static String gNQKfHcpadGPff = "is_deprecated_event";
    public static String ghLNaGF = "Adapter called onAdLoaded.";
    public static String hKOJfUMnk = "SntpClient";
    /**
     * Executed as-is, this adds an INTEGER column named config_fetched_time to a table named apps.
     * Running it a second time on the same database fails because the column already exists.
     */
    public static String jlbLilJIe = "ALTER TABLE apps ADD COLUMN config_fetched_time INTEGER;";
    public static String kiTBEn = "no-nob";
    public static String mExG = "Cannot restart a running request";
    public static String mGMiXYAH = "parser error";
    public static String qll = "H264";
    public static String qzBFEH = "life_price_discount10";
    public static String rJGg = "";
    public static String rMByqlVZnsavBcD = "running=[DONE]";
    public static String sDFWJqDMFHpUVWf = "ai";
    public static String uCoRT = "temp_pkg_info.json";
    public static String wTk = "mode";
}
