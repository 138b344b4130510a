/*
 * Handles the user actions of the lists table, where payees, categories, tags, securities,
 * memorized transactions and FIDomainModel entries are renamed, flagged, deleted, added, edited,
 * merged or searched. Each action is an inner class that shares the outer fields:
 * resolveTableEntries fills in the table, its models, the selected row and the selected entry, so
 * an action calls it before reading them, and the values stay from one call to the next.
 * Single-entry changes go through persist, which picks a DAO by the entry's runtime type.
 * Deletions run inside a LongTask, and merges go through MergeEntriesDialog and the DAO of the
 * destination's type. The history action can also start from the register table, taking the payee,
 * category, subcategory or tags of the selected transaction.
 */
package com.talvefen.mymoney.ui.actions;

import com.talvefen.invest.shared.datatypes.SecurityCategory;
import com.talvefen.invest.shared.datatypes.domain.SecurityDomainModel;
import com.talvefen.invest.shared.datatypes.domain.dao.SecurityDAO;
import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.invest.ui.dialog.AddSecurityInstrumentDialog;
import com.talvefen.mymoney.components.callout.SimpleAlert;
import com.talvefen.mymoney.components.table.ListsTable;
import com.talvefen.mymoney.components.table.RegisterTable;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.exception.MoneyRuntimeException;
import com.talvefen.mymoney.model.ListsTableExpandableRow;
import com.talvefen.mymoney.model.ListsTableModel;
import com.talvefen.mymoney.model.ListsTableModelSortable;
import com.talvefen.mymoney.model.RegisterTableModelSortable;
import com.talvefen.mymoney.shared.datatypes.AccountCategoryEnum;
import com.talvefen.mymoney.shared.datatypes.Category;
import com.talvefen.mymoney.shared.datatypes.MemorizedCategory;
import com.talvefen.mymoney.shared.datatypes.PayeeCategory;
import com.talvefen.mymoney.shared.datatypes.TagCategory;
import com.talvefen.mymoney.shared.datatypes.TransactionCategory;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.dao.CategoryDAO;
import com.talvefen.mymoney.shared.datatypes.dao.FiDAO;
import com.talvefen.mymoney.shared.datatypes.dao.MemorizedObjectDAO;
import com.talvefen.mymoney.shared.datatypes.dao.PayeeDAO;
import com.talvefen.mymoney.shared.datatypes.dao.SearchDAO;
import com.talvefen.mymoney.shared.datatypes.dao.TagDAO;
import com.talvefen.mymoney.shared.datatypes.dao.TaggedObjectDAO;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.FIDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.MemorizedObjectDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.TagDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.interfaces.IAmbiguous;
import com.talvefen.mymoney.shared.interfaces.IBaseDAO;
import com.talvefen.mymoney.shared.interfaces.ICategory;
import com.talvefen.mymoney.shared.interfaces.ICommandType;
import com.talvefen.mymoney.shared.options.AlertTypeOptionsEnum;
import com.talvefen.mymoney.shared.options.AutomatedDialogEntryOptions;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.thread.LongTask;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.AddCategoryDialog;
import com.talvefen.mymoney.ui.dialog.AddFIDialog;
import com.talvefen.mymoney.ui.dialog.AddPayeeDialog;
import com.talvefen.mymoney.ui.dialog.AddTagDialog;
import com.talvefen.mymoney.ui.dialog.EditLoanAccountDialog;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.dialog.MemorizedTransactionDialog;
import com.talvefen.mymoney.ui.dialog.MergeEntriesDialog;
import com.talvefen.mymoney.ui.dialog.SearchResultsDialog;
import com.talvefen.mymoney.ui.manager.ListsManager;
import com.talvefen.mymoney.util.TableUtil;
import com.talvefen.mymoney.util.VectorUtils;

import java.awt.event.ActionEvent;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Class used to manage actions associated with the Lists Table
 */
public class ListsTableActions {
    /**
     * Owner passed to every DAO, dialog and message box that the actions below create.
     */
    protected MoneyView moneyView;

    /**
     * Uses the MoneyView singleton, for callers that have no view at hand.
     */
    public ListsTableActions() {
        this(MoneyView.getInstance());
    }

    public ListsTableActions(MoneyView moneyView) {
        this.moneyView = moneyView;
    }

    /**
     * The fields below are shared by all inner actions and set by resolveTableEntries, except
     * where the history action sets selectedRow and currentlySelectedEntry itself from the
     * register table.
     */
    protected ListsTable listsTable;
    protected ListsTableModelSortable listsTableModelSortable;
    protected ListsTableModel listsTableModel;
    /**
     * View index of the selected row as the table reports it; a value below 0 means no selection,
     * and the actions return early on it.
     */
    protected int selectedRow;
    /**
     * Assigned only when the selected row translates to an expandable row, so after a call that
     * finds no such row it still holds the entry from an earlier call.
     */
    protected IAmbiguous currentlySelectedEntry;
    /**
     * One alert instance shared by the delete and merge results: critical when a delete is
     * blocked, informational after a merge.
     */
    protected SimpleAlert alert = new SimpleAlert();

