package com.talvefen.mymoney.components.table;

import com.jidesoft.grid.FilterableTreeTableModel;
import com.jidesoft.grid.TreeTable;
import com.talvefen.mymoney.db.cache.CachedCategories;
import com.talvefen.mymoney.db.cache.CachedFI;
import com.talvefen.mymoney.db.cache.CachedMemorizedObjects;
import com.talvefen.mymoney.db.cache.CachedPayees;
import com.talvefen.mymoney.db.cache.CachedSecurities;
import com.talvefen.mymoney.db.cache.CachedTags;
import com.talvefen.mymoney.model.ListsTableModel;
import com.talvefen.mymoney.model.ListsTableModelSortable;
import com.talvefen.mymoney.shared.datatypes.Ambiguous;
import com.talvefen.mymoney.shared.datatypes.TableColumnType;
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
 * Tree table of lists (payees, institutions, categories, memorized items, tags, securities) kept
 * in step with their caches.
 */
public class ListsTable extends TreeTable {

    /**
     * Per instance, so each ListsTable adds its own six cache listeners once.
     */
    private Boolean dataListenersSetup = false;

    public ListsTable(ListsTableModelSortable listsTableModel) {
        super(listsTableModel);
        setTreeLineColor(ColorUtil.POSTIT_BLUE);
        setBackground(Color.white);
        setShowsRootHandles(true);

        // Same pattern as AccountsTable: locks on the current Boolean, which the assignment below
        // replaces.
        synchronized (dataListenersSetup) {
            if (!dataListenersSetup) {
                CachedPayees.getInstance().addPropertyChangeListener(new PropertyChangeListener() {
                    @Override
                    public void propertyChange(PropertyChangeEvent evt) {
                        // Each cache uses the same handler; payloads that are not Ambiguous become
                        // null.
                        resolveDataChanges(evt.getOldValue() instanceof Ambiguous ? (Ambiguous) evt.getOldValue() : null,
                                evt.getNewValue() instanceof Ambiguous ? (Ambiguous) evt.getNewValue() : null);
                    }
                });

                CachedFI.getInstance().addPropertyChangeListener(new PropertyChangeListener() {
                    @Override
                    public void propertyChange(PropertyChangeEvent evt) {
                        resolveDataChanges(evt.getOldValue() instanceof Ambiguous ? (Ambiguous) evt.getOldValue() : null,
                                evt.getNewValue() instanceof Ambiguous ? (Ambiguous) evt.getNewValue() : null);
                    }
                });

                CachedCategories.getInstance().addPropertyChangeListener(new PropertyChangeListener() {
                    @Override
                    public void propertyChange(PropertyChangeEvent evt) {
                        resolveDataChanges(evt.getOldValue() instanceof Ambiguous ? (Ambiguous) evt.getOldValue() : null,
                                evt.getNewValue() instanceof Ambiguous ? (Ambiguous) evt.getNewValue() : null);
                    }
                });

                CachedMemorizedObjects.getInstance().addPropertyChangeListener(new PropertyChangeListener() {
                    @Override
                    public void propertyChange(PropertyChangeEvent evt) {
                        resolveDataChanges(evt.getOldValue() instanceof Ambiguous ? (Ambiguous) evt.getOldValue() : null,
                                evt.getNewValue() instanceof Ambiguous ? (Ambiguous) evt.getNewValue() : null);
                    }
                });

                CachedTags.getInstance().addPropertyChangeListener(new PropertyChangeListener() {
                    @Override
                    public void propertyChange(PropertyChangeEvent evt) {
                        resolveDataChanges(evt.getOldValue() instanceof Ambiguous ? (Ambiguous) evt.getOldValue() : null,
                                evt.getNewValue() instanceof Ambiguous ? (Ambiguous) evt.getNewValue() : null);
                    }
                });

                CachedSecurities.getInstance().addPropertyChangeListener(new PropertyChangeListener() {
                    @Override
                    public void propertyChange(PropertyChangeEvent evt) {
                        resolveDataChanges(evt.getOldValue() instanceof Ambiguous ? (Ambiguous) evt.getOldValue() : null,
                                evt.getNewValue() instanceof Ambiguous ? (Ambiguous) evt.getNewValue() : null);
                    }
                });

                dataListenersSetup = true;
            }
        }
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {

        // Editors are chosen by column id; ids other than 0, 1 and 2 are read-only.
        TableColumnType col = ListsTableModel.getTableCurrentColumns(this).get(column);
        int id = new Long(col.getId()).intValue();
        switch (id) {
        case 0:
            return (new TableCellEditors()).new GenericStringEditor(id);
        case 1:
            return (new TableCellEditors()).new CommentsEditor(id);
        case 2:
            return (new TableCellEditors()).new BooleanFlipperEditor(id);
        default:
            return null;
        }
    }

    /**
     * Returns the sortable model with or without a filter wrapper; other model types throw
     * ClassCastException.
     */
    public static ListsTableModelSortable rewrapFilteredModel(TreeTable table) {
        if (table == null) {
            return null;
        }
        if (table.getModel() instanceof ListsTableModelSortable) {
            return (ListsTableModelSortable) table.getModel();
        }
        else
            return (ListsTableModelSortable) ((FilterableTreeTableModel) table.getModel()).getActualModel();
    }

    public ListsTableModel getActualModel() {
        if (getModel() instanceof ListsTableModelSortable) {
            return (ListsTableModel) ((ListsTableModelSortable) getModel()).getActualModel();
        }
        else
            return (ListsTableModel)
            ((ListsTableModelSortable) ((FilterableTreeTableModel) getModel()).getActualModel()).getActualModel();
    }

    /**
     * Old null means an add, new null means a removal, otherwise an update.
     */
    private void resolveDataChanges(final Ambiguous oldValue, final Ambiguous newValue) {

        new EDTrunner() {

            public void edtCode() {
                if (oldValue == null) {
                    // After the null mapping, newValue is either null or Ambiguous, so this branch
                    // rebuilds only when both values are null.
                    if (!(newValue instanceof Ambiguous)) {
                        getActualModel().rebuildTopRows(true);
                    }
                    else {
                        getActualModel().addEntry(newValue);
                    }
                }
                else {
                    if (newValue != null) {
                        // Updates are written to the entry's own row, found by id.
                        getActualModel().setActualEntryAt(newValue,
                                getActualModel().getExpandableRowIndex(getActualModel().findExpandableRow(newValue)));
                    }
                    else {
                        // Removal looks up the old entry itself rather than using the selection.
                        getActualModel().removeActualEntryAt(oldValue);
                    }
                }
            }
        }.run();
    }

    @Override
    public boolean getScrollableTracksViewportHeight() {
        return TableUtil.setFillsViewportHeight(this);
    }

    public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        UiUtil.setTextAntialiasing(g2);
        super.paint(g2);
    }
}
