package com.talvefen.invest.analysis.chartview;

import java.awt.event.MouseEvent;
import java.util.EventObject;

public class CursorChangeEvent extends EventObject {

	public enum Type {
		ReferCursor, MouseCursor, RightCursor;
	};

	/**
	 * Type and time are fixed at construction; position and mouse event stay mutable.
	 */
	private final Type type;
	private final long newTime;
	/**
	 * Not set by the constructor, so it reads 0 until setNewPosition is called.
	 */
	private long newPosition;
	private MouseEvent mouseEvent;

	/**
	 * Constructs a prototypical Event.
	 * 
	 * @param source The object on which the Event initially occurred.
	 * @throws IllegalArgumentException if source is null.
	 */
	public CursorChangeEvent(ChartingController source, Type t, long time, MouseEvent e) {
		super(source);
		this.type = t;
		// getTime and getNewTime both return this same value.
		this.newTime = time;
		// Stored as given with no null check; setMouseEvent may replace it later.
		this.mouseEvent = e;
	}

	/**
	 * @return the type
	 */
	public Type getType() {
		return type;
	}

	/**
	 * Get the new time 
	 * @return the newTime
	 */
	public long getTime() {
		return newTime;
	}

	/**
	 * @return the mouseEvent
	 */
	public MouseEvent getMouseEvent() {
		return mouseEvent;
	}

	/**
	 * @param mouseEvent
	 *            the mouseEvent to set
	 */
	public void setMouseEvent(MouseEvent mouseEvent) {
		this.mouseEvent = mouseEvent;
	}

	/**
	 * @return the newPosition
	 */
	public long getNewPosition() {
		return newPosition;
	}

	/**
	 * Set the newPosition for the cursor. The newPosition can be different from the mouse event.
	 *
	 * @param newPosition the newPosition to set
	 */
	public void setNewPosition(long newPosition) {
		this.newPosition = newPosition;
	}

	/**
	 * @return the newTime
	 */
	public long getNewTime() {
		return newTime;
	}

}