    /**
     * Resolves the lists table, its selected row and entry, and its models
     * 
     * @param ae
     * @throws IllegalArgumentException - when the table is not found
     */
    protected void resolveTableEntries(ActionEvent ae) throws IllegalArgumentException {
        //get source
        if (ae != null && ae.getSource() instanceof ListsTable) {
            // When the table itself fires the event, its source is the table; other sources, such
            // as a String carrying new text or a command object, fall through to the lookup below.
            listsTable = (ListsTable) ae.getSource();
        } else {
            listsTable = UiUtil.findListsTable();
        }

        // A failed lookup ends here, so callers get an IllegalArgumentException instead of working
        // on a missing table.
        if (listsTable != null) {
            //get selected row if any
            selectedRow = listsTable.getSelectedRow();
            //now get the table row
            ListsTableExpandableRow expandableRow = (ListsTableExpandableRow) TableUtil
                    .translateTreeTableSelectedRow(listsTable, listsTable.getSelectedRow());
            // A row that does not map to an expandable row leaves currentlySelectedEntry as it
            // was.
            if (expandableRow != null) {
                currentlySelectedEntry = expandableRow.getEntry();
            }
            
            //get table model sortable
            listsTableModelSortable = ListsTable.rewrapFilteredModel(listsTable);
            //actual lists table model
            listsTableModel = (ListsTableModel) listsTableModelSortable.getActualModel();            
        } else {
            throw new IllegalArgumentException(I18n.getString("error.internalerror", "Internal Error"));
        }
    }

    /**
     * Base Function which handles persisting model changes
     * 
     * @param entry
     */
    public void persist(IAmbiguous entry) {
        // Maps the entry's runtime type to its DAO, checked in the order payee, category,
        // FIDomainModel, memorized object, tag, security, then saves with persist(true). A
        // SQLException is shown in an ExceptionDialog and not rethrown, so callers such as
        // blockingActionPerformed go on and return the entry.
        try {
            IBaseDAO dao = null;

            if (entry instanceof PayeeDomainModel) {
                dao = new PayeeDAO(moneyView, (PayeeDomainModel) entry);
            } else if (entry instanceof CategoryDomainModel) {
                dao = new CategoryDAO(moneyView, (CategoryDomainModel) entry);
            } else if (entry instanceof FIDomainModel) {
                dao = new FiDAO(moneyView, (FIDomainModel) entry);
            } else if (entry instanceof MemorizedObjectDomainModel) {
                dao = new MemorizedObjectDAO(moneyView, (MemorizedObjectDomainModel) entry);
            } else if (entry instanceof TagDomainModel) {
                dao = new TagDAO(moneyView, (TagDomainModel) entry);
            }else if (entry instanceof SecurityValueModel) {
                dao = new SecurityDAO(moneyView, (SecurityValueModel) entry);
            }

            dao.persist(true);

        } catch (SQLException e) {
            ExceptionDialog.showException(I18n.getString("error.unabletosave", "Unable to save data"), e);
        }
    }

    /**
     * Action to set the name or synonyms of the selected entry
     */
    public class actionSetStringValue extends AbstractAction {
        /**
         * The event's source is the new text, not a component, so resolveTableEntries falls back
         * to UiUtil.findListsTable to find the selection.
         */
        @Override
        public void actionPerformed(ActionEvent ae) {
            resolveTableEntries(ae);
            // A negative row means nothing is selected, so nothing is changed or saved.
            if (selectedRow < 0) {
                return;
            }
            
            if (currentlySelectedEntry != null) {

                String newValue = StringUtils.stripToEmpty((String) ae.getSource());

                //the event id tells which value to update: 25 - name, 26 - synonyms
                switch (ae.getID()) {
                case Constants.MenuActions.CMD_LISTS_RENAME:
                    //check to make sure there is new data
                    if (newValue.equals(currentlySelectedEntry.getName())) {
                        return;
                    }
                    //special handling for Security Value Models
                    if (currentlySelectedEntry instanceof SecurityValueModel) {
                        ((SecurityValueModel) currentlySelectedEntry).setPreviousName(currentlySelectedEntry.getName());
                    }

                    // Comes after setPreviousName so the security keeps its old name; in the
                    // reverse order both calls would see the new value.
                    currentlySelectedEntry.setName(newValue);
                    break;
                case Constants.MenuActions.CMD_LISTS_SYNONYMS:
                    // Same no-change check for synonyms, again skipping the save.
                    if (newValue.equals(currentlySelectedEntry.getSynonyms())) {
                        return;
                    }
                    currentlySelectedEntry.setSynonyms(newValue);
                    break;
                // Any other event id leaves the entry untouched and skips persist.
                default:
                    return;
                }
                // Saves through the shared type dispatch once either field has changed.
                persist(currentlySelectedEntry);
            }
        }
    }

