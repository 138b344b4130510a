/*
 * Stores an array of alternative strings under A_TEXT_ALTERNATIVES on a TextAShape whose own text
 * is set to "" by the constructors that take the array. The shorter constructors chain to the full
 * ones, and getString and getStringCount read the array back on every call.
 */
package com.solterio.ashape.shapes;

import com.solterio.util.PropertyKey;
import com.solterio.util.gfx.geometry.PlaceRect;
import com.solterio.util.gfx.geometry.numbers.AtFraction;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;

import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;
import java.awt.Point;

/**
 * A Text AShape that has a set of alternative strings to select from.
 */
public class FittingTextAShape extends TextAShape{

	public static final PropertyKey A_TEXT_ALTERNATIVES = PropertyKey.getKey("TextAlternatives");

	public FittingTextAShape()
	{
	}

	public FittingTextAShape(String id, String[] text, PlaceRect placeRect, int refInd, Font font, Paint paint)
	{
		// Centres the text on both axes and uses the same font-properties value, 9, that the
		// Boolean constructors pass.
		this(id, text, placeRect, refInd, font, paint, AtFraction.CENTER, AtFraction.CENTER, 9);
	}

	public FittingTextAShape(String id, String[] text, PlaceRect placeRect, int refInd, Font font, Paint paint, AtRefRangeNumber xPlacement, AtRefRangeNumber yPlacement, Boolean pixelBitmap)
	{
		// Chains to the int constructor with font properties 9 and no shadow offset or shadow
		// paint.
		this(id, text, placeRect, refInd, font, paint, xPlacement, yPlacement, 9, null, null);
	}

	public FittingTextAShape(String id, String[] text,PlaceRect placeRect, int refInd, Font font, Paint paint, AtRefRangeNumber xPlacement, AtRefRangeNumber yPlacement, int fontProperties)
	{
		this(id, text, placeRect, refInd, font, paint, xPlacement, yPlacement, fontProperties, null, null);
	}

	public FittingTextAShape(String id, String[] text, PlaceRect placeRect, int refInd, Font font, Paint paint, AtRefRangeNumber xPlacement, AtRefRangeNumber yPlacement, int fontProperties, Point shadowOffset, Color shadowPaint)
	{
		super(id, "", placeRect, refInd, font, paint, xPlacement, yPlacement, fontProperties, shadowOffset, shadowPaint);
		// The alternatives live only in this attribute; nothing else in this class holds them.
		setAttribute(A_TEXT_ALTERNATIVES, text);
	}

	public FittingTextAShape(String id, String[] text, PlaceRect placeRect, int refInd, Font font, Paint paint, AtRefRangeNumber xPlacement, AtRefRangeNumber yPlacement, Boolean pixelBitmap, Point shadowOffset, Color shadowPaint)
	{
		super(id, "", placeRect, refInd, font, paint, xPlacement, yPlacement, 9, shadowOffset, shadowPaint);
		setAttribute(A_TEXT_ALTERNATIVES, text);
	}

	// ---------------------------------------------
	// Public methods
	// ---------------------------------------------

	public String getString(int i)
	{
		String[] strings = (String[]) getAttribute(A_TEXT_ALTERNATIVES);
		// Valid indexes run from 0 to getStringCount() - 1; an index outside that range, or a
		// missing array, makes this line throw.
		return strings[i];
	}

	public int getStringCount()
	{
		String[] strings = (String[]) getAttribute(A_TEXT_ALTERNATIVES);
		// A missing array counts as zero strings, so a loop bounded by this count never reads a
		// null array.
		return strings != null ? strings.length: 0;
	}
}
