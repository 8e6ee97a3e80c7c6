/*
 * Holds a table of public static String fields: error-message prefixes, preference keys, layout
 * words, action names and separators, with no methods or logic. The fields are not final, so any
 * code may overwrite them, and later reads then return the new text. Many values end in a space or
 * a colon-and-space, so a number or name can be appended directly after them.
 */
package com.google.firebase.crashlytics.internal.settings.network.sn;

public class AMoZMKidHWxCb {
    public static String AoSqlWQc = "center";
    public static String DhBFRzoN = "The OutputStream must not be null";
    public static String EewEVnUiVTz = "key";
    public static String GmgWLZmcMKh = "fromIndex: ";
    public static String HwCpFzVgnF = "MX";
    public static String HynycwmOwJAUW = "";
    public static String JSNPpzYGKYTH = "mine_has_showed";
    /**
     * A complete sentence, unlike the prefix fields that expect a value appended after them.
     */
    public static String JiTbFaFoeEuEw = "Trying to release buffer smaller than original";
    public static String KAasO = "of the subject alternative names: ";
    public static String LJuBbwweACke = "tt_titlebar_close_press_for_dark";
    public static String LmdXtLpqntLdI = "settings_last_backup_time";
    /**
     * Ends in a colon and a space, so appending the value gives readable text. Appending 16777216
     * gives the prefix followed by that number.
     */
    public static String OUVTq = "Value out of range of 24-bit integer: ";
    public static String OrEiM = "mTopicsManager";
    public static String QyrYCEN = "ts";
    public static String UKnqxmDVvP = "Unable to remove obstruction";
    public static String VZfBDGJLeqeSeSe = "neg";
    public static String XFNPGxjCU = "debug";
    public static String XICTzJKxdXcyG = "top-right";
    public static String Zvy = "androidx.media2.session.IMediaController";
    public static String aNZdOTiIgkXuPSQ = "x-tar";
    public static String alwBQibn = "2";
    public static String cEAjCS = "com.google.android.exoplayer.downloadService.action.SET_REQUIREMENTS";
    public static String diZr = "U";
    /**
     * Starts with a space, so it reads correctly only when placed after other text such as a type
     * name.
     */
    public static String gKDsBwRmd = " available, see https://developers.google.com/tink/faq/registration_errors";
    public static String gfNOWnNdfGRTlh = "POBWorker(";
    public static String gtsrnz = "right";
    public static String mRGRIYPjJyKZTEG = "Ignoring unknown WAV chunk: ";
    public static String nXTOmojx = "Invalid channel capacity: ";
    public static String oGMwWVyul = "Cookie";
    /**
     * Prefix meant to be followed by an index number and then further text.
     */
    public static String pgRdZSHS = "Element at index ";
    public static String rxAvsHFSR = ".";
    public static String svCoCvSeInof = "22.7.2";
    public static String tDgPd = "";
    public static String tfXApqatDAi = "Failed to get SafeBrowsing metadata";
    public static String uTWGYZ = "zzah";
    public static String vkQfLAkol = "mAdCount";
    public static String yfI = "img";
    public static String zujEDJGaGjuMLRx = "nativeAd";
}