    /**
     * Action to permanently delete an entry
     */
    public class actionDeleteEntry extends AbstractAction {
        /**
         * Deletes every selected row after one confirmation, skipping rows that ledger entries
         * still use.
         */
        @Override
        public void actionPerformed(ActionEvent ae) {
            resolveTableEntries(ae);
            if (selectedRow < 0) {
                return;
            }
            
            // Selected rows in view order; a null return signals an error, and nothing is deleted.
            int[] selectedRows = TableUtil.getSelectedRows(listsTable);
            //on error do not continue
            if (selectedRows != null) {
                int result;
                // A single row is confirmed by name, using currentlySelectedEntry; several rows
                // are confirmed by count, for example "5 records" when five rows are selected.
                if (selectedRows.length == 1) {
                    result = MessageBox.showConfirmYNCDialog(I18n.getFormattedString("dialog.deleteentry.msg",
                            "Are you sure you want to permanently delete {0}?", currentlySelectedEntry.getName()), moneyView);
                } else {
                    result = MessageBox.showConfirmMultipleDeleteDialog(I18n.getFormattedString(
                            "dialog.multipledeleteentry.msg", "Are you sure you want to permanently delete {0} records?",
                            selectedRows.length), moneyView);
                }

                //proceed on OK, or on NO when deleting multiple records
                if (result == JOptionPane.OK_OPTION || selectedRows.length > 1 && result == JOptionPane.NO_OPTION) {
                    //translate all selected rows
                    for (int i = 0; i < selectedRows.length; i++) {
                        // Rewrites each selected row in place with
                        // TableUtil.translateTreeTableRow; the array is then sorted ascending for
                        // the loop inside the task.
                        int row = selectedRows[i];
                        selectedRows[i] = TableUtil.translateTreeTableRow(listsTable, row);
                    }
                    //sort the selected table rows
                    Arrays.sort(selectedRows);

                    // The deletion work runs inside a LongTask, which gets progress through
                    // setCurrent and is ended with finishTask.
                    new LongTask(moneyView) {
                        protected Object executeCode(LongTask longTask) {
                            try {

                                IBaseDAO dao = null;

                                //loop from bottom up
                                int deletedRowCount = 0;
                                // With sorted rows 2, 5 and 7 the loop handles 7, then 5, then 2,
                                // so each row is processed before any row above it in the table.
                                for (int i = selectedRows.length - 1; i >= 0; i--) {
                                    int row = selectedRows[i];

                                    // The counter advances for every visited row, including
                                    // skipped and blocked ones, so progress tracks rows visited,
                                    // not rows deleted.
                                    longTask.setCurrent(deletedRowCount++);

                                    //now get the table row
                                    ListsTableExpandableRow expandableRow = (ListsTableExpandableRow) TableUtil
                                            .translateTreeTableSelectedRow(listsTable, row);

                                    // A row that maps to no expandable row is passed over without
                                    // a message.
                                    if (expandableRow != null) {
                                        Object entry = expandableRow.getEntry();
                                        if (entry instanceof PayeeDomainModel) {
                                            dao = new PayeeDAO(moneyView, (PayeeDomainModel) entry);
                                        } else if (entry instanceof CategoryDomainModel) {
                                            dao = new CategoryDAO(moneyView, (CategoryDomainModel) entry);
                                        } else if (entry instanceof FIDomainModel) {
                                            dao = new FiDAO(moneyView, (FIDomainModel) entry);
                                        } else if (entry instanceof MemorizedObjectDomainModel) {
                                            dao = new MemorizedObjectDAO(moneyView, (MemorizedObjectDomainModel) entry);
                                        } else if (entry instanceof TagDomainModel) {
                                            dao = new TagDAO(moneyView, (TagDomainModel) entry);
                                        }else if (entry instanceof SecurityValueModel) {
                                            dao = new SecurityDAO(moneyView, (SecurityValueModel) entry);
                                        }else {
                                        	// Entries of any other type get no DAO and are left as
                                        	// they are.
                                        	continue;
                                        }
                                        
                                        // deleteConstrained reports how many ledger records use
                                        // the entry; a payee used by 3 transactions returns 3 and
                                        // triggers the critical alert instead of a delete.
                                        long constrainedRecords = dao.deleteConstrained();
                                        //entries still used by ledger entries are not deleted
                                        if (constrainedRecords > 0) {
                                            alert.show(
                                                    I18n.getFormattedString(
                                                            "info.entry.delete",
                                                            "Unable to delete {0}\n" +
                                                            "There are {1} ledger entrie(s) that are using it", 
                                                            ((IAmbiguous)entry).getName(),
                                                            constrainedRecords), AlertTypeOptionsEnum.CRITICAL);

                                        } else {
                                            // Reached only when no records use the entry.
                                            dao.delete();
                                        }

                                    }
                                }

                            } catch (Exception e) {
                                // Any exception ends the loop, so rows already deleted stay
                                // deleted and the rest are left alone; finishTask still runs
                                // afterwards.
                                ExceptionDialog.showException(
                                        I18n.getString("error.unabletosave", "Unable to save data"), e);
                            }
                            longTask.finishTask();
                            return longTask;
                        }
                    }.run();
                    //set the new focus
                    if (listsTable.getModel().getRowCount() > 0) {
                        // Moves the selection to the first row when rows remain, so later actions
                        // have an entry to work on.
                        listsTable.setRowSelectionInterval(0, 0);
                    }

                }
            }
        }
    }
    
    /**
     * Action used to add or edit certain payment entities
     */
    public class actionEditEntry extends AbstractAction {
        //dictates if we create a new element
        boolean addNew;

        /**
         * Constructor
         * 
         * @param mode - true if adding a new element to the respective table
         */
        public actionEditEntry(boolean mode) {
            // When true, the branches below build a new model with id -1 or use the event's
            // source; when false, they edit currentlySelectedEntry.
            this.addNew = mode;
        }

        @Override
        public void actionPerformed(ActionEvent ae) {

        }

