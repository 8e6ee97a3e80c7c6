/*
 * Holds unrelated string constants as public static fields without final, so any code may reassign
 * them and all readers see the new value. They serve as keys, labels, messages, format patterns
 * and text pieces for concatenation. No logic runs here.
 */
package com.sun.mail.iap.resources;

public class ResourceStrings {
    public static String placeholderSurfaceName = "PlaceholderSurface";
    public static String dSeparator = ":d=";
    public static String libSoPrefix = "libso";
    public static String visibleBoundsKey = "visible_bounds";
    public static String lastClickKey = "lastclick";
    public static String equalsSeparator = "=";
    public static String deviceIdKey = "device_id";
    /**
     * Starts with a space so it can be appended straight after a SELECT; dividing alarm by 1000
     * turns milliseconds into the seconds that SQLite's unixepoch modifier expects, so an alarm of
     * 5000 becomes 5 seconds.
     */
    public static String alarmTodayQuery = " WHERE DATE(alarm/1000, 'unixepoch') = DATE('now') AND trashed IS NOT 1";
    public static String displayKey = "display";
    /**
     * Separate from emptyText below, so reassigning one leaves the other empty.
     */
    public static String emptyValue = "" ;
    public static String pacificTimeCode = "PT";
    /**
     * Leading comma and trailing colon-space let it follow a previous value in built-up text.
     */
    public static String windowActionBarOverlaySeparator = ", windowActionBarOverlay: ";
    public static String supplierReturnedPrefix = "<supplier that returned ";
    public static String themeFirstKey = "theme_first";
    public static String resumingSenderKey = "resuming_sender";
    public static String bodyKey = "body";
    public static String adapterCacheTimeoutMessage = "AdAdapter cache time out : ";
    public static String opaqueKey = "jIv42z2v6FXxayFh75bTXtsxRSsCK/ciQjkFKmgks8cLq7HP+HDebRZyGvyOBC97";
    public static String colonSeparator = ":";
    public static String sixHourDialogShownKey = "six_hour_dialog_show";
    public static String parentOpenPrefix = "{parent=";
    public static String emptyText = "";
    public static String sessionLabel = "Session";
    public static String deviceKey = "device";
    /**
     * A format pattern giving one decimal place, so formatting 3.14159 with it yields "3.1".
     */
    public static String oneDecimalFormat = "%.1f";
    public static String keyName = "key";
    public static String notNormalValueMessage = "not a normal value";
    public static String nameKey = "Name";
    public static String backEventKey = "backEvent";
    public static String zoeyString = "Zoey";
    public static String yearlyFreeTrialTestKey = "yearly_v1_free_trial_test";
    /**
     * Upper-case text, not a null reference.
     */
    public static  String nullLiteral = "NULL";
    public static  String appDataFolderName = "appDataFolder";
    /**
     * As a SimpleDateFormat pattern it prints seconds as two digits, so 5 seconds becomes "05".
     */
    public static  String secondsPattern = "ss";
    public static  String coverSubjScience2Key = "cover_subj_science2";
    public static String qx1Code = "QX1";
    public static String webviewCountKey = "webview_count";
    public static String classTooLargeMessage = "Class too large: ";
    /**
     * A one-character digit string, not the integer zero.
     */
    public static String zeroString = "0";
    public static String roundedImageViewName = "RoundedImageView";
}
