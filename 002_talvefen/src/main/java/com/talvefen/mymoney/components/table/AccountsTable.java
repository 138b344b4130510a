/*
 * Shows accounts in a JIDE tree table and keeps it in step with the shared account cache. The
 * first table built registers one cache listener. Each change event is reduced to an old and a new
 * AccountValueModel and handed to resolveDataChanges. That method adds, removes, updates or
 * rebuilds rows in the underlying AccountsTableModel, then rebuilds transfer subcategories.
 * getActualModel and rewrapFilteredModel peel off the optional filter wrapper and the sortable
 * wrapper to reach that model, while editors and tooltips are chosen from the model's current
 * columns and row entries.
 */
package com.talvefen.mymoney.components.table;

import com.jidesoft.grid.FilterableTreeTableModel;
import com.jidesoft.grid.TreeTable;
import com.talvefen.mymoney.components.swing.MultilineToolTip;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.model.AccountsTableExpandableRow;
import com.talvefen.mymoney.model.AccountsTableModel;
import com.talvefen.mymoney.model.AccountsTableModelSortable;
import com.talvefen.mymoney.shared.datatypes.Ambiguous;
import com.talvefen.mymoney.shared.datatypes.TableColumnType;
import com.talvefen.mymoney.shared.datatypes.dao.CategoryDAO;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.thread.EDTrunner;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.editor.TableCellEditors;
import com.talvefen.mymoney.util.ColorUtil;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;

import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.table.TableCellEditor;

public class AccountsTable extends TreeTable {

    /**
     * Static, so the guard covers every AccountsTable in the process: only the first instance
     * registers a cache listener, and that listener's resolveDataChanges works on the first
     * instance's model.
     */
    private static Boolean dataListenersSetup = false;
    private final CategoryDAO categoryDAO = new CategoryDAO(SwingMoneyView.singleInstance);

