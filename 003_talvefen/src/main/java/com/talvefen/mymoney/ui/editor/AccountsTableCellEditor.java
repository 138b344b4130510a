/*
 * Checks and commits in-place edits on the accounts table. Each gesture first calls
 * resolveTableEntries, which maps the edited view row, with sorting and filtering applied, to the
 * account stored in the shared fields. editingStarting decides by the editor's class whether
 * editing may begin. It turns datatips off for allowed editors and presets list editors to the
 * account's current value. The accounts editor instead routes a go-to-register command and refuses
 * the edit. editingStopping does not change the account; it routes a command chosen by editor
 * class and editor id, then registers the table's datatips again.
 */
package com.talvefen.mymoney.ui.editor;

import com.jidesoft.grid.CellChangeEvent;
import com.jidesoft.grid.JideCellEditorAdapter;
import com.talvefen.mymoney.components.datatips.DataTipManager;
import com.talvefen.mymoney.components.list.CountryCurrencyList;
import com.talvefen.mymoney.components.table.AccountsTable;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.model.AccountsTableExpandableRow;
import com.talvefen.mymoney.model.AccountsTableModelSortable;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.domain.FIDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.i18n.LocaleItem;
import com.talvefen.mymoney.shared.datatypes.Identifiable;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.event.ActionEvent;

import javax.swing.event.ChangeEvent;

public class AccountsTableCellEditor extends JideCellEditorAdapter
{
	/**
	 * Set by resolveTableEntries on every start and stop gesture; editingStarting and
	 * editingStopping read it after that call.
	 */
	AccountsTable accountsTable;
	AccountsTableModelSortable accountsTableModelSortable;
	/**
	 * Null when the resolved row holds no account; each branch that needs an account checks for
	 * this first.
	 */
	AccountValueModel currentlySelectedAccount;

	/**
	 * Method resolveTableEntries.
	 * @throws IllegalArgumentException
	 */
	protected void resolveTableEntries(int row) throws IllegalArgumentException
	{
		// -- respect the sorting and filtering of rows in the editor gesture
		accountsTable = UiUtil.findAccountsTable();
		// The table is looked up again on each call, so a missing table shows up as an
		// IllegalArgumentException carrying a localized message, which the editing callbacks pass
		// on to their caller.
		if (accountsTable != null)
		{
			accountsTableModelSortable = AccountsTable.rewrapFilteredModel(accountsTable);
			// Maps the view row to the expandable row shown there, so sorting or expanding the
			// tree does not pick a different account; the row's entry is cast to an
			// AccountValueModel.
			AccountsTableExpandableRow expandableRow = (AccountsTableExpandableRow) TableUtil.translateTreeTableSelectedRow(accountsTable, row);
			// A null row clears currentlySelectedAccount, so no account from an earlier gesture
			// is kept.
			if (expandableRow != null)
			{
				currentlySelectedAccount = (AccountValueModel) expandableRow.getEntry();
			}
			else
			{
				currentlySelectedAccount = null;
			}
		}
		else
		{
			throw new IllegalArgumentException(I18n.getString("error.internalerror", "Internal Error"));
		}
	}

