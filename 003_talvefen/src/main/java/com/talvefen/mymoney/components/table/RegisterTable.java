/*
 * Shows one account's check register as a striped, sortable table and refreshes it when that
 * account changes. The constructor registers a listener on the account cache. Its events go to
 * resolveDataChanges, which refreshes the model only when the event's old or new account has the
 * id of the account set through setAccount, and which then updates transfer subcategories.
 * adjustColumns reads the table's current column list and maps each column id to a width and a
 * renderer. It also installs the shared cell-editor listener once and registers the table for data
 * tips. In-place editing follows the constructor flag or its setter and covers only column id 4.
 * Tooltips stay off until setToolTipEnabled(true) is called.
 */
package com.talvefen.mymoney.components.table;

import com.jidesoft.grid.FilterableTableModel;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableUtils;
import com.talvefen.mymoney.components.datatips.DataTipManager;
import com.talvefen.mymoney.components.swing.MultilineToolTip;
import com.talvefen.mymoney.core.SwingMoneyView;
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

/**
 * JTable extension to display account check register tables
 *
 */
public class RegisterTable extends StripedTable
{
    /**
     * Fresh in each instance, so the constructor's check always passes and every table adds its
     * own cache listener.
     */
    private Boolean dataListenersSetup = false;
    // Held here, as the account cache holds it only weakly: the cache does not keep a dropped table alive
    private PropertyChangeListener cacheListener;
    /**
     * Null until setAccount is called. While it is null, cache events are ignored entirely and
     * adjustColumns() falls back to the system locale.
     */
    AccountValueModel account;
    
    /**
     * Read on each getToolTipText call; while it is false, no tooltip text is produced.
     */
    boolean toolTipEnabled = false;
    boolean inplaceEditingEnabled = false;
    
    public RegisterTable(RegisterTableModelSortable mTmodel, boolean inplace) 
    {
        super(mTmodel);
        setShowGrid(true);
        setBackground(Color.white);
        
        // Set table-specific highlighter
        tableRowHighlighter = TableRowHighlighter.getDefaultHighlighter();

        // Toggle inplace editing if requested by the UI
        this.inplaceEditingEnabled = inplace;
        
        // Listen for account changes
        if (!dataListenersSetup)
        {
                cacheListener = new PropertyChangeListener() 
                {
                    @Override
                    public void propertyChange(final PropertyChangeEvent evt) 
                    {
                        // Values that are not AccountValueModel arrive as null, so such an event
                        // can match the shown account only through its other value.
                        resolveDataChanges(
                                evt.getOldValue() instanceof AccountValueModel ? (AccountValueModel)evt.getOldValue() : null, 
                                evt.getNewValue() instanceof AccountValueModel ? (AccountValueModel)evt.getNewValue() : null
                                );
                    }
                };
                PayeeComboBox.addWeakListener(CachedAccounts.getInstance(SwingMoneyView.singleInstance), cacheListener);
        
                dataListenersSetup = true;
        }
        
        this.setSortOrderForeground(Color.BLUE);
        this.setSortArrowForeground(Color.BLUE);
    }
    
    /**
     * Update table for account field modifications
     * @param oldValue
     * @param newValue
     */
    protected void resolveDataChanges(final AccountValueModel oldValue, final AccountValueModel newValue)
    {

        // Example: with account id 7, an event whose old or new value has id 7 refreshes the
        // model. An event for id 9 leaves the rows alone but still reaches the subcategory update
        // below.
        if (account != null)
        {
            // Refresh only register views that represent this account
            boolean go = false;
            
            if (oldValue != null)
            {
                if (oldValue.getId() == account.getId())
                {
                    go = true;
                }
            }
            if (newValue != null)
            {
                if (newValue.getId() == account.getId())
                {
                    go = true;
                }
            }
            
            if (go)
            {
                // Only the dataChanged call is wrapped in an EDTrunner; the subcategory update
                // below runs directly in this method.
                new EDTrunner()
                {
                    @Override
                    public void edtCode()
                    {
                        getActualModel().dataChanged();
                    }            
                }.run();
            }
            
            // Refresh transfer sub-categories
            try 
            {
                // Runs for every event while an account is set, whether or not the event matched,
                // and receives newValue, which is null for a deletion.
                new CategoryDAO(SwingMoneyView.singleInstance).updateTransferSubCategories(
                        SwingMoneyView.singleInstance, newValue);
            }
            catch (SQLException sqle) 
            {
                // An SQL failure is shown in a dialog and not rethrown, so the listener returns
                // normally.
                ExceptionDialog.showException(sqle);
            }
        }
    }
    
