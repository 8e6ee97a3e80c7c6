/*
 * Static helpers that drain a PrimitiveIterator.OfDouble into a consumer, or fetch its next
 * element in boxed form. forEachRemainingConsumer passes a consumer that is already a
 * DoubleConsumer straight to the iterator, and wraps any other in DoubleConsumerAdapter.
 */
package app.consumers;

import com.smaato.sdk.core.util.DoubleConsumer;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.PrimitiveIterator;
import com.smaato.sdk.core.util.fi.Consumer;

public abstract class DoublePrimitiveIterators {

    public static void forEachRemainingDouble(PrimitiveIterator.OfDouble iterator, DoubleConsumer consumer) {
        Objects.requireNonNull(consumer);
        while (iterator.hasNext()) {
            consumer.accept(iterator.nextDouble());
        }
    }

    public static void forEachRemainingConsumer(PrimitiveIterator.OfDouble iterator, Consumer consumer) {
        // instanceof is false for null, so a null consumer takes the else branch and is rejected
        // by the null checks there.
        if (consumer instanceof DoubleConsumer) {
            iterator.forEachRemaining((DoubleConsumer) consumer);
        } else {
            Objects.requireNonNull(consumer);
            java.util.Objects.requireNonNull(consumer);
            iterator.forEachRemaining(new DoubleConsumerAdapter(consumer));
        }
    }

    public static void forEachRemainingUnchecked(PrimitiveIterator.OfDouble iterator, Object consumer) {
        // A consumer that is not a DoubleConsumer makes this cast throw ClassCastException. A null
        // consumer passes the cast and is left for forEachRemaining to handle.
        iterator.forEachRemaining((DoubleConsumer) consumer);
    }

    /**
     * The primitive from nextDouble is autoboxed to a Double on return.
     */
    public static Double nextDoubleBoxed(PrimitiveIterator.OfDouble iterator) {
        return iterator.nextDouble();
    }

    public static Object nextObject(PrimitiveIterator.OfDouble iterator) {
        return iterator.next();
    }
}
