/*
 * Checks View > Options and the shortcut recorder against a main window built in a new temporary
 * user home for the class. changeOnPage opens the dialog through the menu action, selects the
 * titled page, and polls until that page has components. It then lets a PageChange edit the page
 * on the event thread, presses the default button, and waits for the dialog to close. The tests
 * then read the stored environment properties. The locale test resets the SystemLocale property,
 * the Swing locale and the JVM default in finally, because the class shares them.
 */
package com.talvefen.mymoney.ui.dialog.pages;

import static com.talvefen.mymoney.BehindTheCheck.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.swing.JideSwingUtilities;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.components.list.CountryCurrencyList;
import com.talvefen.mymoney.components.util.KeyBinding;
import com.talvefen.mymoney.components.util.KeyEventProcessor;
import com.talvefen.mymoney.menu.actions.ViewMenuActions;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.i18n.LocaleItem;
import com.talvefen.mymoney.shared.options.AlertTypeOptions;
import com.talvefen.mymoney.shared.options.AlertTypeOptionsEnum;
import com.talvefen.mymoney.ui.dialog.OptionsDialog;
import com.talvefen.mymoney.ui.dialog.RecordKeyStrokeDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.WindowEvent;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * View > Options: what is chosen on the General and Languages pages and confirmed with OK is what
 * the program then reads.
 */
public class OptionsPagesTest {

	/**
	 * A class rule, so one temporary home serves every test, and it is removed after
	 * restoreHomeAndDisposeAll has run.
	 */
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static Money money;

	@BeforeClass
	public static void buildMainWindowInANewHome() throws Exception {
		newUserHome(folder);
		money = buildMainWindow();
	}

	@AfterClass
	public static void closeAll() throws Exception {
		restoreHomeAndDisposeAll();
	}

	/** Opens View > Options on the page of the title; once it is built, hands it to the change, then presses OK. */
	private static void changeOnPage(final String title, final PageChange change) throws Exception {
		// invokeLater is used because opening the dialog on the event thread may not return until
		// the dialog closes.
		SwingUtilities.invokeLater(() -> new ViewMenuActions().new ViewOptionsAction().actionPerformed(null));
		final OptionsDialog options = waitFor(() -> showing(OptionsDialog.class));
		// The page is found by its full title, such as "General" or "Languages", in the dialog's
		// page list.
		final AbstractDialogPage page = options.getPageList().getPageByFullTitle(title);
		// Selecting the page and checking for children run together on the event thread; the poll
		// repeats until the page has components, so the change never runs on an empty page.
		waitFor(() -> {
			// A one-element array carries the result out of the Runnable, because the lambda
			// cannot assign a local variable.
			final Object[] built = new Object[1];
			SwingUtilities.invokeAndWait(() -> {
				options.getPageList().setCurrentPage(page);
				built[0] = page.getComponentCount() > 0 ? page : null;
			});
			return built[0];
		});
		edt(() -> {
			change.apply(page);
			// The root pane's default button is taken as OK, so pressing it confirms the change.
			options.getRootPane().getDefaultButton().doClick();
			return null;
		});
		// Boolean.TRUE is the non-null value that ends the wait once no OptionsDialog is showing.
		waitFor(() -> showing(OptionsDialog.class) == null ? Boolean.TRUE : null);
	}

	/** The page's combo box of alert levels, or null. */
	private static JComboBox<?> alertLevels(Container in) {
		// A depth-first search returns the first combo box whose item 0 is an AlertTypeOptions;
		// boxes with no items are skipped before item 0 is read.
		for (Component c : in.getComponents()) {
			if (c instanceof JComboBox && ((JComboBox<?>) c).getItemCount() > 0
					&& ((JComboBox<?>) c).getItemAt(0) instanceof AlertTypeOptions) {
				return (JComboBox<?>) c;
			}
			JComboBox<?> found = c instanceof Container ? alertLevels((Container) c) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Runs on the event thread; any exception it throws fails the test.
	 */
	private interface PageChange {
		void apply(Container page) throws Exception;
	}

	@Test
	public void generalPageSetsTheAlertLevelAndTheNumberOfBackupsKept() throws Exception {
		changeOnPage("General", page -> {
			// The first spinner found under the page is taken as the number of backups kept.
			alertLevels(page).setSelectedItem(AlertTypeOptions.CRITICAL);
			((JSpinner) JideSwingUtilities.getDescendantOfClass(JSpinner.class, page)).setValue(3);
		});
		// SystemAlerts is stored as text that AlertTypeOptionsEnum.map turns back into CRITICAL,
		// and the backup count is stored as the string "3".
		assertEquals(AlertTypeOptionsEnum.CRITICAL,
				AlertTypeOptionsEnum.map(money.getView().getEnvironment().getProperty("SystemAlerts")));
		assertEquals("3", money.getView().getEnvironment().getProperty("AutomaticBackupNumber"));
	}

	@Test
	public void countryChosenOnTheLanguagesPageBecomesTheLocale() throws Exception {
		// Saved so the finally block can put the JVM default back.
		Locale jvmLocale = Locale.getDefault();
		try {
			changeOnPage("Languages", page -> ((CountryCurrencyList) JideSwingUtilities
					.getDescendantOfClass(CountryCurrencyList.class, page)).setSelectedItem(new LocaleItem(Locale.GERMANY)));
			// the options action applies the chosen locale once the dialog has closed
			waitFor(() -> Locale.GERMANY.equals(I18n.getSystemSwingLocale()) ? Boolean.TRUE : null);
			// "de_DE" is Locale.GERMANY.toString(), as the property stores it.
			assertEquals("de_DE", money.getView().getEnvironment().getProperty("SystemLocale"));
			// In German currency style, 1234.5 has a dot between thousands and a comma before the
			// cents, then a no-break space and the euro sign.
			assertEquals("1.234,50\u00a0\u20ac",
					LocalizedDataFormatter.format(1234.5, LocalizedDataFormatter.CURRENCYSTYLE, money.getView()));
		} finally {
			// The stored property goes back to "en_US" so later tests see the program's usual
			// locale.
			money.getView().getEnvironment().setProperty("SystemLocale", Locale.US.toString(), false);
			I18n.setSystemSwingLocale(new LocaleItem(Locale.US));
			Locale.setDefault(jvmLocale);
		}
	}

	/** The Shortcuts page's recorder, closed with its title bar's close button, gives the program its shortcuts back. */
	@Test
	public void shortcutRecorderClosedFromItsTitleBarGivesTheShortcutsBack() throws Exception {
		SwingUtilities.invokeLater(() -> RecordKeyStrokeDialog.createAndShowDialog(money.getView(),
				new KeyBinding("test", "Test", "Ctrl+A", false), null, false));
		final RecordKeyStrokeDialog recorder = waitFor(() -> showing(RecordKeyStrokeDialog.class));
		// WINDOW_CLOSING is what the title bar's close button sends; invokeAndWait lets the close
		// handlers finish before the assertions.
		SwingUtilities.invokeAndWait(() -> recorder.dispatchEvent(new WindowEvent(recorder, WindowEvent.WINDOW_CLOSING)));
		// After the recorder closes, key event processing is on again and events are no longer
		// consumed.
		assertTrue(KeyEventProcessor.isEnableEventProcessing());
		assertFalse(KeyEventProcessor.isConsumeEvents());
	}
}
