package com.smaato.sdk.core.util;

/**
 * Stand-in for the Smaato SDK's Objects (the SDK is not served): the null check its callers use.
 */
public final class Objects {

    private Objects() {
    }

    public static <T> T requireNonNull(T object) {
        if (object == null) {
            throw new NullPointerException();
        }
        return object;
    }
}
