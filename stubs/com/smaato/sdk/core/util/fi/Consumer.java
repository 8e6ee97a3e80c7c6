package com.smaato.sdk.core.util.fi;

/**
 * Stand-in for the Smaato SDK's Consumer (the SDK is not served): takes one value.
 */
public interface Consumer<T> {

    void accept(T value);
}