    public AccountsTable(AccountsTableModelSortable accountsTableModel) {
        super(accountsTableModel);
        setTreeLineColor(ColorUtil.POSTIT_BLUE);
        setBackground(Color.white);
        setShowsRootHandles(true);

        synchronized (dataListenersSetup) {
            if (!dataListenersSetup) {
                // Values that are not an AccountValueModel reach resolveDataChanges as null, so an
                // event with neither side an account falls into the rebuild path.
                CachedAccounts.getInstance(SwingMoneyView.singleInstance).addPropertyChangeListener(new PropertyChangeListener() {
                    @Override
                    public void propertyChange(PropertyChangeEvent evt) {
                        resolveDataChanges(
                                evt.getOldValue() instanceof AccountValueModel ? (AccountValueModel) evt.getOldValue()
                                        : null, evt.getNewValue() instanceof AccountValueModel
                                        ? (AccountValueModel) evt.getNewValue() : null);
                    }
                });
                dataListenersSetup = true;
            }
        }
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {

        // The view column index picks a TableColumnType from the table's current column list, and
        // its id, not its position, chooses the editor; a fresh editor is built on every call.
        TableColumnType col = AccountsTableModel.getTableCurrentColumns(this).get(column);
        int id = new Long(col.getId()).intValue();
        switch (id) {
        case 0:
            return (new TableCellEditors()).new AccountsEditor(id);
        case 1:
            return (new TableCellEditors()).new GenericStringEditor(id);
        case 2:
            return (new TableCellEditors()).new CommentsEditor(id);
        case 3:
            return (new TableCellEditors()).new FIListEditor(id);
        case 4:
            return (new TableCellEditors()).new GenericStringEditor(id);
        case 5:
            return (new TableCellEditors()).new GenericStringEditor(id);
        case 6:
            return (new TableCellEditors()).new NumberEditor(id);
        case 7:
            return (new TableCellEditors()).new NumberEditor(id);
        case 8:
            return (new TableCellEditors()).new NumberEditor(id);
        case 9:
            return (new TableCellEditors()).new CurrencyEditor(id);
        case 10:
            return (new TableCellEditors()).new BooleanFlipperEditor(id);
        case 11:
            return (new TableCellEditors()).new BooleanFlipperEditor(id);
        case 12:
            return (new TableCellEditors()).new BooleanFlipperEditor(id);
        // Ids 13, 14 and any unknown id get no editor, and JTable does not start editing a cell
        // whose editor is null.
        case 13:
            return null;
        case 14:
            return null;
        default:
            return null;
        }
    }

    /**
     * Accepts a table whose model is either the sortable model itself or a
     * FilterableTreeTableModel wrapped around it, and returns the sortable layer; a null table
     * gives null, and any other model type fails the cast.
     */
    public static AccountsTableModelSortable rewrapFilteredModel(JTable table) {
        if (table == null) {
            return null;
        }
        if (table.getModel() instanceof AccountsTableModelSortable) {
            return (AccountsTableModelSortable) table.getModel();
        }
        else
            return (AccountsTableModelSortable) ((FilterableTreeTableModel) table.getModel()).getActualModel();
    }

    /**
     * Unwraps the layers filter, then sortable, then AccountsTableModel: with no filter the
     * sortable model is unwrapped once, with a filter twice.
     */
    public AccountsTableModel getActualModel() {
        if (getModel() instanceof AccountsTableModelSortable) {
            return (AccountsTableModel) ((AccountsTableModelSortable) getModel()).getActualModel();
        }
        else
            return (AccountsTableModel)
            ((AccountsTableModelSortable) ((FilterableTreeTableModel) getModel()).getActualModel()).getActualModel();
    }

    /**
     * The old and new values pick the case: old null is an add, new null a delete, both set an
     * update; all model changes run inside EDTrunner.edtCode.
     */
    private void resolveDataChanges(final AccountValueModel oldValue, final AccountValueModel newValue) {

        new EDTrunner() {

            public void edtCode() {
                if (oldValue == null) {
                    // An added account that is not Ambiguous rebuilds the top rows, while an
                    // Ambiguous one goes straight in through addAccount; both values null also
                    // rebuild, as null is not Ambiguous.
                    if (!(newValue instanceof Ambiguous)) {
                        getActualModel().rebuildTopRows(true);
                    }
                    else {
                        getActualModel().addAccount(newValue);
                    }
                }
                else {
                    if (newValue == null) {
                        // On delete the removed account's own row is taken; with no shown row the
                        // whole tree is rebuilt.
                        AccountsTableExpandableRow avmer = getActualModel().findExpandableRow(oldValue);
                        if (avmer != null) {
                            getActualModel().removeActualAccountAt(avmer);
                        }
                        else {
                            getActualModel().rebuildTopRows(true);
                        }
                    }
                    else {
                        int row = getActualModel().findTableRow(newValue);
                        // An update with no shown row, such as one under a collapsed category,
                        // rebuilds the whole tree.
                        if (row != -1) {
                            getActualModel().setActualAccountAt(newValue, row);
                        }
                        else {
                            getActualModel().rebuildTopRows(true);
                        }
                    }
                }
                // Transfer subcategories are rebuilt after every case, and a database failure is
                // shown in an ExceptionDialog instead of being thrown back to the cache.
                try {
                    categoryDAO.rebuildTransferSubCategories(SwingMoneyView.singleInstance);
                }
                catch (SQLException e) {
                    ExceptionDialog.showException(e);
                }
            }
        }.run();
    }

    // toolTip stuff ===================================
    @Override
    public JToolTip createToolTip() {
        // The multiline tooltip lets account tooltip text span several lines.
        return new MultilineToolTip();
    }

    /**
     * Only column 0 has tooltips: the row under the mouse is translated to its tree row and that
     * row entry's own tooltip text is used; other columns, or rows with no entry, give null and
     * show no tooltip.
     */
    public String getToolTipText(MouseEvent e) {

        Point p = e.getPoint();
        int row = rowAtPoint(p);
        int col = columnAtPoint(p);

        if (col == 0) {
            AccountsTableExpandableRow atm = (AccountsTableExpandableRow) TableUtil
                    .translateTreeTableSelectedRow(this, row);
            if (atm != null) {
                AccountValueModel o = (AccountValueModel) atm.getEntry();
                if (o != null) {
                    return o.getTooltipText();
                }
            }
        }

        return null;
    }

    @Override
    public boolean getScrollableTracksViewportHeight() {
        // Whether the table stretches to the viewport's full height is decided by TableUtil.
        return TableUtil.setFillsViewportHeight(this);
    }

    public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        // Text antialiasing is set on the graphics before the tree table paints, so it applies to
        // all cell text drawn by super.paint.
        UiUtil.setTextAntialiasing(g2);
        super.paint(g2);
    }
}
