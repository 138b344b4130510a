/*
 * Splits an image into a 3×3 grid of slices and redraws them at any size. setXtdImage hands the
 * image to createSlices, which uses getSliceDimSz to size the columns and rows from the
 * SliceSpec's insets, copies each non-empty cell into its own compatible image and wraps it in an
 * ImageSlice. drawImage then works out sizes for the target width and height and lets each slice
 * tile, place or stretch itself into its cell. Until an image is set, slices is null and drawing
 * does nothing; sliceBounds is reused on every draw, so one instance must not be drawn from
 * several threads at once.
 */
package com.solterio.util.gfx;

import com.solterio.util.MigUtil;
import com.solterio.util.gfx.geometry.AbsRect;
import com.solterio.util.gfx.geometry.PlaceRect;
import com.solterio.util.gfx.geometry.filters.SizeConstraint;
import com.solterio.util.gfx.geometry.numbers.AtEnd;
import com.solterio.util.gfx.geometry.numbers.AtFraction;
import com.solterio.util.gfx.geometry.numbers.AtRefRangeNumber;
import com.solterio.util.gfx.geometry.numbers.AtStart;
import com.solterio.util.io.IOUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;

/** An image class that supports a mix of the best of tiles and shrink.
 *  The cut image is split up into 9 different slices. The slices can be
 *  tiled, scaled or shrinked individually.
 *  <p>
 *  Example:
 *  <pre>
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
public class SlicedImage extends ScaleableImage implements Serializable
{
	private final transient SliceSpec sliceSpec;

	private transient XtdImage xtdImage		= null;

	// The sizes of the columns and rows of the slices
	private transient int[] columnSizes		= null;
	private transient int[] rowSizes		= null;
	/**
	 * Indexed row * 3 + col; an entry stays null when its column or row has size zero.
	 */
	protected transient ImageSlice[] slices	= null;// protected to support subclasses...

	private transient Dimension centerSize	= null;

	private transient int transparency		= Transparency.TRANSLUCENT;

	private transient int iconWidth			= -1;
	private transient int iconHeight		= -1;

	private final transient Rectangle sliceBounds = new Rectangle(); // Let this class be non-thread safe to not create garbage.

	private static final long serialVersionUID = 1L;

	public SlicedImage(SliceSpec sliceSpec)
	{
		this(sliceSpec, null);
	}

	public SlicedImage(SliceSpec sliceSpec, XtdImage xtdImage)
	{
		this.sliceSpec	= sliceSpec;
		setXtdImage(xtdImage);
	}

	public void drawImage(Graphics2D paintContext, int x, int y, int tw, int th)
	{
		if(slices == null)
			return;

		// A TL image with pntOpt ALL paints like this:
		//
		// x        tw >
		// y	[ ---------]
		//^		[ | 00 | 01 ]
		//|		[ ---------]
		// h	[ | 10 | 11 ]
		// >	[ ---------]

		Paint oldPaint = paintContext.getPaint();

		// Corner sizes come from the source image, so a small target shares its width between
		// them: with tw 10 and corners 8 and 6, the result is {5, 0, 5}.
		int[] targetColSizes = getSliceDimSz(tw, columnSizes[0], columnSizes[2]);
		int[] targetRowSizes = getSliceDimSz(th, rowSizes[0], rowSizes[2]);
		// The SliceSpec filter is used only when the center cell is more than one pixel in both
		// directions; otherwise every existing slice is drawn.
		boolean[] pntOpt = targetColSizes[1] > 1 && targetRowSizes[1] > 1 ? sliceSpec.getPaintedSlices() : SliceSpec.OPT_ALL;

		int yDev = 0;

		for(int row = 0; row < 3; row++) {

			int xDev = 0;

			for(int col = 0; col < 3; col++) {

				int index = (row * 3) + col;

				ImageSlice slice = slices[index];

				// A null pntOpt, as with OPT_ALL, means every slice.
				if(slice != null && (pntOpt == null || pntOpt[index] == true)) {
					sliceBounds.x		= x + xDev;
					sliceBounds.y		= y + yDev;
					sliceBounds.width	= targetColSizes[col];
					sliceBounds.height	= targetRowSizes[row];

					slice.drawSlice(paintContext, sliceBounds, col, row);
				}

				// The offset advances even for a skipped slice, so the cells that follow keep
				// their places.
				xDev += targetColSizes[col];
			}

			yDev += targetRowSizes[row];
		}

		paintContext.setPaint(oldPaint);
	}

	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		if(slices != null)
			drawImage((Graphics2D)g, x, y, getIconWidth(), getIconHeight());
	}

	public int getIconWidth()
	{
		return iconWidth;
	}

	public int getIconHeight()
	{
		return iconHeight;
	}

	public void setXtdImage(XtdImage xtdImage)
	{
		// A null XtdImage, or one without a BufferedImage, clears the slices and sets the icon
		// size back to -1.
		BufferedImage awtImage = xtdImage != null ? xtdImage.getBufferedImage() : null;

		if(awtImage != null) {
			createSlices(awtImage);
		} else {
			slices			= null;
			centerSize		= null;
			transparency	= Transparency.TRANSLUCENT;
			iconHeight		= -1;
			iconWidth		= -1;
		}
		this.xtdImage	= xtdImage;
	}

	public void flush()
	{
		// Only the image reference is dropped; slices already cut still draw, but getXtdImage and
		// equals then see null.
		xtdImage = null;
	}

	protected void createSlices(BufferedImage image)
	{
		slices = new ImageSlice[9];

		GraphicsConfiguration gfxConf = GfxUtil.getDefaultConfiguration();

		Insets cuts = sliceSpec.getSliceCuts();

		int sliceType = sliceSpec.getPaintType();

		columnSizes		= getSliceDimSz(image.getWidth(), cuts.left, cuts.right);
		rowSizes		= getSliceDimSz(image.getHeight(), cuts.top, cuts.bottom);

		// Both branches of getSliceDimSz return parts that add up to the total, so the icon size
		// always equals the source image size.
		iconWidth		= columnSizes[0] + columnSizes[1] + columnSizes[2];
		iconHeight		= rowSizes[0] + rowSizes[1] + rowSizes[2];

		// The source's transparency is reused for every slice image, so the copies keep their
		// alpha.
		transparency	= image.getColorModel().getTransparency();

		int yDev = 0;

		for(int row = 0; row < 3; row++) {

			if(rowSizes[row] <= 0)
				continue;

			int xDev = 0;

			for(int col = 0; col < 3; col++) {

				if(columnSizes[col] > 0) {
					BufferedImage compImage	= gfxConf.createCompatibleImage(columnSizes[col], rowSizes[row], transparency);

					Graphics2D gawt = compImage.createGraphics();
					// Copies the cell's source rectangle, starting at (xDev, yDev), to the slice
					// image's origin at the same size, without scaling.
					gawt.drawImage(image, 0, 0, columnSizes[col], rowSizes[row], xDev, yDev, xDev + columnSizes[col], yDev + rowSizes[row], null);
					gawt.dispose();

					slices[(row * 3) + col] = new ImageSlice(new XtdImage(compImage, 1), sliceType);
				}

				xDev += columnSizes[col];
			}

			yDev += rowSizes[row];
		}

		// Taken straight from the cuts, so it goes negative if the cuts exceed the image, while
		// columnSizes[1] and rowSizes[1] stop at 0.
		centerSize = new Dimension(image.getWidth() - cuts.left - cuts.right, image.getHeight() - cuts.top - cuts.bottom);
	}

	protected int[] getSliceDimSz(int total, int min, int max)
	{
		// When the ends fill the total, it is halved and the odd pixel goes to the start: a total
		// of 7 gives {4, 0, 3}.
		if((min + max) >= total) {
			int size = total >> 1;
			return new int[] {total - size, 0, size};
		}

		// For example, a total of 100 with ends 10 and 20 gives {10, 70, 20}.
		return new int[] {min, total - min - max, max};
	}

	/** Returns the size of the image minus the slice cuts.
	 * @return The center size. Null if there is no image.
	 */
	public Dimension getCenterSize()
	{
		return centerSize;
	}

	public SliceSpec getSliceSpec()
	{
		return sliceSpec;
	}

	public XtdImage getXtdImage()
	{
		return xtdImage;
	}

	public int getTransparency()
	{
		return transparency;
	}

	public boolean equals(Object o)
	{
		if (this == o)
			return true;

		if (o instanceof SlicedImage) {

			SlicedImage scaleableImageIcon = (SlicedImage) o;
			// Only the spec and the source image are compared; the derived slices and sizes follow
			// from them.
			return (MigUtil.equals(scaleableImageIcon.getSliceSpec(), getSliceSpec()) &&
					MigUtil.equals(scaleableImageIcon.getXtdImage(), getXtdImage()));
		}

		return false;
	}

	protected static class ImageSlice
	{
		private static final AtRefRangeNumber[] ALIGNMENTS = new AtRefRangeNumber[] {AtStart.START0, AtFraction.CENTER, AtEnd.END0};

		private static final PlaceRect[] PLACEMENTS = new PlaceRect[9];
		static {
			// Column alignment comes from i % 3 and row alignment from i / 3, so index 5 (CR) is
			// at the end horizontally and centered vertically.
			for(int i = 0; i < 9; i++)
				PLACEMENTS[i] = new AbsRect(ALIGNMENTS[i % 3], ALIGNMENTS[i / 3]);
		}

		private static final PlaceRect TOP_LEFT_PLACEMENT = new AbsRect(AtStart.START0, AtStart.START0,
																		null, null,
																		SizeConstraint.SIZE_MIN_MAX_START,
																		SizeConstraint.SIZE_MIN_MAX_START, null);

		private final transient XtdImage image;
		private final transient int type;

		public ImageSlice(XtdImage image, int type)
		{
			this.image		= image;
			this.type		= type;
		}

		/**
		 * TYPE_TILE_SHRINK tiles from the top-left placement, TYPE_TILE_CUT aligns tiles to the
		 * cell's place in the grid, and any other type draws the image stretched into the bounds.
		 */
		public void drawSlice(Graphics2D paintContext, Rectangle slBounds, int col, int row)
		{
			if(type == SliceSpec.TYPE_TILE_SHRINK) {
				image.drawImageTile(paintContext, slBounds, TOP_LEFT_PLACEMENT);
			} else if(type == SliceSpec.TYPE_TILE_CUT) {
				image.drawImageTile(paintContext, slBounds, PLACEMENTS[col + (row * 3)]);
			} else {
				image.drawImage(paintContext, slBounds);
			}
		}
	}


	private static final Class serialClass = classForName("com.solterio.util.gfx.SlicedImage");
	static {
		// Rebuilt through the two-argument constructor from these properties, which re-cuts the
		// slices via setXtdImage.
		IOUtil.setDelegate(serialClass, new DefaultPersistenceDelegate(new String[] { "sliceSpec", "xtdImage" }));
	}

	private Object readResolve() throws ObjectStreamException
	{
		return IOUtil.getSerializedObject(this);
	}

	private void writeObject(ObjectOutputStream out) throws IOException
	{
		// Only the exact class writes XML here; a subclass instance writes nothing in this method.
		if(getClass() == serialClass)
			IOUtil.writeAsXML(out, this);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		// The XML-decoded object is stored here, and readResolve then returns it in place of this
		// instance.
		IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
	}

	static Class classForName(String name){try{return Class.forName(name);}catch(ClassNotFoundException e){throw(NoClassDefFoundError)new NoClassDefFoundError().initCause(e);}}
}
