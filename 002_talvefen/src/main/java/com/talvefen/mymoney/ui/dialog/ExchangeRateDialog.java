/*
 * Converts an amount between two currencies in a dialog, either for a transfer between two
 * accounts whose left split it edits or, in manual mode, between two currencies picked from lists.
 * createContentPanel builds the form, validates it once, then fills the account labels and calls
 * recalculate, so the editors already exist when the first computation reads them. recalculate
 * either multiplies the from amount by the rate or divides the converted amount by the from
 * amount, depending on the selected calculation type, and re-validates afterwards so the OK button
 * follows the form. A background download can supply the rate, after which the converted amount is
 * recomputed; OK returns the typed rate as the result and writes the from amount back into the
 * left split.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBorderLayout;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.adapter.CurrencyFormatter;
import com.talvefen.mymoney.components.list.CountryCurrencyList;
import com.talvefen.mymoney.components.list.ExchangeCalculationTypeList;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.NavigatorLinkButton;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.CurrencyExchangeRateUpdater;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.shared.datatypes.ExchangeCalculationType;
import com.talvefen.mymoney.shared.datatypes.PairHolder;
import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.i18n.LocaleItem;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.Date;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.text.DefaultFormatterFactory;

import org.jdesktop.swingworker.SwingWorker;

/**
 * A dialog for converting amounts between currencies.
 *
 */
public class ExchangeRateDialog extends Dialog {

	/**
	 * Rate handed back through getResult: null until OK stores the parsed rate, and Cancel sets it
	 * to null again.
	 */
	Double dialogResult = null;
	JButton okButton = ToolboxButton.createPlatformButton();
	JButton cancelButton = ToolboxButton.createPlatformButton();
	/**
	 * Created in each constructor rather than here, and each constructor wires it to recalculate
	 * so the user can recompute after editing fields by hand.
	 */
	JButton recalcButton;

	/**
	 * Both stay null in manual mode; when set, their locales choose how the amount editors parse
	 * and format and which currency codes the download asks for.
	 */
	AccountValueModel fromAccount = null; // we keep references for AMOUNT-type
	AccountValueModel toAccount = null; // computation

	// keep references to the splits to allow for data dependencies
	SplitEntryDomainModel leftSplit = null;
	/**
	 * Only leftSplit is written back, on OK; rightSplit is read once for the initial rate and may
	 * be null.
	 */
	SplitEntryDomainModel rightSplit = null;

	JFormattedTextField editorFromAmount = new JFormattedTextField(); // from
	// account
	JFormattedTextField editorToAmount = new JFormattedTextField(); // to account
	/**
	 * Holds the rate, parsed and formatted in the system locale rather than in either account's
	 * locale.
	 */
	JFormattedTextField editorExchangeRate = new JFormattedTextField();
	/**
	 * Chooses what recalculate derives: the converted amount from rate and from amount, or the
	 * rate from the two amounts.
	 */
	ExchangeCalculationTypeList editorExchCalcTypeList = new ExchangeCalculationTypeList(
			0);
	JButton downloadRateButton;

	JPanel content = new JPanel();

	FormUtils.FocusChangeHandler focusHandler;

	StyledLabel accountTransferFromLabel;
	StyledLabel accountTransferToLabel;
	StyledLabel downloadedRateLabel;
	StyledLabel downloadedRateDateLabel;
	StyledLabelBuilder labelBuilder;

	/**
	 * Written on the worker thread in doInBackground and read in done on the event thread; null
	 * there means no rate came back.
	 */
	Double downloadedRate = null;

	// parsed initial values
	Double initialRate = null;
	Double initialAmount = null;
	/**
	 * Fallback for the converted amount when calculateExchangeRate cannot parse its text; it is
	 * 0.0 and nothing in this class changes it.
	 */
	Double transferAmount = 0.0;
	/**
	 * True when the left split's original amount was negative; OK reapplies that sign, because the
	 * form only shows absolute amounts.
	 */
	boolean transferOut = false;

