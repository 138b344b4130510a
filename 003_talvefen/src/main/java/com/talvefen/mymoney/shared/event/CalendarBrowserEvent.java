/*
 * Wraps a DateChangeEvent in a standard EventObject, so listeners receive both the firing source
 * and the date change it describes.
 */
package com.talvefen.mymoney.shared.event;

import com.solterio.util.dates.DateChangeEvent;

import java.util.EventObject;

public class CalendarBrowserEvent extends EventObject {
	
    private final DateChangeEvent content;

    public CalendarBrowserEvent(Object source, DateChangeEvent content) {
        super(source);
        this.content = content;
    }

    public DateChangeEvent getContent() {
        return content;
    }

}
