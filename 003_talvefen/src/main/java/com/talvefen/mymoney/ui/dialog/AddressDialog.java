/*
 * Holds the editor fields for an address and its contact details and lays them out in a
 * collapsible pane that another dialog embeds; the class is not itself a window. The constructor
 * works on a new model built from the given address, or a fresh one with id -1, and picks the
 * first country and language entry. getAddressPanel loads the model's values into the fields.
 * getResult strips the field texts and writes them back to the model. setAddress swaps in another
 * model and reloads the fields from it.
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
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;

import java.beans.PropertyVetoException;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * Assists in the editing of address and contact information.
 */
public class AddressDialog {

	/**
	 * Starts out non-null from the constructor, but setAddress can set it to null. In that case
	 * getResult creates a new model only when some field has text.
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
	 * Selects the country and language of the address.
	 */
	CountryCurrencyList editorAddressLocale;

	/**
	 * When true, the address pane is built collapsed.
	 */
	boolean startupMode;

	/** Constructor for {@link AddressDialog} */
	public AddressDialog(AddressDomainModel address, boolean startupWizardMode,
			MoneyView moneyView) {
		if (address == null) {
			this.address = new AddressDomainModel(-1L);
		} else {
			this.address = new AddressDomainModel(address);
		}
		startupMode = startupWizardMode;

		// wire up all our editor components:
		editorAddress = new AutoResizingTextArea();
		editorCity = new JTextField();
		editorState = new JTextField();
		editorPostalCode = new JTextField();
		editorPhone = new JTextField();
		editorFax = new JTextField();
		editorEmail = new JTextField();
		editorAddressLocale = new CountryCurrencyList(moneyView);

		// on macOS the address area gets the dialog form component border as well
		if (SystemUtil.isMacOs()) {
			editorAddress.setBorder(UiUtil.getDialogFormComponentBorder());
		}

		UiUtil.setDialogFormComponentBorder(editorAddress);
		UiUtil.setDialogFormComponentBorder(editorCity);
		UiUtil.setDialogFormComponentBorder(editorState);
		UiUtil.setDialogFormComponentBorder(editorPostalCode);
		UiUtil.setDialogFormComponentBorder(editorPhone);
		UiUtil.setDialogFormComponentBorder(editorFax);
		UiUtil.setDialogFormComponentBorder(editorEmail);
		UiUtil.setDialogFormComponentBorder(editorAddressLocale, 1, 0);

		// resolve the address locale to initialize the list box
		if (this.address == null || this.address.getLocale() == null) {
			editorAddressLocale.setSelectedItem(LocaleItem
					.findCachedLocaleItem(I18n.getSystemSwingLocale(), moneyView));
		} else {
			editorAddressLocale.setSelectedItem(LocaleItem.findCachedLocaleItem(
					this.address.getLocale(), moneyView));
		}
	}

	/** Sets up the address editor size and its initial text. */
	private void initComponentAnnotations() {
		// The address area starts at one row, can grow to five rows, and is 16 columns wide. Its
		// text comes from the current model.
		editorAddress.setMinRows(1);
		editorAddress.setMaxRows(5);
		editorAddress.setRows(1);
		editorAddress.setColumns(16);
		editorAddress.setText((this.address != null) ? this.address
				.getAddress() : null);
	}

