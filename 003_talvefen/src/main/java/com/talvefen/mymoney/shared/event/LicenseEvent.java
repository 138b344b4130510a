package com.talvefen.mymoney.shared.event;

import com.talvefen.mlm.LicenseContent;

import java.util.EventObject;

/**
 * Published when a license has been installed or verified, so the application can take the new
 * license content, for example into its frame title.
 */
public class LicenseEvent extends EventObject {

	private final LicenseContent content;

	/**
	 * EventObject rejects a null source with an IllegalArgumentException.
	 */
	public LicenseEvent(Object source, LicenseContent content) {
		super(source);
		this.content = content;
	}

	public LicenseContent getContent() {
		return content;
	}
}
