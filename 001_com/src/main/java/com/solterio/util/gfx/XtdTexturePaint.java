/*
 * A Paint that tiles the image of an XtdImage, with the tile grid anchored at a given offset. The
 * underlying TexturePaint is built on first use from the loaded image. Until an image is
 * available, painting falls back to the look and feel's control color and the paint reports itself
 * as opaque. For XML persistence it is recreated from its image and offset.
 */
package com.solterio.util.gfx;

import com.solterio.util.io.IOUtil;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.TexturePaint;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;

import javax.swing.UIManager;

public class XtdTexturePaint implements Paint, Serializable
{
	private transient TexturePaint texturePaint = null;

	/**
	 * Never null, because the constructor rejects null.
	 */
	private final transient XtdImage xtdImage;
	private final transient Point offset;


	public XtdTexturePaint(XtdImage xtdImage)
	{
		this(xtdImage, null);
	}

	public XtdTexturePaint(XtdImage xtdImage, Point offset)
	{
		if (xtdImage == null)
			throw new NullPointerException("xtdImage == null!");

		this.xtdImage = xtdImage;

		// Copied so later changes to the caller's Point do not move the tiling; a null offset
		// means (0, 0).
		this.offset = offset != null ? new Point(offset.x, offset.y) : new Point();
	}

	public XtdImage getXtdImage()
	{
		return xtdImage;
	}

	public Point getOffset()
	{
		return offset;
	}

	public void flush()
	{
		xtdImage.flush();
	}

	/**
	 * Built once an image loads; while the image is missing, each call tries again.
	 */
	private TexturePaint getTexturePaint()
	{
		if (texturePaint == null) {
			BufferedImage bi = xtdImage.getBufferedImage();
			if (bi != null) {
				// One tile is the whole image placed at the offset, and TexturePaint repeats it in
				// both directions; offset (5, 0) on a 20-pixel-wide image puts tile edges at x =
				// -15, 5, 25.
				texturePaint = new TexturePaint(bi, new Rectangle(offset.x, offset.y,
						bi.getWidth(), bi.getHeight()));
			}
		}

		return texturePaint;
	}

	public PaintContext createContext(ColorModel colorModel, Rectangle rectangle, Rectangle2D rectangle2D, AffineTransform affineTransform, RenderingHints renderingHints)
	{
		TexturePaint tpi = getTexturePaint();
		if (tpi != null) {
			return tpi.createContext(colorModel, rectangle, rectangle2D, affineTransform, renderingHints);
		} else {
			// no image, so paint with the default control color.
			return defaultColor.createContext(colorModel, rectangle, rectangle2D, affineTransform, renderingHints);
		}
	}

	public int getTransparency()
	{
		TexturePaint tpi = getTexturePaint();
		if (tpi != null) {
			return tpi.getTransparency();
		} else {
			return Transparency.OPAQUE;
		}
	}

	/**
	 * Read from UIManager once, when the class is initialized.
	 */
	private final static Color defaultColor = UIManager.getColor("control");

	// -------------------------------------------------------------------------------
	// ------------------------ Serialize / Persistence methods and classes ----------
	// -------------------------------------------------------------------------------

	/*
	 * SERIALIZATION METHODS
	 * Uses readResolve() to resolve the deserialized instance.
	 *
	 */
	private static final long serialVersionUID = 1l;

	private Object readResolve() throws ObjectStreamException
   {
		return IOUtil.getSerializedObject(this);
	}

	private void writeObject(ObjectOutputStream out) throws IOException
   {
		// Only an exact XtdTexturePaint writes its XML form here; the delegate records the image
		// and the offset for the two-argument constructor.
		if (this.getClass() == XtdTexturePaint.class)
			IOUtil.writeAsXML(out, this);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
   {
		IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
	}

   // Registers the persistence delegate used for XML serialization
   static{IOUtil.setDelegate(XtdTexturePaint.class, new DefaultPersistenceDelegate(new String[]{"xtdImage", "offset"}));}
}