        /**
         * Common action within this class which edits given transaction elements
         * 
         * @param ae
         * @return modified element
         */
        public Object blockingActionPerformed(ActionEvent ae) {
            // A null source carries neither an entry nor a command, so the selection is read from
            // the lists table.
            if (ae.getSource() == null) {
                resolveTableEntries(ae);    
            }

            // When the source is an entry, or the action is adding, the table is not read again,
            // and an entry source becomes the one to edit. Any other source while editing, such as
            // a command object, reads the selection from the table.
            if (ae.getSource() == null || ae.getSource() instanceof IAmbiguous || addNew) {
                if (ae.getSource() instanceof IAmbiguous) {
                    currentlySelectedEntry = (IAmbiguous) ae.getSource();
                }
            }else{
                resolveTableEntries(ae);    
            }
            // Editing needs an entry; with none, the method returns null and nothing is saved.
            if (addNew == false && currentlySelectedEntry == null) {
                //we must be trying to add a new entry and
                //currently no entries or filter exists
                return null;
            }

            // -1 means no dialog result yet; only OK_OPTION with a non-null result reaches persist
            // at the end.
            int resultCode = -1;
            IAmbiguous resultObj = null;

            //get the loading mechanism
            AutomatedDialogEntryOptions automatedEntry = AutomatedDialogEntryOptions.map(Environment.getProperty("AutomatedDataEntry"));

            // The payee branch runs for a command whose button event came from a PayeeCategory, or
            // for a PayeeDomainModel passed in directly.
            if ((ae.getSource() instanceof ICommandType && ((ICommandType) ae.getSource()).getButtonActionEvent()
                    .getSource() instanceof PayeeCategory)
                    || ae.getSource() instanceof PayeeDomainModel) {
                PayeeDomainModel pdm = null;

                //add
                if (ae.getSource() instanceof PayeeDomainModel) {
                    //on editing we will pick up the table result below
                    pdm = (PayeeDomainModel) ae.getSource();
                } else {
                    // Id -1 marks a payee not yet stored; the merge check in
                    // processPayeeDialogResults skips that id.
                    if (addNew) {
                        //Create a new payee
                        pdm = new PayeeDomainModel(-1, false, null);
                    } else {
                        //on editing we will pick up the table result
                        pdm = (PayeeDomainModel) currentlySelectedEntry;
                    }
                }
                //a payee passed directly (not a CommandType) is taken without a dialog unless
                //entry is manual or a refactor is requested
                if (!(ae.getSource() instanceof ICommandType) && automatedEntry != AutomatedDialogEntryOptions.ENTRY_MANUAL
                        && ! StringUtils.makeSafeString(ae.getActionCommand()).equals("RefactorPayee")) {
                    //use an automatic model to set data
                    resultCode = JOptionPane.OK_OPTION;
                    // The payee goes straight to persist without a dialog.
                    resultObj = pdm;
                } else {
                    // The dialog works on pdm; a result whose id differs from pdm's triggers the
                    // merge prompt below.
                    AddPayeeDialog d = AddPayeeDialog.showDialog(moneyView, pdm, false);
                    resultCode = d.getDialogResult();
                    resultObj = d.getResult();
                }
                if (resultCode == JOptionPane.OK_OPTION) {
                    // Runs before the persist at the end of the method, so a confirmed merge
                    // happens before the result is saved.
                    processPayeeDialogResults(pdm, (PayeeDomainModel) resultObj);
                }
            } else if ((ae.getSource() instanceof ICommandType && ((ICommandType) ae.getSource()).getButtonActionEvent()
                    .getSource() instanceof TransactionCategory)
                    || ae.getSource() instanceof CategoryDomainModel) {
                // Category branch: an entry passed in is edited as is; otherwise the table
                // selection decides the parent of a new category.
                CategoryDomainModel cdm = null;
                TransactionCategory transactionCategory = null;

                if (ae.getSource() instanceof CategoryDomainModel) {
                    cdm = (CategoryDomainModel) ae.getSource();
                } else {
                    // Reads the table again because the selection decides the parent id below.
                    resolveTableEntries(ae);    
                    // The cast expects the lists table to be showing categories in this branch.
                    CategoryDomainModel selectedEntry = (CategoryDomainModel)currentlySelectedEntry;

                    //determine if we need to set a parent category for the new entry
                    long parentId = -1;
                    // A top-level category (parent -1) becomes the parent, and a subcategory
                    // passes on its own parent. Selected id 12 with parent -1 gives parent 12;
                    // selected id 30 with parent 12 also gives 12, so a new entry lands at most
                    // one level below a top-level category here.
                    if (selectedEntry != null) {
                        //we have an entry and have highlighted a category within the table
                        //lets determine if we are a category or subcategory
                        if (selectedEntry.getParentId() == -1) {
                            parentId = selectedEntry.getId();
                        } else {
                            parentId = selectedEntry.getParentId();
                        }
                    } else {
                        //else we have no selected entry either because
                        //of filtering or no selected row
                        ListsTableExpandableRow expandableRow = (ListsTableExpandableRow) TableUtil
                                .translateTreeTableSelectedRow(listsTable, selectedRow);
                        // With no selected entry, a row that holds a Category object supplies the
                        // category type for the new entry.
                        if (expandableRow != null) {
                            Object o = expandableRow.getEntry();
                            if (o instanceof Category) {
                                transactionCategory = (TransactionCategory) o;
                            }
                        }
                    }
                    //Now create a new category
                    if (addNew) {
                        // New category with id -1 under parentId, which stays -1 when no entry was
                        // selected.
                        cdm = new CategoryDomainModel(-1, parentId, null);

                        if (transactionCategory != null) {
                            cdm.setCategory(transactionCategory);
                        }
                    } else {
                        //on editing we will pick up the table result
                        cdm = (CategoryDomainModel) currentlySelectedEntry;
                    }
                }
                // Categories always go through the dialog; unlike payees and tags they have no
                // automated path.
                AddCategoryDialog d = AddCategoryDialog.showDialog(moneyView, cdm, false);
                resultCode = d.getDialogResult();
                if (resultCode == JOptionPane.OK_OPTION) {
                    resultObj = d.getResult();
                    // Compares the edited original with the dialog result and offers a merge
                    // before persist runs.
                    processsCategoryDialogResults(cdm, (CategoryDomainModel) resultObj);
                }

            } else if ((ae.getSource() instanceof ICommandType && ((ICommandType) ae.getSource()).getButtonActionEvent()
                    .getSource() instanceof AccountCategoryEnum) || ae.getSource() instanceof FIDomainModel) {
                // When adding, an FIDomainModel source is used as is, otherwise a new one with id
                // -1; editing passes currentlySelectedEntry, which is the source itself when an
                // entry was passed in.
                FIDomainModel fidm = null;
                if (ae.getSource() instanceof FIDomainModel) {
                    fidm = (FIDomainModel) ae.getSource();
                } else {
                    fidm = new FIDomainModel(-1);
                }

                AddFIDialog d = AddFIDialog.showDialog(moneyView, addNew ? fidm
                        : (FIDomainModel) currentlySelectedEntry, false);
                resultCode = d.getDialogResult();
                // FIDomainModel edits have no merge step; an OK result is only persisted below.
                if (resultCode == JOptionPane.OK_OPTION) {
                    resultObj = d.getResult();
                }
            } else if ((ae.getSource() instanceof ICommandType && ((ICommandType) ae.getSource()).getButtonActionEvent()
                    .getSource() instanceof MemorizedCategory)
                    || ae.getSource() instanceof MemorizedObjectDomainModel
                    || ae.getSource() instanceof MemorizedCategory) {
                // Memorized branch: a model passed in is edited, otherwise the table selection.
                MemorizedObjectDomainModel mdm = null;
                if (ae.getSource() instanceof MemorizedObjectDomainModel) {
                    mdm = (MemorizedObjectDomainModel) ae.getSource();
                } else {
                    mdm = (MemorizedObjectDomainModel) currentlySelectedEntry;
                }

                // A memorized transaction tied to a valid loan account is not edited here. The
                // user is offered the loan dialog instead, and the method returns null either way,
                // so nothing is persisted.
                AccountValueModel loanAccount = MemorizedObjectDAO.getUnderlyingLoanAccount(moneyView, mdm);
                if (loanAccount != null && loanAccount.isValid()) {
                    //block editing scheduled memorized transactions that are associated with a loan account
                    //a prompt will display allowing the user to edit the underlying loan
                    resultCode = MessageBox.showConfirmYNCDialog(I18n
                            .getFormattedString("dialog.loan.edit.unabletoedit",
                                    "This transaction is a recurring payment setup for loan: {0}\n" +
                                    "Would you like to edit this Loan ?", loanAccount.getName()), moneyView);
                    if (resultCode == JOptionPane.OK_OPTION) {
                        EditLoanAccountDialog.createAndShowDialog(moneyView, loanAccount, false);
                    }
                    return null;
                }

                Date date = null;
                if (addNew) {
                    // When adding, the action command carries a timestamp in milliseconds; a
                    // result of -1 from parseLong leaves date null for the dialog.
                    Long timestamp = StringUtils.parseLong(ae.getActionCommand());
                    if (timestamp != -1) {
                        date = new Date(timestamp);
                    }
                }
                //the dialog may be null
                MemorizedTransactionDialog d = MemorizedTransactionDialog.showDialog(moneyView, mdm,
                        date);
                // With no dialog, resultCode stays -1 and nothing is saved.
                if (d != null) {
                    resultCode = d.getDialogResult();
                    if (resultCode == JOptionPane.OK_OPTION) {
                        resultObj = d.getResult();
                    }
                }
            }

            // This starts a new if chain, not part of the one above, so it is checked after
            // whichever earlier branch ran.
            if ((ae.getSource() instanceof ICommandType && ((ICommandType) ae.getSource()).getButtonActionEvent()
                    .getSource() instanceof TagCategory)
                    || ae.getSource() instanceof TagDomainModel || ae.getSource() instanceof TagCategory) {
                TagDomainModel tag = null;

                //add
                if (ae.getSource() instanceof TagDomainModel) {
                    //on editing we will pick up the table result below
                    tag = (TagDomainModel) ae.getSource();
                } else {
                    // Id -1 marks a tag not yet stored, which the merge check in
                    // processTagDialogResults skips.
                    if (addNew) {
                        //Create a new tag
                        tag = new TagDomainModel(-1);
                    } else {

                        //on editing we will pick up the table result
                        tag = (TagDomainModel) currentlySelectedEntry;
                    }
                }
                //a new tag passed directly (not a CommandType or TagCategory) is taken without a dialog
                if (addNew == false || ae.getSource() instanceof ICommandType || ae.getSource() instanceof TagCategory) {
                    AddTagDialog d = AddTagDialog.showDialog(moneyView, tag, false);
                    resultCode = d.getDialogResult();
                    resultObj = d.getResult();
                } else {
                    //use an automatic model to set data
                    resultCode = JOptionPane.OK_OPTION;
                    // The new tag is saved as passed in, without a dialog.
                    resultObj = tag;
                }
                if (resultCode == JOptionPane.OK_OPTION) {
                    // Checks the original tag against the dialog result for a merge, before the
                    // final persist.
                    processTagDialogResults(tag, (TagDomainModel) resultObj);
                }
            }else if ((ae.getSource() instanceof ICommandType && ((ICommandType) ae.getSource()).getButtonActionEvent()
                    .getSource() instanceof SecurityCategory)
                    || ae.getSource() instanceof SecurityValueModel) {

                // Stays null unless the source is a security, so adding from a command opens the
                // dialog with null.
                SecurityValueModel svm = null;
                //add
                if (ae.getSource() instanceof SecurityValueModel) {
                    //on editing we will pick up the table result below
                    svm = (SecurityValueModel) ae.getSource();
                }

                // Adding passes svm, and editing passes currentlySelectedEntry, which is the
                // source itself when an entry was passed in.
                AddSecurityInstrumentDialog d = AddSecurityInstrumentDialog.createAndShowDialog(
                        moneyView, addNew ? svm : (SecurityValueModel) currentlySelectedEntry, false);
                resultCode = d.getDialogResult();
                if (resultCode == JOptionPane.OK_OPTION) {
                    // The dialog result is wrapped in a new SecurityValueModel before it is
                    // persisted and returned.
                    resultObj = new SecurityValueModel(d.getResult());                                                                              
                }
            }

            // The saved element is returned to the caller; a cancel, a missing dialog or an
            // unmatched source all yield null.
            if (resultCode == JOptionPane.OK_OPTION && resultObj != null) {
                persist(resultObj);
                return resultObj;
            }
            return null;
        }

