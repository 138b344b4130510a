/*
 * Keeps a portfolio filter menu in step with a sortable table header. The menu is refreshed with
 * the given event when the listener is built, and again after each click on a SortableTableHeader;
 * the other mouse callbacks do nothing.
 */
package com.talvefen.invest.ui.actions;

import com.jidesoft.grid.SortableTableHeader;
import com.talvefen.invest.ui.menu.PortfolioFilterMenu;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableColumnModel;

public class PortfolioTableMouseActions implements MouseListener {
	private final PortfolioFilterMenu	filterMenu;

	public PortfolioTableMouseActions(ActionEvent event, PortfolioFilterMenu filterMenu) {
		this.filterMenu = filterMenu;
		this.filterMenu.updateMenu(event);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getSource() instanceof SortableTableHeader) {
			SortableTableHeader sth = (SortableTableHeader) e.getSource();
			DefaultTableColumnModel tcm = (DefaultTableColumnModel) sth.getColumnModel();
			// Moving column 0 onto its own index keeps the column order, but
			// DefaultTableColumnModel still notifies its listeners of a move.
			tcm.moveColumn(0, 0);

			// Queued so that the menu refresh runs after the rest of this click's event handling.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					filterMenu.updateMenu(null);
				}
			});
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}
}
