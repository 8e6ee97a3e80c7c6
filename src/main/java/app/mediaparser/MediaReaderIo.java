/*
 * Reads up to length bytes from the reader into buffer, starting at offset. Returns whatever the
 * reader's read returns, and lets its IOException propagate.
 */
package app.mediaparser;

import android.media.MediaParser;

import java.io.IOException;

public abstract class MediaReaderIo {

    /**
     * @see MediaParser.InputReader#read(byte[], int, int)
     */
    public static int readInput(MediaParser.InputReader inputReader, byte[] buffer, int offset, int length) throws IOException {
        return inputReader.read(buffer, offset, length);
    }
}
