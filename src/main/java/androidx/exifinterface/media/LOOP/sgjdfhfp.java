/*
 * Holds string constants as public static fields, with no methods, for other code to read by class
 * and field name. Several entries are bare separators or message prefixes meant to be joined with
 * other text. Since none is final, an assignment from any code changes the value that every later
 * reader gets.
 */
package androidx.exifinterface.media.LOOP;

public class sgjdfhfp {

    public static String AMJGYdlMgYNv="Illegal callback data: ";
    public static String ASBtdjELUv="u";
    public static String AvsmtADdBfYzS="pid";
    /**
     * A separator of a colon and a space, placed between a label and a value, e.g. "key: 5".
     */
    public static String BWteRKbvXEO=": ";
    public static String BZTp="Bass";
    public static String BbKSxFfqC="{TS}";
    public static String BgDsmNisPj="JAVA_VM_SPECIFICATION_VENDOR";
    /**
     * The fully qualified name of Java's boxed Boolean class, as Boolean.class.getName() returns
     * it.
     */
    public static String BrRqsU="java.lang.Boolean";
    public static String ChhTMk="All hashcodes must have the same bit length.";
    public static String DSOPhcjoiuRiA="middle";
    public static String FFqbbW="m";
    public static String FNyfXbRm="live_ad_page_load_success";
    public static String IODmMlI="PreloadConfiguration ad format is not supported:";
    public static String JNPqbbgSnVFbPNS="RIGHT";
    public static String KZdR="imageData is empty";
    public static String LHbPManve="";
    public static String LxBBQvGlNJBx="#007 Could not call remote method.";
    public static String PDSiinKgllXqB="DIRTY";
    public static String Pxssl="";
    public static String PyID="3.2.0";
    public static String QdzHeA="0";
    public static String QeutjzpFsQvN="Unable to convert proto enum: ";
    public static String QtHyNEeIASnLfS="key";
    public static String RobCyoWPif="ms";
    public static String RthAVFkVH=":";
    public static String RyMxeJPdUfLKx="_id";
    public static String StgQoeJg="ZA";
    public static String ThSg="minVersionSupport";
    public static String UkKM="widget_color_bg_5";
    public static String WbwczKHOhfzGcRl="CLASS";
    /**
     * Together with the ":" and "=" constants nearby, these single characters can join pairs, e.g.
     * "a=1,b=2".
     */
    public static String XLMwyOEyregiXZl=",";
    public static String ZAVOYsnkt="cover_grid_08";
    public static String ZsnK="Null generator";
    public static String aZo="Failed to instantiate downloader for content type ";
    public static String bajwNZkgx="hev1";
    /**
     * Starts with a space so it follows an earlier message; the Java logging call inside it is
     * plain text, and nothing runs it.
     */
    public static String cJPvOx=" To see where this was allocated, set the OkHttpClient logger level to FINE: Logger.getLogger(OkHttpClient.class.getName()).setLevel(Level.FINE);";
    public static String cXcZdczqTfEIUe="translationY";
    public static String caVDIRtmo="arbi_start_x";
    public static String cyDDdkvoXNawfe="Required parameter fileId must be specified.";
    public static String dbOsZPrGpdlWqv="pag_json_data";
    public static String eGuuXugRmLkQj="animationFadeStart";
    public static String eLteVPvjfaSOBgD="edit_more_remove_fav";
    public static String geHT="version";
    /**
     * The iCalendar name of a time zone component.
     */
    public static String hASt="VTIMEZONE";
    public static String hXdeFFnzmexdA="%SCRIPT_SRC%";
    public static String hxeESfMLjI="RUNNING";
    public static String imNvAnOvICyHEv="perf_con_webview_preload_cache_v3";
    public static String jBUufdNq="JPEG";
    /**
     * The URI scheme prefix for secure WebSocket, with the colon but without the slashes.
     */
    public static String mRemofjSwOP="wss:";
    public static String nLJs="=";
    public static String nMVrbUGnOIiGppw="SsMediaSource";
    public static String nmNGVTPZ="open_chrome_custom_tab";
    public static String oRCuhatMjBH="zzah";
    public static String pErZhwmHG="zzv";
    public static String pOrMCCXHllGzQ="widget_special_theme_3";
    public static String pxmj="enter_count";
    public static String rbigPxXhcd="Deferring native open session: ";
    public static String rrRZLjPPytnfnI="ttopenadsdk";
    /**
     * Opens a bracket without closing it, so the list contents and a closing "]" have to be
     * appended after it.
     */
    public static String sKlc="LocationResult[locations: ";
    public static String tOll="Glide";
    public static String tqi="Processor";
    public static String uidhLWa="setRenderInBrowser";
    public static String vGrir="MediaBrowserCompat";
    /**
     * Has the same open shape; a value and a closing bracket complete it, e.g.
     * "Header[name=Accept]".
     */
    public static String vJBlCFkK="Header[name=";
    /**
     * Ends with a space after the colon, so the failure detail can be appended.
     */
    public static String wCyhJoWNLlklFo="createWebViewSession failed : ";
    public static String xQsmmtpiy="WorkContinuationImpl";
    public static String yyBiphgp="activity";

}
