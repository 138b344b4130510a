/*
 * Encrypts and decrypts strings with AES and carries the result as Base64 text. encrypt turns the
 * UTF-8 bytes into cipher bytes and then into Base64; decrypt reverses those steps. Both take
 * their key from getKey, which uses the bytes set through setKey or, until then, a built-in
 * default. invoke decrypts the encryptedpassword property into decryptedpassword, so set that
 * property first.
 */
package com.talvefen.mymoney.components.playground;

import com.jidesoft.utils.Base64;

import java.util.ResourceBundle;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class base64Crypt {
	private byte[] keyBytes = null;
	/**
	 * Key length in bytes; 16 bytes selects AES-128.
	 */
	private int keyLen = 16;

	protected String encryptedpassword = "";
	protected String decryptedpassword = "";

	public String getencryptedpassword() {
		return (encryptedpassword);
	}

	public void setencryptedpassword(String val) {
		this.encryptedpassword = val;
	}

	public String getdecryptedpassword() {
		return (decryptedpassword);
	}

	public void setdecryptedpassword(String val) {
		this.decryptedpassword = val;
	}

	/**
	 * Returns an empty string in decryptedpassword when decryption fails, because decrypt catches
	 * its own errors.
	 */
	public void invoke() throws Exception {
		decryptedpassword = decrypt(encryptedpassword);
	}

	public String encrypt(String plainText) {
		String BASE64EncryptedText = "";
		try {
			SecretKeySpec skeySpec = new SecretKeySpec(getKey(), "AES");
			// The bare "AES" name leaves mode and padding to the provider default, so both sides
			// must use the same provider settings.
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			byte[] encrypted = cipher.doFinal(plainText.getBytes("UTF-8"));

			BASE64EncryptedText = Base64.encodeBytes(encrypted);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return BASE64EncryptedText;
	}

	public byte[] getKey() {
		// While no key has been set, a new 16-byte array is built from the default text on every
		// call and is never stored in keyBytes.
		if (keyBytes == null) {
			ResourceBundle rb = null;
			String defaultKey = "";
			defaultKey = "CHANGE_ME_ENCRYPTION_KEY";

			byte[] key = new byte[keyLen];

			try {
				byte[] raw = defaultKey.getBytes("UTF-8");
				int len = raw.length;
				// Longer text is cut to 16 bytes; shorter text leaves the remaining bytes zero.
				if (len > key.length) {
					len = key.length;
				}
				System.arraycopy(raw, 0, key, 0, len);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return key;
		} else {
			return keyBytes;
		}
	}

	public void setKey(byte[] raw) {
		// The key is always 16 bytes: a 20-byte input keeps its first 16 bytes, and a 10-byte
		// input is padded with 6 zero bytes. A null argument throws on raw.length.
		keyBytes = new byte[keyLen];
		int len = raw.length;
		if (len > keyBytes.length) {
			len = keyBytes.length;
		}
		System.arraycopy(raw, 0, keyBytes, 0, len);
	}

	public String decrypt(String encrypted) {
		String AESDecryptedText = "";
		try {
			SecretKeySpec skeySpec = new SecretKeySpec(getKey(), "AES");
			byte[] abyte0 = Base64.decode(encrypted);
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			byte[] original = cipher.doFinal(abyte0);
			AESDecryptedText = new String(original, "UTF-8");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return AESDecryptedText;
	}

	/**
	 * Prints the plain text and its encrypted Base64 form under the default key.
	 */
	public static void main(String args[]) {
		String pwd = "CHANGE_ME_PASSWORD";
		System.out.println("Decrypted: " + pwd);
		base64Crypt cr = new base64Crypt();
		System.out.println("Encrypted: " + cr.encrypt(pwd));

	}
}
