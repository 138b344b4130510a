package com.talvefen.mymoney.components.panel;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.swing.JideSwingUtilities;
import com.talvefen.mymoney.components.label.CustomFontLabel;
import com.talvefen.mymoney.shared.options.SystemFont;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.Component;
import java.awt.LayoutManager;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * An abstract class for constructing Panels in a standard way with headers etc. 
 *
 */
public abstract class HeaderPanel extends GradientPanel {

    protected CustomFontLabel header;
    protected CellConstraints cc = new CellConstraints();

    public HeaderPanel(LayoutManager lm) {
        super(lm);
        header = new CustomFontLabel() {

            @Override
            public SystemFont getOptionedFont() {
                return SystemFont.TITLE;
            }
        };

    }

    /**
     * Create the main panel for the HeaderPanel.
     */
    public abstract Component createPanel();

    /**
     * Create the info panel for the right side of the top line.
     * @return the info panel, or null for none
     */
    public JComponent createInfoPanel() {
        return null;
    }

    /**
     * Builds the top line with the header label on the left and the info panel on the right.
     */
    public Component createHeaderPanel(ImageIcon headerIcon) {
        // Set the Header and Icon.
        header.setIcon(headerIcon);

        // Column 1 holds the header and column 3 the info panel, with a growing gap of at least 10
        // dlu between them. There is one row.
        PanelBuilder mainPanel = UiUtil.getFormBuilder("left:p,10dlu:grow(1.0),p", "fill:pref");

        JComponent infoPanel = createInfoPanel();

        if (infoPanel != null) {
            mainPanel.add(infoPanel, cc.xy(3, 1));
        }

        // Ensure the panel is fully transparent.
        JideSwingUtilities.setOpaqueRecursively(mainPanel.getPanel(), false);

        // The header is added last, after the transparency pass above.
        mainPanel.add(header, cc.xy(1, 1));
        return mainPanel.getPanel();
    }

    public String getHeaderText() {
        return header.getText();
    }

    public void setHeaderText(String s) {
        header.setText(s);
    }

    public void setHeaderIcon(ImageIcon icon) {
        header.setIcon(icon);
    }
}
