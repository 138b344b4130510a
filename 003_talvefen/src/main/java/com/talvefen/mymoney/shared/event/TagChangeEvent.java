/*
 * Reports a tag change with the tag and an int code. The code is meant to match REMOVED_DELETED,
 * ADDED_CREATED or STRUCTURE_CHANGE; the constructor does not check it.
 */
package com.talvefen.mymoney.shared.event;

import com.talvefen.mymoney.shared.datatypes.domain.TagDomainModel;

import java.util.EventObject;

public class TagChangeEvent extends EventObject {
	
	TagDomainModel tag;
	int event;
    public static int REMOVED_DELETED = 0;
    public static int ADDED_CREATED = 1;
    public static int STRUCTURE_CHANGE = 2;

    public TagChangeEvent(Object src, TagDomainModel tagObject, int event) {
        super(src);
        this.tag = tagObject;
        this.event = event;
    }

    public TagDomainModel gettag() {
		return tag;
	}

	public int getEvent() {
		return event;
	}

    
}
