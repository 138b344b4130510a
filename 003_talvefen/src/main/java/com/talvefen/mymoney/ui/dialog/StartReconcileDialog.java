/*
 * Collects the bank statement data that starts reconciling one account: statement date, ending
 * balance, and an optional service fee and earned interest, each with a category and sub-category.
 * The constructor builds the editors and fills the category combos from CategoryDAO. The dialog
 * framework then calls the banner, content and button panel factories, and each edit or focus
 * change reruns inplaceValidateData to set the start button's state. On Next, the balance and date
 * go onto the account, fee and interest become cleared transactions with a shared bank payee, and
 * a ReconcileDialog opens on the same account; its OK result becomes this dialog's result.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.validation.view.ValidationComponentUtils;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.db.cache.CachedCategories;
import com.talvefen.mymoney.model.CategoryComboBoxModel;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.dao.CategoryDAO;
import com.talvefen.mymoney.shared.datatypes.dao.PayeeDAO;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.CategoryComboBox;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MCalculatorComboBox;
import com.talvefen.mymoney.ui.MDateComboBox;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.editor.CategoryComboBoxEditor;
import com.talvefen.mymoney.ui.editor.SubCategoryComboBoxEditor;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.Date;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class StartReconcileDialog extends Dialog {

	/**
	 * Account being reconciled. The Next action writes the statement balance and date and any fee
	 * and interest transactions into this object before passing it to ReconcileDialog.
	 */
	AccountValueModel			account						=
																	null;

	/**
	 * Value returned by getResult. It stays null until the user confirms in ReconcileDialog, which
	 * stores that dialog's result here; Cancel sets it to null.
	 */
	AccountValueModel			dialogResult				=
																	null;
	ToolboxButton				startButton					=
																	new ToolboxButton();

	ToolboxButton				cancelButton				=
																	new ToolboxButton();

	MDateComboBox				editorReconcileDate			=
																	new MDateComboBox(moneyView);

	StyledLabel					viewerStartingBalance		=
																	new StyledLabel();

	MCalculatorComboBox			editorEndingBalance			=
																	new MCalculatorComboBox(I18n.getSystemLocale());

	MCalculatorComboBox			editorServiceFee			=
																	new MCalculatorComboBox(I18n.getSystemLocale());
	MCalculatorComboBox			editorInterestEarned		=
																	new MCalculatorComboBox(I18n.getSystemLocale());

	CategoryComboBox			editorFeeCategory;

	CategoryComboBox			editorFeeSubCategory;

	CategoryComboBox			editorInterestCategory;

	CategoryComboBox			editorInterestSubCategory;

	/**
	 * Fee category in use. It starts as the category with id 900 and is replaced by whatever valid
	 * category the fee combo holds when a fee transaction is built.
	 */
	CategoryDomainModel			feeCategory;

	CategoryDomainModel			interestCategory;

	/**
	 * Payee shared by the fee and interest transactions. It is resolved on first need and reused
	 * while it stays valid, so both transactions get the same payee.
	 */
	PayeeDomainModel			bankPayee					=
																	null;

	/**
	 * Applies the styled markup string that sets the starting balance label's text and font.
	 */
	StyledLabelBuilder			labelBuilder;

	public StartReconcileDialog(final MoneyView owner,
			final AccountValueModel reconcileAccount) throws HeadlessException {
		super(owner, true);
		// The dialog works on a new AccountValueModel built from the passed account, and every
		// later change targets that object.
		this.account = new AccountValueModel(reconcileAccount);
		this.editorEndingBalance.setDelegateFocusProcessing(true);
		this.editorServiceFee.setDelegateFocusProcessing(true);
		this.editorInterestEarned.setDelegateFocusProcessing(true);
		this.labelBuilder = new StyledLabelBuilder();

		// The sub-category combos are created first and ignore their own selection changes. This
		// way both fields are already set when the category combos below reload them.
		this.editorInterestSubCategory =
				new CategoryComboBox(CategoryComboBox.SUBCATEGORY, true) {
					@Override
					public void onCategorySelectionChanged(
							final CategoryDomainModel newSelection) {
					}
				};
		this.editorFeeSubCategory =
				new CategoryComboBox(CategoryComboBox.SUBCATEGORY, true) {
					@Override
					public void onCategorySelectionChanged(
							final CategoryDomainModel newSelection) {
					}
				};

		// Picking a fee category reloads the fee sub-category combo with the cached sub-categories
		// of the new choice, so the pair stays in step. The interest pair below works the same
		// way.
		this.editorFeeCategory = new CategoryComboBox() {
			@Override
			public void onCategorySelectionChanged(
					final CategoryDomainModel newSelection) {
				editorFeeSubCategory.setModel(new CategoryComboBoxModel(
						CachedCategories.getInstance(moneyView).getCachedSubCategories(
								newSelection)));
			}

		};

		this.editorInterestCategory = new CategoryComboBox() {
			@Override
			public void onCategorySelectionChanged(
					final CategoryDomainModel newSelection) {
				editorInterestSubCategory.setModel(new CategoryComboBoxModel(
						CachedCategories.getInstance(moneyView).getCachedSubCategories(
								newSelection)));
			}
		};

		this.editorReconcileDate.setBorder(UiUtil
				.getDialogFormComponentBorder(1, 4));
		this.editorEndingBalance.setBorder(UiUtil
				.getDialogFormComponentBorder(1, 4));
		this.editorServiceFee
				.setBorder(UiUtil.getDialogFormComponentBorder(1, 4));
		this.editorInterestEarned.setBorder(UiUtil
				.getDialogFormComponentBorder(1, 4));
		this.editorFeeCategory
				.setBorder(UiUtil.getDialogFormComponentBorder(1, 4));
		this.editorFeeSubCategory
				.setBorder(UiUtil.getDialogFormComponentBorder(1, 4));
		this.editorInterestCategory.setBorder(UiUtil
				.getDialogFormComponentBorder(1, 4));
		this.editorInterestSubCategory.setBorder(UiUtil
				.getDialogFormComponentBorder(1, 4));

		// Runs after all four combos exist, because it sets the models and selections of every one
		// of them.
		populateCachedData();
	}

	/**
	 * Selects the default fee and interest categories by id and loads each category combo with all
	 * categories. Each sub-category combo gets only the children of its default parent.
	 * Sub-categories 901 and 903 are looked up under their parents, 900 and 902, not on their own.
	 */
	private void populateCachedData() {
		CategoryDAO dao = new CategoryDAO(moneyView);

		// Default categories for bank fees and earned interest
		this.feeCategory = dao.findById(900L);
		this.interestCategory = dao
				.findById(902L);

		this.editorFeeCategory.setModel(new CategoryComboBoxModel(dao
				.getAllCategories()));
		this.editorFeeCategory.setSelectedItem(this.feeCategory);
		this.editorFeeSubCategory.setModel(new CategoryComboBoxModel(dao
				.getAllSubCategories(this.feeCategory)));

		this.editorFeeSubCategory.setSelectedItem(dao.findSubCategoryById(
				this.feeCategory, 901L));

		this.editorInterestCategory.setModel(new CategoryComboBoxModel(dao
				.getAllCategories()));
		this.editorInterestCategory.setSelectedItem(this.interestCategory);
		this.editorInterestSubCategory.setModel(new CategoryComboBoxModel(dao
				.getAllSubCategories(this.interestCategory)));
		this.editorInterestSubCategory.setSelectedItem(dao.findSubCategoryById(
				this.interestCategory, 903L));
	}

	/**
	 * Marks the date and ending balance as mandatory. It also hooks both text documents so that
	 * every insert, removal or attribute change reruns validation, and the start button follows
	 * typing, not only focus moves. The date editor's component is cast to JTextField to reach its
	 * document.
	 */
	private void initComponentAnnotations() {
		ValidationComponentUtils.setMandatory(
				this.editorReconcileDate, true);
		ValidationComponentUtils.setMandatory(
				this.editorEndingBalance, true);

		((JTextField) this.editorReconcileDate.getEditor()
				.getEditorComponent()).getDocument().addDocumentListener(
				new DocumentListener() {
					public void changedUpdate(final DocumentEvent e) {
						inplaceValidateData();
					}

					public void insertUpdate(final DocumentEvent e) {
						inplaceValidateData();
					}

					public void removeUpdate(final DocumentEvent e) {
						inplaceValidateData();
					}
				});

		this.editorEndingBalance.getEditorComponent().getDocument().addDocumentListener(
				new DocumentListener() {
					public void changedUpdate(final DocumentEvent e) {
						inplaceValidateData();
					}

					public void insertUpdate(final DocumentEvent e) {
						inplaceValidateData();
					}

					public void removeUpdate(final DocumentEvent e) {
						inplaceValidateData();
					}
				});
	}

	public JComponent createBannerPanel() {
		// The same localized title, with the account name filled in, serves as both the window
		// title and the banner heading.
		String title =
				I18n.getFormattedString("dialog.reconcile.title",
						"Reconcile {0} account", this.account.getName());
		this.setTitle(title);
		BannerPanel headerPanel =
				new BannerPanel(
						title,
						I18n
								.getString("dialog.reconcile.title.description",
										"Please enter as much information from the bank as you have. The bank balances could be obtained online or from mailed monthly statements."),
						MIconsFactory
								.getImageIcon("resources/icons/appicons/64x64/reconcile.png"));
		headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
		return Office2kPanel.wrap(headerPanel);
	}

	public JComponent createContentPanel() {
		// Annotations must exist before FormUtils.updateComponentTreeMandatoryAndSeverity runs
		// further down, which reads the mandatory flags from the component tree.
		initComponentAnnotations();

		JPanel content = new JPanel();
		content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
		content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

		CollapsiblePane pane1 =
				UiUtil.createSubCollpasiblePane(I18n.getString(
						"dialog.reconcile.general", "General information from your bank statement"),
						MIconsFactory.getImageIcon("resources/icons/appicons/16x16/edit.png"));
		// The date field defaults to the next statement date after the last reconciled date. If
		// the account has never been reconciled, it counts from today instead.
		pane1.getContentPane().add(
				UiUtil.createLabeledDateField(
						this.editorReconcileDate,
						I18n.getString("dialog.reconcile.date",
								"Statement Date:"), DateUtil
								.getNextBankStatementDate(this.account
										.getReconciledDate() == null ? new Date()
										: this.account.getReconciledDate())));
		pane1.getContentPane().add(
				UiUtil.createLabeledLabel(this.viewerStartingBalance,
						I18n.getString("dialog.reconcile.start",
								"Beginning Balance:"), null));

		// The formatted balance goes through labelEscape before being wrapped as
		// "{text:font:blue,bold}", so characters in the number cannot break the StyledLabel
		// markup.
		this.labelBuilder.configure(this.viewerStartingBalance,
				" {"
						+ StringUtils.labelEscape(LocalizedDataFormatter
								.format(this.account.getReconciledBalance(), 2,
										this.account.getAccountLocale(), moneyView))
						+ ":font:blue,bold" + "}");
		pane1.getContentPane().add(
				UiUtil.createLabeledComboBox(this.editorEndingBalance,
						I18n.getString("dialog.reconcile.end",
								"Ending Balance:"), null));

		CollapsiblePane pane2 =
				UiUtil.createSubCollpasiblePane(I18n.getString(
						"dialog.reconcile.fees", "Service charges, monthly fees, interest accrued"),
						MIconsFactory.getImageIcon("resources/icons/appicons/16x16/money.png"));
		// Fee and interest fields default to 0.0, which the Next action treats as "no
		// transaction".
		pane2.getContentPane().add(
				UiUtil.createLabeledComboBox(this.editorServiceFee, I18n
						.getString("dialog.reconcile.servicefee",
								"Service fee:"), 0.0d));
		// Two columns, with the category combo up to 90dlu and the sub-category combo up to 60dlu,
		// in one row. The same CellConstraints object is reused for the interest row.
		PanelBuilder builder =
				UiUtil.getFormBuilder("min(p;90dlu),4dlu,min(p;60dlu)", "d");
		CellConstraints cc = new CellConstraints();
		builder.add(this.editorFeeCategory, cc.xy(1, 1));
		builder.add(this.editorFeeSubCategory, cc.xy(3, 1));
		pane2
				.getContentPane()
				.add(
						UiUtil
								.createLabeledComponent(
										builder.getPanel(),
										I18n.getString(
												"dialog.reconcile.servicefeecat",
												"Service Fee Category:"), true));

		// A fresh builder is needed for the interest row; reusing the first would add both combos
		// to the fee panel.
		builder =
				UiUtil.getFormBuilder("min(p;90dlu),2dlu,min(p;60dlu)", "d");
		pane2.getContentPane().add(
				UiUtil.createLabeledComboBox(this.editorInterestEarned,
						I18n.getString("dialog.reconcile.interestearned",
								"Interest earned:"), 0.0d));
		builder.add(this.editorInterestCategory, cc.xy(1, 1));
		builder.add(this.editorInterestSubCategory, cc.xy(3, 1));
		pane2.getContentPane().add(
				UiUtil.createLabeledComponent(builder.getPanel(), I18n
						.getString("dialog.reconcile.interestcat",
								"Interest Category: "), true));

		// The cursor starts in the ending balance because the date already has a default.
		this.setInitFocusedComponent(this.editorEndingBalance);

		content.add(pane1, "Center");
		content.add(pane2, "Center");
		content.add(Box.createVerticalGlue(), JideBoxLayout.VARY);

		FormUtils fu =
				new FormUtils(content);
		fu.updateComponentTreeMandatoryAndSeverity();

		// When keyboard focus changes, the FormUtils handler calls back into this dialog's
		// validation.
		KeyboardFocusManager.getCurrentKeyboardFocusManager()
				.addPropertyChangeListener(fu.new FocusChangeHandler() {
					@Override
					public void inplaceValidateData() {
						StartReconcileDialog.this.inplaceValidateData();
					}
				});

		// Sets the initial start button state before the dialog is first shown.
		inplaceValidateData();
		return UiUtil.createSimpleScrollableForm(content);
	}

	/**
	 * Enables or disables the start button. The date counts as valid only through its committed
	 * value, but the ending balance counts through its uncommitted value, so a typed amount counts
	 * before it is committed. A ParseException leaves any flag not yet assigned as false. For
	 * example, a valid date with an unparsable balance passes true and false.
	 */
	public void inplaceValidateData() {
		boolean validReconcileDate = false;
		boolean validEndingBalance = false;
		try {
			validReconcileDate =
				this.editorReconcileDate.getComittedValue() != null;
			validEndingBalance =
					this.editorEndingBalance.getUncommittedValue() != null;
		} catch (ParseException e) {
		}
		FormUtils.inplaceValidateData(
				this.startButton, validReconcileDate, validEndingBalance);
	}

	public ButtonPanel createButtonPanel() {
		ButtonPanel buttonPanel = new ButtonPanel();
		// Next is registered as the affirmative button and Cancel as the cancel button of the
		// panel.
		buttonPanel.addButton(this.startButton, ButtonPanel.AFFIRMATIVE_BUTTON);
		buttonPanel.addButton(this.cancelButton, ButtonPanel.CANCEL_BUTTON);

		// Cancel clears the result, reports CLOSED_OPTION and closes the dialog.
		this.cancelButton.setAction(new AbstractAction(I18n.getString(
				"button.cancel", "Cancel")) {
			public void actionPerformed(final ActionEvent e) {
				StartReconcileDialog.this.setResult(null);
				StartReconcileDialog.this
						.setDialogResult(JOptionPane.CLOSED_OPTION);
				StartReconcileDialog.this.setVisible(false);
				StartReconcileDialog.this.dispose();
			}
		});

		this.startButton.setAction(new AbstractAction(I18n.getString(
				"button.next", "Next >>")) {
			public void actionPerformed(final ActionEvent e) {
				try {
					// The balance and date are stored before the fee and interest are built,
					// because both transactions take their date from the account's stored
					// statement date. Each parse failure shows an error and returns with the
					// dialog still open.
					StartReconcileDialog.this.account
							.setOfxBalance(StartReconcileDialog.this.editorEndingBalance
									.getComittedValue());
				} catch (ParseException e1) {
					ExceptionDialog.showException(I18n.getString(
							"error.invalidamount",
							"Invalid amount, please reenter"), e1);
					return;
				}

				try {
					StartReconcileDialog.this.account
							.setOfxBalanceDate(StartReconcileDialog.this.editorReconcileDate
									.getComittedValue());
				} catch (ParseException e1) {
					ExceptionDialog.showException(I18n.getString(
							"error.invaliddate", "Invalid date, please reenter"), e1);
					return;
				}

				// One try block covers both amount parses, so a bad interest value also aborts a
				// fee that parsed fine, before anything is added.
				try {
					final Double feeAmount =
							StartReconcileDialog.this.editorServiceFee
									.getComittedValue();
					Double interestAmount =
							StartReconcileDialog.this.editorInterestEarned
									.getComittedValue();

					// A null or zero amount creates no transaction. For example, leaving the
					// default 0.00 skips the fee entirely.
					if (feeAmount != null && feeAmount.doubleValue() != 0.0d) {
						TransactionValueModel fee =
								createBankingFeeTransaction(feeAmount);
						// A null result, from an invalid category or an unsaved payee, ends the
						// action with the dialog still open. A fee added before an interest
						// failure is dropped again.
						if (fee == null) {
							return;
						}
						StartReconcileDialog.this.account
								.addTransaction(fee);
						// Balances are recalculated right after each addition so the account
						// passed on reflects the new transaction.
						StartReconcileDialog.this.account
								.recalculateBalances();
					}
					if (interestAmount != null
							&& interestAmount.doubleValue() != 0.0d) {
						TransactionValueModel interest =
								createBankingInterestTransaction(interestAmount);
						if (interest == null) {
							StartReconcileDialog.this.account
									.removeTransaction(-1L);
							StartReconcileDialog.this.account
									.recalculateBalances();
							return;
						}
						StartReconcileDialog.this.account
								.addTransaction(interest);
						StartReconcileDialog.this.account
								.recalculateBalances();
					}
				} catch (ParseException e1) {
					ExceptionDialog.showException(I18n.getString(
							"error.invalidamount",
							"Invalid amount, please reenter"), e1);
					return;
				}

				// ReconcileDialog gets the same account object, carrying the statement values and
				// any added transactions.
				ReconcileDialog reconcileDlg =
						ReconcileDialog.createAndShowDialog(moneyView, StartReconcileDialog.this.account,
								false);

				// Only an OK from ReconcileDialog closes this dialog. Any other result keeps it
				// open, so the user can change the values and press Next again.
				if (reconcileDlg.getDialogResult() == JOptionPane.OK_OPTION) {
					StartReconcileDialog.this.setDialogResult(JOptionPane.OK_OPTION);
					StartReconcileDialog.this
							.setResult(reconcileDlg.getResult());
					StartReconcileDialog.this.setVisible(false);
					StartReconcileDialog.this.dispose();
				}
				else {
					// drop the unsaved fee/interest transactions added above
					StartReconcileDialog.this.account
							.removeTransaction(-1L);
					StartReconcileDialog.this.account
							.recalculateBalances();
				}
			}
		});

		// Registers both actions as the dialog's default and cancel actions and makes Next the
		// root pane's default button, so Enter triggers it.
		this.setDefaultCancelAction(this.cancelButton.getAction());
		this.setDefaultAction(this.startButton.getAction());
		this.getRootPane().setDefaultButton(this.startButton);
		buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
		return buttonPanel;
	}

	public void setResult(final AccountValueModel avm) {
		this.dialogResult = avm;
	}

	public AccountValueModel getResult() {
		return this.dialogResult;
	}

	@Override
	public Dimension getPreferredSize() {
		// Fixed preferred size in pixels, whatever the content.
		return new Dimension(420, 440);
	}

	@Override
	public String getDialogOptionsName() {
		return "StartReconcileDialog";
	}

	/**
	 * Builds the dialog, calls showDialog with the owner and exit flag, and then returns the
	 * dialog. Callers read getResult and getDialogResult from it afterwards, as main does.
	 */
	public static StartReconcileDialog createAndShowDialog(final MoneyView owner,
			final AccountValueModel reconcileAccount, final boolean exit) {
		StartReconcileDialog dialog =
				new StartReconcileDialog(owner, reconcileAccount);
		dialog.showDialog(owner, exit);
		return dialog;
	}

	/**
	 * Builds a cleared direct debit for the account from the category chosen in the fee combo, its
	 * sub-category and the bank payee. Returns null if the category is missing or invalid, or if
	 * no payee can be resolved.
	 */
	private TransactionValueModel createBankingFeeTransaction(
			final Double feeAmount) {
		TransactionValueModel fee = null;
		CategoryDomainModel newFeeCategory =
				(CategoryDomainModel) ((CategoryComboBoxEditor) this.editorFeeCategory
						.getEditor()).getItem();
		if (newFeeCategory == null || !newFeeCategory.isValid()) {
			return null;
		}

		// A newly chosen category is remembered, and the fee is built with it at once.
		if (this.feeCategory != newFeeCategory) {
			this.feeCategory = newFeeCategory;
		}

		SubCategoryComboBoxEditor subCategoryEditor =
				(SubCategoryComboBoxEditor) this.editorFeeSubCategory
						.getEditor();
		// The editor is pointed at the category just read and its old value is dropped before
		// getItem. The sub-category is therefore read in the context of that category.
		subCategoryEditor.setParentCategory(newFeeCategory);
		subCategoryEditor.invalidateOldValue();
		CategoryDomainModel newFeeSubCategory =
				(CategoryDomainModel) subCategoryEditor.getItem();

		fee =
				new TransactionValueModel(TransactionType.DIRECTDEBIT,
						this.account.getId());
		// Fees are always stored as negative. For example, 5.00 becomes -5.00, while -5.00 stays
		// as entered.
		double feeAmountValue = feeAmount.doubleValue();
		if (feeAmountValue > 0.0) {
			feeAmountValue = -1.0d * feeAmountValue;
		}
		fee.setTransactionState(TransactionState.CLEARED);
		fee.setCategory(newFeeCategory);
		fee.setSubCategory(newFeeSubCategory);
		fee.setAmount(feeAmountValue);
		// Uses the statement date that the Next action stored on the account just before this
		// call.
		fee.setDate(this.account.getOfxBalanceDate());

		// The payee is resolved only when none is cached or the cached one is invalid. The name of
		// the account's holding institution is used when it has a valid name; otherwise the
		// localized "Banking Fees" name is used.
		if (this.bankPayee == null || !this.bankPayee.isValid()) {
			if (this.account.getHeldAt() != null
					&& StringUtils.isValid(this.account.getHeldAt().getName())) {
				this.bankPayee =
						StartReconcileDialog.resolvePayee(moneyView, this.account
								.getHeldAt().getName());
			}
			else {
				this.bankPayee =
						StartReconcileDialog.resolvePayee(moneyView, I18n.getString(
								"data.category.bankfees", "Banking Fees"));
			}
		}
		// A null payee means resolvePayee hit an SQLException and has already shown the error.
		if (this.bankPayee == null) {
			return null;
		}
		else {
			fee.setPayee(this.bankPayee);
		}

		return fee;
	}

	/**
	 * Mirror of the fee builder for a cleared direct deposit. The parameter keeps the name
	 * feeAmount but carries the interest amount.
	 */
	private TransactionValueModel createBankingInterestTransaction(
			final Double feeAmount) {
		TransactionValueModel interest = null;
		CategoryDomainModel newInterestCategory =
				(CategoryDomainModel) ((CategoryComboBoxEditor) this.editorInterestCategory
						.getEditor()).getItem();
		if (newInterestCategory == null || !newInterestCategory.isValid()) {
			return null;
		}

		// Same rule as for the fee: a newly chosen category is remembered and used at once.
		if (this.interestCategory != newInterestCategory) {
			this.interestCategory = newInterestCategory;
		}

		SubCategoryComboBoxEditor subCategoryEditor =
				(SubCategoryComboBoxEditor) this.editorInterestSubCategory
						.getEditor();
		subCategoryEditor.setParentCategory(newInterestCategory);
		subCategoryEditor.invalidateOldValue();
		CategoryDomainModel newInterestSubCategory =
				(CategoryDomainModel) subCategoryEditor.getItem();

		interest =
				new TransactionValueModel(TransactionType.DIRECTDEPOSIT,
						this.account.getId());

		// Interest is always stored as positive. For example, -3.20 becomes 3.20.
		double feeAmountValue = feeAmount.doubleValue();
		if (feeAmountValue < 0.0) {
			feeAmountValue = -1.0d * feeAmountValue;
		}
		interest.setTransactionState(TransactionState.CLEARED);
		interest.setCategory(newInterestCategory);
		interest.setSubCategory(newInterestSubCategory);
		interest.setAmount(feeAmountValue);
		interest.setDate(this.account.getOfxBalanceDate());

		// Shares the bank payee with the fee, so a payee resolved while building the fee is reused
		// here.
		if (this.bankPayee == null || !this.bankPayee.isValid()) {
			if (this.account.getHeldAt() != null
					&& StringUtils.isValid(this.account.getHeldAt().getName())) {
				this.bankPayee =
						StartReconcileDialog.resolvePayee(moneyView, this.account
								.getHeldAt().getName());
			}
			else {
				this.bankPayee =
						StartReconcileDialog.resolvePayee(moneyView, I18n.getString(
								"data.category.bankfees", "Banking Fees"));
			}
		}
		if (this.bankPayee == null) {
			return null;
		}
		else {
			interest.setPayee(this.bankPayee);
		}

		return interest;
	}

	/**
	 * Looks up a payee by exact name through PayeeDAO. If none is found, it creates an unsaved one
	 * with id -1 and that name. It persists the payee in both cases and returns it. On an
	 * SQLException it shows an error dialog and returns null, which the transaction builders treat
	 * as failure.
	 */
	public static PayeeDomainModel resolvePayee(final MoneyView moneyView, final String payeeName) {
		try {

			PayeeDomainModel payee =
				new PayeeDAO(moneyView).findByName(payeeName);
			if (payee == null) {
				payee = new PayeeDomainModel(-1L, false, payeeName);
			}
			PayeeDAO payeeDAO = new PayeeDAO(moneyView, payee);
			// Persistence runs for found and new payees alike.
			payeeDAO.persist();
			return payee;
		} catch (SQLException e2) {
			ExceptionDialog.showException(I18n.getString(
					"error.unabletosave", "Unable to save data"), e2);
			return null;
		}
	}

	/**
	 * Standalone launcher: loads strings, builds an empty application view with test cached data
	 * and installs the look and feel. It then opens the dialog on cached account 0 and prints the
	 * balances before and the result after.
	 */
	public static void main(final String[] args) {
		try {
			I18n.maybeLoad();
			MoneyView view = SwingMoneyView.createEmptyApplicationView();
			TestDBConnector.initializeCachedData(view);
			LookAndFeelFactory
							.installDefaultLookAndFeelAndExtension();
			LookAndFeelFactory
			.installJideExtension(3);
			Environment
					.setTransientProperty("_debug_flag", Boolean.FALSE);

			AccountValueModel avm = CachedAccounts.getInstance(view).get(0L);
			System.out.println("Account reconciled balance: "
					+ avm.getReconciledBalance() + " running balance "
					+ avm.getRunningBalance());
			// Passes true as the exit flag to showDialog. The result is printed only after
			// showDialog returns.
			StartReconcileDialog d = createAndShowDialog(view, avm, true);
			System.out.println("Dialog returned result: " + d.getResult()
					+ "---" + d.getDialogResult());

		} catch (Exception e) {
			ExceptionDialog.showException(e.getMessage(), e, false);
		}
	}
}
