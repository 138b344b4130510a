/*
 * Declares the listener callback for cursor change events.
 */
package com.talvefen.invest.analysis.chartview;

import java.util.EventListener;

public interface CursorChangeListener extends EventListener {

	/**
	 * The event's type tells which of the three cursors changed.
	 */
	void cursorChanged(CursorChangeEvent event);
	
	
}
