/*
 * Creates a new Android WebView TracingConfig.Builder on each call.
 */
package app.webkit;

import android.webkit.TracingConfig;

public abstract class TracingConfigFactory {
    public static TracingConfig.Builder createTracingConfigBuilder() {
        return new TracingConfig.Builder();
    }
}
