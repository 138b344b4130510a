/*
 * Checks and commits in-place edits on the lists table. Each gesture calls resolveTableEntries,
 * which looks up the table and stores the entry at the sorted row in the shared fields.
 * editingStarting allows four editor classes and turns datatips off for them. editingStopping
 * routes a favorite, synonyms or rename command by editor class instead of changing the entry,
 * then registers the datatips again.
 */
package com.talvefen.mymoney.ui.editor;

import com.jidesoft.grid.CellChangeEvent;
import com.jidesoft.grid.JideCellEditorAdapter;
import com.talvefen.mymoney.components.datatips.DataTipManager;
import com.talvefen.mymoney.components.table.ListsTable;
import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.model.ListsTableModelSortable;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.IAmbiguous;
import com.talvefen.mymoney.shared.datatypes.Identifiable;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.event.ActionEvent;

import javax.swing.event.ChangeEvent;

public class ListsTableCellEditor extends JideCellEditorAdapter
{
	ListsTable listsTable;
	ListsTableModelSortable listsTableModelSortable;
	/**
	 * Refreshed by resolveTableEntries before each start or stop gesture reads it.
	 */
	IAmbiguous currentlySelectedEntry;

	/**
	 * Method resolveTableEntries.
	 * @throws IllegalArgumentException
	 */
	protected void resolveTableEntries(int row) throws IllegalArgumentException
	{
		// -- respect the sorting and filtering of rows in the editor gesture
		listsTable = UiUtil.findListsTable();
		if (listsTable != null)
		{
			listsTableModelSortable = ListsTable.rewrapFilteredModel(listsTable);
			// The row is passed straight to the sortable model's sorted lookup, so the entry
			// follows the order shown in the table.
			currentlySelectedEntry = listsTableModelSortable.getSortedEntryAt(row);
		}
		else
		{
			throw new IllegalArgumentException(I18n.getString("error.internalerror", "Internal Error"));
		}
	}

	@Override
	public boolean editingStarting(ChangeEvent e)
	{
		int row = ((CellChangeEvent) (Object) e).getRow();
		resolveTableEntries(row);

		Object src = ((CellChangeEvent) (Object) e).getSource();
		// Only check-box, flipper, comments and string editors may open; any other editor is
		// refused at the final else.
		if (src instanceof TableCellEditors.CheckBoxEditor)
		{
			DataTipManager.get().unregister(listsTable);
			return true;
		}
		else if (src instanceof TableCellEditors.BooleanFlipperEditor)
		{
			DataTipManager.get().unregister(listsTable);
			return true;
		}
		else if (src instanceof TableCellEditors.CommentsEditor)
		{
			DataTipManager.get().unregister(listsTable);
			return true;
		}
		else if (src instanceof TableCellEditors.GenericStringEditor)
		{
			DataTipManager.get().unregister(listsTable);
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public boolean editingStopping(ChangeEvent e)
	{
		Object src = ((CellChangeEvent) (Object) e).getSource();
		// Non-Identifiable sources route nothing and only register the datatips again.
		if (src instanceof Identifiable)
		{
			int row = ((CellChangeEvent) (Object) e).getRow();
			resolveTableEntries(row);

			// -- note: we don't update the entry directly, rather we dispatch a command
			if (src instanceof TableCellEditors.BooleanFlipperEditor)
			{
				// The favorite command carries no event.
				SystemActionHub.routeCommand(Constants.MenuActions.CMD_LISTS_FAV, null);
			}
			else if (src instanceof TableCellEditors.CommentsEditor)
			{
				// -- show the combo box popup on commit
				TableCellEditors.CommentsEditor editor = (TableCellEditors.CommentsEditor) ((CellChangeEvent) (Object) e).getSource();
				// The combo box popup is opened before the value is read and routed.
				editor.getComboBox().setPopupVisible(true);

				String newValue = (String) editor.getCellEditorValue();
				SystemActionHub.routeCommand(Constants.MenuActions.CMD_LISTS_SYNONYMS, new ActionEvent(StringUtils.makeSafeString(newValue), Constants.MenuActions.CMD_LISTS_SYNONYMS, null));
			}
			else if (src instanceof TableCellEditors.GenericStringEditor)
			{
				TableCellEditors.GenericStringEditor editor = (TableCellEditors.GenericStringEditor) ((CellChangeEvent) (Object) e).getSource();
				String newValue = (String) editor.getCellEditorValue();
				// An invalid name rejects the stop; returning false also skips the datatip
				// registration below.
				if (!StringUtils.isValid(newValue))
				{
					return false;
				}

				// The rename command gets the name after makeSafeString.
				SystemActionHub.routeCommand(Constants.MenuActions.CMD_LISTS_RENAME, new ActionEvent(StringUtils.makeSafeString(newValue), Constants.MenuActions.CMD_LISTS_RENAME, null));
			}

		}

		// -- enable the datatips for this table again..
		DataTipManager.get().register(listsTable);

		return true;
	}
}
