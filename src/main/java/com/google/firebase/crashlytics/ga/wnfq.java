/*
 * Holds a table of public static String fields: messages, keys, format patterns, date patterns,
 * colour codes and short punctuation fragments, with no methods or logic. The fields are not
 * final, so any code can reassign one at run time and every later reader in the same class loader
 * sees the new value. Several entries start or end with spaces or brackets, which suggests they
 * are pieces joined with other text rather than complete messages.
 */
package com.google.firebase.crashlytics.ga;

public class wnfq {
    public static String AgsLLRAXU = "4";
    public static String BPBXjfYrO = "Parameter mediaFileScenario should not be null for VastMediaFileScenarioMerger::merge";
    public static String BZRTNjqHbUwTP = "AppActivityTracker.ActivityListener.onActivityDestroyed";
    /**
     * Holds one %s placeholder, so a String.format call fills it with a single argument.
     */
    public static String BhpaPSKGvY = "enum missing constant with @NullValue annotation: %s";
    public static String DTRRxOapgLXHN = "";
    public static String JvPVebeRlTm = "vnd.apple.pkpass";
    public static String KCUpczUFUQW = "head";
    public static String KTzniUFHG = "gad:scar_encryption_allowlist:enabled";
    public static String LAmcBT = "width";
    /**
     * Date pattern with a four-digit year, then a two-digit month and a two-digit day, separated
     * by slashes.
     */
    public static String LSPcWqw = "yyyy/MM/dd";
    public static String PiltwNNZk = "BOOL";
    public static String QPuzbvIK = ", widget_id=";
    public static String RraeNfQHCOs = "Operation is not supported for read-only collection";
    public static String SCNFStZLAeJni = " [";
    public static String SaryipFG = "AutoManageHelper";
    public static String TGAtqf = "POBRewardedAd";
    public static String UKYbvIYHKNiqB = "setCookie";
    public static String UmDdLvUKqCEqnUN = "mArrowDownRightRadius";
    public static String UoqJ = "TAG";
    public static String VmgaP = "after";
    public static String VzUUWBdYYd = "SPNEGO";
    public static String XONEoTYdAABHP = "Super calls with default arguments not supported in this target, function: close";
    public static String ZEw = "";
    public static String ZWDrnqam = "binderDied";
    public static String aWJAKvLQZPWZWh = "BYDAY";
    public static String cjeIrAnMghM = "6.6.0";
    public static String cnN = "animationBounceHeight";
    /**
     * Also takes a single %s argument.
     */
    public static String dNqvyjeS = "Non-ASCII character: %s";
    public static String dQMyFk = "Unable to find GlideModule implementation";
    public static String dbnirKpemrVSFA = "android.intent.extra.TEXT";
    public static String gaTXAiXm = "worker_class_name";
    public static String hGsNxW = "Unknown AesCtrHmacAeadParameters.Variant: ";
    public static String mUyNB = "]";
    public static String nYQxfremLs = "paid_3p_hash_key";
    public static String oNRZtgu = "com.google.android.gms.auth.api.credentials.internal.ICredentialsCallbacks";
    public static String pWfnfSHHnIeYdb = "][pending: ";
    /**
     * The backslash is only Java escaping; the string's length is 1 and it holds one double-quote
     * character.
     */
    public static String prihyn = "\"";
    public static String qYBthLeJe = "#FFFAE295";
    public static String rAZXOvvDrlIL = "'";
    /**
     * Angle brackets and the question mark are literal characters here, not a pattern.
     */
    public static String sXEosKSiSib = "<set-?>";
    public static String sutwJGWzgvjnJj = "]";
    public static String vehdiiyOv = "";
}
