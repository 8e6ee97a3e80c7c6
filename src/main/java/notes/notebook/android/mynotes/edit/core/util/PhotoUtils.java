package notes.notebook.android.mynotes.edit.core.util;

/**
 * Sizing helpers of the photo editor.
 */
public final class PhotoUtils {

    private PhotoUtils() {
    }

    /**
     * The largest power of two not above rawSampleSize (at least 1), the steps BitmapFactory
     * samples by: 3 gives 2, 5 gives 4, 8 gives 8.
     */
    public static int inSampleSize(int rawSampleSize) {
        int size = 1;
        while (size * 2 <= rawSampleSize) {
            size *= 2;
        }
        return size;
    }
}
