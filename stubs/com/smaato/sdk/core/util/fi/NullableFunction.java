package com.smaato.sdk.core.util.fi;

/**
 * Stand-in for the Smaato SDK's NullableFunction (the SDK is not served): maps a value that may
 * be null to a result that may be null.
 */
public interface NullableFunction<T, R> {

    R apply(T value);
}
