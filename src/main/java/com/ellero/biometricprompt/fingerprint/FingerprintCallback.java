/*
 * Listener contract with five no-argument outcome methods, one of which an implementer receives
 * per fingerprint check.
 */
package com.ellero.biometricprompt.fingerprint;

public interface FingerprintCallback {
   void onCancel();

   void onFailed();

   void onHwUnavailable();

   void onNoneEnrolled();

   void onSucceeded();
}
