package com.solterio.ashape.shapes;

import com.solterio.util.PropertyKey;
import com.solterio.util.gfx.GfxUtil;
import com.solterio.util.gfx.SliceSpec;
import com.solterio.util.gfx.SlicedImage;
import com.solterio.util.gfx.XtdImage;

import java.awt.AlphaComposite;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;

/**
 * A shape filtering effect.
 */
public abstract class FilterAShape extends AbstractAShape{

	/**
	 * Property key for the filter slice spec. If set, the filtered image is cached as a sliced image
	 * and drawn sliced to the current size.
	 */
	public static final PropertyKey A_FILTER_SLICE_SPEC = PropertyKey.getKey("FilterSliceSpec");

	private transient SlicedImage slicedImage = null;
	private transient BufferedImage bufferedImage = null;

	protected FilterAShape()
	{
	}

	protected FilterAShape(String id, AShape wrappedShape, Paint shadowTargetPaint, SliceSpec sliceSpec)
	{
		super(id);
		setAttribute(A_WRAPPED_ASHAPE, wrappedShape);
		setAttribute(A_SHADOW_TARGET_PAINT, shadowTargetPaint);
		setAttribute(A_FILTER_SLICE_SPEC, sliceSpec);
	}

	/*----------------------------------------------------
		Abstract methods
	----------------------------------------------------*/

	/**
	 * Get the buffered image op that will be performed on the wrapped shape.
	 * @return The buffered image op. May be <code>null</code>.
	 */
	protected abstract BufferedImageOp getBufferedOp();

	/**
	 * Get the additional size of the filtered image outside of the wrapped shape. <b>Must not be <code>null</code>.</b>
	 * @return The amount the image is larger than the wrapped shape.
	 */
	protected abstract Dimension getFilterMargin();

	/*----------------------------------------------------
		Implementations
	----------------------------------------------------*/


	public Shape paintShape(Graphics2D g, Shape clipShape, Rectangle visibleBounds)
	{
		AShape wrappedShape = (AShape) getAttribute(A_WRAPPED_ASHAPE);
		Paint shadowPaint = (Paint) getAttribute(A_SHADOW_TARGET_PAINT);
		SliceSpec sliceSpec = (SliceSpec) getAttribute(A_FILTER_SLICE_SPEC);

		if (wrappedShape == null || shadowPaint == null)
			return null;

		wrappedShape.setReferenceBounds(getReferenceBounds());

		Rectangle wsShapeBounds = wrappedShape.getShapeBounds();

		Dimension filterMargin = getFilterMargin();
		// The buffer gets the full filter margin on every side, e.g. a 100x40 shape with a 6x4
		// margin gives a 112x48 buffer.
		int bufW = wsShapeBounds.width + (filterMargin.width << 1);
		int bufH = wsShapeBounds.height + (filterMargin.height << 1);

		if (sliceSpec != null) {

			// The slice rect keeps only half the margin on each side, so it is the buffer size
			// minus one margin: 106x44 in the 112x48 example.
			Rectangle slicedRect = new Rectangle(wsShapeBounds.x - (filterMargin.width >> 1), wsShapeBounds.y - (filterMargin.height >> 1), bufW - filterMargin.width, bufH - filterMargin.height);

			// The sliced image is only rebuilt when the center size check asks for it; otherwise
			// the cached slices are stretched to the new rect.
			if (shouldRecreateSlicedImage(slicedImage, slicedRect)) {

				bufferedImage = createBuffer(bufferedImage, bufW, bufH, shadowPaint);

				Graphics2D g2d = (Graphics2D) bufferedImage.getGraphics();
				// Shifts painting so the wrapped shape's top left corner lands one full margin
				// inside the buffer, leaving room for the filter to spread.
				g2d.translate(-wsShapeBounds.x + filterMargin.width, -wsShapeBounds.y + filterMargin.height);

				wrappedShape.paintSubTree(g2d, getClipShape(clipShape), visibleBounds, null);

				g2d.dispose();

				BufferedImageOp filterOp = getBufferedOp();
				if (filterOp != null)
					bufferedImage = filterOp.filter(bufferedImage, null);

				// Crops half a margin from each side so the cached image lines up with slicedRect.
				BufferedImage cropped = bufferedImage.getSubimage(filterMargin.width >> 1, filterMargin.height >> 1, bufW - filterMargin.width, bufH - filterMargin.height);
				slicedImage = new SlicedImage(sliceSpec, new XtdImage(cropped, Transparency.OPAQUE));
			}

			// A null graphics only refreshes the cache and the hit shape, so bounds can be
			// computed without painting.
			if (g != null)
				slicedImage.drawImage(g, slicedRect);
		} else {
			bufferedImage = createBuffer(bufferedImage, bufW, bufH, shadowPaint);

			Graphics2D g2d = (Graphics2D) bufferedImage.getGraphics();
			g2d.translate(-wsShapeBounds.x + filterMargin.width, -wsShapeBounds.y + filterMargin.height);

			wrappedShape.paintSubTree(g2d, getClipShape(clipShape), visibleBounds, null);

			g2d.dispose();

			if (g != null) {
				Shape clip = g.getClip();
				// Limits output to half a margin outside the shape, matching the area used in the
				// sliced branch.
				g.clipRect(wsShapeBounds.x - (filterMargin.width >> 1), wsShapeBounds.y - (filterMargin.height >> 1), bufW - filterMargin.width, bufH - filterMargin.height);
				// The filter is applied while drawing, and the image is placed one full margin up
				// and left to undo the translate used when painting into the buffer.
				g.drawImage(bufferedImage, getBufferedOp(), wsShapeBounds.x - filterMargin.width, wsShapeBounds.y - filterMargin.height);
				g.setClip(clip);
			}
		}

		// The hit shape is the wrapped shape's bounds, not the larger filtered area.
		setHitShape(clipShape, wsShapeBounds);

		return wsShapeBounds;
	}

