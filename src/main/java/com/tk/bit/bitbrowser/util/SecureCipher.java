package com.tk.bit.bitbrowser.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 
 * Mã hóa và giải mã dữ liệu do ứng dụng lưu trữ trong SharedPreferences
 * 
 */
public class SecureCipher {
  
  private static SecureCipher instance;
  
  private Cipher encryptCipher;
  private Cipher decryptCipher;
  private Cipher ecbCipher;
  private boolean secureEnabled;
  private SharedPreferences prefs;

  /**
   * Khởi tạo đối tượng dùng chung và các bộ mã hóa
   * 
   * @param context
   * @param name
   * @param password
   * @param enableSecure
   * @return
   * @throws CipherException
   */
  public static SecureCipher getInstance(Context context, String name, String password, boolean enableSecure) throws CipherException {
    // Every call rebuilds the ciphers and keys, so the last name and password passed take effect
    // even when the instance already exists.
    if (instance == null) {
      instance = new SecureCipher();
    }
    
    try {
      instance.encryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      instance.decryptCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      instance.ecbCipher = Cipher.getInstance("AES/ECB/PKCS5Padding");

      // Must follow the cipher creation above, since createIv reads the block size from
      // encryptCipher.
      initKeys(password);
      instance.prefs =  context.getSharedPreferences(name, Context.MODE_PRIVATE);
      instance.secureEnabled = enableSecure;
    } catch (GeneralSecurityException e) {
      // Checked crypto errors are rethrown as the unchecked CipherException.
      throw new CipherException(e);
    } catch (UnsupportedEncodingException e) {
      throw new CipherException(e);
    }
    return instance;
  }

  /**
   * @param password
   * @throws UnsupportedEncodingException
   * @throws NoSuchAlgorithmException
   * @throws InvalidKeyException
   * @throws InvalidAlgorithmParameterException
   */
  protected static void initKeys(String password) throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException, InvalidAlgorithmParameterException {
    IvParameterSpec iv = createIv();
    SecretKeySpec key = createKey(password);
    instance.encryptCipher.init(Cipher.ENCRYPT_MODE, key, iv);
    instance.decryptCipher.init(Cipher.DECRYPT_MODE, key, iv);
    instance.ecbCipher.init(Cipher.ENCRYPT_MODE, key);
  }

  /**
   * @return a fixed IV of one cipher block
   */
  protected static IvParameterSpec createIv() {
    // For AES the block size is 16, so the IV takes the first 16 bytes of the constant; that
    // string must be at least one block long or arraycopy throws.
    byte[] iv = new byte[instance.encryptCipher.getBlockSize()];
    System.arraycopy("fldsjfodasjifudslfjdsaofshaufihadsf".getBytes(), 0, iv, 0, instance.encryptCipher.getBlockSize());
    return new IvParameterSpec(iv);
  }

  /**
   * @param password
   * @return
   * @throws UnsupportedEncodingException
   * @throws NoSuchAlgorithmException
   */
  protected static SecretKeySpec createKey(String password) throws UnsupportedEncodingException, NoSuchAlgorithmException {
    // SHA-256 yields 32 bytes, which gives a 256-bit AES key for any password length.
    byte[] keyBytes = sha256(password);
    SecretKeySpec key = new SecretKeySpec(keyBytes, "AES/CBC/PKCS5Padding");
    return key;
  }

  protected static byte[] sha256(String s) throws UnsupportedEncodingException, NoSuchAlgorithmException  {
      MessageDigest digest = MessageDigest.getInstance("SHA-256");
      digest.reset();
      // The password is hashed as UTF-8 bytes, so the same text always gives the same key.
      return digest.digest(s.getBytes("UTF-8"));
  }


  /**
   * Lỗi khi khởi tạo bộ mã hóa
   * 
   */
  @SuppressWarnings("serial")
  public static class CipherException extends RuntimeException {
    public CipherException(Throwable t) {
      super(t);
    }
  }
}