    /**
     * Return underlying register table model
     * @return
     */
    public RegisterTableModel getActualModel()
    {
        // Unwraps one layer for an unfiltered table and two when a FilterableTableModel wraps the
        // sortable model; any other model shape fails a cast.
        if (getModel() instanceof RegisterTableModelSortable)
        {
            return (RegisterTableModel)((RegisterTableModelSortable)getModel()).getActualModel();
        }
        else
        {
            return (RegisterTableModel)(
                        (RegisterTableModelSortable)
                                ((FilterableTableModel)getModel()).getActualModel()
                                ).getActualModel();
        }
    }
    
    /**
     * Re-wrap a filtered table or return the original table's underlying
     * model as modified by filtering
     * @param table
     * @return
     */
    public static RegisterTableModelSortable rewrapFilteredModel(SortableTable table)
    {
        if (table == null)
            return null;
        
        if (table.getModel() instanceof RegisterTableModelSortable)
        {
            return (RegisterTableModelSortable)table.getModel();
        }
        else
        {
            // The filtered case returns the sortable model held inside the filter wrapper, not the
            // wrapper itself; a null table yields null.
            return (RegisterTableModelSortable)(
                    (FilterableTableModel)table.getModel()).getActualModel();
        }
    }
  

    public void adjustColumns()
    {
        // When an account is set, its locale is used, so dates and amounts render in that
        // account's format; otherwise the system locale is used.
        if (account != null)
        {
            adjustColumns(account.getAccountLocale());
        }
        else
        {
            adjustColumns(I18n.getSystemSwingLocale());
        }
    }
    
    
    /**
     * Adjust and align table columns
     * Detect current column order, renderers, widths, etc.
     */
    public void adjustColumns(Locale locale)
    {
        // Rely on language-specific settings for orientation
        applyComponentOrientation(I18n.getSystemSwingLocaleItem().getOrientation());
        
        // Disable column reordering
        this.getTableHeader().setReorderingAllowed(false);

        // Set renderers and column widths
        TableColumn col = null;
        // The widths below scale with the panel font point size. For example, a charSize of 12
        // gives column id 4 a width of 26, and column id 0 a maximum of 96 and a preferred width
        // of 72.
        int charSize = UiUtil.getPanelFontPointSize(); 
 
        Vector<TableColumnType> tableColumns = RegisterTableModel.getTableCurrentColumns(this);
        
        // With no current columns, no widths or renderers are set, but the auto-resize, the editor
        // listener setup and the data-tip registration below still run.
        if (tableColumns != null && tableColumns.size() > 0)
        {
            // The loop runs over the displayed column count and indexes the column list with the
            // same i, so the list must hold at least that many entries; the column-model position
            // comes from each entry's order, not from i.
            for (int i = 0; i < this.getColumnCount(); i++)
            {
                TableColumnType ttmp = tableColumns.get(i);
                final int columnId = new Long(ttmp.getId()).intValue();
                
                col = this.getColumnModel().getColumn(ttmp.getOrder());
                
                // Set the preferred width for selected columns
                if (columnId == 4)
                {
                    // Square cells for the state icons
                    col.setMaxWidth((2 * charSize) + 2);
                    col.setPreferredWidth((2 * charSize) + 2);
                }
                else if (columnId == 0)
                {
                    col.setMaxWidth(8*charSize);
                    col.setPreferredWidth(6*charSize);
                }
                
                // Set the generic and custom renderers
                if (columnId == 0)
                {
                    // Renderer by id: 0 generic string, 1 date, 2 payee, 3 category, 4 transaction
                    // state, 5, 6 and 8 currency, 7 memo. Only the date and currency renderers
                    // take the locale, and any other id keeps the renderer it already had.
                    col.setCellRenderer((new MTableCellRenderer()).new GenericStringRenderer());
                }
                else
                if (columnId == 1)
                {
                    col.setCellRenderer((new MTableCellRenderer()).new DateRenderer(locale));
                }
                else
                if (columnId == 2)
                {
                    col.setCellRenderer((new MTableCellRenderer()).new PayeeRenderer());
                }
                else
                if (columnId == 4)
                {
                    col.setCellRenderer((new MTableCellRenderer()).new TransactionStateRenderer());
                }                    

                else
                if (columnId == 5)
                {
                    col.setCellRenderer((new MTableCellRenderer()).new CurrencyRenderer(locale));
                }
                else
                if (columnId == 6)
                {
                    col.setCellRenderer((new MTableCellRenderer()).new CurrencyRenderer(locale));
                }
                else
                if (columnId == 8)
                {
                    col.setCellRenderer((new MTableCellRenderer()).new CurrencyRenderer(locale));
                }
                else
                if (columnId == 7)
                {
                    col.setCellRenderer((new MTableCellRenderer()).new TransactionMemoRenderer());
                }
                else
                if (columnId == 3)
                {   
                    // Special category renderer 
                    col.setCellRenderer((new MTableCellRenderer()).new TransactionCategoryRenderer());                    
                }      
            }
        }
            
        // Jide grid: auto-resize all columns
        TableUtils.autoResizeAllColumns(this, true);
        
        // Can be called from different parts of the code, therefore we have to add cell editor listener only once
        if (!RegisterTableCellEditor.getInstance().isEditorInstalled())
        {
            // The installed flag is held on RegisterTableCellEditor.getInstance(), not on this
            // table. Once any table sets it, calls on other tables that share that instance skip
            // adding the listener.
            this.addCellEditorListener(RegisterTableCellEditor.getInstance());
            RegisterTableCellEditor.getInstance().setEditorInstalled(true);
        }
        
        // Enable cell data tips
        DataTipManager.get().register(this);
    }

