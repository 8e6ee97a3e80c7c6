/*
 * Static helpers for chained long consumers: chain rejects a null second but accepts a null first.
 */
package app.consumers;

import com.smaato.sdk.core.util.LongConsumer;
import com.smaato.sdk.core.util.Objects;

public abstract class LongConsumers {

    public static LongConsumer chain(LongConsumer first, LongConsumer second) {
        Objects.requireNonNull(second);
        return new LongChainedConsumer(first, second);
    }

    /**
     * Runs first and then second; an exception from first stops second from seeing the value.
     */
    public static void acceptBoth(LongConsumer first, LongConsumer second, long value) {
        first.accept(value);
        second.accept(value);
    }
}
