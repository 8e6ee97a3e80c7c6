package kotlin.coroutines.jvm.internal.PteO;

/**
 * These fields are public static and not final, so any code can reassign them and every later read
 * sees the new value.
 */
public class DePsoceTcuM {

    public static String NQcuAknO = "sidebar_shareapp_show";
    /**
     * Ends with a space so the action can be appended directly.
     */
    public static String euQsXTu = "action: ";
    /**
     * Intent extra key; CoverActivity reads the same key.
     */
    public static String tUOosDyORmD = "from_detail";

}
