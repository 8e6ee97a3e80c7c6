/*
 * Static helpers for an Iterator. forEachRemaining rejects a null consumer, then passes each
 * element on until hasNext is false. throwUnsupportedRemove always throws and ignores its
 * argument.
 */
package app.consumers;

import com.smaato.sdk.core.util.Iterator;
import com.smaato.sdk.core.util.Objects;
import com.smaato.sdk.core.util.fi.Consumer;

public abstract class IteratorConsumers {

    public static void forEachRemaining(Iterator iterator, Consumer consumer) {
        Objects.requireNonNull(consumer);
        while (iterator.hasNext()) {
            consumer.accept(iterator.next());
        }
    }

    public static void throwUnsupportedRemove(Iterator iterator) {
        throw new UnsupportedOperationException("remove");
    }
}
