/*
 * Decides what happens when the portfolio tree table's selection or model changes. Both listener
 * methods pass the event to the static routeEvent with no component, and it pushes the selected
 * position to the positions panel. Callers can also pass a toolbox button, and routeEvent then
 * sets that button's enabled state from the selected row rather than updating the panel. The
 * positions panel is looked up once and kept in a static field shared by every call.
 */
package com.talvefen.invest.adapter;

import com.talvefen.invest.model.PortfolioTableExpandableRow;
import com.talvefen.invest.model.PortfolioTableModelSortable;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.invest.ui.components.PortfolioTable;
import com.talvefen.invest.ui.panel.PortfolioPositionsPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.interfaces.ICommandType;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.Component;
import java.util.EventObject;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;

public class PortfolioTableSelectionAdapter
        implements ListSelectionListener {
    /**
     * Positions panel cached after the first successful lookup in routeEvent and reused by later
     * calls.
     */
    static PortfolioPositionsPanel ppp;

    public void tableChanged(TableModelEvent e) {
        routeEvent(e, null);
    }

    public void valueChanged(ListSelectionEvent e) {
        routeEvent(e, null);
    }

    /**
     * Called either with non-null value of connectedComponent, then we should enable/disable this buttons based on current state
     * Or with null value of connectedComponent, in which case we should tell PortfolioPositionsPanel to update
     * 
     * @param e
     * @param connectedComponent
     */
    public static void routeEvent(EventObject e, ICommandType connectedComponent) {
        if (e instanceof ListSelectionEvent) {
            // Intermediate selection events are dropped, so the work below runs once, when the
            // selection settles.
            if (((ListSelectionEvent)e).getValueIsAdjusting()) {
                return;
            }
        }
        PortfolioTable portfolioTable = UiUtil.findPortfolioTable();
        PortfolioTableModelSortable tm = PortfolioTable.rewrapFilteredModel(portfolioTable);
        AccountValueModel parentAccount = null;
        PositionValueModel position = null;
        PortfolioValueModel portfolio = null;
        if (tm != null) {
            // The selected view row is turned into the tree row under it. A null row stops here,
            // so neither a button state nor the panel is changed.
            PortfolioTableExpandableRow row = (PortfolioTableExpandableRow)TableUtil.translateTreeTableSelectedRow(portfolioTable,
                    portfolioTable.getSelectedRow());
            if (row == null) {
                return;
            }
            // An account row fills only parentAccount. A portfolio or position row fills position
            // and portfolio instead, and either may still be null.
            if (row.getParentAccount() != null) {
                parentAccount = row.getParentAccount();
            } else {
                position = row.getPosition();
                portfolio = row.getPortfolio();
            }
        }
        if (connectedComponent != null) {
            int commandId = -1;
            // The component must be a ToolboxButton, and for the setEnabled calls below also a
            // Component. Its command id comes from the button's action event.
            commandId = ((ToolboxButton)connectedComponent).getButtonActionEvent().getID();
            // only command ids flagged with 0x80 are handled here
            if ((commandId & 0x80) != 0) {
                // For example, an id of 209 has 0x80 (128) set and becomes 81 here, so it takes
                // the first branch below.
                commandId = commandId & (~0x80);// strip 0x80 if present
                // no selection or an account row selected: disable
                if (portfolioTable.getSelectedRow() == -1 || parentAccount != null) {
                    ((Component)connectedComponent).setEnabled(false);
                    return;
                }
                // These two commands need a portfolio or a position, and are turned off for a cash
                // portfolio.
                if (commandId == 81 || commandId == 82) {
                    if ((portfolio == null && position == null) || (portfolio != null && portfolio.isCashPortfolio())) {
                        ((Component)connectedComponent).setEnabled(false);
                    } else {
                        // setEnabled(true) is called only when the button is currently disabled.
                        if (!((Component)connectedComponent).isEnabled()) {
                            ((Component)connectedComponent).setEnabled(true);
                        }
                    }
                } else if (commandId == 85 || commandId == 86 || commandId == 87) {
                    // A cash portfolio disables these three commands before the position is
                    // checked.
                    if (portfolio != null && portfolio.isCashPortfolio()) {
                        ((Component)connectedComponent).setEnabled(false);
                    } else if (position == null) {
                        // without a position only command 85 on a portfolio stays enabled
                        if (commandId == 85 && portfolio != null) {
                            ((Component)connectedComponent).setEnabled(true);
                        } else {
                            ((Component)connectedComponent).setEnabled(false);
                        }
                    } else {
                        if (!((Component)connectedComponent).isEnabled()) {
                            ((Component)connectedComponent).setEnabled(true);
                        }
                    }
                }
                // Flagged ids never reach the panel update. Unflagged ids fall through and update
                // the panel as if no button had been passed.
                return;
            }
        }
        // update position selection on the PortfolioPositionsPanel -- so that correct model is used
        if (ppp == null) {
            ppp = UiUtil.findPortfolioPositionsPanel();
        }
        if (ppp != null) {
            // An account row leaves the panel's current position as it is. Any other row sets it,
            // even to null.
            if (parentAccount == null) {
                ppp.setSelectedPosition(position);
            }
        }
    }
}
