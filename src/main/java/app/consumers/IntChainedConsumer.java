/*
 * An IntConsumer that hands each value to first and then to second, through
 * IntConsumers.acceptBoth. andThen wraps this pair with one more consumer, so repeated calls nest
 * chains that run in the order the consumers were added.
 */
package app.consumers;

import com.smaato.sdk.core.util.IntConsumer;

public final class IntChainedConsumer implements IntConsumer {
    public final IntConsumer first;
    public final IntConsumer second;

    public IntChainedConsumer(IntConsumer first, IntConsumer second) {
        this.first = first;
        this.second = second;
    }

    /**
     * @see IntConsumers#acceptBoth(IntConsumer, IntConsumer, int)
     */
    @Override
    public final void accept(int value) {
        IntConsumers.acceptBoth(first, second, value);
    }

    /**
     * @see IntConsumers#chain(IntConsumer, IntConsumer)
     */
    @Override
    public IntConsumer andThen(IntConsumer next) {
        return IntConsumers.chain(this, next);
    }
}