	@Override
	public boolean editingStarting(ChangeEvent e)
	{
		// JIDE hands in a CellChangeEvent whose source is the editor and whose row is the view
		// row; any other event type fails the cast with ClassCastException.
		Object src = ((CellChangeEvent) (Object) e).getSource();
		int row = ((CellChangeEvent) (Object) e).getRow();
		// Resolving before the class checks means every branch sees the account of this row, not
		// one left over from an earlier gesture.
		resolveTableEntries(row);
		
		// The accounts column never opens an in-place editor; both paths below return false.
		if (src instanceof TableCellEditors.AccountsEditor)
		{
			resolveTableEntries(row);
			
			// -- refuse to open an "Accounts Dialog" if we don't have an account
			if (currentlySelectedAccount == null)
			{
				return false;
			}

			DataTipManager.get().hideTips(accountsTable);

			// -- cancel any active cell editing before opening the dialog
			if (accountsTable.getCellEditor() != null)
			{
				// Any pending edit is cancelled so no half-edited cell stays open behind the
				// register view.
				accountsTable.getCellEditor().cancelCellEditing();
			}

			// Routed asynchronously with the account as the event source, so navigation runs after
			// this callback returns; returning false keeps JIDE from starting the edit.
			SystemActionHub.asyncRouteCommand(Constants.MenuActions.CMD_NAV_GOTOREGISTER, new ActionEvent(currentlySelectedAccount, Constants.MenuActions.CMD_NAV_GOTOREGISTER, null));
			return false;
		}
		else if (src instanceof TableCellEditors.CheckBoxEditor)
		{
			// Datatips are turned off while the editor is open; editingStopping registers them
			// again.
			DataTipManager.get().unregister(accountsTable);
			return true;
		}
		else if (src instanceof TableCellEditors.BooleanFlipperEditor)
		{
			DataTipManager.get().unregister(accountsTable);
			return true;
		}
		else if (src instanceof TableCellEditors.CommentsEditor)
		{
			DataTipManager.get().unregister(accountsTable);
			return true;
		}
		else if (src instanceof TableCellEditors.FIListEditor)
		{
			// The list is preset to the account's current institution; without an account the
			// editor does not open.
			if (currentlySelectedAccount == null)
			{
				return false;
			}
			DataTipManager.get().unregister(accountsTable);
			TableCellEditors.FIListEditor editor = (TableCellEditors.FIListEditor) ((CellChangeEvent) (Object) e).getSource();
			// Preselects the institution the account is held at, so committing without a change
			// keeps the same value.
			editor.getComponent().setSelectedItem(currentlySelectedAccount.getHeldAt());
			return true;
		}
		else if (src instanceof TableCellEditors.CurrencyEditor)
		{
			if (currentlySelectedAccount == null)
			{
				return false;
			}
			// The currency list is preset to the cached locale item that matches the account's
			// locale.
			DataTipManager.get().unregister(accountsTable);
			TableCellEditors.CurrencyEditor editor = (TableCellEditors.CurrencyEditor) ((CellChangeEvent) (Object) e).getSource();
			((CountryCurrencyList) editor.getComponent()).setSelectedItem(LocaleItem.findCachedLocaleItem(currentlySelectedAccount.getAccountLocale(), SwingMoneyView.singleInstance));
			return true;
		}
		else if (src instanceof TableCellEditors.GenericStringEditor)
		{
			DataTipManager.get().unregister(accountsTable);
			return true;
		}
		else if (src instanceof TableCellEditors.NumberEditor)
		{
			DataTipManager.get().unregister(accountsTable);
			return true;
		}
		else
		{
			// Editor classes not listed above are refused.
			return false;
		}
	}

