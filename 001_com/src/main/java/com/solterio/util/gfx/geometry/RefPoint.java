package com.solterio.util.gfx.geometry;

import com.solterio.util.gfx.geometry.numbers.AtOffset;
import com.solterio.util.gfx.geometry.numbers.AtRefNumber;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * A RefPoint is used to define a location where the x and y-number are numbers
 * referencing a size. The RefPoint itself is immutable.
 * <p>
 * A RefPoint implements the <code>equals</code> method for easy comparison.
 */
public class RefPoint implements Serializable {

	/**
	 * Transient because the state is written as XML through the delegate registered below.
	 */
	private final transient AtRefNumber xNumber;
	private final transient AtRefNumber yNumber;

	/**
	 * Convenience constructor for RefPoint with primitive <code>float</code>
	 * values. Simply calls RefPoint(new AtOffset(x), new AtOffset(y)).
	 * @param x The float value of the X-coordinate of the location.
	 * @param y The float value of the Y-coordinate of the location.
	 */
	public RefPoint(float x, float y)
	{
		// Fixed offsets give the same value for every reference size passed to getX and getY.
		this(new AtOffset(x), new AtOffset(y));
	}

	/**
	 * Constructor for RefPoint using two AtRef.
	 * @param x The x-number. Not null.
	 * @param y The y-number. Not null.
	 */
	public RefPoint(AtRefNumber x, AtRefNumber y)
	{
		// Both numbers are required, so getX, getY and equals can dereference them without a null
		// check.
		if (x == null || y == null)
			throw new IllegalArgumentException("Argument null! x: " + x + ", y: " + y);

		xNumber = x;
		yNumber = y;
	}

	/**
	 * Returns the AtRef object that contains the x-position.
	 * @return The AtRef object that contains the x-position
	 */
	public AtRefNumber getXNumber()
	{
		return xNumber;
	}

	/**
	 * Returns the AtRef object that contains the y-position.
	 * @return The AtRef object that contains the y-position
	 */
	public AtRefNumber getYNumber()
	{
		return yNumber;
	}

	/**
	 * Returns the x-value of the location.
	 * @param refSize The reference value.
	 * @return The x-value of the location.
	 */
	public float getX(float refSize)
	{
		return xNumber.getValue(refSize);
	}

	/**
	 * Returns the y-value of the location.
	 * @param refSize The reference value.
	 * @return The y-value of the location.
	 */
	public float getY(float refSize)
	{
		return yNumber.getValue(refSize);
	}

	/**
	 * Compares this RefPoint to the specified object. The result is
	 * <code>true</code> if and only if the argument is not
	 * <code>null</code> and is a <code>RefPoint</code> object that contains
	 * the same AtRef objects as this <code>RefPoint</code> object.
	 * @param obj the object to compare this <code>RefPoint</code> against
	 * @return <code>true</code> if the <code>RefPoint</code> are equal;
	 *		   <code>false</code> otherwise.
	 */
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (!(obj instanceof RefPoint))
			return false;

		RefPoint lr = (RefPoint) obj;
		return xNumber.equals(lr.xNumber) && yNumber.equals(lr.yNumber);
		
	}

	// ************************************************
	// Persistence Delegate and Serializable combined.
	// ************************************************

	private Object readResolve() throws ObjectStreamException {
		return com.solterio.util.io.IOUtil.getSerializedObject(this);
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		// Subclasses are not written as XML by this method.
		if(getClass() == com.solterio.util.gfx.geometry.RefPoint.class)
			com.solterio.util.io.IOUtil.writeAsXML(out, this);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		com.solterio.util.io.IOUtil.setSerializedObject(this, com.solterio.util.io.IOUtil.readAsXML(in));
	}

	static {
        // The persistence delegate rebuilds instances through the two-argument constructor, using
        // the XNumber and YNumber properties. These names must match the getters getXNumber and
        // getYNumber.
        com.solterio.util.io.IOUtil.setDelegate(com.solterio.util.gfx.geometry.RefPoint.class, new java.beans.DefaultPersistenceDelegate(new String[] {"XNumber", "YNumber"}));
	}

	private static final long serialVersionUID = 1L;
}
