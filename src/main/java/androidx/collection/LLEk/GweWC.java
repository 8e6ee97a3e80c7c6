package androidx.collection.LLEk;

/**
 * These fields are public static and not final, so any code can reassign them.
 */
public class GweWC {

    public static String VqFDETlApXH = "img_paper_bg_top03";

}
