package com.talvefen.mymoney;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.jidesoft.plaf.office2003.Office2003Painter;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.derby.DBView;
import com.talvefen.mymoney.menu.actions.FileActions;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.ui.dialog.SampleCategoriesDialog;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Starts behind the licence check: the steps Money.main and Money.run take once a licence has been
 * verified build the main window, then File > New creates a money file the way the menu does.
 */
public class MoneyMainWindowTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Money money;

	private static void set(Class<?> type, Object target, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(target, value);
	}

	private static <T> T waitFor(Callable<T> condition) throws Exception {
		for (int i = 0; i < 300; i++) {
			T found = condition.call();
			if (found != null) {
				return found;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("timed out");
	}

	/** The steps of Money.main after the licence check, and of Money.run that build the frame. */
	private void buildMainWindow() throws Exception {
		Environment environment = new Environment();
		Money.setupMoneyEnvironment(environment);
		Money.registerLookAndFeel(environment);
		Constructor<Money> constructor = Money.class.getDeclaredConstructor(Environment.class);
		constructor.setAccessible(true);
		money = constructor.newInstance(environment);
		set(Money.class, null, "instance", money);

		Environment.LoadConfigurationFile(Environment.getUserConfigurationFile());
		String savedTheme = environment.getProperty("Theme", Constants.DEFAULT_OFFICE2K_THEME);
		((Office2003Painter) Office2003Painter.getInstance()).setColorName(savedTheme);
		Money.reRegisterSystemColors(savedTheme);
		I18n.forceLoad(I18n.getSystemSwingLocale());
		set(Money.class, money, "moneyView", SwingMoneyView.createSwingApplicationView(money));
		money.load(environment.getSystemConfigRoot() + File.separator + environment.getProduct().getAppLayoutFileName());
		environment.loadDefaultActions();
		environment.initKeyBindings(money.getView());
		money.setVisible(true);
	}

	@Test
	public void mainWindowCreatesANewMoneyFileThroughFileNew() throws Exception {
		String userHome = System.getProperty("user.home");
		System.setProperty("user.home", folder.newFolder("home").getPath());
		final File moneyFile = folder.newFolder("money");
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					buildMainWindow();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			assertTrue(money.isShowing());
			assertTrue(money.getJMenuBar().getMenuCount() > 0);
			assertNotNull(money.getDockableBarManager().getDockableBar("Toolbar"));
			assertEquals(5, money.getMainTabbedPane().getTabCount());
			assertTrue(money.getStatusBar().getStatusBar().isShowing());

			// File > New File, past the folder chooser: no password, then the default categories
			final FileActions.FileNewAction fileNew = new FileActions().new FileNewAction() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					createNewDatabase(moneyFile);
				}
			};
			SwingUtilities.invokeLater(() -> fileNew.actionPerformed(null));
			final JOptionPane passwordQuestion = waitFor(() -> {
				for (Window w : Window.getWindows()) {
					if (w.isShowing() && w instanceof JDialog && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
						return (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
					}
				}
				return null;
			});
			SwingUtilities.invokeAndWait(() -> passwordQuestion.setValue(JOptionPane.NO_OPTION));
			final SampleCategoriesDialog categories = waitFor(() -> {
				for (Window w : Window.getWindows()) {
					if (w.isShowing() && w instanceof SampleCategoriesDialog) {
						return (SampleCategoriesDialog) w;
					}
				}
				return null;
			});
			SwingUtilities.invokeAndWait(() -> categories.getRootPane().getDefaultButton().doClick());

			final DBView dbView = money.getView().getDBView();
			waitFor(() -> dbView.getConnection() != null && dbView.isDBOpened()
					&& moneyFile.getPath().equals(dbView.getOpenedFileName()) ? Boolean.TRUE : null);
			assertTrue(DBView.isValidDBFolder(money.getView(), moneyFile.getPath()));
			assertTrue(dbView.getCachedCategories().size() > 0);
			dbView.shutdownDatabase();
		} finally {
			System.setProperty("user.home", userHome);
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows()) {
					w.dispose();
				}
			});
		}
	}
}
