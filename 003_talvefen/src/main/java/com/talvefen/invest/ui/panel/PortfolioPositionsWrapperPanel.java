/*
 * Hosts a single positions panel, built by createPanel, inside a border-layout panel. Each call to
 * createPanel builds and adds a new PortfolioPositionsPanel with a black line border. It also
 * registers that panel as a running component.
 */
package com.talvefen.invest.ui.panel;

import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.border.LineBorder;

/**
 * Position details panel.
 * Contains PortfolioPositionsPanel
 */
public class PortfolioPositionsWrapperPanel extends JPanel {

    public PortfolioPositionsWrapperPanel() {
        super(new BorderLayout(0, 0));
    }

    /**
     *
     * @return this panel containing the positions panel
     */
    public Component createPanel(MoneyView moneyView) {
        // The panel is added to the centre, so it fills this wrapper.
        PortfolioPositionsPanel ppp = new PortfolioPositionsPanel(moneyView);

        ppp.setBorder(LineBorder.createBlackLineBorder());
        ppp.setOpaque(true);

        ppp.setName("PortfolioPositionsPanel");
        UiUtil.registerRunningComponent("PortfolioPositionsPanel", ppp);

        add(ppp, BorderLayout.CENTER);
        return this;
    }

    /**
     * "Zero out" minimum size.
     *
     * @return the new min size
     */
    @Override
    public Dimension getMinimumSize() {
        // With a zero minimum size, a layout that honours minimum sizes can shrink this wrapper
        // completely.
        return new Dimension(0, 0);
    }

}
