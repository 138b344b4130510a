package com.solterio.util.gfx.geometry;

import com.solterio.util.MigUtil;
import com.solterio.util.gfx.geometry.numbers.AtFixed;
import com.solterio.util.gfx.geometry.numbers.AtNumber;
import com.solterio.util.gfx.geometry.numbers.AtRefNumber;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * A size specification with a minimum, preferred and maximum size. The preferred size
 * is a number that can reference another value.
 * <p/>
 * All changes to the content is done through the constructor. This class is immutable.
 */
public final class SizeSpec implements Serializable {

	private final transient AtNumber minimumSize;
	private final transient AtNumber maximumSize;
	private final transient AtRefNumber preferredSize;

	/**
	 * Constructor of the class where no size is set.
	 */
	public SizeSpec()
	{
		// The casts select the Integer constructor over the AtNumber one, since an untyped null
		// would be ambiguous.
		this((Integer) null, (Integer) null, (Integer) null);
	}

	/**
	 * Constructor of a fixed size.
	 *
	 * @param fixed The fixed size for all values. MIN, PREF, and MAX.
	 */
	public SizeSpec(int fixed)
	{
		this(new AtFixed(fixed), new AtFixed(fixed), new AtFixed(fixed));
	}

	/**
	 * Constructor of the class. Accepts Integer objects. If the minimum is larger than the maximum
	 * the maximum is raised to it, and the preferred length is then kept between minimum and maximum.
	 *
	 * @param minimumLength  The minimum length in pixels. <code>NULL</code> means to derive it.
	 * @param preferredLength  The preferred length in pixels. <code>NULL</code> means to derive it.
	 * @param maximumLength  The maximum length in pixels. <code>NULL</code> means to derive it.
	 */
	public SizeSpec(Integer minimumLength, Integer preferredLength, Integer maximumLength)
	{
		// The clamping order matters. The max is first raised to the min, then pref is capped at
		// the max, then raised to the min. Example: min 50, pref 80, max 30 becomes max 50, pref
		// 50.
		if (maximumLength != null && minimumLength != null && minimumLength > maximumLength) {
			maximumLength = minimumLength;
		}

		if (maximumLength != null && preferredLength != null && preferredLength > maximumLength) {
			preferredLength = maximumLength;
		}

		// After the max has been raised, this can only lift pref up to a min that is still no more
		// than the max.
		if (minimumLength != null && preferredLength != null && minimumLength > preferredLength) {
			preferredLength = minimumLength;
		}

		// A null length leaves that size null, which the constructor documentation describes as
		// deriving it.
		minimumSize = minimumLength != null ? new AtFixed(minimumLength) : null;
		preferredSize = preferredLength != null ? new AtFixed(preferredLength) : null;
		maximumSize = maximumLength != null ? new AtFixed(maximumLength) : null;
	}

	/**
	 * Constructor of the class with only a preferred size set.
	 */
	public SizeSpec(AtRefNumber preferredSize)
	{
		// The nulls here go to the AtNumber overload because preferredSize is an AtRefNumber.
		this(null, preferredSize, null);
	}

	/**
	 * Constructor of the class. Takes an AtRef for the preferred size. If null is used for an
	 * argument it means to derive the size.
	 *
	 * @param minimumSize   The minimum size spec.
	 * @param preferredSize The preferred size spec with reference.
	 * @param maximumSize   The maximum size spec.
	 */
	public SizeSpec(AtNumber minimumSize, AtRefNumber preferredSize, AtNumber maximumSize)
	{
		// This constructor does not clamp, so min, pref and max can be inconsistent when objects
		// are passed directly.
		this.minimumSize = minimumSize;
		this.preferredSize = preferredSize;
		this.maximumSize = maximumSize;
	}

	// ************************************************************
	// Get methods for values
	// ************************************************************

	/**
	 * Returns the AtRef object for minimum size
	 *
	 * @return the AtRef object for minimum size
	 */
	public final AtNumber getMinimumSize()
	{
		return minimumSize;
	}

	/**
	 * Returns the preferred AtRef object.
	 */
	public final AtRefNumber getPreferredSize()
	{
		return preferredSize;
	}

	public final AtNumber getMaximumSize()
	{
		return maximumSize;
	}

	/**
	 * Compares this SizeSpec to the specified object. The result is
	 * <code>true</code> if and only if the argument is not
	 * <code>null</code> and is a <code>SizeSpec</code> object that contains
	 * the same data as this <code>SizeSpec</code> object.
	 *
	 * @param obj the object to compare this <code>SizeSpec</code> against
	 * @return <code>true</code> if the <code>SizeSpec</code> are equal;
	 *         <code>false</code> otherwise.
	 */
	public final boolean equals(Object obj)
	{
		if (this == obj)
			return true;

		if (!(obj instanceof SizeSpec))
			return false;

		SizeSpec sd = (SizeSpec) obj;

		// MigUtil.equals is used because any of the three sizes may be null.
		return MigUtil.equals(preferredSize, sd.preferredSize) &&
				MigUtil.equals(minimumSize, sd.minimumSize) &&
				MigUtil.equals(maximumSize, sd.maximumSize);
	}

	/**
	 * Returns a hash code that is consistent with {@link #equals(Object)}.
	 *
	 * @return a hash code for this <code>SizeSpec</code>.
	 */
	public final int hashCode()
	{
		int hash = minimumSize != null ? minimumSize.hashCode() : 0;
		hash = 31 * hash + (preferredSize != null ? preferredSize.hashCode() : 0);
		hash = 31 * hash + (maximumSize != null ? maximumSize.hashCode() : 0);
		return hash;
	}

	/**
	 * Returns a String representation of this SizeSpec.
	 *
	 * @return a String representation of this SizeSpec.
	 */
	public final String toString()
	{
		return "Min: " + minimumSize + ", Preferred: " + preferredSize + ", Max: " + maximumSize;
	}

	// ************************************************
	// Persistence Delegate and Serializable combined.
	// ************************************************

	private Object readResolve() throws ObjectStreamException {
		return com.solterio.util.io.IOUtil.getSerializedObject(this);
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		// Only the exact class writes XML.
		if(getClass() == com.solterio.util.gfx.geometry.SizeSpec.class)
			com.solterio.util.io.IOUtil.writeAsXML(out, this);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		com.solterio.util.io.IOUtil.setSerializedObject(this, com.solterio.util.io.IOUtil.readAsXML(in));
	}

	static {
        // The delegate property names must match the getter names, because reconstruction calls
        // the three-argument AtNumber constructor.
        com.solterio.util.io.IOUtil.setDelegate(com.solterio.util.gfx.geometry.SizeSpec.class,
				new java.beans.DefaultPersistenceDelegate(new String[] {"minimumSize", "preferredSize", "maximumSize"}));

	}

	private static final long serialVersionUID = 1L;
}
