package com.talvefen.mymoney.ui.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jidesoft.plaf.office2003.Office2003Painter;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.calculator.CalculatorDialog;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.core.SystemActionHub;
import com.talvefen.mymoney.db.derby.DBView;
import com.talvefen.mymoney.menu.actions.FileActions;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.domain.AccountDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.actions.AccountsTableActions;
import com.talvefen.mymoney.ui.dialog.AddAccountDialog;
import com.talvefen.mymoney.ui.dialog.BackupDialog;
import com.talvefen.mymoney.ui.dialog.OptionsDialog;
import com.talvefen.mymoney.ui.dialog.SampleCategoriesDialog;
import com.talvefen.mymoney.ui.dialog.StartSearchDialog;
import com.talvefen.mymoney.ui.loanwizard.LoanWizard;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * With the main window built behind the licence check and a new money file open, the screens the
 * menus, toolbar and navigators open come up through the same calls the actions make.
 */
public class MainScreensTest {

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

	private final List<Throwable> errors = new CopyOnWriteArrayList<>();

	private static Window showing(Class<? extends Window> type) {
		for (Window w : Window.getWindows()) {
			if (w.isShowing() && type.isInstance(w)) {
				return w;
			}
		}
		return null;
	}

	/** Runs the opening call on the event thread, waits for the screen to show, then closes it. */
	private void opens(Class<? extends Window> type, final Callable<?> open) throws Exception {
		SwingUtilities.invokeLater(() -> {
			try {
				open.call();
			} catch (Throwable e) {
				errors.add(e);
			}
		});
		waitFor(() -> errors.isEmpty() ? showing(type) : Boolean.TRUE);
		final Window window = showing(type);
		assertEquals(type.getSimpleName(), "[]", errors.toString());
		assertTrue(type.getSimpleName(), window != null && window.isShowing());
		SwingUtilities.invokeAndWait(window::dispose);
		waitFor(() -> showing(type) == null ? Boolean.TRUE : null);
	}

	private void createNewMoneyFile(final File moneyFile) throws Exception {
		final FileActions.FileNewAction fileNew = new FileActions().new FileNewAction() {
			@Override
			public void actionPerformed(ActionEvent e) {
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
		final SampleCategoriesDialog categories = (SampleCategoriesDialog) waitFor(() -> showing(SampleCategoriesDialog.class));
		SwingUtilities.invokeAndWait(() -> categories.getRootPane().getDefaultButton().doClick());
		final DBView dbView = money.getView().getDBView();
		waitFor(() -> dbView.getConnection() != null && dbView.isDBOpened()
				&& moneyFile.getPath().equals(dbView.getOpenedFileName()) ? Boolean.TRUE : null);
	}

	@Test
	public void menuScreensOpenOnANewMoneyFile() throws Exception {
		String userHome = System.getProperty("user.home");
		System.setProperty("user.home", folder.newFolder("home").getPath());
		try {
			SwingUtilities.invokeAndWait(() -> {
				try {
					buildMainWindow();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			createNewMoneyFile(folder.newFolder("money"));
			final MoneyView view = money.getView();

			opens(OptionsDialog.class, () -> OptionsDialog.show(view, false));
			opens(CalculatorDialog.class, () -> {
				CalculatorDialog.showCalculator(view);
				return null;
			});
			opens(StartSearchDialog.class, () -> StartSearchDialog.createAndShowDialog(view, false));
			opens(BackupDialog.class, () -> BackupDialog.showDialog(view, null, false));
			opens(AddAccountDialog.class, () -> AddAccountDialog.createAndShowDialog(view, null, false));
			opens(LoanWizard.class, () -> LoanWizard.showWizard(view, null, false));

			// Reports in the navigator: the reports tab with its list of reports
			SwingUtilities.invokeAndWait(() -> SystemActionHub.routeCommand(34, new ActionEvent(this, 34, null)));
			assertEquals(3, UiUtil.findMainTabbedPane().getSelectedIndex());
			assertTrue(UiUtil.findReportsNavigator().isShowing());

			// The account as the add-account action saves it, then the register it routes to
			final AccountValueModel account = new AccountValueModel(new AccountDomainModel(-1L));
			account.setName("Checking");
			SwingUtilities.invokeAndWait(() -> {
				new AccountsTableActions().persist(account);
				SystemActionHub.routeCommand(30, new ActionEvent(account, 30, null));
			});
			assertTrue(account.getId() > 0);
			assertEquals(0, UiUtil.findMainTabbedPane().getSelectedIndex());
			assertTrue(UiUtil.findRegisterPanel().isShowing());
			assertEquals(account.getId(), UiUtil.findRegisterNavigator().getSelectedAccount().getId());
			view.getDBView().shutdownDatabase();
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
