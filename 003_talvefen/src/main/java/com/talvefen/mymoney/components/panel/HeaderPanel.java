/*
 * Abstract base for header strips drawn on a GradientPanel, with a title-font label on the left
 * and an optional info component on the right. Subclasses supply createPanel and may override
 * createInfoPanel; createHeaderPanel combines both into a one-row, three-column form.
 */
package com.talvefen.mymoney.components.panel;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.swing.JideSwingUtilities;
import com.talvefen.mymoney.components.label.CustomFontLabel;
import com.talvefen.mymoney.shared.options.SystemFontEnum;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.Component;
import java.awt.LayoutManager;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

public abstract class HeaderPanel extends GradientPanel {
    protected CustomFontLabel header;
    protected MoneyView moneyView;
    protected CellConstraints cc = new CellConstraints();

    public HeaderPanel(LayoutManager layout, MoneyView moneyView) {
        super(layout);
        this.moneyView = moneyView;
        header = new CustomFontLabel() {
            @Override
            public SystemFontEnum getOptionedFont() {
                return SystemFontEnum.TITLE;
            }
        };
    }

    public abstract Component createPanel();

    /**
     * Returning null leaves the right column empty.
     */
    public JComponent createInfoPanel() {
        return null;
    }

    /**
     * Column 1 holds the left-aligned header, column 2 is a growing gap of at least 10dlu, and
     * column 3 holds the info panel. The opacity change runs before the header is added, so it
     * covers the info panel but not the header label.
     */
    public Component createHeaderPanel(ImageIcon icon) {
        header.setIcon(icon);
        PanelBuilder mainPanel = UiUtil.getFormBuilder("left:p,10dlu:grow(1.0),p", "fill:pref");
        JComponent infoPanel = createInfoPanel();
        if (infoPanel != null)
            mainPanel.add(infoPanel, cc.xy(3, 1));
        JideSwingUtilities.setOpaqueRecursively(mainPanel.getPanel(), false);
        mainPanel.add(header, cc.xy(1, 1));
        return mainPanel.getPanel();
    }

    public String getHeaderText() {
        return header.getText();
    }

    /**
     * These setters act on the same label placed by createHeaderPanel, so changes show in panels
     * already built.
     */
    public void setHeaderText(String s) {
        header.setText(s);
    }

    public void setHeaderIcon(ImageIcon icon) {
        header.setIcon(icon);
    }
}
