/*
 * Checks three cell editors. The boolean flipper returns the negation of the value it was given
 * and keeps returning it on repeated reads. The date editor refuses to stop on text that does not
 * parse. The currency editor in the Account Manager writes the picked locale into the cached
 * account. The first two build editors directly, without a money file. The third opens a new money
 * file in a temporary home and closes it, with its windows, in a finally block.
 */
package com.talvefen.mymoney.ui.editor;

import static com.talvefen.mymoney.BehindTheCheck.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.table.AccountsTable;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.shared.i18n.LocaleItem;
import com.talvefen.mymoney.ui.UiUtil;

import java.util.Date;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TableCellEditorsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The flipper gives the opposite of the edited cell, however often the table reads it. */
    @Test
    public void booleanFlipperGivesTheOppositeOfTheCell() {
        // The editors are inner classes, so each one needs an outer TableCellEditors instance to
        // be created.
        TableCellEditors.BooleanFlipperEditor editor = new TableCellEditors().new BooleanFlipperEditor(10);
        editor.getTableCellEditorComponent(new JTable(), Boolean.TRUE, true, 0, 0);
        assertEquals(Boolean.FALSE, editor.getCellEditorValue());
        assertEquals(Boolean.FALSE, editor.getCellEditorValue());
    }

    /** A typed date that does not parse keeps the editor open rather than writing null. */
    @Test
    public void dateEditorStaysOpenOnTextThatIsNoDate() {
        TableCellEditors.DateEditor editor = new TableCellEditors().new DateEditor(new Date());
        ((JTextField) editor.getComponent().getEditor().getEditorComponent()).setText("no date");
        assertFalse(editor.stopCellEditing());
    }

    /** A currency picked in an account's Currency cell of the Account Manager becomes the account's. */
    @Test
    public void currencyPickedInTheAccountManagerIsTheAccountsCurrency() throws Exception {
        Money money = newMoneyFileInANewHome(folder);
        try {
            selectInAccountManager("Standard Checking Account");
            edt(() -> {
                AccountsTable table = UiUtil.findAccountsTable();
                int row = table.getSelectedRow();
                // The currency column is found by the type of its editor rather than by a fixed
                // index, and each column whose editor is a CurrencyEditor is edited and given the
                // German locale item.
                for (int column = 0; column < table.getColumnCount(); column++) {
                    if (table.getCellEditor(row, column) instanceof TableCellEditors.CurrencyEditor) {
                        table.editCellAt(row, column);
                        ((JComboBox<?>) table.getEditorComponent()).setSelectedItem(LocaleItem.findCachedLocaleItem(Locale.GERMANY, money.getView()));
                    }
                }
                return null;
            });
            // No commit step runs after the selection, so this passes only if selecting the combo
            // box item already stored the locale in the cached account.
            assertEquals("DE", CachedAccounts.getInstance(money.getView()).get("Standard Checking Account").getAccountLocale().getCountry());
        } finally {
            closeMoneyFileAndWindows(money);
        }
    }
}
