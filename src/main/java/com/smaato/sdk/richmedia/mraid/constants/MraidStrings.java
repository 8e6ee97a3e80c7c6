/*
 * Holds shared string constants as public static fields with no final modifier, so any code can
 * read them and any code can also reassign them, and every reader sees the change. Most are map or
 * preference keys, labels, messages and separators for string building. Nothing here computes or
 * checks a value.
 */
package com.smaato.sdk.richmedia.mraid.constants;

public class MraidStrings {

    /**
     * Kept apart from the other empty-value constants; reassigning one does not change the others.
     */
    public static String emptyString = "";
    public static String eventsKey = "events";

    public static String asusDeviceModel = "ASUS_X00AD_2";

    public static String fontNameKey = "font_name";

    public static String timestampKey = "timestamp";
    public static String durationKey = "DURATION";

    public static String shareDialogTextOnlyKey = "share_dialog_textonly";

    public static String colorRangeMismatchMessage = "colorRange must be the same for both views";
    public static String emuiPrefix = "EMUI-";
    /**
     * Text of an empty JSON-style array, not an array object.
     */
    public static String emptyArrayString = "[]";
    public static String writtenValuesKey = "written_values";
    public static String closePlayStoreOverlayPath = "/closePlayStoreOverlay";
    /**
     * Starts with a comma and a space and ends with an equals sign, so it joins a field name into
     * toString-style text after a previous value.
     */
    public static String extrasSeparator = ", extras=";
    public static String uploadDisabledMessage = "Uploading is not possible. App measurement disabled";
    public static String notConnectedMessage = "Not connected. Call connect() and wait for onConnected() to be called.";
    public static String permissionsKey = "permissions";

    public static String arrowSeparator = "->";
    public static String japaneseLocale = "ja";

    public static String satireLabel = "Satire";

    public static String maxWidthKey = "MaxWidth";
    public static String pageScrolledErrorMessage = "onPageScrolled did not call superclass implementation";

    public static String unspecifiedValue = "unspecified";
    public static String expectLabel = "Expect";
    public static String paddingStartKey = "paddingStart";
    public static String zeroString = "0";

    public static String oKey = "o";
    public static String hevcConfigLabel = "L-HEVC config";
    public static String newIndentKey = "newIndent";

    public static String xAxisKey = "x";
    /**
     * The escaped backslash means this holds a backslash followed by the text u2029 as plain
     * characters, not one Unicode paragraph-separator character, because Java only reads a Unicode
     * escape when a single backslash precedes it.
     */
    public static String paragraphSeparator = "\\u2029";

    public static String baseUriLabel = "Base URI";
    public static String prefNameKey = "prefName";
    public static String jsonExtension = ".json";
    /**
     * Same comma, space and equals shape as extrasSeparator, for building key=value text.
     */
    public static String installationUuidSeparator = ", installationUuid=";
    /**
     * A binary class name, where the dollar signs separate nested class names as the JVM spells
     * them.
     */
    public static String appEventProxyClassName = "com.facebook.appevents.AppEventsLogger$AppEvent$SerializationProxyV1";
    /**
     * Stored as text, so comparing it with an integer code needs a conversion first.
     */
    public static String code3012 = "3012";

    public static String countryCodeKey = "cn";
    public static String adTypeV3Key = "adType_v3";
    public static String resultsRecognitionKey = "results_recognition";
    public static String closingBracket = "]";
    public static String feedPlayKey = "feed_play";
    public static String emptyAssetViewMapMessage = "Asset view map is empty.";

    public static String adStateNotVisible = "AD_STATE_NOTVISIBLE";

    public static String fullScreenActivityName = "POBFullScreenActivity";

}
