/*
 * Collects the settings for a loan's recurring payment and saves them as a memorized template
 * transaction built from a LoanCalculator's figures. The page works inside the loan wizard, or on
 * its own in dialog mode, where a tracked button takes the place of the wizard's Next button.
 * createPageContentPanel must run before update: it creates the category editors and the FormUtils
 * instance that update's focus handler needs. Every edit, item change or focus change calls
 * inplaceValidateData, which enables or disables the Next or tracked button and caches the result
 * in isValid. createLoanPaymentTransactionHelper builds the principal, interest and fee splits and
 * persists the transaction and its memorized series; updateLoanPaymentTransaction either refreshes
 * an existing series in place or deletes and rebuilds it.
 */
package com.talvefen.mymoney.ui.loanwizard;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.validation.view.ValidationComponentUtils;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;
import com.talvefen.mymoney.adapter.LocalizedDataFormatter;
import com.talvefen.mymoney.components.toolboxbutton.NavigatorLinkButton;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.DoubleEntryHelper;
import com.talvefen.mymoney.core.LedgerEntry;
import com.talvefen.mymoney.core.calculator.LoanCalculator;
import com.talvefen.mymoney.db.cache.CachedCategories;
import com.talvefen.mymoney.model.CategoryComboBoxModel;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.DateFrequency;
import com.talvefen.mymoney.shared.datatypes.PairHolder;
import com.talvefen.mymoney.shared.datatypes.TransactionState;
import com.talvefen.mymoney.shared.datatypes.TransactionType;
import com.talvefen.mymoney.shared.datatypes.dao.CategoryDAO;
import com.talvefen.mymoney.shared.datatypes.dao.MemorizedObjectDAO;
import com.talvefen.mymoney.shared.datatypes.dao.SearchDAO;
import com.talvefen.mymoney.shared.datatypes.dao.TransactionDAO;
import com.talvefen.mymoney.shared.datatypes.domain.CategoryDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.MemorizedObjectDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.PayeeDomainModel;
import com.talvefen.mymoney.shared.datatypes.domain.SplitEntryDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.datatypes.vo.TransactionValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.AccountComboBox;
import com.talvefen.mymoney.ui.CategoryComboBox;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MDateComboBox;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.PayeeComboBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.Dialog;
import com.talvefen.mymoney.ui.dialog.SplitTransactionDialog;
import com.talvefen.mymoney.ui.dialog.wizard.Wizard;
import com.talvefen.mymoney.ui.dialog.wizard.WizardAbstractPage;
import com.talvefen.mymoney.ui.editor.SubCategoryComboBoxEditor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class CreatePaymentWizardPage extends WizardAbstractPage {

	protected PayeeComboBox editorPayee;

	protected AccountComboBox listAccounts;

	/**
	 * Built in a field initializer from the inherited moneyView field; initializers run after the
	 * superclass constructor returns.
	 */
	protected MDateComboBox editorPaymentStartDate = new MDateComboBox(moneyView);
	
	/**
	 * Created in initComponentAnnotations together with the subcategory editor, so both stay null
	 * until createPageContentPanel has run.
	 */
	protected CategoryComboBox editorInterestCategory;

	protected CategoryComboBox editorInterestSubCategory;

	/**
	 * Added to the layout only in wizard mode, where it is forced on and disabled; in dialog mode
	 * isCreatePayments ignores it.
	 */
	protected JCheckBox boxCreatePayments = new JCheckBox();

	/**
	 * Created once, in the first update call, and detached with resetFocusHandling when the user
	 * leaves the page through next or back.
	 */
	protected FormUtils.FocusChangeHandler focusHandler;

	/**
	 * Chooses which button validation drives: the wizard's Next button when false,
	 * trackedComponent when true.
	 */
	protected boolean dialogMode = false;

	/**
	 * Only set by the dialog constructor and may be null there; its enabled state is read back as
	 * the validation result.
	 */
	protected JComponent trackedComponent;

	/**
	 * Shows the calculator's full payment per period, formatted to two decimals in blue bold
	 * StyledLabel markup.
	 */
	protected StyledLabel viewerPaymentPerPeriod = new StyledLabel();

	protected StyledLabelBuilder labelBuilder = new StyledLabelBuilder();

	/**
	 * Last result of inplaceValidateData; it is reset to false at the start of each run.
	 */
	protected boolean isValid = false;

	protected LoanCalculator loanCalculator;

	/**
	 * Owner of the fee split dialog in dialog mode; the wizard constructor leaves it null.
	 */
	protected MoneyView parent;

	/**
	 * Created in createPageContentPanel over the inner content panel; update uses it to build the
	 * focus handler.
	 */
	protected FormUtils fu;

	/**
	 * Holds the inner box panel first and is then replaced by the centring wrapper built around
	 * it.
	 */
	protected JPanel content;

	/**
	 * Wizard mode: the Finish button is hidden unless this is the last panel. The calculator comes
	 * from the loan workout page, so the wizard's parent must be a LoanWizard or the cast fails.
	 */
	public CreatePaymentWizardPage(Wizard wizard, ImageIcon logo, String title, String description, MoneyView moneyView) {
		super(wizard, logo, title, description, moneyView);

		if (!getWizard().onLastPanel())
			getWizard().getFinishButton().setVisible(false);

		init();
		dialogMode = false;
		loanCalculator = ((LoanWizard) getWizard().getParent()).getLoanWorkoutWizardPage().getLoanCalculator();
	}

	/**
	 * Dialog mode: the tracked button is disabled straight away and is only re-enabled once
	 * validation passes.
	 */
	public CreatePaymentWizardPage(MoneyView parent, JButton tracked, LoanCalculator loanCalculator, MoneyView moneyView) {
		super(moneyView);
		init();
		dialogMode = true;
		trackedComponent = tracked;
		if (tracked != null)
			trackedComponent.setEnabled(false);
		this.parent = parent;
		this.loanCalculator = loanCalculator;

	}

	protected void init() {
		// The payee selection callback does nothing; payee changes reach validation through the
		// focus handler and getPayee instead.
		editorPayee = new PayeeComboBox(true) {

			@Override
			public void onPayeeSelectionChanged(PayeeDomainModel newSelection) {
			}
		};
		listAccounts = new AccountComboBox();
	}

	@Override
	public void next() {

		// The getter results are discarded here, but getInterestSubCategory also passes the
		// current category to the subcategory editor before validation runs.
		if (isCreatePayments()) {
			getInterestCategory();
			getInterestSubCategory();
			
			getPayee();
		
			// Navigation stops while any mandatory field is invalid; nothing happens in that case.
			if (!inplaceValidateData())
				return;
		}

		// Detaching the handler stops focus changes on other pages from revalidating this one.
		if (focusHandler != null)
			FormUtils.resetFocusHandling(focusHandler);

		super.next();
	}

	@Override
	public void back() {
		if (focusHandler != null)
			FormUtils.resetFocusHandling(focusHandler);

		super.back();
	}

	@Override
	public void update() {
		
		// Deferred to the event queue. It first disables the Next or tracked button and then lets
		// validation re-enable it, so the button state matches the editors as they are once the
		// page is shown.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (!dialogMode)
					getWizard().getNextButton().setEnabled(false);
				else
					trackedComponent.setEnabled(false);

				enableComponents(isCreatePayments());
				inplaceValidateData();
			}
		});

		AccountValueModel avm = null;
		// In wizard mode the locale comes from the loan account being added on the previous page;
		// in dialog mode it comes from the selected payments account. Either way it falls back to
		// the default US locale when the account is null.
		if (!dialogMode) {
			avm = ((LoanWizard) getWizard().getParent()).getAddLoanAccountWizardPage().getAddLoanAccountPage()
					.getResult();
		} else {
			avm = getLoanPaymentsAccount();
		}
		// The formatted amount passes through StringUtils.labelEscape before it goes inside the
		// "{text:font:blue,bold,w}" markup that StyledLabelBuilder parses.
		labelBuilder.configure(viewerPaymentPerPeriod, " {"
				+ StringUtils.labelEscape(LocalizedDataFormatter.format(loanCalculator.getFullPaymentPerPeriod(), 2,
						avm != null ? avm.getAccountLocale() : I18n.getDefaultUSLocale(), moneyView)) + ":font:blue,bold,w"
				+ "}");

		if (focusHandler == null)
			focusHandler = fu.new FocusChangeHandler() {
				@Override
				public void inplaceValidateData() {
					CreatePaymentWizardPage.this.inplaceValidateData();
				}
			};

		// Registered on every update call; next and back remove it again through
		// resetFocusHandling.
		FormUtils.keyboardFocusManager.addPropertyChangeListener(focusHandler);

	}

	@Override
	public JComponent createPageContentPanel() {
		// Must come first: it creates the category editors that are placed in the panel below and
		// fills them with data.
		initComponentAnnotations();
		content = new JPanel();

		content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
		
		if(!dialogMode){
			content.add(UiUtil.createLabeledCheckbox(boxCreatePayments, I18n
				.getString("dialog.loan.memTxn.create.title", "Would you like to add a memorized payment for this loan:"),
				MIconsFactory
						.getImageIcon("resources/icons/appicons/16x16/favorites.png"), false));
			// The box is checked and locked, so in wizard mode the payment settings are always
			// enabled and validated.
			boxCreatePayments.setSelected(true);
			boxCreatePayments.setEnabled(false);
		}
		

		// A collapsible pane whose expanded state is persisted under the key
		// "pageCreatePaymentWizardPage".
		CollapsiblePane pane = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.loan.memTxn.fees.title",
				"Service charges, monthly fees, interest accrued"), MIconsFactory
				.getImageIcon("resources/icons/appicons/16x16/money.png"), "pageCreatePaymentWizardPage");

		pane.getContentPane().add(
				UiUtil.createLabeledComponent(listAccounts,
						I18n.getString("dialog.loan.memTxn.account", "Loan Payments Account:"), false));
		pane.getContentPane().add(UiUtil.createRigidArea());
		pane.getContentPane().add(UiUtil.createLabeledDateField(editorPaymentStartDate, I18n.getString("dialog.loan.memTxn.startdate", "Payment Start Date:"), null));
		pane.getContentPane().add(UiUtil.createLabeledComboBox(editorPayee, I18n.getString("dialog.loan.memTxn.payee", "Loan Payee or Contraparty:"), null));
		
		pane.getContentPane().add(UiUtil.createRigidArea());

		// Two columns with a 4dlu gap put the category and subcategory editors side by side in one
		// labelled row.
		PanelBuilder panelBuilder = UiUtil.getFormBuilder("min(p;90dlu),4dlu,min(p;60dlu)", "d");

		CellConstraints cc = new CellConstraints();

		panelBuilder.add(editorInterestCategory, cc.xy(1, 1));
		panelBuilder.add(editorInterestSubCategory, cc.xy(3, 1));

		pane.getContentPane().add(
				UiUtil.createLabeledComponent(panelBuilder.getPanel(), I18n.getString("dialog.loan.memTxn.category",
						"Loan Interest Category:"), true));

		pane.getContentPane().add(UiUtil.createRigidArea());

		ToolboxButton viewFeesSplitDialog = NavigatorLinkButton.createHyperlinkButton(
				I18n.getString("dialog.loan.memTxn.fees.split", "Service charges, fees, prepaid/postpaid expenses"), MIconsFactory
						.getImageIcon("resources/icons/appicons/16x16/splits.png"), null);
		viewFeesSplitDialog.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Lets the user edit the calculator's fee splits in a split dialog owned by parent
				// in dialog mode, or by the wizard's owner otherwise. The locale comes from the
				// payments account or the new loan account.
				SplitTransactionDialog d = null;
				if (dialogMode) {
					d = SplitTransactionDialog
							.createAndShowDialog(parent, loanCalculator.getLoanFees(),
							getLoanPaymentsAccount() != null ? getLoanPaymentsAccount().getAccountLocale() : I18n.getDefaultUSLocale(), false);

				} else {

					d = SplitTransactionDialog.createAndShowDialog(getWizard().getParentOwner(),
							loanCalculator.getLoanFees(), ((LoanWizard) getWizard().getParent())
									.getAddLoanAccountWizardPage().getAddLoanAccountPage().getResult()
									.getAccountLocale(), false);
				}

				int result = d.getDialogResult();
				// 0 means the dialog was confirmed
				if (result == Dialog.RESULT_AFFIRMED) {
					// Edited fees are stored only when the dialog was affirmed; cancelling leaves
					// the calculator's fees unchanged.
					loanCalculator.setSplitFees(d.getResult());
				}
			}
		});
		pane.getContentPane().add(viewFeesSplitDialog);

		pane.getContentPane().add(UiUtil.createRigidArea());

		pane.getContentPane().add(UiUtil.createLabeledLabel(viewerPaymentPerPeriod, I18n.getString("loan.wizard.step1.paymentPerPeriod", "Payment Per Period:"), null));

		content.add(pane, BorderLayout.CENTER);

		content.add(Box.createVerticalGlue(), "vary");

		// Built over the inner panel before it is wrapped, so mandatory and severity markers apply
		// to these editors.
		fu = new FormUtils(content);
		enableComponents(isCreatePayments());

		fu.updateComponentTreeMandatoryAndSeverity();

		// A 3x3 grid whose outer rows and columns grow keeps the content at its preferred size,
		// centred in cell (2,2).
		PanelBuilder b = UiUtil.getFormBuilder("FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:NONE", "CENTER:DEFAULT:GROW(1.0),CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW(1.0)");
		b.add(content, cc.xy(2, 2));
		UiUtil.addFillComponents(b.getPanel(), new int[] { 1, 2, 3 }, new int[] { 1, 2, 3 });

		content = b.getPanel();
		
		return UiUtil.createSimpleScrollableForm(content);
	}

	/**
	 * Marks the start date and payee as mandatory and wires listeners so that every edit of the
	 * date text or the category editors revalidates. It also lets the checkbox toggle the editors,
	 * then loads the default categories.
	 */
	private void initComponentAnnotations() {

		ValidationComponentUtils.setMandatory(editorPaymentStartDate, true);
		ValidationComponentUtils.setMandatory(editorPayee, true);

		((JTextField) editorPaymentStartDate.getEditor().getEditorComponent()).getDocument().addDocumentListener(
				new CreatePaymentDocumentListener());
		// Created before the category editor because the category editor's selection callback
		// replaces this editor's model.
		editorInterestSubCategory = new CategoryComboBox(CategoryComboBox.SUBCATEGORY, true) {
			@Override
			public void onCategorySelectionChanged(CategoryDomainModel newSelection) {
			}
		};
		editorInterestSubCategory.addActionListener(new ComboBoxActionListener());
		editorInterestSubCategory.getEditor().addActionListener(new ComboBoxActionListener());
		editorInterestSubCategory.addItemListener(new ComboBoxItemListener());

		editorInterestCategory = new CategoryComboBox() {
			@Override
			public void onCategorySelectionChanged(CategoryDomainModel newSelection) {
				// Changing the category reloads the subcategory list with the cached subcategories
				// of the new selection.
				editorInterestSubCategory.setModel(new CategoryComboBoxModel(CachedCategories.getInstance(moneyView)
						.getCachedSubCategories(newSelection)));

			}
		};
		editorInterestCategory.addActionListener(new ComboBoxActionListener());
		editorInterestCategory.getEditor().addActionListener(new ComboBoxActionListener());
		editorInterestCategory.addItemListener(new ComboBoxItemListener());

		boxCreatePayments.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent actionEvent) {
				AbstractButton abstractButton = (AbstractButton) actionEvent.getSource();
				boolean selected = abstractButton.getModel().isSelected();
				if (selected) {
					enableComponents(true);
				} else {
					enableComponents(false);
				}
			}
		});

		UiUtil.setDialogFormComponentBorder(editorPaymentStartDate, 1, 4);
		UiUtil.setDialogFormComponentBorder(editorInterestCategory, 1, 4);
		UiUtil.setDialogFormComponentBorder(editorInterestSubCategory, 1, 4);
		UiUtil.setDialogFormComponentBorder(editorPayee, 1, 4);
		UiUtil.setDialogFormComponentBorder(listAccounts);
		UiUtil.setDialogFormComponentBorder(boxCreatePayments);
		
		populateCachedData();
	}

	/**
	 * Fills the category editor with all categories and the subcategory editor with the children
	 * of category id 74, preselecting those two entries (ids 74 and 75) as defaults.
	 */
	private void populateCachedData() {
		CategoryDAO dao = new CategoryDAO(moneyView);
		CategoryDomainModel loanInterestCategory = dao.findById(74L);
		editorInterestCategory.setModel(new CategoryComboBoxModel(dao.getAllCategories()));
		editorInterestCategory.setSelectedItem(loanInterestCategory);
		editorInterestSubCategory.setModel(new CategoryComboBoxModel(dao.getAllSubCategories(loanInterestCategory)));
		editorInterestSubCategory.setSelectedItem(dao.findSubCategoryById(loanInterestCategory, 75L));
	}

	/**
	 * Each action event from a combo box or its editor triggers a full revalidation.
	 */
	class ComboBoxActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			inplaceValidateData();
		}
	}

	class ComboBoxItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			inplaceValidateData();
		}
	}

	/**
	 * Every document change in the start date text field revalidates, so typing an unparsable date
	 * disables the button at once.
	 */
	class CreatePaymentDocumentListener implements DocumentListener {

		public void changedUpdate(DocumentEvent e) {
			inplaceValidateData();

		}

		public void insertUpdate(DocumentEvent e) {
			inplaceValidateData();

		}

		public void removeUpdate(DocumentEvent e) {
			inplaceValidateData();

		}
	}

	/**
	 * Checks four fields: the start date, the payee, the payments account and the interest
	 * category. The subcategory is not part of the check. FormUtils receives the target button and
	 * the flags; when payments are not being created the Next button is simply enabled.
	 */
	private boolean inplaceValidateData() {
		isValid = false;

		if (isCreatePayments()) {
			boolean validPayementStartDate = false;
			try {
				// A date that fails to parse counts the same as a missing date.
				validPayementStartDate = editorPaymentStartDate.getComittedValue() != null;
			} catch (ParseException e) {
			}

			PayeeDomainModel pdm = getPayee();

			// A payee typed as new text yields an unsaved model with id -1, so its validity
			// depends on that model's isValid.
			boolean validPayee = pdm != null && pdm.isValid();
			boolean validLoanPaymentsAccount =  getLoanPaymentsAccount() != null && getLoanPaymentsAccount().isValid();
			boolean validInterestCategory = getInterestCategory() != null && getInterestCategory().isValid();

			FormUtils.inplaceValidateData(dialogMode ? trackedComponent : getWizard().getNextButton(), validPayementStartDate,
					validPayee, validLoanPaymentsAccount, validInterestCategory);

		} else {
			getWizard().getNextButton().setEnabled(true);
		}

		// The result is read back from the button's enabled state instead of being computed again
		// here.
		isValid = dialogMode ? trackedComponent.isEnabled() : getWizard().getNextButton().isEnabled();

		return isValid;
	}  
	
	/**
	 * Toggles only the five data editors; the checkbox, the fee link and the payment label keep
	 * their state.
	 */
	public void enableComponents(boolean b) {
		listAccounts.setEnabled(b);
		editorPayee.setEnabled(b);
		editorPaymentStartDate.setEnabled(b);
		editorInterestCategory.setEnabled(b);
		editorInterestSubCategory.setEnabled(b);
		
	}
	
	/**
	 * Existing payees come back as they are. Non-blank text is stripped with stripToEmpty and
	 * wrapped in a new payee with id -1 and flag false. Anything else, including blank text, gives
	 * null.
	 */
	public PayeeDomainModel getPayee() {
		String strippedName = null;
		Object newItem = editorPayee.getEditor().getItem();

		if (newItem instanceof PayeeDomainModel) {
			return (PayeeDomainModel) newItem;
		} else if (newItem instanceof String && StringUtils.isValid((String) newItem)) {
			strippedName = StringUtils.stripToEmpty((String) newItem);
			return new PayeeDomainModel(-1L, false, strippedName);
		}

		return null;
	}

	public AccountValueModel getLoanPaymentsAccount() {
		return listAccounts.getSelectedAccount(); 
	}

	public boolean isCreatePayments() {
		return dialogMode ? true : boxCreatePayments.isSelected();
	}

	/**
	 * As with getPayee, non-blank typed text becomes a new category with id -1 and parent id -1.
	 */
	public CategoryDomainModel getInterestCategory() {
		Object newItem = editorInterestCategory.getEditor().getItem();
		if (newItem instanceof CategoryDomainModel) {
			return (CategoryDomainModel) newItem;
		} else if (newItem instanceof String && StringUtils.isValid((String) newItem)) {
			return new CategoryDomainModel(-1L, -1L, StringUtils.stripToEmpty((String) newItem));
		}

		return null;
	}

	/**
	 * Returns null unless a valid category is present. Before reading the editor it passes the
	 * category to the subcategory editor, which must be a SubCategoryComboBoxEditor. Typed text
	 * becomes a new subcategory with id -1 under the current category's id.
	 */
	public CategoryDomainModel getInterestSubCategory() {

		if (getInterestCategory() == null || !getInterestCategory().isValid())
			return null;

		((SubCategoryComboBoxEditor) editorInterestSubCategory.getEditor()).setParentCategory(getInterestCategory());
		Object newItem = editorInterestSubCategory.getEditor().getItem();

		if (newItem instanceof CategoryDomainModel) {
			return (CategoryDomainModel) newItem;
		} else if (newItem instanceof String && StringUtils.isValid((String) newItem)) {
			if (getInterestCategory() == null || !getInterestCategory().isValid())
				return null;
			else
				return new CategoryDomainModel(-1L, getInterestCategory().getId(), StringUtils
						.stripToEmpty((String) newItem));
		}

		return null;
	}

	/**
	 * Unparsable or empty input gives null instead of an exception.
	 */
	public Date getPaymentStartDate() {
		try {
			return editorPaymentStartDate.getComittedValue();
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * Loads an existing memorized loan payment into the editors. The account comes from the
	 * transaction's left entry, the category and subcategory from its INTEREST split, the payee
	 * from its REPEATPMT split, and the date from the series start. Then it refreshes the payment
	 * label in the loan account's locale and revalidates.
	 */
	public void updateDialogContent() {

		MemorizedObjectDomainModel memorizedLoanPayment = loanCalculator.findMemorizedObject();

		if (memorizedLoanPayment != null) {

			TransactionValueModel tvm = loanCalculator.findMemorizedLoanPayment();

			if (tvm != null) {

				AccountValueModel loanPaymentAccount = LedgerEntry.resolveLeftEntryAccount(moneyView, tvm);
				listAccounts.setSelectedItem(loanPaymentAccount);

				for (SplitEntryDomainModel split : tvm.getSplits()) {
					if (split.getTransactionType() == TransactionType.INTEREST) {
						if (split.getCategory() != null)
							editorInterestCategory.setSelectedItem(split.getCategory());
						if (split.getSubCategory() != null)
							editorInterestSubCategory.setSelectedItem(split.getSubCategory());
					} else if (split.getTransactionType() == TransactionType.REPEATPMT && split.getPayee() != null)
						editorPayee.setSelectedItem(split.getPayee());
				}

				editorPaymentStartDate.setDate(memorizedLoanPayment.getSeriesStartPaymentDate());
			}

		}

		labelBuilder.configure(viewerPaymentPerPeriod, " {"
				+ StringUtils.labelEscape(LocalizedDataFormatter.format(loanCalculator.getFullPaymentPerPeriod(),
						2, loanCalculator.getAccount().getAccountLocale(), moneyView)) + ":font:blue,bold,w"
				+ "}");
		
		inplaceValidateData();
	}

	/**
	 * Returns false without saving when either account is missing or invalid. Otherwise it passes
	 * this page's payee, categories and start date to the static helper, and reports true only for
	 * a saved, valid memorized object.
	 */
	public boolean createLoanPaymentTransaction(MoneyView moneyView, AccountValueModel loanAccount, AccountValueModel loanPaymentsAccount,
			LoanCalculator loanCalculator) throws SQLException {

		if (loanPaymentsAccount == null || !loanPaymentsAccount.isValid()
				|| loanAccount == null || !loanAccount.isValid()) {

			return false;
		}

		MemorizedObjectDomainModel memorizedPayment = createLoanPaymentTransactionHelper(moneyView, loanAccount,
				loanPaymentsAccount, loanCalculator, getPayee(), getInterestCategory(), getInterestSubCategory(),
				getPaymentStartDate());

		return memorizedPayment != null && memorizedPayment.isValid();

	}

	public void updateLoanPaymentTransaction(CreatePaymentWizardPage createPaymentWizardPage,
			MemorizedObjectDomainModel memorizedLoanPayment, AccountValueModel account,
			AccountValueModel loanPaymentsAccount, LoanCalculator loanCalculator) throws SQLException {

		// With no page the existing template is updated in place; with a page the series is
		// deleted and rebuilt from this page's current editor values. When both are null it
		// returns at once.
		if (createPaymentWizardPage == null && memorizedLoanPayment == null)
			return;

		if(createPaymentWizardPage == null){

			// A negative principal multiplier means borrowing, which flips the sign of both
			// amounts: a breakdown of 300 principal and 50 interest becomes -300 and -50.
			boolean borrowing = loanCalculator.getPrincipleMultiplier() < 0;
	
			TransactionValueModel underlyingTransaction = SearchDAO.fastTransactionSearch(moneyView, memorizedLoanPayment
					.getMemorizedObjectId());
			
			if (underlyingTransaction != null) {
				
				// Transfer splits are resolved before the amounts are changed, so the later
				// double-entry update works on the full split set.
				DoubleEntryHelper.resolveDoubleEntrySplitTransfers(moneyView, underlyingTransaction);

				PairHolder<Double, Double> calculatedPayment = loanCalculator
						.getNextPaymentPrincipleInterestBreakdown();

				// update principle and interest amounts
				for (SplitEntryDomainModel split : underlyingTransaction.getSplits()) {
	
					if (split.getTransactionType() == TransactionType.REPEATPMT)
						split.setAmount((borrowing ? -1:1) * calculatedPayment.getPrimary());
	
					if (split.getTransactionType() == TransactionType.INTEREST)
						split.setAmount((borrowing ? -1:1) * calculatedPayment.getSecondary());
	
				}
				
				TransactionValueModel fees = loanCalculator.getLoanFees();

				// Fees with a zero amount are skipped; the rest are added with addUniqueSplit,
				// keeping their amounts as stored.
				for (SplitEntryDomainModel fee : fees.getSplits()) {

					if (fee.getAmount() == 0.0d)
						continue;

					underlyingTransaction.addUniqueSplit(fee);
				}

				// The payments account is derived again from the transaction itself, replacing the
				// value passed in.
				loanPaymentsAccount = LedgerEntry.resolveLeftEntryAccount(moneyView, underlyingTransaction);

				// The transaction is persisted only when the double-entry update reports success;
				// the amount recalculation and series update below run in either case.
				if (DoubleEntryHelper.updateDoubleEntriedSplitTransfers(moneyView, loanPaymentsAccount,
						underlyingTransaction, true)) {
	
					TransactionDAO tranDAO = new TransactionDAO(moneyView, loanPaymentsAccount, underlyingTransaction);
					underlyingTransaction = (TransactionValueModel) tranDAO.persist();
					
				}
	
				underlyingTransaction.recalcTransactionAmount();
	
				memorizedLoanPayment.setSeriesFrequency(DateFrequency.map(loanCalculator.getPaymentPeriodType()));
				// A positive remaining count makes the series finite with that many payments; zero
				// or less leaves it open-ended.
				if (loanCalculator.getRemainingPayments() > 0) {
					memorizedLoanPayment.setSeriesRemainingPayments(loanCalculator.getRemainingPayments());
					memorizedLoanPayment.setSeriesFinite(true);
				} else {
					memorizedLoanPayment.setSeriesFinite(false);
				} 
				
				MemorizedObjectDAO memorizedDAO = new MemorizedObjectDAO(moneyView, memorizedLoanPayment, underlyingTransaction);
				memorizedDAO.persist(true);

			}
		} else { 
			// The old memorized series is deleted before the replacement is created, so only one
			// series remains.
			MemorizedObjectDAO memorizedDAO =  new MemorizedObjectDAO(moneyView, memorizedLoanPayment);
			memorizedDAO.delete();
			createLoanPaymentTransaction(moneyView, account, loanPaymentsAccount, loanCalculator);
		}

	}

	/**
	 * Returns the cached result of the last inplaceValidateData run without validating again.
	 */
	public boolean isValid() {
		return isValid;
	}

	public void setValid(boolean isValid) {
		this.isValid = isValid;
	}

	/**
	 * Returns null when either account is missing or invalid, or when the double-entry update
	 * fails; in those cases nothing is persisted. The transaction is a WITHDRAWAL when borrowing
	 * and a DEPOSIT otherwise, and belongs to the loan account.
	 */
	public static MemorizedObjectDomainModel createLoanPaymentTransactionHelper(MoneyView moneyView, AccountValueModel loanAccount, AccountValueModel loanPaymentsAccount,
			LoanCalculator loanCalculator, PayeeDomainModel payee, CategoryDomainModel interestCategory, CategoryDomainModel interestSubCategory, Date paymentStartDate) throws SQLException {

		if (loanPaymentsAccount == null || !loanPaymentsAccount.isValid()
				|| loanAccount == null || !loanAccount.isValid()) {
			return null;
		}

		boolean borrowing = loanCalculator.getPrincipleMultiplier() < 0;
		
		// create transaction
		TransactionValueModel transaction = new TransactionValueModel(
				borrowing ? TransactionType.WITHDRAWAL : TransactionType.DEPOSIT, loanAccount.getId());
		CategoryDAO catDAO = new CategoryDAO(moneyView);
		
		PayeeDomainModel paymentPayee = payee;
		
		PairHolder<Double, Double> calculatedPayment = loanCalculator
				.getNextPaymentPrincipleInterestBreakdown();
		// The splits are built from an empty list, so exactly the principal split, the interest
		// split and the non-zero fees end up in it.
		transaction.getSplits().clear();
		// The principal split is a REPEATPMT transfer whose subcategory is the loan account's
		// transfer subcategory, so the double-entry step can pair it with the loan account.
		SplitEntryDomainModel payment = new SplitEntryDomainModel(-1L, -1L);
		payment.setCategory(CategoryDAO.resolveTransferCategory(moneyView));
		CategoryDomainModel transferToLoanCategory = catDAO.getAccountTransferSubCategory(moneyView, loanAccount);
		payment.setSubCategory(transferToLoanCategory);
		payment.setTransactionType(TransactionType.REPEATPMT);
		payment.setPayee(paymentPayee);
		payment.setAmount((borrowing ? -1:1) * calculatedPayment.getPrimary());
		transaction.addSplit(payment);

		SplitEntryDomainModel interest = new SplitEntryDomainModel(-1L, -1L);
		interest.setCategory(interestCategory);
		interest.setSubCategory(interestSubCategory);
		interest.setTransactionType(TransactionType.INTEREST);
		interest.setPayee(paymentPayee);
		interest.setAmount((borrowing ? -1:1) * calculatedPayment.getSecondary());
		transaction.addSplit(interest);

		TransactionValueModel fees = loanCalculator.getLoanFees();

		for (SplitEntryDomainModel fee : fees.getSplits()) {

			if (fee.getAmount() == 0.0d)
				continue;
			// Positive fees are negated so every fee is stored as a charge: 12.5 becomes -12.5,
			// while -4.0 stays -4.0.
			if (fee.getAmount() > 0.0d)
				fee.setAmount(-1.0d * fee.getAmount());

			transaction.addSplit(fee);
		}

		// Saved as a TEMPLATE with new status, so it acts as the pattern for the memorized series,
		// not as a posted entry.
		transaction.setTransactionState(TransactionState.TEMPLATE);
		transaction.setTransactionStatus(Constants.TSTATUS_NEW);

		if (DoubleEntryHelper.updateDoubleEntriedSplitTransfers(moneyView, 
				loanPaymentsAccount, transaction, true)) {

			
			TransactionDAO tranDAO = null;
			
			tranDAO = new TransactionDAO(moneyView, loanPaymentsAccount, transaction);
			transaction = (TransactionValueModel) tranDAO.persist();

			// create memorized payment for loan
			MemorizedObjectDomainModel memorized = new MemorizedObjectDomainModel(-1L, transaction.getId());
			memorized.setName(payment.getSubCategory().getName());
			memorized.setSeriesFrequency(DateFrequency.map(loanCalculator.getPaymentPeriodType()));
			memorized.setSeriesStartPaymentDate(paymentStartDate);
			if (loanCalculator.getRemainingPayments() > 0) {
				memorized.setSeriesRemainingPayments(loanCalculator.getRemainingPayments());
				memorized.setSeriesFinite(true);
			} else {
				memorized.setSeriesFinite(false);
			}
			
			MemorizedObjectDAO memorizedDAO = new MemorizedObjectDAO(moneyView, memorized, transaction);
			memorizedDAO.persist(true);
			
			// Returns the DAO's memorized object instead of the local instance built above.
			return memorizedDAO.getMemorizedObject();
		} else
			return null;
	}

}
