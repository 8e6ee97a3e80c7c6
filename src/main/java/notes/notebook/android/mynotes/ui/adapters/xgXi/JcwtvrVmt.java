package notes.notebook.android.mynotes.ui.adapters.xgXi;

/**
 * These fields are public static and not final, so any code can reassign them.
 */
public class JcwtvrVmt {

    /**
     * Opaque ARGB colour.
     */
    public static String gpPedzyOzuIrdqJ = "#FF282A4E";

}
