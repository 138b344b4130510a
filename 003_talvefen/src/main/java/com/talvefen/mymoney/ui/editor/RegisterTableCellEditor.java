/*
 * Shared editor for register-table cells; only the transaction state editor may open. Each gesture
 * calls resolveTableEntries, which maps the view row through the sorted model to a transaction
 * stored in the shared fields. editingStarting refuses when no transaction is found and presets
 * the state list to the transaction's current state. editingStopping checks the chosen state, sets
 * or resets the print check number, and routes a set-state command. The datatips are registered
 * again in a finally block.
 */
package com.talvefen.mymoney.ui.editor;

import com.jidesoft.grid.CellChangeEvent;
import com.jidesoft.grid.JideCellEditorAdapter;
import com.talvefen.mymoney.components.datatips.DataTipManager;
import com.talvefen.mymoney.components.list.TransactionStateList;
import com.talvefen.mymoney.components.table.RegisterTable;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.model.RegisterTableModelSortable;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.Identifiable;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.transactionpanel.TransactionPanelHelper;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.event.ActionEvent;

import javax.swing.event.ChangeEvent;

public class RegisterTableCellEditor extends JideCellEditorAdapter
{
	RegisterTable registerTable;
	RegisterTableModelSortable registerTableModelSortable;
	TransactionValueModel currentlySelectedTransaction;
	/**
	 * Only stored and read through its accessors in this class; starts false.
	 */
	boolean editorInstalled = false;

	/**
	 * Method getInstance.
	 * 
	 * @return RegisterTableCellEditor
	 */
	public static RegisterTableCellEditor getInstance()
	{
		// The instance is created on the first call, and later calls return that same object.
		if (instance == null)
		{
			synchronized (RegisterTableCellEditor.class)
			{
				instance = new RegisterTableCellEditor();
			}
		}

		return instance;
	}

	/**
	 * Constructor for RegisterTableCellEditor.
	 */
	private RegisterTableCellEditor()
	{
		// nothing
	}

	/**
	 * Method resolveTableEntries.
	 * @throws IllegalArgumentException
	 */
	protected void resolveTableEntries(int row) throws IllegalArgumentException
	{
		// -- respect the sorting and filtering of rows in the editor gesture
		registerTable = UiUtil.findRegisterTable();
		if (registerTable != null)
		{
			registerTableModelSortable = RegisterTable.rewrapFilteredModel(registerTable);
			// translateRow maps the view row to a model index before the sorted lookup, so the
			// transaction matches the row the user clicked.
			currentlySelectedTransaction = registerTableModelSortable.getSortedCheckAt(TableUtil.translateRow(registerTable, row));
		}
		else
		{
			throw new IllegalArgumentException(I18n.getString("error.internalerror", "Internal Error"));
		}
	}

	@Override
	public boolean editingStarting(ChangeEvent e)
	{
		Object src = ((CellChangeEvent) (Object) e).getSource();
		int row = ((CellChangeEvent) (Object) e).getRow();
		resolveTableEntries(row);

		// -- refuse to create a dropdown control if we don't have a selected transaction
		if (currentlySelectedTransaction == null)
		{
			// A row with no transaction refuses every editor, including the state editor.
			return false;
		}

		if (src instanceof TableCellEditors.TransactionStateEditor)
		{
			resolveTableEntries(row);

			// Datatips are turned off while the list is open and registered again by
			// editingStopping.
			DataTipManager.get().unregister(registerTable);
			TableCellEditors.TransactionStateEditor editor = (TableCellEditors.TransactionStateEditor) ((CellChangeEvent) (Object) e).getSource();
			((TransactionStateList) editor.getComponent()).setSelectedItem(currentlySelectedTransaction.getTransactionState());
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
		if (src instanceof Identifiable)
		{
			int row = ((CellChangeEvent) (Object) e).getRow();
			resolveTableEntries(row);

			if (currentlySelectedTransaction == null)
			{
				// -- no transaction at this row; nothing to commit
				return true;
			}

			// The finally block registers the datatips again even on the early return for a
			// transaction that cannot be printed.
			try
			{
				if (src instanceof TableCellEditors.TransactionStateEditor)
				{
					TableCellEditors.TransactionStateEditor editor = (TableCellEditors.TransactionStateEditor) ((CellChangeEvent) (Object) e).getSource();
					TransactionState newValue = (TransactionState) editor.getCellEditorValue();
					// A command is routed only for a real state that differs from the current one;
					// for example, picking the state the transaction already has routes nothing.
					if (newValue != null && newValue != TransactionState.INVALID && currentlySelectedTransaction.getTransactionState() != newValue)
					{
						if (newValue == TransactionState.PRINTING)
						{
							// A transaction that cannot be printed keeps its state, yet the stop
							// is still accepted so the editor closes.
							if (!TransactionPanelHelper.isPrintableTransaction(registerTable.getAccount(), currentlySelectedTransaction, SwingMoneyView.singleInstance))
							{
								return true;
							}

							// Moving to PRINTING assigns a check number; any other new state
							// resets it. This happens before the state command is routed.
							TransactionPanelHelper.setPrintCheckNumber(currentlySelectedTransaction);
						}
						else
						{
							TransactionPanelHelper.resetPrintCheckNumber(currentlySelectedTransaction);
						}

						// The state's text is used as the event's action command string.
						SystemActionHub.routeCommand(Constants.MenuActions.CMD_REGISTER_SETSTATE, new ActionEvent(newValue, Constants.MenuActions.CMD_REGISTER_SETSTATE, newValue.getText()));
					}
				}
			}
			finally
			{
				// -- enable the datatips for this table again..
				DataTipManager.get().register(registerTable);
			}

		}

		return true;
	}

	/**
	 * Holds the single editor that getInstance returns.
	 */
	private static RegisterTableCellEditor instance;

	/**
	 * Method isEditorInstalled.
	 * @return boolean
	 */
	public boolean isEditorInstalled()
	{
		return editorInstalled;
	}

	/**
	 * Method setEditorInstalled.
	 * @param editorInstalled boolean
	 */
	public void setEditorInstalled(boolean editorInstalled)
	{
		// Only stored here; this class does not read it when deciding to edit.
		this.editorInstalled = editorInstalled;
	}

}
