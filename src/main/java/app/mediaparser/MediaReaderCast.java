/*
 * Casts any object to MediaParser.InputReader; a non-reader throws ClassCastException, while null
 * passes through.
 */
package app.mediaparser;

import android.media.MediaParser;

public abstract class MediaReaderCast {

    public static MediaParser.InputReader asInputReader(Object value) {
        return (MediaParser.InputReader) value;
    }
}