	/**
	 * Set only by the single-argument constructor; it swaps the account labels for currency lists,
	 * skips validation and reduces the buttons to Close.
	 */
	boolean manualCurrencyPickMode = false;

	CountryCurrencyList fromCurrencyList;
	CountryCurrencyList toCurrencyList;

	/**
	 * Account-mode constructor; leftSplit must not be null, since its amount is read
	 * unconditionally below.
	 */
	public ExchangeRateDialog(MoneyView owner, AccountValueModel fromAccount,
			AccountValueModel toAccount, SplitEntryDomainModel leftSplit,
			SplitEntryDomainModel rightSplit) throws HeadlessException {
		super(owner, I18n.getString("dialog.exchange.title",
				"Currency Converter"), true);
		this.fromAccount = fromAccount;
		this.toAccount = toAccount;

		this.leftSplit = leftSplit;
		this.rightSplit = rightSplit;

		if (rightSplit != null) {
			// Stored as a positive factor; the direction of the transfer is kept in transferOut
			// instead.
			this.initialRate = Math.abs(rightSplit.getRate());
		} else {
			this.initialRate = 1.0; // without a right split we can only have
									// unity rate as exchange factor
		}

		// this is transferFromAmount
		this.initialAmount = Math.abs(leftSplit.getAmount());

		// Example: a left split of -250 gives initialAmount 250 and transferOut true, and on OK an
		// entered 250 is saved back as -250.
		transferOut = leftSplit.getAmount() < 0.0d;
		editorExchangeRate.setFormatterFactory(new DefaultFormatterFactory(
				new CurrencyFormatter(this.editorExchangeRate, false, I18n
						.getSystemLocale(), false, 8, moneyView)));
		editorExchangeRate.setInputVerifier((new CurrencyFormatter(
				editorExchangeRate, I18n.getSystemLocale(), moneyView)).new fieldVerifier());
		// COMMIT makes a legal edit the field's value when focus leaves, while illegal text stays
		// in the field for validation to catch.
		editorExchangeRate
				.setFocusLostBehavior(JFormattedTextField.COMMIT);
		// Both amount editors format and verify in their own account's locale, falling back to the
		// system locale when that account is null.
		editorToAmount.setInputVerifier((new CurrencyFormatter(editorToAmount,
				(toAccount == null) ? I18n.getSystemLocale() : toAccount
						.getAccountLocale(), moneyView)).new fieldVerifier());
		editorToAmount.setFormatterFactory(new DefaultFormatterFactory(
				new CurrencyFormatter(this.editorToAmount, false,
						(toAccount == null) ? I18n.getSystemLocale()
								: toAccount.getAccountLocale(), moneyView)));
		editorToAmount.setFocusLostBehavior(JFormattedTextField.COMMIT);
		editorFromAmount
				.setInputVerifier((new CurrencyFormatter(editorFromAmount,
						(fromAccount == null) ? I18n.getSystemLocale()
								: fromAccount.getAccountLocale(), moneyView))
						.new fieldVerifier());
		editorFromAmount.setFormatterFactory(new DefaultFormatterFactory(
				new CurrencyFormatter(this.editorFromAmount, false,
						(fromAccount == null) ? I18n.getSystemLocale()
								: fromAccount.getAccountLocale(), moneyView)));
		editorFromAmount
				.setFocusLostBehavior(JFormattedTextField.COMMIT);
		recalcButton = ToolboxButton.createPlatformButton(I18n.getString(
				"button.recalculate", "Recalculate"), true);
		// The listener is added here and again in the manual constructor because each constructor
		// builds its own button.
		recalcButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				recalculate();
			}
		});
	}

	@Override
	public String getDialogOptionsName() {
		return "ExchangeRateDialog";
	}

	/**
	 * This constructor is to be used in manual currency mode.
	 */
	public ExchangeRateDialog(MoneyView owner) throws HeadlessException {
		super(owner, I18n.getString("dialog.exchange.title",
				"Currency Converter"), true);
		manualCurrencyPickMode = true;
		fromCurrencyList = new CountryCurrencyList(moneyView);
		toCurrencyList = new CountryCurrencyList(moneyView);
		// Manual mode starts at unity rate and a zero amount, so the first recalculate yields a
		// converted amount of zero.
		initialRate = 1.0;
		initialAmount = 0.0;
		transferAmount = 0.0;
		// manual pick mode and we pick the default in both lists
		LocaleItem initialSelection = LocaleItem
				.findCachedLocaleItem(I18n.getSystemLocale(), moneyView);
		// Both lists start on the cached LocaleItem for the system locale.
		fromCurrencyList.setSelectedItem(initialSelection);
		toCurrencyList.setSelectedItem(initialSelection);
		recalcButton = ToolboxButton.createPlatformButton(I18n.getString(
				"button.recalculate", "Recalculate"), true);
		recalcButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				recalculate();
			}
		});
	}

	/**
	 * Must run before the layout in createContentPanel, because it creates the labels and download
	 * button the layout adds and postInitComponentAnnotations later fills.
	 */
	private void initComponentAnnotations() {
		// set up the control layout
		UiUtil.setDialogFormComponentBorder(this.editorExchangeRate);
		UiUtil.setDialogFormComponentBorder(this.editorToAmount);
		UiUtil.setDialogFormComponentBorder(this.editorFromAmount);
		labelBuilder = new StyledLabelBuilder();
		accountTransferToLabel = new StyledLabel();
		accountTransferFromLabel = new StyledLabel();
		downloadedRateLabel = new StyledLabel();
		downloadedRateDateLabel = new StyledLabel();

		downloadRateButton = NavigatorLinkButton.createHyperlinkButton(
				I18n.getString("dialog.exchange.sync",
						"Download exchange rate:"), MIconsFactory
						.getImageIcon("resources/icons/appicons/16x16/download.png"),
				null);
		downloadRateButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// runs in a worker thread
				UiUtil.setWaiting(content, true);
				// doInBackground runs off the event thread, and SwingWorker calls done on the
				// event thread once it ends, which is where the waiting state is cleared.
				SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {
					@Override
					protected Object doInBackground() {
						// download the rate online
						PairHolder<String, String> currencies = resolveCurrencySources();

						// The primary code is the from currency and the secondary the to currency,
						// so the result is applied as from-to-to in recalculate.
						downloadedRate = CurrencyExchangeRateUpdater
								.resolveExchangeRates(currencies.getPrimary(),
										currencies.getSecondary());
						return downloadedRate;
					}

					@Override
					protected void done() {
						UiUtil.setWaiting(content, false);
						// after we finish we need to present our results to
						// user
						// update the exch rate and update the trigger link and
						// validate
						// and recalc data folows.
						if (downloadedRate == null) {
							// The codes are resolved again here only to name both currencies in
							// the error message.
							PairHolder<String, String> currencies = resolveCurrencySources();

							MessageBox
									.showError(I18n
											.getFormattedString(
													"dialog.exchange.sync.error",
													"Unable to download exchange rate data between {0} and {1}",
													currencies.getPrimary(),
													currencies.getSecondary()), moneyView);
						} else {
							// if sync failed no need to recalculate
							String exchangeRateText = MathUtil
									.currencyToDigits(downloadedRate,
											I18n.getSystemLocale());
							// Written with currencyToDigits in the system locale, matching the
							// locale the rate editor parses with.
							editorExchangeRate.setText(exchangeRateText);
							// Style ranges are cleared before each configure so a later download
							// starts from an unstyled label.
							downloadedRateLabel.clearStyleRanges();
							labelBuilder
									.configure(
											downloadedRateLabel,
											"{ "
													+ StringUtils
															.labelEscape(I18n
																	.getFormattedString(
																			"dialog.exchange.sync.downloadedrate",
																			"Downloaded rate is: {0}",
																			exchangeRateText))
													+ " :font:blue, bold }");
							downloadedRateDateLabel.clearStyleRanges();
							labelBuilder
									.configure(
											downloadedRateDateLabel,
											" { "
													+ StringUtils
															.labelEscape(I18n
																	.getFormattedString(
																			"dialog.exchange.sync.downloadeddate",
																			"As of: {0}",
																			new SimpleDateFormat(
																					"yyyy-MM-dd HH:mm")
																					.format(new Date())))
													+ " :font:blue}");
							// step 2 - recalculate
							editorExchCalcTypeList
									.setSelectedItem(ExchangeCalculationType.CALC_EXCHANGE_AMOUNT);
							// Selecting the amount type first makes recalculate derive the
							// converted amount from the new rate; example: rate 0.92 with a from
							// amount of 100 yields 92.
							recalculate();
						}
					}
				};
				// execute returns at once, so the click handler ends while the download is still
				// running.
				worker.execute();
			}
		});
	}

	/**
	 * Returns a pair of currency codes... used to have clean code on download
	 * process.
	 */
	protected PairHolder<String, String> resolveCurrencySources() {
		// Codes come from the currency of each locale, for example en-US yields USD;
		// Currency.getInstance throws IllegalArgumentException when a locale's country is not a
		// supported ISO 3166 code.
		String currency1, currency2;
		// In manual mode both selections must be LocaleItem instances or the casts fail.
		if (this.manualCurrencyPickMode) {
			currency1 = Currency.getInstance(
					((LocaleItem) fromCurrencyList.getSelectedItem())
							.getLocale()).getCurrencyCode();
			currency2 = Currency.getInstance(
					((LocaleItem) toCurrencyList.getSelectedItem())
							.getLocale()).getCurrencyCode();
		} else {
			// Account mode reads both accounts here; showDialog only picks this mode when both are
			// non-null.
			currency1 = Currency.getInstance(fromAccount.getAccountLocale())
					.getCurrencyCode();
			currency2 = Currency.getInstance(toAccount.getAccountLocale())
					.getCurrencyCode();
		}
		return new PairHolder<String, String>(currency1, currency2);
	}

	/**
	 * Fills the labels only in account mode, then runs the first recalculate once every editor is
	 * on the form.
	 */
	private void postInitComponentAnnotations() {
		// all config on component and control overlays
		if (!this.manualCurrencyPickMode) {
			// we only set this up if we are in non manual mode. In manual we
			// use dropdowns
			labelBuilder
					.configure(
							accountTransferFromLabel,
							"{ "
									+ StringUtils
											.labelEscape(fromAccount.getName())
									+ " :font:blue } { "
									+ StringUtils
											.labelEscape(Currency.getInstance(
													fromAccount
															.getAccountLocale())
													.getSymbol(
															I18n.getSystemLocale()))
									+ " :font:blue, bold }" + " - { "
									+ StringUtils.labelEscape(Currency
											.getInstance(
													fromAccount
															.getAccountLocale())
											.getCurrencyCode())
									+ " :font:blue}");
			// Same markup as the from label: account name in blue, currency symbol as rendered in
			// the system locale in bold blue, then the ISO code, each piece escaped with
			// labelEscape before going inside the braces.
			labelBuilder
					.configure(
							accountTransferToLabel,
							"{ "
									+ StringUtils
											.labelEscape(toAccount.getName())
									+ " :font:blue } { "
									+ StringUtils
											.labelEscape(Currency.getInstance(
													toAccount
															.getAccountLocale())
													.getSymbol(
															I18n.getSystemLocale()))
									+ " :font:blue, bold }"
									+ " - { "
									+ StringUtils.labelEscape(Currency
											.getInstance(
													toAccount
															.getAccountLocale())
											.getCurrencyCode())
									+ " :font:blue}");
			// Flags are looked up by each account's country code; if the flag map is not loaded
			// the labels simply have no icon.
			if (CountryCurrencyList.getCountryFlags() != null) {
				// now we have images available
				this.accountTransferToLabel.setIcon((Icon) CountryCurrencyList
						.getCountryFlags().get(
								toAccount.getAccountLocale().getCountry()));
				this.accountTransferFromLabel.setIcon((Icon) CountryCurrencyList
						.getCountryFlags().get(
								fromAccount.getAccountLocale().getCountry()));
			}
		}
		// Runs in both modes; with a left split of 100 and no right split, the rate 1.0 gives a
		// converted amount of 100 before the dialog shows.
		recalculate();
	}

	public JComponent createBannerPanel() {
		BannerPanel headerPanel = new BannerPanel(I18n.getString(
				"dialog.exchange.title", "Currency Converter"),
				I18n.getString(
						"dialog.exchange.desc",
						"If you know currency exchange rates you can enter them manually or you can let My Money perform rate calculation for you.\n"
								+ "My Money can automatically determine most current currency exchange rates from several real-time rate feeds.  "),
				MIconsFactory
						.getImageIcon("resources/icons/appicons/64x64/currencyexchange.png"));
		headerPanel.setBorder(UiUtil.getDialogContentBorder(2)); // make it
																	// wider
		return Office2kPanel.wrap(headerPanel);
	}

	@Override
	public JComponent createContentPanel() {
		// Creates the labels and download button added below, so it has to come first.
		initComponentAnnotations();

		content
				.setLayout(new JideBoxLayout(this.content, JideBoxLayout.Y_AXIS,
						2));
		content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

		CollapsiblePane pane1 = UiUtil.createPersistedCollpasiblePane(I18n
				.getString("dialog.exchange.xfer", "Multi currency transfer"),
				null, "pageExchangeInfo");

		// Account mode shows read-only labels for the two accounts, manual mode shows the currency
		// lists in the same rows.
		if (!this.manualCurrencyPickMode) {
			// we have regular stuff
			pane1
					.getContentPane()
					.add(
							UiUtil.createLabeledLabel(
									accountTransferFromLabel, I18n.getString(
											"dialog.check.xfer.from",
											"Transfer From:"), null, null,
									false));
		} else {
			pane1.getContentPane().add(
					UiUtil.createLabeledComponent(this.fromCurrencyList,
							I18n.getString("dialog.check.xfer.from",
									"Transfer From:"), true));
		}
		// The from editor starts with initialAmount rounded for the from locale, or the system
		// locale in manual mode.
		pane1
				.getContentPane()
				.add(
						UiUtil
								.createLabeledTextField(
										this.editorFromAmount,
										I18n.getString(
												"dialog.exchange.transferamount",
												"Transfer Amount:"),
										MathUtil
												.roundCurrencyDoubleDigits(
														initialAmount,
														(fromAccount != null) ? fromAccount
																.getAccountLocale()
																: I18n
																		.getSystemLocale()),
										18));
		if (!this.manualCurrencyPickMode) {
			pane1.getContentPane().add(
					UiUtil.createLabeledLabel(this.accountTransferToLabel,
							I18n.getString("dialog.check.xfer.to",
									"Transfer To:"), null, null, false));
		} else {
			pane1.getContentPane().add(
					UiUtil.createLabeledComponent(this.toCurrencyList,
							I18n.getString("dialog.check.xfer.to",
									"Transfer To:"), true));
		}

		pane1
				.getContentPane()
				.add(
						UiUtil
								.createLabeledTextField(
										this.editorExchangeRate,
										I18n.getString("dialog.exchange.rate",
												"Exchange Rate:"),
										MathUtil
												.currencyToDigits(initialRate,
														I18n.getSystemLocale()),
										8));

		// Starts with the unrounded initialAmount text; the recalculate in
		// postInitComponentAnnotations replaces it when the amount type is selected.
		pane1
				.getContentPane()
				.add(
						UiUtil
								.createLabeledTextField(
										this.editorToAmount,
										I18n.getString(
												"dialog.exchange.convertedamount",
												"Converted Amount:"), ""
												+ initialAmount, 18));

		CellConstraints cc = new CellConstraints();
		// Column 2 holds the calculation type combo, at least 100dlu wide, column 4 the
		// Recalculate button, and the last column takes a 0.5 share of spare width.
		PanelBuilder p = UiUtil
				.getFormBuilder("2dlu,fill:max(p;100dlu),4dlu,fill:p, 10dlu:GROW(0.5)",
						"2dlu, fill:pref, 2dlu");

		p
				.add(UiUtil.createLabeledComboBox(
						this.editorExchCalcTypeList, I18n.getString(
								"dialog.exchange.calculationType",
								"Calculation Type:"),
						ExchangeCalculationType.CALC_EXCHANGE_AMOUNT), cc.xy(2,
						2));
		p.add(this.recalcButton, cc.xy(4, 2));
		pane1.getContentPane().add(p.getPanel());

		JPanel downloadPanel = new JPanel(new JideBorderLayout(2, 2));

		downloadPanel.add(downloadRateButton, JideBorderLayout.WEST);
		downloadPanel.add(downloadedRateLabel, JideBorderLayout.CENTER);
		downloadPanel.add(downloadedRateDateLabel, JideBorderLayout.SOUTH);

		pane1.getContentPane().add(downloadPanel);

		// Focus opens on the converted amount editor.
		setInitFocusedComponent(this.editorToAmount);
		content.add(pane1, JideBorderLayout.CENTER);

		// structural filler
		content.add(Box.createVerticalGlue(), "vary");

		// Validation runs before the component tree is marked so the OK button already matches the
		// initial text; postInitComponentAnnotations comes after, because its recalculate needs
		// the editors on the form.
		FormUtils fu = new FormUtils(this.content);
		inplaceValidateData();
		fu.updateComponentTreeMandatoryAndSeverity();

		focusHandler = fu.initFocusHandling();

		postInitComponentAnnotations();

		return UiUtil.createSimpleScrollableForm(content);
	}

	@Override
	public ButtonPanel createButtonPanel() {

		// Buttons are right-aligned on macOS and centred elsewhere.
		ButtonPanel buttonPanel = new ButtonPanel(
				(SystemUtil.isMacOs()) ? SwingConstants.RIGHT
						: SwingConstants.CENTER);
		// In manual mode there is nothing to save, so the only button closes the dialog with an
		// affirmed result.
		if (manualCurrencyPickMode) {
			// we just want close and that's all
			buttonPanel.addButton(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
			okButton.setAction(new AbstractAction(I18n.getString(
					"button.close", "Close")) {
				@Override
				public void actionPerformed(ActionEvent e) {
					setDialogResult(StandardDialog.RESULT_AFFIRMED);
					setVisible(false);
					dispose();
				}
			});
			okButton.setHorizontalAlignment(SwingConstants.CENTER);
		} else {
			buttonPanel.addButton(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
			buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);
			cancelButton.setAction(new AbstractAction(I18n.getString(
					"button.cancel", "Cancel")) {
				@Override
				public void actionPerformed(ActionEvent e) {
					setResult(null); // cancel sets result to null
					setDialogResult(StandardDialog.RESULT_CANCELLED);
					dispose();
				}
			});
			okButton.setAction(new AbstractAction(I18n.getString("button.ok",
					"Ok")) {
				@Override
				public void actionPerformed(ActionEvent e) {
					// The action is also registered as the dialog's default action below, so this
					// check keeps it from committing while validation has disabled the button.
					if (!okButton.isEnabled())
						return;
					// the result is the exchange rate as typed on the form
					setResult(StringUtils.parseDouble(editorExchangeRate
							.getText(), initialRate.doubleValue(),
							I18n.getSystemLocale()));
					// The from amount is parsed in the from account's locale, falling back to
					// initialAmount, and is always positive here before transferOut restores the
					// sign.
					leftSplit.setAmount(StringUtils
							.parseDouble(editorFromAmount.getText(),
									initialAmount.doubleValue(),
									(fromAccount != null) ? fromAccount
											.getAccountLocale() : I18n
											.getSystemLocale()));

					// the left split is always "ours", so a transfer-out is
					// recorded as a negative amount for our account
					if (transferOut)
						leftSplit.setAmount(-1 * leftSplit.getAmount());
					setDialogResult(StandardDialog.RESULT_AFFIRMED);
					dispose();
				}
			});

		}
		setDefaultCancelAction(cancelButton.getAction());
		setDefaultAction(okButton.getAction());
		getRootPane().setDefaultButton(okButton);

		buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
		return buttonPanel;
	}

	/**
	 * Enables or disables OK only; it changes no field values.
	 */
	protected void inplaceValidateData() {
		// here we just inplace disable form
		// this is called by form and we just do our validation
		if (manualCurrencyPickMode) {
			// nothing to validate in manual mode
			okButton.setEnabled(true);
			return;
		}

		// The three formatter calls run only to raise ParseException on bad text; their results
		// are discarded.
		try {
			((CurrencyFormatter) editorToAmount.getFormatter())
					.stringToValue(editorToAmount.getText());
			((CurrencyFormatter) editorExchangeRate.getFormatter())
					.stringToValue(editorExchangeRate.getText());
			((CurrencyFormatter) editorFromAmount.getFormatter())
					.stringToValue(editorFromAmount.getText());
			// The rate and converted amount are re-parsed with the default US locale, falling back
			// to the initial rate and amount; a zero or negative value disables OK, while the from
			// amount has no sign check.
			if (StringUtils.parseDouble(editorExchangeRate.getText(),
					initialRate.doubleValue(), I18n.getDefaultUSLocale()) <= 0d
					|| StringUtils.parseDouble(editorToAmount.getText(),
							initialAmount.doubleValue(), I18n
									.getDefaultUSLocale()) <= 0d) {
				okButton.setEnabled(false);
				return;
			}
		} catch (ParseException pe) {
			okButton.setEnabled(false);
			return;
		}

		okButton.setEnabled(true);
	}

	protected void recalculate() {
		// An empty rate or from amount in the amount branch returns before inplaceValidateData,
		// leaving the OK button as it was.
		if ((ExchangeCalculationType) this.editorExchCalcTypeList
				.getSelectedItem() == ExchangeCalculationType.CALC_EXCHANGE_AMOUNT) {
			// check for empty input
			if (!StringUtils.isValid(editorExchangeRate.getText())
					|| !StringUtils.isValid(editorFromAmount.getText()))
				return;

			// Unparseable text falls back to the initial rate, or 0 if none was set.
			double exchangeRate = StringUtils.parseDouble(editorExchangeRate
					.getText(), initialRate == null ? 0 : initialRate
					.doubleValue(), I18n.getSystemLocale());
			double fromAmount = StringUtils.parseDouble(editorFromAmount
					.getText(), initialAmount.doubleValue(),
					(fromAccount != null) ? fromAccount.getAccountLocale()
							: I18n.getSystemLocale());
			// Example: rate 0.92 times a from amount of 100 gives 92.0, shown rounded for the to
			// account's locale.
			double toAmount = 1.0 * exchangeRate * fromAmount;
			// this will be validated later ... on calc combo invocation or on
			// ok button click
			this.editorToAmount.setText(MathUtil.roundCurrencyDoubleDigits(
					toAmount, (toAccount != null) ? toAccount
							.getAccountLocale() : I18n.getSystemLocale()));
		} else if ((ExchangeCalculationType) this.editorExchCalcTypeList
				.getSelectedItem() == ExchangeCalculationType.CALC_EXCHANGE_RATE) {
			// we calculate exchange rate
			calculateExchangeRate();
		}
		inplaceValidateData();
	}

	/**
	 * Derives the rate from the two amounts; empty text in either editor leaves the rate field
	 * untouched.
	 */
	private void calculateExchangeRate() {
		// entering two different amounts monetary values
		if (!StringUtils.isValid(editorFromAmount.getText())
				|| !StringUtils.isValid(editorToAmount.getText()))
			return;
		double fromAmount = StringUtils.parseDouble(editorFromAmount.getText(),
				initialAmount.doubleValue(), (fromAccount != null) ? fromAccount
						.getAccountLocale() : I18n.getSystemLocale());
		double toAmount = StringUtils.parseDouble(editorToAmount.getText(),
				transferAmount.doubleValue(),
				(toAccount != null) ? toAccount.getAccountLocale() : I18n
						.getSystemLocale());

		// Example: to 92 over from 100 gives 0.92; a from amount of zero does not throw but gives
		// Infinity or NaN under double division.
		double exchangeRate = toAmount / (1.0 * fromAmount);
		StringUtils.parseDouble(editorExchangeRate.getText(),
				initialRate == null ? 0 : initialRate.doubleValue(), I18n
						.getSystemLocale());

		// The rate is written rounded to 8 digits in the system locale, the locale its editor
		// parses with.
		editorExchangeRate.setText(MathUtil.roundCurrencyToDigits(
				exchangeRate, 8, I18n.getSystemLocale()));
	}

	public void setResult(Double d) {
		this.dialogResult = d;
	}

	public Double getResult() {
		return this.dialogResult;
	}

	@Override
	public Dimension getPreferredSize() {
		// A persisted size wins; otherwise 480 by 430, each scaled for the current font.
		return (this.getPersistedPreferredSize() != null) ? getPersistedPreferredSize()
				: new Dimension(UiUtil.adjustSizeByFont(480, this),
						UiUtil.adjustSizeByFont(430, this));
	}

	/**
	 * With either account null the dialog opens in manual mode and both splits are ignored; the
	 * dialog is returned so the caller can read getResult and the updated left split.
	 */
	public static ExchangeRateDialog showDialog(MoneyView owner,
			AccountValueModel fromAccount, AccountValueModel toAccount,
			SplitEntryDomainModel leftSplit, SplitEntryDomainModel rightSplit,
			boolean closeOnExit) {
		ExchangeRateDialog dialog = null;
		if (fromAccount != null && toAccount != null)
			dialog = new ExchangeRateDialog(owner, fromAccount, toAccount,
					leftSplit, rightSplit);
		else
			dialog = new ExchangeRateDialog(owner);
		dialog.showDialog(owner, closeOnExit);

		return dialog;
	}

	/**
	 * Test harness that opens the dialog against cached test data and prints the returned rate.
	 */
	public static void main(String[] args) {
		try {
			Money.unlockJideLicense();
			Money.registerLookAndFeel();
			Money.reRegisterSystemColors("HomeStead");
			MoneyView view = SwingMoneyView.createEmptyApplicationView();
			TestDBConnector.initializeCachedData(view);
			// The system locale is set to Greek, while the two accounts below are set to en-US and
			// el-GR, so the rate and the from amount are formatted in different locales.
			I18n.setSystemLocale(new LocaleItem(new java.util.Locale("el",
					"GR")));

			Environment.setTransientProperty("_debug_flag", true);
			AccountValueModel avm1 = CachedAccounts.getInstance(view)
					.getCachedData().get(0);
			avm1.setAccountLocale(new Locale("en", "US"));
			AccountValueModel avm2 = CachedAccounts.getInstance(view)
					.getCachedData().get(1);
			avm2.setAccountLocale(new Locale("el", "GR"));
			TransactionValueModel tvm1 = avm1.getTransactions().get(0);

			// The first transaction is set to 100 before its first split is used as the left
			// split.
			tvm1.setAmount(100.0);

			SplitEntryDomainModel split1 = tvm1.getSplits().get(0);

			// No right split is passed, so the initial rate is 1.0.
			ExchangeRateDialog d = showDialog(view, avm1,
					avm2, split1, null, true);
			// Prints null if the dialog was cancelled.
			System.out.println("Dialog returned result: " + d.getResult());
		} catch (Exception e) {
			ExceptionDialog.showException(e.getMessage(), e);
		}
	}
}
