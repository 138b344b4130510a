/*
 * Listens to cell-edit events on the accounts tree table and turns each finished edit into a
 * numbered command routed through SystemActionHub. editingStarting and editingStopping both call
 * resolveTableEntries first. That call fills the shared fields with the table, its rewrapped
 * sortable model and the account on the edited row. The class of the editor that raised the event
 * picks the branch, and in editingStopping the editor's id picks the command. Data tips are
 * unregistered when an inline edit starts and registered again once editingStopping finishes.
 */
package com.talvefen.mymoney.ui.editor;

import com.jidesoft.grid.CellChangeEvent;
import com.jidesoft.grid.JideCellEditorAdapter;
import com.talvefen.mymoney.components.datatips.DataTipManager;
import com.talvefen.mymoney.components.list.CountryCurrencyList;
import com.talvefen.mymoney.components.table.AccountsTable;
import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.model.AccountsTableExpandableRow;
import com.talvefen.mymoney.model.AccountsTableModelSortable;
import com.talvefen.mymoney.shared.datatypes.Identifiable;
import com.talvefen.mymoney.shared.datatypes.domain.FIDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.i18n.LocaleItem;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.editor.TableCellEditors.AccountsEditor;
import com.talvefen.mymoney.ui.editor.TableCellEditors.BooleanFlipperEditor;
import com.talvefen.mymoney.ui.editor.TableCellEditors.CheckBoxEditor;
import com.talvefen.mymoney.ui.editor.TableCellEditors.CommentsEditor;
import com.talvefen.mymoney.ui.editor.TableCellEditors.CurrencyEditor;
import com.talvefen.mymoney.ui.editor.TableCellEditors.FIListEditor;
import com.talvefen.mymoney.ui.editor.TableCellEditors.GenericStringEditor;
import com.talvefen.mymoney.ui.editor.TableCellEditors.NumberEditor;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.event.ActionEvent;

import javax.swing.event.ChangeEvent;

public class AccountsTableCellEditor extends JideCellEditorAdapter {

    /**
     * The table, model and account below are overwritten by every resolveTableEntries call and
     * read right after it in the same event method.
     */
    AccountsTable accountsTable;

    AccountsTableModelSortable accountsTableModelSortable;

    AccountValueModel currentlySelectedAccount;

    /**
     * Looks up the accounts table, rewraps its filtered model and maps the view row to a tree row.
     * If no table is found it throws IllegalArgumentException; by then accountsTable has already
     * been set to null, and the model and account from the previous call are left in place.
     */
    protected void resolveTableEntries(int row) throws IllegalArgumentException {
        accountsTable = UiUtil.findAccountsTable();
        if (accountsTable != null) {
            accountsTableModelSortable = accountsTable.rewrapFilteredModel(accountsTable);

            // The view row goes through tree-table translation, and the cast expects the result to
            // be an AccountsTableExpandableRow.
            AccountsTableExpandableRow expandableRow = (AccountsTableExpandableRow) TableUtil.translateTreeTableSelectedRow(
                    accountsTable, row);
            // When the row does not translate to an expandable row, currentlySelectedAccount is
            // cleared.
            if (expandableRow != null) {
                currentlySelectedAccount = (AccountValueModel) expandableRow.getEntry();
            } else {
                currentlySelectedAccount = null;
            }
        } else {
            throw new IllegalArgumentException(I18n.getString("error.internalerror", "Internal Error"));
        }
    }

