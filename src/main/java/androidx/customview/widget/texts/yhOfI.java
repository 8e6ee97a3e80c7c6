/*
 * Holds string constants as public static fields, with no methods. Any code can read them by class
 * and field name. Because they are not final, any code can also reassign them, and the new value
 * is what every later reader gets.
 */
package androidx.customview.widget.texts;

public class yhOfI {

    public static String Bft="client_false_show";
    public static String DSMWnTAuwVNl="name";
    public static String DWoPneuzT="perf_con_applog_send";
    public static String EOHdgN="widget_nest_rv_themes_7";
    public static String EqrnejiUgj="Signaling event : %s";
    /**
     * A system property key whose value is the running virtual machine's version string.
     */
    public static String EzkmEl="java.vm.version";
    public static String FWBuMISsAE="";
    public static String FgrR="S";
    public static String GAvWOUoPkpzpV="EIY";
    public static String HVLGNtTrJ="SamplesPerPixel";
    public static String HiD="rt_f";
    public static String KOB="Data loss. Failed to bundle and serialize. appId";
    public static String LGjLKjRQiFSCIm="https://www.pangleglobal.com/";
    public static String MidGgVI="buffers_time";
    public static String NNHobx="fcm_fallback_notification_channel";
    public static String OPAhZhkwksJcl="ImpressionType/CreativeType can only be defined as DEFINED_BY_JAVASCRIPT if Impression Owner is JavaScript";
    public static String OhhTMK="x";
    public static String PAHxA="template_diff_new";
    public static String PdioXDgAjkw="unity";
    /**
     * A single newline character, written as the Java escape \n.
     */
    public static String QlKIXZoAhggWFe="\n";
    public static String TpOTIoZc="Iterator remove() cannot be called at this time";
    public static String VoLtjmgRm="alignItems";
    public static String WGbTsAJPOh="lovely_cover_15";
    public static String WosLQCew="du";
    public static String XTmWJSfTlKB="Method is not found";
    public static String XWxgcDdsDg="Attempted to create decoder for unsupported MIME type: ";
    public static String XgUmhImxsKU="reason";
    /**
     * The doubled backslash yields the regex MPEGTS:(-?\d+). Group 1 captures an optional minus
     * sign and digits, so "MPEGTS:-900" gives "-900", while "MPEGTS:abc" does not match.
     */
    public static String XoQGpONjGhqw="MPEGTS:(-?\\d+)";
    public static String YOrVKWVY="hy";
    /**
     * Ends with a space so the config name can follow it.
     */
    public static String ZjGweDMFMwgp="Cannot create a mutable Bitmap with config: ";
    public static String ZnrYs="[";
    public static String ZuUrCGeBjThtIAK="====tag===";
    public static String bzUjYltcgrQYcV="";
    public static String crI="Unable to open internal browser : %s";
    public static String daKQUYn="startIndex must be valid";
    public static String dfylNxyfFg="api_force_staging";
    public static String dpUIpVGqj="com.google.android.gms.auth.api.phone.internal.ISmsRetrieverApiService";
    public static String eAzbjm="SpecialEffectsController: For fragment ";
    public static String fTQIiu="c";
    public static String fuEeo="SyncAdapter";
    public static String fvRqqlIqYL="Event aggregate wasn't created during raw event logging. appId, event";
    public static String gGQKVIIGgpWT=", position=";
    public static String jbwoyQuGlfqfNWS="gads:app_settings_expiry_check_on_init:enabled";
    /**
     * Ends with a space so the offending index can be appended, e.g. "Out of bounds index: 7".
     */
    public static String jfcCIDsCaIrL="Out of bounds index: ";
    public static String kectq="Cannot build CsmAdResponse due to validation error";
    public static String lLlDNlEpH="column";
    public static String mfloOSRTlsluiY="pid";
    /**
     * The standard HTTP request header name; HTTP matches header names without regard to case.
     */
    public static String obMp="User-Agent";
    public static String ouJYyY="android$support$customtabs$trusted$ITrustedWebActivityService";
    public static String oxISNoPwTRV="adid";
    /**
     * Both ends carry spaces so it can sit between two names in a longer message.
     */
    public static String pxUPiGL=" which uses a different Transition  type than its shared element transition ";
    public static String rJVjqcnhGKZrgwe="onExposure";
    /**
     * One %s slot, filled by the single String.format argument.
     */
    public static String sqron="shouldOverrideUrlLoading: going to call Callback::onUrlClicked() with %s";
    public static String wLZi="bidId is invalid in onOpenWrapPartnerWin";
    public static String wWnHoIRRRIvfSs="priority";
    /**
     * Leading and trailing spaces allow text on both sides.
     */
    public static String xkmLzDU=" already have cache for : ";
    /**
     * Slashes on both sides let it be joined between two path segments, e.g. "base/note/12".
     */
    public static String ziFChEshEupYTmF="/note/";

}
