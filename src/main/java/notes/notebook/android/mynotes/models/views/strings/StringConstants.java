/*
 * Holds a flat set of shared text values (message fragments, keys, MIME types, resource-style
 * names and event names) as public static fields that other code reads directly. The fields are
 * not final, so any code can reassign one and every later reader sees the new value.
 */
package notes.notebook.android.mynotes.models.views.strings;

public class StringConstants {

    public static String contentEncodingScopePrefix = "ContentEncodingScope ";

    public static String emptyText = "";

    public static String subtitleMimeType = "application/x-subrip";

    /**
     * Ends with a trailing space, so a number appended directly reads as part of the sentence.
     */
    public static String expectedSizeMessage = "Expected size ";

    public static String pluralSuffix = "s";

    public static String centerAlignment = "CENTER";

    /**
     * Ends with an opening double quote, so the URL and the closing quote have to be appended
     * after it.
     */
    public static String preloadFailedMessage = "Preload failed for URL \"";

    /**
     * Begins with a period and a space, so it only reads correctly as the continuation of a
     * preceding sentence.
     */
    public static String limitCheckHint = ". Limit can be checked with ";

    public static String adInfoKey = "AdInfo";

    public static String ignoreAppSwitchKey = "IgnoreAppSwitchToLoggedOut";

    public static String statusKey = "STATUS";

    public static String coverYellowName = "cover_yellow";

    public static String versionKey = "version";

    public static String formatSpecifier = "f";

    public static String wvc1MimeType = "video/wvc1";

    /**
     * Carries one %s placeholder, so it has to go through String.format with the radix before it
     * is shown.
     */
    public static String radixRangeError = "radix (%s) must be between Character.MIN_RADIX and Character.MAX_RADIX";

    public static String adUnitIdNullMessage = "AdUnitId cannot be null.";

    public static String eglPbufferFailedMessage = "eglCreatePbufferSurface failed";

    public static String operationKey = "operation";

    public static String purchaseQueryErrorMessage = "Got exception trying to get purchases try to reconnect";

    public static String settingsRequestFailedMessage = "Settings request failed.";

    public static String deviceCategoryKey = "deviceCategory";

    public static String emptyLabel = "";

    public static String clickPlayStarLevelEvent = "click_play_star_level";

    public static String thisParameterName = "<this>";

    public static String moduleTagName = "zzm";

    public static String editorContentMimeTypesKey = "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_MIME_TYPES";

    public static String mraidBannerScriptUrl = "https://googleads.g.doubleclick.net/mads/static/mad/sdk/native/production/mraid/v3/mraid_app_expanded_banner.js";

    public static String customReferenceDataKey = "customReferenceData";

    public static String coverTabHotClickEvent = "cover_tab_hot_click";

    public static String unknownValue = "UNKNOWN";

    public static String translucentBlackColor = "#57000000";

    public static String lineItemNoFillConversionFlag = "gads:line_item_no_fill_conversion:enabled";

    public static String darkSlateGreyColor = "darkslategrey";

    public static String widgetBackgroundTheme9 = "widget_bg_ac_or_rv_themes_9";

    public static String audioMaskPresentationError = "Only supports full channel mask-based audio presentation";

    public static String landscapeBackground09 = "landscape_bg_09";

    public static String numericLabel322 = "322";

    public static String videoType = "VIDEO";

    public static String nmTag = "nm";

    public static String swipeRightAction = "swipe_right";

    public static String dotSeparator = ".";

    /**
     * Stops right after the equals sign, so the width value and the closing text must be appended
     * to it.
     */
    public static String companionWidthPrefix = "POBCompanion{width=";

    /**
     * Holds the single ESC control character (U+001B), not a printable character.
     */
    public static String escapeCharacter = "\u001B";

    public static String summaryKey = "SUMMARY";

}
