/*
 * Tells listeners that a memorized object changed, carrying that object and an int event code
 * alongside the source; both are fixed once built, having no setters.
 */
package com.talvefen.mymoney.shared.event;

import com.talvefen.mymoney.shared.datatypes.domain.MemorizedObjectDomainModel;

import java.util.EventObject;

public class MemorizedObjectChangeEvent extends EventObject {

	MemorizedObjectDomainModel memorizedObject;
	int event;

    public MemorizedObjectChangeEvent(Object src, MemorizedObjectDomainModel memorizedObject, int event) {
        super(src);
        this.memorizedObject = memorizedObject;
        this.event = event;
    }
    
    public MemorizedObjectDomainModel getMemorizedObject() {
		return memorizedObject;
	}

	public int getEvent() {
		return event;
	}


    
}
