/*
 * A LongConsumer that passes each value first to one consumer and then to the other, through
 * LongConsumers.acceptBoth. andThen wraps this pair with one more consumer, so chains nest and run
 * in the order the consumers were added.
 */
package app.consumers;

import com.smaato.sdk.core.util.LongConsumer;

public final class LongChainedConsumer implements LongConsumer {
    public final LongConsumer first;
    public final LongConsumer second;

    public LongChainedConsumer(LongConsumer first, LongConsumer second) {
        this.first = first;
        this.second = second;
    }

    /**
     * @see LongConsumers#acceptBoth(LongConsumer, LongConsumer, long)
     */
    @Override
    public final void accept(long value) {
        LongConsumers.acceptBoth(first, second, value);
    }

    /**
     * @see LongConsumers#chain(LongConsumer, LongConsumer)
     */
    @Override
    public LongConsumer andThen(LongConsumer next) {
        return LongConsumers.chain(this, next);
    }
}
