/*
 * Static helpers that drain a PrimitiveIterator.OfLong into a consumer, or fetch its next element
 * boxed. forEachRemainingConsumer passes a LongConsumer straight to the iterator, and wraps any
 * other Consumer in LongConsumerAdapter, which boxes each long.
 */
package app.consumers;

import com.smaato.sdk.core.util.LongConsumer;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.PrimitiveIterator;
import com.smaato.sdk.core.util.fi.Consumer;

public abstract class LongPrimitiveIterators {

    public static void forEachRemainingLong(PrimitiveIterator.OfLong iterator, LongConsumer consumer) {
        Objects.requireNonNull(consumer);
        while (iterator.hasNext()) {
            consumer.accept(iterator.nextLong());
        }
    }

    public static void forEachRemainingConsumer(PrimitiveIterator.OfLong iterator, Consumer consumer) {
        // A null consumer fails instanceof, so it reaches the else branch and is rejected there by
        // the null checks.
        if (consumer instanceof LongConsumer) {
            iterator.forEachRemaining((LongConsumer) consumer);
        } else {
            Objects.requireNonNull(consumer);
            java.util.Objects.requireNonNull(consumer);
            iterator.forEachRemaining(new LongConsumerAdapter(consumer));
        }
    }

    public static void forEachRemainingUnchecked(PrimitiveIterator.OfLong iterator, Object consumer) {
        // A non-LongConsumer object makes this cast throw ClassCastException; null passes the
        // cast.
        iterator.forEachRemaining((LongConsumer) consumer);
    }

    public static Long nextLongBoxed(PrimitiveIterator.OfLong iterator) {
        return iterator.nextLong();
    }

    public static Object nextObject(PrimitiveIterator.OfLong iterator) {
        return iterator.next();
    }
}
