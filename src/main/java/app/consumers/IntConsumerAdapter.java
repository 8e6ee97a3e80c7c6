/*
 * Adapts a Consumer of boxed objects to IntConsumer: each int is autoboxed to an Integer and then
 * passed on. andThen chains a further consumer after this adapter.
 */
package app.consumers;

import com.smaato.sdk.core.util.IntConsumer;
import com.smaato.sdk.core.util.fi.Consumer;

public final class IntConsumerAdapter implements IntConsumer {

    public final Consumer consumer;

    public IntConsumerAdapter(Consumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public final void accept(int value) {
        this.consumer.accept(value);
    }

    /**
     * @see IntConsumers#chain(IntConsumer, IntConsumer)
     */
    @Override
    public IntConsumer andThen(IntConsumer next) {
        return IntConsumers.chain(this, next);
    }
}
