/*
 * Swing actions for the lists table, which holds payees, categories and financial institutions.
 * They cover renaming, editing synonyms, toggling favorites, deleting, merging, adding or editing
 * through dialogs, searching history, and rebuilding the table. Most actions first call
 * resolveTableEntries, which fills shared fields with the table, the selected row, the sortable
 * and underlying models, and the selected entry. They then read those fields at once. Saving and
 * deleting choose PayeeDAO, CategoryDAO or FiDAO from the entry's runtime type. SQL errors are
 * shown in an ExceptionDialog rather than thrown.
 */
package com.talvefen.mymoney.ui.actions;

import com.talvefen.mymoney.components.callout.SimpleAlert;
import com.talvefen.mymoney.components.table.ListsTable;
import com.talvefen.mymoney.model.ListsTableModel;
import com.talvefen.mymoney.model.ListsTableModelSortable;
import com.talvefen.mymoney.shared.datatypes.CommandType;
import com.talvefen.mymoney.shared.datatypes.FICategory;
import com.talvefen.mymoney.shared.datatypes.PayeeCategory;
import com.talvefen.mymoney.shared.datatypes.TransactionCategory;
import com.talvefen.mymoney.shared.datatypes.dao.CategoryDAO;
import com.talvefen.mymoney.shared.datatypes.dao.PayeeDAO;
import com.talvefen.mymoney.shared.datatypes.dao.SearchDAO;
import com.talvefen.mymoney.shared.datatypes.dao.FiDAO;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.FIDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.exception.MoneyRuntimeException;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.IAmbiguous;
import com.talvefen.mymoney.shared.interfaces.IBaseDAO;
import com.talvefen.mymoney.shared.options.AlertTypeOptionsEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.thread.LongTask;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.AddCategoryDialog;
import com.talvefen.mymoney.ui.dialog.AddFIDialog;
import com.talvefen.mymoney.ui.dialog.AddPayeeDialog;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.dialog.MergeEntriesDialog;
import com.talvefen.mymoney.ui.dialog.SearchResultsDialog;
import com.talvefen.mymoney.ui.manager.ListsManager;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.event.ActionEvent;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/*********************************************************
 *
 *    com.talvefen.mymoney.ui.actions.ListsTableActions
 *
 *********************************************************
 */
public class ListsTableActions {
	/**
	 * This view is passed to every DAO, dialog, message box and long task created here.
	 */
	protected MoneyView moneyView;

	/**
	 * Without an argument, the MoneyView singleton is used.
	 */
	public ListsTableActions() {
		this(MoneyView.getInstance());
	}

	public ListsTableActions(MoneyView moneyView) {
		this.moneyView = moneyView;
	}

	/**
	 * These fields are overwritten by each resolveTableEntries call and shared by all inner
	 * actions of one instance. They hold whatever the most recent action resolved.
	 */
	protected ListsTable listsTable;
	protected ListsTableModelSortable listsTableModelSortable;
	protected ListsTableModel listsTableModel;

	protected int selectedRow;
	protected IAmbiguous currentlySelectedEntry;
	/**
	 * One alert instance is reused for the delete and merge result messages.
	 */
	protected SimpleAlert alert = new SimpleAlert();

	/**
	 * Uses the ListsTable carried as the event source when there is one, and otherwise looks it
	 * up. A null event is accepted. The entry is read with getSortedEntryAt at the row from
	 * translateSelectedRow. The underlying model is cast to ListsTableModel. When no table is
	 * found, this throws IllegalArgumentException with the localized internal-error text.
	 */
	protected void resolveTableEntries(
			ActionEvent ae)
			throws IllegalArgumentException {
		if( ae != null &&
			ae.getSource() instanceof ListsTable ) {
			listsTable = (ListsTable)ae.getSource();
		} else {
			listsTable = UiUtil.findListsTable();
		}
		if( listsTable != null ) {
			selectedRow = TableUtil.translateSelectedRow(listsTable);
			listsTableModelSortable = ListsTable.rewrapFilteredModel(listsTable);
			currentlySelectedEntry = listsTableModelSortable.getSortedEntryAt(selectedRow);
			listsTableModel = (ListsTableModel)listsTableModelSortable.getActualModel();
		} else {
			throw new IllegalArgumentException(I18n.getString("error.internalerror", "Internal Error"));
		}
	}

