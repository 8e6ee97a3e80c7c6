package com.google.android.material.stateful.qF;

public class eMkrg {
    public static String ArKKiJSzLLf = "\u000e";
    public static String BrZbRbdyqhCuInd = "widget_title_widget_themes_18_title";
    public static String CvqPapeBgBjcZRl = "setPinPwdLayout";
    public static String DnoYVeAPXmAbz = "window";
    public static String EyxOcEuMuqZ = "d MMMM EEE";
    public static String FNLhL = "Connection manager";
    public static String IJirat = "Invalid state to get outer edge offset: ";
    public static String JbmTOulFRMXh = "Call next() before removing element from the iterator.";
    public static String KCjsYgsiobfjm = "AES/CBC/PKCS5Padding";
    public static String LIVWwxxSLkgjDG = "width";
    public static String LimQIApvteICV = "LastMileDelivery not connected";
    public static String Viuszw = " ";
    public static String WIdfuAFlFmCbvnx = "Load ad not from main thread";
    public static String WNhXogHbgGDG = "";
    public static String WhsjuP = "vibrator";
    public static String XnQad = "media_extra";
    public static String YAMSu = ".";
    public static String YVFuqAHOSUk = "Address '%s' is not a 6to4 address.";
    public static String aFQxjUcDOoeJJME = "interstitial";
    public static String aZehxbUHtXqaSiy = "[";
    public static String bLMBLn = "List must not be null.";
    public static String bfyVsvZVtX = "click_open";
    public static String gSWKspUd = "LoadPath{decodePaths=";
    public static String hnw = " -> ";
    public static String ihMDP = "FirebaseMessaging";
    public static String kCwYM = "DEFINED_BY_JAVASCRIPT";
    public static String kgpha = "DESCRIPTION";
    public static String kkGCNFkcj = "default";
    public static String knayklTH = "2.0.3-rc.9-pangle";
    public static String lFLiNDit = "initStore should have been called before calling setUserID";
    public static String liZiemOhs = " in a comment";
    public static String mMzIXu = "ID";
    public static String mjQEwUUktDSi = "Response{protocol=";
    public static String mozsulmb = "PlayableModel";
    public static String oAMpFFA = "X3_HK";
    public static String oUsDbjx = "Network is not available for Deferred Deep Link request. Skipping";
    public static String oeOpCrwC = "timeout";
    public static String pPPLzG = "mpg";
    public static String qHVUpUqJfxHWBV = "NPTH_CATCH";
    public static String tFMHDvuEiX = "TIME_PICKER_TITLE_RES";
    public static String tPEhZHSyvTs = "gecko_offline_res_x";
    public static String toIhgA = ", nodes: ";

}
