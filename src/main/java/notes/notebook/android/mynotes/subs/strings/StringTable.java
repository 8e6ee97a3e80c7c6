/*
 * Holds a shared pool of string constants: keys, messages, colour and style names, paths and
 * flags. Each is a public static field with no final modifier, so any code can read it and can
 * also reassign it, and the change is seen everywhere. No method or state other than these fields
 * lives here.
 */
package notes.notebook.android.mynotes.subs.strings;

public class StringTable {
    public static String siKey = "si";
    public static String timeVip1Showed = "time_vip_1_showed";
    public static String windowName = "window";
    public static String noPackagesMessage = "no pkgs";
    /**
     * Begins with an underscore so it can be appended directly to another key.
     */
    public static String sidSuffix = "_sid";
    public static String timedSemaphoreShutdownMessage = "TimedSemaphore is shut down!";
    public static String parseProtoError = "Failed to parse proto";
    public static String elevationKey = "elevation";
    public static String urlKey = "url";
    public static String omidDisplayExperiment = "omid native display exp";
    /**
     * Ends in a space so a code number can be concatenated straight after it.
     */
    public static String responseCodePrefix = "Response Code: ";
    public static String specialPetImage = "img_special_pet04";
    public static String crunchyStyle = "CRUNCHY";
    public static String autoManageFailedClientMessage = "AutoManageLifecycleHelper received onErrorResolutionFailed callback but no failing client ID is set";
    public static String ttErrorUnknown = "tt_error_unknow";
    public static String logSessionIdKey = "log_session_id";
    /**
     * Begins with a space so it reads correctly when appended after a name.
     */
    public static String shuttingDownSuffix = " is shutting down";
    public static String openBrace = "{";
    public static String appVersionHeader = "app-version";
    public static String inNullMessage = "in == null";
    public static String layoutInflaterService = "layout_inflater";
    public static String hardwareDetectEvent = "PL_sdk_hardware_detect";
    public static String closeBracket = "]";
    public static String whiteColorHex = "#0FFFFFFF";
    /**
     * Ends with ": " so the limit value can be appended.
     */
    public static String timeoutLimitMessage = "Timeout exceeded. Limit: ";
    public static String formCacheFailedMessage = "Failed to load and cache a form due to null consent form resources.";
    /**
     * Opens a quote after a leading space; whatever builds the message appends the suggestion and
     * closes the quote.
     */
    public static String didYouMeanPrefix = " Did you mean '";
    public static String zziKey = "zzi";
    public static String blurEffectName = "BlurEffect";
    public static String jobSchedulerService = "jobscheduler";
    public static String negativeEncryptionOffsetMessage = "Offset to encryption data was negative.";
    public static String commandNotSupportedMessage = "Command not supported";
    public static String offloadVariableRateKey = "offloadVariableRateSupported";
    public static String unknownColorLabel = "  0x000000:unknown";
    public static String papayaWhipColorName = "papayawhip";
    public static String signInResultCodeKey = "signInResultCode";
    public static String fetchAppSettingsCldFlag = "gads:rtb_v1_1:fetch_app_settings_using_cld:enabled";
    public static String findViewByIdMessage = "findViewById(...)";
    public static String themeResIdKey = "THEME_RES_ID_KEY";
    /**
     * Padded with spaces on both sides so it can sit between a table clause and a condition in
     * concatenated SQL.
     */
    public static String whereClause = " WHERE ";
    public static String chaCha20Poly1305KeyType = "type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key";
    public static String widgetNestThemesKey = "widget_nest_widget_themes_8";
    public static String armeabiLibPath = "lib/armeabi-v7a/";
    /**
     * Ends in a space so the index can be appended.
     */
    public static String noElementAtIndexMessage = "No element at index ";
    public static String textSecondaryInverseDisabledColor = "text_secondary_and_tertiary_inverse_disabled";
    public static String srpKey = "srp";
    public static String recycleVersionInvalidMessage = "recycle_version_not_valid";
}
