package com.smaato.sdk.core.util;

/**
 * Stand-in for the Smaato SDK's IntConsumer (the SDK is not served): takes one int value.
 */
public interface IntConsumer {

    void accept(int value);

    IntConsumer andThen(IntConsumer next);
}