	/**
	 * Only the sliced cache is dropped; the buffer is kept so its memory can be reused.
	 */
	public void invalidateCachedImage()
	{
		slicedImage = null;
	}

	public Shape getHitBounds(boolean forCurTransforms)
	{
		return getShapeBounds();
	}

	public Dimension getNaturalSize()
	{
		// The wrapped shape is cast to Shape here, so its stored value must also implement Shape
		// or this throws.
		Shape wrappedShape = (Shape) getAttribute(A_WRAPPED_ASHAPE);
		return wrappedShape.getBounds().getSize();
	}

	public BufferedImage createBuffer(BufferedImage bufferedImage, int bufW, int bufH, Paint shadowPaint)
	{
		// A buffer that is already large enough is reused even if it is bigger; only the top left
		// bufW x bufH area is cleared and used.
		if (bufferedImage == null || bufferedImage.getWidth() < bufW || bufferedImage.getHeight() < bufH) {
			GraphicsConfiguration graphicsConfiguration = GfxUtil.getDefaultConfiguration();
			// Allocates 20% extra in each direction so small size increases do not force a new
			// image, e.g. 112x48 becomes 134x57.
			bufferedImage = graphicsConfiguration.createCompatibleImage((int) (bufW * 1.2f), (int) (bufH * 1.2f), Transparency.TRANSLUCENT);
		}

		if (shadowPaint != null)
			clearBuf(bufferedImage, shadowPaint, bufW, bufH);
		return bufferedImage;
	}

	@Override
	public void addSubShape(AShape aShape)
	{
		// Delegates to the throwing overload, so no sub shape can be added after construction.
		addSubShape(null, 0);
	}

	@Override
	public void addSubShape(AShape aShape, int target)
	{
		throw new UnsupportedOperationException("Filter shape can only hold the shape set in the constructor.");
	}

	/**
	 * Returns <code>true</code> if a new sliced image should be created (and the old one scrapped).
	 * @param si The existing sliced image
	 * @param newSliceRect The slice rect for the new size.
	 * @return <code>true</code> if a new sliced image should be created (and the old one scrapped).
	 */
	protected boolean shouldRecreateSlicedImage(SlicedImage si, Rectangle newSliceRect)
	{
		if (si == null || si.getCenterSize() == null)
			return true;

		Dimension csz = si.getCenterSize();
		// A positive center size means the slices can stretch to any size, so no rebuild is
		// needed.
		if (csz.width <= 0 || csz.height <= 0) {
			Insets cuts = si.getSliceSpec().getSliceCuts();

			// The center size the new rect would need, which is its size minus the slice cuts on
			// both sides.
			Dimension curCsz = new Dimension(newSliceRect.width - cuts.left - cuts.right, newSliceRect.height - cuts.top - cuts.bottom);

			// Rebuilds when a collapsed center width can now grow, as long as the height is not
			// shrinking from a collapsed state.
			if (csz.width < 1 && curCsz.width > csz.width && (csz.height > 0 || curCsz.height >= csz.height)) {
				return true;
			}
			if (csz.height < 1 && curCsz.height > csz.height && (csz.width > 0 || curCsz.width >= csz.width)) {
				return true;
			}
		}

		return false;
	}

	protected void clearBuf(BufferedImage bufferedImage, Paint shadowPaint, int width, int height)
	{
		Graphics2D bg = (Graphics2D) bufferedImage.getGraphics();
		bg.setPaint(shadowPaint);
		// Src replaces pixels instead of blending, so what the previous frame left in the buffer
		// is fully overwritten.
		bg.setComposite(AlphaComposite.Src);
		bg.fillRect(0, 0, width, height);
		bg.dispose();
	}
}
