/*
 * Builds a loan-calculator form whose text fields and lists feed a LoanCalculator, which solves
 * for one value and has it written back into the form. The form values are copied into the
 * calculator, the calculator is recalculated, and only the field named by the selected calculation
 * type is overwritten with the result. Edits to any field or list recalculate at once through
 * document and action listeners, but only while editExistingLoan is false. When editing an
 * existing loan, recalculation happens only from the Recalculate button or a change of calculation
 * type. getContentPanel must be called (it runs initialInit) before the listeners exist, and
 * persistLoan or updateLoanInfo saves the linked asset account first and then the loan account.
 * Subclasses supply inplaceValidation, which runs after each successful recalculation.
 */
package com.talvefen.mymoney.ui.loanwizard;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.validation.view.ValidationComponentUtils;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.AutoResizingTextArea;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.adapter.CurrencyFormatter;
import com.talvefen.mymoney.adapter.IntegerFormatter;
import com.talvefen.mymoney.components.list.CompoundingRangesList;
import com.talvefen.mymoney.components.list.LoanCalculationTypeList;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.calculator.LoanCalculator;
import com.talvefen.mymoney.shared.datatypes.AmortizationData;
import com.talvefen.mymoney.shared.datatypes.LoanCalculationType;
import com.talvefen.mymoney.shared.datatypes.TimeIntervals;
import com.talvefen.mymoney.shared.datatypes.dao.AccountDAO;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.exception.LoanException;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.ObjectUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.laf.quaqua.QuaquaTextAreaUI;

import java.awt.BorderLayout;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultFormatterFactory;

public abstract class LoanWorkoutPage {
	/**
	 * Input fields; getDatafromUI parses their text into the calculator, and calculatePayment
	 * writes back only the one matching the selected calculation type.
	 */
	JFormattedTextField editorLoanAmounts = new JFormattedTextField();
	JFormattedTextField editorLengthOfLoan = new JFormattedTextField();
	JFormattedTextField editorInterestRate = new JFormattedTextField();
	JFormattedTextField editorPaymentPerPeriod = new JFormattedTextField();
	JFormattedTextField editorBalloonAmount = new JFormattedTextField();
	JFormattedTextField editorNumPaymentMade = new JFormattedTextField();
	CompoundingRangesList editorCompoundingRList;
	CompoundingRangesList editorLoanLengthTypeList;
	CompoundingRangesList editorPeriodTypeList;
	LoanCalculationTypeList editorCalcTypeList;

	/**
	 * Fallback value passed to every StringUtils.parseDouble call in getDatafromUI.
	 */
	Double zeroDoubleAmt = new Double(0.0d);
	/**
	 * Working calculator that the form edits and recalculates; persistLoan and updateLoanInfo
	 * replace it with the calculator of the saved account.
	 */
	LoanCalculator loanCalculator;
	/**
	 * Source that resetLoanCalculator deep-clones from; with the one-argument constructor it is
	 * the same object as loanCalculator, so a reset then copies the current working state.
	 */
	LoanCalculator clonedCalculator;
	protected MoneyView moneyView;
	JPanel content = new JPanel();

	CollapsiblePane calcGeneralPane;
	CollapsiblePane calcOptionsPane;

	AutoResizingTextArea editorComments = new AutoResizingTextArea();
	/**
	 * Listeners are kept in fields so the same instance is registered once per field;
	 * ballonAmtDocListener is shared by the balloon and payments-made fields.
	 */
	LoanDocumentListener ballonAmtDocListener = new LoanDocumentListener();
	LoanAmountDocumentListener loanAmtDocListener = new LoanAmountDocumentListener();
	LoanDocumentListener loanLenghtDocListener = new LoanDocumentListener();
	LoanRateDocumentListener intRateDocListener = new LoanRateDocumentListener();
	LoanPaymentDocumentListener paymentPerPeriodDocListener = new LoanPaymentDocumentListener();
	LoanActionListener compoudingRListListern = new LoanActionListener();
	LoanActionListener calcTypeListListern = new LoanActionListener();
	LoanActionListener loanLenghtTypeListener = new LoanActionListener();
	LoanActionListener loanPeriodTypeListener = new LoanActionListener();
	JButton buttonRecalculate;

