/*
 * Encrypts and decrypts strings with AES-128 in CBC mode, using a key that PBKDF2 derives from the
 * password and a per-message salt. encrypt draws a fresh salt and IV and packs them ahead of the
 * cipher text. decrypt unpacks the same layout and derives the same key from the stored salt.
 */
package com.talvefen.mymoney.shared.crypt;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of text with a password. The key is derived from the password with a random salt;
 * the result is the Base64 text of salt, initialization vector and cipher text.
 */
public class AESCrypt {

    private static final int SALT_LENGTH = 16;
    private static final int IV_LENGTH = 16;
    /**
     * PBKDF2 rounds; encrypt and decrypt must use the same count, or a stored text yields a
     * different key.
     */
    private static final int ITERATIONS = 65536;

    private AESCrypt() {
    }

    public static String encrypt(String plainText, String password) throws GeneralSecurityException {
        SecureRandom random = new SecureRandom();
        byte[] salt = new byte[SALT_LENGTH];
        byte[] iv = new byte[IV_LENGTH];
        random.nextBytes(salt);
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, deriveKey(password, salt), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
        // Layout: bytes 0-15 hold the salt, bytes 16-31 the IV, then the cipher text. PKCS5
        // padding fills out whole 16-byte blocks, so a 5-byte text gives 16 cipher bytes, 48 bytes
        // in all, and 64 Base64 characters.
        byte[] result = new byte[SALT_LENGTH + IV_LENGTH + encrypted.length];
        System.arraycopy(salt, 0, result, 0, SALT_LENGTH);
        System.arraycopy(iv, 0, result, SALT_LENGTH, IV_LENGTH);
        System.arraycopy(encrypted, 0, result, SALT_LENGTH + IV_LENGTH, encrypted.length);
        return FastBase64.encodeBytes(result);
    }

    public static String decrypt(String encryptedText, String password) throws GeneralSecurityException {
        byte[] data = FastBase64.decode(encryptedText);
        // Data no longer than salt plus IV (32 bytes) holds no cipher block. FastBase64 returns
        // null for text that is not Base64.
        if (data == null || data.length <= SALT_LENGTH + IV_LENGTH)
            throw new GeneralSecurityException("Not an encrypted text");
        byte[] salt = new byte[SALT_LENGTH];
        System.arraycopy(data, 0, salt, 0, SALT_LENGTH);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, deriveKey(password, salt), new IvParameterSpec(data, SALT_LENGTH, IV_LENGTH));
        byte[] plain = cipher.doFinal(data, SALT_LENGTH + IV_LENGTH, data.length - SALT_LENGTH - IV_LENGTH);
        return new String(plain, StandardCharsets.UTF_8);
    }

    private static SecretKeySpec deriveKey(String password, byte[] salt) throws GeneralSecurityException {
        // 128 is the key length in bits, giving an AES-128 key; the same password and salt always
        // give the same key.
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, ITERATIONS, 128);
        byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        return new SecretKeySpec(key, "AES");
    }
}
