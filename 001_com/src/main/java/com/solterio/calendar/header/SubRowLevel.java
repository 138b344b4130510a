package com.solterio.calendar.header;

import com.solterio.ashape.shapes.RootAShape;
import com.solterio.util.io.IOUtil;
import com.solterio.util.repetition.DefaultRepetition;
import com.solterio.util.repetition.Repetition;

import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * A sub row level with the shape to render, the levels it is shown for, the levels it expands
 * and which rows it applies to.
 */
public class SubRowLevel implements Serializable
{
	/**
	 * Indexed by the APPLY_TO_* constants, so the order of these strings must match those values.
	 */
	public static final String[] APPLY_STRS = new String[] {"All", "Folders", "Expanded Folders", "Folded Folders", "Leafs"}; // NOI18N
	public static final int APPLY_TO_ALL = 0;
	public static final int APPLY_TO_FOLDERS_ALL = 1;
	public static final int APPLY_TO_FOLDERS_EXPANDED = 2;
	public static final int APPLY_TO_FOLDERS_FOLDED = 3;
	public static final int APPLY_TO_LEAFS = 4;

	/**
	 * writeObject and readObject never call the default field serialization, so all state,
	 * including appliesTo, travels only through the XML form.
	 */
	private transient RootAShape shape;
	private transient Repetition levels;
	private transient int expandLevels = 0;
	private int appliesTo;

	private static final long serialVersionUID = 1;

	/** Creates a new sub row level.
	 * @param shapeIn The date node shape to use for rendering this row.
	 * @param levelsIn Enclosed hierarchy levels to render this sub row for. If null a new DefaultRepetition is used.
	 * @param expandLevelsIn Enclosed hierarchy levels to expand by default
	 * @param appliesToIn Which row nodes this sub row applies to.
	 */
	public SubRowLevel(RootAShape shapeIn, Repetition levelsIn, int expandLevelsIn, int appliesToIn)
	{
		shape = shapeIn;
		// A null argument is replaced so that getLevels is non-null after construction. setLevels
		// does not apply this replacement.
		levels = levelsIn != null ? levelsIn : new DefaultRepetition();
		expandLevels = expandLevelsIn;
		appliesTo = appliesToIn;
	}


	/** Creates a new sub row level that applies to all rows.
	 * @param shapeIn The date node shape to use for rendering this row.
	 */
	public SubRowLevel(RootAShape shapeIn, Repetition levelsIn, int expandLevelsIn)
	{
		this(shapeIn, levelsIn, expandLevelsIn, APPLY_TO_ALL);
	}

	/** Returns the shape that will be used to render the rows at the specified levels.
	 * @return The shape that will be used to render the rows at the specified levels.
	 */
	public RootAShape getShape()
	{
		return shape;
	}
	protected void setShape(RootAShape shapeIn)
	{
		shape = shapeIn;
	}

	/** Returns the set of enclosed levels that this sub row will be displayed for.
	 * @return The set of enclosed levels that this sub row will be displayed for.
	 */
	public Repetition getLevels()
	{
		return levels;
	}

	public void setLevels(Repetition levelsIn)
	{
		levels = levelsIn;
	}

	/** Returns the number of levels this sub row will expand by default.
	 * @return The number of levels this sub row will expand by default.
	 */
	public int getExpandLevels()
	{
		return expandLevels;
	}

	public void setExpandLevels(int expandLevelsIn)
	{
		expandLevels = expandLevelsIn;
	}

	public int getAppliesTo()
	{
		return appliesTo;
	}

	public void setAppliesTo(int appliesToIn)
	{
		appliesTo = appliesToIn;
	}

	/**
	 * Substitutes the instance that readObject registered with IOUtil for the one that the stream
	 * created.
	 */
	private Object readResolve() throws ObjectStreamException {
		return IOUtil.getSerializedObject(this);
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		// Only an exact SubRowLevel writes its XML. A subclass instance writes nothing through
		// this method.
		if (getClass() == SubRowLevel.class)
			IOUtil.writeAsXML(out, this);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// Mirrors writeObject: only an exact SubRowLevel has XML in the stream.
		if (getClass() == SubRowLevel.class)
			IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
	}

	static {
		// DefaultPersistenceDelegate recreates instances through the four-argument constructor,
		// reading these properties in this order. The names must keep matching the getters, and
		// the order must keep matching the constructor parameters.
		IOUtil.setDelegate(SubRowLevel.class, new DefaultPersistenceDelegate(new String[] {"shape", "levels", "expandLevels", "appliesTo"})); // NOI18N
	}

}
