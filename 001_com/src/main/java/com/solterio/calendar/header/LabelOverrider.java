package com.solterio.calendar.header;

import com.solterio.ashape.interaction.InteractionBroker;
import com.solterio.ashape.interaction.SimpleOverrider;
import com.solterio.util.PropertyKey;

/**
 * An Overrider that depends on the mouse-over/mouse-pressed-state of a specified DateGridHeader
 * and DateCellRange.
 */
public class LabelOverrider extends SimpleOverrider {

	/**
	 * Sentinel compared by identity. Passing it for a state means that state never overrides, so
	 * the check falls through.
	 */
	public static final Object NO_OVERRIDE = new Object();

	private final DateGridHeader header;
	private final DateCellRange range;
	private final Object mouseOverValue;
	private final Object pressedValue;



	/**
	 * Creates a new interaction based overrider.
	 *
	 * @param headerIn The header to check the pressed state of.
	 * @param rangeIn The cell range to check the pressed state of
	 * @param nameIn The name of the overridden shape (if used as a ShapeOverrider).
	 * @param keyIn The property key of the overridden shape (if used as a ShapeOverrider).
	 * @param mouseOverValueIn The value to return on mouse over. May be NO_OVERRIDE.
	 * @param pressedValueIn The value to return on mouse press. May be NO_OVERRIDE.
	 */
	public LabelOverrider(DateGridHeader headerIn, DateCellRange rangeIn, String nameIn, PropertyKey keyIn, Object mouseOverValueIn, Object pressedValueIn)
	{
		super(nameIn, keyIn);

		header = headerIn;
		range = rangeIn;
		mouseOverValue = mouseOverValueIn;
		pressedValue = pressedValueIn;
	}

	public InteractionBroker getInteractionBroker() {
		return null;
	}

	public Object getInteracted() {
		return header;
	}

	public Object getOverride(Object defaultValue) {
		DateCellRange pressedRange;
		// The pressed state is checked first, so it wins over mouse-over when both overlap this
		// range.
		if (pressedValue != NO_OVERRIDE && (pressedRange = header.getPressedRange()) != null && pressedRange.overlaps(range, true)) {
			return pressedValue;
		}

		DateCellRange mouseOverRange;
		if (mouseOverValue != NO_OVERRIDE && (mouseOverRange = header.getMouseOverRange()) != null && mouseOverRange.overlaps(range, true)) {
			return mouseOverValue;
		}
		// Reached when neither state overlaps the range or both values are NO_OVERRIDE. The
		// default is passed through unchanged.
		return defaultValue;
	}
}
