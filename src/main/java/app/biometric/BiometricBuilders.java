/*
 * Wraps construction of the platform biometric prompt builder in a static helper.
 */
package app.biometric;

import android.content.Context;
import android.hardware.biometrics.BiometricPrompt;

public abstract class BiometricBuilders {

    public static BiometricPrompt.Builder createBuilder(Context context) {
        return new BiometricPrompt.Builder(context);
    }

}
