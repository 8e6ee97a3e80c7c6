/*
 * Builds a Cipher backed by an AES key kept in the AndroidKeyStore under one fixed alias. The key
 * is created on first use, and it requires user authentication. The constructor opens the
 * keystore, and createCipher() then fetches or generates the key and initialises a cipher with it.
 * If the key has been permanently invalidated, the entry is deleted and one retry generates a
 * replacement key. Any failure is printed, and createCipher() returns null instead of throwing.
 */
package com.ellero.biometricprompt.uitls;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;

public class CipherHelper {
   private final KeyStore _keystore;

   /**
    * load(null) must run before any other call on an AndroidKeyStore instance; without it,
    * isKeyEntry and getKey throw KeyStoreException.
    */
   public CipherHelper() throws IOException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
      this._keystore = KeyStore.getInstance("AndroidKeyStore");
      this._keystore.load(null);
   }

   private void CreateKey() throws InvalidAlgorithmParameterException, NoSuchAlgorithmException, NoSuchProviderException {
      KeyGenerator keyGenerator = KeyGenerator.getInstance("AES", "AndroidKeyStore");
      // Purpose 3 combines encrypt (1) and decrypt (2). The key is stored in the keystore under
      // the alias, which lets GetKey find it with isKeyEntry on later calls instead of generating
      // it again.
      keyGenerator.init((new KeyGenParameterSpec.Builder("com.example.fingerprint.CipherHelper", 3)).setBlockModes("CBC").setEncryptionPaddings("PKCS7Padding").setUserAuthenticationRequired(true).build());
      keyGenerator.generateKey();
   }

   /**
    * Lazily creates the key, so the first call generates it and every later call reuses the stored
    * entry until it is deleted.
    */
   private Key GetKey() throws InvalidAlgorithmParameterException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException {
      if (!this._keystore.isKeyEntry("com.example.fingerprint.CipherHelper")) {
         this.CreateKey();
      }

      Key secretKey = this._keystore.getKey("com.example.fingerprint.CipherHelper", null);
      return secretKey;
   }

   /**
    * The retry flag limits recursion to one extra attempt. The public call passes true; after an
    * invalidation the alias is deleted and the call repeats with false, so GetKey creates a new
    * key. A second invalidation then ends in the wrapping Exception.
    */
   private Cipher createCipher(boolean retry) throws Exception {
      Key key = this.GetKey();
      Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

      try {
         cipher.init(3, key);
         return cipher;
      } catch (KeyPermanentlyInvalidatedException e) {
         // The key was invalidated; drop it so a fresh one is generated on retry
         this._keystore.deleteEntry("com.example.fingerprint.CipherHelper");
         if (retry) {
            return this.createCipher(false);
         }

         throw new Exception("Could not create the cipher for fingerprint authentication.", e);
      }
   }

   /**
    * Callers must check for null, because every exception, including keystore, provider and
    * invalidation failures, is caught here and only printed.
    */
   public Cipher createCipher() {
      Cipher result = null;

      try {
         result = this.createCipher(true);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return result;
   }
}