	/**
	 * Saves the entry with the DAO that matches its runtime type, calling persist(true). A
	 * SQLException is shown to the user and swallowed, so callers cannot tell whether the save
	 * succeeded.
	 */
	public void persist(
			IAmbiguous entry) {
		try {
			IBaseDAO dao = null;
			if( entry instanceof PayeeDomainModel ) {
				dao = new PayeeDAO(
									moneyView, (PayeeDomainModel)entry);
			} else if( entry instanceof CategoryDomainModel ) {
				dao = new CategoryDAO(
									moneyView, (CategoryDomainModel)entry);
			} else if( entry instanceof FIDomainModel ) {
				dao = new FiDAO(
									moneyView, (FIDomainModel)entry);
			}
			dao.persist(true);
		} catch( SQLException e ) {
			ExceptionDialog.showException(
					I18n.getString("error.unabletosave", "Unable to save data"),
					e);
			return;
		}
	}

	/**
	 * The event source is the new text as a String, and the event ID picks the field: 25 sets the
	 * name and 26 sets the synonyms. Any other ID is ignored. When the value after
	 * StringUtils.stripToEmpty equals the current one, nothing is written or saved.
	 */
	public class actionSetStringValue extends AbstractAction {

		public void actionPerformed(
				ActionEvent ae) {
			resolveTableEntries(ae);
			if( selectedRow < 0 ) {
				return;		// nothing to do...
			}
			if( currentlySelectedEntry != null ) {
				String newValue = StringUtils.stripToEmpty((String)ae.getSource());
				switch( ae.getID() ) {
				case 25:
					if( newValue.equals(currentlySelectedEntry.getName()) ) {
						return;
					}
					currentlySelectedEntry.setName(newValue);
					break;
				case 26:
					if( newValue.equals(currentlySelectedEntry.getSynonyms()) ) {
						return;
					}
					currentlySelectedEntry.setSynonyms(newValue);
					break;
				default:
					return;
				}
				persist(currentlySelectedEntry);
			}
		}
	}

	/**
	 * Asks for confirmation, naming the entry when one row is selected and giving the count when
	 * there are several. It then deletes each selected entry that no ledger record uses.
	 */
	public class actionDeleteEntry extends AbstractAction {

		public void actionPerformed(
				ActionEvent ae) {
			resolveTableEntries(ae);
			if( selectedRow < 0 ) {
				return;		// nothing to do...
			}
			int[] selectedRows = TableUtil.getSelectedRows(listsTable);
			if( selectedRows != null ) {
				int result;
				if( selectedRows.length == 1 ) {
					result = MessageBox.showConfirmMultipleDeleteDialog(
								I18n.getFormattedString("dialog.deleteentry.msg", "Are you sure you want to permanently delete {0}?",
										currentlySelectedEntry.getName()), moneyView);
				} else {
					result = MessageBox.showConfirmMultipleDeleteDialog(
								I18n.getFormattedString("dialog.multipledeleteentry.msg", "Are you sure you want to permanently delete {0} records?",
										selectedRows.length), moneyView);
				}
				// Results 0 and 1 both go ahead with the delete, and any other result cancels it.
				if( result == 0 ||
					result == 1 ) {
					// Each view row is replaced in place by the index from TableUtil.translateRow,
					// and the indices are sorted ascending. The entries are later read by index
					// from the actual model.
					for (int i=0; i<selectedRows.length; i++) {
						int row = selectedRows[i];
						selectedRows[i] = TableUtil.translateRow(listsTable, row);
					}
					Arrays.sort(selectedRows);
					new LongTask(moneyView) {
						protected Object executeCode(
								LongTask longTask) {
							try {
								int deletedRowCount=0;
								IBaseDAO dao=null;
								// The loop walks from the highest index down. Any removal from the
								// model therefore leaves the lower indices, which are still to be
								// read, pointing at the same entries.
								for (int i=selectedRows.length-1; i>=0; i--) {
									int row = selectedRows[i];
									// The progress counter starts at 0 and advances once per row,
									// whether that row is deleted or refused.
									longTask.setCurrent(deletedRowCount++);
									IAmbiguous entry = (IAmbiguous) ((ListsTableModel)listsTableModelSortable.getActualModel()).getActualEntryAt(row);
									if( entry instanceof PayeeDomainModel ) {
										dao = new PayeeDAO(
																moneyView, (PayeeDomainModel)entry);
									} else if( entry instanceof CategoryDomainModel ) {
										dao = new CategoryDAO(
																moneyView, (CategoryDomainModel)entry);
									} else if( entry instanceof FIDomainModel ) {
										dao = new FiDAO(
																moneyView, (FIDomainModel)entry);
									}
									// deleteConstrained returns how many ledger records still use
									// the entry. For example, with three rows selected and the
									// middle one used by 2 entries, two entries are deleted and
									// one critical alert reports the third.
									long constrainedRecords = dao.deleteConstrained();
									if( constrainedRecords > 0 ) {
										alert.show(I18n.getFormattedString("info.entry.delete",
														"Unable to delete {0}\nThere are {1} ledger entrie(s) that are using it", 
														entry.getName(), constrainedRecords), AlertTypeOptionsEnum.CRITICAL);
									} else {
										dao.delete();
									}
								}
							} catch (Exception e) {
								// Any exception stops the loop, so the remaining rows are left
								// untouched. finishTask still runs afterwards.
								ExceptionDialog.showException(
										I18n.getString("error.unabletosave", "Unable to save data"),
										e);
							}
							longTask.finishTask();
							return longTask;
						}
					}.run();
					// After run returns, the selection moves to the first row whenever the table
					// still has rows.
					if( listsTable.getModel().getRowCount() > 0 ) {
						listsTable.setRowSelectionInterval(0,0);
					}
				}
			}
		}
	}

