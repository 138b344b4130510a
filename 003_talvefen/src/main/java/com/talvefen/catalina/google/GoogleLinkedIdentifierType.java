/*
 * Holds a Google entry's title as a name, together with the ID, ETag and modified date that
 * GoogleFinanceHelper copies from the entry.
 */
package com.talvefen.catalina.google;

import com.google.gdata.data.BaseEntry;
import com.talvefen.mymoney.shared.datatypes.ExternallyLinkedIdentifierType;

/**
 * Externally linked identifier for a Google entry, carrying the entry title as its name.
 */
public class GoogleLinkedIdentifierType extends ExternallyLinkedIdentifierType {

	String name;
	
	public GoogleLinkedIdentifierType(long id) {
		super(id);
	}

	public String getName() {
		return name;
	}



	public void setName(String name) {
		this.name = name;
	}



	/**
	 * A null entry returns null. Otherwise the identifier is created with id -1 and its name is
	 * left null when the entry has no title.
	 */
	public static GoogleLinkedIdentifierType toGoogleLinkedIdentifierType(BaseEntry entry) {

		if (entry == null)
			return null;
		
		GoogleLinkedIdentifierType glit = new GoogleLinkedIdentifierType(-1);
		
		if (entry.getTitle() != null) {
			glit.setName(entry.getTitle().getPlainText());
		}
		
		GoogleFinanceHelper.updateExternalResourceLink(entry, glit);
		return glit;
		
	}
	
}
