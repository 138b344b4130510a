package com.solterio.calendar.decorators;

import com.solterio.util.gfx.XtdImage;
import com.solterio.util.gfx.geometry.AbsRect;
import com.solterio.util.gfx.geometry.PlaceRect;

import java.awt.AWTEvent;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * This decorator makes it possible to draw an image in the bounds of the grid.
 * This can be used to create calendar style images or watermarks.
 */
public class ImageDecorator implements Decorator {

    /**
     * The placement instructions for the image. If <code>null</code>
     * <code>AbsRect.NULL</code> is used.
     * @see PlaceRect
     */
    private PlaceRect placeRect = null;

    /**
     * The image that will be used in the cell. Use <code>null</code> to disable.
     */
    private XtdImage image = null;

    /**
     * Tells if the painting should be done in the position/size of
     * the placeRect once or tiled throughout the bounds.
     *
     * @see #setPlaceRect(PlaceRect)
     */
    private boolean tiling = false;

    private int layerIndex = 100;

    public ImageDecorator() {
    }

    public ImageDecorator(int p_zIx, XtdImage p_img, PlaceRect p_placeRect, boolean p_tiled) {
        layerIndex = p_zIx;
        image = p_img;
        placeRect = p_placeRect;
        tiling = p_tiled;
    }

    /**
     * Paints the image on this decorators z-plane.
     *
     * @param g2 The graphics. NEVER null.
     * @param p_gridBnDs The grid container bounds. NEVER null.
     */
    public void doPaint(Graphics2D g2, Rectangle p_gridBnDs) {
        if (image == null)
            return;

        // A null place rect falls back to AbsRect.NULL.
        PlaceRect rect = (placeRect != null) ? placeRect : AbsRect.NULL;

        // Tiled images repeat across the bounds with the place rect as the seed; otherwise one
        // image is placed using its own size.
        if (tiling)
            image.drawImageTile(g2, p_gridBnDs, rect);
        else {
            Rectangle rectImg = rect.getRect(p_gridBnDs, image.getSize());
            image.drawImage(g2, rectImg);
        }
    }

    public void processEvent(AWTEvent p_event) {
    }

    /**
     * @return Returns the place rect. May be <code>null</code>.
     * @see #setPlaceRect(PlaceRect)
     */
    public PlaceRect getPlaceRect() {
        return placeRect;
    }

    /**
     * @param cbCfg   The placement of the image. May be <code>null</code>.
     * @see PlaceRect
     */
    public void setPlaceRect(PlaceRect cbCfg) {
        this.placeRect = cbCfg;
    }

    /**
     * If <code>true</code> the image will be tiled through out the
     * bounds given to <code>doPaint(Graphics2D, Rectangle)</code>
     * and the <code>placeRect</code> will be used as a seed and not only for size.
     *
     * The default is <code>false</code>.
     *
     * @return the tiling
     */
    public boolean getTiling() {
        return tiling;
    }

    /**
     * If <code>true</code> the image will be tiled through out the
     * bounds given to <code>doPaint(Graphics2D, Rectangle)</code>
     * and the <code>placeRect</code> will be used as a seed and not only for size.
     *
     * The default is <code>false</code>.
     *
     * @param tiling the tiling
     */
    public void setTiling(boolean tiling) {
        this.tiling = tiling;
    }

    /**
     * @return the image used. May be <code>null</code> to disable.
     */
    public XtdImage getXtdImage() {
        return image;
    }

    /**
     * @param p_image the image to set. May be <code>null</code> to disable.
     */
    public void setXtdImage(XtdImage p_image) {
        this.image = p_image;
    }

    /**
     * @param z the z layer to paint on
     */
    public void setLayerIndex(int z) {
        layerIndex = z;
    }

    /**
     * @return the z layer to paint on
     */
    public int getLayerIndex() {
        return layerIndex;
    }

    public int compareTo(Object other) {
        // Orders by layer index; subtraction can overflow for layer indexes far apart in sign.
        return this.getLayerIndex() - ((Decorator) other).getLayerIndex();
    }

    /**
     * Must be called when this instance is no longer used.
     */
    public void dispose() {
        // Flushes the image's resources; the decorator may not be painted after this.
        if (image != null)
            image.flush();
    }
}