	/**
	 * Must be set before getContentPanel, because initialInit reads it to decide whether to build
	 * the Recalculate button, and every listener but the calculation-type one returns early while
	 * it is true.
	 */
	boolean editExistingLoan = false;
	/**
	 * Set to true only by the Recalculate button; nothing here clears it except the setter.
	 */
	boolean loanRecalculated = false;

	/**
	 * Starts from a fresh calculator, and loanCalculator and clonedCalculator refer to the same
	 * instance.
	 */
	public LoanWorkoutPage(MoneyView moneyView) throws HeadlessException {
		initViewComponents(moneyView);
		loanCalculator = new LoanCalculator(moneyView);
		clonedCalculator = loanCalculator;
	}

	/**
	 * Works on a deep clone, so the caller's calculator stays unchanged and remains the restore
	 * point for resetLoanCalculator; the view is set again on the clone so it refers to this
	 * page's view.
	 */
	public LoanWorkoutPage(LoanCalculator loanCalc, MoneyView moneyView) throws HeadlessException {
		initViewComponents(moneyView);
		loanCalculator = (LoanCalculator) ObjectUtil.deepClone(loanCalc);
		loanCalculator.setMoneyView(moneyView);
		clonedCalculator = loanCalc;
	}

	/**
	 * The compounding and calculation type lists read the view's settings, so they are made once the view is known.
	 */
	private void initViewComponents(MoneyView moneyView) {
		this.moneyView = moneyView;
		editorCompoundingRList = new CompoundingRangesList(0, moneyView);
		editorLoanLengthTypeList = new CompoundingRangesList(1, moneyView);
		editorPeriodTypeList = new CompoundingRangesList(2, moneyView);
		editorCalcTypeList = new LoanCalculationTypeList(0, moneyView);
	}

	/**
	 * Only the currency and integer fields get formatters and input verifiers; the length and
	 * interest-rate fields get hints only, so getDatafromUI parses their raw text.
	 */
	private void initComponentAnnotations() {
		editorLoanAmounts.setFormatterFactory(new DefaultFormatterFactory(new CurrencyFormatter(editorLoanAmounts, moneyView)));
		editorPaymentPerPeriod
			.setFormatterFactory(new DefaultFormatterFactory(new CurrencyFormatter(editorPaymentPerPeriod, moneyView)));
		editorBalloonAmount.setFormatterFactory(new DefaultFormatterFactory(new CurrencyFormatter(editorBalloonAmount, moneyView)));
		editorNumPaymentMade.setFormatterFactory(new DefaultFormatterFactory(new IntegerFormatter(editorNumPaymentMade,
			true, moneyView)));
		editorLoanAmounts.setInputVerifier(new CurrencyFormatter(editorLoanAmounts, moneyView).new fieldVerifier());
		editorPaymentPerPeriod.setInputVerifier(new CurrencyFormatter(editorPaymentPerPeriod, moneyView).new fieldVerifier());
		editorBalloonAmount.setInputVerifier(new CurrencyFormatter(editorBalloonAmount, moneyView).new fieldVerifier());
		editorNumPaymentMade.setInputVerifier(new IntegerFormatter(editorNumPaymentMade, moneyView).new fieldVerifier());
		ValidationComponentUtils.setInputHint(editorLoanAmounts, I18n.getString("dialog.loan.loanAmounts.description",
			"Please provide principle amount being borrowed. "));
		ValidationComponentUtils.setInputHint(editorLengthOfLoan, I18n.getString("dialog.loan.loanLength.description",
			"Please provide number of payments"));
		ValidationComponentUtils.setInputHint(editorInterestRate, I18n.getString("dialog.loan.interestRate.description",
			"Please provide Annual Percentage Rate (Interest Rate) charged on the loan. e.g. 7.5"));
		ValidationComponentUtils.setInputHint(editorPaymentPerPeriod,
			I18n.getString("dialog.loan.paymentPerPeriod.description", "Calculated Payment per Period"));
		ValidationComponentUtils.setInputHint(editorBalloonAmount,
			I18n.getString("dialog.loan.balloonAmount.description",
				"Please provide the lump sum payment with the last payment. In most cases, it is 0."));
		ValidationComponentUtils.setInputHint(editorLoanLengthTypeList,
			I18n.getString("dialog.loan.loanLengthType.description", "Please choose loan length type. Default is monthly."));
		ValidationComponentUtils.setInputHint(editorCompoundingRList,
			I18n.getString("dialog.loan.compoundingRange.description", "Please choose loan compouding type. Default is monthly."));
		ValidationComponentUtils.setInputHint(editorCalcTypeList,
			I18n.getString("dialog.loan.loanCalculationType.description",
				"Please choose loan calculation type. Default is payment calculation."));
		ValidationComponentUtils.setInputHint(editorNumPaymentMade,
			I18n.getString("dialog.loan.numPaymentMade.description", "Please provide number of payments made already"));
	}