	/**
	 * Flips the selected entry's favorite flag and saves it straight away.
	 */
	public class actioneSetFavorite extends AbstractAction {

		public void actionPerformed(
				ActionEvent ae) {
			resolveTableEntries(ae);
			if( selectedRow < 0 ) {
				return;		// nothing to do...
			}
			if( currentlySelectedEntry != null ) {
				currentlySelectedEntry.setFavorite(!currentlySelectedEntry.isFavorite());
				persist(currentlySelectedEntry);
			}
		}
	}

	public class actionRebuildTable extends AbstractAction {

		public void actionPerformed(
				ActionEvent ae) {
			// A null category asks ListsManager to rebuild the lists table without naming a
			// category.
			ListsManager.rebuildListsTable(null);
		}
	}

	/**
	 * Needs two or more selected rows. It collects their entries, lets MergeEntriesDialog pick the
	 * target, and merges the others into it with the DAO that matches the target's type.
	 */
	public class actionMergeEntries extends AbstractAction {

		public void actionPerformed(
				ActionEvent ae) {
			resolveTableEntries(ae);
			if( selectedRow < 0 ) {
				return;		// nothing to do...
			}
			int[] selectedRows = TableUtil.getSelectedRows(listsTable);
			if( selectedRows.length <= 1 ) {
				MessageBox.showMessage(
						I18n.getString("dialog.merge.singleentry", "Please select 2 or more entries to merge"), moneyView);
			} else {
				if( listsTableModelSortable == null ) {
					return;
				}
				// Rows whose entry resolves to null are skipped. For example, three selected rows
				// with one null entry still give two entries, which is enough to merge.
				Vector<IAmbiguous> v = new Vector<IAmbiguous>();
				for( int i : selectedRows ) {
					IAmbiguous entry = listsTableModelSortable.getSortedEntryAt(
												TableUtil.translateRow(listsTable, i));
					if( entry != null ) {
						v.add(entry);
					}
				}
				if( v.size() > 1 ) {
					MergeEntriesDialog d = MergeEntriesDialog.showDialog(
												moneyView,
												v,
												false);
					if( d.getDialogResult() == JOptionPane.OK_OPTION ) {
						try {
							IAmbiguous dest = (IAmbiguous)d.getResult();
							int recordsUpdated = 0;
							if( dest instanceof PayeeDomainModel ) {
								recordsUpdated = new PayeeDAO(moneyView).mergePayees(
															(PayeeDomainModel)dest,
															v);
							} else if( dest instanceof CategoryDomainModel ) {
								recordsUpdated = new CategoryDAO(moneyView).mergeCategories(
															(CategoryDomainModel)dest,
															v);
							} else if( dest instanceof FIDomainModel ) {
								recordsUpdated = new FiDAO(moneyView).mergeFI(
															(FIDomainModel)dest,
															v);
							}
							// The confirmation counts every collected entry, including the target,
							// and appears only when at least one record changed.
							if( recordsUpdated > 0 ) {
								alert.show(
											I18n.getFormattedString("info.merge.multipleconfirm", "{0} entries have been merged into {1}\n\n{2} record(s) have been updated",
													v.size(), dest.getName(), recordsUpdated), AlertTypeOptionsEnum.CONFIRMATIONAL);
							}
						} catch( SQLException e ) {
							ExceptionDialog.showException(
									I18n.getString("error.unabletosave", "Unable to save data"),
									e);
							return;
						} catch( MoneyRuntimeException e ) {
							MessageBox.showError(e.getMessage(), moneyView);
							return;
						}
					}
				}
			}
		}
	}

