/*
 * Builds a form for creating or editing a loan or savings account and copies its values back into
 * an AccountValueModel. The constructor settles the account buffer and the currency list.
 * initialInit then fills the editors from that buffer and lays them out in collapsible sections,
 * and the balances section appears only for savings accounts. Callers embed getContent() in their
 * own panel and call getResult(), which reads every editor back into the same buffer and tags it
 * as a loan liability or a savings asset. When an inputAccount is given, that object is the
 * buffer, so getResult() changes it in place.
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
import com.talvefen.mymoney.shared.datatypes.AccountTypeEnum;
import com.talvefen.mymoney.shared.datatypes.domain.AccountDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.MsnFIModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.i18n.LocaleItem;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;

import java.util.Date;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.DefaultFormatterFactory;

/**
 * A wizard Page with a panel that provides components to add/edit an account.
 */
public class AddLoanAccountPage {

	PanelBuilder builder;

	/**
	 * Buffer for passed in account argument.
	 */
	AccountValueModel account = null;

	/**
	 * Buffer for returned account argument from UI.
	 */
	AccountValueModel dialogResult = null;

	/** TextField for account name. */
	JFormattedTextField editorAccountName = new JFormattedTextField();

	/** Comments text area. */
	AutoResizingTextArea editorComments = new AutoResizingTextArea();

	/** financial Institutions list editor. */
	FinancialInstitutionsList editorFiList;

	/** account number textfield. */
	JTextField editorAccountNumber = new JTextField();

	/** account Code text field. */
	JTextField editorAccountCode = new JTextField();

	/** account Abbreviation text field. */
	JTextField editorAccountAbbreviation = new JTextField();

	/** account Opening Balance label. */
	JLabel editorOpeningBalance = new JLabel();

	/** account interest rate label. */
	JLabel editorInterestRate = new JLabel();

	/** account asset Balance text field. */
	JFormattedTextField editorAssetBalance = new JFormattedTextField();

	/** account Locale combo-box. */
	CountryCurrencyList editorAccountLocale;

	/** favorite check box. */
	JCheckBox editorFavorite = new JCheckBox();

	/** The main dialog content panel. */
	JPanel content = new JPanel();

	private MoneyView moneyView;

	/**
	 * Set once in the constructor. It decides whether the balances section is built and which
	 * type, category and balance captureUIData writes.
	 */
	private boolean isLoanAccount = true; // false for savings account

	/**
	 * Dialog constructor.
	 *
	 * @param inputAccount
	 *            AccountValueModel to serialize into the UI
	 * @param isLoanAcct
	 *            true for a loan account, false for a savings account
	 * @param view
	 *            MoneyView
	 */
	public AddLoanAccountPage(AccountValueModel inputAccount, boolean isLoanAcct, MoneyView view) {
		// isLoanAccount and moneyView are set before anything else because the list editors and
		// initialInit, run at the end, read them.
		isLoanAccount = isLoanAcct;
		this.moneyView = view;
		// The selection callback is left empty, so choosing an institution has no side effect
		// here. The choice is only read later in captureUIData.
		this.editorFiList = new FinancialInstitutionsList(moneyView) {
			public void onFiSelectionChanged(MsnFIModel newSelection) {
			}
		};

		// A null input yields a fresh model whose domain id is -1. initialInit later treats id -1
		// as a new account and ticks the favorite box for it.
		if (inputAccount == null) {
			account = new AccountValueModel(new AccountDomainModel(-1L), moneyView);
		} else {
			account = inputAccount;
		}
		this.editorAccountLocale = new CountryCurrencyList(moneyView);

		// A valid account keeps its own currency locale; anything else starts from the system
		// locale.
		if(account.isValid()) {
	    	this.editorAccountLocale.setSelectedItem(LocaleItem.findCachedLocaleItem(account.getAccountLocale(), moneyView));
	    } else {
	    	this.editorAccountLocale.setSelectedItem(LocaleItem.findCachedLocaleItem(I18n.getSystemSwingLocale(), moneyView));
	    }
		if (SystemUtil.isMacOs()) { // extend border for mac in order to wrap
								// textarea to the scrollpane
			editorComments.setBorder(UiUtil.getDialogFormComponentBorder());
		}
		UiUtil.setDialogFormComponentBorder(editorAccountName);
		UiUtil.setDialogFormComponentBorder(editorComments);
		UiUtil.setDialogFormComponentBorder(editorAccountNumber);
		UiUtil.setDialogFormComponentBorder(editorAccountCode);
		UiUtil.setDialogFormComponentBorder(editorAccountAbbreviation);
		UiUtil.setDialogFormComponentBorder(editorFavorite);
		UiUtil.setDialogFormComponentBorder(editorFiList);
		UiUtil.setDialogFormComponentBorder(editorAccountLocale,1,0);
		// initialInit reads the account buffer and all editors prepared above, so it has to stay
		// the last step.
		initialInit();
	}

