/*
 * Static helpers that hand a task to a ListeningExecutorService through one of its submit variants
 * and return the Future it gives back; b also passes a result value with its Runnable.
 */
package com.google.common.util.concurrent;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public abstract class g_2 {

    public static Future a(ListeningExecutorService executor, Runnable task) {
        return executor.submit_3(task);
    }

    public static Future b(ListeningExecutorService executor, Runnable task, Object result) {
        return executor.submit_4(task, result);
    }

    public static Future c(ListeningExecutorService executor, Callable task) {
        return executor.submit_2(task);
    }
}
