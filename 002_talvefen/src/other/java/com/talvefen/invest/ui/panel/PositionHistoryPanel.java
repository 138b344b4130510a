/*
 * Shows the investment transactions of one position in a sortable table, with New, Edit and Delete
 * buttons in a column to its left. Each button runs a PositionTableActions action with an
 * ActionEvent whose source is the table, so the action works on the table's current position and
 * selection. setSelectedPosition replaces the table model and turns on New. setSelectedTransaction
 * turns Edit and Delete on or off. All three buttons start disabled.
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
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class PositionHistoryPanel extends FocusManagedPanel {

    PositionTable positionTable;
    /**
     * Created when the field is initialized, before the constructor body attaches its listener.
     */
    JButton buttonNew = ToolboxButton.createPlatformButton(I18n.getString("button.new", "New"), true);
    JButton buttonEdit;
    JButton buttonDelete;

    public PositionHistoryPanel() {

        // New and Edit run the same edit action, with New passing true and Edit passing false.
        // Each button keeps the original event's ID and command but makes the table the source.
        buttonNew.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                (new PositionTableActions()).new actionEditTransaction(true).actionPerformed(new ActionEvent(positionTable, e.getID(), e.getActionCommand()));
            }
        });
        buttonEdit = ToolboxButton.createPlatformButton(I18n.getString("button.edit", "Edit"), true);
        buttonEdit.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                (new PositionTableActions()).new actionEditTransaction(false).actionPerformed(new ActionEvent(positionTable, e.getID(), e.getActionCommand()));
            }
        });
        buttonDelete = ToolboxButton.createPlatformButton(I18n.getString("navigator.tools.delete", "Delete"), true);
        buttonDelete.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(final ActionEvent e) {
                (new PositionTableActions()).new actionDeleteEntry().actionPerformed(new ActionEvent(positionTable, e.getID(), e.getActionCommand()));
            }
        });

        // All three stay disabled until setSelectedPosition receives a position or
        // setSelectedTransaction is called.
        buttonNew.setEnabled(false);
        buttonEdit.setEnabled(false);
        buttonDelete.setEnabled(false);

        // Five columns and fourteen rows. Column 4 and the last row grow and take the spare space.
        PanelBuilder builder = UiUtil.getFormBuilder("FILL:12DLU:NONE,FILL:DEFAULT:NONE,FILL:12DLU:NONE,FILL:DEFAULT:GROW(1.0),FILL:2DLU:NONE", "CENTER:DEFAULT:NONE,CENTER:12DLU:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW(1.0)", this);
        CellConstraints cc = new CellConstraints();
        setOpaque(true);

        JPanel tablePanel = TableUtil.createTablePanel();

        // The table starts with a PositionValueModel built from null and -1L, the same value
        // setSelectedPosition installs when it is given null.
        positionTable = TableUtil.createEmptyPositionTable(new PositionValueModel(null, -1L));
        positionTable.setName("PositionsTable");
        UiUtil.registerRunningComponent(positionTable.getName(), positionTable);
        
        positionTable.getSelectionModel().addListSelectionListener(new PositionTableSelectionAdapter());
        positionTable.addMouseListener(new PositionTableMouseActions());
        
        tablePanel.add(TableUtil.wrapTable(positionTable), BorderLayout.CENTER);

        // The table spans rows 2 to 14 of column 4. The buttons sit in rows 3, 5 and 7 of column
        // 2, with the rows between them as spacing.
        builder.add(tablePanel, cc.xywh(4, 2, 1, 13));
        builder.add(buttonNew, cc.xy(2, 3));
        builder.add(buttonEdit, cc.xy(2, 5));
        builder.add(buttonDelete, cc.xy(2, 7));

        UiUtil.addFillComponents(builder.getPanel(), new int[]{1, 2, 3, 4, 5}, new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14});
    }

    public void setSelectedPosition(PositionValueModel position) {

        // Returns early while hidden and leaves the table as it was. PortfolioPositionsPanel
        // passes the position again when this tab is selected.
        if (!isShowing()) {
            return;
        }

        // The sort preference is saved before the model is replaced and written back after either
        // branch, so the sort order survives the model swap.
        String sortOrder = TableUtils.getSortableTablePreference(positionTable);
        if (position != null) {

            positionTable.setModel(new PositionTableModelSortable(new PositionTableModel(position)));
            // Needs the position's parent portfolio and that portfolio's parent account to be
            // non-null. The account's locale sets the number format of the columns.
            positionTable.adjustColumns(position.getParentPortfolio().getParentAccount().getAccountLocale());
            positionTable.setAccount(position.getParentPortfolio().getParentAccount());
            positionTable.setPosition(position);
            
            //because any data change removes any tip
            DataTipManager.get().hideTips(positionTable);

            // Selects the first row when there is one. Edit and Delete still end up disabled in
            // this branch and are enabled only through setSelectedTransaction.
            if (positionTable.getModel().getRowCount() > 0) {
                positionTable.setRowSelectionInterval(0, 0);
            }
            buttonNew.setEnabled(true);
            buttonEdit.setEnabled(false);
            buttonDelete.setEnabled(false);
        } else {

            //this cleans the contents of the table
            positionTable.setModel(new PositionTableModelSortable(new PositionTableModel(null)));
            positionTable.setAccount(null);
            //INFO here is where we change the format of all numbers to the system format
            positionTable.adjustColumns(I18n.getSystemLocale());
            positionTable.setPosition(new PositionValueModel(null, -1L));

            //here we clear the selection
            TableUtil.resetSelection(positionTable);

            buttonNew.setEnabled(false);
            buttonEdit.setEnabled(false);
            buttonDelete.setEnabled(false);
        }//end else


        //we must restore the sort order of the table
        TableUtils.setSortableTablePreference(positionTable, sortOrder);

        // On by default. After either branch, the view scrolls to the last row, column 0, when the
        // table has any rows.
        if (Environment.getBooleanProperty("AutoScrollToLastEntry", true)) {
            //and finally change to the last row
            if (positionTable.getRowCount() > 0) {
                TableUtil.scrollToVisible(positionTable, positionTable.getRowCount() - 1, 0);
            }
        }

    }

    public void setSelectedTransaction(InvestmentTransactionValueModel transaction) {

        // New is enabled in both branches; Edit and Delete are enabled only for a non-null
        // transaction.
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