	/**
	 * Initializing necessary component annotations.
	 */
	private void initComponentAnnotations() {

		// Input hints attach help text to each editor for the validation framework. The name field
		// is the only one marked mandatory further down.
		ValidationComponentUtils
		.setInputHint(
				editorAccountName,
				I18n.getString(
						"dialog.account.name.description",
				"Please provide a descriptive Account name so you can easily identify it later. "
				+ "There is no limitation on the length of the name, but for compatibility with some online services try to keep it under 32 characters in length.\n\n "
				+ "This is the only required field on this form."));

		ValidationComponentUtils
		.setInputHint(
				editorAccountCode,
				I18n.getString(
						"dialog.account.code.description",
				"Even though it is not required, each account should have a number to identify it. "
				+ "An example of how the digits might be coded is shown in this list:\n\n"
				+ " 1000 - 1999: asset accounts\n"
				+ " 2000 - 2999: liability accounts\n"
				+ " 3000 - 3999: equity accounts, etc..."));

		ValidationComponentUtils
		.setInputHint(
				editorAccountAbbreviation,
				I18n.getString("dialog.account.abbrv.description",
				"Enter a short or abbreviated name for the account if you have one."));

		ValidationComponentUtils
		.setInputHint(
				editorComments,
				I18n.getString("dialog.account.comments.description",
				"Enter comments for this account."
				+ "Hit enter to expand the box as needed."));

		ValidationComponentUtils
		.setInputHint(
				(JTextField) editorFiList.getEditor().getEditorComponent(),
				I18n.getString(
						"dialog.account.heldat.description",
				"Please select a financial institution where the account is held from the list. "
				+ "If this Account is not held at any particular place you may leave it blank."));

		ValidationComponentUtils
		.setInputHint(
				editorAccountNumber,
				I18n.getString(
						"dialog.account.number.description",
				"If a bank has provided you with an Account number please enter it here."));

		ValidationComponentUtils
		.setInputHint(
				editorAccountLocale,
				I18n.getString("dialog.account.locale.description",
				"What is the Currency denomination of this account ?"));

		ValidationComponentUtils.setMandatory(editorAccountName, true);

		// An account with no valid name is treated as new. Its opening balance is reset to 0.0 and
		// its comments are pre-filled with the current date formatted through
		// LocalizedDataFormatter.
		if (!StringUtils.isValid(account.getName())) {
			account.setOpeningBalance(0.0);
			account.setComments(LocalizedDataFormatter.format(new Date(),
					9, moneyView));
		} else {
			StringUtils.makeSafeString(account.getComments());
		}

		// The comments area starts one row high and can grow with its content up to four rows.
		editorComments.setMinRows(1);
		editorComments.setMaxRows(4);
		editorComments.setRows(1);
		editorComments.setColumns(16);
		editorComments.setText(account.getComments());

		// set formatted text for account name field
		editorAccountName.setFormatterFactory(new DefaultFormatterFactory(new StringFormatter(editorAccountName)));
		// The name field gets both a formatter factory and an input verifier built from
		// StringFormatter, so its text is checked when focus tries to leave the field.
		editorAccountName.setInputVerifier(new StringFormatter(editorAccountName).new fieldVerifier());

		// The balance field parses and verifies currency in the account's locale as it stands at
		// this moment. The formatter is built once here from that locale.
		editorAssetBalance.setFormatterFactory(new DefaultFormatterFactory(new CurrencyFormatter(editorOpeningBalance
				, account.getAccountLocale(), moneyView)));
		editorAssetBalance.setInputVerifier(new CurrencyFormatter(editorOpeningBalance
				, account.getAccountLocale(), moneyView).new fieldVerifier());

	}

