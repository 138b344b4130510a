package com.solterio.util.gfx;

import com.solterio.util.io.IOUtil;

import java.awt.Insets;
import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Arrays;

/**	Class for storing the information needed to slice a image for the
 *  SlicedImage class. This class is immutable, meaning
 *	create new instances instead of modifying the current.
 *	<p>
 *	Example image and paint spec:
 *	<p>
 *    [ 35 8 ]    [ 6 16 ]    [ 45 8  ]
 *	<br>
 *	[ CUT IGNORE IGNORE ]<br>
 *	[ IGNORE CUT IGNORE ]<br>
 *	[ IGNORE CUT CUT    ]<br>
 *	<p>
 *  The values marked 'IGNORE' are ignored due to the fact that they only surround
 *  the other cut slices to which is already padded, so there is no need to cut them.
 *  The 'CUT' slices are painted. The 9 slices that SlicedImage cuts the
 *  image into will be filtered out according to this spec/chart before
 *  painting. That way components can easily override the look by using the
 *  information from this chart when painting itself.
 *	<p>
 *	Both the illustration above and the SlicedImage source code refers to the slices:
 *	<pre>
 *	TL = top left
 *	TC = top center
 *	TR = top right
 *	CL = center left
 *	CC = center center (ignored when component uses SlicedImage for background)
 *	CR = center right
 *	BL = bottom left
 *	BC = bottom center
 *	BR = bottom right
 *	</pre>
 */
public class SliceSpec implements Serializable
{
	// -----=====^^^^^ PaintOption constants ^^^^^=====-----

	/**	Indicate that ALL sliceCuts slices to be painted.
	 */
	public static final boolean[] OPT_ALL = null;

	/**	Indicate that the right column and the bottom row will be painted,
	 * 	i.e. TR, CR, BL, BC, BR.
	 */
	public static final boolean[] OPT_BOTTOM_RIGHT = new boolean[] {false,	false,	true,
																	false,	false,	true,
																	true,	true,	true};

	/**	Indicate that the left column and the bottom row will be painted,
	 * 	i.e. TL, CL, BL, BC, BR.
	 */
	public static final boolean[] OPT_BOTTOM_LEFT = new boolean[] {true,	false,	false,
																   true,	false,	false,
																   true,	true,	true};

	/**	Indicate that the top row and the right column will be painted,
	 * 	i.e. TL, TC, TR, CR, BR.
	 */
	public static final boolean[] OPT_TOP_RIGHT = new boolean[] {true,	true,	true,
																 false,	false,	true,
																 false,	false,	true};

	/**	Indicate that the top row and the left column will be painted,
	 * 	i.e. TL, TC, TR, CL, BL.
	 */
	public static final boolean[] OPT_TOP_LEFT = new boolean[] {true,	true,	true,
																true,	false,	false,
																true,	false,	false};

	/**	Indicates that all slice cuts except for the center center (CC) will be painted.
	 * 	(The center will be painted by the AWT Component that this slice is used with).
	 */
	public static final boolean[] OPT_BORDER = new boolean[] {true,	true,	true,
															  true,	false,	true,
															  true,	true,	true};

	/** Indicates that the image should be tiled within the slice.
	 */
	public static final int TYPE_TILE_SHRINK = 100;

	/** Indicates that the image should be tiled within the slice. No resizing
	 *  will occur.
	 */
	public static final int TYPE_TILE_CUT = 101;

	/**	Indicates that the image should stretch in both directions (width
	 * 	and height).
	 */
	public static final int TYPE_STRETCH = 102;

	private final transient Insets sliceCuts;

	private final transient int paintType;

	private final transient boolean[] paintedSlices;

	private static final long serialVersionUID = 1L;

	/** Constructor. Specifies the paint mode.
	 *
	 * @param sliceCuts The cuts to slice the image into. The insets defines
	 *					the top/left/bottom/right distance that the image
	 *					should be split. This chart illustrates the slices that
	 *					the images will be cut into:
	 * @param paintType	The paint mode. One of the TYPE constant.
	 *
	 *     	[   A       B       C   ]
	 *		[ ----------------------]
	 *		[ A  | TL | TC | TR |  A ]
	 *		[ -------------------   ]
	 *		[ B  | CL | CC | CR |  B ]
	*		[ -------------------   ]
	 *		[ C  | BL | BC | BR |  C ]
	 *		[ ----------------------]
	 *		[   A       B       C   ]
	 */
	public SliceSpec(Insets sliceCuts, int paintType)
	{
		this(sliceCuts, paintType, null);
	}

