/*
 * Unchecked exception whose message joins the text of every given error entry, each ending in a
 * newline.
 */
package com.talvefen.mymoney.shared.exception;

import java.util.Vector;

public class PluginException extends RuntimeException {

	public PluginException(Vector<ErrorEntry> pluginErrors) {
		super(ErrorEntry.convertToString(pluginErrors));
	}
	
}
