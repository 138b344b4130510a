/*
 * Shows the options dialog and, when it returns 0, applies the settings now stored in Environment
 * to the running UI. It covers the system locale, the register table's model and highlighting, the
 * quick transaction panel, the Office2003 theme colour and the chart-of-accounts pane, then
 * handles flags held by MoneyView. The theme-reboot and application-reboot flags are cleared once
 * handled; the cache-recalc flag triggers a recalculation here but is not cleared. The theme is
 * read before the dialog opens so that a change can be detected afterwards.
 */
package com.talvefen.mymoney.menu.actions;

import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.plaf.office2003.Office2003Painter;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.list.AvailableTranslationsList;
import com.talvefen.mymoney.components.table.RegisterTable;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.i18n.LocaleItem;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.dialog.OptionsDialog;
import com.talvefen.mymoney.ui.navigator.RegisterNavigator;
import com.talvefen.mymoney.ui.quickpanel.QuickTransactionPanel;
import com.talvefen.mymoney.ui.renderer.TableRowHighlighter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.util.Locale;

public class ViewMenuActions {

    public class ViewOptionsAction implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            optionsHandler(null);
        }
    }

    /**
     * The parameter is never read; ViewOptionsAction passes null. Any exception is reported
     * through ExceptionDialog instead of being propagated.
     */
    public void optionsHandler(Object appleEvent) {
        try {
            String previousTheme = Environment.getProperty("Theme", Constants.DEFAULT_OFFICE2K_THEME);
            OptionsDialog d = OptionsDialog.show(Money.getInstance(), false);
            if (d.getDialogResult() == 0) {

                LocaleItem newLocale = new LocaleItem(Environment.getProperty("SystemLocale"));
                I18n.setSystemLocale(newLocale, Money.getInstance());

                RegisterTable t = UiUtil.findRegisterTable();
                if (t != null) {
                    // The filtered model is rewrapped and its structure change is fired so the
                    // columns are rebuilt under the new locale. The row highlighter is then reset,
                    // rows are collapsed, columns are resized and the first row is selected.
                    SortableTableModel tm = RegisterTable.rewrapFilteredModel(t);
                    tm.fireTableStructureChanged();
                    t.setTableRowHighlighter(TableRowHighlighter.getDefaultHighlighter());
                    t.collapseAllRows();
                    t.adjustColumns();
                    t.getSelectionModel().setSelectionInterval(0, 0);
                }
                QuickTransactionPanel qtp = UiUtil.findQuickTransactionPanel();
                if (qtp != null) {
                    qtp.repaintTabs();
                }

                // The painter's colour name is changed only when the theme differs from the one
                // captured before the dialog opened.
                if (!previousTheme.equals(Environment.getProperty("Theme"))) {

                    ((Office2003Painter) Office2003Painter.getInstance()).setColorName(Environment.getProperty("Theme"));

                }

                RegisterNavigator rn = UiUtil.findRegisterNavigator();
                if (rn != null) {
                    rn.updateChartOfAccountsPane(new PropertyChangeEvent(this, null, null, null));
                }

                if (MoneyView.getInstance().isNeedThemeReboot()) {
                    Money.reRegisterSystemColors(Environment.getProperty("Theme"));
                    updateAllComponentTreeUI();
                    MoneyView.getInstance().setNeedThemeReboot(false);
                }
                // If the selected language pack's locale differs from the new system locale, that
                // pack is force-loaded before the restart notice is shown.
                if (MoneyView.getInstance().isNeedApplicationReboot()) {

                    Locale translatedPackLocale = AvailableTranslationsList.getTranslatedLocaleFromPack(Environment
                            .getProperty("SelectedLanguagePack"));
                    if (!translatedPackLocale.equals(newLocale.getLocale())) {
                        I18n.forceLoad(translatedPackLocale);
                    }
                    MessageBox.showMessage(I18n.getFormattedString("info.restart", "Notice: Please restart {0} to apply the changes",
                            "My Money"));
                    MoneyView.getInstance().setNeedApplicationReboot(false);
                }
                if (MoneyView.getInstance().isNeedCacheRecalc()) {
                    MoneyView.getInstance().recalcCachedValues();
                }
            }
            // Runs whether or not the dialog was confirmed.
            TableRowHighlighter.invalidateDefaultHighlighter();
        }
        catch (Exception e1) {
            ExceptionDialog.showException(e1.getLocalizedMessage(), e1);
        }
    }

    /**
     * Any exception raised while refreshing the dockable bar manager's component tree is
     * swallowed, so the theme-reboot flag is still cleared afterwards.
     */
    private static void updateAllComponentTreeUI() {
        try {
            Money.getInstance().getDockableBarManager().updateComponentTreeUI();
        }
        catch (Exception e) {
            // failures while refreshing the UI are ignored
        }
    }
}
