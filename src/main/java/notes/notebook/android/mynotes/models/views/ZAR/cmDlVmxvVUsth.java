/*
 * Holds two public static string fields that any code can reassign; it has no logic of its own.
 */
package notes.notebook.android.mynotes.models.views.ZAR;

public class cmDlVmxvVUsth {

    public static String ANeUhwYpbFffaf = "";
    public static String pPxCytNnGQ = "landscape_bg_09";

}