	/** Builds and returns the collapsible address form panel */
	public JComponent getAddressPanel() {
		// Calling this again resets the address text from the current model before the pane is
		// rebuilt.
		initComponentAnnotations();
		// The last argument, "pageAddressInfo", is the key the pane is registered under by
		// createPersistedCollpasiblePane.
		CollapsiblePane addressPane = UiUtil.createPersistedCollpasiblePane(
				I18n.getString("dialog.address.title",
						"Edit Address Information"), MIconsFactory
						.getImageIcon("resources/icons/appicons/16x16/address.png"),
				"pageAddressInfo");

		addressPane.getContentPane().add(
				UiUtil.createLabeledComponent(editorAddress, 
						I18n.getString("dialog.address.adress", "Address:"), true));
		// The trailing number is the field's column width, for example 20 for the city and 5 for
		// the state.
		addressPane.getContentPane().add(
				UiUtil.createLabeledTextField(editorCity, I18n.getString(
						"dialog.address.city", "City:"),
						(this.address != null) ? this.address.getCity() : null,
						20));
		addressPane.getContentPane().add(
				UiUtil.createLabeledTextField(editorState, I18n.getString(
						"dialog.address.state", "State:"),
						(this.address != null) ? this.address.getState() : null,
						5));
		addressPane.getContentPane().add(
				UiUtil.createLabeledTextField(editorPostalCode, I18n.getString(
						"dialog.address.postalcode", "Zip code:"),
						(this.address != null) ? this.address.getPostalCode()
								: null, 12));
		// The selected item passed here is the one the constructor already selected.
		addressPane.getContentPane().add(
				UiUtil.createLabeledComboBox(editorAddressLocale,
						I18n.getString("dialog.address.country",
								"Country and Language:"),
						(LocaleItem) editorAddressLocale.getSelectedItem()));
		addressPane.getContentPane().add(
				UiUtil.createLabeledTextField(editorPhone, I18n.getString(
						"dialog.address.phone", "Phone #:"),
						(this.address != null) ? this.address.getPhone() : null,
								MIconsFactory
										.getImageIcon("resources/icons/appicons/16x16/phone_add.png"),
										10));
		addressPane.getContentPane().add(
				UiUtil.createLabeledTextField(editorFax, I18n.getString(
						"dialog.address.fax", "Fax #:"),
						(this.address != null) ? this.address.getFax() : null,
						10));
		addressPane.getContentPane().add(
				UiUtil.createLabeledTextField(editorEmail, I18n.getString(
						"dialog.address.email", "E-Mail:"),
						(this.address != null) ? this.address.getEmail() : null,
								MIconsFactory
										.getImageIcon("resources/icons/appicons/16x16/email_add.png"),
										20));

		// collapse the form in startup mode
		try {
			// If a listener vetoes the change, the exception is ignored and the pane keeps its
			// current state.
			addressPane.setCollapsed(startupMode);
		} catch (PropertyVetoException ignored) {
		}
		return addressPane;
	}

	public void dispose() {
		;// no op for now
	}

	/** Updates the address with details from the various dialog fields and returns it */
	public AddressDomainModel getResult() {
		// stripToNull stores a blank field as null, so text of only spaces becomes null rather
		// than an empty string.
		String streetAddress = StringUtils.stripToNull(editorAddress.getText());
		String city = StringUtils.stripToNull(editorCity.getText());
		String state = StringUtils.stripToNull(editorState.getText());
		String postalCode = StringUtils
				.stripToNull(editorPostalCode.getText());
		String phone = StringUtils.stripToNull(editorPhone.getText());
		String fax = StringUtils.stripToNull(editorFax.getText());
		String email = StringUtils.stripToNull(editorEmail.getText());
		// With a model present, every field and the locale are overwritten, blank fields included.
		// The cast expects the selected item to be a LocaleItem.
		if (this.address != null) {
			address.setAddress(streetAddress);
			address.setCity(city);
			address.setState(state);
			address.setPostalCode(postalCode);
			address.setPhone(phone);
			address.setFax(fax);
			address.setEmail(email);
			address.setLocale(((LocaleItem) editorAddressLocale
					.getSelectedItem()).getLocale());
		} else if (StringUtils.isValid(streetAddress)
				|| StringUtils.isValid(city) || StringUtils.isValid(state)
				|| StringUtils.isValid(postalCode)
				|| StringUtils.isValid(phone) || StringUtils.isValid(fax)
				|| StringUtils.isValid(email)) {
			// With no model, a new one with id -1 is built only if at least one field has text,
			// and it gets no locale. If every field is blank, the result stays null.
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

	public AddressDomainModel getAddress() {
		return address;
	}

	/**
	 * Passing null clears the model but leaves the text already in the fields as it was.
	 */
	public void setAddress(AddressDomainModel address) {
		this.address = address;
		if (this.address != null) {
			this.editorAddress.setText(this.address.getAddress());
			this.editorCity.setText(this.address.getCity());
			this.editorState.setText(this.address.getState());
			this.editorPostalCode.setText(this.address.getPostalCode());
			this.editorPhone.setText(this.address.getPhone());
			this.editorFax.setText(this.address.getFax());
			this.editorEmail.setText(this.address.getEmail());
			if (this.address.getLocale() == null) {
				// This selects the system locale as a LocaleItem, as the constructor does.
				this.editorAddressLocale.setSelectedItem(new LocaleItem(I18n
						.getSystemSwingLocale()));
			} else {
				this.editorAddressLocale.setSelectedItem(new LocaleItem(
						this.address.getLocale()));
			}
		}
	}
}