    public boolean editingStarting(ChangeEvent e) {
        // The event is cast to CellChangeEvent to read the source editor and row, so any other
        // ChangeEvent would fail with ClassCastException.
        Object src = ((CellChangeEvent) e).getSource();
        final int row = ((CellChangeEvent) e).getRow();
        // Resolving here, before the branches, means a missing accounts table throws for every
        // editor type.
        resolveTableEntries(row);

        // The accounts editor never edits in place. It hides the data tips, cancels any running
        // cell edit, routes command 30 through asyncRouteCommand with the account as source, and
        // returns false so the cell does not enter edit mode.
        if (src instanceof AccountsEditor) {
            resolveTableEntries(row);
            /*
             * Cancelling cell editing
             */
            if (currentlySelectedAccount == null) {
                return false;
            }

            DataTipManager.get().hideTips(accountsTable);
            // getCellEditor is null when no cell is currently being edited.
            if (accountsTable.getCellEditor() != null) {
                accountsTable.getCellEditor().cancelCellEditing();
            }

            SystemActionHub.asyncRouteCommand(30, new ActionEvent(
                    currentlySelectedAccount, 30, null));
            return false;

        } else
            /*
             * Checkbox
             */
            if (src instanceof CheckBoxEditor) {

                // The checkbox, boolean flipper, comments, string and number editors need no
                // preparation; they only drop the data tips while editing and allow the edit.
                DataTipManager.get().unregister(accountsTable);
                return true;

            } else
                /*
                 * Boolean Flipper
                 */
                if (src instanceof BooleanFlipperEditor) {

                    DataTipManager.get().unregister(accountsTable);
                    return true;

                } else
                    /*
                     * Comment editor
                     */
                    if (src instanceof CommentsEditor) {
                        DataTipManager.get().unregister(accountsTable);
                        return true;

                    } else
                        /*
                         * FI editor
                         */
                        if (src instanceof FIListEditor) {
                            // Both list editors preselect a value taken from the account, so
                            // without an account on the row the edit is refused.
                            if (currentlySelectedAccount == null) {
                                return false;
                            }
                            DataTipManager.get().unregister(accountsTable);
                            FIListEditor editor = (FIListEditor) ((CellChangeEvent) e).getSource();
                            // The list opens on the account's held-at value.
                            editor.getComponent().setSelectedItem(currentlySelectedAccount.getHeldAt());
                            return true;

                        } else
                            /*
                             * Currency editor
                             */
                            if (src instanceof CurrencyEditor) {
                                if (currentlySelectedAccount == null) {
                                    return false;
                                }
                                DataTipManager.get().unregister(accountsTable);
                                // The currency list is preselected with the cached locale item for
                                // the account's locale.
                                CurrencyEditor editor = (CurrencyEditor) ((CellChangeEvent) e).getSource();
                                ((CountryCurrencyList) editor.getComponent()).setSelectedItem(LocaleItem
                                        .findCachedLocaleItem(currentlySelectedAccount.getAccountLocale()));
                                return true;

                            } else
                                /*
                                 * Generic string editor
                                 */
                                if (src instanceof GenericStringEditor) {
                                    DataTipManager.get().unregister(accountsTable);
                                    return true;

                                } else
                                    /*
                                     * Number editor
                                     */
                                    if (src instanceof NumberEditor) {
                                        DataTipManager.get().unregister(accountsTable);
                                        return true;
                                    }

        // Any other editor class refuses the edit.
        return false;
    }

