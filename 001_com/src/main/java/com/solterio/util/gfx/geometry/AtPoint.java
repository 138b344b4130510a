package com.solterio.util.gfx.geometry;

import com.solterio.util.MigUtil;
import com.solterio.util.gfx.geometry.numbers.AtFixed;
import com.solterio.util.gfx.geometry.numbers.AtNumber;
import com.solterio.util.io.IOUtil;

import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;

/**  A point that can be both a destination and a control point. This object is immutable.
 */
public class AtPoint implements Serializable
{
	/**
	 * The control points may be null, meaning there is no control point; calculate then leaves
	 * those slots of the array untouched.
	 */
	private final transient RefPoint inCtrlPoint;
	private final transient RefPoint outCtrlPoint;
	private final transient AtNumber xNumber;
	private final transient AtNumber yNumber;

	private static final long serialVersionUID = 1;

	static // Static Initializer
	{
		IOUtil.setDelegate(AtPoint.class,
				new DefaultPersistenceDelegate(new String[] {"XNumber", "YNumber", "inCtrlPoint", "outCtrlPoint"}));
	}

	public AtPoint(float x, float y)
	{
		this(new AtFixed(x), new AtFixed(y), null, null);
	}

	public AtPoint(float x, float y, float inCtrlX, float inCtrlY, float outCtrlX, float outCtrlY)
	{
		this(new AtFixed(x), new AtFixed(y), inCtrlX, inCtrlY, outCtrlX, outCtrlY);
	}

	public AtPoint(AtNumber x, AtNumber y, float inCtrlX, float inCtrlY, float outCtrlX, float outCtrlY)
	{
		// A control offset of exactly 0,0 is stored as no control point, so it is not the same as
		// a control point on the destination.
		this(x, y, inCtrlX == 0 && inCtrlY == 0 ? null : new RefPoint(inCtrlX, inCtrlY),
				outCtrlX == 0 && outCtrlY == 0 ? null : new RefPoint(outCtrlX, outCtrlY));
	}

	public AtPoint(AtNumber x, AtNumber y)
	{
		this(x, y, null, null);
	}

	public AtPoint(AtNumber x, AtNumber y, RefPoint inCtrlPoint, RefPoint outCtrlPoint)
	{
		// Both coordinates are required because calculate and equals use them without null checks.
		if (x == null || y == null)
			throw new IllegalArgumentException("x or y is null. x = " + x + ", y = " + y);

		this.xNumber = x;
		this.yNumber = y;
		this.inCtrlPoint = inCtrlPoint;
		this.outCtrlPoint = outCtrlPoint;
	}

	/** Fills <code>d</code> with the current state of the <code>AtPoint</code>:
	 * <ul>
	 *   <li><code>d[0]</code>: absolute x-value of the destination coordinate</li>
	 *   <li><code>d[1]</code>: absolute y-value of the destination coordinate</li>
	 *   <li><code>d[2]</code>: absolute x-value of the in control point, untouched if no such point</li>
	 *   <li><code>d[3]</code>: absolute y-value of the in control point, untouched if no such point</li>
	 *   <li><code>d[4]</code>: absolute x-value of the out control point, untouched if no such point</li>
	 *   <li><code>d[5]</code>: absolute y-value of the out control point, untouched if no such point</li>
	 * </ul>
	 * @param d An array of at least length 6.
	 */
	public final void calculate(float[] d)
	{
		float x = xNumber.getValue();
		float y = yNumber.getValue();

		d[0] = x;
		d[1] = y;

		if (inCtrlPoint != null) {
			// Control points are resolved relative to the absolute destination, so they move with
			// the point.
			d[2] = inCtrlPoint.getX(x);
			d[3] = inCtrlPoint.getY(y);
		}

		if (outCtrlPoint != null) {
			d[4] = outCtrlPoint.getX(x);
			d[5] = outCtrlPoint.getY(y);
		}
	}

	public final boolean hasInCtrlPoint()
	{
		return inCtrlPoint != null;
	}

	public final boolean hasOutCtrlPoint()
	{
		return outCtrlPoint != null;
	}

	public final RefPoint getInCtrlPoint()
	{
		return inCtrlPoint;
	}

	public final RefPoint getOutCtrlPoint()
	{
		return outCtrlPoint;
	}

	public final AtNumber getXNumber()
	{
		return xNumber;
	}

	public final AtNumber getYNumber()
	{
		return yNumber;
	}

	public String toString()
	{
		return "x: [" + getXNumber() + "]\n" +
				"y: [" + getYNumber() + "]\n" +
				"inCtrlPoint: [" + getInCtrlPoint() + "]\n" +
				"outCtrlPoint: [" + getOutCtrlPoint() + "]";
	}

	public boolean equals(Object o)
	{
		if (this == o) return true;
		// instanceof is used here, unlike the exact class checks of the rect classes, so a
		// subclass can equal an AtPoint.
		if (!(o instanceof AtPoint)) return false;

		AtPoint atPoint = (AtPoint) o;

		if (!(getXNumber().equals(atPoint.getXNumber()))) return false;
		if (!(getYNumber().equals(atPoint.getYNumber()))) return false;
		if (!MigUtil.equals(getInCtrlPoint(), atPoint.getInCtrlPoint())) return false;
		if (!MigUtil.equals(getOutCtrlPoint(), atPoint.getOutCtrlPoint())) return false;

		return true;
	}

	// --- Serialization ---

	/** Make singleton on deserialization if this is a known object.
	 * @return An instance that is the same as this. Can be <code>this</code>.
	 */
	private Object readResolve() throws ObjectStreamException
	{
		return IOUtil.getSerializedObject(this);
	}

	private void writeObject(ObjectOutputStream out) throws IOException
	{
		// Only exact AtPoint instances are written as XML; the check keeps a subclass from writing
		// through this method.
		if (getClass() == AtPoint.class)
			IOUtil.writeAsXML(out, this);
	}

	private void readObject(ObjectInputStream in) throws java.io.IOException, ClassNotFoundException
	{
		IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
	}
}
