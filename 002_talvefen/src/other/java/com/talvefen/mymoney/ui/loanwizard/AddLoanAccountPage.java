/*
 * Builds the Swing form the loan wizard uses to create an account or edit an existing
 * AccountValueModel, and writes the field values back into that same model when asked. The
 * constructor picks or creates the model, selects a currency and sets borders, then initialInit
 * installs hints, formatters and defaults and stacks collapsible sections into content. The
 * balance section exists only when the page is for an asset account rather than a loan. Each
 * getResult call copies the current field contents into the shared account object through
 * captureUIData and returns it.
 */
package com.talvefen.mymoney.ui.loanwizard;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.validation.view.ValidationComponentUtils;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.AutoResizingTextArea;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.adapter.CurrencyFormatter;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.adapter.StringFormatter;
import com.talvefen.mymoney.components.list.CountryCurrencyList;
import com.talvefen.mymoney.components.list.FinancialInstitutionsList;
import com.talvefen.mymoney.shared.datatypes.AccountCategory;
import com.talvefen.mymoney.shared.datatypes.FIAccountType;
import com.talvefen.mymoney.shared.datatypes.domain.AccountDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.MsnFIModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.i18n.LocaleItem;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.laf.quaqua.QuaquaTextAreaUI;

import java.util.Date;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.DefaultFormatterFactory;

/**
 * 
 *         FOR LOANS ONLY: This is a specialized version of the AddAccount Form
 *         for the Loan Data Wizard. This has minor changes with disabled and
 *         enabled fields and is set found as a page in the Wizard.
 * 
 * @see com.talvefen.mymoney.ui.accountview.AddAccount
 * @see com.talvefen.mymoney.ui.loanwizard.AddLoanAccountWizardPage
 */
public class AddLoanAccountPage {

	PanelBuilder builder;
	/**
	 * account is the model the form edits in place; dialogResult is what getResult hands back, and
	 * captureUIData always resets it to account.
	 */
	AccountValueModel account = null, dialogResult = null;
	JFormattedTextField editorAccountName = new JFormattedTextField();
	AutoResizingTextArea editorComments = new AutoResizingTextArea();
	FinancialInstitutionsList editorFiList;
	JTextField editorAccountNumber = new JTextField(), editorAccountCode = new JTextField(),
			editorAccountAbbreviation = new JTextField();
	/**
	 * editorOpeningBalance is never added to the layout; it is only handed to the
	 * CurrencyFormatter instances built in initComponentAnnotations.
	 */
	JLabel editorOpeningBalance = new JLabel(), editorInterestRate = new JLabel();
	/**
	 * Shown and read only for asset accounts, in the balances section and in captureUIData.
	 */
	JFormattedTextField editorAssetBalance = new JFormattedTextField();
	CountryCurrencyList editorAccountLocale;
	JCheckBox editorFavorite = new JCheckBox();
	/**
	 * Panel returned by getContent; the collapsible sections are stacked in it vertically by
	 * initialInit.
	 */
	JPanel content = new JPanel();

	// Loan (liability) account if true, otherwise an asset (savings) account
	private boolean isLoanAccount = true;

