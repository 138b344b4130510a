/*
 * A panel that paints itself and its children with one alpha value. paint wraps super.paint in an
 * AlphaComposite SRC_OVER at that opacity, then restores the old composite. Each constructor
 * requires ExtensionRepaintManager.install() to succeed, throwing UnsupportedOperationException
 * otherwise. While the panel is translucent, extendDirtyRegion returns true. The opaque flag the
 * user asks for is stored separately: the real flag is forced false below full opacity and
 * restored at 1.0.
 */
package com.talvefen.mymoney.components.panel;

import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class JXTranslucentPanel extends JPanel implements ExtensionRepaintManager.RepaintManagerExtension {
    private float opacity;
    private boolean userSetOpaque = false;

    public JXTranslucentPanel() {
        this(1.0f);
    }

    /**
     * Unlike the layout constructor, this one calls no super constructor with a layout, so
     * JPanel's default layout applies. The opacity field starts at 0, so a first setOpacity(1.0f)
     * counts as a change and fires an event.
     */
    public JXTranslucentPanel(float opacity) {
        // Checks that the extension repaint manager is installed, as the layout constructor does.
        if (!ExtensionRepaintManager.install()) {
            throw new UnsupportedOperationException(
                    "Cannot use JXTranslucentPanel with a RepaintManager that does not support extensions");
        }
        setOpacity(opacity);
    }

    public JXTranslucentPanel(LayoutManager layout, float opacity) {
        super(layout);
        if (!ExtensionRepaintManager.install()) {
            throw new UnsupportedOperationException(
                    "Cannot use JXTranslucentPanel with a RepaintManager that does not support extensions");
        }
        setOpacity(opacity);
    }

    @Override
    public boolean extendDirtyRegion(JComponent component, Rectangle dirtyRegion) {
        return getOpacity() < 1.0f;
    }

    @Override
    public void paint(Graphics g) {
        Composite old = null;

        float opacity = getOpacity();
        // At full opacity the composite is left alone. At 0.5, the panel and its children are
        // drawn at half alpha over whatever lies beneath.
        if (opacity < 1.0f) {
            old = ((Graphics2D) g).getComposite();
            ((Graphics2D) g).setComposite(AlphaComposite.getInstance(
                    AlphaComposite.SRC_OVER,
                    opacity));
        }
        super.paint(g);
        if (old != null) {
            ((Graphics2D) g).setComposite(old);
        }
    }

    public float getOpacity() {
        return opacity;
    }

    @Override
    public void setOpaque(boolean opaque) {
        // The request is always recorded but applied only at full opacity, so a translucent panel
        // stays non-opaque.
        userSetOpaque = opaque;
        if (getOpacity() == 1.0f) {
            super.setOpaque(opaque);
        }
    }

    /**
     * An unchanged value does nothing. Otherwise an "opacity" property change fires and the real
     * opaque flag is adjusted. Example: after setOpaque(true), setOpacity(0.5f) makes the panel
     * non-opaque, and setOpacity(1.0f) restores it to opaque.
     */
    public void setOpacity(float opacity) {
        float oldOpacity = getOpacity();
        if (oldOpacity != opacity) {
            this.opacity = opacity;
            firePropertyChange("opacity", oldOpacity, getOpacity());

            if (opacity < 1.0f && isOpaque()) {
                // No need to change the real "opacity"
                // of this component here since we are filtering out
                // direct transparent painting based on the "opacity" property
                super.setOpaque(false);
            } else if (opacity == 1.0f && isOpaque() != userSetOpaque) {
                super.setOpaque(userSetOpaque);
            }
            repaint();
        }
    }
}
