/*
 * Shows list entries in a JIDE tree table and keeps them in step with six data caches. The
 * constructor registers one property-change listener on each cache. Every listener passes the
 * event's old and new values to resolveDataChanges, which chooses to add, update or remove an
 * entry, or to rebuild the rows, on the innermost ListsTableModel. The table's model may be the
 * sortable model itself or a FilterableTreeTableModel wrapping it, and both getActualModel and
 * rewrapFilteredModel unwrap either shape. Which editor a cell gets depends on the column id found
 * in the table's current column list, not on the view index.
 */
package com.talvefen.mymoney.components.table;

import com.jidesoft.grid.FilterableTreeTableModel;
import com.jidesoft.grid.TreeTable;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.cache.CachedCategories;
import com.talvefen.mymoney.db.cache.CachedFI;
import com.talvefen.mymoney.db.cache.CachedMemorizedObjects;
import com.talvefen.mymoney.db.cache.CachedPayees;
import com.talvefen.mymoney.db.cache.CachedSecurities;
import com.talvefen.mymoney.db.cache.CachedTags;
import com.talvefen.mymoney.model.ListsTableModel;
import com.talvefen.mymoney.model.ListsTableModelSortable;
import com.talvefen.mymoney.shared.datatypes.TableColumnType;
import com.talvefen.mymoney.shared.interfaces.IAmbiguous;
import com.talvefen.mymoney.thread.EDTrunner;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.editor.TableCellEditors;
import com.talvefen.mymoney.util.ColorUtil;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.table.TableCellEditor;

/**
 * JTable extension to display list tables
 * 
 */
public class ListsTable extends TreeTable
{
    /**
     * Starts false in every new table, so each constructed table registers its own six cache
     * listeners; the constructor sets it true afterwards.
     */
    private Boolean dataListenersSetup = false;
    
    public ListsTable(ListsTableModelSortable listModel) 
    {
        super(listModel);
        setTreeLineColor(ColorUtil.POSTIT_BLUE);
        setBackground(Color.white);
        // Root handles give the top-level rows their own expand and collapse toggles.
        this.setShowsRootHandles(true);
        
        /* Set event listeners only once per table */
        synchronized (dataListenersSetup)
        {
            if (!dataListenersSetup)
            {

                // Any old or new value that is not an IAmbiguous is passed on as null, so
                // resolveDataChanges treats it as absent: a null old value means an addition and a
                // null new value means a deletion. The five listeners below repeat this mapping
                // for their own caches.
                CachedPayees.getInstance(SwingMoneyView.singleInstance).addPropertyChangeListener(new PropertyChangeListener() 
                {
                    @Override
                    public void propertyChange(final PropertyChangeEvent evt) 
                    {
                        resolveDataChanges(
                                evt.getOldValue() instanceof IAmbiguous ? (IAmbiguous)evt.getOldValue() : null, 
                                evt.getNewValue() instanceof IAmbiguous ? (IAmbiguous)evt.getNewValue() : null
                                );
                    }
                });
                
                CachedFI.getInstance(SwingMoneyView.singleInstance).addPropertyChangeListener(new PropertyChangeListener() 
                {
                    @Override
                    public void propertyChange(final PropertyChangeEvent evt) 
                    {
                        resolveDataChanges(
                                evt.getOldValue() instanceof IAmbiguous ? (IAmbiguous)evt.getOldValue() : null, 
                                evt.getNewValue() instanceof IAmbiguous ? (IAmbiguous)evt.getNewValue() : null
                                );
                    }
                });

                CachedCategories.getInstance(SwingMoneyView.singleInstance).addPropertyChangeListener(new PropertyChangeListener() 
                {
                    @Override
                    public void propertyChange(final PropertyChangeEvent evt) 
                    {
                        resolveDataChanges(
                                evt.getOldValue() instanceof IAmbiguous ? (IAmbiguous)evt.getOldValue() : null, 
                                evt.getNewValue() instanceof IAmbiguous ? (IAmbiguous)evt.getNewValue() : null
                                );
                    }
                });

                CachedMemorizedObjects.getInstance(SwingMoneyView.singleInstance).addPropertyChangeListener(new PropertyChangeListener() 
                {
                    @Override
                    public void propertyChange(final PropertyChangeEvent evt) 
                    {
                        resolveDataChanges(
                                evt.getOldValue() instanceof IAmbiguous ? (IAmbiguous)evt.getOldValue() : null, 
                                evt.getNewValue() instanceof IAmbiguous ? (IAmbiguous)evt.getNewValue() : null
                                );
                    }
                });                
                
                CachedTags.getInstance(SwingMoneyView.singleInstance).addPropertyChangeListener(new PropertyChangeListener() 
                {
                    @Override
                    public void propertyChange(final PropertyChangeEvent evt) 
                    {
                        resolveDataChanges(
                                evt.getOldValue() instanceof IAmbiguous ? (IAmbiguous)evt.getOldValue() : null, 
                                evt.getNewValue() instanceof IAmbiguous ? (IAmbiguous)evt.getNewValue() : null
                                );
                    }
                });                
                
                CachedSecurities.getInstance(SwingMoneyView.singleInstance).addPropertyChangeListener(new PropertyChangeListener() 
                {
                    @Override
                    public void propertyChange(final PropertyChangeEvent evt) 
                    {
                        resolveDataChanges(
                                evt.getOldValue() instanceof IAmbiguous ? (IAmbiguous)evt.getOldValue() : null, 
                                evt.getNewValue() instanceof IAmbiguous ? (IAmbiguous)evt.getNewValue() : null
                                );
                    }
                });                
                
                // Set only after all six registrations, so an exception from any getInstance or
                // addPropertyChangeListener call above leaves it false.
                dataListenersSetup = true;
            }
        }
    }

