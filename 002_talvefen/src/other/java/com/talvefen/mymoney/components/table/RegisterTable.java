/*
 * Shows one account's register of transactions in a striped, sortable table and refreshes it when
 * the cached account changes. Each instance registers its own cache listener, whose events go to
 * resolveDataChanges; that method acts only once setAccount has given the table an account.
 * adjustColumns must be called to size columns, install renderers (currency ones using the
 * account's locale) and hook up the shared register cell editor and data tips. getActualModel,
 * rewrapFilteredModel and getToolTipText peel off the optional filter wrapper to reach the
 * sortable model and its underlying RegisterTableModel.
 */
package com.talvefen.mymoney.components.table;

import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableUtils;
import com.talvefen.mymoney.components.datatips.DataTipManager;
import com.talvefen.mymoney.components.swing.MultilineToolTip;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.model.RegisterTableModel;
import com.talvefen.mymoney.model.RegisterTableModelSortable;
import com.talvefen.mymoney.shared.datatypes.TableColumnType;
import com.talvefen.mymoney.shared.datatypes.dao.CategoryDAO;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.thread.EDTrunner;
import com.talvefen.mymoney.ui.PayeeComboBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.editor.RegisterTableCellEditor;
import com.talvefen.mymoney.ui.editor.TableCellEditors;
import com.talvefen.mymoney.ui.renderer.MTableCellRenderer;
import com.talvefen.mymoney.ui.renderer.TableRowHighlighter;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JToolTip;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

public class RegisterTable extends StripedTable {

    /**
     * Per instance, unlike the other tables, so each RegisterTable adds its own cache listener.
     */
    private Boolean dataListenersSetup = false;
    /**
     * Held here, as the account cache holds it only weakly: the cache does not keep a dropped table alive.
     */
    private PropertyChangeListener cacheListener;
    /**
     * The account this register shows; while null, cache events are ignored and adjustColumns uses
     * the system locale.
     */
    AccountValueModel account;
    /**
     * Off by default; getToolTipText returns null until setToolTipEnabled(true).
     */
    boolean toolTipEnabled = false;
    /**
     * When false, getCellEditor gives no editor, so no cell can be edited in place.
     */
    boolean inplaceEditingEnabled = false;