    /**
     * Identifiable editors carry an id that selects which command is routed; ids not listed in a
     * switch route nothing.
     */
    public boolean editingStopping(ChangeEvent e) {
        Object src = ((CellChangeEvent) e).getSource();

        // Sources that are not Identifiable skip all routing and go straight to registering the
        // data tips again.
        if (src instanceof Identifiable) {
            int row = ((CellChangeEvent) e).getRow();

            resolveTableEntries(row);
            // The long id is narrowed to int for the switch statements below.
            final int id = new Long(((Identifiable) src).getId()).intValue();

            /*
             * Boolean- checkbox and boolean flipper editors
             */
            if ((src instanceof CheckBoxEditor) || (src instanceof BooleanFlipperEditor)) {
                // Ids 10, 11 and 12 route commands 3, 4 and 8 with a null event; the boolean value
                // itself is not passed.
                switch (id) {
                case 10:
                    SystemActionHub.routeCommand(3, null);
                    break;
                case 11:
                    SystemActionHub.routeCommand(4, null);
                    break;
                case 12:
                    SystemActionHub.routeCommand(8, null);
                    break;
                }

            } else
                /*
                 * Comment editor
                 */
                if (src instanceof CommentsEditor) {
                    CommentsEditor editor = (CommentsEditor) ((CellChangeEvent) e).getSource();
                    // The comment text is passed through makeSafeString before being routed as
                    // command 16.
                    String newValue = (String) editor.getCellEditorValue();
                    /*
                     * Comments field
                     */
                    SystemActionHub.routeCommand(16, new ActionEvent(
                            StringUtils.makeSafeString(newValue), 16, null));

                } else
                    /*
                     * Currency editor
                     */
                    if (src instanceof CurrencyEditor) {
                        CurrencyEditor editor = (CurrencyEditor) ((CellChangeEvent) e).getSource();
                        // The chosen LocaleItem is routed unchanged as command 12.
                        LocaleItem newValue = (LocaleItem) editor.getCellEditorValue();
                        /*
                         * Currency field
                         */
                        SystemActionHub.routeCommand(12, new ActionEvent(
                                newValue, 12, null));

                    } else
                        /*
                         * FI editor
                         */
                        if (src instanceof FIListEditor) {
                            FIListEditor editor = (FIListEditor) ((CellChangeEvent) e).getSource();
                            FIDomainModel newValue = editor.getSelectedFi();

                            // With no selection nothing is routed, but the edit still ends
                            // normally.
                            if (newValue != null) {
                                /*
                                 * FI field
                                 */
                                SystemActionHub.routeCommand(19, new ActionEvent(
                                        newValue, 19, null));
                            }
                        } else
                            /*
                             * Generic string editor
                             */
                            if (src instanceof GenericStringEditor) {
                                GenericStringEditor editor = (GenericStringEditor) ((CellChangeEvent) e).getSource();
                                String newValue = (String) editor.getCellEditorValue();

                                // Ids 1, 4 and 5 map to commands 13, 14 and 15, each carrying the
                                // string after makeSafeString.
                                switch (id) {
                                case 1:
                                    SystemActionHub.routeCommand(13, new ActionEvent(
                                            StringUtils.makeSafeString(newValue), 13,
                                            null));
                                    break;
                                case 4:
                                    SystemActionHub.routeCommand(14,
                                            new ActionEvent(StringUtils.makeSafeString(newValue),
                                                    14, null));
                                    break;
                                case 5:
                                    SystemActionHub.routeCommand(15,
                                            new ActionEvent(StringUtils.makeSafeString(newValue),
                                                    15, null));
                                    break;
                                }
                            } else
                                /*
                                 * Number editor
                                 */
                                if (src instanceof NumberEditor) {
                                    NumberEditor editor = (NumberEditor) ((CellChangeEvent) e).getSource();
                                    Double newValue = (Double) editor.getCellEditorValue();
                                    // A null or NaN number returns false before the data tips are
                                    // registered again, and no command is routed.
                                    if (newValue == null || newValue.isNaN()) {
                                        return false;
                                    }
                                    // Ids 6, 7 and 8 map to commands 11, 9 and 10, with the Double
                                    // as event source.
                                    switch (id) {
                                    case 6:
                                        SystemActionHub.routeCommand(11,
                                                new ActionEvent(newValue, 11, null));
                                        break;
                                    case 7:
                                        SystemActionHub.routeCommand(9,
                                                new ActionEvent(newValue, 9, null));
                                        break;
                                    case 8:
                                        SystemActionHub.routeCommand(10,
                                                new ActionEvent(newValue, 10, null));
                                        break;
                                    }
                                }

        }
        // Every path except the rejected number reaches this point, so tips unregistered in
        // editingStarting come back.
        DataTipManager.get().register(accountsTable);
        return true;
    }
}
