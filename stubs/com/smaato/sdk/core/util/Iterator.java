package com.smaato.sdk.core.util;

/**
 * Stand-in for the Smaato SDK's Iterator (the SDK is not served): walks values one by one.
 */
public interface Iterator<T> {

    boolean hasNext();

    T next();
}
