/*
 * Static helpers behind the chained double consumers: chain builds the pair, and acceptBoth feeds
 * one value to both.
 */
package app.consumers;

import com.smaato.sdk.core.util.DoubleConsumer;
import com.smaato.sdk.core.util.Objects;

public abstract class DoubleConsumers {

    public static DoubleConsumer chain(DoubleConsumer first, DoubleConsumer second) {
        // Only second is checked here; a null first is accepted and only fails once a value
        // arrives.
        Objects.requireNonNull(second);
        return new DoubleChainedConsumer(first, second);
    }

    public static void acceptBoth(DoubleConsumer first, DoubleConsumer second, double value) {
        // If first throws, second never receives the value.
        first.accept(value);
        second.accept(value);
    }
}
