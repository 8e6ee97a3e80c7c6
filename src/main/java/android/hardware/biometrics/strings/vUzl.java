/*
 * Holds a table of string constants as public static fields and nothing else, so callers read each
 * value by class and field name. The fields are not final, which means an assignment anywhere
 * changes the value that every later reader sees.
 */
package android.hardware.biometrics.strings;

public class vUzl {

    public static String ALmKQaClZYdioi="default";
    public static String BKJkbKDkezuoI="sendPlayableEvent error";
    public static String BjSeBq="pattern";
    public static String BjfjXmQW="#B3FFCCAA";
    public static String DmJwJH="img_special37_bg";
    public static String DyDUTSJY="TTAppOpenAdActivity";
    public static String EcfPhYu="3";
    public static String FLXbtEAKbmXC="#FFD7E4E7";
    public static String GnFw="injectScriptUrlIntoHtml";
    public static String HUfgsEphbtJRHy="Could not create temporary file";
    /**
     * Ends with a colon and a space, so the detail is appended straight after it.
     */
    public static String IKYHWs="Unhandled message: ";
    public static String ITQhWXcjdWTTyew="LEFT";
    public static String IwzAEtUEwTi="TransitionValues@";
    public static String KKHlZrqrpClpki="auto_click";
    public static String LLSrlpzTEf="paper_bg02";
    public static String NSNKESWjtOIh="x509CertificateArr";
    public static String PIbpDYdoBkav="POBInterstitial";
    /**
     * String.format needs three arguments in the order size, offset, byteCount; for example 10, 2,
     * 4 gives "size=10 offset=2 byteCount=4".
     */
    public static String QWXUwAsDHQOpXFt="size=%s offset=%s byteCount=%s";
    public static String RFS="_f";
    public static String SBq="Set contributions cannot be null";
    /**
     * The name the JVM gives a class's static initializer.
     */
    public static String WCghqzyAVicT="<clinit>";
    public static String WFiDmv="BRAVIA 4K 2015";
    public static String WXGLTxaLn="TLS";
    public static String XBWeCpK="Target fragment must implement TargetFragment interface";
    public static String YBe="";
    public static String adckdBYlVpoe="The WebView is null for ";
    public static String awmnHpddNiMb="timed_out_event_params";
    public static String fOZUdCzLArASiyQ="yearly_v1_free_trial_90off";
    public static String fSym="short_phrase";
    public static String jmDsc="w";
    /**
     * A system property key; System.getProperty with it returns the platform's line separator.
     */
    public static String lArJkaF="line.separator";
    public static String lJOhKn="z";
    public static String ltYKfova="branch_zip";
    /**
     * The trailing space lets a table name be appended directly, e.g. "DELETE FROM notes".
     */
    public static String msNlQlL="DELETE FROM ";
    public static String nnCbkszjFsBwGk="zzf";
    public static String pFBHtAJW="Predicate must not be null";
    public static String qfBq="data";
    public static String qneuBnqit="time_home_vip_dialog_date";
    public static String sOtqaxdWece="XT1063";
    public static String xcbqIlxwlTHPD="nntt";

}
