package com.smaato.sdk.core.util;

/**
 * Stand-in for the Smaato SDK's LongConsumer (the SDK is not served): takes one long value.
 */
public interface LongConsumer {

    void accept(long value);

    LongConsumer andThen(LongConsumer next);
}
