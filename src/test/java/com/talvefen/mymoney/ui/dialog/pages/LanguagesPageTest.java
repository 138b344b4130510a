package com.talvefen.mymoney.ui.dialog.pages;

import static com.talvefen.mymoney.BehindTheCheck.*;
import static org.junit.Assert.assertEquals;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.swing.JideSwingUtilities;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.components.list.CountryCurrencyList;
import com.talvefen.mymoney.menu.actions.ViewMenuActions;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.i18n.LocaleItem;
import com.talvefen.mymoney.ui.dialog.OptionsDialog;

import java.awt.Container;
import java.util.Locale;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * View > Options > Languages: the page is built, a country chosen on it and confirmed with OK
 * becomes the program's locale.
 */
public class LanguagesPageTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void countryChosenOnTheLanguagesPageBecomesTheLocale() throws Exception {
		String userHome = System.getProperty("user.home");
		Locale jvmLocale = Locale.getDefault();
		System.setProperty("user.home", folder.newFolder("home").getPath());
		try {
			final Money money = buildMainWindow();
			SwingUtilities.invokeLater(() -> new ViewMenuActions().new ViewOptionsAction().actionPerformed(null));
			final OptionsDialog options = waitFor(() -> showing(OptionsDialog.class));
			final CountryCurrencyList countries = waitFor(() -> {
				final Object[] list = new Object[1];
				SwingUtilities.invokeAndWait(() -> {
					Container page = options.getPageList().getPageByFullTitle("Languages");
					options.getPageList().setCurrentPage((AbstractDialogPage) page);
					list[0] = JideSwingUtilities.getDescendantOfClass(CountryCurrencyList.class, page);
				});
				return (CountryCurrencyList) list[0];
			});
			edt(() -> {
				countries.setSelectedItem(new LocaleItem(Locale.GERMANY));
				options.getRootPane().getDefaultButton().doClick();
				return null;
			});
			// the options action applies the chosen locale once the dialog has closed
			waitFor(() -> Locale.GERMANY.equals(I18n.getSystemSwingLocale()) ? Boolean.TRUE : null);
			assertEquals("de_DE", money.getView().getEnvironment().getProperty("SystemLocale"));
			assertEquals("1.234,50\u00a0\u20ac", LocalizedDataFormatter.format(1234.5, LocalizedDataFormatter.CURRENCYSTYLE, money.getView()));
		} finally {
			I18n.setSystemSwingLocale(new LocaleItem(Locale.US));
			Locale.setDefault(jvmLocale);
			System.setProperty("user.home", userHome);
			disposeAll();
		}
	}
}