    public RegisterTable(RegisterTableModelSortable registerTableModel, boolean inplaceEditingEnabled) {
        super(registerTableModel);

        setShowGrid(true);
        setBackground(Color.white);

        // Assigns the inherited tableRowHighlighter the default highlighter.
        tableRowHighlighter = TableRowHighlighter.getDefaultHighlighter();
        this.inplaceEditingEnabled = inplaceEditingEnabled;

        // The field is fresh and false for every new table, so this block runs in every
        // constructor.
        if (!dataListenersSetup) {
            cacheListener = new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    // Values that are not an AccountValueModel become null before reaching
                    // resolveDataChanges.
                    resolveDataChanges(
                            evt.getOldValue() instanceof AccountValueModel ? (AccountValueModel) evt.getOldValue() : null,
                            evt.getNewValue() instanceof AccountValueModel ? (AccountValueModel) evt.getNewValue() : null);
                }
            };
            PayeeComboBox.addWeakListener(CachedAccounts.getInstance(), cacheListener);
            dataListenersSetup = true;
        }

        setSortOrderForeground(Color.BLUE);
        setSortArrowForeground(Color.BLUE);
    }

    /**
     * An event touches this table when the old or the new account has the shown account's id; for
     * example, with shown id 7, a delete of id 7 (new value null) still matches on the old value.
     * Only then is the model told its data changed, inside EDTrunner.
     */
    protected void resolveDataChanges(final AccountValueModel oldValue, final AccountValueModel newValue) {

        if (account != null) {
            if ((oldValue != null && oldValue.getId() == account.getId())
                    || (newValue != null && newValue.getId() == account.getId())) {

                new EDTrunner() {

                    public void edtCode() {
                        getActualModel().dataChanged();
                    }
                }.run();
            }

            // Transfer subcategories are updated for every event once an account is set, matched
            // or not, using the new value, which is null when the event carries no new account;
            // SQL failures go to an ExceptionDialog.
            try {
                CategoryDAO categoryDAO = new CategoryDAO();
                categoryDAO.updateTransferSubCategories(newValue);
            }
            catch (SQLException e) {
                ExceptionDialog.showException(e);
            }
        }
    }

    /**
     * With no filter the sortable model is unwrapped once; with a FilterableTableModel on top, the
     * filter is unwrapped first, and other model types fail the cast.
     */
    public RegisterTableModel getActualModel() {
        if (getModel() instanceof RegisterTableModelSortable) {
            return (RegisterTableModel) ((RegisterTableModelSortable) getModel()).getActualModel();
        }
        else {
            return (RegisterTableModel)
                   ((RegisterTableModelSortable) ((FilterableTableModel) getModel()).getActualModel()).getActualModel();
        }
    }

    /**
     * Returns the sortable layer whether or not a filter wraps it; a null table gives null.
     */
    public static RegisterTableModelSortable rewrapFilteredModel(SortableTable table) {
        if (table == null) {
            return null;
        }
        if (table.getModel() instanceof RegisterTableModelSortable) {
            return (RegisterTableModelSortable) table.getModel();
        }
        else
            return (RegisterTableModelSortable) ((FilterableTableModel) table.getModel()).getActualModel();
    }

    /**
     * Passes the account's locale to the currency renderers, falling back to the system locale
     * while no account is set.
     */
    public void adjustColumns() {

        if (account != null) {
            adjustColumns(account.getAccountLocale());
        }
        else {
            adjustColumns(I18n.getSystemLocale());
        }
    }

    public void adjustColumns(Locale accountLocale) {

        // Orientation follows the system locale item, not the account locale, and header
        // reordering is turned off.
        applyComponentOrientation(I18n.getSystemLocaleItem().getOrientation());
        getTableHeader().setReorderingAllowed(false);

        TableColumn column = null;
        // The widths set below scale with the panel font point size.
        int charSize = UiUtil.getPanelFontPointSize();

        Vector<TableColumnType> columns = RegisterTableModel.getTableCurrentColumns(this);

        if (columns != null && columns.size() > 0) {
            // Takes the i-th current column type for each column and applies its settings to the
            // view column at that type's order, so the current column list must hold at least
            // getColumnCount entries.
            for (int i = 0; i < getColumnCount(); i++) {
                TableColumnType columnType = columns.get(i);
                int id = new Long(columnType.getId()).intValue();
                column = getColumnModel().getColumn(columnType.getOrder());
                // The state column (id 4) is kept narrow: with a 12-point font its max and
                // preferred width are 2*12+2 = 26, while column id 0 gets max 96 and preferred 72.
                if (id == 4) {
                    column.setMaxWidth((2 * charSize) + 2);
                    column.setPreferredWidth((2 * charSize) + 2);
                }
                else if (id == 0) {
                    column.setMaxWidth(8 * charSize);
                    column.setPreferredWidth(6 * charSize);
                }
                // special override columns
                if (id == 0) {
                    column.setCellRenderer((new MTableCellRenderer()).new GenericStringRenderer());
                }
                else if (id == 1) {
                    column.setCellRenderer((new MTableCellRenderer()).new DateRenderer());
                }
                else if (id == 2) {
                    column.setCellRenderer((new MTableCellRenderer()).new PayeeRenderer());
                }
                else if (id == 4) {
                    column.setCellRenderer((new MTableCellRenderer()).new TransactionStateRenderer());
                }
                else if (id == 5) {
                    // Ids 5, 6 and 8 format amounts with the account locale.
                    column.setCellRenderer((new MTableCellRenderer()).new CurrencyRenderer(accountLocale));
                }
                else if (id == 6) {
                    column.setCellRenderer((new MTableCellRenderer()).new CurrencyRenderer(accountLocale));
                }
                else if (id == 8) {
                    column.setCellRenderer((new MTableCellRenderer()).new CurrencyRenderer(accountLocale));
                }
                else if (id == 7) {
                    column.setCellRenderer((new MTableCellRenderer()).new TransactionMemoRenderer());
                }
                else if (id == 3) {
                    column.setCellRenderer((new MTableCellRenderer()).new TransactionCategoryRenderer());
                }
            }
        }

        // JIDE resizes all columns to their content after the widths and renderers are set.
        TableUtils.autoResizeAllColumns(this, true);

        // The installed flag lives on the shared editor instance, so only the first table to run
        // adjustColumns adds it as a cell editor listener.
        if (!RegisterTableCellEditor.getInstance().isEditorInstalled()) {
            addCellEditorListener(RegisterTableCellEditor.getInstance());
            RegisterTableCellEditor.getInstance().setEditorInstalled(true);
        }

        // Registers the table with the data tip manager each time this runs.
        DataTipManager.get().register(this);
    }

    /**
     * In-place editing, when on, covers only the state column (id 4), which gets a
     * TransactionStateEditor; every other column returns null and can't be edited.
     */
    public TableCellEditor getCellEditor(int row, int column) {

        if (!inplaceEditingEnabled) {
            return null;
        }

        TableColumnType col = RegisterTableModel.getTableCurrentColumns(this).get(column);
        if (col != null && col.getId() == 4L) {
            return (new TableCellEditors()).new TransactionStateEditor(0);
        }
        else {
            return null;
        }
    }

    // toolTip stuff ===================================
    @Override
    public JToolTip createToolTip() {
        return new MultilineToolTip();
    }

    public String getToolTipText(MouseEvent e) {

        if (toolTipEnabled) {
            Point p = e.getPoint();
            int row = rowAtPoint(p);

            // Reaches the sortable layer the same way rewrapFilteredModel does.
            RegisterTableModelSortable rts = null;
            if (getModel() instanceof RegisterTableModelSortable) {
                rts = (RegisterTableModelSortable) getModel();
            }
            else {
                rts = (RegisterTableModelSortable) ((FilterableTableModel) getModel()).getActualModel();
            }

            // The view row under the mouse is translated through TableUtil before the sortable
            // model is asked for its transaction; a row with no transaction yields null and no
            // tooltip.
            TransactionValueModel tvm = rts.getSortedCheckAt(TableUtil.translateRow(this, row));
            if (tvm != null) {
                return tvm.getTooltipText();
            }
        }
        return null;
    }

    // keyboard and mouse events are ignored while the table is not visible
    @Override
    public void processKeyEvent(KeyEvent e) {
        if (this.isVisible()) {
            super.processKeyEvent(e);
        }
    }

    @Override
    public void processMouseEvent(MouseEvent e) {
        if (this.isVisible()) {
            super.processMouseEvent(e);
        }
    }

    public AccountValueModel getAccount() {
        return account;
    }

    public void setAccount(AccountValueModel account) {
        this.account = account;
    }

    public boolean isToolTipEnabled() {
        return toolTipEnabled;
    }

    public void setToolTipEnabled(boolean toolTipEnabled) {
        this.toolTipEnabled = toolTipEnabled;
    }

    public boolean isInplaceEditingEnabled() {
        return inplaceEditingEnabled;
    }

    public void setInplaceEditingEnabled(boolean inplaceEditingEnabled) {
        this.inplaceEditingEnabled = inplaceEditingEnabled;
    }
}
