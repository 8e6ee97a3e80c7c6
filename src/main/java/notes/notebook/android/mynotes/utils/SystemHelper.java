/*
 * Reads the clipboard's first item as text, turning a null context, an empty clipboard or any
 * failure into an empty string, so callers never see null.
 */
package notes.notebook.android.mynotes.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class SystemHelper {

    /**
     * Text of the first clipboard item, or an empty string when the clipboard holds nothing
     * readable.
     */
    public static String getClipboardContent(Context context) {
        if (context == null) {
            return "";
        }
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard == null || !clipboard.hasPrimaryClip()) {
                return "";
            }
            ClipData clip = clipboard.getPrimaryClip();
            if (clip == null || clip.getItemCount() == 0) {
                return "";
            }
            // coerceToText also gives text for an item holding a Uri or an intent instead of plain
            // text.
            CharSequence text = clip.getItemAt(0).coerceToText(context);
            return text == null ? "" : text.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
