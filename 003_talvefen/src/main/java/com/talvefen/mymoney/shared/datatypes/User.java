package com.talvefen.mymoney.shared.datatypes;

import com.talvefen.mymoney.shared.crypt.FastBase64;
import com.talvefen.mymoney.shared.util.StringUtils;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

/**
 * A user of a database: the name and the password, and whether the database accepted them.
 */
@SuppressWarnings("serial")
public class User implements Serializable {

	private final String name;
	/**
	 * The array is kept as given, not copied; the caller's array is the one held and returned.
	 */
	private char[] password;
	private boolean authenticated = false;

	public User(String name) {
		this(name, null);
	}

	public User(String name, char[] plainTextPassword) {
		this.name = name;
		this.password = plainTextPassword;
	}

	/** A user needs a name to log in with. */
	public boolean isValid() {
		return StringUtils.isValid(name);
	}

	public String getName() {
		return name;
	}

	public char[] getPassword() {
		return password;
	}

	public void setPassword(char[] password) {
		this.password = password;
	}

	public boolean isAuthenticated() {
		return authenticated;
	}

	public void setAuthenticated(boolean authenticated) {
		this.authenticated = authenticated;
	}

	/** True when both passwords hold the same characters. */
	public static boolean checkPassword(char[] password, char[] storedPassword) {
		// A null password never matches, even when the stored one is null too.
		return password != null && Arrays.equals(password, storedPassword);
	}

	/**
	 * True when the plain text password hashes to the stored hash, the Base64 text of its SHA-1
	 * digest.
	 */
	public static boolean checkPassword(String plainTextPassword, String storedHash) {
		if (plainTextPassword == null || storedHash == null)
			return false;
		try {
			// Hashed from the UTF-8 bytes; the stored text must be standard Base64 on one line to
			// compare equal.
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(plainTextPassword.getBytes(StandardCharsets.UTF_8));
			return FastBase64.encodeBytes(digest).equals(storedHash);
		} catch (NoSuchAlgorithmException e) {
			// Without a SHA-1 provider no password matches.
			return false;
		}
	}
}
