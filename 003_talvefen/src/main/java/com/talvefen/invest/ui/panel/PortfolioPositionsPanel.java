package com.talvefen.invest.ui.panel;

import com.jidesoft.swing.JideSwingUtilities;
import com.talvefen.invest.shared.datatypes.vo.InvestmentTransactionValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.mymoney.components.panel.FocusManagedPanel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.TransactionPanelTabbedPane;
import com.talvefen.mymoney.ui.actions.TabPanelHandler;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.Color;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A tabbed panel that shows the position history as well as analytics tools
 */
public class PortfolioPositionsPanel extends TransactionPanelTabbedPane {

    PositionHistoryPanel positionsPanel;
    PositionsChartingPanel chartingPanel;
    
    private int oldSelectedTab;
    PositionValueModel position;

    public PortfolioPositionsPanel(MoneyView moneyView) {
        super(false, moneyView);
        positionsPanel = new PositionHistoryPanel(moneyView);
        chartingPanel = new PositionsChartingPanel(moneyView);
        createTabbedPanel();
        repaintTabs();
    }

    void createTabbedPanel() {
	    // Tab:  Position History Panel
    	if(positionsPanel != null) {
            addTab(
                    I18n.getString("tab.invtrans", "Investment Transactions"),
                    MIconsFactory.getImageIcon("resources/icons/appicons/18x18/positions.png"),
                    positionsPanel);
    	}

	    // Tab:  Analytics
        if(chartingPanel != null) {
            addTab(I18n.getString("action.analyticsInvSecurity", "Analytics: Security Charting Tools"),
                    MIconsFactory.getImageIcon("resources/icons/appicons/18x18/analytics.png"),
                    chartingPanel);
        }
        repaintTabs();

        // register tab changed listener
        this.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(final ChangeEvent e) {
                // Refreshes only when the index really changed, so a repeated change event does
                // not reload the same position.
                if(oldSelectedTab != getSelectedIndex()) {
                    // selected tab has changed: refresh the newly selected tab with the current position
                    oldSelectedTab = getSelectedIndex();
                    // Index 0 holds the history panel. Any other index, including no known tab,
                    // goes to the charting panel.
                    if(getSelectedTab() instanceof PositionHistoryPanel)
                        positionsPanel.setSelectedPosition(position);
                    else
                        chartingPanel.setSelectedPosition(position);
                }
                repaintTabs();
            }
        });
    }

    @Override
    public void repaintTabs() {
        Color backgroundColor;

        // With ColoredChecks set, the background follows the selected tab's colour; otherwise the
        // default tab colour is used for the whole selected panel.
        if(moneyView.getEnvironment().getBooleanProperty("ColoredChecks")) {
            backgroundColor = getTabColorProvider().getBackgroundAt(getSelectedIndex());
        } else {
            backgroundColor = ColorUtil.getDefaultTabPanelBackgroundColor();
        }

        JideSwingUtilities.setRecursively(getSelectedTab(), new TabPanelHandler(backgroundColor));
    }

    /**
     * Returns the panel of the selected tab, or null if no known tab is selected.
     */
    public FocusManagedPanel getSelectedTab() {
    	int i = getSelectedIndex();
    	// Tab order follows createTabbedPanel: 0 is history and 1 is analytics. This holds only
    	// while both panels are non-null when the tabs are added.
    	if(i == 0) return this.getPositionsPanel();
    	if(i == 1) return this.getAnalyticsPanel();
        return null;
    }

    /**
     * Method getPositionsPanel.
     * @return PositionHistoryPanel
     */
    public PositionHistoryPanel getPositionsPanel() {
        return positionsPanel;
    }

    /**
     * Sets the positionsPanel.
     * @param historyPanel The PositionHistoryPanel to set
     */
    public void setPositionsPanel(PositionHistoryPanel historyPanel) {
        this.positionsPanel = historyPanel;
    }

    /**
     * Method getAnalyticsPanel.
     * @return PositionsChartingPanel
     */
    public PositionsChartingPanel getAnalyticsPanel() {
        return chartingPanel;
    }

    /**
     * Sets the analyticsPanel.
     * @param analyticsPanel The analyticsPanel to set
     */
    public void setAnalyticsPanel(PositionsChartingPanel analyticsPanel) {
        this.chartingPanel = analyticsPanel;
    }

    /**
     * Sets the selected position on both tabs and the view.
     */
    public void setSelectedPosition(PositionValueModel position) {
        this.position = position;
        // Records the current tab so the next change event does not push the same position a
        // second time.
        oldSelectedTab = getSelectedIndex();
        positionsPanel.setSelectedPosition(position);
        chartingPanel.setSelectedPosition(position);
        moneyView.setSelectedPosition(position);
    }

    /**
     * Passes the selected transaction to the position history panel.
     */
    public void setSelectedTransaction(InvestmentTransactionValueModel transaction) {
        // update transaction panel
        positionsPanel.setSelectedTransaction(transaction);
    }

    /**
     * Clears the selected position on both tabs and the view.
     */
    public void flushPositionsPanel() {
        // Passes null to both tabs and the view, so each must accept a null position.
        position = null;
        positionsPanel.setSelectedPosition(position);
        chartingPanel.setSelectedPosition(position);
        moneyView.setSelectedPosition(position);
    }
}