	/**
	 * With addNew true the action adds a new entry, and with false it edits an existing one.
	 * actionPerformed does nothing. The work is done in blockingActionPerformed, which returns the
	 * saved entry or null.
	 */
	public class actionEditEntry extends AbstractAction {
		boolean addNew;

		public actionEditEntry(
				boolean mode) {
			addNew = mode;
		}

		public void actionPerformed(
				ActionEvent ae) {
		}

		/**
		 * The event source chooses the kind of entry. It can be a domain model, used directly, or
		 * a CommandType whose command source is a PayeeCategory, TransactionCategory or
		 * FICategory. Any other source takes the current entry from the table selection.
		 */
		public Object blockingActionPerformed(
				ActionEvent ae) {
			if( ae.getSource() == null ) {
				resolveTableEntries(ae);
			}
			if( ae.getSource() == null ||
				ae.getSource() instanceof IAmbiguous ) {
				currentlySelectedEntry = (IAmbiguous)ae.getSource();
			} else {
				resolveTableEntries(ae);		// should have been done, but...
			}
			// Editing requires a current entry, while adding can proceed without one.
			if( !addNew &&
				currentlySelectedEntry == null ) {
				return null;
			}
    	    int resultCode = -1;
    	    IAmbiguous resultObj=null;
			if( (ae.getSource() instanceof CommandType &&
				 ((CommandType)ae.getSource()).getCommand().getSource() instanceof PayeeCategory) ||
				ae.getSource() instanceof PayeeDomainModel ) {
				PayeeDomainModel pdm = null;
				if( ae.getSource() instanceof PayeeDomainModel ) {
					pdm = (PayeeDomainModel)ae.getSource();
				} else {
					if( addNew ) {
						// A new payee starts with id -1, the value the merge check below treats as
						// not yet stored.
						pdm = new PayeeDomainModel(-1, false, null);
					} else {
						pdm = (PayeeDomainModel)currentlySelectedEntry;
					}
				}
				AddPayeeDialog d = AddPayeeDialog.showDialog(
											moneyView,
											pdm,
											false);
				resultCode = d.getDialogResult();
	    	    if( resultCode == JOptionPane.OK_OPTION ) {
	    	    	resultObj = (IAmbiguous)d.getResult();
					processPayeeDialogResults(pdm, (PayeeDomainModel)resultObj);
	    	    }
			} else if( (ae.getSource() instanceof CommandType &&
				 		((CommandType)ae.getSource()).getCommand().getSource() instanceof TransactionCategory) ||
					   ae.getSource() instanceof CategoryDomainModel ) {
				CategoryDomainModel cdm = null;
				if( ae.getSource() instanceof CategoryDomainModel ) {
					cdm = (CategoryDomainModel)ae.getSource();
				} else {
					CategoryDomainModel selectedEntry = (CategoryDomainModel)currentlySelectedEntry;
					// A new category goes under the selected top-level category, or under the
					// selected subcategory's parent. It is top-level (-1) when nothing is
					// selected. For example, a selected id 7 with parent -1 gives parent 7. A
					// selected id 12 with parent 7 also gives parent 7.
					long parentId = -1;
					if( selectedEntry != null) {
						if( selectedEntry.getParentId() == -1 ) {
							parentId = selectedEntry.getId();
						} else {
							parentId = selectedEntry.getParentId();
						}
					}
					if( addNew ) {
						cdm = new CategoryDomainModel(-1, parentId, null);
					} else {
						cdm = (CategoryDomainModel)currentlySelectedEntry;
					}
				}
				AddCategoryDialog d = AddCategoryDialog.showDialog(
											moneyView,
											cdm,
											false);
				resultCode = d.getDialogResult();
	    	    if( resultCode == JOptionPane.OK_OPTION ) {
	    	    	resultObj = (IAmbiguous)d.getResult();
	    	    	processsCategoryDialogResults(cdm, (CategoryDomainModel)resultObj);
	    	    }
			} else if( (ae.getSource() instanceof CommandType &&
					    ((CommandType)ae.getSource()).getCommand().getSource() instanceof FICategory) ||
					   ae.getSource() instanceof FIDomainModel ) {
				FIDomainModel fidm = null;
				if( ae.getSource() instanceof FIDomainModel ) {
					fidm = (FIDomainModel)ae.getSource();
				} else {
					fidm = new FIDomainModel(-1);
				}
				// When editing, the dialog receives the current entry. If the source is an
				// FIDomainModel, that entry is the source itself.
				AddFIDialog d = AddFIDialog.showDialog(
											moneyView,
											(addNew ? fidm : (FIDomainModel)currentlySelectedEntry),
											false);
				resultCode = d.getDialogResult();
	    	    if( resultCode == JOptionPane.OK_OPTION ) {
	    	    	resultObj = (IAmbiguous)d.getResult();
	    	    }
			}
		    // The dialog result is saved only after OK. For payees and categories, any merge
		    // offered by the process methods has already run by this point.
		    if( resultCode == JOptionPane.OK_OPTION &&
				resultObj != null ) {
		    	persist(resultObj);
				return resultObj;
		    }
		    return null;
		}

