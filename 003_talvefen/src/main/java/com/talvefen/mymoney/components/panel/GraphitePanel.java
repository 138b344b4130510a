/*
 * Provides a panel, or a wrapper around an existing component, whose background comes from the
 * graphite tile image, which is passed to the TiledPanel constructors or to wrapInBackgroundImage.
 */
package com.talvefen.mymoney.components.panel;

import com.talvefen.mymoney.ui.MIconsFactory;

import java.awt.Image;
import java.awt.LayoutManager2;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * JPanel which paints a graphite background.
 * 
 * 
 */
public class GraphitePanel extends TiledPanel {
    /**
     * The image lookup runs once, when the class initializes, and its result is shared by every
     * instance and by wrap.
     */
    static Image cachedImage = MIconsFactory.getImageIcon(
            "resources/icons/tiles/graphite.png").getImage();

    public GraphitePanel() {
        super(cachedImage);
    }

    public GraphitePanel(LayoutManager2 layout) {
        super(cachedImage, layout, true);
    }

    public static JPanel wrap(JComponent component) {
        return wrapInBackgroundImage(component, cachedImage);
    }
}
