/*
 * A DoubleConsumer that passes each value to two consumers in turn, first and then second, through
 * DoubleConsumers.acceptBoth. andThen wraps this pair together with one more consumer, so repeated
 * calls build a nested chain that runs in the order the consumers were added.
 */
package app.consumers;

import com.smaato.sdk.core.util.DoubleConsumer;

public final class DoubleChainedConsumer implements DoubleConsumer {
    public final DoubleConsumer first;
    public final DoubleConsumer second;

    public DoubleChainedConsumer(DoubleConsumer first, DoubleConsumer second) {
        this.first = first;
        this.second = second;
    }

    /**
     * @see DoubleConsumers#acceptBoth(DoubleConsumer, DoubleConsumer, double)
     */
    @Override
    public final void accept(double value) {
        DoubleConsumers.acceptBoth(first, second, value);
    }

    /**
     * @see DoubleConsumers#chain(DoubleConsumer, DoubleConsumer)
     */
    @Override
    public DoubleConsumer andThen(DoubleConsumer next) {
        return DoubleConsumers.chain(this, next);
    }
}
