/*
 * Builds an address dialog for a stored address without showing it, and checks its result keeps
 * the address's locale.
 */
package com.talvefen.mymoney.ui.dialog;

import static org.junit.Assert.assertEquals;

import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.datatypes.domain.AddressDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.util.Locale;

import org.junit.Test;

/**
 * The address panel of the payee and institution dialogs.
 */
public class AddressDialogTest {

	@Test(timeout = 30000)
	public void storedCountryOfAnAddressStaysWhenItIsNotChanged() throws Exception {
		MoneyView view = SwingMoneyView.createEmptyApplicationView();
		// The stored locale is chosen to differ from the system Swing locale, Germany unless that
		// is the system's and France otherwise, so a country reset to the default would fail the
		// test.
		Locale stored = Locale.GERMANY.equals(I18n.getSystemSwingLocale()) ? Locale.FRANCE : Locale.GERMANY;
		AddressDomainModel address = new AddressDomainModel(7L);
		address.setCity("Berlin");
		address.setLocale(stored);

		AddressDialog dialog = new AddressDialog(address, false, view);
		dialog.getAddressPanel();

		assertEquals(stored, dialog.getResult().getLocale());
	}
}
