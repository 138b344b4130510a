package com.talvefen.mymoney.components.util.paint;

import java.awt.Color;
import java.awt.PaintContext;
import java.awt.geom.Point2D;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * Paints a CompoundGradient between two device-space points. A pixel takes the color of its
 * projection on the source-target line, blended between the two anchors around it; beyond the
 * ends the gradient either keeps the end colors or, when cyclic, runs back and forth.
 */
public class CompoundGradientPaintContext implements PaintContext {

	protected CompoundGradient anchors;

	protected double sourceX, sourceY, deltaX, deltaY, lengthSquared;

	protected boolean cyclic;

	public CompoundGradientPaintContext(CompoundGradient anchors, Point2D source, Point2D target, boolean cyclic) {
		this.anchors = anchors;
		this.cyclic = cyclic;
		sourceX = source.getX();
		sourceY = source.getY();
		deltaX = target.getX() - sourceX;
		deltaY = target.getY() - sourceY;
		// Zero when source and target coincide; every pixel then takes position 0.
		lengthSquared = deltaX * deltaX + deltaY * deltaY;
	}

	public void dispose() {
		// holds no resources: each raster is made per call
	}

	public ColorModel getColorModel() {
		return ColorModel.getRGBdefault();
	}

	public Raster getRaster(int x, int y, int w, int h) {
		// The default RGB model stores one int per pixel, which matches the int array handed to
		// setDataElements.
		WritableRaster raster = getColorModel().createCompatibleWritableRaster(w, h);
		int[] pixels = new int[w * h];
		for (int j = 0; j < h; j++) {
			for (int i = 0; i < w; i++) {
				// Each pixel is sampled at its center.
				pixels[j * w + i] = colorAt(x + i + 0.5, y + j + 0.5);
			}
		}
		raster.setDataElements(0, 0, w, h, pixels);
		return raster;
	}

	/**
	 * The ARGB value of the gradient at a device point.
	 */
	protected int colorAt(double px, double py) {
		// Projection scaled so the source is 0 and the target 1: source (0,0), target (10,0),
		// pixel center x 5.5 gives 0.55.
		double t = lengthSquared == 0 ? 0 : ((px - sourceX) * deltaX + (py - sourceY) * deltaY) / lengthSquared;
		if (cyclic) {
			// Folds t into 0..2 and mirrors the upper half: 1.3 becomes 0.7, and -0.3 becomes 1.7,
			// then 0.3.
			t = t - 2 * Math.floor(t / 2);
			if (t > 1) {
				t = 2 - t;
			}
		} else {
			t = Math.max(0, Math.min(1, t));
		}
		int count = anchors.getAnchorCount();
		if (count == 0) {
			// With no anchors every pixel is fully transparent.
			return 0;
		}
		CompoundGradientAnchor first = anchors.getAnchor(0);
		if (t <= first.getPosition()) {
			return first.getColor().getRGB();
		}
		for (int k = 1; k < count; k++) {
			CompoundGradientAnchor from = anchors.getAnchor(k - 1);
			CompoundGradientAnchor to = anchors.getAnchor(k);
			if (t <= to.getPosition()) {
				double span = to.getPosition() - from.getPosition();
				// Two anchors at one position make a hard step to the later color.
				double f = span <= 0 ? 1 : (t - from.getPosition()) / span;
				return blend(from.getColor(), to.getColor(), f);
			}
		}
		// Past the last anchor its color holds.
		return anchors.getAnchor(count - 1).getColor().getRGB();
	}

	private static int blend(Color a, Color b, double f) {
		int alpha = (int) Math.round(a.getAlpha() + (b.getAlpha() - a.getAlpha()) * f);
		int red = (int) Math.round(a.getRed() + (b.getRed() - a.getRed()) * f);
		int green = (int) Math.round(a.getGreen() + (b.getGreen() - a.getGreen()) * f);
		int blue = (int) Math.round(a.getBlue() + (b.getBlue() - a.getBlue()) * f);
		// Packed as ARGB, the layout of the default RGB model.
		return (alpha << 24) | (red << 16) | (green << 8) | blue;
	}
}