	/**
	 * Fills each field from the calculator, where -1 marks an unset value shown as "0.00" or "0".
	 * Listeners are attached only at the end, so setting these initial texts and selections never
	 * triggers calculatePayment.
	 */
	public void initialInit() {
		initComponentAnnotations();

		content.setLayout(new JideBoxLayout(content, 1, 2));
		content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
		calcGeneralPane = UiUtil.createPersistedCollpasiblePane(
			I18n.getString("loan.wizard.step1.loanInfo", "Loan Balances and Interest rates"),
			MIconsFactory.getImageIcon("resources/icons/appicons/16x16/money_add.png"), "pageLoanWorkout");
		calcGeneralPane.getContentPane().add(
			UiUtil.createLabeledTextField(editorLoanAmounts,
				I18n.getString("loan.wizard.step1.loanAmount", "Loan Amount:"),
				loanCalculator.getOrigPrinciple() == -1.0d ? "0.00" : "" + MathUtil.roundDouble2Digits(loanCalculator
					.getOrigPrinciple()), 8));

		calcGeneralPane.getContentPane().add(
			UiUtil.createLabeledTextField(editorInterestRate,
				I18n.getString("loan.wizard.step1.rate", "Annual Interest rate:"),
				loanCalculator.getAnnualInterestRate() == -1d ? "0.00" : "" + loanCalculator.getAnnualInterestRate(), 8));
		JPanel panel = new JPanel(new BorderLayout(2, 2));

		editorLengthOfLoan.setColumns(8);
		// Length is rounded to a whole count, for example 59.6 is shown as 60.
		editorLengthOfLoan.setText(loanCalculator.getLoanLength() == -1d ? "0" : ""
			+ Math.round(loanCalculator.getLoanLength()));
		panel.add(editorLengthOfLoan, BorderLayout.BEFORE_LINE_BEGINS);
		editorLoanLengthTypeList.setSelectedItem(loanCalculator.getLoanLengthType());
		panel.add(editorLoanLengthTypeList, BorderLayout.AFTER_LINE_ENDS);

		calcGeneralPane.getContentPane().add(
			UiUtil.createLabeledComponent(panel, I18n.getString("loan.wizard.step1.loanLength", "Loan Length:"), true));

		JPanel paymentpanel = new JPanel(new BorderLayout(2, 2));
		editorPaymentPerPeriod.setColumns(8);
		// Shows getFullPaymentPerPeriod, whereas calculatePayment later writes getPaymentPerPeriod
		// into this same field.
		editorPaymentPerPeriod.setText(MathUtil.roundDouble2Digits(loanCalculator.getFullPaymentPerPeriod()));
		paymentpanel.add(editorPaymentPerPeriod, BorderLayout.BEFORE_LINE_BEGINS);
		editorPeriodTypeList.setSelectedItem(loanCalculator.getPaymentPeriodType());
		paymentpanel.add(editorPeriodTypeList, BorderLayout.AFTER_LINE_ENDS);

		// The button exists only when editing an existing loan, since the document listeners are
		// silenced then; it marks the loan as recalculated before running calculatePayment.
		if (isEditExistingLoan()) {
			buttonRecalculate = ToolboxButton.createPlatformButton(
				I18n.getString("button.recalculate", "Recalculate"), true);
			buttonRecalculate.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					loanRecalculated = true;
					calculatePayment();
				}
			});
			CellConstraints cc = new CellConstraints();
			PanelBuilder p = UiUtil.getFormBuilder("2dlu,fill:max(p;80dlu), 10dlu:GROW(0.5)", "2dlu, fill:pref, 2dlu");
			p.add(buttonRecalculate, cc.xy(2, 2));
			calcGeneralPane.add(p.getPanel());
		}

		calcGeneralPane.getContentPane().add(
			UiUtil.createLabeledComponent(paymentpanel,
				I18n.getString("loan.wizard.step1.paymentPerPeriod", "Payment Per Period:"), true));

		calcOptionsPane = UiUtil.createPersistedCollpasiblePane(
			I18n.getString("loan.wizard.step1.loanInfo.advanced", "Advanced Calculation Options"),
			MIconsFactory.getImageIcon("resources/icons/appicons/16x16/equalizer-pencil.png"), "pageLoanWorkoutAdvanced");
		// Selections are set before any listener is attached, so they do not fire a recalculation.
		editorCompoundingRList.setSelectedItem(loanCalculator.getCompoundingPeriod());
		calcOptionsPane.getContentPane().add(
				UiUtil.createLabeledComboBox(editorCompoundingRList,
					I18n.getString("loan.wizard.step1.compoundingPeriod", "Compounding Period:"),
					loanCalculator.getCompoundingPeriod()));
		editorCalcTypeList.setSelectedItem(loanCalculator.getCalcType());
		calcOptionsPane.getContentPane().add(
			UiUtil.createLabeledComboBox(editorCalcTypeList,
				I18n.getString("loan.wizard.step1.calculationType", "Loan Calculation Type:"),
				loanCalculator.getCompoundingPeriod()));
		calcOptionsPane.getContentPane().add(
			UiUtil.createLabeledTextField(editorBalloonAmount,
				I18n.getString("loan.wizard.step1.balloonAmount", "Balloon Amount:"),
				loanCalculator.getBalloonAmount() == -1d ? "0.00" : ""
					+ MathUtil.roundDouble2Digits(loanCalculator.getBalloonAmount()), 8));
		// Payments made are shown as stored, with no -1 check.
		calcOptionsPane.getContentPane().add(
			UiUtil.createLabeledTextField(editorNumPaymentMade,
				I18n.getString("loan.wizard.step1.numPaymentMade", "Number of Payments Made:"),
				"" + loanCalculator.getPaymentsMade(), 8));

		content.add(calcGeneralPane, BorderLayout.CENTER);
		content.add(calcOptionsPane, BorderLayout.CENTER);

		content.add(Box.createVerticalGlue(), JideBoxLayout.VARY);

		// Registering the listeners after all initial values are in place keeps setup from running
		// calculations on half-filled fields.
		editorCompoundingRList.addActionListener(compoudingRListListern);
		editorPeriodTypeList.addActionListener(loanPeriodTypeListener);
		editorLoanLengthTypeList.addActionListener(loanLenghtTypeListener);
		editorBalloonAmount.getDocument().addDocumentListener(ballonAmtDocListener);
		// The payments-made field shares the balloon listener, so it also skips recalculation when
		// loan length is being solved.
		editorNumPaymentMade.getDocument().addDocumentListener(ballonAmtDocListener);

		editorLoanAmounts.getDocument().addDocumentListener(loanAmtDocListener);
		editorLengthOfLoan.getDocument().addDocumentListener(loanLenghtDocListener);
		editorInterestRate.getDocument().addDocumentListener(intRateDocListener);
		editorPaymentPerPeriod.getDocument().addDocumentListener(paymentPerPeriodDocListener);
		// This listener has no editExistingLoan check, so switching the calculation type
		// recalculates even when an existing loan is being edited.
		editorCalcTypeList.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				calculatePayment();
			}
		});
	}

	/**
	 * Pushes the form into the calculator, recalculates, and writes back only the solved value.
	 * Writing back does not loop, because each written field's listener returns when the
	 * calculation type is the one that field holds. For example, the rate listener skips
	 * CALC_INTERESTRATE.
	 */
	protected void calculatePayment() {
		try {
			getDatafromUI();
			loanCalculator.recalculateAll();
			if (editorCalcTypeList.getSelectedItem() == LoanCalculationType.CALC_LOANLENGTH) {
				// In loan-length mode, length and balloon are written later on the event queue,
				// after the current event has been handled; both fields use LoanDocumentListener,
				// which ignores CALC_LOANLENGTH.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						double loanLength = loanCalculator.getLoanLength();
						editorLengthOfLoan.setText("" + Math.round(loanLength));
						editorBalloonAmount
							.setText("" + MathUtil.roundDouble2Digits(loanCalculator.getBalloonAmount()));
					}
				});
			} else if (editorCalcTypeList.getSelectedItem() == LoanCalculationType.CALC_INTERESTRATE) {
				double apr = loanCalculator.getAnnualInterestRate();
				editorInterestRate.setText("" + apr);
				// Moves the caret to 0 so the start of a long decimal rate stays visible.
				UiUtil.safeSetCaretPosition(editorInterestRate, 0);
			} else if (editorCalcTypeList.getSelectedItem() == LoanCalculationType.CALC_PAYMENT) {
				double periodicPayment = loanCalculator.getPaymentPerPeriod();
				editorPaymentPerPeriod.setText("" + MathUtil.roundDouble2Digits(periodicPayment));
			}
			// Runs only when the calculation succeeds; any exception skips it.
			inplaceValidation();
		} catch (Exception e) {
			// For a LoanException while editing, principal, rate and payment are restored from the
			// calculator (their listeners return early in edit mode) and a message is shown. A
			// LoanException on a new loan is dropped without a message, and any other exception
			// shows its message as an error.
			if (e instanceof LoanException) {
				if (editExistingLoan) {
					editorLoanAmounts.setText("" + MathUtil.roundDouble2Digits(loanCalculator.getOrigPrinciple()));
					editorInterestRate.setText("" + loanCalculator.getAnnualInterestRate());
					UiUtil.safeSetCaretPosition(editorInterestRate, 0);
					editorPaymentPerPeriod.setText("" + MathUtil.roundDouble2Digits(loanCalculator.getPaymentPerPeriod()));
					MessageBox
						.showMessage(I18n
							.getString(
								"loan.wizard.loanCalcNumPaymentError",
								"Loan Calculation Error: Unable to calculate this Loan due to insufficient principal payment\nPlease either increase the payment or chose the option to recalculate the payment for you."), moneyView);
				}
			} else
				MessageBox.showError(e.getMessage(), moneyView);
		}
	}

	/**
	 * Parses numbers with the account's locale, or the system locale when the calculator has no
	 * account. The field being solved is skipped so its stale text does not overwrite the value
	 * the calculator must produce.
	 */
	private void getDatafromUI() {
		Double principle = StringUtils.parseDouble(editorLoanAmounts.getText(), zeroDoubleAmt, getLoanCalculator()
			.getAccount() != null ? getLoanCalculator().getAccount().getAccountLocale() : I18n.getSystemLocale());
		loanCalculator.setOrigPrinciple(principle);
		if (editorCalcTypeList.getSelectedItem() != LoanCalculationType.CALC_INTERESTRATE) {
			Double annualIntRate = StringUtils.parseDouble(editorInterestRate.getText(), zeroDoubleAmt, getLoanCalculator()
				.getAccount() != null ? getLoanCalculator().getAccount().getAccountLocale() : I18n.getSystemLocale());
			loanCalculator.setAnnualInterestRate(annualIntRate);
		}
		if (editorCalcTypeList.getSelectedItem() != LoanCalculationType.CALC_LOANLENGTH) {
			Double loanlenth = StringUtils.parseDouble(editorLengthOfLoan.getText(), zeroDoubleAmt, getLoanCalculator()
				.getAccount() != null ? getLoanCalculator().getAccount().getAccountLocale() : I18n.getSystemLocale());
			// The length is truncated to an int, so "12.9" becomes 12.
			loanCalculator.setLoanLength(loanlenth.intValue());
		}
		if (editorCalcTypeList.getSelectedItem() != LoanCalculationType.CALC_PAYMENT) {
			Double paymentPerPeriod = StringUtils.parseDouble(editorPaymentPerPeriod.getText(), zeroDoubleAmt,
				getLoanCalculator().getAccount() != null ? getLoanCalculator().getAccount().getAccountLocale() : I18n
					.getSystemLocale());
			loanCalculator.setPaymentPerPeriod(paymentPerPeriod);
		}
		Double balloonAmount = StringUtils.parseDouble(editorBalloonAmount.getText(), zeroDoubleAmt,
			getLoanCalculator().getAccount() != null ? getLoanCalculator().getAccount().getAccountLocale() : I18n
				.getSystemLocale());
		loanCalculator.setBalloonAmount(balloonAmount);
		// A count of 0 or below leaves the calculator's existing payments-made value unchanged.
		int numPaymentMade = StringUtils.parseInt(editorNumPaymentMade.getText());
		if (numPaymentMade > 0)
			loanCalculator.setPaymentsMade(numPaymentMade);

		// The list selections are cast straight to TimeIntervals and LoanCalculationType, and each
		// is copied in every time.
		TimeIntervals compPeriod = (TimeIntervals) editorCompoundingRList.getSelectedItem();
		loanCalculator.setCompoundingPeriod(compPeriod);
		LoanCalculationType calType = (LoanCalculationType) editorCalcTypeList.getSelectedItem();
		loanCalculator.setCalcType(calType);
		TimeIntervals dateRange = (TimeIntervals) editorLoanLengthTypeList.getSelectedItem();
		loanCalculator.setLoanLengthType(dateRange);

		TimeIntervals payPriodType = (TimeIntervals) editorPeriodTypeList.getSelectedItem();
		loanCalculator.setPaymentPeriodType(payPriodType);
	}

	/**
	 * Discards edits by replacing the working calculator with a new deep clone of
	 * clonedCalculator, then sets the view on it again.
	 */
	public void resetLoanCalculator() {
		loanCalculator = (LoanCalculator) ObjectUtil.deepClone(clonedCalculator);
		loanCalculator.setMoneyView(moneyView);
	}

	/**
	 * Sets the account, linked asset and sign (-1.0 when borrowing, 1.0 otherwise) before saving.
	 * A named asset account is persisted first and then relinked, so the loan refers to the stored
	 * asset. Next the loan's domain model is attached and the loan account is persisted. Only
	 * SQLException is caught, shown as an error and returned as false; other exceptions reach the
	 * caller.
	 */
	public boolean persistLoan(AccountValueModel avm, boolean borrowing, AccountValueModel assetAccount)
		throws Exception {
		loanCalculator.setAndRebalanceAccount(avm);
		loanCalculator.setLinkedAsset(assetAccount);
		loanCalculator.setPrincipleMultiplier(borrowing ? -1.0 : 1.0);
		try {
			if (assetAccount != null && StringUtils.isValid(assetAccount.getName())) {
				AccountDAO assetAccontDAO = new AccountDAO(moneyView, assetAccount);
				assetAccount = assetAccontDAO.persist();
				loanCalculator.setLinkedAsset(assetAccount);
			}
			avm.setAssociatedLoan(loanCalculator.getDomainModel());
			AccountDAO accDAO = new AccountDAO(moneyView, avm);
			avm = accDAO.persist();
			// From here on the page works with the calculator of the persisted account.
			loanCalculator = avm.getLoanCalculator();
			return true;
		} catch (SQLException e) {
			MessageBox.showError(I18n.getFormattedString("loan.wizard.loancreateerror",
				"Unable to create loan {0}: {1}", avm.getName(), e.getMessage()), moneyView);
			return false;
		}
	}

	/**
	 * Unlike persistLoan, this clears the linked asset when no named asset is given, sets the
	 * calculator on the account, and leaves the account link and sign as they are.
	 */
	public boolean updateLoanInfo(AccountValueModel avm, AccountValueModel assetAccount) throws Exception {
		try {
			if (assetAccount != null && StringUtils.isValid(assetAccount.getName())) {
				AccountDAO assetAccontDAO = new AccountDAO(moneyView, assetAccount);
				assetAccount = assetAccontDAO.persist();
				loanCalculator.setLinkedAsset(assetAccount);
			} else {
				loanCalculator.setLinkedAsset(null);
			}
			avm.setAssociatedLoan(loanCalculator.getDomainModel());
			avm.setLoanCalculator(loanCalculator);
			AccountDAO accDAO = new AccountDAO(moneyView, avm);
			avm = accDAO.persist();
			loanCalculator = avm.getLoanCalculator();
			return true;
		} catch (SQLException e) {
			MessageBox.showError(I18n.getFormattedString("loan.wizard.loancreateerror",
				"Unable to create loan {0}: {1}", avm.getName(), e.getMessage()), moneyView);
			return false;
		}
	}

	/**
	 * Borders are applied before initialInit builds the layout; on macOS the comments area gets
	 * the Quaqua text-area UI.
	 */
	public JPanel getContentPanel() {
		if (SystemUtil.isMacOs()) {
			editorComments.setUI(new QuaquaTextAreaUI());
		}
		UiUtil.setDialogFormComponentBorder(editorLoanAmounts);
		UiUtil.setDialogFormComponentBorder(editorLengthOfLoan);
		UiUtil.setDialogFormComponentBorder(editorLoanLengthTypeList);
		UiUtil.setDialogFormComponentBorder(editorInterestRate);
		UiUtil.setDialogFormComponentBorder(editorCompoundingRList);
		UiUtil.setDialogFormComponentBorder(editorCalcTypeList);
		UiUtil.setDialogFormComponentBorder(editorPaymentPerPeriod);
		UiUtil.setDialogFormComponentBorder(editorBalloonAmount);
		UiUtil.setDialogFormComponentBorder(editorPeriodTypeList);
		UiUtil.setDialogFormComponentBorder(editorNumPaymentMade);
		UiUtil.setDialogFormComponentBorder(editorComments);

		initialInit();
		content.add(Box.createVerticalGlue(), JideBoxLayout.VARY);
		return content;
	}

	public LoanCalculator getLoanCalculator() {
		return loanCalculator;
	}

	public void setLoanCalculator(LoanCalculator loanCalculator) {
		this.loanCalculator = loanCalculator;
	}

	/**
	 * Delegates to the calculator's own validation of its current values, which getDatafromUI
	 * fills.
	 */
	public boolean validateCalcData() {
		return loanCalculator.validate();
	}

	public CollapsiblePane getCalcGeneralPane() {
		return calcGeneralPane;
	}

	public CollapsiblePane getCalcOptionsPane() {
		return calcOptionsPane;
	}

	/**
	 * Called by calculatePayment after each successful recalculation and write-back.
	 */
	public abstract void inplaceValidation();

	/**
	 * Reflects the working calculator at the time of the call, so it is current only after a
	 * recalculation.
	 */
	public Vector<AmortizationData> getAmortizationTable() {
		return loanCalculator.getAmortizationVector();
	}

	/**
	 * Every change to the loan amount triggers a recalculation unless an existing loan is being
	 * edited.
	 */
	class LoanAmountDocumentListener implements DocumentListener {
		@Override
		public void changedUpdate(DocumentEvent e) {
			if (isEditExistingLoan())
				return;
			calculatePayment();
		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			if (isEditExistingLoan())
				return;
			calculatePayment();
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			if (isEditExistingLoan())
				return;
			calculatePayment();
		}

	}

	/**
	 * Used on the interest-rate field; it skips CALC_INTERESTRATE because calculatePayment writes
	 * the solved rate into that field.
	 */
	class LoanRateDocumentListener implements DocumentListener {
		@Override
		public void changedUpdate(DocumentEvent e) {
			if (isEditExistingLoan())
				return;
			if (editorCalcTypeList.getSelectedItem() == LoanCalculationType.CALC_INTERESTRATE)
				return;
			calculatePayment();
		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			if (isEditExistingLoan())
				return;
			if (editorCalcTypeList.getSelectedItem() == LoanCalculationType.CALC_INTERESTRATE)
				return;
			calculatePayment();
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			if (isEditExistingLoan())
				return;
			if (editorCalcTypeList.getSelectedItem() == LoanCalculationType.CALC_INTERESTRATE)
				return;
			calculatePayment();
		}

	}

	/**
	 * Used on the payment field; it skips CALC_PAYMENT because calculatePayment writes the
	 * computed payment into that field.
	 */
	class LoanPaymentDocumentListener implements DocumentListener {
		@Override
		public void changedUpdate(DocumentEvent e) {
			if (isEditExistingLoan())
				return;
			if (editorCalcTypeList.getSelectedItem() == LoanCalculationType.CALC_PAYMENT)
				return;
			calculatePayment();
		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			if (isEditExistingLoan())
				return;
			if (editorCalcTypeList.getSelectedItem() == LoanCalculationType.CALC_PAYMENT)
				return;
			calculatePayment();
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			if (isEditExistingLoan())
				return;
			if (editorCalcTypeList.getSelectedItem() == LoanCalculationType.CALC_PAYMENT)
				return;
			calculatePayment();
		}

	}

	/**
	 * Used on the length, balloon and payments-made fields; it skips CALC_LOANLENGTH because
	 * calculatePayment writes length and balloon in that mode.
	 */
	class LoanDocumentListener implements DocumentListener {
		@Override
		public void changedUpdate(DocumentEvent e) {
			if (isEditExistingLoan())
				return;
			if (editorCalcTypeList.getSelectedItem() == LoanCalculationType.CALC_LOANLENGTH)
				return;
			calculatePayment();
		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			if (isEditExistingLoan())
				return;
			if (editorCalcTypeList.getSelectedItem() == LoanCalculationType.CALC_LOANLENGTH)
				return;
			calculatePayment();
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			if (isEditExistingLoan())
				return;
			if (editorCalcTypeList.getSelectedItem() == LoanCalculationType.CALC_LOANLENGTH)
				return;
			calculatePayment();
		}

	}

	/**
	 * Attached to the compounding, payment-period and loan-length type lists; like the document
	 * listeners, it does nothing while an existing loan is being edited.
	 */
	class LoanActionListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (isEditExistingLoan())
				return;
			calculatePayment();
		}

	}

	public JFormattedTextField getEditorLoanAmounts() {
		return editorLoanAmounts;
	}

	public boolean isEditExistingLoan() {
		return editExistingLoan;
	}

	/**
	 * Affects both the layout built later by initialInit and the listener checks from then on.
	 */
	public void setEditExistingLoan(boolean editExistingLoan) {
		this.editExistingLoan = editExistingLoan;
	}

	public boolean isLoanRecalculated() {
		return loanRecalculated;
	}

	/**
	 * Lets the owner clear the flag set by the Recalculate button.
	 */
	public void setLoanRecalculated(boolean loanRecalculated) {
		this.loanRecalculated = loanRecalculated;
	}

}
