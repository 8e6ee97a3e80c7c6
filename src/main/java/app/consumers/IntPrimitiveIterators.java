/*
 * Static helpers that drain a PrimitiveIterator.OfInt into a consumer, or fetch its next element
 * boxed. forEachRemainingConsumer passes an IntConsumer straight through, and wraps any other
 * Consumer in IntConsumerAdapter, which boxes each int.
 */
package app.consumers;

import com.smaato.sdk.core.util.IntConsumer;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.PrimitiveIterator;
import com.smaato.sdk.core.util.fi.Consumer;

public abstract class IntPrimitiveIterators {

    public static void forEachRemainingInt(PrimitiveIterator.OfInt iterator, IntConsumer consumer) {
        Objects.requireNonNull(consumer);
        while (iterator.hasNext()) {
            consumer.accept(iterator.nextInt());
        }
    }

    public static void forEachRemainingConsumer(PrimitiveIterator.OfInt iterator, Consumer consumer) {
        // Null fails this instanceof test, so a null consumer goes to the else branch and is
        // rejected by the null checks.
        if (consumer instanceof IntConsumer) {
            iterator.forEachRemaining((IntConsumer) consumer);
        } else {
            Objects.requireNonNull(consumer);
            java.util.Objects.requireNonNull(consumer);
            iterator.forEachRemaining(new IntConsumerAdapter(consumer));
        }
    }

    public static void forEachRemainingUnchecked(PrimitiveIterator.OfInt iterator, Object consumer) {
        // Throws ClassCastException if the object is not an IntConsumer. Null passes the cast and
        // is left to forEachRemaining.
        iterator.forEachRemaining((IntConsumer) consumer);
    }

    public static Integer nextIntBoxed(PrimitiveIterator.OfInt iterator) {
        return iterator.nextInt();
    }

    public static Object nextObject(PrimitiveIterator.OfInt iterator) {
        return iterator.next();
    }
}
