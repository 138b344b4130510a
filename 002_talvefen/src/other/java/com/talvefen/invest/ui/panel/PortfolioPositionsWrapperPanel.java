/*
 * Wraps a PortfolioPositionsPanel in a border-layout panel, gives it a black line border and
 * registers it by name so other code can look it up. The zero minimum size lets containers shrink
 * the wrapper fully.
 */
package com.talvefen.invest.ui.panel;

import com.talvefen.mymoney.ui.UiUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.border.LineBorder;

public class PortfolioPositionsWrapperPanel extends JPanel {

    public PortfolioPositionsWrapperPanel() {

        super(new BorderLayout(0, 0));
    }

    public Component createPanel() {

        PortfolioPositionsPanel ppp = new PortfolioPositionsPanel();
        ppp.setBorder(LineBorder.createBlackLineBorder());
        ppp.setName("PortfolioPositionsPanel");
        UiUtil.registerRunningComponent(ppp.getName(), ppp);

        add(ppp, BorderLayout.CENTER);
        return this;
    }

    @Override
    public Dimension getMinimumSize() {
        return new Dimension(0, 0);
    }
}