    /**
     * Return table cell editor for a cell when editing
     */
    @Override
    public TableCellEditor getCellEditor(int row, int column) 
    {
        // The view column index selects an entry in the table's current column list, and that
        // entry's id picks the editor. For example, if the column with id 1 is shown first, view
        // column 0 gets the comments editor.
        TableColumnType tableColumn = ListsTableModel.getTableCurrentColumns(this).get(column);
        // The id is a long; intValue keeps only its low 32 bits for the switch.
        final int columnId = new Long(tableColumn.getId()).intValue();

        switch (columnId) 
        {
            case 0:
                // Each call builds a fresh editor from a new TableCellEditors instance, so no
                // editor state carries over from one edit to the next; ids other than 0, 1 and 2
                // get null.
                return (new TableCellEditors()).new GenericStringEditor(columnId);  
                
            case 1:
                return (new TableCellEditors()).new CommentsEditor(columnId);  
                
            case 2:
                return (new TableCellEditors()).new BooleanFlipperEditor(columnId);  
                
            default:
                return null;
        }
    }        
    
    /**
     * Re-wrap a filtered table or return the original table's underlying
     * model as modified by filtering
     * @param table
     * @return
     */
    public static ListsTableModelSortable rewrapFilteredModel(TreeTable table)
    {
        // A null table yields null rather than an exception.
        if (table == null)
            return null;
        
        if (table.getModel() instanceof ListsTableModelSortable)
        {
            return (ListsTableModelSortable)table.getModel();
        }
        else
        {
            // A model that is neither the sortable model nor a FilterableTreeTableModel wrapping
            // it makes one of these casts throw ClassCastException.
            return (ListsTableModelSortable)(
                        (FilterableTreeTableModel)table.getModel())
                            .getActualModel();
        }
    }
    
    /**
     * Return underlying list table model
     * @return
     */
    public ListsTableModel getActualModel()
    {
        // Unwraps one layer for an unfiltered table (sortable to list model) and two for a
        // filtered one (filterable to sortable to list model); resolveDataChanges applies every
        // change to the model returned here.
        if (getModel() instanceof ListsTableModelSortable)
        {
            return (ListsTableModel)((ListsTableModelSortable)getModel()).getActualModel();
        }
        else
        {
            return (ListsTableModel)(
                    (ListsTableModelSortable)((FilterableTreeTableModel)getModel()).getActualModel()
                        ).getActualModel();
        }
    }

    /**
     * Update table for list modifications 
     * @param oldValue
     * @param newValue
     */
    private void resolveDataChanges(final IAmbiguous oldValue, final IAmbiguous newValue) 
    {
        final IAmbiguous finalOldValue = oldValue;
        final IAmbiguous finalNewValue = newValue;
        
        // All model updates happen inside this EDTrunner's edtCode, started by run(); the
        // enclosing method only captures the two values.
        new EDTrunner()
        {
            @Override
            public void edtCode()
            {
                
                // Cases: old null and new present adds the entry; both null rebuilds the top rows;
                // both present replaces the existing row; old present and new null removes it.
                if (finalOldValue == null)
                {
                    // New item was added to the list
                    if (!(finalNewValue instanceof IAmbiguous))
                    {
                        // newValue is typed IAmbiguous, so this test fails only for null; this
                        // branch therefore runs when neither event value was an IAmbiguous, and
                        // the whole top level is rebuilt instead of one entry being patched.
                        getActualModel().rebuildTopRows(true);
                    }
                    else
                    {
                        getActualModel().addEntry(finalNewValue);
                    }
                } // Changes on existing lists
                else
                if (finalNewValue != null)
                {
                    // The target row is found from the new value, not the old one, through
                    // findExpandableRow and getExpandableRowIndex, and the new value is then
                    // written at that index.
                    getActualModel().setActualEntryAt(finalNewValue, 
                            getActualModel().getExpandableRowIndex(getActualModel().findExpandableRow(finalNewValue)));
                }
                else // Item was deleted from the list
                {
                    // Removal is keyed on the old value, the only one available in this case.
                    getActualModel().removeActualEntryAt(finalOldValue);
                }                        
            }
        }.run();
    }        

    @Override
    public boolean getScrollableTracksViewportHeight() 
    {
        // Determine whether to just fill viewports regardless
        return TableUtil.setFillsViewportHeight(this);
    }
    
    @Override
    public void paint(Graphics g) 
    {
        // Antialiasing is set before super.paint so that all text drawn by the superclass uses it.
        Graphics2D g2 = (Graphics2D) g;
        UiUtil.setTextAntialiasing(g2);
        super.paint(g2);
    }      
    
}
