/*
 * Opens a new money file in a temporary folder and saves two payees through one PayeeDAO, swapping
 * the payee with setPayee. It then reloads and checks that only the first payee has an address.
 * The view is created inside the test, so closeMoneyFile shuts the database down only when it
 * exists.
 */
package com.talvefen.mymoney.shared.datatypes.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.datatypes.domain.AddressDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.util.Locale;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PayeeDAOTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private MoneyView view;

	@After
	public void closeMoneyFile() {
		// The view stays null if the test failed before creating it, and there is then nothing to
		// shut down.
		if (view != null) {
			view.getDBView().shutdownDatabase();
		}
	}

	/** A payee saved without an address after one with an address stays without one. */
	@Test
	public void payeeWithoutAddressDoesNotTakeThePreviousAddress() throws Exception {
		view = SwingMoneyView.createEmptyApplicationView();
		view.getDBView().openConnection(true, null, true, folder.newFolder("money").getPath(), Locale.US);

		PayeeDAO dao = new PayeeDAO(view);
		PayeeDomainModel landlord = new PayeeDomainModel(-1L, false, "Landlord");
		AddressDomainModel address = new AddressDomainModel(-1L);
		address.setCity("Springfield");
		landlord.setAddress(address);
		dao.setPayee(landlord);
		dao.persist();
		PayeeDomainModel grocer = new PayeeDomainModel(-1L, false, "Grocer");
		// The same DAO that just saved the landlord with an address is reused for the grocer. This
		// is the case where the earlier address could carry over.
		dao.setPayee(grocer);
		dao.persist();

		// All payees are reloaded before the lookups, so the checks read them back through the DAO
		// after both saves.
		dao.loadAll();
		assertNotNull(dao.findById(landlord.getId()).getAddress());
		assertEquals("Springfield", dao.findById(landlord.getId()).getAddress().getCity());
		assertNull(dao.findById(grocer.getId()).getAddress());
	}
}
