/*
 * A tabbed pane with a single Investment Transactions tab that holds a PositionHistoryPanel. The
 * selected position is cached here and passed to that panel directly, and again when its tab
 * becomes selected, because the panel ignores positions while it is not showing. oldSelectedTab
 * records the last tab index, so the change listener acts only on a real tab change. The selected
 * tab's background is set again after each change event.
 */
package com.talvefen.invest.ui.panel;

import com.jidesoft.swing.JideSwingUtilities;
import com.talvefen.invest.shared.datatypes.vo.InvestmentTransactionValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.mymoney.components.panel.FocusManagedPanel;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.TransactionPanelTabbedPane;
import com.talvefen.mymoney.ui.actions.TabPanelHandler;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.Color;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PortfolioPositionsPanel extends TransactionPanelTabbedPane {

    PositionHistoryPanel positionsPanel;
    private int oldSelectedTab;
    PositionValueModel position;

    public PortfolioPositionsPanel() {
        super(false);
        positionsPanel = new PositionHistoryPanel();
        createTabbedPanel();
        repaintTabs();
    }

    void createTabbedPanel() {

        if (positionsPanel != null) {
            addTab(I18n.getString("tab.invtrans", "Investment Transactions"),
                    MIconsFactory.getImageIcon("resources/icons/appicons/18x18/positions.png"),
                    positionsPanel);
        }

        repaintTabs();
        addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                // setSelectedPosition also records the current index, so a change event on the
                // same tab does not push the position a second time.
                if (oldSelectedTab != getSelectedIndex()) {
                    oldSelectedTab = getSelectedIndex();
                    if (getSelectedTab() instanceof PositionHistoryPanel) {
                        positionsPanel.setSelectedPosition(position);
                    }
                }

                repaintTabs();
            }
        });
    }

    public void repaintTabs() {

        Color backgroundColor;
        if (Environment.getBooleanProperty("ColoredChecks")) {
            // With ColoredChecks on, the color comes from the tab color provider for the selected
            // index.
            backgroundColor = getTabColorProvider().getBackgroundAt(getSelectedIndex());
        } else {
            backgroundColor = ColorUtil.getDefaultTabPanelBackgroundColor();
        }
        JideSwingUtilities.setRecursively(getSelectedTab(), new TabPanelHandler(backgroundColor));
    }

    public FocusManagedPanel getSelectedTab() {
        int i = getSelectedIndex();
        // Only index 0 maps to a panel; any other index gives null, and repaintTabs passes that
        // result on.
        if (i == 0) {
            return getPositionsPanel();
        } else {
            return null;
        }
    }

    public PositionHistoryPanel getPositionsPanel() {
        return positionsPanel;
    }

    public void setPositionsPanel(PositionHistoryPanel transactionsPanel) {
        this.positionsPanel = transactionsPanel;
    }

    public void setSelectedPosition(PositionValueModel position) {
        this.position = position;
        oldSelectedTab = getSelectedIndex();
        positionsPanel.setSelectedPosition(position);
    }

    public void setSelectedTransaction (InvestmentTransactionValueModel transaction){
        positionsPanel.setSelectedTransaction(transaction);
    }
    
    public void flushPositionsPanel() {
        // Clearing the cache means a later tab change also passes null, which leaves the history
        // table empty.
        position = null;
        positionsPanel.setSelectedPosition(position);
    }

    
}
