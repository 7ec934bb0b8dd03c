/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding and returns the ciphertext as
 * single-line Base64 text, using a fixed key and IV built from string literals.
 */
package com.brirenix.hanju.tv_library.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加密工具类
 */
public class AesCipher {

  public static String encrypt(String source)
      throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
      InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
      NoSuchPaddingException {
    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
    // The key and IV come from literals converted with the platform default charset; AES needs
    // their byte lengths to be 16, 24 or 32 for the key and 16 for the IV, or init throws.
    SecretKeySpec secretKeySpec = new SecretKeySpec("REPLACE_WITH_KEY".getBytes(), "AES");
    IvParameterSpec ivParameterSpec = new IvParameterSpec("REPLACE_WITH_IV_".getBytes());

    cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
    byte[] encodedBytes = cipher.doFinal(source.getBytes("utf-8"));
    // NO_WRAP keeps the Base64 output on one line.
    return Base64.encodeToString(encodedBytes, Base64.NO_WRAP);
  }
}
