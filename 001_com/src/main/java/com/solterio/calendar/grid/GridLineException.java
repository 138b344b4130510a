package com.solterio.calendar.grid;

import java.io.Serializable;

/**
 * Gives some grid lines another look than the repetitions would, e.g. at date boundaries.
 */
public interface GridLineException extends Serializable
{
	/**
	 * @param rowBefore The row before the line or <code>null</code>.
	 * @param rowAfter The row after the line or <code>null</code>.
	 * @param index The index of the line.
	 * @param count The number of lines.
	 * @return The look of the line or <code>null</code> if this exception does not apply.
	 */
	public GridLineRepetition getException(GridRow rowBefore, GridRow rowAfter, int index, int count);
}
