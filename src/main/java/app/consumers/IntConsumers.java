/*
 * Static helpers for chained int consumers: chain builds the pair and rejects a null second, while
 * a null first is accepted here.
 */
package app.consumers;

import com.smaato.sdk.core.util.IntConsumer;
import com.smaato.sdk.core.util.Objects;

public abstract class IntConsumers {

    public static IntConsumer chain(IntConsumer first, IntConsumer second) {
        Objects.requireNonNull(second);
        return new IntChainedConsumer(first, second);
    }

    /**
     * The value goes to first and then to second; if first throws, second is skipped.
     */
    public static void acceptBoth(IntConsumer first, IntConsumer second, int value) {
        first.accept(value);
        second.accept(value);
    }
}
