/*
 * Static helpers that schedule work on a ListeningScheduledExecutorService and return the
 * ScheduledFuture it gives back: a and b pass a Runnable or Callable with one delay, while c and d
 * pass a Runnable with an initial delay plus a repeat interval.
 */
package com.google.common.util.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public abstract class h_2 {

    public static ScheduledFuture a(ListeningScheduledExecutorService executor, Runnable command, long delay, TimeUnit unit) {
        return executor.schedule_3(command, delay, unit);
    }

    public static ScheduledFuture b(ListeningScheduledExecutorService executor, Callable callable, long delay, TimeUnit unit) {
        return executor.schedule_2(callable, delay, unit);
    }

    public static ScheduledFuture c(ListeningScheduledExecutorService executor,
            Runnable command, long initialDelay, long period, TimeUnit unit) {
        // initialDelay and period are both read in the single unit argument and reach the executor
        // with no checks here.
        return executor.scheduleAtFixedRate_2(command, initialDelay, period, unit);
    }

    public static ScheduledFuture d(ListeningScheduledExecutorService executor,
            Runnable command, long initialDelay, long delay, TimeUnit unit) {
        // Here the second long is the gap between runs, passed to the fixed-delay variant, whereas
        // c passes its period to the fixed-rate one.
        return executor.scheduleWithFixedDelay_2(command, initialDelay, delay, unit);
    }
}
