/*
 * Stores constant strings as public static fields, with no methods, for other code to read by
 * name. The set ranges from resource-like names and request keys to complete error messages,
 * colour literals and digits kept as text. It also holds message fragments that start or end with
 * spaces, quotes or separators, so they can be concatenated around other values. No state is
 * shared and no call order is needed beyond reading the fields themselves.
 */
package com.pubmatic.sdk.openwrap.core.signal.admob.pHEs;

public class XgDc {

    public static String CiI = "home_notes_long_category";

    public static String NUai = "#007 Could not call remote method.";

    public static String WfGfFRNSHtWECX = "draw_bg43";

    public static String ldjhkBWl = "cover_simple_15";

    public static String JJGcPyGjL = "GET_URL_AND_CACHE_KEY";

    public static String JeHLliuhkXiEX = "consent_state";

    public static String PGaViWImPTzy = " ";

    /**
     * Backslash escapes make the surrounding double quotes part of the value, so the string itself
     * starts and ends with a quote character.
     */
    public static String kjtGCwZCXquPAKM = "\"/** scene_state **/\"";

    public static String ckD = "lp_click_type";

    public static String WkVtYJq = "INT";

    public static String KLUGDDNd = "request_id";

    public static String lQiX = "Unsupported matte type: Luma";

    public static String pJBL = "";

    public static String isyqjhVKpmZ = "event";

    /**
     * A digit stored as a String rather than an int; CQkzCQ further down does the same for 1.
     */
    public static String mixbQFjGlfcqAtK = "0";

    public static String XBjaeP = "dynamite_version";

    /**
     * Six hex digits in #RRGGBB form with no alpha part, unlike the eight-digit colour strings
     * elsewhere.
     */
    public static String utIJVBt = "#666666";

    public static String BRKWQoxCrmtzHQ = "Android ";

    public static String SLeviTMthFisJjr = "EXTRA_IS_PERIODIC";

    /**
     * Starts with a comma and a space and ends with '=', so it fits between earlier text and a
     * value appended after it.
     */
    public static String NSmG = ", processName=";

    public static String roGjIuTyE = "COMPLETE";

    public static String rkLa = "draw_bg28";

    /**
     * Opens with a closing single quote, which pairs with an opening quote placed before a name
     * earlier in the joined message.
     */
    public static String QXJEpAfQkoFna = "' does not exist";

    public static String pcrIrHpOOQENr = "startMuted";

    public static String gHh = "adLogStart";

    /**
     * The trailing space leaves room for a count or value to be appended directly.
     */
    public static String OLyDrHexhjr = "Excluding HARDWARE bitmap config because we're over the file descriptor limit, file descriptors ";

    public static String AUft = "Premature end of chunk coded message body: closing chunk expected";

    public static String ata = "Content-Length header already present";

    public static String IFmreTcIWdssp = "Parameter connectivityManager cannot be null for NetworkStateMonitor::new";

    public static String CQkzCQ = "1";

    public static String VDsWJKuMUgIlBr = "coupon";

    public static String KZCLHYpltIzN = "chip";

    public static String DYnTCe = "FirebaseMessaging";

    public static String IHYYqTSaU = ", version >= ";

    public static String Cucwlwf = "AdvertisingIdClient";

    public static String YIFrtjgcK = "de";

    public static String CHVDAviCc = " tint=";

    public static String MxYVIfjIOjvi = "While parsing a protocol message, the input ended unexpectedly in the middle of a field.  This could mean either that the input has been truncated or that an embedded message misreported its own length.";

    public static String cTfhbCnmBmhevj = "SHOW_VIDEO";

    public static String KdKVfv = "MOBILE";

    public static String POWDUoASr = "VVENUE";

    public static String xYixf = "HWCAM-H";

    public static String pqhmrdDxpMTkL = "widget_siderbar";

    public static String ONtnYThL = "native";
}
