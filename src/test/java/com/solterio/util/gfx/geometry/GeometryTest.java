/*
 * Tests the geometry package: PlaceRect kinds that place a rectangle inside bounds, interpolation
 * of reference-range numbers by AtUtil.getCrossValue, and operator filters that bound a number. It
 * also checks value equality and serialization of rects and points. Each number resolves against
 * the start and end passed to getValue.
 */
package com.solterio.util.gfx.geometry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solterio.util.gfx.geometry.filters.RefRangeOperFilter;
import com.solterio.util.gfx.geometry.numbers.AtEnd;
import com.solterio.util.gfx.geometry.numbers.AtFixed;
import com.solterio.util.gfx.geometry.numbers.AtFraction;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;
import com.solterio.util.gfx.geometry.numbers.AtStart;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashSet;

import org.junit.Test;

public class GeometryTest
{
	@Test
	public void placeRectsPlaceWithinTheBounds()
	{
		Rectangle bounds = new Rectangle(10, 20, 100, 50);

		PlaceRect inset = new AbsRect(new Insets(1, 2, 3, 4));
		// The insets are top 1, left 2, bottom 3 and right 4: x is 10+2=12, y is 20+1=21, width is
		// 100-2-4=94 and height is 50-1-3=46.
		assertEquals(new Rectangle(12, 21, 94, 46), inset.getRect(bounds));

		PlaceRect centered = new AlignRect(AtFraction.CENTER, AtFraction.CENTER);
		// A 10x10 box centered in the bounds: x is 10+(100-10)*0.5=55 and y is 20+(50-10)*0.5=40.
		assertEquals(new Rectangle(55, 40, 10, 10), centered.getRect(bounds, new Dimension(10, 10)));
		PlaceRect atEnd = new AlignRect(AtEnd.END0, AtStart.START0);
		// END0 puts the box's right edge on the right edge of the bounds, so x is 10+100-10=100;
		// START0 keeps y at the top, 20.
		assertEquals(new Rectangle(100, 20, 10, 10), atEnd.getRect(bounds, new Dimension(10, 10)));
	}

	@Test
	public void crossValueInterpolatesBetweenNumbers()
	{
		AtRefRangeNumber sameClass = AtUtil.getCrossValue(new AtStart(0), new AtStart(10), 0.5f);
		// Two AtStart offsets, 0 and 10, crossed at 0.5 give offset 5, which is added to the start
		// 100 for 105.
		assertEquals(105f, sameClass.getValue(100, 200), 0.001f);

		AtRefRangeNumber fixed = AtUtil.getCrossValue(new AtFixed(4), new AtFixed(8), 0.25f);
		// 4+(8-4)*0.25=5, whatever the range.
		assertEquals(5f, fixed.getValue(0, 1000), 0.001f);

		// Numbers of different classes interpolate their resolved values.
		AtRefRangeNumber mixed = AtUtil.getCrossValue(AtStart.START0, AtEnd.END0, 0.25f);
		// Over 0..100, START0 resolves to 0 and END0 to 100, so a quarter of the way is 25.
		assertEquals(25f, mixed.getValue(0, 100), 0.001f);

		// At the fractions 0 and 1 the result equals the first or the second number itself.
		assertEquals(AtStart.START0, AtUtil.getCrossValue(AtStart.START0, AtEnd.END0, 0f));
		assertEquals(AtEnd.END0, AtUtil.getCrossValue(AtStart.START0, AtEnd.END0, 1f));
	}

	@Test
	public void operFiltersBoundTheWrappedNumber()
	{
		AtRefRangeNumber atLeast = new RefRangeOperFilter(new AtFixed(3), RefRangeOperFilter.MIN, new AtFixed(5));
		AtRefRangeNumber atMost = new RefRangeOperFilter(new AtFixed(8), RefRangeOperFilter.MAX, new AtFixed(5));
		AtRefRangeNumber percent = new RefRangeOperFilter(new AtFixed(10), RefRangeOperFilter.PERCENT, new AtFixed(4), 0.5f);

		// MIN lifts 3 to the bound 5, and MAX lowers 8 to 5.
		assertEquals(5f, atLeast.getValue(0, 0), 0f);
		assertEquals(5f, atMost.getValue(0, 0), 0f);
		assertEquals(13f, percent.getValue(0, 0), 0f);
	}

	@Test
	public void aspectRatioRectLeavesTheCallersBoundsAlone()
	{
		Rectangle bounds = new Rectangle(0, 0, 200, 100);
		PlaceRect square = new AspectRatioRect(new AlignRect(AtFraction.CENTER, AtFraction.CENTER), 1f, 0f, AspectRatioRect.MODE_SIZE);

		square.getRect(bounds);
		// getRect must not shrink the Rectangle passed in to the square it places, so the caller's
		// bounds keep 200x100.
		assertEquals(new Rectangle(0, 0, 200, 100), bounds);
	}

	@Test
	public void equalRectsAreFoundInAHashSet()
	{
		HashSet set = new HashSet();
		set.add(new AbsRect(5));
		set.add(new AlignRect(new AtFraction(0.5f), new AtStart(2)));

		// New but equal instances are found, so equals and hashCode agree on the values and not on
		// identity.
		assertTrue(set.contains(new AbsRect(5)));
		assertTrue(set.contains(new AlignRect(new AtFraction(0.5f), new AtStart(2))));
	}

	@Test
	public void pointsSurviveSerialization() throws Exception
	{
		RefPoint refPoint = new RefPoint(new AtFixed(1), new AtFixed(2));
		AtPoint atPoint = new AtPoint(3, 4);

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(refPoint);
		out.writeObject(atPoint);
		out.close();
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));

		// Objects come back in the order they were written and compare equal to the originals by
		// value.
		assertEquals(refPoint, in.readObject());
		assertEquals(atPoint, in.readObject());
	}
}
