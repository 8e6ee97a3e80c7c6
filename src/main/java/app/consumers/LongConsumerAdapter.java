/*
 * Adapts a Consumer of boxed objects to LongConsumer: each long is autoboxed to a Long before it
 * is passed on. andThen chains a further consumer after this adapter.
 */
package app.consumers;

import com.smaato.sdk.core.util.LongConsumer;
import com.smaato.sdk.core.util.fi.Consumer;

public final class LongConsumerAdapter implements LongConsumer {

    public final Consumer consumer;

    public LongConsumerAdapter(Consumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public final void accept(long value) {
        this.consumer.accept(value);
    }

    /**
     * @see LongConsumers#chain(LongConsumer, LongConsumer)
     */
    @Override
    public LongConsumer andThen(LongConsumer next) {
        return LongConsumers.chain(this, next);
    }
}
