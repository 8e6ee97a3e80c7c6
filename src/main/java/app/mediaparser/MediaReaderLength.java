/*
 * Returns the input length the reader reports, in bytes, or -1 when that length is unknown.
 */
package app.mediaparser;

import android.media.MediaParser;

public abstract class MediaReaderLength {

    public static long getInputLength(MediaParser.InputReader inputReader) {
        return inputReader.getLength();
    }
}
