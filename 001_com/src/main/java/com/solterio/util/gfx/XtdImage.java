/*
 * Wraps an image that is either loaded lazily from an image context string or given directly as a
 * BufferedImage. It draws that image at its own size, scaled, or tiled across a rectangle.
 * getBufferedImage loads the image and refreshes the cached transparency, and the drawing and size
 * methods go through it. Scaled copies are built as compatible images with the chosen
 * interpolation hint and, when the cache size is above zero, kept in an MRUSoftCacheMap keyed by
 * size. For persistence the image is reduced to its context string, and a directly given image is
 * encoded as base64 PNG when needed.
 */
package com.solterio.util.gfx;

import com.solterio.util.MRUSoftCacheMap;
import com.solterio.util.MigUtil;
import com.solterio.util.gfx.geometry.PlaceRect;
import com.solterio.util.io.IOUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.beans.DefaultPersistenceDelegate;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.HashMap;

/** @see         com.solterio.util.gfx.ScaleableImage
 */
public class XtdImage extends ScaleableImage implements Serializable
{
	//--------------------------------------
	//--- Constants ------------------------
	//--------------------------------------

	/** Maps the scale quality to the interpolation rendering hint used when scaling.
	 *
	 */
	public static final HashMap SCALE_QUALITY_HINT_MAP = new HashMap(8);
	static {
		// Keys 0, 1 and 2 are the only scale qualities checkScaleQuality accepts; a null quality
		// sets no hint.
		SCALE_QUALITY_HINT_MAP.put(new Integer(0), RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
		SCALE_QUALITY_HINT_MAP.put(new Integer(1), RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		SCALE_QUALITY_HINT_MAP.put(new Integer(2), RenderingHints.VALUE_INTERPOLATION_BICUBIC);
	}

	/** true - For debugging */
	public final static transient boolean produceReport = false;

	//--------------------------------------
	//--- Private Variables----------------
	//--------------------------------------

	private transient StringBuffer loadReport = null;

	/**
	 * Loaded on demand from imageContext while null; for the BufferedImage constructors it is the
	 * given image.
	 */
	private transient BufferedImage bufferedImage = null;
	/**
	 * Starts as OPAQUE and keeps its last value when neither an image nor a forced transparency is
	 * available.
	 */
	private transient int transparency = Transparency.OPAQUE;
	/**
	 * Holds the string the image is loaded from; for a directly given image it is filled in lazily
	 * as base64 PNG by getImageContext.
	 */
	private transient String imageContext = null;
	/**
	 * Passed to the image loader, and used as the transparency while no image is loaded.
	 */
	private final transient Integer forceTransparency;
	private final transient Integer scaleQuality;
	/**
	 * Capacity of the scaled-image cache; zero or less disables caching.
	 */
	private final transient int cacheScaledImages;

	/**
	 * Created on the first scaling call when cacheScaledImages is above zero.
	 */
	private transient MRUSoftCacheMap scaledCache = null;

	// Cached size of the icon, used when tiling
	private transient Dimension size = null;

	// -------------------------------------------------------------------------------
	// ---------------------------------- CONSTRUCTORS -------------------------------
	// -------------------------------------------------------------------------------

	public XtdImage(String imageContext)
	{
		// A cache size of zero means scaled copies are rebuilt on every call.
		this(imageContext, 0, null, null);
	}

	public XtdImage(String imageContext, int cacheScaledImages)
	{
		this(imageContext, cacheScaledImages, null, null);
	}

	public XtdImage(String imageContext, int cacheScaledImages, Integer forceTransparency)
	{
		this(imageContext, cacheScaledImages, forceTransparency, null);
	}

	public XtdImage(String imageContext, int cacheScaledImages, Integer forceTransparency, Integer scaleQuality)
	{
		// Validated before any field is set, so an unknown quality fails construction with
		// IllegalArgumentException.
		checkScaleQuality(scaleQuality);
		this.imageContext = imageContext;
		this.cacheScaledImages = cacheScaledImages;
		this.forceTransparency = forceTransparency;
		this.scaleQuality = scaleQuality;
		// No image is loaded yet, so only forceTransparency can apply here.
		updateTransparency();
	}

	public XtdImage(BufferedImage bi, int cacheScaledImages)
	{
		this(bi, cacheScaledImages, null, null);
	}

	public XtdImage(BufferedImage bi, int cacheScaledImages, Integer forceTransparency)
	{
		this(bi, cacheScaledImages, forceTransparency, null);
	}

	public XtdImage(BufferedImage bi, int cacheScaledImages, Integer forceTransparency, Integer scaleQuality)
	{
		checkScaleQuality(scaleQuality);
		this.bufferedImage = bi;
		this.forceTransparency = forceTransparency;
		this.scaleQuality = scaleQuality;
		this.cacheScaledImages = cacheScaledImages;
		// Takes the transparency from the given image; a null image falls back to
		// forceTransparency.
		updateTransparency();
	}

	private static void checkScaleQuality(Integer scaleQuality)
	{
		// Null is allowed and means no interpolation hint is set when scaling.
		if (scaleQuality != null && !SCALE_QUALITY_HINT_MAP.containsKey(scaleQuality))
			throw new IllegalArgumentException("Unknown Scale Quality: " + scaleQuality);
	}

	// -------------------------------------------------------------------------------
	// ------------------- Public Instance Methods: Getters/Setters ------------------
	// -------------------------------------------------------------------------------

	public BufferedImage getBufferedImage()
	{
		// Loads only once; if loading returns null, it is tried again on the next call.
		if (bufferedImage == null && imageContext != null) {
			loadReport = null;
			bufferedImage = GfxUtil.getImageFromString(imageContext, null, forceTransparency);
			// Refreshes the transparency from the loaded image so scaled copies match it.
			updateTransparency();
		}
		return bufferedImage;
	}

	private void updateTransparency()
	{
		if (bufferedImage != null)
			transparency = GfxUtil.getTransparency(bufferedImage);
		else if (forceTransparency != null)
			transparency = forceTransparency.intValue();
	}

	public String getImageContext()
	{
		if (imageContext != null)
			return imageContext;

		// When no context exists, the loaded image is encoded as base64 PNG once and kept, so
		// later calls and equals reuse the same string.
		BufferedImage bi = getBufferedImage();
		if (bi != null) {
			imageContext = GfxUtil.imageToBase64(bi, "png");
			return imageContext;
		}
		return null;
	}

	public int getCacheScaledImages()
	{
		return cacheScaledImages;
	}

	public Integer getForceTransparency()
	{
		return forceTransparency;
	}

   /** See SCALE_QUALITY_HINT_MAP.
    */
   public Integer getScaleQuality()
	{
		return scaleQuality;
	}

	/** Returns the transparency of the image as one of the
	 *  <code>java.awt.Transparency</code> constants.
	 * @return the transparency
	 */
	public int getTransparency()
	{
		return transparency;
	}

	/** Returns the load report. Only available when produceReport is true.
	 */
	public StringBuffer getImageLoadReport()
	{
		return produceReport ? loadReport : null;
	}

	/** Returns the size of the icon
	 * @return the size of the Icon
	 **/
	public Dimension getSize()
	{
		// Loads the image if needed; the result is null when no image is available.
		BufferedImage bufferedImage = getBufferedImage();
		if (bufferedImage != null)
			return new Dimension(getIconWidth(), getIconHeight());
		return null;
	}

	// -------------------------------------------------------------------------------
	// ------------------------ Public Instance Methods: Drawing Methods -------------
	// -------------------------------------------------------------------------------

	/**   Returns the image scaled to width x height. If width or height
	 *        equals -1 the original size in that dimension is used.
	 *
	 *    @return        the scaled image, or null if width or height is 0 or there
	 *                   is no image.
	 */
	public Image getScaledInstance(int width, int height, int hints)
	{
		BufferedImage origBr = getBufferedImage();
		// A zero dimension or a missing image gives null, so callers draw nothing.
		if (origBr == null || width == 0 || height == 0)
			return null;

		// -1 keeps the original dimension; with a 200x100 image, (-1, 50) scales to 200x50.
		if (width == -1) width = origBr.getWidth();
		if (height == -1) height = origBr.getHeight();

		// Asking for exactly the original size returns the original image without copying.
		if (width != origBr.getWidth() || height != origBr.getHeight()) {
			// Packs the width into the upper bits and the height into the lower 16 bits, so 100x50
			// gives 0x00640032.
			Integer idKey = new Integer((width << 16) | height);

			// If caching is on, first check the cache...
			BufferedImage br = scaledCache != null ? (BufferedImage) scaledCache.get(idKey) : null;
         if (br == null) {
				if (cacheScaledImages > 0 && scaledCache == null) {
					scaledCache = new MRUSoftCacheMap(cacheScaledImages, true);
				}

				GraphicsConfiguration config  = GfxUtil.getDefaultConfiguration();
				// Created with this image's transparency so alpha survives scaling when the source
				// has it.
				br = config.createCompatibleImage(width, height, transparency);
				Graphics2D g = br.createGraphics();
				if (scaleQuality != null) {
					g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, SCALE_QUALITY_HINT_MAP.get(scaleQuality));
				}
				g.drawImage(origBr, 0, 0, width, height, null);
				// Frees the graphics context before the image is cached or returned.
				g.dispose();

				if (scaledCache != null)
					scaledCache.put(idKey, br);
			}

			return br;
		}

		return origBr;
	}

	public void drawImage(Graphics2D g, int x, int y, int width, int height)
	{
		// Draws at (x, y) in the requested size; a missing image or a zero size draws nothing.
		BufferedImage bri = (BufferedImage) getScaledInstance(width, height, 0);
		if (bri != null)
			g.drawImage(bri, x, y, null);
	}

	public void drawImage(Graphics2D g, Rectangle boundsRect, PlaceRect placementRect)
	{
		drawImage(g, placementRect.getRect(boundsRect, getSize()));
	}

	public void drawImageTile(Graphics2D g, Rectangle boundsRect, PlaceRect placementRect)
	{
		XtdImage i2s = this;

		// The size is cached only once both dimensions are known, so a missing image is retried on
		// later calls.
		if (i2s.size == null) {
			int iWidth = i2s.getIconWidth();
			int iHeight = i2s.getIconHeight();

			if (iWidth != -1 && iHeight != -1)
				i2s.size = new Dimension(iWidth, iHeight);
		}
		Rectangle tileRect = placementRect.getRect(boundsRect, i2s.size);
		if (tileRect.isEmpty())
			return;

		Shape oldClip = g.getClip();
		// Intersects the current clip with the bounds; the old clip is restored on every exit
		// path.
		g.clipRect(boundsRect.x, boundsRect.y, boundsRect.width, boundsRect.height);

		Rectangle clipBounds = g.getClipBounds();
		if (clipBounds.isEmpty()) {
			g.setClip(oldClip);
			return;
		}

		//------------------------------------------------
		// -- Scale the image icon to the arranged size --
		//------------------------------------------------
		int width = tileRect.width, height = tileRect.height;
		// Moves the first tile to start at or left of the bounds while staying aligned with
		// tileRect. With bounds x 0, tile x 30 and width 20, 30 % 20 = 10 becomes -10, so tiles
		// fall at -10, 10, 30 and so on.
		int startX = (tileRect.x - boundsRect.x) % width;
		if (startX > 0) startX -= width;
		// Same alignment vertically; a negative remainder already lies before the bounds and is
		// kept as is.
		int startY = (tileRect.y - boundsRect.y) % height;
		if (startY > 0) startY -= height;

		// Scaled once and reused for every tile.
		BufferedImage bri = (BufferedImage) getScaledInstance(width, height, 0);

		int endX = boundsRect.x + boundsRect.width;
		int endY = boundsRect.y + boundsRect.height;

		for (int x = startX + boundsRect.x; x < endX; x += width) {
			for (int y = startY + boundsRect.y; y < endY; y += height) {
				// Skips tiles that lie wholly outside the clip.
				if (clipBounds.intersects(x, y, width, height)) {
					g.drawImage(bri, x, y, null);
				}
			}
		}


		g.setClip(oldClip);
	}

	/** Paints the icon.
	 */
    public void paintIcon(Component c, Graphics g, int x, int y)
	 {
		 BufferedImage im = getBufferedImage();

		 // Serves as a check that an image exists; the loaded image is then drawn at its natural
		 // size.
		 Image scImg = getScaledInstance(-1, -1, 0);
		 if (scImg != null) {
			 g.drawImage(im, x, y, c);
		 }
	 }

    /** Returns the width of image.
	 */
    public int getIconWidth()
	 {
		 BufferedImage bi = getBufferedImage();
		 // -1 signals that no image is available; drawImageTile relies on this value.
		 return bi != null ? bi.getWidth() : -1;
	 }

    /** Returns the height of the image.
	 */
    public int getIconHeight()
	 {
		 BufferedImage bi = getBufferedImage();
		 return bi != null ? bi.getHeight() : -1;
	 }

	// -------------------------------------------------------------------------------
	// ------------------------ Public Instance Methods: Misc Methods ----------------
	// -------------------------------------------------------------------------------

	 public String toString()
	 {
		 // Calling this loads the image if needed.
		 return "BufferedImage: " + getBufferedImage() +
			 		"\nTrans: " + getTransparency() +
					"\nSize: " + getSize();
	 }

	/** Flushes the underlying image.
	 *
	 */
	public void flush()
	{
		// Cleared only when an image is in memory to rebuild it from, so a context-only instance
		// keeps its string.
		if (bufferedImage != null)
			imageContext = null; // Forces the image context to be regenerated from the image
		if (bufferedImage != null)
			bufferedImage.flush();
		// Drops the cached scaled copies so they are rebuilt from the image.
		if (scaledCache != null)
			scaledCache.clear();
	}

	public boolean equals(Object obj)
	{
		if (this == obj) return true;
		if (!(obj instanceof XtdImage)) return false;

		XtdImage xi = (XtdImage) obj;
		// Comparing contexts may load and encode the image, which can be costly for instances
		// built from a BufferedImage.
		return xi.getCacheScaledImages() == getCacheScaledImages() &&
			    MigUtil.equals(xi.getForceTransparency(), getForceTransparency()) &&
				 MigUtil.equals(xi.getScaleQuality(), getScaleQuality()) &&
				 MigUtil.equals(xi.getImageContext(), getImageContext());

	}

	// -------------------------------------------------------------------------------
	// ------------------------ Serialize / Persistence methods and classes ----------
	// -------------------------------------------------------------------------------

	private static final long serialVersionUID = 1l;

	/*
	 * SERIALIZATION METHODS
	 * Uses readResolve() to resolve the deserialized instance.
	 *
	 */

	private Object readResolve() throws ObjectStreamException
   {
		return IOUtil.getSerializedObject(this);
	}

	private void writeObject(ObjectOutputStream out) throws IOException
   {
		// Only an exact XtdImage writes its XML form here. The delegate records the four
		// constructor arguments, so a decoded copy reloads its image from imageContext.
		if (this.getClass() == XtdImage.class)
			IOUtil.writeAsXML(out, this);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
   {
		IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
	}

   static{IOUtil.setDelegate(XtdImage.class, new DefaultPersistenceDelegate(new String[]{"imageContext", "cacheScaledImages", "forceTransparency", "scaleQuality"}));}
}
