package com.solterio.ashape.shapes;

import com.solterio.util.MigUtil;
import com.solterio.util.gfx.GfxUtil;
import com.solterio.util.gfx.ScaleableImage;
import com.solterio.util.gfx.geometry.PlaceRect;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.Icon;

/**
 * An AShape image
 */
public class ImageAShape extends AbstractAShape{

	public ImageAShape()
	{
	}

	public ImageAShape(String id, Icon icon, PlaceRect placeRect)
	{
		super(id);
		setAttribute(A_ICON, icon);
		setAttribute(A_PLACE_RECT, placeRect);
	}

	public ImageAShape(String id, Image image, PlaceRect placeRect)
	{
		super(id);
		setAttribute(A_IMAGE, image);
		setAttribute(A_PLACE_RECT, placeRect);
	}

	// ---------------------------------------------
	// Some AShape methods
	// ---------------------------------------------

	public Shape paintShape(Graphics2D g, Shape clipShape, Rectangle visibleBounds)
	{
		Object imageOrIcon = getImageOrIcon();
		if (imageOrIcon == null)
			return null;

		Dimension imageSize = getSize(imageOrIcon);
		if (imageSize == null)
			return null;

		Insets crop = (Insets) getAttribute(A_CROP);
		PlaceRect placeRect = (PlaceRect) getAttribute(A_PLACE_RECT);

		Rectangle refBounds = getReferenceBounds();

		// Without a place rect the image is drawn at its natural size at the reference bounds
		// origin.
		Rectangle imgBounds = (placeRect != null) ? placeRect.getRect(refBounds, imageSize) : new Rectangle(refBounds.x, refBounds.y, imageSize.width, imageSize.height);

		if (visibleBounds != null && MigUtil.isTrue(getAttribute(A_CROP_TO_VISIBILITY_BOUNDS)))
			Rectangle.intersect(imgBounds, visibleBounds, imgBounds);

		// Saved before clipping to the crop so it can be restored afterwards.
		Shape savedClip = g != null ? g.getClip() : null;

		if (crop != null) {
			// Cropping changes imgBounds in place, so the image is stretched into the cropped
			// rect, not cut.
			GfxUtil.cropRect(imgBounds, crop);

			if (g != null) {
				 g.clip(imgBounds);
			}
		}

		if (g != null) {
			Shape curClip = g.getClip();

			// Paints only if the image is visible in the clip.
			if (curClip == null || curClip.intersects(imgBounds)) {
				drawImage(g, getWrappedImage(imageOrIcon), imgBounds);
			}

			if (crop != null) {
				 g.setClip(savedClip);
			}

			// The hit shape is only updated when painting for real, not in the null graphics pass.
			setHitShape(clipShape, imgBounds);
		}

		return imgBounds;
	}

	public Shape getHitBounds(boolean forCurTransforms)
	{
		// A null graphics makes paintShape only compute bounds, so hit bounds follow the same
		// placement rules as painting.
		return paintShape(null, null, null);
	}

	public Dimension getNaturalSize()
	{
		Dimension imageSize = getSize(getImageOrIcon());

		if (imageSize != null)
			return imageSize;

		return new Dimension(0, 0);
	}

	// ---------------------------------------------
	// New Methods
	// ---------------------------------------------

	/**
	 * Returns the image to draw. This may be a sub class that handles for example sliced images.
	 * @param imageOrIcon The image to wrap
	 * @return The wrapped image. By default <code>imageOrIcon</code> is returned.
	 */
	protected Object getWrappedImage(Object imageOrIcon)
	{
		return imageOrIcon;
	}

	/**
	 * Draws the image/icon.
	 * @param g The graphics to draw to
	 * @param imageOrIcon An <code>Image</code> or <code>Icon</code> object to draw. If this
	 * object is a sub class it must find a way to paint itself within the bounds specified.
	 * @param imgBounds The bounds to draw the image within.
	 */
	protected void drawImage(Graphics2D g, Object imageOrIcon, Rectangle imgBounds)
	{
		if (imageOrIcon instanceof Image)
			g.drawImage((Image) imageOrIcon, imgBounds.x, imgBounds.y, imgBounds.width, imgBounds.height, null);
		else if (imageOrIcon instanceof Icon) {
			// ScaleableImage is checked before plain Icon so it can fill the bounds; a plain icon
			// paints at its own size at the top left corner.
			if (imageOrIcon instanceof ScaleableImage)
				((ScaleableImage) imageOrIcon).drawImage(g, imgBounds);
			else
				((Icon) imageOrIcon).paintIcon(null, g, imgBounds.x, imgBounds.y);
		}
	}

	/**
	 * Returns the image to draw or the icon to draw
	 * @return The image or icon. <code>null</code> if no image or icon is specified.
	 * An image is prioritized over the icon.
	 */
	protected Object getImageOrIcon()
	{
		Object img = getAttribute(A_IMAGE);
		if (img != null)
			return img;
		return getAttribute(A_ICON);
	}

	/**
	 * Return the size of the image.
	 * @param image The image/icon
	 * @return The size. <code>null</code> if invalid size or no image supplied.
	 */
	protected Dimension getSize(Object image)
	{
		int w = 0;
		int h = 0;

		if (image instanceof Image) {
			w = ((Image) image).getWidth(null);
			h = ((Image) image).getHeight(null);

		} else if (image instanceof Icon) {
			w = ((Icon) image).getIconWidth();
			h = ((Icon) image).getIconHeight();
		}

		// Images still loading report -1, so an unknown or empty size is treated as no image.
		if (w <= 0 || h <= 0)
			return null;

		// Always return a new instance that can be modified by the user's
		// code
		return new Dimension(w, h);
	}
}
