/*
 * Declares nothing but the Kind enum, with OnNext, OnError and OnCompleted constants.
 */
package rx;

public abstract class Notification<T> {
    public enum Kind {OnNext, OnError, OnCompleted}
}