	@Override
	public boolean editingStopping(ChangeEvent e)
	{
		Object src = ((CellChangeEvent) (Object) e).getSource();
		// Sources that are not Identifiable skip the routing and go straight to registering the
		// datatips again.
		if (src instanceof Identifiable)
		{
			int row = ((CellChangeEvent) (Object) e).getRow();
			resolveTableEntries(row);
			// The editor's long id is narrowed to int so the switch statements below can use it.
			int id = new Long(((Identifiable) src).getId()).intValue(); // shorthand

			// -- note: we don't update the entry directly, rather we dispatch a command
			if (src instanceof TableCellEditors.CheckBoxEditor || src instanceof TableCellEditors.BooleanFlipperEditor)
			{
				// Ids other than 10, 11 and 12 route nothing, but the stop is still accepted.
				switch (id)
				{
					case 10:
					{
						// These commands carry no event; they are routed synchronously, unlike the
						// asynchronous navigation in editingStarting.
						SystemActionHub.routeCommand(Constants.MenuActions.CMD_ACNT_CLOSE, null);
						break;
					}
					case 11:
					{
						SystemActionHub.routeCommand(Constants.MenuActions.CMD_ACNT_FAV, null);
						break;
					}
					case 12:
					{
						SystemActionHub.routeCommand(Constants.MenuActions.CMD_ACNT_ONLINE, null);
						break;
					}
				}
			}
			else if (src instanceof TableCellEditors.CommentsEditor)
			{
				TableCellEditors.CommentsEditor editor = (TableCellEditors.CommentsEditor) ((CellChangeEvent) (Object) e).getSource();
				String newValue = (String) editor.getCellEditorValue();
				// The comment text goes through makeSafeString before it is routed.
				SystemActionHub.routeCommand(Constants.MenuActions.CMD_ACNT_SETCOMMENTS, new ActionEvent(StringUtils.makeSafeString(newValue), Constants.MenuActions.CMD_ACNT_SETCOMMENTS, null));
			}
			else if (src instanceof TableCellEditors.CurrencyEditor)
			{
				TableCellEditors.CurrencyEditor editor = (TableCellEditors.CurrencyEditor) ((CellChangeEvent) (Object) e).getSource();
				LocaleItem newValue = (LocaleItem) editor.getCellEditorValue();
				SystemActionHub.routeCommand(Constants.MenuActions.CMD_ACNT_SETLCL, new ActionEvent(newValue, Constants.MenuActions.CMD_ACNT_SETLCL, null));
			}
			else if (src instanceof TableCellEditors.FIListEditor)
			{
				TableCellEditors.FIListEditor editor = (TableCellEditors.FIListEditor) ((CellChangeEvent) (Object) e).getSource();
				FIDomainModel newValue = editor.getSelectedFi();
				
				// A null selection routes nothing but still accepts the stop.
				if (newValue != null)
				{
					SystemActionHub.routeCommand(19, new ActionEvent(newValue, 19, null));
				}
			}
			else if (src instanceof TableCellEditors.GenericStringEditor)
			{
				TableCellEditors.GenericStringEditor editor = (TableCellEditors.GenericStringEditor) ((CellChangeEvent) (Object) e).getSource();
				String newValue = (String) editor.getCellEditorValue();
				// Only ids 1, 4 and 5 route a command; other ids accept the stop without changing
				// anything.
				switch (id)
				{
					case 1:
					{
						SystemActionHub.routeCommand(Constants.MenuActions.CMD_ACNT_SETCODE, new ActionEvent(StringUtils.makeSafeString(newValue), Constants.MenuActions.CMD_ACNT_SETCODE, null));
						break;
					}
					case 4:
					{
						SystemActionHub.routeCommand(Constants.MenuActions.CMD_ACNT_SETNBR, new ActionEvent(StringUtils.makeSafeString(newValue), Constants.MenuActions.CMD_ACNT_SETNBR, null));
						break;
					}
					case 5:
					{
						SystemActionHub.routeCommand(Constants.MenuActions.CMD_ACNT_SETABBRV, new ActionEvent(StringUtils.makeSafeString(newValue), Constants.MenuActions.CMD_ACNT_SETABBRV, null));
						break;
					}
				}
			}
			else if (src instanceof TableCellEditors.NumberEditor)
			{
				TableCellEditors.NumberEditor editor = (TableCellEditors.NumberEditor) ((CellChangeEvent) (Object) e).getSource();
				Double newValue = (Double) editor.getCellEditorValue();
				// A null or NaN value rejects the stop, and returning false also skips the datatip
				// registration at the end.
				if (newValue != null && !Double.isNaN(newValue.doubleValue()))
				{
					switch (id)
					{
						case 6:
						{
							SystemActionHub.routeCommand(Constants.MenuActions.CMD_ACNT_SETOPENBAL, new ActionEvent(newValue, Constants.MenuActions.CMD_ACNT_SETOPENBAL, null));
							break;
						}
						case 7:
						{
							SystemActionHub.routeCommand(Constants.MenuActions.CMD_ACNT_SETMINBAL, new ActionEvent(newValue, Constants.MenuActions.CMD_ACNT_SETMINBAL, null));
							break;
						}
						case 8:
						{
							SystemActionHub.routeCommand(Constants.MenuActions.CMD_ACNT_SETMAXBAL, new ActionEvent(newValue, Constants.MenuActions.CMD_ACNT_SETMAXBAL, null));
							break;
						}
					}
				}
				else
				{
					return false;
				}
			}
		}

		// -- enable the datatips for this table again..
		DataTipManager.get().register(accountsTable);

		// Returning true tells JIDE to accept the stop and close the editor.
		return true;
	}
}
