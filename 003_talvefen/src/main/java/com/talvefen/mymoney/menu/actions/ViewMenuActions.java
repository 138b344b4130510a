/*
 * Runs the Options dialog and, once the user confirms it, pushes the saved settings into the
 * running UI. The new values are read back from the shared SwingMoneyView environment after the
 * dialog closes. The locale is applied first, then the register table, quick panel, theme painter
 * and navigator are refreshed. The theme, restart and cache flags the dialog left set are then
 * acted on. ViewOptionsAction is the menu listener that enters optionsHandler, and the appleEvent
 * argument is never read.
 */
package com.talvefen.mymoney.menu.actions;

import com.jidesoft.dialog.StandardDialog;
import com.jidesoft.grid.SortableTableModel;
import com.jidesoft.plaf.office2003.Office2003Painter;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.list.AvailableTranslationsList;
import com.talvefen.mymoney.components.table.RegisterTable;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.i18n.LocaleItem;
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

	public void optionsHandler(Object appleEvent) {
		try {
			// The theme is captured before the dialog runs so that, after it closes, a change can
			// be found by comparing against the Theme value the dialog stored.
			String previousTheme = SwingMoneyView.singleInstance.getEnvironment().getProperty("Theme",
					Constants.DEFAULT_OFFICE2K_THEME);

			final OptionsDialog dialog = OptionsDialog.show(SwingMoneyView.singleInstance, false);

			// A cancelled dialog skips every refresh below; only the highlighter invalidation
			// after this block runs in both cases.
			if (dialog.getDialogResult() == StandardDialog.RESULT_AFFIRMED) {

				LocaleItem newLocale = new LocaleItem(
						SwingMoneyView.singleInstance.getEnvironment().getProperty("SystemLocale"));
				// set new locale
				I18n.setSystemSwingLocale(newLocale, SwingMoneyView.singleInstance.getAppInstance());

				final RegisterTable t = UiUtil.findRegisterTable();
				if (t != null) {
					// The filtered model is rewrapped and its structure event fired first, so the
					// columns are rebuilt before the highlighter, row collapse, column widths and
					// first-row selection are reapplied.
					SortableTableModel tm = RegisterTable.rewrapFilteredModel(t);
					tm.fireTableStructureChanged();
					t.setTableRowHighlighter(TableRowHighlighter.getDefaultHighlighter());
					t.collapseAllRows();
					t.adjustColumns();
					// setup first row in table
					t.getSelectionModel().setSelectionInterval(0, 0);
				}

				QuickTransactionPanel qtp = UiUtil.findQuickTransactionPanel();
				if (qtp != null) {
					qtp.repaintTabs();
				}

				// The painter color is set only when the stored theme differs from the one
				// captured before the dialog; an unchanged theme leaves the painter alone.
				if (!previousTheme
						.equals(SwingMoneyView.singleInstance.getEnvironment().getProperty("Theme"))) {
					((Office2003Painter) Office2003Painter.getInstance())
							.setColorName(SwingMoneyView.singleInstance.getEnvironment()
									.getProperty("Theme"));
				}

				RegisterNavigator rn = UiUtil.findRegisterNavigator();
				if (rn != null) {
					// A PropertyChangeEvent with null name and values serves only as a trigger for
					// the chart-of-accounts refresh.
					rn.updateChartOfAccountsPane(new PropertyChangeEvent(this, null, null, null));
				}

				// The theme and restart flags are each cleared once handled, so the next confirmed
				// dialog does not repeat the work; the cache flag is not reset in this method.
				if (SwingMoneyView.singleInstance.isNeedThemeReboot()) {
					// re-register if needed
					Money.reRegisterSystemColors(SwingMoneyView.singleInstance.getEnvironment()
							.getProperty("Theme"));
					updateAllComponentTreeUI();
					SwingMoneyView.singleInstance.setNeedThemeReboot(false);
				}

				if (SwingMoneyView.singleInstance.isNeedApplicationReboot()) {
					// load selected in menu language
					Locale translatedPackLocale = AvailableTranslationsList.getTranslatedLocaleFromPack(
							SwingMoneyView.singleInstance.getEnvironment().getProperty("SelectedLanguagePack"));
					// Change locale if needed
					if (!translatedPackLocale.equals(newLocale.getLocale())) {
						// load translated application
						I18n.forceLoad(translatedPackLocale);
					}
					MessageBox.showMessage(I18n.getFormattedString("info.restart",
							"Notice: Please restart {0} to apply the changes",
							SwingMoneyView.singleInstance.getEnvironment().getProductName()),
							SwingMoneyView.singleInstance);
					SwingMoneyView.singleInstance.setNeedApplicationReboot(false);
				}

				// recalculate cached values if needed
				if (SwingMoneyView.singleInstance.isNeedCacheRecalc()) {
					SwingMoneyView.singleInstance.recalcFrameCachedValues();
				}
			}

			// Runs whether the dialog was confirmed or cancelled.
			TableRowHighlighter.invalidateDefaultHighlighter();

		} catch (Exception ex) {
			ExceptionDialog.showException(ex.getLocalizedMessage(), ex);
		}

	}

	public class ViewOptionsAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			optionsHandler(null);
		}
	}

	/**
	 * Re-applies the look and feel through the dock bar manager after the system colors are
	 * re-registered. Exceptions from the refresh are caught and dropped, so optionsHandler carries
	 * on.
	 */
	private static void updateAllComponentTreeUI() {
		try {
			SwingMoneyView.singleInstance.getAppInstance().getDockableBarManager().updateComponentTreeUI();
		}
		catch (Exception e) {
		}
	}
}
