/*
 * Static methods that each take an ads loader listener plus event data (a tap, a click, a playback
 * state or a load error with its data spec) and do nothing with them. Every body is empty, so a
 * call never reaches the listener.
 */
package app.ads.events;

import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.upstream.DataSpec;

/**
 * <p>
 * No-op handlers for ads loader listener events.
 * </p>
 */
public abstract class AdsListenerNotifier {

    public static void notifyAdTapped(AdsLoader.EventListener listener) {
    }

    public static void notifyAdClicked(AdsLoader.EventListener listener) {
    }

    public static void notifyAdPlaybackState(AdsLoader.EventListener listener, AdPlaybackState adPlaybackState) {
    }

    public static void notifyAdLoadError(AdsLoader.EventListener listener, AdsMediaSource.AdLoadException exception, DataSpec dataSpec) {
    }
}