    /**
     * Return table cell editor for a cell when editing
     */
    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        // Checked on every call, so a change to the flag takes effect at the next edit; null means
        // this override supplies no editor.
        if (!inplaceEditingEnabled)
            // Inplace editing is not allowed by the UI
            return null;
        // Only the column whose id is 4 gets an editor, and a new TransactionStateEditor is built
        // on each call; every other column gets null.
        TableColumnType tableColumn = RegisterTableModel.getTableCurrentColumns(this).get(column);
        if(tableColumn != null && tableColumn.getId() == 4L) {
            TableCellEditors tce = new TableCellEditors();
            return tce.new TransactionStateEditor(0);
        }
        return null;
    }
    
    
    // Multiline tooltip support
    @Override
    public JToolTip createToolTip()
    {
        return new MultilineToolTip();
    }    
    
    /**
     * Overridden for populating cell tooltips
     */
    @Override
    public String getToolTipText(MouseEvent e) 
    {
        if (toolTipEnabled)
        {
            Point p = e.getPoint();
            int row = rowAtPoint( p );
            
            RegisterTableModelSortable rts = null;
            if (getModel() instanceof RegisterTableModelSortable)
            {
                rts = (RegisterTableModelSortable)getModel();
            }
            else
            {
                rts = (RegisterTableModelSortable)((FilterableTableModel)getModel()).getActualModel();
            }           
            
            // The hovered row goes through TableUtil.translateRow before the lookup in the
            // sortable model, which is taken from inside the filter wrapper when one is present. A
            // null result means no tooltip.
            TransactionValueModel tvm = rts.getSortedCheckAt(
                    TableUtil.translateRow(this, row));

            if (tvm != null)
            {
                return tvm.getTooltipText(SwingMoneyView.singleInstance);
            }
        }
        
        return null;
    }
    
    /**
     * Filter out key events if the table is not visible
     */
    @Override
    public void processKeyEvent(KeyEvent evt)
    {
        // Allow key events only on visible tables
        if (isVisible())
        {
            // A hidden table drops the event before any default handling or listener sees it.
            super.processKeyEvent(evt);
        }
    }
    
    @Override
    public void processMouseEvent(MouseEvent evt)
    {
        // Allow mouse events only on visible tables
        if(isVisible())
        {
            // Mouse events are dropped for hidden tables in the same way as key events.
            super.processMouseEvent(evt);
        }
    }
    
    public AccountValueModel getAccount() {
        return account;
    }
    
    public void setAccount(AccountValueModel account) {
        // Affects later cache events and the next adjustColumns() call; renderers that are already
        // set keep their old locale until the columns are adjusted again.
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
