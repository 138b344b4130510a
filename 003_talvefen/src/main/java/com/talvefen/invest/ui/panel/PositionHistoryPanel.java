/*
 * Lays out a position's transaction table next to a column of New, Edit and Delete buttons. Each
 * button wraps its click in an event whose source is the table and passes it to a fresh
 * PositionTableActions action. setSelectedPosition swaps the table model and sets the button
 * states, but only while the panel is showing. setSelectedTransaction then enables Edit and Delete
 * when a row carries a transaction.
 */
package com.talvefen.invest.ui.panel;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.grid.TableUtils;
import com.talvefen.invest.adapter.PositionTableSelectionAdapter;
import com.talvefen.invest.model.PositionTableModel;
import com.talvefen.invest.model.PositionTableModelSortable;
import com.talvefen.invest.shared.datatypes.vo.InvestmentTransactionValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.invest.ui.actions.PositionTableActions;
import com.talvefen.invest.ui.actions.PositionTableMouseActions;
import com.talvefen.invest.ui.components.PositionTable;
import com.talvefen.mymoney.components.datatips.DataTipManager;
import com.talvefen.mymoney.components.panel.FocusManagedPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

/**
 * This UI panel shows the transaction history of a selected position.
 * 
 */
public class PositionHistoryPanel extends FocusManagedPanel {

    // Instance Fields
    PositionTable positionTable;
    /**
     * The buttons are kept as fields because setSelectedPosition and setSelectedTransaction change
     * their enabled states after construction.
     */
    JButton buttonNew;
    JButton buttonEdit;
    JButton buttonDelete;
    protected MoneyView moneyView;

