/*
 * A User whose password is handled with AESCrypt, keyed by a newly built AdminUser's password;
 * both methods return null rather than throwing when any exception occurs.
 */
package com.talvefen.mymoney.shared.datatypes;

import com.talvefen.mymoney.core.AdminUser;
import com.talvefen.mymoney.shared.crypt.AESCrypt;

@SuppressWarnings("serial")
public class OfxUser extends User {

	public OfxUser(String name, char[] plainTextPassword) {
		super(name, plainTextPassword);
	}

	public OfxUser(String name) {
		super(name);
	}

	public String getDecryptedPassword(){
		try {
			return AESCrypt.decrypt(new String(this.getPassword()), new String(new AdminUser().getPassword()));
		} catch (Exception e) {
			return null;
		} 
	}

	/**
	 * Returns the ciphertext without storing it on this user.
	 */
	public String encryptPassword(String plaintextPassword){
		try {
			return AESCrypt.encrypt(plaintextPassword, new String(new AdminUser().getPassword()));
		} catch (Exception e) {
			return null;
		}
	}
}