	public AddLoanAccountPage(AccountValueModel inputAccount, boolean isLoanAcct) {
		isLoanAccount = isLoanAcct;

		// The selection callback is overridden to do nothing, so picking an institution has no
		// immediate effect; the choice is read only when captureUIData calls getSelectedFi.
		editorFiList = new FinancialInstitutionsList() {
			@Override
			public void onFiSelectionChanged(MsnFIModel newSelection) {
			}
		};

		// A null input gets a fresh model with id -1, and initialInit later treats id -1 as a new
		// account when it defaults the favourite box to checked.
		if (inputAccount == null)
			account = new AccountValueModel(new AccountDomainModel((long) -1));
		else
			account = inputAccount;

		// The currency list starts on the account's own locale when the model is valid, and
		// otherwise falls back to the system locale.
		editorAccountLocale = new CountryCurrencyList();

		// Dirty Fix for problems when data-model is
		// completely empty
		if (account.isValid())
			editorAccountLocale.setSelectedItem(LocaleItem.findCachedLocaleItem(account
					.getAccountLocale()));
		else
			editorAccountLocale.setSelectedItem(LocaleItem.findCachedLocaleItem(I18n.getSystemLocale()));

		if (SystemUtil.isMacOs())
			editorComments.setUI(new QuaquaTextAreaUI());

		UiUtil.setDialogFormComponentBorder(editorAccountName);
		UiUtil.setDialogFormComponentBorder(editorComments);
		UiUtil.setDialogFormComponentBorder(editorAccountNumber);
		UiUtil.setDialogFormComponentBorder(editorAccountCode);
		UiUtil.setDialogFormComponentBorder(editorAccountAbbreviation);
		UiUtil.setDialogFormComponentBorder(editorFavorite);
		UiUtil.setDialogFormComponentBorder(editorFiList);
		// The locale combo gets the extra border arguments 1 and 0, unlike the other editors.
		UiUtil.setDialogFormComponentBorder(editorAccountLocale, 1, 0);

		// Must run last, because it reads account and editorFiList, which are assigned above.
		initialInit();
	}

	/*
	 * (non-Javadoc) Add HELP tags to fields, make certain required fields are
	 * annotated as mandatory.
	 */
	private void initComponentAnnotations() {
		ValidationComponentUtils
				.setInputHint(
						editorAccountName,
						I18n.getString(
								"dialog.account.name.description",
								"Please provide a descriptive Account name so you can easily identify it later. There is no limitation on the length of the name, but for compatibility with some online services try to keep it under 32 characters in length.\n\n This is the only required field on this form."));
		ValidationComponentUtils
				.setInputHint(
						editorAccountCode,
						I18n.getString(
								"dialog.account.code.description",
								"Even though it is not required, each account should have a number to identify it. An example of how the digits might be coded is shown in this list:\n\n 1000 - 1999: asset accounts\n 2000 - 2999: liability accounts\n 3000 - 3999: equity accounts, etc..."));
		ValidationComponentUtils.setInputHint(editorAccountAbbreviation, I18n.getString(
				"dialog.account.abbrv.description", "Enter a short or abbreviated name for the account if you have one."));
		ValidationComponentUtils
				.setInputHint(
						editorComments,
						I18n.getString("dialog.account.comments.description",
								"Enter comments for this account.Hit enter to expand the box as needed."));
		// Assumes the combo's editor component is a JTextField; the cast throws a
		// ClassCastException if it is anything else.
		ValidationComponentUtils.setInputHint((JTextField) editorFiList.getEditor().getEditorComponent(), I18n
				.getString(
						"dialog.account.heldat.description",
						"Please select a financial institution where the account is held from the list. If this Account is not held at any particular place you may leave it blank."));
		ValidationComponentUtils.setInputHint(editorAccountNumber, I18n.getString(
				"dialog.account.number.description",
				"If a bank has provided you with an Account number please enter it here."));
		ValidationComponentUtils.setInputHint(editorAccountLocale,
				I18n.getString("dialog.account.locale.description", "What is the Currency denomination of this account ?"));

		// Only the name is flagged mandatory; every other field on the page may be left empty.
		ValidationComponentUtils.setMandatory(editorAccountName, true);

		// Check to see if this is a new Account or an existing one,
		// if it is not existing Set the Default Values for new account
		if (!StringUtils.isValid(account.getName())) {
			// A name that fails StringUtils.isValid marks the account as new, so the opening
			// balance is zeroed and the comments are seeded with today's date formatted with style
			// 9.
			account.setOpeningBalance((double) 0);
			// comments box cannot be null
			account.setComments(LocalizedDataFormatter.format(new Date(), 9));
		}

		else {
			StringUtils.makeSafeString(account.getComments());
		}

		/* Comments - Auto resizing */
		editorComments.setMinRows(1);
		// The comments area starts at one row and grows with its text, up to four rows.
		editorComments.setMaxRows(4);
		editorComments.setRows(1);
		editorComments.setColumns(16);
		editorComments.setText(account.getComments());

		// Set formatters
		editorAccountName.setFormatterFactory(new DefaultFormatterFactory(new StringFormatter(editorAccountName)));
		// The same StringFormatter class supplies both the display formatter and the input
		// verifier that checks the name field.
		editorAccountName.setInputVerifier(new StringFormatter(editorAccountName).new fieldVerifier());

		/* Currency */
		// Set the formatters to be localized for the correct CURRENCY.

		editorAssetBalance
				.setFormatterFactory(new DefaultFormatterFactory(new CurrencyFormatter(editorOpeningBalance, account
						.getAccountLocale())));
		// The currency formatter is fixed to the account's locale at build time, so picking
		// another currency in the combo does not change how the balance is parsed.
		editorAssetBalance.setInputVerifier(new CurrencyFormatter(editorOpeningBalance, account.getAccountLocale())
				.new fieldVerifier());
	}

