/*
 * Holds one error as a path and a message, and renders entries as text: each entry prints its
 * path, then its message, then a newline, and convertToString joins a vector of entries in
 * iteration order.
 */
package com.talvefen.mymoney.shared.exception;

import com.talvefen.mymoney.shared.util.StringUtils;

import java.util.Vector;

public class ErrorEntry {
	
	protected String path;
	protected String message;
	
	public ErrorEntry(ErrorEntry ee) {
		this.message = ee.message;
		this.path = ee.path;
	}
	
	/**
	 * The number is appended to the message with no separator, and only when StringUtils.isValid
	 * accepts it.
	 */
	public ErrorEntry(String path, String message, String number) {
		String numToPrint = "";
		if (StringUtils.isValid(number))
			numToPrint = number;
		this.path = path;
		this.message = message + numToPrint;
	}
	public String getMessage() {
		return this.message;
	}
	public void setMessages(String message) {
		this.message = message;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	
	/**
	 * Equality checks the path alone, so entries with different messages still count as equal.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof ErrorEntry) {
			ErrorEntry ee = (ErrorEntry)obj;
			return (ee.path.equals(this.path));
		}
		return false;
	}
	
	public String toString() {
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(this.path);
		stringBuffer.append(this.getMessage());
		stringBuffer.append("\n");		
		return stringBuffer.toString();
			
	}
	
	public static String convertToString(Vector<ErrorEntry> pluginErrors) {
		StringBuffer sb = new StringBuffer();
        for (ErrorEntry error : pluginErrors) {            
            sb.append(error.toString());
        }
		return sb.toString();
	}
	
}
