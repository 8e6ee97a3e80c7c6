package com.smaato.sdk.core.util;

/**
 * Stand-in for the Smaato SDK's DoubleConsumer (the SDK is not served): takes one double value.
 */
public interface DoubleConsumer {

    void accept(double value);

    DoubleConsumer andThen(DoubleConsumer next);
}
