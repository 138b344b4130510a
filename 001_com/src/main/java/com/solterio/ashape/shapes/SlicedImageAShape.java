/*
 * Replaces the image or icon that ImageAShape would draw with a SlicedImage built from the
 * A_SLICE_SPEC attribute. getWrappedImage builds one wrapper per source object the first time it
 * is asked and reuses it afterwards, so the conversion work is done once per image.
 */
package com.solterio.ashape.shapes;

import com.solterio.util.PropertyKey;
import com.solterio.util.gfx.GfxUtil;
import com.solterio.util.gfx.SliceSpec;
import com.solterio.util.gfx.SlicedImage;
import com.solterio.util.gfx.XtdImage;
import com.solterio.util.gfx.geometry.PlaceRect;

import java.awt.Image;
import java.awt.Transparency;
import java.util.IdentityHashMap;

import javax.swing.Icon;

/**
 * Draws a sliced image according to the slice spec specified.
 */
public class SlicedImageAShape extends ImageAShape{

	public static final PropertyKey A_SLICE_SPEC = PropertyKey.getKey("SliceSpec");

	/**
	 * Keyed by object identity, so two equal but distinct images get separate wrappers; nothing
	 * here removes entries.
	 */
	private final transient IdentityHashMap wrappedImages = new IdentityHashMap();


	public SlicedImageAShape()
	{
	}

	public SlicedImageAShape(String id, Icon image, SliceSpec ss, PlaceRect placeRect)
	{
		super(id, image, placeRect);
		setAttribute(A_SLICE_SPEC, ss);
	}

	public SlicedImageAShape(String id, Image image, SliceSpec ss, PlaceRect placeRect)
	{
		super(id, image, placeRect);
		setAttribute(A_SLICE_SPEC, ss);
	}

	// ---------------------------------------------
	// Overridden ImageAShape methods
	// ---------------------------------------------

	protected Object getWrappedImage(Object image)
	{
		if (image == null)
			return null;

		// The slice spec is read only when an entry is first made, so changing A_SLICE_SPEC later
		// leaves a cached wrapper as it was.
		Object sImg = wrappedImages.get(image);

		if (sImg == null) {
			SliceSpec ss = (SliceSpec) getAttribute(SlicedImageAShape.A_SLICE_SPEC);

			int transparency = GfxUtil.getTransparency(image, Transparency.OPAQUE);

			// An image that is already an XtdImage is used as is; any other image or icon is first
			// turned into a BufferedImage.
			XtdImage xImg = (image instanceof XtdImage) ? (XtdImage) image : new XtdImage(GfxUtil.getBufferedImage(image, transparency), Transparency.OPAQUE);

			sImg = new SlicedImage(ss, xImg);
			wrappedImages.put(image, sImg);
		}

		return sImg;
	}
}
