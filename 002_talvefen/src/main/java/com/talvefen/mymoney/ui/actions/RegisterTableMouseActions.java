/*
 * Handles mouse input on the register table and its sortable header. A right click on a
 * RegisterTable takes the currently selected row, resolves its transaction through the filtered,
 * sorted model, and passes it to showRightClickPopup to build a context menu. A double press on
 * the table opens either a new transaction or the pressed one, depending on whether the row
 * translates to -1. A non-right click on a SortableTableHeader fires a column event and then
 * schedules a refresh of the shared filter menu.
 */
package com.talvefen.mymoney.ui.actions;

import com.jidesoft.grid.SortableTableHeader;
import com.jidesoft.swing.JidePopupMenu;
import com.talvefen.mymoney.components.table.RegisterTable;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.DoubleEntryHelper;
import com.talvefen.mymoney.menu.EnhancedMenuItem;
import com.talvefen.mymoney.menu.RegisterFilterMenu;
import com.talvefen.mymoney.model.RegisterTableModelSortable;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableColumnModel;

public class RegisterTableMouseActions implements MouseListener {
	
	// ui vars
	private final RegisterFilterMenu          filterMenu;

	
	/**
	 * Only the filter menu is kept; it is refreshed after header clicks.
	 */
	public RegisterTableMouseActions(ActionEvent event, RegisterFilterMenu filterMenu) {
		this.filterMenu = filterMenu;
	}
	
	
	@Override
	public void mouseClicked(MouseEvent e) {
		if (SwingUtilities.isRightMouseButton(e)) {
			if (e.getSource() instanceof RegisterTable) {
				RegisterTable src = (RegisterTable) e.getSource();
				// The popup works from the table's current selection, not the row under the
				// pointer; with no selection (-1) nothing is shown.
				int selecteddRow = src.getSelectedRow();
				if (selecteddRow < 0)
					return;
				// The view index is converted by TableUtil before the sorted model lookup, so
				// sorting or filtering in the view does not pick the wrong transaction.
				int translatedRow = TableUtil.translateRow(src, selecteddRow);
				// Gets the sortable model under the table's filtered model; getSortedCheckAt on it
				// returns the transaction for the translated row.
				RegisterTableModelSortable rts = RegisterTable.rewrapFilteredModel(src);
				TransactionValueModel tvm = rts.getSortedCheckAt(translatedRow);
				showRightClickPopup((Component) e.getSource(), tvm, e.getX(), e.getY());
			}
		}
		else if (e.getSource() instanceof SortableTableHeader) {
			SortableTableHeader sth = (SortableTableHeader) e.getSource();
			DefaultTableColumnModel tcm = (DefaultTableColumnModel) sth.getColumnModel();
			// Moving column 0 onto itself leaves the order unchanged, but DefaultTableColumnModel
			// still fires a columnMoved event to its listeners.
			tcm.moveColumn(0, 0);
			// The menu update is deferred with invokeLater so it runs after handling of the
			// current click has finished.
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
		// do nothing
    }


	@Override
    public void mouseExited(MouseEvent e) {
		// do nothing
    }


	@Override
    public void mousePressed(MouseEvent e) {
		// Only a press whose click count is exactly 2 counts; single presses and triple presses
		// are ignored.
		if (e.getSource() instanceof RegisterTable && e.getClickCount() == 2) {
				RegisterTable src = (RegisterTable) e.getSource();
				Point p = e.getPoint();
				int pressedRow = src.rowAtPoint(p);
				int translatedRow = TableUtil.translateRow(src, pressedRow);
				// A result of -1 means no transaction row was hit, so the new-transaction action
				// runs; any other row runs the same action as the Enter key.
				if (translatedRow == -1) 
					(new RegisterTableActions()).new actionMaybeNew().actionPerformed(null);
				else 
					(new RegisterTableActions()).new actionEnterKey().actionPerformed(null);
		}
	}


	@Override
    public void mouseReleased(MouseEvent e) {
	  // do nothing
    }

	
	/**
	 * Outputs (shows) a popup menu of the right-mouse click menu
	 */
	private void showRightClickPopup(Component parent, TransactionValueModel tvm, int x, int y) {
		
		// Builds the menu in a fixed order. A transfer gets only the transfer-register entry.
		// Other transactions get analytics entries, then refactor entries, and every menu ends
		// with the memorized-transaction entry. Example: a valid, non-split payee and category
		// give payee analytics, category analytics, separator, refactor payee, refactor category,
		// separator, add memorized transaction.
		if (tvm == null)
			return;
		
		// if applicable; link to analytics
		boolean showMenu	= false;
		boolean validPayee = false;
		boolean validCategory = false;
		
		JPopupMenu subMenu = new JidePopupMenu();
		if (DoubleEntryHelper.isTransferTransaction(tvm)) {
			AbstractMoneyAction analyticsPayee = Environment.getActionContext().getAction("gotoTransferRegister");
			if (analyticsPayee != null) {
				EnhancedMenuItem menu = new EnhancedMenuItem(analyticsPayee.getLabel(), analyticsPayee, "gotoTransferRegister");
				menu.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/13x13/transfergo.png"));
				subMenu.add(menu);
				showMenu = true;
			}
		}
		else {
			if (tvm.getPayee() != null && tvm.getPayee().isValid()) {
				// A split passes only when it does not have several payees, so a split with a
				// single payee still gets payee analytics.
				if (!tvm.isSplit() || !tvm.isMultipleSplitPayee()) {
					AbstractMoneyAction analyticsPayee = Environment.getActionContext().getAction("analyticsPayee");
					if (analyticsPayee != null) {
						EnhancedMenuItem menu = new EnhancedMenuItem(analyticsPayee.getLabel(), analyticsPayee, "analyticsPayee");
						menu.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/user-business.png"));
						subMenu.add(menu);
						showMenu = true;
						validPayee = true;
					}
				}
			}
			if (tvm.getCategory() != null && tvm.getCategory().isValid()) {
				// Same rule as the payee: a non-split passes, and a split passes only without
				// multiple categories.
				if (!tvm.isSplit() || (tvm.isSplit() && !tvm.isMultipleSplitCategory())) {
					AbstractMoneyAction analyticsCategory = Environment.getActionContext().getAction("analyticsCategory");
					if (analyticsCategory != null) {
						EnhancedMenuItem menu = new EnhancedMenuItem(analyticsCategory.getLabel(), analyticsCategory, "analyticsCategory");
						menu.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/category.png"));
						subMenu.add(menu);
						showMenu = true;
						validCategory = true;
					}
				}
			}
			// Subcategories with an id of -1000 or lower get no analytics entry.
			if (tvm.getSubCategory() != null && tvm.getSubCategory().isValid() && tvm.getSubCategory().getId() > -1000) {
				AbstractMoneyAction analyticsSubCategory = Environment.getActionContext().getAction("analyticsSubcategory");
				if (analyticsSubCategory != null) {
					EnhancedMenuItem menu = new EnhancedMenuItem(analyticsSubCategory.getLabel(), analyticsSubCategory, "analyticsSubcategory");
					menu.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/empty.png"));
					subMenu.add(menu);
					showMenu = true;
				}
			}
			// The tag entry does not set showMenu, so a transaction that has only tags shows no
			// popup.
			if (tvm.getTags() != null && tvm.getTags().size() > 0) {
				AbstractMoneyAction analyticsTags = Environment.getActionContext().getAction("analyticsTag");
				if (analyticsTags != null) {
					EnhancedMenuItem menu = new EnhancedMenuItem(analyticsTags.getLabel(), analyticsTags, "analyticsTag");
					menu.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/tag_label.png"));
					subMenu.add(menu);
				}
			}
	    	// Refactor entries are added only for non-SPLIT transaction types, and only when the
	    	// matching analytics entry was actually added above.
	    	if (tvm.getTransactionType() != TransactionType.SPLIT) {
				if (validPayee) {
					// This separator appears only when a payee entry exists. With a category
					// alone, the refactor-category item follows the analytics items directly.
					subMenu.addSeparator();
					AbstractMoneyAction editPayee = Environment.getActionContext().getAction("RefactorPayee");
					if (editPayee != null) {
						EnhancedMenuItem menu = new EnhancedMenuItem(editPayee.getLabel(), editPayee, "RefactorPayee");
						menu.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/empty.png"));
						subMenu.add(menu);
					}
				}
				if (validCategory) {
					AbstractMoneyAction editCategory = Environment.getActionContext().getAction("RefactorCategory");
					if (editCategory != null) {
						EnhancedMenuItem menu = new EnhancedMenuItem(editCategory.getLabel(), editCategory, "RefactorCategory");
						menu.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/empty.png"));
						subMenu.add(menu);
					}
				}
			}
		}
		
		// if applicable; memorized transaction support
		if (showMenu) {
			subMenu.addSeparator();
			AbstractMoneyAction addMemTransaction = Environment.getActionContext().getAction("addMemTransaction");
			if (addMemTransaction != null) {
				EnhancedMenuItem menu = new EnhancedMenuItem(addMemTransaction.getLabel(), addMemTransaction, "addMemTransaction");
				menu.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/empty.png"));
				subMenu.add(menu);
			}
			// Shown at the click coordinates, relative to the table component.
			subMenu.show(parent, x, y);
		}
	}
	
}