	/** Constructor.
	 *
	 * @param sliceCuts The cuts to slice the image into. The insets defines
	 *					the top/left/bottom/right distance that the image
	 *					should be split. This chart illustrates the slices that
	 *					the images will be cut into:
	 * @param paintType	The paint mode. One of the TYPE constant.
	 * @param paintedSlices	See the OPT constants description. Note that the numbers refer to the slices, and not the actual order
	 * 						in the boolean array, so the top left slice for instance is toted using <code>pntOpt[0]</code>. May be null.
	 *
	 *     	[   A       B       C   ]
	 *		[ ----------------------]
	 *		[ A  | TL | TC | TR |  A ]
	 *		[ -------------------   ]
	 *		[ B  | CL | CC | CR |  B ]
	*		[ -------------------   ]
	 *		[ C  | BL | BC | BR |  C ]
	 *		[ ----------------------]
	 *		[   A       B       C   ]
	 */
	public SliceSpec(Insets sliceCuts, int paintType, boolean[] paintedSlices)
	{
		if(sliceCuts == null)
			throw new IllegalArgumentException("sliceCuts is null!");

		// This range check relies on the TYPE constants staying consecutive, from 100 to 102.
		if(paintType < TYPE_TILE_SHRINK || paintType > TYPE_STRETCH)
			throw new IllegalArgumentException("illegal paintType: " + paintType);

		// A null array means every slice is painted, the same as OPT_ALL. Any non-null array must
		// have exactly one flag per slice, in row-major order from TL to BR.
		if(paintedSlices != null && paintedSlices.length != 9)
			throw new IllegalArgumentException("illegal pntOpt length (should be 9): " + paintedSlices.length);

		this.sliceCuts		= sliceCuts;
		this.paintType		= paintType;
		// The insets and the array are stored without copying. Changing either of them afterwards
		// changes this spec, even though the class is documented as immutable.
		this.paintedSlices	= paintedSlices;
	}

	/**	The paint flags for the 9 slices.
	 */
	public boolean[] getPaintedSlices()
	{
		return paintedSlices;
	}

	/** The cuts to slice the image into. The insets defines
	 *  the top/left/bottom/right distance that the image
	 *  should be split. This chart illustrates the slices that
	 *  the images will be cut into:
	 * ^<br>
	 *		[   A       B       C   ]
	 * |	[ ----------------------]
	 * h	[ A  | TL | TC | TR |  A ]
	 * e	[ -------------------   ]
	 * i	[ B  | CL | CC | CR |  B ]
	 * g	-------------------   ]
	 * h	[ C  | BL | BC | BR |  C ]
	 * t	[ ----------------------]
	 *      [   A       B       C   ]
	 *			-- Width -->
	 * <p>
	 * 'A' cuts will almost always be empty.
	 * @return Never null.
	 */
	public Insets getSliceCuts()
	{
		return sliceCuts;
	}

	/** Returns the type of drawing for the sliceCuts slices.
	 *
	 * @return One of the TYPE constants.
	 */
	public int getPaintType()
	{
		return paintType;
	}

	public boolean equals(Object o)
	{
		if (this == o)
			return true;

		if (o instanceof SliceSpec) {

			SliceSpec sliceSpec = (SliceSpec) o;
			// Arrays.equals treats two null arrays as equal, so two specs that paint all slices
			// compare as equal.
			return (paintType == sliceSpec.paintType &&
					Arrays.equals(paintedSlices, sliceSpec.paintedSlices) &&
					sliceCuts.equals(sliceSpec.sliceCuts));
		}

		return false;
	}

	public int hashCode()
	{
		int result = paintType;
		result = 31 * result + Arrays.hashCode(paintedSlices);
		result = 31 * result + sliceCuts.hashCode();
		return result;
	}

	private static final Class serialClass = classForName("com.solterio.util.gfx.SliceSpec");
	static {
		// The property names must match the getter names and the parameter order of the
		// three-argument constructor, so that the XML encoder can rebuild the instance.
		IOUtil.setDelegate(serialClass, new DefaultPersistenceDelegate(new String[] { "sliceCuts", "paintType", "paintedSlices" }));
	}

	private Object readResolve() throws ObjectStreamException
	{
		return IOUtil.getSerializedObject(this);
	}

	private void writeObject(ObjectOutputStream out) throws IOException
	{
		if(getClass() == serialClass)
			IOUtil.writeAsXML(out, this);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
	}

	static Class classForName(String name){try{return Class.forName(name);}catch(ClassNotFoundException e){throw(NoClassDefFoundError)new NoClassDefFoundError().initCause(e);}}
}
