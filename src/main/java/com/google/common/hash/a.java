/*
 * Static helpers that forward one value to the given Hasher's matching put method and return the
 * result of that call as a PrimitiveSink. No state is kept, and no method does more than one
 * delegation, so call order matters only in the order the caller feeds values into the same
 * hasher.
 */
package com.google.common.hash;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public abstract class a {

    public static PrimitiveSink a(Hasher hasher, boolean value) {
        return hasher.putBoolean(value);
    }

    public static PrimitiveSink b(Hasher hasher, byte value) {
        return hasher.putByte(value);
    }

    public static PrimitiveSink c(Hasher hasher, ByteBuffer bytes) {
        return hasher.putBytes(bytes);
    }

    public static PrimitiveSink d(Hasher hasher, byte[] data) {
        return hasher.putBytes(data);
    }

    public static PrimitiveSink e(Hasher hasher, byte[] data, int offset, int length) {
        // No bounds are checked here; data, offset and length reach putBytes_2 unchanged, so the
        // hasher receives the slice starting at offset.
        return hasher.putBytes_2(data, offset, length);
    }

    public static PrimitiveSink f(Hasher hasher, char value) {
        return hasher.putChar(value);
    }

    public static PrimitiveSink g(Hasher hasher, double value) {
        return hasher.putDouble(value);
    }

    public static PrimitiveSink h(Hasher hasher, float value) {
        return hasher.putFloat(value);
    }

    public static PrimitiveSink i(Hasher hasher, int value) {
        return hasher.putInt(value);
    }

    public static PrimitiveSink j(Hasher hasher, long value) {
        return hasher.putLong(value);
    }

    public static PrimitiveSink k(Hasher hasher, short value) {
        return hasher.putShort(value);
    }

    public static PrimitiveSink l(Hasher hasher, CharSequence str, Charset charset) {
        return hasher.putString(str, charset);
    }

    /**
     * Unlike l, no Charset is given: putUnencodedChars feeds each char as it stands, so for the
     * same text the hash can differ from what l yields.
     */
    public static PrimitiveSink m(Hasher hasher, CharSequence string) {
        return hasher.putUnencodedChars(string);
    }
}
