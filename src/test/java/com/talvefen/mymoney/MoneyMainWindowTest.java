package com.talvefen.mymoney;

import static com.talvefen.mymoney.BehindTheCheck.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.talvefen.mymoney.db.derby.DBView;
import com.talvefen.mymoney.ui.dialog.AboutDialog;
import com.talvefen.mymoney.ui.dialog.pages.AboutPage;

import java.io.File;

import javax.swing.JEditorPane;
import javax.swing.text.JTextComponent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Starts behind the licence check: the steps Money.main and Money.run take once a licence has been
 * verified build the main window, which paints; File > New creates a money file the way the menu
 * does, and its alert comes up; Help > About's page is read.
 */
public class MoneyMainWindowTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void mainWindowPaintsAndCreatesANewMoneyFileThroughFileNew() throws Exception {
		// The finally restores user.home and closes the windows even when a step fails.
		newUserHome(folder);
		final File moneyFile = folder.newFolder("money");
		try {
			final Money money = buildMainWindow();
			assertTrue(money.isShowing());
			assertTrue(money.getJMenuBar().getMenuCount() > 0);
			assertNotNull(money.getDockableBarManager().getDockableBar("Toolbar"));
			// Index 2 is the list manager tab used below.
			assertEquals(5, money.getMainTabbedPane().getTabCount());
			assertTrue(money.getStatusBar().getStatusBar().isShowing());
			paint(money);

			final DBView dbView = createNewMoneyFile(money, moneyFile);
			assertTrue(DBView.isValidDBFolder(money.getView(), moneyFile.getPath()));
			assertTrue(dbView.getCachedCategories().size() > 0);
			// the list manager tab, built with its alerts' icons
			edt(() -> {
				money.getMainTabbedPane().setSelectedIndex(2);
				return null;
			});
			paint(money);

			// Help > About: the about page's text
			final String[] about = new String[1];
			edt(() -> {
				// The page is built without being shown; its first editor pane holds the text.
				JEditorPane html = find(AboutPage.createAboutPage(false, money.getView()), JEditorPane.class);
				about[0] = html.getDocument().getText(0, html.getDocument().getLength());
				return null;
			});
			assertTrue(about[0], about[0].contains("My Money"));
			// Shut down before the finally closes the windows.
			dbView.shutdownDatabase();
		} finally {
			restoreHomeAndDisposeAll();
		}
	}
}
