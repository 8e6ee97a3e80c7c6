/*
 * Holds shared string values as fields of a single object. @JvmField exposes each one to Java
 * callers as a plain static field. Every field is a var, so any caller can reassign it at runtime,
 * and all readers then see the new value.
 */
package notes.notebook.android.mynotes.edit.view.constants

object ActivityActions {
    /**
     * Format pattern with one %d placeholder, so it must be filled with an integer; for example,
     * String.format(SESSION_QUANTA_FORMAT, 3) gives "session_quanta_3".
     */
    @JvmField var SESSION_QUANTA_FORMAT: String = "session_quanta_%d"
    @JvmField var TEXT_STAR: String = "text_star"
    /**
     * The backslash escapes the dollar sign, so the value is literal text starting with "$" rather
     * than a string template that reads a variable named chunk.
     */
    @JvmField var CHUNK: String = "\$chunk"
    @JvmField var GECKO_DEBUG_TAG: String = "gecko-debug-tag"
    @JvmField var AID: String = "aid"
    /**
     * Matches the message text Kotlin produces when a null value is cast to the non-null TextView
     * type.
     */
    @JvmField var CAST_TEXT_VIEW: String = "null cannot be cast to non-null type android.widget.TextView"
    @JvmField var FOLDER_LONG_RENAME: String = "folder_long_rename"
    @JvmField var MIND_GO_TO_RECREATE: String = "mind.go.to.recreate"
    @JvmField var APP_OPEN_AD_LOAD_CALLBACK: String = "com.google.android.gms.ads.internal.appopen.client.IAppOpenAdLoadCallback"
    @JvmField var FILE_FILTER_NULL: String = "file filter is null"
    @JvmField var SCREEN_REPORTING_DISABLED: String =
        "setCurrentScreen cannot be called while screen reporting is disabled."
    @JvmField var TOOL_UTILS_TAG: String = "TTAD.ToolUtils"
    @JvmField var TYPE_302: String = "type302"
    @JvmField var UNDERSCORE: String = "_"

    @JvmField var RTB_NATIVE_REQUIRED_ASSETS: String = "rtb_native_required_assets"
    @JvmField var API_VERSION: String = "api_version"
    @JvmField var ERROR: String = "ERROR"
    @JvmField var FOLDER_COVER_CHEMICAL2: String = "folder_cover_chemical2"
    @JvmField var REPLACE_ALL: String = "replaceAll(...)"
    @JvmField var ITEM_NOT_OWNED: String = "ITEM_NOT_OWNED"
    @JvmField var X_VALUE: String = "x"
    @JvmField var LOW_POWER_MODE: String = "low_power_mode"
    @JvmField var RELEASING_CONNECTION: String = "Releasing connection "
    @JvmField var LISTENER: String = "listener"
    @JvmField var SERVICE_ALREADY_VALID: String = "Service connection is valid. No need to re-initialize."
    @JvmField var APP_NAMESPACE: String = "app_namespace"
    @JvmField var POWER_SAVE_MODE_OPEN: String = "POWER_SAVE_MODE_OPEN"
    @JvmField var MEMBER_LOOKUP_NAME: String = "zzf"
    @JvmField var COVER_ART_24: String = "cover_art_24"
    @JvmField var FMWNAME: String = "fmwname"
    @JvmField var AUTO_LOOP: String = "auto_loop"
    @JvmField var CAST_LIST_APP_WIDGET_PROVIDERS: String =
        "null cannot be cast to non-null type kotlin.collections.List<android.appwidget.AppWidgetProviderInfo>"
    @JvmField var PRIVACY_OPTIONS_REQUIREMENT_STATUS: String = "privacy_options_requirement_status"
    @JvmField var IS_MULTI: String = "is_multi"
    @JvmField var AD_EVENT_TAG: String = "TTAD.AdEvent"
    /**
     * R_VALUE_A and R_VALUE_B hold the same text, so comparing a string against either gives the
     * same result unless one of them is reassigned.
     */
    @JvmField var R_VALUE_A: String = "r"
    @JvmField var R_VALUE_B: String = "r"
    @JvmField var REQUEST: String = "request"
    @JvmField var CANNOT_BUILD_WITHOUT_KEY: String = "Cannot build without parameters and/or key material"
    @JvmField var EMPTY_A: String = ""
    @JvmField var EMPTY_B: String = ""
    @JvmField var EMPTY_C: String = ""
    @JvmField var PLANAR_CONFIGURATION: String = "PlanarConfiguration"
    @JvmField var LEGAL_ISSUES: String = "legal_issues"

}
