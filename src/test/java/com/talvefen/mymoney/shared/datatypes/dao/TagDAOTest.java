/*
 * Runs the tag and tagged-object DAOs against a real money database. Each test builds a fresh
 * empty application view, opens a connection on a new temporary folder, persists entities and
 * checks the result. The after-test hook shuts the database down whenever a view was created.
 */
package com.talvefen.mymoney.shared.datatypes.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.shared.datatypes.AccountCategory;
import com.talvefen.mymoney.shared.datatypes.InstrumentType;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.domain.TagDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.TaggedObjectDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.util.Locale;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TagDAOTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Stays null if a test fails before creating the view, which is why the cleanup checks it
	 * before shutting down.
	 */
	private MoneyView view;

	@After
	public void closeMoneyFile() {
		if (view != null) {
			view.getDBView().shutdownDatabase();
		}
	}

	/** A loaded transaction tagged with the merged tag carries the destination tag afterwards. */
	@Test
	public void mergedTagIsReplacedByTheDestinationInLoadedTransactions() throws Exception {
		view = SwingMoneyView.createEmptyApplicationView();
		view.getDBView().openConnection(true, null, true, folder.newFolder("money").getPath(), Locale.US);

		// Both tags are persisted before use, so the merge below works on tags that exist in the
		// database.
		TagDomainModel food = new TagDomainModel(-1L, "Food");
		new TagDAO(view, food).persist();
		TagDomainModel groceries = new TagDomainModel(-1L, "Groceries");
		new TagDAO(view, groceries).persist();

		AccountValueModel account = new AccountValueModel(1L, "Checking", AccountCategory.ASSET);
		TransactionValueModel bread = new TransactionValueModel(TransactionType.WITHDRAWAL, 1L);
		bread.getTags().add(food);
		account.addTransaction(bread);
		// Putting the account in the view's cached accounts is what lets the merge reach the bread
		// transaction. The assertions then check that same in-memory object rather than data
		// reread from the database.
		CachedAccounts.getInstance(view).add(account);

		// Food is the tag merged away and groceries is the destination, as the assertions below
		// show.
		new TagDAO(view).mergeTags(food, groceries);

		assertTrue(bread.getTags().contains(groceries));
		assertFalse(bread.getTags().contains(food));
	}

	/** A saved tag entry reads back with the instrument type it was saved with. */
	@Test
	public void savedInstrumentTypeReadsBackTheSame() throws Exception {
		view = SwingMoneyView.createEmptyApplicationView();
		view.getDBView().openConnection(true, null, true, folder.newFolder("money").getPath(), Locale.US);

		TaggedObjectDomainModel taggedObject = new TaggedObjectDomainModel(-1L);
		taggedObject.setInstrumentType(InstrumentType.TRANSACTION);
		TaggedObjectDAO dao = new TaggedObjectDAO(view, taggedObject);
		dao.persist();

		// Looking the entry up by getId() after persist relies on persist giving the entity its
		// stored id in place of the -1 it was built with.
		assertEquals(InstrumentType.TRANSACTION, dao.findById(taggedObject.getId()).getInstrumentType());
	}
}
