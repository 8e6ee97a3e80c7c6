/*
 * Holds string constants as public static fields, with no logic of its own; other code reads them
 * by name. The fields are not final, so any assignment replaces the value at runtime for every
 * later reader.
 */
package androidx.appcompat.view.menu.strings;

public class mgxeJgvKhuwFgH {

    public static String ADFVYEs="PLUS";
    /**
     * A single apostrophe, usable to wrap a value in quotes by concatenation.
     */
    public static String BcVNwPzFJAoDc="'";
    public static String Coe="[SERVERSIDE]";
    public static String FpFdWAwQjN="ExifIFDPointer";
    public static String GPu="gads:offline_ads:enabled";
    public static String GyVmZTWanCXtD="0";
    public static String HfCJPCcAOpa="folder_cover_art";
    public static String IFP="pcbc";
    public static String IjDWnnb="NONE";
    public static String JOBhNPdZGWlaKV="itemView";
    /**
     * Has one %s slot, which the first argument to String.format fills.
     */
    public static String KrGXaLIEAZXYm="Error while starting activity %s";
    public static String LncmYYPmU="audio";
    public static String MoX="22.7.2";
    public static String MozLalHTMFw="End of input";
    public static String PDgmNp="videoDecoderInitialized";
    public static String QFbQBgj="gads:drx_debug:debug_device_linking_url";
    public static String QYfOk="70off";
    public static String TZvg="audio/raw";
    public static String VfPTQp="is_background";
    public static String WTXPhKxDH="SsaStyle";
    public static String WVneqv="oldValue";
    public static String WleCESoG="vnd.ms-excel";
    public static String XSDhuBIgfjg="Not running on background worker thread as intended.";
    public static String XxXygawe="AdTitle";
    public static String cSyBwfBu="http://dashif.org/guidelines/trickmode";
    public static String eFpwg="text-decoration";
    public static String gEUGHkiRFEsPE="Device is linked for in app preview.";
    public static String gRPiBwrP="yearly_v1";
    /**
     * Starts with a space so it reads correctly after preceding text, e.g. "started pkg=app".
     */
    public static String gUhVrlMHCtsq=" pkg=";
    public static String hJzpgeZEicxf="Remote error";
    public static String iXCOeVDmzwDnNMd=" start load for : ";
    public static String jEMk="Invalid content type: ";
    /**
     * Two spaces, usable as one indent step.
     */
    public static String jMpCFk="  ";
    public static String jfc="Fusion";
    public static String kbx="ROOM";
    /**
     * A lone closing bracket, matching an opening one written earlier in a built string.
     */
    public static String kfyLYqwZa="]";
    public static String mNggrP="origin";
    public static String mesiwqGWjTVp="POST";
    public static String mtMZ="BLOCK";
    public static String nnQmv="SearchView";
    public static String oipKo="ST";
    public static String paoT="Expectation Failed";
    public static String poWCweQxNjjuMl=", hidden list:";
    /**
     * A fully qualified Guava class name, in the form Class.forName accepts.
     */
    public static String ptO="com.google.common.util.concurrent.AggregateFuture";
    public static String sDDTsAsstiFwVBq="nmg";
    public static String tav="getPureString(...)";
    public static String uEufT="ads_preloader";
    /**
     * The leading comma and space separate it from a preceding value, e.g. "buf, length = 8".
     */
    public static String uUxgdV=", length = ";
    /**
     * The leading dot marks a file extension that can be appended to a base name.
     */
    public static String wQyAIoHXWK=".ec3";
    public static String xHCCzt="/logScionEvent";
    public static String yAguq="tag";
    public static String ytfYbPGylI="Incomplete document";
    public static String zYCgrqwiOyz="zzj";
    public static String zoxaGNNbvuiOpM="whyred";

}
