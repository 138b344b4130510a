/*
 * Swing mouse listener for a sortable table header. A right-button click or release that the
 * platform reports as a popup trigger opens a column popup menu at the pointer. Every click on the
 * header also forces a header refresh and then queues an update of the shared lists filter menu.
 */
package com.talvefen.mymoney.ui.actions;

import com.jidesoft.grid.SortableTableHeader;
import com.talvefen.mymoney.menu.ListsFilterMenu;
import com.talvefen.mymoney.menu.ListsTablePopupMenu;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableColumnModel;

/*********************************************************
 *
 *    com.talvefen.mymoney.ui.actions.ListsTableMouseActions
 *    
 *********************************************************
 */
public class ListsTableMouseActions implements MouseListener {
	/**
	 * Each listener owns its own popup menu, which is reused for every column.
	 */
	private ListsTablePopupMenu popupMenu = new ListsTablePopupMenu();
	private ListsFilterMenu filterMenu;
	
	/**
	 * The filter menu comes from ListsFilterMenu.getInstance and is brought up to date with the
	 * creating event before any click arrives.
	 */
	public ListsTableMouseActions(
			ActionEvent event) {
		filterMenu = ListsFilterMenu.getInstance(event);
		filterMenu.updateMenu(event);
	}
	
	@Override
	public void mouseClicked(
			MouseEvent e) {
		// The modifiers must equal BUTTON3_MASK exactly, so a right click with Shift or Ctrl held
		// does not match. mouseReleased runs the same test, because the platform decides which
		// mouse event reports isPopupTrigger.
		if( e.getModifiers() == MouseEvent.BUTTON3_MASK &&
			e.getSource() instanceof SortableTableHeader ) {
            SortableTableHeader sth = (SortableTableHeader)e.getSource();
    		DefaultTableColumnModel tcm = (DefaultTableColumnModel)sth.getColumnModel();
    		// getColumnIndexAtX gives the view index of the column under the pointer, or -1 when x
    		// lies past the last column.
    		int column = tcm.getColumnIndexAtX(e.getPoint().x);
			if( e.isPopupTrigger() ) {
				showPopup(column, e);
			}
		}
		// moving the first column onto itself makes the header refresh
		if( e.getSource() instanceof SortableTableHeader ) {
            SortableTableHeader sth = (SortableTableHeader)e.getSource();
    		DefaultTableColumnModel tcm = (DefaultTableColumnModel)sth.getColumnModel();
    		tcm.moveColumn(0, 0);
			// invokeLater runs the filter update on the event thread after the events already
			// queued, so it comes after this click handling ends.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					filterMenu.updateMenu(null);
				}
			});
		}
	}
	@Override
	public void mouseEntered(
			MouseEvent e) {
	}
	@Override
	public void mouseExited(
			MouseEvent e) {
	}
	@Override
	public void mousePressed(
			MouseEvent e) {
	}
	@Override
	public void mouseReleased(
			MouseEvent e) {
		// This mirrors the popup test in mouseClicked, for platforms that report the popup trigger
		// on release.
		if( e.getModifiers() == MouseEvent.BUTTON3_MASK &&
			e.getSource() instanceof SortableTableHeader ) {
            SortableTableHeader sth = (SortableTableHeader)e.getSource();
    		DefaultTableColumnModel tcm = (DefaultTableColumnModel)sth.getColumnModel();
    		int column = tcm.getColumnIndexAtX(e.getPoint().x);
			if( e.isPopupTrigger() ) {
				showPopup(column, e);
			}
		}
	}
	private void showPopup(
			int column,
			MouseEvent e) {
		// The menu is placed in the header's coordinate space at the pointer position and is given
		// the column index, which may be -1.
		popupMenu.show((Component)e.getSource(), column, e.getPoint().x, e.getPoint().y);
	}

}