        /**
         * Merges only when a stored payee (id other than -1) came back from the dialog as a
         * different payee. Source id 7 with result id 9 prompts to merge 7 into 9, while result id
         * 7 does nothing here; dest must not be null since its id is read.
         */
        public void processPayeeDialogResults(PayeeDomainModel src, PayeeDomainModel dest) {
            //check if source payee has been modified. If it has, prompt to confirm merge
            if (src != null && src.getId() != -1 && src.getId() != dest.getId()) {
                int resultCode = MessageBox.showConfirmDialog(I18n.getFormattedString("dialog.payee.merge",
                        "Would you like to merge payee {0} into {1}?\n" +
                        "Please note that this will affect all ledger entries, including reconciled transactions",
                        src.getName(), dest.getName()), moneyView);
                if (resultCode == JOptionPane.OK_OPTION) {
                    try {
                        // mergePayees returns the count of updated records, which the alert shows;
                        // a SQLException shows an error and skips the alert.
                        int recordsUpdated = new PayeeDAO(moneyView).mergePayees(src, dest);
                        alert.show(I18n.getFormattedString("info.payee.merge.confirm",
                                "Payee {0} has been merged into {1}\n\n{2} record(s) have been updated",
                                src.getName(), dest.getName(), recordsUpdated), AlertTypeOptionsEnum.INFORMATIONAL);
                    } catch (SQLException e) {
                        ExceptionDialog.showException(I18n.getString("error.unabletosave", "Unable to save data"), e);
                    }
                }
            }
        }

