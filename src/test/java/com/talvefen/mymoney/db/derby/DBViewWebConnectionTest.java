package com.talvefen.mymoney.db.derby;

import static org.junit.Assert.assertTrue;

import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.util.Locale;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Money files opened one after the other through DBView's embedded data source.
 */
public class DBViewWebConnectionTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private MoneyView view;

	@After
	public void closeMoneyFile() {
		if (view != null) {
			view.getDBView().shutdownDatabase();
		}
	}

	@Test
	public void secondNewMoneyFileIsCreatedInItsOwnFolder() throws Exception {
		String first = folder.newFolder("first").getPath();
		String second = folder.newFolder("second").getPath();
		view = SwingMoneyView.createEmptyApplicationView();
		DBView db = view.getDBView();
		db.openWebConnection(true, null, first, Locale.US);
		assertTrue(db.isDBOpened());
		db.shutdownDatabase();

		db.openWebConnection(true, null, second, Locale.US);
		assertTrue(db.isDBOpened());
		assertTrue(DBView.isValidDBFolder(view, second));
	}
}
