/*
 * Holds the address editors used by AddPayeeDialog, without being a window itself. The constructor
 * creates the editors and chooses the country/language entry. getAddressPanel lays them out in a
 * collapsible pane, and getResult reads them back into an AddressDomainModel. The constructor
 * works on a new model, with id -1 when no address is given, and takes the locale from that
 * address or from the system locale. The street-address text is only filled in by getAddressPanel,
 * so that method must run before getResult. setAddress can later swap in another model and refill
 * every field.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.AutoResizingTextArea;
import com.talvefen.mymoney.components.list.CountryCurrencyList;
import com.talvefen.mymoney.shared.datatypes.domain.AddressDomainModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.i18n.LocaleItem;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.laf.quaqua.QuaquaTextAreaUI;

import java.beans.PropertyVetoException;

import javax.swing.JComponent;
import javax.swing.JTextField;

public class AddressDialog {

	/**
	 * Model being edited; set by the constructor and only cleared by setAddress(null), after which
	 * getResult builds a new model only if some field has text.
	 */
	AddressDomainModel address;
	AutoResizingTextArea editorAddress;
	JTextField editorCity;
	JTextField editorState;
	JTextField editorPostalCode;
	JTextField editorPhone;
	JTextField editorFax;
	JTextField editorEmail;
	/**
	 * Holds LocaleItem entries; its selection becomes the model's locale in getResult.
	 */
	CountryCurrencyList editorAddressLocale;

	/**
	 * Passed to setCollapsed when the pane is built: true makes the pane start collapsed.
	 */
	boolean startupMode;

	public AddressDialog(AddressDomainModel existingAddress, boolean startupMode) {
		// No address given: a new model with id -1; otherwise a new instance built from the given
		// address.
		if (existingAddress == null) {
			address = new AddressDomainModel(-1L);
		} else {
			address = new AddressDomainModel(existingAddress);
		}

		this.startupMode = startupMode;

		editorAddress = new AutoResizingTextArea();
		editorCity = new JTextField();
		editorState = new JTextField();
		editorPostalCode = new JTextField();
		editorPhone = new JTextField();
		editorFax = new JTextField();
		editorEmail = new JTextField();
		editorAddressLocale = new CountryCurrencyList();

		if (SystemUtil.isMacOs()) { // On Mac OS use the Quaqua text area UI
			editorAddress.setUI(new QuaquaTextAreaUI());
		}

		// Border for Dialogs only
		UiUtil.setDialogFormComponentBorder(editorAddress);
		UiUtil.setDialogFormComponentBorder(editorCity);
		UiUtil.setDialogFormComponentBorder(editorState);
		UiUtil.setDialogFormComponentBorder(editorPostalCode);
		UiUtil.setDialogFormComponentBorder(editorPhone);
		UiUtil.setDialogFormComponentBorder(editorFax);
		UiUtil.setDialogFormComponentBorder(editorEmail);

		// Uses border values 1 and 0 instead of the default border used by the text fields.
		UiUtil.setDialogFormComponentBorder(editorAddressLocale, 1, 0);

		// Select the cached LocaleItem rather than a plain Locale, so the combo box
		// finds a matching entry.
		if (address != null && address.getLocale() != null) {
			editorAddressLocale.setSelectedItem(LocaleItem.findCachedLocaleItem(address.getLocale()));
		} else {
			// With no locale on the address, the system locale's cached item is preselected.
			editorAddressLocale.setSelectedItem(LocaleItem.findCachedLocaleItem(I18n.getSystemLocale()));
		}
	}

	// Called when the address panel is built; all fields are initialized by then.
	private void initComponentAnnotations() {
		// The street-address area is held to between 1 and 5 rows at 16 columns, and its text is
		// taken from the model current when the panel is built.
		editorAddress.setMinRows(1);
		editorAddress.setMaxRows(5);
		editorAddress.setRows(1);
		editorAddress.setColumns(16);
		editorAddress.setText(address != null ? address.getAddress() : null);
	}

	/**
	 * Builds the collapsible address panel.
	 * 
	 * @return the address panel
	 */
	public JComponent getAddressPanel() {
		// Sets the text area's limits and text before it is added to the pane.
		initComponentAnnotations();

		// Address (Expandable Panel)
		CollapsiblePane addressPane = UiUtil.createPersistedCollpasiblePane(
				I18n.getString("dialog.address.title", "Edit Address Information"),
				MIconsFactory.getImageIcon("resources/icons/appicons/16x16/address.png"), "pageAddressInfo");
		addressPane.getContentPane().add(
				UiUtil.createLabeledComponent(editorAddress, I18n.getString("dialog.address.adress", "Address:"), true));
		addressPane.getContentPane().add(
				UiUtil.createLabeledTextField(editorCity, I18n.getString("dialog.address.city", "City:"),
						address != null ? address.getCity() : null, 20));
		addressPane.getContentPane().add(
				UiUtil.createLabeledTextField(editorState, I18n.getString("dialog.address.state", "State:"),
						address != null ? address.getState() : null, 5));
		addressPane.getContentPane().add(
				UiUtil.createLabeledTextField(editorPostalCode, I18n.getString("dialog.address.postalcode", "Zip code:"),
						address != null ? address.getPostalCode() : null, 12));
		// The selected item passed here is the one the constructor already selected.
		addressPane.getContentPane().add(
				UiUtil.createLabeledComboBox(editorAddressLocale,
						I18n.getString("dialog.address.country", "Country and Language:"),
						(LocaleItem) editorAddressLocale.getSelectedItem()));

		// Phone #
		addressPane.getContentPane().add(
				UiUtil.createLabeledTextField(editorPhone, I18n.getString("dialog.address.phone", "Phone #:"),
						address != null ? address.getPhone() : null,
						MIconsFactory.getImageIcon("resources/icons/appicons/16x16/phone_add.png"),
						10));

		// Fax #
		addressPane.getContentPane()
				.add(UiUtil.createLabeledTextField(editorFax, I18n.getString("dialog.address.fax", "Fax #:"),
						address != null ? address.getFax() : null, 10));

		// E-Mail
		addressPane.getContentPane().add(
				UiUtil.createLabeledTextField(editorEmail, I18n.getString("dialog.address.email", "E-Mail:"),
						address != null ? address.getEmail() : null,
						MIconsFactory.getImageIcon("resources/icons/appicons/16x16/email_add.png"),
						20));

		// Collapse/Expand at startup
		try {
			// A veto leaves the pane as it is; the exception is ignored.
			addressPane.setCollapsed(startupMode);
		} catch (PropertyVetoException ignored) {
		}
		return addressPane;
	}

	/**
	 * Does nothing; AddPayeeDialog.dispose calls it before disposing itself.
	 */
	public void dispose() {
	}

	public AddressDomainModel getResult() {

		// Invoke this method only AFTER the entire GUI with all the fields has been populated
		// and the combo box handlers are set up.
		String streetAddress = StringUtils.stripToNull(editorAddress.getText());
		String city = StringUtils.stripToNull(editorCity.getText());
		String state = StringUtils.stripToNull(editorState.getText());
		String postalCode = StringUtils.stripToNull(editorPostalCode.getText());
		String phone = StringUtils.stripToNull(editorPhone.getText());
		String fax = StringUtils.stripToNull(editorFax.getText());
		String email = StringUtils.stripToNull(editorEmail.getText());

		// If an address exists it is always edited. Otherwise, a new object is created
		// if any info in it is provided, or remains NULL otherwise.
		if (address != null) {
			address.setAddress(streetAddress);
			address.setCity(city);
			address.setState(state);
			address.setPostalCode(postalCode);
			address.setPhone(phone);
			address.setFax(fax);
			address.setEmail(email);
			address.setLocale(((LocaleItem) editorAddressLocale.getSelectedItem()).getLocale());
		} else if (StringUtils.isValid(streetAddress) || StringUtils.isValid(city) || StringUtils.isValid(state)
				|| StringUtils.isValid(postalCode) || StringUtils.isValid(phone) || StringUtils.isValid(fax)
				|| StringUtils.isValid(email)) {

			// Reached only after setAddress(null) and only if at least one field is valid; this
			// new model gets no locale. If no field is valid, address stays null and null is
			// returned.
			address = new AddressDomainModel(-1L);
			address.setAddress(streetAddress);
			address.setCity(city);
			address.setState(state);
			address.setPostalCode(postalCode);
			address.setPhone(phone);
			address.setFax(fax);
			address.setEmail(email);
		}

		return address;
	}

	/**
	 * Returns the current model without reading the editors; only getResult copies edits into it.
	 */
	public AddressDomainModel getAddress() {
		return address;
	}

	/**
	 * A null model leaves the editors showing their previous values, and only the model reference
	 * is cleared.
	 */
	public void setAddress(AddressDomainModel address) {
		this.address = address;
		if (address != null) {
			editorAddress.setText(address.getAddress());
			editorCity.setText(address.getCity());
			editorState.setText(address.getState());
			editorPostalCode.setText(address.getPostalCode());
			editorPhone.setText(address.getPhone());
			editorFax.setText(address.getFax());
			editorEmail.setText(address.getEmail());
			// Select a LocaleItem rather than a plain Locale, so the combo box
			// finds a matching entry.
			if (address.getLocale() != null) {
				editorAddressLocale.setSelectedItem(new LocaleItem(address.getLocale()));
			} else {
				editorAddressLocale.setSelectedItem(LocaleItem.findCachedLocaleItem(I18n.getSystemLocale()));
			}

		}
	}
}