	/**
	 * Load the dialog.
	 */
	private void initialInit() {

		// Annotations run first because they may reset the opening balance and comments that the
		// layout below reads from the account.
		initComponentAnnotations();

		// Sections stack vertically with a gap of 2 between them.
		content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));

		// Each collapsible pane is created with a key, here pageAccountGeneral, that UiUtil uses
		// when persisting the pane.
		CollapsiblePane pane1 = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.account.geninfo", "General Information"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/edit.png"), "pageAccountGeneral");
		pane1.getContentPane().add(UiUtil.createLabeledTextField(editorAccountName, I18n.getString("dialog.account.name", "Account Name:"), account.getName(), 20));
		pane1.getContentPane().add(UiUtil.createLabeledTextField(editorAccountCode, I18n.getString("dialog.account.code", "Account Tracking Code:"), account.getAccountCode(), 5));
		pane1.getContentPane().add(UiUtil.createLabeledTextField(editorAccountAbbreviation, I18n.getString("dialog.account.abbrv", "Abbreviation:"), account.getAccountAbbreviation(), 5));
		pane1.getContentPane().add(UiUtil.createLabeledComponent(editorComments, I18n.getString("dialog.account.comments", "Comments:"), true));
		// New accounts (id -1) default to favorite; existing accounts show their stored flag.
		pane1.getContentPane().add(UiUtil.createLabeledCheckbox(editorFavorite,
				I18n.getString("dialog.account.fav", "Mark as favorite:")
				, MIconsFactory.getImageIcon("resources/icons/appicons/16x16/fav.png")
				, account.getId() == -1 ? true : account.isFavorite()));

		CollapsiblePane pane2 = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.account.bankinfo", "Bank/Financial Institution Information"),
				MIconsFactory.getImageIcon("resources/icons/appicons/16x16/application_form_add.png"), "pageAccountFI");
		pane2.getContentPane().add(UiUtil.createLabeledComboBox(editorFiList, I18n.getString("dialog.account.heldat", "Account held at:"), account.getHeldAt()));
		pane2.getContentPane().add(UiUtil.createLabeledTextField(editorAccountNumber, I18n.getString("dialog.account.number", "Account Number:"), account.getAccountNumber(), 15));
		// A null account locale marks a new account, which falls back to the system locale.
		LocaleItem selectedLocale = account.getAccountLocale() == null ?  // new account
				new LocaleItem(I18n.getSystemSwingLocale()) : new LocaleItem(account.getAccountLocale());
		pane2.getContentPane().add(UiUtil.createLabeledComboBox(editorAccountLocale, I18n.getString("dialog.account.locale", "Account Currency:"), selectedLocale));

		CollapsiblePane pane3 = null;
		// Only savings accounts get a balances section, so a loan's opening balance is neither
		// shown nor captured by this form.
		if (!isLoanAccount) {
			pane3 = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.account.balancesinfo", "Account Balances and Interest rates"),
					MIconsFactory.getImageIcon("resources/icons/appicons/16x16/money_add.png"), "pageAccountBalances");
			// An opening balance of -1 is shown as 0.00. Any other value is rounded to two decimal
			// places by MathUtil and then turned into text by string concatenation.
			pane3.getContentPane().add(UiUtil.createLabeledTextField(editorAssetBalance, I18n.getString("dialog.account.openbal", "Initial Balance:")
					, account.getOpeningBalance() == -1 ? "0.00" : ""
							+ (MathUtil.roundDouble2Digits(account.getOpeningBalance())), 8));
		}
		content.add(pane1, "Center");
		content.add(pane2, "Center");
		if (!isLoanAccount) {
			content.add(pane3, "Center");
		}
		// The glue takes the VARY constraint so it absorbs extra height and keeps the sections
		// packed at the top.
		content.add(Box.createVerticalGlue(), JideBoxLayout.VARY);
	}

	/**
	 * Captures UI data into local AccountValueModel's buffer.
	 */
	private void captureUIData() {

		// Name, abbreviation and comments are trimmed to empty strings, while code and number are
		// copied exactly as typed.
		account.setAccountAbbreviation(StringUtils.stripToEmpty(editorAccountAbbreviation.getText()));
		account.setAccountCode(editorAccountCode.getText());
		// The cast relies on the currency list holding a LocaleItem selection, which the
		// constructor preselects.
		account.setAccountLocale(((LocaleItem) editorAccountLocale.getSelectedItem()).getLocale());
		account.setAccountNumber(editorAccountNumber.getText());
		account.setComments(StringUtils.stripToEmpty(editorComments.getText()));
		account.setFavorite(editorFavorite.isSelected());
		account.setName(StringUtils.stripToEmpty(editorAccountName.getText()));
		account.setHeldAt(editorFiList.getSelectedFi());
		// A loan gets type LOAN and category LIABILITY, and its opening balance is left as it is.
		// A savings account gets type SAVINGS and category ASSET, and its opening balance is read
		// from the currency field.
		if(isLoanAccount){
			account.setType(AccountTypeEnum.LOAN);
			// a LOAN account is treated as a liability
			account.setCategory(AccountCategory.LIABILITY);
		} else {
			account.setType(AccountTypeEnum.SAVINGS);
			account.setCategory(AccountCategory.ASSET);
			account.setOpeningBalance(FormUtils.getCurrencyFieldValue(editorAssetBalance));

		}
		// The buffer itself becomes the result, so result and buffer are the same object until
		// setResult is called with another one.
		setResult(account);
	}

	/**
	 * @param avm set local account Vo
	 */
	public void setResult(final AccountValueModel avm) {
		// A value set here is replaced by the next getResult() call, because that call always
		// recaptures the form.
		this.dialogResult = avm;
	}

	/**
	 * @return the account dialog vo
	 */
	public AccountValueModel getResult() {
		// Each call re-reads every editor, so the result reflects the form at the time of the call
		// and repeated calls overwrite the same buffer.
		captureUIData();
		return dialogResult;
	}

	public JPanel getContent(){
		return content;
	}

	public JFormattedTextField getEditorAccountName() {
		return editorAccountName;
	}

	public CountryCurrencyList getEditorAccountLocale() {
		return editorAccountLocale;
	}

}
