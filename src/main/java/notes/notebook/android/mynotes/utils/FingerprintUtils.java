package notes.notebook.android.mynotes.utils;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import notes.notebook.android.mynotes.App;

/**
 * Fingerprint unlock through the system fingerprint sensor. A device without a sensor (or below
 * Android 6) reports no hardware, and nothing here asks it to authenticate.
 */
public class FingerprintUtils {

    public static boolean isHardwareDetected() {
        return FingerprintManagerCompat.from(App.getAppContext()).isHardwareDetected();
    }

    /**
     * True when fingerprint unlock is switched on and the device has a sensor with at least one
     * finger enrolled.
     */
    public static boolean canAuthenticate() {
        FingerprintManagerCompat manager = FingerprintManagerCompat.from(App.getAppContext());
        return App.userConfig.getEnableFingerprintSwitch()
                && manager.isHardwareDetected()
                && manager.hasEnrolledFingerprints();
    }

    /**
     * Starts listening on the sensor. The returned signal stops it; call it when the unlock
     * screen goes away, or the sensor stays taken.
     */
    public static CancellationSignal authenticate(final FingerprintListener listener) {
        CancellationSignal cancel = new CancellationSignal();
        FingerprintManagerCompat.from(App.getAppContext()).authenticate(null, 0, cancel,
                new FingerprintManagerCompat.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                        listener.onSucceeded();
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        // A finger the sensor does not know; the sensor keeps listening.
                        listener.onFailed();
                    }
                }, null);
        return cancel;
    }

    public interface FingerprintListener {
        void onSucceeded();

        void onFailed();
    }
}