	/*
	 * (non-Javadoc) Initial initializer for any of the constructors
	 */
	private void initialInit() {
		// Runs before the layout so that the defaults written into account for a new entry, such
		// as the zero opening balance, are already in place when the fields below are seeded from
		// it.
		initComponentAnnotations();

		// init layout manager
		content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));

		// Init the Panels
		CollapsiblePane pageGeneral = UiUtil.createPersistedCollpasiblePane(
				I18n.getString("dialog.account.geninfo", "General Information"),
				MIconsFactory.getImageIcon("resources/icons/appicons/16x16/edit.png"), "pageAccountGeneral");

		// Each labelled field is seeded from the current value in account, so an existing account
		// opens with its stored data.
		pageGeneral.getContentPane().add(
				UiUtil.createLabeledTextField(editorAccountName,
						I18n.getString("dialog.account.name", "Account Name:"), account.getName(), 20));
		pageGeneral.getContentPane().add(
				UiUtil.createLabeledTextField(editorAccountCode,
						I18n.getString("dialog.account.code", "Account Tracking Code:"), account.getAccountCode(), 5));
		pageGeneral.getContentPane().add(
				UiUtil.createLabeledTextField(editorAccountAbbreviation,
						I18n.getString("dialog.account.abbrv", "Abbreviation:"), account.getAccountAbbreviation(), 5));
		pageGeneral.getContentPane().add(
				UiUtil.createLabeledComponent(editorComments,
						I18n.getString("dialog.account.comments", "Comments:"), true));

		// Favorites checkbox, checked by default for a new Account
		pageGeneral.getContentPane().add(
				UiUtil.createLabeledCheckbox(editorFavorite,
						I18n.getString("dialog.account.fav", "Mark as favorite:"),
						MIconsFactory.getImageIcon("resources/icons/appicons/16x16/favorites.png"),
						account.getId() == -1 ? true : account.isFavorite()));

		CollapsiblePane pageFinancialInstitution = UiUtil.createPersistedCollpasiblePane(
				I18n.getString("dialog.account.bankinfo", "Bank/Financial Institution Information"),
				MIconsFactory.getImageIcon("resources/icons/appicons/16x16/application_form_add.png"), "pageAccountFI");

		pageFinancialInstitution.getContentPane().add(
				UiUtil.createLabeledComboBox(editorFiList,
						I18n.getString("dialog.account.heldat", "Account held at:"), account.getHeldAt()));

		pageFinancialInstitution.getContentPane().add(
				UiUtil.createLabeledTextField(editorAccountNumber,
						I18n.getString("dialog.account.number", "Account Number:"), account.getAccountNumber(), 15));
		// If the account has no locale yet, the combo is seeded with the system locale instead.
		pageFinancialInstitution.getContentPane().add(
				UiUtil.createLabeledComboBox(editorAccountLocale,
						I18n.getString("dialog.account.locale", "Account Currency:"),
						account.getAccountLocale() == null ? new LocaleItem(I18n.getSystemLocale())
								: new LocaleItem(account.getAccountLocale())));

		// Stays null for loans; it is only added to content under the same !isLoanAccount test
		// further down.
		CollapsiblePane pageBalancesInterestAmortization = null;
		if (!isLoanAccount) {
			pageBalancesInterestAmortization = UiUtil.createPersistedCollpasiblePane(
					I18n.getString("dialog.account.balancesinfo", "Account Balances and Interest rates"),
					MIconsFactory.getImageIcon("resources/icons/appicons/16x16/money_add.png"), "pageAccountBalances");
			// A stored balance of -1 is shown as "0.00"; any other value is passed through
			// MathUtil.roundDouble2Digits and turned into text. A new account shows the 0 written
			// in initComponentAnnotations.
			pageBalancesInterestAmortization.getContentPane().add(
					UiUtil.createLabeledTextField(editorAssetBalance,
							I18n.getString("dialog.account.openbal", "Initial Balance:"),
							account.getOpeningBalance() == -1 ? "0.00" : ""
									+ MathUtil.roundDouble2Digits(account.getOpeningBalance()), 8));
		}

		// Add to the content panel
		content.add(pageGeneral, "Center");
		content.add(pageFinancialInstitution, "Center");
		if (!isLoanAccount)
			content.add(pageBalancesInterestAmortization, "Center");

		// The VARY glue takes up leftover vertical space, keeping the sections packed at the top.
		content.add(Box.createVerticalGlue(), JideBoxLayout.VARY);
	}

	/*
	 * (non-Javadoc) Put back the field values from the text fields into the
	 * Data-Model.
	 */
	private void captureUIData() {
		// Abbreviation, comments and name are passed through stripToEmpty, while the code and
		// number are stored exactly as typed.
		account.setAccountAbbreviation(StringUtils.stripToEmpty(editorAccountAbbreviation.getText()));
		account.setAccountCode(editorAccountCode.getText());
		// Requires the locale combo to hold a selected LocaleItem; a null selection fails on the
		// getLocale call.
		account.setAccountLocale(((LocaleItem) editorAccountLocale.getSelectedItem()).getLocale());
		account.setAccountNumber(editorAccountNumber.getText());
		account.setComments(StringUtils.stripToEmpty(editorComments.getText()));
		account.setFavorite(editorFavorite.isSelected());
		account.setName(StringUtils.stripToEmpty(editorAccountName.getText()));
		account.setHeldAt(editorFiList.getSelectedFi());

		// Type and category come only from isLoanAccount. A loan keeps whatever opening balance
		// the model already had, because the balance field is read only for asset accounts.
		if (isLoanAccount) {
			// FOR LOANS ONLY-------
			account.setType(FIAccountType.LOAN);
			account.setCategory(AccountCategory.LIABILITY);
		} else {
			account.setType(FIAccountType.SAVINGS);
			account.setCategory(AccountCategory.ASSET);
			account.setOpeningBalance(FormUtils.getCurrencyFieldValue(editorAssetBalance));
		}

		// This overwrites any model given earlier through setResult, so setResult has an effect
		// only until the next getResult.
		setResult(account);

	}

	public void setResult(AccountValueModel avm) {
		dialogResult = avm;
	}

	/**
	 * Every call copies the UI into account again, so the returned object reflects the fields at
	 * the time of the call and is the same instance on each call.
	 */
	public AccountValueModel getResult() {
		captureUIData();
		return this.dialogResult;
	}

	public JPanel getContent() {
		return content;
	}

	/**
	 * Exposes the name editor so that outside code can validate it and enable or disable
	 * navigation.
	 */
	public JFormattedTextField getEditorAccountName() {
		return editorAccountName;
	}

	public CountryCurrencyList getEditorAccountLocale() {
		return editorAccountLocale;
	}

}
