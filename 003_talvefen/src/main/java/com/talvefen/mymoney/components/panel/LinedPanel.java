/*
 * Provides a panel, or a wrapper around a given component, whose background comes from the lined
 * tile image.
 */
package com.talvefen.mymoney.components.panel;

import com.talvefen.mymoney.ui.MIconsFactory;

import java.awt.Image;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class LinedPanel extends TiledPanel {
    /**
     * Looked up once, at class initialization, and shared by every instance and by wrap.
     */
    static Image cachedImage = MIconsFactory.getImageIcon(
            "resources/icons/tiles/lined.png").getImage();

    public LinedPanel() {
        super(cachedImage);
    }

    public static JPanel wrap(JComponent component) {
        return wrapInBackgroundImage(component, cachedImage);
    }
}
