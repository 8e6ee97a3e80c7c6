/*
 * Holds string constants in one place: messages, keys, log tags, country and language codes, a SQL
 * statement and small fragments such as separators and file suffixes. Every field is public,
 * static and not final, so any code can reassign one and every later reader sees the new value.
 * The class has no methods and never reads or combines these values itself.
 */
package app.constants;

/**
 * <p>
 * Centralized storage of various String values.
 * </p>
 */
public class AppStrings {

    public static String interactionTypeKey = "interaction_type";
    public static String googleAppId = "google_app_id";
    public static String noSampleTableMessage = "Track has no sample table size information";
    public static String timeFormatPattern = "h:mm a";
    public static String paramKey = "param";
    public static String timeKey = "time";
    public static String eeCode = "EE";
    public static String krCode = "kr";
    public static String f04jCode = "F04J";
    public static String fjCode = "FJ";
    public static String phoneImageSuffix = "_70043_phone_image_1";
    /**
     * Starts with a space, so it can be appended straight after another sentence of an error
     * message without adding a separator.
     */
    public static String nullResourceHint = " To indicate failure return a null Resource object, rather than a Resource object containing null data.";
    public static String invisibleScene = "invisible_scene";
    public static String thisPlaceholder = "<this>";
    public static String foPrefix = "fo";
    public static String jpgExtension = ".jpg";
    public static String schemeSeparator = "://";
    public static String pPrefix = "p";
    public static String dollarOneSuffix = "$1";
    public static String nameLoggingEnabledKey = "name_is_logging_enabled";
    public static String zhCode = "zh";
    public static String indexingJobError = "Error scheduling indexing job";
    public static String iapLockTry = "iap_lock_try";
    public static String audioTrackWriteFailedError = "ERROR_CODE_AUDIO_TRACK_WRITE_FAILED";
    public static String rewardMultiProcessCallbackName = "Reward_executeMultiProcessCallback";
    public static String gadsSequentialCacheDelaySeconds = "gads:sequential_cache_delay_to_load_seconds";
    public static String ttadToolUtilsTag = "TTAD.ToolUtils";
    public static String poBCacheManagerTag = "POBCacheManager";
    public static String pubIdKey = "pubid";
    public static String emptyString = "";
    /**
     * Starts with a space, so appending it to a word gives two words, for example "audio" plus
     * this gives "audio type".
     */
    public static String typeSuffix = " type";
    public static String oggAudioMime = "audio/ogg";
    public static String slardarFilterName = "slardar_filter";
    public static String sdkVersion = "7.5.0.2.0";
    public static String firebaseRemoteConfigTag = "FirebaseRemoteConfig";
    public static String templateOpenDelimiter = "${";
    public static String dummySurfaceName = "DummySurface";
    public static String obstructionViewName = "OBSTRUCTION_VIEW";
    public static String noLinearMediaMessage = "No supported media file found for linear ad.";
    /**
     * A single tab character, written as an escape sequence.
     */
    public static String tabCharacter = "\t";
    public static String httpScheme = "http:";
    public static String storeName = "store";
    public static String textContainerName = "textContainer";
    public static String qm16XeToken = "QM16XE_U";
    /**
     * With "if not exists", running this again once the table exists does nothing. The id column
     * is an autoincrementing integer primary key, so an insert can leave it out.
     */
    public static String createCleanStatisticTableSql = "create table if not exists geckox_clean_statistic (id integer primary key autoincrement,access_key text,channel text,clean_type integer,status integer,pkg_id integer,err_code integer,clean_strategy integer,clean_duration integer,err_msg text)";
    public static String ttPropHelperTag = "TTPropHelper";
}