        /**
         * Same rule as for payees: a stored tag whose dialog result has another id is offered for
         * merging into that result.
         */
        public void processTagDialogResults(TagDomainModel src, TagDomainModel dest) {
            //check if source tag has been modified. If it has, prompt to confirm merge
            if (src != null && src.getId() != -1 && src.getId() != dest.getId()) {
                int resultCode = MessageBox.showConfirmDialog(I18n.getFormattedString("dialog.tag.merge",
                        "Would you like to merge tag {0} into {1}?\n" +
                        "Please note that this will affect all ledger entries, including reconciled transactions",
                        src.getName(), dest.getName()), moneyView);
                if (resultCode == JOptionPane.OK_OPTION) {
                    try {
                        // The returned count of updated records appears in the informational
                        // alert.
                        int recordsUpdated = new TagDAO(moneyView).mergeTags(src, dest);
                        alert.show(I18n.getFormattedString("info.tag.merge.confirm",
                                "Tag {0} has been merged into {1}\n\n{2} record(s) have been updated", src.getName(),
                                dest.getName(), recordsUpdated), AlertTypeOptionsEnum.INFORMATIONAL);
                    } catch (SQLException e) {
                        ExceptionDialog.showException(I18n.getString("error.unabletosave", "Unable to save data"), e);
                    }
                }
            }
        }

        /**
         * Same merge rule for categories, called only from the category branch of
         * blockingActionPerformed.
         */
        private void processsCategoryDialogResults(CategoryDomainModel src, CategoryDomainModel dest) {
            //check if source category has been modified. If it has, prompt to confirm merge
            if (src != null && src.getId() != -1 && src.getId() != dest.getId()) {
                int resultCode = MessageBox.showConfirmDialog(I18n.getFormattedString("dialog.category.merge",
                        "Would you like to merge category {0} into {1}?\n" +
                        "Please note that this will affect all ledger entries, including reconciled transactions",
                        src.getName(), dest.getName()), moneyView);
                if (resultCode == JOptionPane.OK_OPTION) {
                    try {
                        int recordsUpdated = new CategoryDAO(moneyView).mergeCategories(src, dest);
                        alert.show(I18n.getFormattedString("info.category.merge.confirm",
                                "Category {0} has been merged into {1}\n\n{2} record(s) have been updated",
                                src.getName(), dest.getName(), recordsUpdated), AlertTypeOptionsEnum.INFORMATIONAL);
                    } catch (SQLException e) {
                        ExceptionDialog.showException(I18n.getString("error.unabletosave", "Unable to save data"), e);
                    }
                }                
            }
        }
    }

