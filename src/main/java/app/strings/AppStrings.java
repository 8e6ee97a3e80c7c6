/*
 * Collects string constants used across the program: error texts, key names, SQL statements,
 * format patterns and prefixes meant for concatenation. The fields are public static but not
 * final, so any code can reassign one and later reads see the new value.
 */
package app.strings;

public class AppStrings {
    /**
     * Ends with a space so the exception's text can be appended directly.
     */
    public static String missingParamsMessage = "Exception occurred due to missing/wrong parameters. Exception: ";
    /**
     * Scheme prefix of Android content URIs, including the double slash.
     */
    public static String contentUriPrefix = "content://";
    public static String backupKey = "backup";
    public static String instanceField = "INSTANCE";
    public static String readOnlyCollectionMessage = "Operation is not supported for read-only collection";
    public static String offlineUtilsCreatorClassName = "com.google.android.gms.ads.internal.offline.IOfflineUtilsCreator";
    public static String jsbTag = "jsb";
    public static String countPrefix = " count: ";
    public static String lmdOverlayEnabledFlag = "gads:lmd_overlay:enabled";
    public static String sourcePrefix = "Source '";
    public static String queryMarker = "?";
    public static String settingNotificationDrawKey = "setting_notification_draw";
    public static String pushOpenedEventName = "fb_mobile_push_opened";
    public static String subfolderMoveShowKey = "subfolder_move_show";
    public static String crashShieldKey = "crash_shield";
    public static String remoteAdOverlayError = "Could not create remote AdOverlay.";
    public static String dtslTag = "dtsl";
    public static String landscapeView08Key = "landscape_view_08";
    public static String demuxedKey = "demuxed";
    public static String openAdCreativeTypeKey = "openad_creative_type";
    public static String testAdMessage = "Test Ad";
    /**
     * Format pattern with two %s slots filled in order, for example "app.ui" and "Main" give
     * "app.ui.BlazeGeneratedMainLoader".
     */
    public static String blazeLoaderFormat = "%s.BlazeGenerated%sLoader";
    public static String notBadValue = "NOT_BAD";
    public static String notArrayContextMessage = "Current context not Array but ";
    public static String timerPointLogPrefix = "--==--- enter timer point, frame: ";
    public static String overflowNegateMessage = "overflow: can't negate";
    /**
     * One %s slot for the font family, placed in double quotes inside a single-quoted style
     * attribute; the closing span tag is not part of it.
     */
    public static String spanFontFormat = "<span style='font-family:\"%s\";'>";
    public static String statsCountsTable = "stats_counts";
    public static String fragmentManagerPrefix = "mFragmentManager=";
    public static String emptyVerificationListMessage = "Verification list is empty";
    public static String zzdTag = "zzd";
    public static String centerValue = "center";
    public static String dislikeDialogBgKey = "tt_dislike_dialog_bg";
    public static String ziTag = "ZI";
    public static String httpsScheme = "https:";
    public static String xmlExtension = ".xml";
    public static String gzipEncoding = "x-gzip";
    public static String dataKey = "data";
    public static String forPrefix = "for ";
    public static String activityKey = "activity";
    /**
     * Safe to run repeatedly; the composite primary key allows one row per app, event name,
     * audience and filter.
     */
    public static String createEventFiltersSql = "CREATE TABLE IF NOT EXISTS event_filters ( app_id TEXT NOT NULL, audience_id INTEGER NOT NULL, filter_id INTEGER NOT NULL, event_name TEXT NOT NULL, data BLOB NOT NULL, PRIMARY KEY (app_id, event_name, audience_id, filter_id));";
    /**
     * Has a trailing space and no table name, so a name must be appended before it runs.
     */
    public static String dropTableSql = "DROP TABLE IF EXISTS ";
    /**
     * Includes its trailing comma as a separator.
     */
    public static String closedSeparator = "closed,";
    public static String translationXProperty = "translationX";
    /**
     * Starts with a newline and two spaces, so it opens an indented line when appended to a
     * message.
     */
    public static String serviceVersionPrefix = "\n  Service version: ";
    public static String plbResDelayFetchTimeKey = "plb_res_delay_fetch_time";
    public static String okStatus = "OK";
    public static String emptyString = "";
    public static String xrdXmlType = "xrd+xml";
    public static String orientationKey = "orientation";
    public static String markLimitPrefix = " markLimit: ";
    public static String assetViewsErrorMessage = "Unable to get asset views information";
    public static String startActKey = "startAct";
    public static String locationKey = "LOCATION";
    /**
     * Zone ID for zero offset from UTC.
     */
    public static String gmtZoneId = "GMT";
}