		/**
		 * A merge is offered only when the source was already stored (id not -1) and the dialog
		 * returned an entry with a different id. For example, source id 5 and result id 9 asks to
		 * merge 5 into 9. A confirm result of 0 runs the merge.
		 */
		public void processPayeeDialogResults(
				PayeeDomainModel src,
				PayeeDomainModel dest) {
			if( src != null &&
				src.getId()!=-1 &&
				src.getId()!=dest.getId() ) {
				int resultCode = MessageBox.showConfirmDialog(
										I18n.getFormattedString("dialog.payee.merge",
												"Would you like to merge payee {0} into {1}?\n" +
												"Please note that this will affect all ledger entries, including reconciled transactions",
												src.getName(), dest.getName()), moneyView);
				if( resultCode == 0 ) {
					try {
						int recordsUpdated = new PayeeDAO(moneyView).mergePayees(src, dest);
						alert.show(
								I18n.getFormattedString("info.payee.merge.confirm", "Payee {0} has been merged into {1}\n\n{2} record(s) have been updated",
											src.getName(), dest.getName(), recordsUpdated), AlertTypeOptionsEnum.CONFIRMATIONAL);
					} catch( SQLException e ) {
						ExceptionDialog.showException(
								I18n.getString("error.unabletosave", "Unable to save data"),
								e);
					}
				}
			}
		}

		/**
		 * Uses the same rule as the payee version. A stored category whose dialog result has a
		 * different id prompts a merge into that result.
		 */
		private void processsCategoryDialogResults(
				CategoryDomainModel src,
				CategoryDomainModel dest) {
			if( src != null &&
				src.getId()!=-1 &&
				src.getId()!=dest.getId() ) {
				int resultCode = MessageBox.showConfirmDialog(
										I18n.getFormattedString("dialog.category.merge",
												"Would you like to merge category {0} into {1}?\n" +
												"Please note that this will affect all ledger entries, including reconciled transactions",
												src.getName(), dest.getName()), moneyView);
				if( resultCode == 0 ) {
					try {
						int recordsUpdated = new CategoryDAO(moneyView).mergeCategories(src, dest);
						alert.show(
								I18n.getFormattedString("info.category.merge.confirm", "Category {0} has been merged into {1}\n\n{2} record(s) have been updated",
											src.getName(), dest.getName(), recordsUpdated), AlertTypeOptionsEnum.CONFIRMATIONAL);
					} catch( SQLException e ) {
						ExceptionDialog.showException(
								I18n.getString("error.unabletosave", "Unable to save data"),
								e);
					}
				}
			}
		}
	}

	/**
	 * Searches every transaction that uses the selected entry. The resulting AccountValueModel is
	 * shown in a results dialog titled with the entry's name. A SQLException shows an exception
	 * dialog and aborts.
	 */
	public class actionHistory extends AbstractAction {
		public void actionPerformed(
				ActionEvent ae) {
			resolveTableEntries(ae);
			if( selectedRow < 0 ||
				currentlySelectedEntry == null) {
				return;		// nothing to do...
			}
			AccountValueModel searchedAccount;
			try {
				searchedAccount = SearchDAO.deepTransactionSearch(
												moneyView, currentlySelectedEntry);
				SearchResultsDialog.createAndShowDialog(
								moneyView,
								searchedAccount,
								currentlySelectedEntry.getName(),
								currentlySelectedEntry,
								false);
			} catch (SQLException e) {
				ExceptionDialog.showException(e);
				return;
			}
		}
	}
}