    /**
     * Action class to toggle the favorite flag of the selected entry
     */
    public class actioneSetFavorite extends AbstractAction {
        /**
         * Flips the flag and saves at once; with no resolved entry nothing happens.
         */
        @Override
        public void actionPerformed(ActionEvent ae) {
            resolveTableEntries(ae);
            if (selectedRow < 0) {
                return;
            }
            
            if (currentlySelectedEntry != null) {
                currentlySelectedEntry.setFavorite(!currentlySelectedEntry.isFavorite());
                persist(currentlySelectedEntry);
            } 
        }
    }
    
    /**
     * Class used to rebuild the table
     */
    public class actionRebuildTable extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent ae) {
            // Rebuilds the whole lists table without reading the selection or the event.
            ListsManager.rebuildListsTable(null);
        }
    }

    /**
     * Class used to merge entries together
     */
    public class actionMergeEntries extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent ae) {
            // Needs a selected row before it gathers the full selection.
            resolveTableEntries(ae);
            if (selectedRow < 0) {
                return;
            }
            
            int[] selectedRows = TableUtil.getSelectedRows(listsTable);

            // Fewer than two rows shows a message and stops.
            if (selectedRows.length <= 1) {
                MessageBox.showMessage(I18n.getString("dialog.merge.singleentry",
                        "Please select 2 or more entries to merge"), moneyView);
                return;
            }

            //get selected entries
            Vector<IAmbiguous> v = new Vector<IAmbiguous>();
            // Rows whose entry cannot be resolved are skipped, so the list can end up shorter than
            // the selection.
            for (int i : selectedRows) {
                //now get the table row
                ListsTableExpandableRow expandableRow = (ListsTableExpandableRow) TableUtil
                        .translateTreeTableSelectedRow(listsTable, i);
                if (expandableRow != null) {
                    IAmbiguous entry = expandableRow.getEntry();
                    if (entry != null) {
                        v.add(entry);
                    }
                }
            }

            // Checked again because skipped rows may leave fewer than two entries, in which case
            // nothing happens.
            if (v.size() > 1) {
                // The dialog picks the destination from the gathered entries; the DAO then
                // receives the whole list, destination included.
                MergeEntriesDialog d = MergeEntriesDialog.showDialog(moneyView, v, false);
                if (d.getDialogResult() == JOptionPane.OK_OPTION) {
                    IAmbiguous dest = d.getResult();
                    try {
                        int recordsUpdated = 0;
                        // The DAO is chosen by the destination's type; a type with no branch here,
                        // such as a memorized object, leaves the count at 0.
                        if (dest instanceof PayeeDomainModel) {
                            recordsUpdated = new PayeeDAO(moneyView).mergePayees((PayeeDomainModel) dest, v);
                        } else if (dest instanceof CategoryDomainModel) {
                            recordsUpdated = new CategoryDAO(moneyView).mergeCategories((CategoryDomainModel) dest, v);
                        } else if (dest instanceof FIDomainModel) {
                            recordsUpdated = new FiDAO(moneyView).mergeFI((FIDomainModel) dest, v);
                        } else if (dest instanceof TagDomainModel) {
                            recordsUpdated = new TagDAO(moneyView).mergeTags((TagDomainModel) dest, v);
                        } else if (dest instanceof SecurityDomainModel) {
                            recordsUpdated = new SecurityDAO(moneyView).mergeSecurities((SecurityValueModel)dest, v);
                        }
                        // A count of 0 shows no alert; 3 entries merged with 12 records updated
                        // shows one informational alert.
                        if (recordsUpdated > 0) {
                            alert.show(I18n.getFormattedString("info.merge.multipleconfirm",
                                    "{0} entries have been merged into {1}\n\n{2} record(s) have been updated", v
                                            .size(), dest.getName(), recordsUpdated), AlertTypeOptionsEnum.INFORMATIONAL);
                        }
                    } catch (SQLException e) {
                        ExceptionDialog.showException(I18n.getString("error.unabletosave", "Unable to save data"), e);
                        return;
                    } catch (MoneyRuntimeException e) {
                        MessageBox.showError(e.getMessage(), moneyView);
                        return;
                    }
                }
            }
        }
    }

    /**
     * Action used to launch transaction history screen
     */
	public class actionHistory extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent ae) {
			// this method may be invoked from ListsTable or RegisterTable
			// reset currently selected entry
			currentlySelectedEntry = null;
			try {
				TransactionValueModel currentlySelectedRegisterCheck = null;
				// An ICategory source (PayeeCategory, TransactionCategory or TagCategory) marks a
				// call from the register table; any other source reads the lists table selection.
				if (ae != null && ae.getSource() instanceof ICategory) {
					// from register table
					RegisterTable registerTable = UiUtil.findRegisterTable();
					// Without a register table there is nothing to search, so the action ends.
					if (registerTable == null) {
						return;
					}
					// get selected row if any
					selectedRow = TableUtil.translateSelectedRow(registerTable);
					// get table model sortable
					RegisterTableModelSortable registerTableModelSortable = RegisterTable.rewrapFilteredModel(registerTable);
					// The transaction is looked up by the translated row in the sorted model; a
					// negative row or a missing transaction ends the action.
					currentlySelectedRegisterCheck = registerTableModelSortable.getSortedCheckAt(selectedRow);
					if (selectedRow < 0 || currentlySelectedRegisterCheck == null) {
						return;
					}
					// Payee history: a missing or invalid payee, a split with several payees, or a
					// transfer shows an error instead.
					if (ae.getSource() instanceof PayeeCategory) {
						// use a check payee
						if (currentlySelectedRegisterCheck.getPayee() == null
								|| !currentlySelectedRegisterCheck.getPayee().isValid()
								//splits with multiple payees and
								//transfers are excluded
								|| currentlySelectedRegisterCheck.isSplit()
									&& currentlySelectedRegisterCheck.isMultipleSplitPayee() 
									|| currentlySelectedRegisterCheck.getTransactionType() == TransactionType.TRANSFER) {
							MessageBox.showError(I18n
									.getString("error.analytics.nopayee",
											"Analytics Error: This transaction does not have a Payee"), moneyView);
							return;
						}
						// The transaction's payee becomes the entry searched below.
						currentlySelectedEntry = currentlySelectedRegisterCheck.getPayee();
					} else if (ae.getSource() instanceof TransactionCategory) {
						// an event id of -1 requests the category, otherwise the subcategory
						if (ae.getID() == -1) {
							// use a check category
							if (currentlySelectedRegisterCheck.getCategory() == null
									|| !currentlySelectedRegisterCheck.getCategory().isValid()
									//this is a split, but multiple split categories
									|| currentlySelectedRegisterCheck.isSplit()
										&& currentlySelectedRegisterCheck.isMultipleSplitCategory()) {
								MessageBox.showError(I18n
										.getString("error.analytics.nocategory",
												"Analytics Error: This transaction does not have a Category"), moneyView);
								return;
							}
							currentlySelectedEntry = currentlySelectedRegisterCheck.getCategory();
						} else {
							// use subcategory
							if (currentlySelectedRegisterCheck.getSubCategory() == null
									|| !currentlySelectedRegisterCheck.getSubCategory().isValid()
									// subcategories with ids below -1000 show no history results
									|| currentlySelectedRegisterCheck.getSubCategory().getId() < -1000L) {
								MessageBox.showError(I18n
										.getString("error.analytics.nosubcategory",
												"Analytics Error: This transaction does not have a Sub-Category"), moneyView);
								return;
							}
							currentlySelectedEntry = currentlySelectedRegisterCheck.getSubCategory();
						}
					} else if (ae.getSource() instanceof TagCategory) {
                        // use the check tags
                        if (currentlySelectedRegisterCheck.getTags() == null
                                || currentlySelectedRegisterCheck.getTags().size() <= 0) {
                            MessageBox.showError(I18n.getString("error.analytics.nopayee",
                                    "Analytics Error: This transaction does not have a Payee"), moneyView);
                            return;
                        }
                        // A placeholder tag with id -1; when isValid is false for it, the search
                        // below uses the transaction's own tags.
                        currentlySelectedEntry = new TagDomainModel(-1);
                    }
				} else {
					// from lists table
					resolveTableEntries(ae);
					// From the lists table, both a selected row and a resolved entry are needed.
					if (selectedRow < 0 || currentlySelectedEntry == null) {
						return;
					}
				}
				// Also ends register calls where no branch above set an entry.
				if (currentlySelectedEntry == null) {
					return;
				}
				
				//our return entity
				AccountValueModel searchedAccount;
                // Tags are searched through TaggedObjectDAO into an empty account with id -1;
                // every other entry goes through SearchDAO.deepTransactionSearch.
                if (currentlySelectedEntry instanceof TagDomainModel) {
                    searchedAccount = new AccountValueModel(-1);
                    //handle valid tags
                    if (((TagDomainModel) currentlySelectedEntry).isValid()){
                        searchedAccount.setTransactions(new TaggedObjectDAO(moneyView).findAllTaggedTransactions(
                                searchedAccount, (TagDomainModel) currentlySelectedEntry));
                    //otherwise use the tags of the selected register check
                    }else {
                        // An invalid tag with no register transaction, as from the lists table,
                        // has no tags to search, so the action ends.
                        if (currentlySelectedRegisterCheck == null) {
                            return;
                        }                        
                        searchedAccount.setTransactions(new TaggedObjectDAO(moneyView).findAllTaggedTransactions(
                                searchedAccount, currentlySelectedRegisterCheck));
                        // The placeholder takes the transaction's tag names as its name and the
                        // ids from VectorUtils.extractTagIds.
                        currentlySelectedEntry.setName(currentlySelectedRegisterCheck.getTagNames());  
                        ((TagDomainModel)currentlySelectedEntry).setIdSQLHolder(
                                VectorUtils.extractTagIds(currentlySelectedRegisterCheck.getTags()));
                    }
                    // the running balances of the found transactions, as the deep search gives them
                    searchedAccount.recalculateBalances();
                }else {
                    searchedAccount = SearchDAO.deepTransactionSearch(moneyView, currentlySelectedEntry);
                }
				
				// Shows the found transactions with the entry's name, which for a register tag
				// search is the transaction's tag names.
				SearchResultsDialog.createAndShowDialog(moneyView, searchedAccount,
						currentlySelectedEntry.getName(), currentlySelectedEntry, false);
			} catch (SQLException e) {
				// A database error from any of the searches is shown as an error message.
				MessageBox.showError(e.getMessage(), moneyView);
			}
		}
	}
}
