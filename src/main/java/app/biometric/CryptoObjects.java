/*
 * Wraps a Cipher in the platform CryptoObject so a biometric prompt can gate its use.
 */
package app.biometric;

import android.hardware.biometrics.BiometricPrompt;

import javax.crypto.Cipher;

public abstract class CryptoObjects {

    public static BiometricPrompt.CryptoObject createCryptoObject(Cipher cipher) {
        return new BiometricPrompt.CryptoObject(cipher);
    }

}
