package com.smaato.sdk.core.util;

/**
 * Stand-in for the Smaato SDK's PrimitiveIterator (the SDK is not served): an iterator that also
 * hands its values unboxed to a primitive consumer.
 */
public interface PrimitiveIterator<T, C> extends Iterator<T> {

    void forEachRemaining(C consumer);

    interface OfInt extends PrimitiveIterator<Integer, IntConsumer> {
        int nextInt();
    }

    interface OfLong extends PrimitiveIterator<Long, LongConsumer> {
        long nextLong();
    }

    interface OfDouble extends PrimitiveIterator<Double, DoubleConsumer> {
        double nextDouble();
    }
}
