/*
 * Lets a Consumer of boxed objects stand in where a DoubleConsumer is needed: each double is
 * autoboxed to a Double before it is passed on. andThen returns a chained consumer that runs this
 * adapter first and the given consumer second.
 */
package app.consumers;

import com.smaato.sdk.core.util.DoubleConsumer;
import com.smaato.sdk.core.util.fi.Consumer;

/**
 * <p>
 * Adapts a boxed-value Consumer to a DoubleConsumer.
 * </p>
 */
public final class DoubleConsumerAdapter implements DoubleConsumer {

    public final Consumer consumer;

    public DoubleConsumerAdapter(Consumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public final void accept(double value) {
        this.consumer.accept(value);
    }

    /**
     * @see DoubleConsumers#chain(DoubleConsumer, DoubleConsumer)
     */
    @Override
    public DoubleConsumer andThen(DoubleConsumer next) {
        return DoubleConsumers.chain(this, next);
    }
}
