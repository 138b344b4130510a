/*
 * Provides the Swing actions behind a transaction register table: deleting, changing state,
 * copying or moving, merging and tagging rows, posting memorized transactions, forecasting, and
 * routing Enter and field keys to the quick transaction panel. Most actions call
 * resolveTableEntries first, which caches the table and refreshes the shared outer fields (model
 * row, sorted model, selected transaction, quick panel) that the inner classes then read. Bulk
 * actions translate view rows to model rows, usually sort them, and process them in reverse inside
 * a LongTask with progress and cancel support. Saving an edited transaction goes through persist,
 * which first removes any transaction it replaces and then writes the left entry.
 */
package com.talvefen.mymoney.ui.actions;

import com.talvefen.invest.shared.datatypes.domain.dao.InvestmentTransactionDAO;
import com.talvefen.invest.shared.datatypes.vo.InvestmentTransactionValueModel;
import com.talvefen.mymoney.adapter.RegisterTableSelectionAdapter;
import com.talvefen.mymoney.components.callout.SimpleAlert;
import com.talvefen.mymoney.components.table.RegisterTable;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.DoubleEntryHelper;
import com.talvefen.mymoney.core.InvestmentEntryHelper;
import com.talvefen.mymoney.core.LedgerEntry;
import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.core.calculator.LoanCalculator;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.exception.MoneyRuntimeException;
import com.talvefen.mymoney.shared.exception.OperationNotSupported;
import com.talvefen.mymoney.model.RegisterTableModel;
import com.talvefen.mymoney.model.RegisterTableModelSortable;
import com.talvefen.mymoney.shared.datatypes.DateFrequency;
import com.talvefen.mymoney.shared.datatypes.PairHolder;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.dao.AccountDAO;
import com.talvefen.mymoney.shared.datatypes.dao.MemorizedObjectDAO;
import com.talvefen.mymoney.shared.datatypes.dao.SearchDAO;
import com.talvefen.mymoney.shared.datatypes.dao.TransactionDAO;
import com.talvefen.mymoney.shared.datatypes.domain.MemorizedObjectDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.TagDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.AlertTypeOptionsEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.thread.LongTask;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.actions.refactor.RefactorTransaction;
import com.talvefen.mymoney.ui.dialog.Dialog;
import com.talvefen.mymoney.ui.dialog.EnterMemorizedTransactionDialog;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.dialog.ForecastDialog;
import com.talvefen.mymoney.ui.dialog.MemorizedTransactionDialog;
import com.talvefen.mymoney.ui.dialog.MergeTransactionsDialog;
import com.talvefen.mymoney.ui.dialog.TagPickerDialog;
import com.talvefen.mymoney.ui.manager.CheckBookManager;
import com.talvefen.mymoney.ui.navigator.RegisterNavigator;
import com.talvefen.mymoney.ui.quickpanel.QuickTransactionPanel;
import com.talvefen.mymoney.ui.transactionpanel.TransactionPanelActions;
import com.talvefen.mymoney.ui.viewer.AccountsQuickViewer;
import com.talvefen.mymoney.ui.viewer.MemorizedObjectsQuickViewer;
import com.talvefen.mymoney.util.SoundUtil;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class RegisterTableActions {

	/**
	 * View handed to every DAO, search, dialog and message call made by these actions.
	 */
	protected MoneyView moneyView;

	public RegisterTableActions() {
		// The no-argument form binds the actions to the application-wide MoneyView instance.
		this(MoneyView.getInstance());
	}

	public RegisterTableActions(MoneyView moneyView) {
		this.moneyView = moneyView;
	}

	
	/**
	 * Looked up only while null, so once resolveTableEntries has found a table this instance stays
	 * bound to it; the fields below are refreshed on every resolve.
	 */
	protected RegisterTable registerTable;
	protected RegisterTableModel registerTableModel;
	protected RegisterTableModelSortable registerTableModelSortable;
	/**
	 * Transaction at selectedRow in the sorted model; it is null when there is no row to read.
	 */
	protected TransactionValueModel currentlySelectedRegisterCheck;
	protected QuickTransactionPanel qtp;
	/**
	 * Model-side index of the selected row; callers treat a negative value as no selection.
	 */
	protected int selectedRow;
	
	/**
	 * Resolve essential model entries
	 */
	protected void resolveTableEntries(ActionEvent ae) throws IllegalArgumentException
	{
		// The table is taken from the event source when that source is a RegisterTable, otherwise
		// from the UI lookup; a null event also falls through to the lookup.
		if (registerTable == null)
		{
			if (ae != null && (ae.getSource() instanceof RegisterTable))
			{
				registerTable = (RegisterTable)ae.getSource();
			}
			else
			{
				registerTable = UiUtil.findRegisterTable();
			}
		}
		// The selection fields are recomputed even when the table was already cached, so they
		// reflect the selection at the moment the action fires.
		if (registerTable != null)
		{
			selectedRow = TableUtil.translateSelectedRow(registerTable);
			registerTableModelSortable = RegisterTable.rewrapFilteredModel(registerTable);
			// The sorted model is indexed with the translated row, so the transaction matches what
			// the user sees selected.
			currentlySelectedRegisterCheck = registerTableModelSortable.getSortedCheckAt(selectedRow);
			qtp = UiUtil.findQuickTransactionPanel();
			
			// The unwrapped model beneath the sorted wrapper.
			registerTableModel = (RegisterTableModel)registerTableModelSortable.getActualModel();
		}
		else
		{
			// Without a table nothing else can run; callers do not catch this exception, so it
			// propagates out of actionPerformed.
			throw new IllegalArgumentException(I18n.getString("error.internalerror", "Internal Error"));
		}
	}
	
	/**
	 * Copies source transactions
	 */
	public static TransactionValueModel copyTransaction(
			MoneyView moneyView,
			AccountValueModel src,
			AccountValueModel dest,
			TransactionValueModel trans, 
			Date date
			) throws SQLException, OperationNotSupported
	{
		TransactionValueModel clonedTransaction;
		
		 // A transfer whose right entry is a split is rejected before anything is cloned or saved;
		 // callers report this as the split-transfer error.
		 if (DoubleEntryHelper.isTransferTransaction(trans) && DoubleEntryHelper.isRightEntrySplitTransaction(moneyView, trans))
		 {
			throw new OperationNotSupported();
		 }

		// The clone is built for the destination account with the given date, then saved against
		// both source and destination. The saved transaction is returned, and the copy action
		// counts only non-null results.
		clonedTransaction = LedgerEntry.cloneTransaction(moneyView, dest, trans, date);
		return LedgerEntry.persistTransaction(moneyView, src, dest, clonedTransaction);
	}
	
	/**
	 * Persist transaction into the register account
	 */
	public void persist(TransactionValueModel tvm)
	{
		// Needs resolveTableEntries to have run, since the register account comes from the cached
		// table; it is only the fallback account.
		AccountValueModel registerAccount = registerTable.getAccount();
		persist(registerAccount, tvm);
	}
	
	/**
	 * Persist transaction, falling back to the given account if its own account cannot be resolved
	 */
	public void persist(AccountValueModel defaultAccount, TransactionValueModel tvm)
	{
		/*
		 * Remove stale entry here
		 */
		if (tvm.getRefactoredId() != -1)
		{
			// A refactored id other than -1 names an earlier transaction that this one replaces.
			// It is looked up and deleted before the new one is saved.
			TransactionValueModel transactionToDelete = SearchDAO.fastTransactionSearch(moneyView, tvm.getRefactoredId());
			if (transactionToDelete != null)
			{
				try
				{
					// An investment-linked predecessor also has its investment record removed,
					// when one is found, before its ledger entry is deleted.
					if (InvestmentEntryHelper.isInvestmentLinkedTransaction(transactionToDelete))
					{
						InvestmentTransactionValueModel itvm = SearchDAO.fastInvestmentTransactionSearch(moneyView, transactionToDelete.getLinkedTransactionId());
						if (itvm != null)
						{
							InvestmentTransactionDAO dao = new InvestmentTransactionDAO(moneyView, itvm);
							dao.delete();
						}
					}
					// Deleted without prompting. The refactored id is cleared only after the
					// delete succeeds, so a failure leaves the id on the transaction.
					LedgerEntry.deleteEntriedTransaction(moneyView, transactionToDelete, false /*non-interactive*/);
					tvm.setRefactoredId(-1);
				}
				catch (SQLException e)
				{
					// A failed delete is reported, but execution continues and the save below
					// still runs.
					ExceptionDialog.showException(I18n.getString("error.unabletosave", "Unable to save data"), e);
				}
			}
		}
		/*
		 * persist add here
		 */
		try
		{
			AccountValueModel registerAccount = defaultAccount;
			// The transaction's own left-entry account is preferred. defaultAccount is used only
			// when that account is null or invalid. If neither is valid, nothing is saved and no
			// message is shown; the memorized-posting path passes null here, so only the
			// transaction's own account can apply.
			AccountValueModel originalAccount = LedgerEntry.resolveLeftEntryAccount(moneyView, tvm);
			if (originalAccount != null && originalAccount.isValid())
			{
				LedgerEntry.persistLeftEntry(moneyView, originalAccount, tvm);
			}
			else
			if (registerAccount != null && registerAccount.isValid())
			{
				LedgerEntry.persistLeftEntry(moneyView, registerAccount, tvm);
			}
		}
		catch (SQLException e)
		{
			ExceptionDialog.showException(I18n.getString("error.unabletosave", "Unable to save data"), e);
		}
	}
	
	/**
	 * Rebuild the entire table
	 */
	public class actionRebuildTable extends AbstractAction 
	{

		public void actionPerformed(ActionEvent ae)
		{
			// Rebuilds with a null argument and does not touch the resolved table state.
			CheckBookManager.rebuildCheckBookManager(null);
		}
	}

	/*
	 * Delete the selected entry with confirmation
	 */
	public class actionDeleteEntry extends AbstractAction 
	{
		/**
		 * Starts true. A synthetic call sets it false, and nothing in this class sets it back, so
		 * later calls on the same instance also skip dialogs and alerts.
		 */
		boolean verbose = true;
		
		public void actionPerformed(ActionEvent ae)
		{
			resolveTableEntries(ae);
			// The early exit needs both no selection and no event; an event with no selected row
			// continues to the selected-rows lookup below.
			if (selectedRow < 0 && ae == null)
			{
				return;
			}
			int[] selectedRows;
			/*
			 * Support synthetic actions here
			 */
			if (ae != null && (ae.getSource() instanceof int[]))
			{
				selectedRows = (int[])ae.getSource();
				verbose = false;
				/*
				 * Suppress selection
				 */
				TableUtil.resetSelection(registerTable);
			}
			else
			{
				selectedRows = TableUtil.getSelectedRows(registerTable);
			}
			// Null means no rows are selected, so there is nothing to delete.
			if (selectedRows == null)
			{
				return;
			}
			int confirmDeleteResult;
			if (verbose)
			{
				// One row gets a yes/no/cancel question; several rows get the multiple-delete
				// dialog, whose second answer means delete all without further prompts.
				if (selectedRows.length == 1)
				{
					confirmDeleteResult = MessageBox.showConfirmYNCDialog(I18n.getString("dialog.deletecheck.msg", "Do you want to delete this transaction ?"), moneyView);
				}
				else
				{
					confirmDeleteResult = MessageBox.showConfirmMultipleDeleteDialog(I18n.getFormattedString("dialog.multipledeleteentry.msg", "Are you sure you want to permanently delete {0} records?", selectedRows.length), moneyView);
				}
			}
			else
			{
				confirmDeleteResult = 0;
			}
			/*
			 * User cancelled
			 */
			if (confirmDeleteResult == 2)
			{
				// Answer 2 is treated as cancel on either dialog.
				return;
			}
			// Deletion proceeds on answer 0, or on answer 1 only when more than one row is
			// selected. For example, three rows answered with 1 are deleted non-interactively,
			// while a single row answered with 1 (No) matches neither case and nothing happens.
			if (confirmDeleteResult == 0 || (selectedRows.length > 1 && confirmDeleteResult == 1))
			{
				// Answer 1 also suppresses the per-row reconciled prompt inside the task below.
				final boolean interactive = confirmDeleteResult == 1 ? false : true;

				/*
				 * Grab data here
				 */		
				{
					// The selection is cleared and each view row is replaced in place by its model
					// row, so indexes stay valid while rows disappear from the view.
					TableUtil.resetSelection(RegisterTableActions.this.registerTable);
					for (int i = 0; i < selectedRows.length; i++)
					{
						int row = selectedRows[i];
						selectedRows[i] = TableUtil.translateRow(RegisterTableActions.this.registerTable, row);
					}
					
				}
				
				// One DAO for the register account, persisted once after all deletions rather than
				// per row.
				final AccountDAO dao = new AccountDAO(moneyView, registerTable.getAccount());
				final InvestmentTransactionDAO invDao = new InvestmentTransactionDAO(moneyView);
				
				// Ascending order plus the reverse loop deletes the highest model index first, so
				// lower indexes still point at their rows. Example: rows {7,2,5} sort to {2,5,7}
				// and are deleted as 7, 5, 2.
				Arrays.sort(selectedRows);
				new LongTask(moneyView)
					{
					protected Object executeCode(LongTask longTask)
					{
						int deletedRowCount = 0;
						int confirmReconciledDelete = 0;
						
						try
						{
							// Progress runs from 0 to the row count, and setCurrent reports how
							// many rows were deleted so far.
							longTask.setLengthOfTask(selectedRows.length);
							/*
							 * Bulk Delete - delete in reverse
							 */
							for (int i = selectedRows.length - 1; i >= 0 && !longTask.isCanceled(); i--)
							{
								// Reset per row. Its initial 0 equals JOptionPane.YES_OPTION, so
								// rows that are not reconciled pass the check below without a
								// prompt.
								confirmReconciledDelete = 0;
								longTask.setCurrent(deletedRowCount);

								int row = selectedRows[i];
								TransactionValueModel transactionToDelete = registerTableModelSortable.getSortedCheckAt(row);
								if (transactionToDelete != null)
								{
									/*
									 * Fast bypass
									 */
									if (transactionToDelete.getTransactionState() == TransactionState.RECONCILED && confirmDeleteResult != 1)
									{
										confirmReconciledDelete = MessageBox.showConfirmDialog(
											I18n.getFormattedString("info.recociledtransaction",
													"Change Reconciled Transaction ?\nYou are changing a reconciled transaction on {0} account.\nDo you want to continue ?",
													LedgerEntry.resolveLeftEntryAccount(moneyView, transactionToDelete).getName()), moneyView
											);
									}
									// A No on any reconciled prompt ends the whole task. Rows
									// already deleted stay deleted, but the final persist, alert
									// and sound are skipped.
									if (confirmReconciledDelete != JOptionPane.YES_OPTION)
									{
										longTask.finishTask();
										return longTask;
									}
									/*
									 * If this is investment linked transaction, ensure that it is deleted from investment table too
									 */
									if (InvestmentEntryHelper.isInvestmentLinkedTransaction(transactionToDelete))
									{
										InvestmentTransactionValueModel itvm = SearchDAO.fastInvestmentTransactionSearch(moneyView, transactionToDelete.getLinkedTransactionId());
										/*
										 * Defensive check
										 */
										if (itvm != null)
										{
											invDao.setInvestmentTransaction(itvm);
											invDao.delete();
											deletedRowCount++;
										}
										else
										{
											LedgerEntry.deleteEntriedTransaction(moneyView, transactionToDelete, interactive);
											deletedRowCount++;
										}
									}
									else
									{
										LedgerEntry.deleteEntriedTransaction(moneyView, transactionToDelete, interactive);
										deletedRowCount++;
									}
								}
							}
							// Nothing is persisted or announced when no row was deleted, for
							// example when the first reconciled prompt was declined.
							if (deletedRowCount > 0)
							{
								if (verbose)
								{
									SimpleAlert alert = new SimpleAlert();
									alert.show(
										I18n.getFormattedString("info.transaction.delete", "{0} transaction(s) have been deleted from {1} account", deletedRowCount, registerTable.getAccount()), 
										AlertTypeOptionsEnum.CONFIRMATIONAL);		
								}
								dao.persist(true, false);
								SoundUtil.soundEnterCheck();								
							}
						}
						catch (Exception e)
						{
							ExceptionDialog.showException(I18n.getString("error.unabletosave", "Unable to save data"), e);
						}
						longTask.finishTask();
						return longTask;
					}
				}.run();
			}
		}
	}

	/*
	 * Cancel Edit only if there is an opened transaction
	 */
	public class actionCancelEdit extends AbstractAction 
	{
		public void actionPerformed(ActionEvent ae)
		{
			resolveTableEntries(ae);
			// Without a selected row there is no open transaction to cancel.
			if (selectedRow < 0)
			{
				return;
			}
			/*
			 * By default, this will commit to table-aware ledger entry panel.
			 */
			if (currentlySelectedRegisterCheck != null && qtp != null)
			{
				// When the tab's model is already cancelled nothing is done; otherwise maybeCommit
				// lets the tab commit or drop its pending edit.
				if (qtp.getSelectedTab().getModel().getTransactionStatus() == Constants.TSTATUS_CANCEL)
				{
					return;
				}
				qtp.getSelectedTab().maybeCommit();
				if (qtp.getSelectedTab().getModel().getTransactionStatus() == Constants.TSTATUS_CANCEL)
				{
					return;
				}
			}
		}
	}

	/**
	 * @see TransactionPanelActions.Command.actionNextField
	 */
	public class actionNextField extends AbstractAction 
	{
		public void actionPerformed(ActionEvent ae)
		{
			resolveTableEntries(ae);
			if (selectedRow < 0)
			{
				return;
			}
			/*
			 * Route to TransactionPanelActions.Command.actionNextField
			 */
			 if (currentlySelectedRegisterCheck != null && qtp != null)
			 {
				 // A new TransactionPanelActions is wrapped around the selected tab, and its inner
				 // actionNextField runs with a null event, so field navigation behaves as if
				 // triggered from the panel itself.
				 TransactionPanelActions 
				 	panelActions = new TransactionPanelActions(qtp.getSelectedTab());
				 TransactionPanelActions.Command 
				 	command = panelActions.new Command();
				 command.new actionNextField().actionPerformed(null);
			}
		}
	}

	/*
	 * Open Entry Pane if none was opened
     * or commit current entry whatever was changed,
     * or switch to register entry pane if none opened or there is an invalid transaction pane opened
     *
     */
	public class actionEnterKey extends AbstractAction 
	{
		public void actionPerformed(ActionEvent ae)
		{
			resolveTableEntries(ae);
			if (selectedRow < 0)
			{
				return;
			}
			/*
			 * By default, this will commit to table-aware ledger entry panel.
		     * or switch to register entry pane if none opened
		     *
			 */
			if (currentlySelectedRegisterCheck != null)
			{
				/*
				 * Investment Linked Delegated Columns: Delegate Task to Investment Account now
				 */
				if (InvestmentEntryHelper.isInvestmentLinkedTransaction(currentlySelectedRegisterCheck))
				{
					// A valid linked id is routed as command 90 through SystemActionHub, with the
					// id as the event source. A missing id or -1 only shows the portfolio message.
					// Either way the register does nothing further.
					Long investmentTransactionId = currentlySelectedRegisterCheck.getLinkedTransactionId();
					if (investmentTransactionId != null && investmentTransactionId != -1)
					{
						SystemActionHub.routeCommand(90, new ActionEvent(investmentTransactionId, 0, null));
					}
					else
					{
						MessageBox.showMessage(I18n.getString("info.investmentedit", "Please switch to Portfolio Manager to work with investment transactions"), moneyView);
					}
					return;
				}
				
				if (qtp != null)
				{
					/*
					 * Open transaction is on the screen: Attempt to update the register table
					 */
					if (qtp.getSelectedTab().isEditMode())
					{
						qtp.getSelectedTab().commitAndUpdateRegister();
					}
					else
					{
						/*
						 * Attempt to patch the transaction and update the register
						 */
						qtp.getSelectedTab().maybeCommit();
						// A cancelled status after maybeCommit stops here, so the editor is not
						// opened.
						if (qtp.getSelectedTab().getModel().getTransactionStatus() == Constants.TSTATUS_CANCEL)
						{
							return;
						}
						/*
						 * On reconciled transaction
						 */
						if (qtp.getSelectedTab().getModel() != null && qtp.getSelectedTab().getModel().getTransactionState() == TransactionState.RECONCILED)
						{
							AccountValueModel reconciledAccount = LedgerEntry.resolveLeftEntryAccount(moneyView, qtp.getSelectedTab().getModel());
							// A reconciled transaction whose account cannot be resolved is treated
							// as belonging to a closed account, and editing is refused.
							if (reconciledAccount == null )
							{
								MessageBox.showMessage(I18n.getString("error.closedaccount", "Invalid account: Please reopen this account before entering transactions"), moneyView);
								return;
							}
							int confirmResult = MessageBox.showConfirmDialog(
									I18n.getFormattedString("info.recociledtransaction",
											"Change Reconciled Transaction ?\nYou are changing a reconciled transaction on {0} account.\nDo you want to continue ?", reconciledAccount.getName()), moneyView);
							// Only an explicit Yes opens the editor for a reconciled transaction;
							// non-reconciled ones open it directly below.
							if (confirmResult == JOptionPane.YES_OPTION)
							{
								/*
								 * Success: Transfer editor focus to QuickTransactionPanel
								 */
								qtp.getSelectedTab().switchToEditor();
							}
						}
						else
						{
							/*
							 * Success: Transfer editor focus to QuickTransactionPanel
							 */
							qtp.getSelectedTab().switchToEditor();
						}
					}
				}
			}
		}
	}

	/*
	 * Add a new transaction only if there is no open transaction in the tab
     * otherwise, please close to resume adding transactions
	 */
	public class actionMaybeNew extends AbstractAction 
	{
		public void actionPerformed(ActionEvent ae)
		{
			resolveTableEntries(ae);
			// No selection is required, so a new transaction can be started on an empty register.
			if (qtp != null)
			{
				/*
				 * A dirty tab does not offer new transactions as Commit() could fail
				 */
				if (!qtp.getSelectedTab().maybeCommit())
				{
					return;
				}
				// The type comes from the action command, compared ignoring case: "newDeposit"
				// gives DEPOSIT and "newTransfer" gives TRANSFER. A null event, an invalid command
				// or any other command gives WITHDRAWAL.
				TransactionType type = TransactionType.WITHDRAWAL;
				if (ae == null)
				{
					type = TransactionType.WITHDRAWAL;
				}
				else
				if (StringUtils.isValid(ae.getActionCommand()))
				{
					String command = ae.getActionCommand();
					if (command.equalsIgnoreCase("newDeposit"))
					{
						type = TransactionType.DEPOSIT;
					}
					else
					if (command.equalsIgnoreCase("newTransfer"))
					{
						type = TransactionType.TRANSFER;
					}
					else
					{
						type = TransactionType.WITHDRAWAL;
					}
				}
				/*
				 * Quick Switch to Tab
				 */
				qtp.setSelectedIndex(type.getState());
				qtp.getSelectedTab().maybeNewTransaction(type.getState());
			}
		}
	}

	/*
	 * Change Transaction State
	 */
	public class actionChangeTState extends AbstractAction 
	{
		public void actionPerformed(ActionEvent ae)
		{
			resolveTableEntries(ae);

			// Unlike most actions, selectedRow is not checked; a null selected-rows array is the
			// only early exit.
			int[] selectedRows = TableUtil.getSelectedRows(registerTable);
			if (selectedRows == null)
			{
				return;
			}

			/*
			 * Grab data here
			 */		
			for (int i = 0; i < selectedRows.length; i++)
			{
				int row = selectedRows[i];
				selectedRows[i] = TableUtil.translateRow(registerTable, row);
			}
			
			
			Arrays.sort(selectedRows);
			new LongTask(moneyView)
				{
				protected Object executeCode(LongTask longTask)
				{
					// Starts at 0, which equals JOptionPane.YES_OPTION, so rows that are not
					// reconciled pass the check below.
					int confirmReconciledDelete = 0;
					int changedRowCount = 0;
					try
					{
						// changedRowCount drives progress and counts every visited row, while
						// changedRows counts real state changes and decides whether the sound
						// plays.
						int changedRows = 0;
						longTask.setLengthOfTask(selectedRows.length);
						/*
						 * Bulk change - process in reverse
						 */
						for (int i = selectedRows.length - 1; i >= 0; i--)
						{
							confirmReconciledDelete = 0;
							// Progress is advanced before the cancel check, so a cancelled row
							// still counts toward progress.
							longTask.setCurrent(changedRowCount++);
							/*
							 * Defensive code to stop if cancel is requested
							 */
							if (longTask.isCanceled())
							{
								break;
							}
							int row = selectedRows[i];
							TransactionValueModel selectedCheck = registerTableModelSortable.getSortedCheckAt(row);
							if (selectedCheck != null)
							{
								/*
								 * Disallow non-change_state
								 */
								TransactionState newState = TransactionState.map(ae.getActionCommand());
								TransactionState oldState = selectedCheck.getTransactionState();
								if (newState != oldState)
								{
									// Only reconciled rows prompt. A No stops the rest of the
									// rows, while rows changed earlier stay saved.
									if (selectedCheck.getTransactionState() == TransactionState.RECONCILED)
									{
										confirmReconciledDelete = MessageBox.showConfirmDialog(
												I18n.getFormattedString("info.recociledtransaction",
														"Change Reconciled Transaction ?\nYou are changing a reconciled transaction on {0} account.\nDo you want to continue ?",
														LedgerEntry.resolveLeftEntryAccount(moneyView, selectedCheck).getName()), moneyView
										);
									}
									if (confirmReconciledDelete != JOptionPane.YES_OPTION)
									{
										longTask.finishTask();
										return longTask;
									}
									// The in-memory transaction is changed first and then saved;
									// persist falls back to the register account when its own
									// account cannot be resolved.
									selectedCheck.setTransactionState(newState);
									/*
									 * Persist changes here
									 */
									persist(selectedCheck);
									changedRows++;
								}
							}
						}
						if (changedRows > 0)
						{
							SoundUtil.soundEnterCheck();
						}
					}
					catch (Exception e)
					{
						ExceptionDialog.showException(I18n.getString("error.unabletosave", "Unable to save data"), e);
					}
					longTask.finishTask();
					return longTask;
				}
			}.run();
		}
	}
	
	/**
	 * Persist Transaction
	 */
	public class actionPersistTransaction extends AbstractAction 
	{
		boolean addNew;
		
		public actionPersistTransaction(boolean mode)
		{
			this.addNew = mode;
		}
		
		public void actionPerformed(ActionEvent ae)
		{
			resolveTableEntries(ae);
			// The event source must be the TransactionValueModel to save; any other source fails
			// this cast.
			TransactionValueModel tvm = (TransactionValueModel)ae.getSource();
			/*
			 * Investment Linked Delegated Columns: Delegate Task to Investment Account instead
			 */
			if (InvestmentEntryHelper.isInvestmentLinkedTransaction(tvm))
			{
				/*
				 * route to investment manager, please
				 */
				MessageBox.showMessage(I18n.getString("info.investmentedit", "Please switch to Portfolio Manager to work with investment transactions"), moneyView);
				return;
			}		
			persist(tvm);
			SoundUtil.soundEnterCheck();
		}
	}

	/*
	 * Copy Selected Transaction to Given destination account id using
	 * @see RegisterTableActions#copyTransaction(MoneyView, AccountValueModel, AccountValueModel, TransactionValueModel, Date)
	 */
	public class actionCopyTransaction extends AbstractAction 
	{
		/**
		 * true copies the selected rows; false moves them, which copies and then deletes the
		 * originals.
		 */
		boolean copy;
		
		public actionCopyTransaction(boolean mode)
		{
			this.copy = mode;
		}
		
		public void actionPerformed(ActionEvent ae)
		{
			resolveTableEntries(ae);
			if (selectedRow < 0)
			{
				return;
			}
			// Copying is refused when the selected row is investment-linked, though other selected
			// rows are not checked here.
			if (InvestmentEntryHelper.isInvestmentLinkedTransaction(currentlySelectedRegisterCheck))
			{
				MessageBox.showMessage(I18n.getString("info.investmentedit", "Please switch to Portfolio Manager to work with investment transactions"), moneyView);
				return;
			}
			if (currentlySelectedRegisterCheck != null)
			{
				// Only a ToolboxButton source proceeds, because the account viewer is anchored to
				// that button and reports the chosen account through it.
				if (!(ae.getSource() instanceof ToolboxButton))
				{
					return;
				}
				AccountsQuickViewer accountsViewer = new AccountsQuickViewer();
				final ToolboxButton attachedButton = (ToolboxButton)ae.getSource(); 
				// The selected flag marks a pending pick. The listener acts only while the flag is
				// set and clears it first, so one account pick triggers one copy.
				attachedButton.setSelected(true);
				accountsViewer.showViewer(attachedButton, registerTable.getAccount());
				// The listener is added only once per button. It keeps the event from the click
				// that added it, and later clicks reuse that listener instead of stacking new
				// ones.
				if (attachedButton.getPropertyChangeListeners("MyMoneySelectedAccount").length < 1)
				{
					attachedButton.addPropertyChangeListener("MyMoneySelectedAccount",
						new PropertyChangeListener()
						{
							public void propertyChange(PropertyChangeEvent evt)
							{
								if (attachedButton.isSelected())
								{
									attachedButton.setSelected(false);
									// The property's new value is the chosen destination account
									// id as a Long.
									copyTransaction(ae, (Long)evt.getNewValue());
								}
							}
						}
					);
				}
			}
		}

		private void copyTransaction(ActionEvent ae, Long destinationAccountID)
		{
			// A null or -1 id means no destination was picked.
			if (destinationAccountID == null || destinationAccountID == -1)
			{
				return;
			}
			// Resolved again because the selection may have changed while the account viewer was
			// open.
			resolveTableEntries(ae);
			if (selectedRow < 0)
			{
				return;
			}
			
			int[] selectedRows = TableUtil.getSelectedRows(registerTable);
			if (selectedRows == null)
			{
				return;
			}

			/*
			 * Grab data here
			 */		
			for (int i = 0; i < selectedRows.length; i++)
			{
				int row = selectedRows[i];
				selectedRows[i] = TableUtil.translateRow(registerTable, row);
			}
			
			new LongTask(moneyView)
				{
				protected Object executeCode(LongTask longTask)
				{
					longTask.setLengthOfTask(selectedRows.length);
					try
					{
						// The destination account is loaded once by id and reused for every copied
						// row.
						AccountValueModel destAccount = new AccountDAO(moneyView, destinationAccountID.longValue()).getAccount();
						int copiedRowCount = 0;
						/*
						 * Bulk Copy - copy in reverse
						 */
						for (int i = selectedRows.length - 1; i >= 0 && !longTask.isCanceled(); i--)
						{
							int row = selectedRows[i];
							TransactionValueModel tvmToCopy = registerTableModelSortable.getSortedCheckAt(row);
							if (tvmToCopy != null)
							{
								// Each copy is dated now and goes from the register account to the
								// destination. Progress advances only when a copy is returned.
								if ((RegisterTableActions.copyTransaction(moneyView, registerTable.getAccount(), destAccount, tvmToCopy, new Date())) != null)
								{
									longTask.setCurrent(copiedRowCount++);
								}
							}
						}
						
						longTask.finishTask();

						/*
						 * If we were moving: delete all copied transactions
						 */
						if (copy)
						{
							/*
							 * Finally: confirm the copy operation
							 */
							if (copiedRowCount > 0)
							{
								SoundUtil.soundEnterCheck();
							}
						}
						else
						{
							// For a move, the current view selection is passed as an int[] event
							// source to a new actionDeleteEntry. That delete translates the rows
							// itself and runs without dialogs, and it is skipped when an exception
							// ends the copy loop.
							int[] originalSelection = TableUtil.getSelectedRows(registerTable);
							TableUtil.resetSelection(registerTable);
							new actionDeleteEntry().actionPerformed(new ActionEvent(originalSelection, 0, null));
						}
						// Shown for both copy and move whenever at least one row was copied.
						if (copiedRowCount > 0)
						{
							SimpleAlert alert = new SimpleAlert();
							alert.show(
								I18n.getFormattedString("info.transaction.copy", "{0} transaction(s) have been copied from {1} into {2}", copiedRowCount, registerTable.getAccount(), destAccount.getName()), 
								AlertTypeOptionsEnum.CONFIRMATIONAL);		
						}
					}
					catch (java.sql.SQLException e)
					{
						ExceptionDialog.showException(I18n.getString("error.unabletosave", "Unable to save data"), e);
						// On a database error the task is marked cancelled; copies made before the
						// error are kept.
						longTask.setCanceled(true);
					}
					catch (OperationNotSupported e)
					{
						// A split transfer stops the loop at that row, and for a move none of the
						// originals are deleted.
						MessageBox.showError(I18n.getString("error.splitxfernotsupported", "Copying/Moving Split Transfer Transactions between accounts is not supported in this version"), moneyView);
						longTask.setCanceled(true);
					}
					
					longTask.finishTask();
					return longTask;
				}
			}.run();
		}
	}

	/*
	 * Add Selected Transactions to Memorized Transactions Table
	 * @see MemorizedTransactionDialog
	 */
	public class actionAddMemorizedTransaction extends AbstractAction 
	{
		public void actionPerformed(ActionEvent ae)
		{
			resolveTableEntries(ae);
			if (selectedRow < 0)
			{
				return;
			}
			// Only a non-investment transaction can be memorized. The dialog's result is saved
			// together with the transaction its memorized object id points to.
			if (currentlySelectedRegisterCheck != null && !InvestmentEntryHelper.isInvestmentLinkedTransaction(currentlySelectedRegisterCheck))
			{
				MemorizedTransactionDialog dialog = MemorizedTransactionDialog.showDialog(moneyView, currentlySelectedRegisterCheck);
				if (dialog != null && dialog.getDialogResult() == Dialog.RESULT_AFFIRMED)
				{
					MemorizedObjectDomainModel memTran = dialog.getResult();
					TransactionValueModel underlyingTransaction = SearchDAO.fastTransactionSearch(moneyView, memTran.getMemorizedObjectId());
					MemorizedObjectDAO memDAO = new MemorizedObjectDAO(moneyView, memTran, underlyingTransaction);
					try
					{
						memDAO.persist(true);
					}
					catch (SQLException e)
					{
						ExceptionDialog.showException(I18n.getString("error.unabletosave", "Unable to save data"), e);
					}
				}
			}
		}
	}
	
	/*
	 * Display Memorized Transactions Table in a side-tool viewer window
	 * @see MemorizedObjectsQuickViewer
	 */
	public class actionListMemorizedTransactions extends AbstractAction 
	{
		public void actionPerformed(ActionEvent ae)
		{
			MemorizedObjectsQuickViewer memorizedTransactionsViewer = new MemorizedObjectsQuickViewer();
			RegisterNavigator regNav = UiUtil.findRegisterNavigator();
			Component focusOwner = null;
			// The viewer is anchored to the register navigator when it is showing, else to the
			// keyboard focus owner, else to the application frame.
			if (regNav.isShowing())
			{
				focusOwner = regNav;
			}
			else
			{
				focusOwner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
				if (focusOwner == null)
				{
					focusOwner = MoneyView.getAppFrame();
				}
			}
			memorizedTransactionsViewer.showViewer(focusOwner);
		}
	}

	/*
	 * Compute Account Forecast
	 */
	public class actionAccountForecast extends AbstractAction 
	{
		public void actionPerformed(ActionEvent ae)
		{
			// Resolved first so the forecast opens on this table's account.
			resolveTableEntries(ae);
			/*
			 * Use Register Account in this table for account forecast, use account picker to work with another account.
			 */
			ForecastDialog.createAndShowDialog(moneyView, registerTable.getAccount(), false);
		}
	}

	/**
	 * Quick edit of the selected transaction's payee (RefactorTransaction.MODE_PAYEE_EDIT) or
	 * category (RefactorTransaction.MODE_CATEGORY_EDIT).
	 */
	public class actionQuickEdit extends AbstractAction 
	{
		int mode;
		
		public actionQuickEdit(int mode)
		{
			this.mode = mode;
		}
		
		public void actionPerformed(ActionEvent ae)
		{
			// Each call builds a new RefactorTransaction with the stored mode and hands it the
			// event unchanged.
			new RefactorTransaction(moneyView, mode).actionPerformed(ae);
		}
	}

	/*
	 * Process Memorized Transactions
	 * If ae contains an entry number with value -1, then pop up a transaction dialog
	 * Otherwise, automatically create a copy of posted transaction
	 */
	public class actionProcessMemorizedTransaction extends AbstractAction 
	{
		public void actionPerformed(ActionEvent ae)
		{
			if (ae == null || ae.getSource() == null)
			{
				return;
			}
			MemorizedObjectDomainModel memorized = null;
			/*
			 * Accept either the memorized object id or the memorized object itself
			 */
			if (ae.getSource() instanceof Long)
			{
				Long memorizedObjectId = (Long)ae.getSource();
				memorized = new MemorizedObjectDAO(moneyView).findById(memorizedObjectId);
			}
			else
			if (ae.getSource() instanceof MemorizedObjectDomainModel)
			{
				memorized = (MemorizedObjectDomainModel)ae.getSource();
			}
			// The event ID carries the entry number. -1 opens the posting dialog, any other value
			// posts directly, and values of 3 or less also show an alert. Example: 5 posts
			// silently, 2 posts with an alert, and -1 posts through the dialog with an alert.
			final int entryNumber = ae.getID();
			if (memorized == null)
			{
				MessageBox.showError(I18n.getString("error.invalidmemorizedtran", "Invalid Memorized Transaction"), moneyView);
				return;
			}
			
			// The memorized object id points at the template transaction, which must still exist.
			TransactionValueModel tvm = SearchDAO.fastTransactionSearch(moneyView, memorized.getMemorizedObjectId());
			if (tvm == null)
			{
				MessageBox.showError(I18n.getString("error.invalidmemorizedtran", "Invalid Memorized Transaction"), moneyView);
				return;
			}
			TransactionValueModel clone = new TransactionValueModel(tvm);
			// The template's left-entry account is used as both source and target for the posting.
			AccountValueModel avm = LedgerEntry.resolveLeftEntryAccount(moneyView, clone);
			
			/*
			 * Process the transaction as a forecast loan transaction
			 */
			
			final AccountValueModel loanAccount = MemorizedObjectDAO.getUnderlyingLoanAccount(moneyView, memorized);
			// For a loan-backed memorized transaction, the split amounts are replaced with the
			// next payment's breakdown.
			if (loanAccount != null && loanAccount.isValid())
			{
				LoanCalculator loanCalculator = loanAccount.getLoanCalculator();

				// A negative principle multiplier means borrowing, which makes the split amounts
				// negative.
				boolean borrowing = (loanCalculator.getPrincipleMultiplier() < 0);

				PairHolder<Double, Double> payment = loanCalculator.getNextPaymentPrincipleInterestBreakdown();
				
				for (SplitEntryDomainModel split: clone.getSplits())
				{
					/*
					 * Default is to push the amount for repeat payment split
					 * Otherwise, check for interest,
					 */
					if (split.getTransactionType() == TransactionType.REPEATPMT)
					{
						// REPEATPMT splits take the primary part and INTEREST splits the secondary
						// part. Example: a breakdown of (400, 100) while borrowing gives -400 and
						// -100.
						split.setAmount((borrowing ? -1 : 1) * payment.getPrimary());
					}
					if (split.getTransactionType() == TransactionType.INTEREST)
					{
						split.setAmount((borrowing ? -1 : 1) * payment.getSecondary());
					}
				}
			}
			
			clone.setTransactionState(TransactionState.ENTERED);
			try
			{
				// A series is recurring when its frequency is not SINGLE and it has a start
				// payment date.
				boolean recurring = (memorized.getSeriesFrequency() != DateFrequency.SINGLE && memorized.getSeriesStartPaymentDate() != null);
				/*
				 * Mark the clone as recurring for series
				 */
				if (recurring)
				{
					clone.setRecurring(true);
				}
				// Dialog path: the clone is dated at the series start and marked new. Cancelling
				// returns before the series is rolled, so the same date is offered again next
				// time.
				if (entryNumber == -1)
				{
					/*
					 * Work on a clone of the transaction
					 */
					TransactionValueModel clonedTransaction = LedgerEntry.cloneTransaction(moneyView, avm, clone, memorized.getSeriesStartPaymentDate());
					clonedTransaction.setTransactionStatus(Constants.TSTATUS_NEW);
					EnterMemorizedTransactionDialog dialog = EnterMemorizedTransactionDialog.createAndShowDialog(moneyView, clonedTransaction, false);
					if (dialog.getDialogResult() == Dialog.RESULT_AFFIRMED)
					{
						boolean notEditedTransaction = false;
						if (!dialog.getResult().isValid())
						{
							notEditedTransaction = true;
						}
						/*
						 * Reassign the post
						 */
						clonedTransaction = dialog.getResult();
						// Saved with a null default account, so only the transaction's own account
						// can receive it; the sound plays only when the result reported itself not
						// valid.
						persist(null, clonedTransaction);
						if (notEditedTransaction)
						{
							SoundUtil.soundEnterCheck();
						}
					}
					else
					{
						return;
					}
				}
				else
				{
					// Direct path: copied into the same account, dated at the series start payment
					// date.
					RegisterTableActions.copyTransaction(moneyView, avm, avm, clone, memorized.getSeriesStartPaymentDate());
				}
				if (recurring)
				{
					// After posting, a recurring series moves to its next date. For loan accounts
					// it is finite with the remaining payment count while payments remain, and not
					// finite once none remain.
					memorized.rollToNextDate();
					if (avm.isValidLoanAccount() == 1)
					{
						LoanCalculator loanCalculator = avm.getLoanCalculator();
						if (loanCalculator != null)
						{
							if (loanCalculator.getRemainingPayments() > 0)
							{
								memorized.setSeriesRemainingPayments(loanCalculator.getRemainingPayments());
								memorized.setSeriesFinite(true);
							}
							else
							{
								memorized.setSeriesFinite(false);
							}
						}
					}
					/*
					 * Store updated memorized transaction
					 */
					MemorizedObjectDAO memorizedDAO = new MemorizedObjectDAO(moneyView, memorized);
					// The rolled series is saved so the next run posts the following date.
					memorizedDAO.persist(true);
				}
				/*
				 * This also helps to avoid popping up multiple messages if we had to process multiple transactions
				 */
				if (entryNumber <= 3)
				{
					SimpleAlert simpleAlert = new SimpleAlert();
					simpleAlert.show(
							I18n.getFormattedString("info.transaction.memorized.copy", "{0} memorized transaction has been posted to {1}", memorized.getName(), avm.getName()), 
							AlertTypeOptionsEnum.INFORMATIONAL);
				}
			}
			catch (SQLException e)
			{
				ExceptionDialog.showException(I18n.getString("error.unabletosave", "Unable to save data"), e);
			}
			catch (OperationNotSupported e)
			{
				MessageBox.showError(I18n.getString("error.splitxfernotsupported", "Copying/Moving Split Transfer Transactions between accounts is not supported in this version"), moneyView);
			}
		}
	}

	/*
	 * Merge Selected Transactions
	 */
	public class actionMergeEntries extends AbstractAction 
	{
		public void actionPerformed(ActionEvent ae)
		{
			resolveTableEntries(ae);
			int confirmReconciledDelete = 0;
			int recordsUpdated = 0;
			int[] selectedRows = TableUtil.getSelectedRows(registerTable);
			// Fewer than two selected rows cannot be merged.
			if (selectedRows.length <= 1)
			{
				MessageBox.showMessage(I18n.getString("dialog.merge.singleentry", "Please select 2 or more entries to merge"), moneyView);
				return;
			}
			Vector<TransactionValueModel> transactions = new Vector<TransactionValueModel>();
			if (selectedRows != null)
			{
				/*
				 * Bulk Merge - aggregate transactions then merge
				 */
				for (int i = 0; i < selectedRows.length; i++)
				{
					// Each view row is translated to its model row before the transaction is read.
					int row = TableUtil.translateRow(registerTable, selectedRows[i]);

					TransactionValueModel selectedCheck = registerTableModelSortable.getSortedCheckAt(row);
					transactions.add(selectedCheck);
				}
			}
			if (transactions.size() > 1)
			{
				boolean differentAmounts = false;
				boolean investmentTransactionsFound = false;
				double amount = transactions.get(0).getAmount();
				for (TransactionValueModel tvm: transactions)
				{
					// Each amount is compared with the one before it. Example: 10, 10, 12 sets the
					// flag at the third row.
					differentAmounts = differentAmounts || (amount != tvm.getAmount());
					amount = tvm.getAmount();
					if (!investmentTransactionsFound)
					{
						investmentTransactionsFound = InvestmentEntryHelper.isInvestmentLinkedTransaction(tvm);
					}
				}
				// Any investment-linked transaction in the selection blocks the whole merge.
				if (investmentTransactionsFound)
				{
					MessageBox.showMessage(I18n.getString("info.investmentedit", "Please switch to Portfolio Manager to work with investment transactions"), moneyView);
					return;
				}
				if (differentAmounts)
				{
					confirmReconciledDelete = MessageBox.showConfirmDialog(I18n.getString("info.mergedifferenttransactions", "Selected transactions have different amounts\nDo you want to continue ?"), moneyView);
					if (confirmReconciledDelete != JOptionPane.YES_OPTION)
					{
						return;
					}
				}
				MergeTransactionsDialog dialog = MergeTransactionsDialog.showDialog(moneyView, transactions, false);
				if (dialog.getDialogResult() == Dialog.RESULT_AFFIRMED)
				{
					TransactionValueModel dest = dialog.getResult();
					try
					{
						// The merge returns how many records changed; the register account is
						// persisted afterwards, and the sound below plays only when that count is
						// above zero.
						recordsUpdated = AccountDAO.mergeTransactions(moneyView, dest, transactions);
						AccountDAO dao = new AccountDAO(moneyView, registerTable.getAccount());
						dao.persist(true, false);
					}
					catch (java.sql.SQLException e)
					{
						ExceptionDialog.showException(I18n.getString("error.unabletosave", "Unable to save data"), e);
						return;
					}
					catch (MoneyRuntimeException e)
					{
						// Merge rule violations are shown as plain error messages, not as
						// exceptions.
						MessageBox.showError(e.getMessage(), moneyView);
						return;
					}
				}
			}
			if (recordsUpdated > 0)
			{
				SoundUtil.soundEnterCheck();
			}
		}
	}

	/*
	 * Tag Selected Transactions 
	 */
	public class actionTagTransactions extends AbstractAction 
	{
		public void actionPerformed(ActionEvent ae)
		{
			resolveTableEntries(ae);
			int[] selectedRows = TableUtil.getSelectedRows(registerTable);
			Vector<TransactionValueModel> transactions = new Vector<TransactionValueModel>();
			if (selectedRows != null)
			{
				/*
				 * Bulk Tag - aggregate transactions then tag
				 */
				for (int i = 0; i < selectedRows.length; i++)
				{
					int row = TableUtil.translateRow(registerTable, selectedRows[i]);
					TransactionValueModel tvm = registerTableModelSortable.getSortedCheckAt(row);
					transactions.add(tvm);
				}
			}
			if (transactions.size() > 0)
			{
				TagPickerDialog dialog = TagPickerDialog.showDialog(moneyView,
						transactions.size() == 1 ? (transactions.get(0) != null ? transactions.get(0).getTags() : null) : null, false);
				if (dialog.getDialogResult() == Dialog.RESULT_AFFIRMED)
				{
					final HashSet<TagDomainModel> tags = dialog.getResult();
					new LongTask(moneyView)
						{
						protected Object executeCode(LongTask longTask)
						{
							longTask.setLengthOfTask(transactions.size());
							int i = 0;
							for (TransactionValueModel tvm : transactions)
							{
								if (longTask.isCanceled())
								{
									break;
								}
								// Pre-increment keeps i equal to the number of transactions
								// processed, which is the count shown in the final alert.
								longTask.setCurrent(++i);
								try
								{
									new TransactionDAO(moneyView).applyTags(tvm, tags);
									// When the tagged transaction is the selected one, its check
									// pane is refreshed and it is saved again so the open view
									// matches the stored tags.
									if (tvm.getId() == currentlySelectedRegisterCheck.getId())
									{
										currentlySelectedRegisterCheck.setDirty(false);
										RegisterTableSelectionAdapter.forceUpdateCheckPane(currentlySelectedRegisterCheck);
										persist(currentlySelectedRegisterCheck);
									}
								}
								catch (SQLException se)
								{
									// A database error stops tagging at that transaction and skips
									// the sound and the alert.
									ExceptionDialog.showException(I18n.getString("error.unabletosave", "Unable to save data"), se);
									longTask.finishTask();
									return longTask;
								}
							}
							SoundUtil.soundEnterCheck();
							SimpleAlert alert = new SimpleAlert();
							alert.show(
								I18n.getFormattedString("info.transaction.tagged", "{0} transaction(s) have been tagged", i), 
								AlertTypeOptionsEnum.CONFIRMATIONAL);		
							longTask.finishTask();
							return longTask;
						}
					}.run();
				}
			}
		}
	}
}
