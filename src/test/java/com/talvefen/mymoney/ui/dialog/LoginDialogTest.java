/*
 * Tests the login prompt of a password-protected money file, both when the file is opened and when
 * the locked screen is unlocked. Class setup creates a file, adds a user with a password and shuts
 * the database down, so the next open asks for a login, then starts the screen locker. Each test
 * reopens the same file through FileActions and fills the prompt's fields by name. After each test
 * every window but the main one is disposed and the database is shut down, so each test starts
 * from a closed file.
 */
package com.talvefen.mymoney.ui.dialog;

import static com.talvefen.mymoney.BehindTheCheck.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.derby.DBView;
import com.talvefen.mymoney.menu.actions.FileActions;
import com.talvefen.mymoney.shared.datatypes.User;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The login prompt of a money file protected with a password: when the file is opened and when the
 * locked screen is unlocked.
 */
public class LoginDialogTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static Money money;
	private static String moneyFile;

	@BeforeClass
	public static void openProtectedMoneyFile() throws Exception {
		money = newMoneyFileInANewHome(folder);
		// The file name is kept so every test can reopen the file after the database has been shut
		// down.
		moneyFile = dbView().getOpenedFileName();
		// the user Privacy > Add a new User stores; the file asks for it once opened again
		edt(() -> {
			dbView().addDbUser(new User("alice", "secret123".toCharArray()));
			dbView().shutdownDatabase();
			return null;
		});
		// as Money.run starts the idle timer
		((SwingMoneyView<?>) money.getView()).startScreenLocker();
	}

	@AfterClass
	public static void close() throws Exception {
		restoreHomeAndDisposeAll();
	}

	@After
	public void closeFileAndDialogs() throws Exception {
		edt(() -> {
			for (Window w : Window.getWindows()) {
				if (w != money) {
					w.dispose();
				}
			}
			dbView().shutdownDatabase();
			return null;
		});
	}

	private static DBView dbView() {
		return money.getView().getDBView();
	}

	/** Opens the money file as File > Open does and answers the login prompt; returns the prompt. */
	private static LoginDialog openWith(String password) throws Exception {
		// Opened through invokeLater so this thread stays free to wait for the prompt and answer
		// it.
		SwingUtilities.invokeLater(() -> new FileActions().openMoneyDBFile(moneyFile));
		return logIn(password);
	}

	/** Types alice and the password into the showing login prompt and presses OK. */
	private static LoginDialog logIn(String password) throws Exception {
		// The prompt is awaited, filled on the event thread, then OK is clicked; the prompt is
		// returned so callers can check its title or wait for it to close.
		LoginDialog login = waitFor(() -> showing(LoginDialog.class));
		edt(() -> {
			((JTextField) field(login, "editorUserName")).setText("alice");
			((JTextField) field(login, "editorPassword")).setText(password);
			return null;
		});
		click(field(login, "okButton"));
		return login;
	}

	@Test
	public void protectedMoneyFileOpensThroughTheLoginPromptWithItsPassword() throws Exception {
		LoginDialog login = openWith("wrongpass");
		assertEquals("Login", login.getTitle());
		// The second password field stays hidden when logging in.
		assertFalse(((JComponent) field(login, "editorPassword2")).isVisible());
		// The refusal message is answered with option 0, and its text is compared; the database
		// must stay closed.
		assertEquals("Invalid User Name or Password", answer(0));
		assertFalse(dbView().isDBOpened());

		openWith("secret123");
		// Opening finishes asynchronously, so the test waits until the database is both open and
		// protected.
		waitFor(() -> dbView().isDBOpened() && dbView().isPasswordProtected() ? true : null);
		assertEquals("alice", dbView().getCurrentUser().getName());
	}

	@Test
	public void loginPromptAndBadPasswordMessageShowOnTheEventThread() throws Exception {
		// each window that comes up, with whether the event thread showed it
		List<String> shown = new CopyOnWriteArrayList<>();
		// Source equal to changed keeps the one event delivered to the window itself, not the
		// copies passed to its children; only a change to showing is recorded.
		AWTEventListener recorder = e -> {
			HierarchyEvent h = (HierarchyEvent) e;
			if (h.getSource() == h.getChanged() && h.getChanged() instanceof Window
					&& (h.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0
					&& h.getChanged().isShowing()) {
				shown.add(h.getChanged().getClass().getSimpleName() + (SwingUtilities.isEventDispatchThread() ? "" : " off the event thread"));
			}
		};
		Toolkit.getDefaultToolkit().addAWTEventListener(recorder, AWTEvent.HIERARCHY_EVENT_MASK);
		try {
			openWith("wrongpass");
			assertEquals("Invalid User Name or Password", answer(0));
			SwingUtilities.invokeLater(() -> new FileActions().openMoneyDBFile(moneyFile));
			LoginDialog cancelled = waitFor(() -> showing(LoginDialog.class));
			click(field(cancelled, "cancelButton"));
			waitFor(() -> cancelled.isShowing() ? null : true);
		} finally {
			Toolkit.getDefaultToolkit().removeAWTEventListener(recorder);
		}
		assertFalse(dbView().isDBOpened());
		// Expected order: the first prompt, the refusal as a plain JDialog, then the second
		// prompt; any entry with the off-thread suffix breaks the equality.
		assertEquals("[LoginDialog, JDialog, LoginDialog]", shown.toString());
	}

	@Test
	public void lockedScreenUnlocksWithThePasswordAfterAWrongOne() throws Exception {
		openWith("secret123");
		waitFor(() -> dbView().isDBOpened() && dbView().isPasswordProtected() ? true : null);
		SwingMoneyView<?> view = (SwingMoneyView<?>) money.getView();
		edt(() -> {
			// The screen is locked on the event thread, and the prompt then appears only after
			// mouse activity over the window.
			view.lockScreen();
			return null;
		});

		moveMouseUntilTheLoginPromptShows();
		LoginDialog wrong = logIn("wrongpass");
		// After a refused unlock the prompt closes while the screen stays locked.
		waitFor(() -> wrong.isShowing() ? null : true);
		assertTrue(view.isScreenLocked());

		moveMouseUntilTheLoginPromptShows();
		logIn("secret123");
		// The right password ends the lock; the wait ends when isScreenLocked turns false.
		waitFor(() -> view.isScreenLocked() ? null : true);
	}

	/** Moves the mouse over the locked window, as the user does, until the login prompt shows. */
	private static void moveMouseUntilTheLoginPromptShows() throws Exception {
		// Each waitFor poll queues one more synthetic mouse move at (20,20) on the glass pane, and
		// the polling stops once a LoginDialog is showing.
		Component glass = money.getGlassPane();
		waitFor(() -> {
			SwingUtilities.invokeLater(() -> glass.dispatchEvent(
					new MouseEvent(glass, MouseEvent.MOUSE_MOVED, System.currentTimeMillis(), 0, 20, 20, 0, false)));
			return showing(LoginDialog.class);
		});
	}
}
