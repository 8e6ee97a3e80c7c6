/*
 * Supplies a NullableFunction that returns its input unchanged, null included.
 */
package app.functions;

import com.smaato.sdk.core.util.fi.NullableFunction;

public abstract class NullableFunctions {

    public static NullableFunction identity() {
        return value -> value;
    }
}
