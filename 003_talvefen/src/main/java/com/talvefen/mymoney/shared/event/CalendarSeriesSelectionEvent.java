package com.talvefen.mymoney.shared.event;

import com.talvefen.mymoney.shared.datatypes.domain.MemorizedObjectDomainModel;

import java.util.EventObject;

/**
 * Carries the selection state of one memorized object; the object itself is the event source.
 */
public class CalendarSeriesSelectionEvent extends EventObject {
	
	/**
	 * Selection state used when the series has been selected.
	 */
    
	public static final int SERIES_SELECTED = 0;
    
	/**
     * Selection state used when the series has been unselected.
     */
    public static final int SERIES_UNSELECTED = 1;

    MemorizedObjectDomainModel memorizedObject;
    int selectionState;

    /**
     * Creates a new CalendarSeriesSelectionEvent.
     */
    public CalendarSeriesSelectionEvent(MemorizedObjectDomainModel memorizedObject, int event) {
        // The memorized object is the source; the memorizedObject field is never assigned here, so
        // read it through getSource().
        super(memorizedObject);
        this.selectionState = event;
    }

    /**
     * Returns the selection state of this event.
     *
     * @return the selection state
     * @see #SERIES_SELECTED
     * @see #SERIES_UNSELECTED
     */
    public int getSelectionState() {
        return selectionState;
    }

	public void setSelectionState(int selectionState) {
		this.selectionState = selectionState;
	}

    
}