    /**
     * Creates the position panel.
     */
    public PositionHistoryPanel(MoneyView moneyView) {
        this.moneyView = moneyView;

        // Clicks go to actionEditTransaction with true, while Edit passes false. The new event
        // keeps the click's id and command but uses positionTable as its source, so the action
        // works on this table.
        buttonNew = ToolboxButton.createPlatformButton(I18n.getString("button.new", "New"), true); //$NON-NLS-1$
        buttonNew.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                (new PositionTableActions(moneyView)).new actionEditTransaction(true).actionPerformed(new ActionEvent(
                        positionTable, e.getID(), e.getActionCommand()));
            }
        });

        // This runs the same action class as New, with the flag set to false.
        buttonEdit = ToolboxButton.createPlatformButton(I18n.getString("button.edit", "Edit"), true); //$NON-NLS-1$
        buttonEdit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                (new PositionTableActions(moneyView)).new actionEditTransaction(false).actionPerformed(new ActionEvent(
                        positionTable, e.getID(), e.getActionCommand()));
            }
        });

        // This uses actionDeleteEntry, again with positionTable as the event source.
        buttonDelete = ToolboxButton.createPlatformButton(I18n.getString("navigator.tools.delete", "Delete"), true); //$NON-NLS-1$
        buttonDelete.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                (new PositionTableActions(moneyView)).new actionDeleteEntry().actionPerformed(new ActionEvent(
                        positionTable, e.getID(), e.getActionCommand()));
            }
        });

        // All three buttons stay disabled until setSelectedPosition receives a non-null position.
        buttonNew.setEnabled(false);
        buttonEdit.setEnabled(false);
        buttonDelete.setEnabled(false);

        // panel layout
        PanelBuilder builder = UiUtil.getFormBuilder("FILL:12DLU:NONE,FILL:DEFAULT:NONE,FILL:12DLU:NONE,"
                + "FILL:DEFAULT:GROW(1.0),FILL:2DLU:NONE",
                "CENTER:DEFAULT:NONE,CENTER:12DLU:NONE,CENTER:DEFAULT:NONE,"
                        + "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,"
                        + "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,"
                        + "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,"
                        + "CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW(1.0)", this);

        // The grid has 5 columns and 14 rows. Column 2 holds the buttons and column 4 grows to
        // hold the table.
        CellConstraints cc = new CellConstraints();

        setOpaque(true);

        JPanel tablePanel = TableUtil.createTablePanel();

        // create the PositionTable and add it to the main position panel
        positionTable = TableUtil.createEmptyPositionTable(new PositionValueModel(null, -1L));
        // This name and registration match the ones in the registry call, so other code can look
        // the table up by "PositionsTable".
        positionTable.setName("PositionsTable");
        UiUtil.registerRunningComponent("PositionsTable", positionTable);
        ListSelectionModel selectionModel = positionTable.getSelectionModel();
        selectionModel.addListSelectionListener(new PositionTableSelectionAdapter());

        // add mouse listener
        positionTable.addMouseListener(new PositionTableMouseActions());

        tablePanel.add(TableUtil.wrapTable(positionTable), BorderLayout.CENTER);

        // The table spans rows 2 to 14 of column 4. The buttons sit in rows 3, 5 and 7 of column
        // 2, leaving spacer rows between them.
        builder.add(tablePanel, cc.xywh(4, 2, 1, 13));
        builder.add(buttonNew, cc.xy(2, 3));
        builder.add(buttonEdit, cc.xy(2, 5));
        builder.add(buttonDelete, cc.xy(2, 7));

        // These indices cover every column (1 to 5) and every row (1 to 14) of the layout defined
        // above.
        UiUtil.addFillComponents(builder.getPanel(), new int[] { 1, 2, 3, 4, 5 }, new int[] { 1, 2, 3, 4, 5, 6, 7, 8,
                9, 10, 11, 12, 13, 14 });
    }

    /**
     * Sets the selected investment position for use by the position panel.
     * 
     * @param position
     */
    public void setSelectedPosition(PositionValueModel position) {
        // When the panel is hidden, the whole call does nothing and the table keeps its old model.
        // The tab change listener in PortfolioPositionsPanel resends the stored position when a
        // tab is selected.
        if (this.isShowing()) {
            // save old sort order
            String sortOrder = TableUtils.getSortableTablePreference(positionTable);

            // position table model
            if (position != null) {
                // Each call builds a new model, so the sort order read just above is reapplied
                // after either branch.
                positionTable.setModel(new PositionTableModelSortable(new PositionTableModel(position)));
                // The column locale comes from the position's parent portfolio's parent account,
                // so that chain must be set.
                positionTable.adjustColumns(position.getParentPortfolio().getParentAccount().getAccountLocale());
                // table view customer model
                positionTable.setAccount(position.getParentPortfolio().getParentAccount());
                positionTable.setPosition(position);

                //hide data tips to reposition
                DataTipManager.get().hideTips(positionTable);

                // On a non-empty model, the first row is preselected.
                if (positionTable.getModel().getRowCount() > 0) {
                    positionTable.setRowSelectionInterval(0, 0);
                }

                // enable new button only
                buttonNew.setEnabled(true);
                // Edit and Delete wait for a row selection to supply a transaction through
                // setSelectedTransaction.
                buttonEdit.setEnabled(false);
                buttonDelete.setEnabled(false);

            } else {
                // reset position table model
                positionTable.setModel(new PositionTableModelSortable(new PositionTableModel(null)));
                // With no position, the columns fall back to the system locale. The position is
                // reset to the same (null, -1) model the constructor uses.
                positionTable.setAccount(null);
                positionTable.adjustColumns(I18n.getSystemSwingLocale());
                positionTable.setPosition(new PositionValueModel(null, -1L));
                TableUtil.resetSelection(positionTable);
                // disable buttons
                buttonNew.setEnabled(false);
                buttonEdit.setEnabled(false);
                buttonDelete.setEnabled(false);
            }

            // restore old sort order
            TableUtils.setSortableTablePreference(positionTable, sortOrder);

            // scroll to last entry
            if (moneyView.getEnvironment().getBooleanProperty("AutoScrollToLastEntry", true)) {
                // The default is true when the property is absent. For example, with 10 rows the
                // table scrolls to row index 9, column 0.
                if (positionTable.getRowCount() > 0) {
                    TableUtil.scrollToVisible(positionTable, positionTable.getRowCount() - 1, 0);
                }
            }
        }
    }

    /**
     * Updates the button states for the selected transaction.
     */
    public void setSelectedTransaction(InvestmentTransactionValueModel transaction) {

        // update button states
        if (transaction != null) {
            buttonNew.setEnabled(true);
            buttonEdit.setEnabled(true);
            buttonDelete.setEnabled(true);
        } else {
            buttonNew.setEnabled(true);
            buttonEdit.setEnabled(false);
            buttonDelete.setEnabled(false);
        }
    }
}
