/*
 * Static version checks: isAboveAndrM always returns true, while isAboveAndrP compares SDK_INT
 * with 28.
 */
package com.ellero.biometricprompt.uitls;

import android.os.Build;

public abstract class AndrVersionUtil {
   public static boolean isAboveAndrM() {
      return true;
   }

   public static boolean isAboveAndrP() {
      return Build.VERSION.SDK_INT >= 28;
   }
}
