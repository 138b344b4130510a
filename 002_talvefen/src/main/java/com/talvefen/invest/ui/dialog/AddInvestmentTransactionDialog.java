/*
 * Builds a dialog form for adding or editing one investment transaction on an account. It keeps
 * quantity, price, costs and total consistent as the user types, and on save writes the edited
 * values into a working transaction model. The constructor prepares the account, transaction and
 * security models, normalizes the transaction type and captures absolute starting amounts.
 * createContentPanel lays out the fields, and postInitComponents wires the activity combo and the
 * recalculation listeners. Edits to quantity, price or commission recompute the total, edits to
 * the total recompute the price, and the autoRecalcEnabled flag stops each write from triggering
 * the other direction.
 */
package com.talvefen.invest.ui.dialog;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.validation.view.ValidationComponentUtils;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.swing.AutoResizingTextArea;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.invest.shared.datatypes.InvestmentIncomeType;
import com.talvefen.invest.shared.datatypes.InvestmentTransactionBuyType;
import com.talvefen.invest.shared.datatypes.InvestmentTransactionSellType;
import com.talvefen.invest.shared.datatypes.InvestmentTransactionType;
import com.talvefen.invest.shared.datatypes.SecurityCategory;
import com.talvefen.invest.shared.datatypes.domain.QuoteDomainModel;
import com.talvefen.invest.shared.datatypes.vo.InvestmentTransactionValueModel;
import com.talvefen.invest.shared.datatypes.vo.PortfolioValueModel;
import com.talvefen.invest.shared.datatypes.vo.PositionValueModel;
import com.talvefen.invest.shared.datatypes.vo.SecurityValueModel;
import com.talvefen.invest.ui.SecurityComboBox;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.adapter.CurrencyFormatter;
import com.talvefen.mymoney.adapter.QuantityFormatter;
import com.talvefen.mymoney.components.callout.SimpleAlert;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.cache.CachedAccounts;
import com.talvefen.mymoney.shared.datatypes.domain.AccountDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.AlertTypeOptionsEnum;
import com.talvefen.mymoney.shared.util.MathUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MDateComboBox;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.ReadOnlyComboBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.Dialog;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.laf.quaqua.QuaquaTextAreaUI;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.Date;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.DefaultFormatterFactory;

/**
 * The fields below are shared between the constructor and the listeners and recalculation classes
 * created later. Every initial value must therefore be set before createContentPanel reads it.
 */
public class AddInvestmentTransactionDialog
	extends Dialog {
	
	/**
	 * Its locale drives every parse and format in this class. It is never null after the
	 * constructor, because a placeholder is used when no account is given.
	 */
	AccountValueModel account = null;
	/**
	 * Replaced whenever the security combo selection changes. Its category decides the default and
	 * corrected transaction types in resolveAndFixTransactionTypes.
	 */
	SecurityValueModel security = null;
	/**
	 * The working model that populateDialogResult writes into and getResult returns. It is set to
	 * null by the cancel action.
	 */
	InvestmentTransactionValueModel transaction = null;
	JButton saveButton = ToolboxButton.createPlatformButton();
	JButton cancelButton = ToolboxButton.createPlatformButton();
	MDateComboBox editorDate;
	JFormattedTextField editorQuantity = new JFormattedTextField();
	JFormattedTextField editorPrice = new JFormattedTextField();
	JFormattedTextField editorCostBasis = new JFormattedTextField();
	JFormattedTextField editorTaxes = new JFormattedTextField();
	JFormattedTextField editorFees = new JFormattedTextField();
	JFormattedTextField editorCommision = new JFormattedTextField();
	JFormattedTextField editorTotal = new JFormattedTextField();
	AutoResizingTextArea editorMemo = new AutoResizingTextArea();
	ReadOnlyComboBox editorActivity = new ReadOnlyComboBox();
	ReadOnlyComboBox editorSubActivity = new ReadOnlyComboBox();
	SecurityComboBox editorSecurity;
	JLabel labelStatus = new JLabel();
	JPanel panelPrice;
	JPanel panelQuantity;
	JPanel panelTaxes;
	JPanel panelCommision;
	JPanel panelSubActivity;
	JPanel panelCostBasis;
	JPanel panelFees;
	/**
	 * False until postInitComponents has wired every listener. It is also cleared briefly while
	 * one recalculation writes its field, so that write does not start the opposite recalculation.
	 */
	boolean autoRecalcEnabled = false;
	/**
	 * Absolute starting amounts taken from the transaction. They seed the fields and serve as
	 * fallback values whenever a field's text is parsed.
	 */
	Double initialCommision = null;
	Double initialPrice = null;
	Double initialQuantity = null;
	Double initialCostBasis = null;
	Double initialFees = null;
	Double initialTaxes = null;
	Double initialTotal = null;
	/**
	 * True when no transaction was given or the given one is not valid. In that case a default buy
	 * type and the latest quote price are used.
	 */
	boolean addNewMode = false;
	
	/**
	 * Only models and field settings are prepared here. createContentPanel later builds the layout
	 * from the models and initial values set up in this constructor.
	 */
	public AddInvestmentTransactionDialog(MoneyView owner, AccountValueModel avm, InvestmentTransactionValueModel tran) {
		super(owner, I18n.getString("dialog.invtran.title", "Edit Investment Transaction"), true);
		editorDate = new MDateComboBox(owner);
		
		//if account is not provided - use a placeholder account model
		if(avm == null) {
			// Placeholder with id -1, so later code always has an account and a locale to read.
			account = new AccountValueModel(new AccountDomainModel(-1L));
		}
		else {
			account = new AccountValueModel(avm, false);
		}
		if(tran == null) {
			//if a transaction is not provided - its because we will add new one
			addNewMode = true;
			// A new transaction hangs on a placeholder position and portfolio, each with id -1,
			// under the resolved account.
			transaction = new InvestmentTransactionValueModel(
					new PositionValueModel(new PortfolioValueModel(account, -1L), -1L),
					-1L);
			//default date to the current system date
			transaction.setDateTrade(new Date());
		}
		else {
			// A given transaction that is not valid is still treated as new, so it receives the
			// default buy type and the quote-based price below.
			addNewMode = !tran.isValid();
			transaction = new InvestmentTransactionValueModel(tran, true);
		}
		//always make sure the trade date is filled in
		if(transaction.getDateTrade() == null) {
			transaction.setDateTrade(new Date());
		}
		//pass the valid trade date
		transaction.setDateQuote(transaction.getDateTrade());
		//sync the security with the position if one is available
		if(tran != null && tran.getParentPosition().getSecurity() != null) {
			security = tran.getParentPosition().getSecurity();
		}
		else {
			security = new SecurityValueModel(owner, -1L);
		}
		
		//resolve the InvestmentTransactionType in case of "Buy" or "Sell" original transaction type
		resolveAndFixTransactionTypes(addNewMode);
		
		//recalculate the total
		transaction.recalcTotal();
		//determine initial quantity
		if(InvestmentTransactionType.isInvestmentCashIncomeTransactionType(transaction.getTransactionType())
				|| InvestmentTransactionType.isInvestmentCashExpenseTransactionType(transaction.getTransactionType())) {
			//in case of cash income/expense, the quant is resolved from the accrued interest amount
			initialQuantity = Math.abs(transaction.getAccruedInterest());
		}
		else {
			//the common case is normal transaction, the quant is the units
			initialQuantity = Math.abs(transaction.getUnits());
		}
		//determine initial values
		initialCommision = Math.abs(transaction.getCommision());
		// Every starting amount is stored as an absolute value. For example, a sell with units -10
		// starts the quantity field at 10, and populateDialogResult restores the sign from the
		// chosen activity.
		initialFees = Math.abs(transaction.getFees());
		initialTaxes = Math.abs(transaction.getTaxes());
		initialTotal = Math.abs(transaction.getTotal());
		initialCostBasis = Math.abs(transaction.getAverageCostBasis());
		//in case of income, the price is 1
		if(InvestmentTransactionType.isInvestmentCashIncomeTransactionType(transaction.getTransactionType())
				|| InvestmentTransactionType.isInvestmentCashExpenseTransactionType(transaction.getTransactionType())) {
			initialPrice = 1.0;
		}
		else {
			//if we are adding new transactions, try to determine price from the latest quote of the security
			if(addNewMode) {
				QuoteDomainModel lastQuote = security.getLatestQuote();
				// Without a quote the price starts at 0. The conditional yields a double that is
				// boxed into initialPrice, so initialPrice is never null afterwards.
				initialPrice = lastQuote != null ? new Double(lastQuote.getDayClose()).doubleValue() : 0;
			}
			else {
				initialPrice = transaction.getUnitPrice();
			}
		}
		
		//create the securities combobox
		editorSecurity = new SecurityComboBox() {
			// When the security selection changes, the price is filled from the latest quote and
			// the activity list is rebuilt from the new security and the current type. Once
			// recalculation is enabled, the price text change fires the price listener and
			// recomputes the total.
			@Override
			public void onSecuritySelectionChanged(SecurityValueModel selected) {
				//when the security combobox selection has changed - some things should happen: price should be initialized from
				//the latest quote for this security
				QuoteDomainModel lastQuote = selected.getLatestQuote();
				// A security without a quote keeps whatever price is already in the field.
				if(lastQuote != null) {
					editorPrice.setText(MathUtil.currencyToDigits(new Double(lastQuote.getDayClose()), account.getAccountLocale()));
				}
				//second, remember the selected security
				security = selected;
				//re-load the activity combobox in order to have the list of transaction types supported by this security
				editorActivity.setModel(
						new DefaultComboBoxModel<InvestmentTransactionType>(InvestmentTransactionType.getUserSelectableTypes(
								security, transaction.getTransactionType())));
			}
		};
		UiUtil.setDialogFormComponentBorder(editorDate, 1, 4);
		UiUtil.setDialogFormComponentBorder(editorSecurity, 1, 4);
		UiUtil.setDialogFormComponentBorder(editorActivity, 1, 0);
		UiUtil.setDialogFormComponentBorder(editorSubActivity, 1, 0);
		UiUtil.setDialogFormComponentBorder(editorMemo);
		UiUtil.setDialogFormComponentBorder(editorQuantity);
		UiUtil.setDialogFormComponentBorder(editorTaxes);
		UiUtil.setDialogFormComponentBorder(editorFees);
		UiUtil.setDialogFormComponentBorder(editorCommision);
		UiUtil.setDialogFormComponentBorder(editorTotal);
		if(SystemUtil.isMacOs()) {
			//on Mac use the Quaqua textarea UI
			editorMemo.setUI(new QuaquaTextAreaUI());
		}
		// The memo grows from one to four visible rows as text is added, starting at two.
		editorMemo.setMinRows(1);
		editorMemo.setMaxRows(4);
		editorMemo.setRows(2);
		editorMemo.setColumns(16);
		//configure field formatters
		editorQuantity.setFormatterFactory(new DefaultFormatterFactory(new QuantityFormatter(moneyView, editorQuantity, account.getAccountLocale())));
		editorQuantity.setInputVerifier((new QuantityFormatter(moneyView, editorQuantity, account.getAccountLocale())).new fieldVerifier());
		// COMMIT on focus loss commits a parsable edit to the field value. An unparsable text is
		// kept as typed rather than reverted.
		editorQuantity.setFocusLostBehavior(JFormattedTextField.COMMIT);
		editorPrice.setFormatterFactory(new DefaultFormatterFactory(new CurrencyFormatter(editorPrice, false, account.getAccountLocale(), false, moneyView)));
		editorPrice.setInputVerifier((new CurrencyFormatter(editorPrice, account.getAccountLocale(), moneyView)).new fieldVerifier());
		editorPrice.setFocusLostBehavior(JFormattedTextField.COMMIT);
		editorCostBasis.setFormatterFactory(new DefaultFormatterFactory(new CurrencyFormatter(editorCostBasis, false, account.getAccountLocale(), false, moneyView)));
		editorCostBasis.setInputVerifier((new CurrencyFormatter(editorCostBasis, account.getAccountLocale(), moneyView)).new fieldVerifier());
		editorCostBasis.setFocusLostBehavior(JFormattedTextField.COMMIT);
		editorTaxes.setFormatterFactory(new DefaultFormatterFactory(new CurrencyFormatter(editorTaxes, true, account.getAccountLocale(), false, moneyView)));
		editorTaxes.setInputVerifier((new CurrencyFormatter(editorTaxes, account.getAccountLocale(), moneyView)).new fieldVerifier());
		editorTaxes.setFocusLostBehavior(JFormattedTextField.COMMIT);
		editorFees.setFormatterFactory(new DefaultFormatterFactory(new CurrencyFormatter(editorFees, true, account.getAccountLocale(), false, moneyView)));
		editorFees.setFormatterFactory(new DefaultFormatterFactory(new CurrencyFormatter(editorFees, true, account.getAccountLocale(), false, moneyView)));
		editorFees.setFocusLostBehavior(JFormattedTextField.COMMIT);
		editorCommision.setFormatterFactory(new DefaultFormatterFactory(new CurrencyFormatter(editorCommision, true, account.getAccountLocale(), false, moneyView)));
		editorCommision.setFormatterFactory(new DefaultFormatterFactory(new CurrencyFormatter(editorCommision, true, account.getAccountLocale(), false, moneyView)));
		editorCommision.setFocusLostBehavior(JFormattedTextField.COMMIT);
		editorTotal.setFormatterFactory(new DefaultFormatterFactory(new CurrencyFormatter(editorTotal, true, account.getAccountLocale(), false, moneyView)));
		editorTotal.setFormatterFactory(new DefaultFormatterFactory(new CurrencyFormatter(editorTotal, true, account.getAccountLocale(), false, moneyView)));
		editorTotal.setFocusLostBehavior(JFormattedTextField.COMMIT);
		//load sub activity with empty model, It will be loaded dynamically depending on the selected activity
		editorSubActivity.setModel(new DefaultComboBoxModel<>());
		//for the Activies we use method that gives differentiated set of supported activities depending on the
		//security category
		editorActivity.setModel(new DefaultComboBoxModel<InvestmentTransactionType>(
				InvestmentTransactionType.getUserSelectableTypes(security, transaction.getTransactionType())));
		
		//recalculate the preferred size of the "Activity" combobox
		editorActivity.recalcEditorComponentPrefferedSize();
		//status label formatting
		labelStatus.setForeground(ColorUtil.ONENOTE_COLOR_BLUE);
		// The status label shows the selected activity's text in bold, ten points above the panel
		// font size.
		labelStatus.setFont(labelStatus.getFont().deriveFont(Font.BOLD, UiUtil.getPanelFontPointSize() + 10));
		labelStatus.setAlignmentX(Component.RIGHT_ALIGNMENT);
	}

	/**
	 * Forces types of transaction depending on its security
	 */
	private void resolveAndFixTransactionTypes(boolean addNewMode) {
		if(addNewMode) {
			//if we are adding new transaction - the default type is the "Buy" type of the security category
			if(security.getCategory() == SecurityCategory.STOCK) {
				transaction.setTransactionType(InvestmentTransactionType.BUYSTOCK);
			}
			else if(security.getCategory() == SecurityCategory.BOND) {
				transaction.setTransactionType(InvestmentTransactionType.BUYDEBT);
			}
			else if(security.getCategory() == SecurityCategory.DOMESTICBOND) {
				transaction.setTransactionType(InvestmentTransactionType.BUYDEBT);
			}
			else if(security.getCategory() == SecurityCategory.MUTUALFUND) {
				transaction.setTransactionType(InvestmentTransactionType.BUYMF);
			}
			else if(security.getCategory() == SecurityCategory.CURRENCY) {
				transaction.setTransactionType(InvestmentTransactionType.BUYOTHER);
			}
			else if(security.getCategory() == SecurityCategory.INDEXFUND) {
				transaction.setTransactionType(InvestmentTransactionType.BUYMF);
			}
			else if(security.getCategory() == SecurityCategory.OPTION) {
				transaction.setTransactionType(InvestmentTransactionType.BUYOPT);
			}
			else if(security.getCategory() == SecurityCategory.OTHER) {
				transaction.setTransactionType(InvestmentTransactionType.BUYOTHER);
			}
		}
		else {
			if(InvestmentTransactionType.isBuyingSharesTransactionType(transaction.getTransactionType())) {
				if(security.getCategory() == SecurityCategory.STOCK && transaction.getTransactionType() != InvestmentTransactionType.BUYSTOCK) {
					transaction.setTransactionType(InvestmentTransactionType.BUYSTOCK);
				}
				else if((security.getCategory() == SecurityCategory.BOND || security.getCategory() == SecurityCategory.DOMESTICBOND)
						&& transaction.getTransactionType() != InvestmentTransactionType.BUYDEBT) {
					transaction.setTransactionType(InvestmentTransactionType.BUYDEBT);
				}
				else if((security.getCategory() == SecurityCategory.MUTUALFUND || security.getCategory() == SecurityCategory.INDEXFUND)
						&& transaction.getTransactionType() != InvestmentTransactionType.BUYMF) {
					transaction.setTransactionType(InvestmentTransactionType.BUYMF);
				}
				else if(security.getCategory() == SecurityCategory.OPTION && transaction.getTransactionType() != InvestmentTransactionType.BUYOPT) {
					transaction.setTransactionType(InvestmentTransactionType.BUYOPT);
				}
			}
			else if(InvestmentTransactionType.isSellingSharesTransactionType(transaction.getTransactionType())) {
				if(security.getCategory() == SecurityCategory.STOCK && transaction.getTransactionType() != InvestmentTransactionType.SELLSTOCK) {
					transaction.setTransactionType(InvestmentTransactionType.SELLSTOCK);
				}
				else if((security.getCategory() == SecurityCategory.BOND || security.getCategory() == SecurityCategory.DOMESTICBOND)
						&& transaction.getTransactionType() != InvestmentTransactionType.SELLDEBT) {
					transaction.setTransactionType(InvestmentTransactionType.SELLDEBT);
				}
				else if((security.getCategory() == SecurityCategory.MUTUALFUND || security.getCategory() == SecurityCategory.INDEXFUND)
						&& transaction.getTransactionType() != InvestmentTransactionType.SELLMF) {
					transaction.setTransactionType(InvestmentTransactionType.SELLMF);
				}
				else if(security.getCategory() == SecurityCategory.OPTION && transaction.getTransactionType() != InvestmentTransactionType.SELLOPT) {
					transaction.setTransactionType(InvestmentTransactionType.SELLOPT);
				}
			}
		}
	}

	/**
	 * Returns the simple class name, "AddInvestmentTransactionDialog", so renaming the class
	 * changes this string.
	 */
	public String getDialogOptionsName() {
		return AddInvestmentTransactionDialog.class.getSimpleName();
	}
	
	/**
	 * Returning null supplies no banner component.
	 */
	public JComponent createBannerPanel() {
		return null;
	}

	/**
	 * Annotations and the date and total validation listeners are registered before any field is
	 * placed. The form has five columns, the third being a fixed gap, and fifteen rows whose odd
	 * rows are spacers. The left column stacks date, security, activity, sub-activity, cost basis
	 * and memo in rows 2 to 12. The right column holds quantity, price, taxes, fees, commission
	 * and total in the same rows. Row 14 carries the status label across columns 4 and 5.
	 */
	public JComponent createContentPanel() {
		initComponentAnnotations();
		
		JPanel content = new JPanel();
		content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
		content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
		
		CellConstraints cc = new CellConstraints();
		
		//          1              2             3               4             5
		PanelBuilder p = UiUtil.getFormBuilder(
			"FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0),FILL:MIN(12DLU;DEFAULT):NONE,FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:GROW(1.0)",
			"CENTER:MIN(2DLU;DEFAULT):NONE," +
			"CENTER:DEFAULT:NONE,CENTER:MIN(2DLU;DEFAULT):NONE," +
			"CENTER:DEFAULT:NONE,CENTER:MIN(2DLU;DEFAULT):NONE," +
			"CENTER:DEFAULT:NONE,CENTER:MIN(2DLU;DEFAULT):NONE," +
			"CENTER:DEFAULT:NONE,CENTER:MIN(2DLU;DEFAULT):NONE," +
			"CENTER:DEFAULT:NONE,CENTER:MIN(2DLU;DEFAULT):NONE," +
			"CENTER:DEFAULT:NONE,CENTER:MIN(8DLU;DEFAULT):NONE," +
			"FILL:DEFAULT:GROW(1.0)," +
			"CENTER:MIN(2DLU;DEFAULT):NONE");
		
		JPanel panelDate = (JPanel)UiUtil.createLabeledDateField(editorDate, I18n.getString("table.invest.position.date", "Trade Date"), transaction.getDateTrade());
		p.add(panelDate, cc.xy(2, 2));
		p.add(UiUtil.createLabeledComboBox(editorSecurity, I18n.getString("table.invest.position.investment", "Investment"), security),
							cc.xy(2, 4));
		p.add(UiUtil.createLabeledComboBox(editorActivity, I18n.getString("table.invest.position.activity","Activity"), null),
							cc.xy(2, 6));
		panelSubActivity = (JPanel)UiUtil.createLabeledComboBox(editorSubActivity, I18n.getString("table.invest.position.subactivity", "Sub-Activity"), null);
		p.add(panelSubActivity,
							cc.xy(2, 8));
		// The cost basis field and its View Lots button share one sub-panel, so panelCostBasis
		// shows or hides both together.
		PanelBuilder editorCostBasisBuilder = UiUtil.getFormBuilder("fill:p,fill:p","fill:p");
		CellConstraints cc1 = new CellConstraints();
		editorCostBasisBuilder.add(UiUtil.createLabeledTextField(editorCostBasis,
				I18n.getString("table.invest.position.costbasis", "Asset Cost Basis"), 
				MathUtil.roundDoubleDigits(initialCostBasis, QuantityFormatter.getRoundPrecision(), account.getAccountLocale()),
				15, null, false),
				cc1.xy(1, 1));
		
		JButton viewLotsButton = ToolboxButton.createPlatformButton(I18n.getString("dialog.lots.title", "View Lots"), true);
		viewLotsButton.setHorizontalAlignment(JButton.CENTER);
		// Opens the lots dialog for the working transaction. Only an affirmed result other than 0
		// replaces the cost basis, so a cancelled dialog or a zero result keeps the current value.
		viewLotsButton.addActionListener(new	ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				//show the dialog for viewing the lots for this security
				ViewLotsDialog d = ViewLotsDialog.createAndShowDialog(moneyView, transaction, false);
				//must refresh the displayed cost basis result
				if(d.getDialogResult() == RESULT_AFFIRMED && d.getResult() != 0) {
					editorCostBasis.setValue(d.getResult());
				}
			}
		});
		
		editorCostBasisBuilder.add(viewLotsButton,
				cc1.xy(2, 1));
		panelCostBasis = editorCostBasisBuilder.getPanel();
		
		p.add(panelCostBasis, cc.xy(2, 10));
		JPanel panelMemo = (JPanel)UiUtil.createLabeledComponent(editorMemo, I18n.getString("table.invest.position.memo", "Memo"), false);
		editorMemo.setText(transaction.getComments());
		p.add(panelMemo, cc.xy(2, 12));
		// Quantity, price and cost basis are rounded with the quantity precision, while taxes,
		// fees and commission are rounded to two digits.
		panelQuantity = (JPanel)UiUtil.createLabeledTextField(
				editorQuantity,
				I18n.getString("table.invest.position.quant", "Quantity"), 
				MathUtil.roundDoubleDigits(initialQuantity, QuantityFormatter.getRoundPrecision(), account.getAccountLocale()),
				15, null, true);
		p.add(panelQuantity, cc.xy(4, 2));
		panelPrice = (JPanel)UiUtil.createLabeledTextField(
				editorPrice,
				I18n.getString("table.invest.position.price", "Price"), 
				MathUtil.roundDoubleDigits(initialPrice, QuantityFormatter.getRoundPrecision(), account.getAccountLocale()),
				15, null, true);
		p.add(panelPrice, cc.xy(4, 4));
		panelTaxes = (JPanel)UiUtil.createLabeledTextField(
				editorTaxes,
				I18n.getString("table.invest.position.taxes", "Taxes"),
				MathUtil.roundDouble2Digits(initialTaxes, account.getAccountLocale()),
				15, null, true);
		p.add(panelTaxes, cc.xy(4, 6));
		panelFees = (JPanel)UiUtil.createLabeledTextField(
				editorFees,
				I18n.getString("table.invest.position.fees", "Fees"),
				MathUtil.roundDouble2Digits(initialFees, account.getAccountLocale()),
				15, null, true);
		p.add(panelFees, cc.xy(4, 8));
		panelCommision = (JPanel)UiUtil.createLabeledTextField(
				editorCommision,
				I18n.getString("table.invest.position.commision", "Commision"),
				MathUtil.roundDouble2Digits(initialCommision, account.getAccountLocale()),
				15, null, true);
		p.add(panelCommision, cc.xy(4, 10));
			
		// The total starts empty and is normally filled by the recalculateTransactionAmounts call
		// at the end of postInitComponents.
		JPanel panelTotal = (JPanel)UiUtil.createLabeledTextField(
				editorTotal,
				I18n.getString("table.invest.position.total", "Total"),
				null,
				15, null, true);
		p.add(panelTotal, cc.xy(4, 12));

		p.add(labelStatus, cc.xywh(4, 14, 2, 1));

		UiUtil.addFillComponents(p.getPanel(),
	            new int[]{1, 2, 3, 4, 5},
	            new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15});
		
		content.add(p.getPanel());
		
		// Validation runs once against the initial field contents, before the recalculation
		// listeners exist.
		inplaceValidateData();
		// This may schedule the dialog to close when the transaction type is not user editable.
		// The panel is still built and returned either way.
		postInitComponents();
		
		return UiUtil.createSimpleScrollableForm(content);
	}
	
	public ButtonPanel createButtonPanel() {
		ButtonPanel buttonPanel = new ButtonPanel();
		buttonPanel.addButton(saveButton, ButtonPanel.AFFIRMATIVE_BUTTON);
		buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);

		saveButton.setAction(new AbstractAction(I18n.getString("button.save", "Save")) {
			public void actionPerformed(ActionEvent e) {
				// The enabled check matters because this same action is also registered as the
				// dialog's default action, which can fire without a click on the button. A failed
				// populateDialogResult leaves the dialog open.
				if(saveButton.isEnabled()) {
					if(populateDialogResult()) {
						setDialogResult(RESULT_AFFIRMED);
						setVisible(false);
						dispose();
					}
				}
			}
		});
		cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {
			public void actionPerformed(ActionEvent e) {
				// Clearing the result makes getResult return null after cancel, so callers can
				// tell a cancel apart from a save.
				setResult(null);
				setDialogResult(RESULT_CANCELLED);
				setVisible(false);
				dispose();
			}
		});
		setDefaultCancelAction(cancelButton.getAction());
		setDefaultAction(saveButton.getAction());
		getRootPane().setDefaultButton(cancelButton);
		
		buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
		return buttonPanel;
	}
	
	/**
	 * Marks date and total as mandatory and attaches hint texts through JGoodies Validation client
	 * properties. The document listeners on the date editor text and on the total re-run
	 * inplaceValidateData on every change, so the save state follows typing.
	 */
	private void initComponentAnnotations() {
		ValidationComponentUtils.setMandatory(editorDate, true);
		ValidationComponentUtils.setMandatory(editorTotal, true);
		ValidationComponentUtils.setInputHint(editorQuantity,
				I18n.getString("dialog.invtran.quant.desc", "Please provide a positive number with a maximum of 6 fractional digits"));
		ValidationComponentUtils.setInputHint(editorPrice,
				I18n.getString("dialog.invtran.price.desc", "Please enter a price if you know it, leave it blank or 0 to be recalculated automatically"));
		
		// call inplaceValidateData on document changes
		((JTextField) editorDate.getEditor().getEditorComponent()).getDocument().addDocumentListener(
			new DocumentListener() {
				public void changedUpdate(DocumentEvent e) {
					inplaceValidateData();
				}

				public void insertUpdate(DocumentEvent e) {
					inplaceValidateData();
				}

				public void removeUpdate(DocumentEvent e) {
					inplaceValidateData();
				}
			});
		editorTotal.getDocument().addDocumentListener(
				new DocumentListener() {
					public void changedUpdate(DocumentEvent e) {
						inplaceValidateData();
					}

					public void insertUpdate(DocumentEvent e) {
						inplaceValidateData();
					}

					public void removeUpdate(DocumentEvent e) {
						inplaceValidateData();
					}
				});
	}
	
	public void postInitComponents() {
		//safe check - is that transaction really editable
		if(!InvestmentTransactionType.isUserEditableTransactionType(transaction.getTransactionType())) {
			new SimpleAlert().show(
					I18n.getFormattedString("error.transaction.noteditable", "{0}: Is not user editable transaction", transaction.getTransactionType()),
					AlertTypeOptionsEnum.CRITICAL);
			// Closing is deferred with invokeLater because this runs while createContentPanel is
			// still building the form. Returning here also skips every listener below, so
			// autoRecalcEnabled stays false.
			SwingUtilities.invokeLater(new Runnable() {
				
				@Override
				public void run() {
					setDialogResult(RESULT_CANCELLED);
					setVisible(false);
					dispose();
				}
			});
			return;
		}
		
		// Registered before setSelectedItem below. JComboBox.setSelectedItem fires an action event
		// even when the item is unchanged, and that event is what first calls redisplayForm to
		// show the right panels.
		editorActivity.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				if(editorActivity.getSelectedItem() != null) {
					labelStatus.setText(((InvestmentTransactionType)editorActivity.getSelectedItem()).getText());
					redisplayForm();
				}
			}
		});
		
		editorActivity.setSelectedItem(transaction.getTransactionType());
		
		//autocalc logic - watchers
		
		editorQuantity.getDocument().addDocumentListener(new DocumentListener() {
			
			@Override
			public void removeUpdate(DocumentEvent e) {
				recalculateTransactionAmounts();
			}
			
			@Override
			public void insertUpdate(DocumentEvent e) {
				recalculateTransactionAmounts();
			}
			
			@Override
			public void changedUpdate(DocumentEvent e) {
				recalculateTransactionAmounts();
			}
		});
		
		// Price edits recompute the total the same way as quantity edits.
		editorPrice.getDocument().addDocumentListener(new DocumentListener() {
			
			@Override
			public void removeUpdate(DocumentEvent e) {
				recalculateTransactionAmounts();
			}
			
			@Override
			public void insertUpdate(DocumentEvent e) {
				recalculateTransactionAmounts();
			}
			
			@Override
			public void changedUpdate(DocumentEvent e) {
				recalculateTransactionAmounts();
			}
		});
		
		// Commission edits also recompute the total, since commission is part of the combined
		// costs.
		editorCommision.getDocument().addDocumentListener(new DocumentListener() {
			
			@Override
			public void removeUpdate(DocumentEvent e) {
				recalculateTransactionAmounts();
			}
			
			@Override
			public void insertUpdate(DocumentEvent e) {
				recalculateTransactionAmounts();
			}
			
			@Override
			public void changedUpdate(DocumentEvent e) {
				recalculateTransactionAmounts();
			}
		});
		
		// Edits to the total run the other direction and recompute the unit price.
		editorTotal.getDocument().addDocumentListener(new DocumentListener() {
			
			@Override
			public void removeUpdate(DocumentEvent e) {
				recalculatePrice();
			}
			
			@Override
			public void insertUpdate(DocumentEvent e) {
				recalculatePrice();
			}
			
			@Override
			public void changedUpdate(DocumentEvent e) {
				recalculatePrice();
			}
		});
		// Enabled only after every listener exists, so the field writes done by setSelectedItem
		// and redisplayForm above did not trigger recalculation.
		autoRecalcEnabled = true;

		// Fills the total from the starting quantity, price and costs.
		recalculateTransactionAmounts();
	}
	
	/**
	 * base class for the automatic recalculation of the transaction amounts
	 */
	protected abstract class	recalculateFields {
		
		/**
		 * callback where caller determines what to do with result
		 */
		public abstract void onRecalcFinished(double result);
		
		/**
		 * recalculate(true) derives the total from quantity and price, and recalculate(false)
		 * derives the unit price from the total. Nothing happens unless StringUtils.isValid
		 * accepts both the quantity and the price texts, even when only the total changed. Each
		 * amount is parsed with its initial value as fallback; the constructor sets those values,
		 * so the doubleValue calls have something to unbox.
		 */
		public void recalculate(boolean revert) {
			//when total is left free user will be able to specify either total value or number of units and price
			if(StringUtils.isValid(editorQuantity.getText()) && StringUtils.isValid(editorPrice.getText())) {
				
				double idiotProof = 0;
				double quantity = 	StringUtils.parseDouble(editorQuantity.getText(), initialQuantity == null ? 0 : initialQuantity.doubleValue(), account.getAccountLocale());
				double unitPrice = 	FormUtils.getCurrencyFieldValue(editorPrice, initialPrice.doubleValue());
				double commisionFees = 	FormUtils.getCurrencyFieldValue(editorCommision, initialCommision.doubleValue());
				double fees = 	FormUtils.getCurrencyFieldValue(editorFees, initialFees.doubleValue());
				double taxes = 	FormUtils.getCurrencyFieldValue(editorTaxes, initialTaxes.doubleValue());
				double total = FormUtils.getCurrencyFieldValue(editorTotal, initialTotal.doubleValue());
				// Commission, fees and taxes act as one combined cost in both directions.
				double allFees = commisionFees + fees + taxes;
				
				if(revert) {
					// Buy example: 10 units at 25.50 with 5.00 commission gives 255.00 + 5.00 =
					// 260.00.
					idiotProof = quantity * unitPrice;
					//in case of selling share - the fees will reduce the total
					if(isSellType()) {
						// For a sell or cash income the costs come off, e.g. 10 units at 20.00
						// with 5.00 fees gives 195.00.
						idiotProof -= allFees;
					}
					else {
						idiotProof += allFees;
					}
					onRecalcFinished(idiotProof);
				}
				else {
					//prevent division by zero without alerting user
					if(quantity == 0) {
						// A quantity of 0 divides by 1, so the price becomes the adjusted total
						// itself.
						quantity = 1;
					}
					// Reverse of the above: a sell total of 195.00 with 5.00 fees over 10 units
					// gives (195.00 + 5.00) / 10 = 20.00. A buy total of 260.00 with the same
					// costs gives (260.00 - 5.00) / 10 = 25.50.
					idiotProof = total;
					//take the fees back out of the total before dividing it by the quantity
					if(isSellType()) {
						idiotProof += allFees;
					}
					else {
						idiotProof -= allFees;
					}
					onRecalcFinished(idiotProof / quantity);
				}
			}
		}
	}

	/**
	 * autocalcualtes the total value based on price and quantity
	 */
	protected void recalculateTransactionAmounts() {
		if(!autoRecalcEnabled) {
			return;
		}
		new recalculateFields() {
			
			@Override
			public void onRecalcFinished(double result) {
				// Only a positive total is written. A result of 0 or below, e.g. costs larger than
				// a sale amount, leaves the total as it was. The flag is cleared around setText so
				// the total's listener does not call recalculatePrice and rewrite the price.
				// Validation then runs against the new total.
				if(result > 0) {
					autoRecalcEnabled = false;
					editorTotal.setText(MathUtil.roundCurrencyDoubleDigits(result, account.getAccountLocale()));
					autoRecalcEnabled = true;
					inplaceValidateData();
				}
			}
		}.recalculate(true);
	}
	
	/**
	 * recalculates the price based on quantity and total value
	 */
	protected void recalculatePrice() {
		if(!autoRecalcEnabled) {
			return;
		}
		new recalculateFields() {
			
			@Override
			public void onRecalcFinished(double result) {
				// Unlike the total, a price of 0 is accepted and written, and only a negative
				// result is dropped. The flag is cleared around setText so the price listener does
				// not recompute the total from this derived price.
				if(result >= 0) {
					autoRecalcEnabled = false;
					editorPrice.setText(MathUtil.currencyToDigits(result, account.getAccountLocale()));
					autoRecalcEnabled = true;
					inplaceValidateData();
				}
			}
		}.recalculate(false);
	}
	
	/**
	 * Passes FormUtils three flags: a committed date, a SecurityValueModel selected in the
	 * security combo, and a total that parses to something other than 0 (a negative total passes).
	 * The flags are set in order date, security, total. A ParseException therefore leaves the flag
	 * that threw, and any after it, at false.
	 */
	public void inplaceValidateData() {
		boolean validDate = false;
		boolean validTotal = false;
		boolean validSecurity = false;
		
		try {
			validDate = editorDate.getComittedValue() != null;
			validSecurity = editorSecurity.getSelectedItem() != null && (editorSecurity.getSelectedItem() instanceof SecurityValueModel);
			double total = StringUtils.parseDouble(editorTotal.getText(), initialTotal == null ? 0 : initialTotal.doubleValue(), account.getAccountLocale());
			validTotal = total != 0;
		} catch (ParseException e) {
			;
		}
		FormUtils.inplaceValidateData(saveButton, validDate, validTotal, validSecurity);
	}
	
	/**
	 * Returns false without touching the model when the security combo holds no
	 * SecurityValueModel, so the save action keeps the dialog open. Otherwise it copies security,
	 * type, sub-type, amounts, memo and date into the working transaction and returns true.
	 */
	public boolean populateDialogResult() {
		boolean sellType = false;
		//this is simple, just set security and transaction type
		if(editorSecurity.getSelectedItem() != null && editorSecurity.getSelectedItem() instanceof SecurityValueModel) {
			transaction.setNewSecurity((SecurityValueModel)editorSecurity.getSelectedItem());
			InvestmentTransactionType type = (InvestmentTransactionType)editorActivity.getSelectedItem();
			transaction.setTransactionType(type);
			//only set secondary transaction type if such is visible
			if(editorSubActivity.isVisible()) {
				if(type == InvestmentTransactionType.BUYSTOCK || type == InvestmentTransactionType.BUYDEBT || type == InvestmentTransactionType.BUYMF
						|| type == InvestmentTransactionType.BUYOPT || type == InvestmentTransactionType.BUYOTHER) {
					transaction.setTransactionBuyType((InvestmentTransactionBuyType)editorSubActivity.getSelectedItem());
				}
				else if(type == InvestmentTransactionType.INCOME) {
					transaction.setIncomeType((InvestmentIncomeType)editorSubActivity.getSelectedItem());
				}
				else if(type == InvestmentTransactionType.SELLSTOCK || type == InvestmentTransactionType.SELLDEBT || type == InvestmentTransactionType.SELLMF
						|| type == InvestmentTransactionType.SELLOPT || type == InvestmentTransactionType.SELLOTHER) {
					// sellType is true only for the five SELL types, and only when the
					// sub-activity combo is visible. It is narrower than isSellType, which also
					// covers removals and cash income.
					sellType = true;
					transaction.setTransactionSellType((InvestmentTransactionSellType)editorSubActivity.getSelectedItem());
				}
			}
			//now the economic values
			double quantity = 	StringUtils.parseDouble(editorQuantity.getText(), initialQuantity == null ? 0 : initialQuantity.doubleValue(), account.getAccountLocale());
			//if a simple cash income/expense transaction - we have accrued interest quantity
			if(InvestmentTransactionType.isInvestmentCashTransactionType(type)) {
				// A cash transaction stores its amount as accrued interest, with 0 units at price
				// 1. This matches the constructor, which reads the quantity back from accrued
				// interest for cash income and expense types.
				transaction.setAccruedInterest(quantity);
				transaction.setUnits(0);
				transaction.setUnitPrice(1);
			}
			else {
				//when selling shares the quantity is negative
				if(sellType) {
					// Sell units are stored negative whichever sign was typed, so both 10 and -10
					// become -10.
					transaction.setUnits(quantity < 0 ? quantity : -1 * quantity);
				}
				else {
				//otherwise set it as it is
					transaction.setUnits(quantity);
				}
				double price = 	FormUtils.getCurrencyFieldValue(editorPrice, initialPrice.doubleValue());
				transaction.setUnitPrice(price);
			}
			//last but not least set the costs fields
			double commisions = FormUtils.getCurrencyFieldValue(editorCommision, initialCommision.doubleValue());
			transaction.setCommision(commisions);
			double fees = FormUtils.getCurrencyFieldValue(editorFees, initialFees.doubleValue());
			transaction.setFees(fees);
			double taxes = FormUtils.getCurrencyFieldValue(editorTaxes, initialTaxes.doubleValue());
			transaction.setTaxes(taxes);
			// The stored total is recomputed from these values. The text in the total field is not
			// stored directly; it only shapes the stored price through recalculatePrice.
			transaction.recalcTotal();
			
			//now some more fields
			transaction.setComments(editorMemo.getText());
			try {
				// An unparsable date falls back to the current time instead of failing the save.
				transaction.setDateTrade(editorDate.getComittedValue());
			} catch (ParseException e) {
				transaction.setDateTrade(new Date());
			}
			//compute the cost basis only if we are really selling shares
			if(sellType) {
				// getCostBasis replaces a cost basis of 0 with the position's average buy price.
				transaction.setAverageCostBasis(getCostBasis());
			}
			return true;
		}
		return false;
	}
	
	/**
	 * this will recreate and redisplay the "Subactivity" combo according to the transaction type
	 * this will also modify other form fields
	 */
	public void	redisplayForm() {
		// Cost basis is hidden first and shown again only for sell types. A type matched by none
		// of the branches keeps the other panels as the previous selection left them. Once
		// recalculation is enabled, the setText calls below fire the price and commission
		// listeners and so recompute the total.
		InvestmentTransactionType type = (InvestmentTransactionType)editorActivity.getSelectedItem();
		panelCostBasis.setVisible(false);
		
		// ADD and REMOVE show only the quantity. Price is forced to 1 and the costs to 0.00, so
		// the recalculated total equals the quantity: adding 50 units gives a total of 50.
		if(type == InvestmentTransactionType.ADD || type == InvestmentTransactionType.REMOVE) {
			//this is in case of adding/retrieving shares and this is completely free of charge operation.
			panelQuantity.setVisible(true);
			panelPrice.setVisible(false);
			panelTaxes.setVisible(false);
			panelCommision.setVisible(false);
			panelFees.setVisible(false);
			panelSubActivity.setVisible(false);
			editorSubActivity.setModel(new DefaultComboBoxModel<>());
			panelCostBasis.setVisible(false);
			editorPrice.setText("1");
			editorFees.setText("0.00");
			editorCommision.setText("0.00");
			editorTaxes.setText("0.00");
			editorCostBasis.setText("0.00");
		}
		else if(type == InvestmentTransactionType.BUYSTOCK || type == InvestmentTransactionType.BUYDEBT || type == InvestmentTransactionType.BUYMF ||
				type == InvestmentTransactionType.BUYOPT || type == InvestmentTransactionType.BUYOTHER ||
				type == InvestmentTransactionType.SELLSTOCK || type == InvestmentTransactionType.SELLDEBT || type == InvestmentTransactionType.SELLMF ||
				type == InvestmentTransactionType.SELLOPT || type == InvestmentTransactionType.SELLOTHER || type == InvestmentTransactionType.CLOSUREOPT) {
			panelQuantity.setVisible(true);
			panelPrice.setVisible(true);
			panelTaxes.setVisible(true);
			panelCommision.setVisible(true);
			panelFees.setVisible(true);
			// CLOSUREOPT shows every amount but has no sub-type, so its combo model is emptied.
			if(type == InvestmentTransactionType.CLOSUREOPT) {
				editorSubActivity.setModel(new DefaultComboBoxModel<>());
				panelSubActivity.setVisible(false);
			}
			else if(type == InvestmentTransactionType.BUYSTOCK || type == InvestmentTransactionType.BUYDEBT ||
						type == InvestmentTransactionType.BUYMF || type == InvestmentTransactionType.BUYOPT || type == InvestmentTransactionType.BUYOTHER) {
				// Buy types offer every InvestmentTransactionBuyType and preselect the
				// transaction's own buy type when one is set.
				editorSubActivity.setModel(new DefaultComboBoxModel<InvestmentTransactionBuyType>(InvestmentTransactionBuyType.values()));
				panelSubActivity.setVisible(true);
				if(transaction.getTransactionBuyType() != null) {
					editorSubActivity.setSelectedItem(transaction.getTransactionBuyType());
				}
			}
			else {
				editorSubActivity.setModel(new DefaultComboBoxModel<InvestmentTransactionSellType>(InvestmentTransactionSellType.values()));
				panelSubActivity.setVisible(true);
				if(transaction.getTransactionSellType() != null) {
					editorSubActivity.setSelectedItem(transaction.getTransactionSellType());
				}
				//this is sell shares - calculate the cost basis
				panelCostBasis.setVisible(true);
				// getCostBasis reads the current field text first, so a 0 there is replaced by the
				// position's average buy price.
				editorCostBasis.setValue(getCostBasis());
			}
		}
		else if(type == InvestmentTransactionType.REINVEST) {
			// REINVEST shows the same amounts as buy and sell but has no sub-type.
			panelQuantity.setVisible(true);
			panelPrice.setVisible(true);
			panelTaxes.setVisible(true);
			panelCommision.setVisible(true);
			panelFees.setVisible(true);
			panelSubActivity.setVisible(false);
			editorSubActivity.setModel(new DefaultComboBoxModel<>());
		}
		else if(InvestmentTransactionType.isInvestmentCashTransactionType(type)) {
			// Cash types hide the price and pin it at 1 so the total follows the quantity. Taxes,
			// commission and fees stay visible but are reset to 0.00 each time this branch runs,
			// and the sub-type lists every InvestmentIncomeType.
			panelQuantity.setVisible(true);
			panelPrice.setVisible(false);
			panelTaxes.setVisible(true);
			panelCommision.setVisible(true);
			panelFees.setVisible(true);
			panelSubActivity.setVisible(true);
			editorSubActivity.setModel(new DefaultComboBoxModel<>(InvestmentIncomeType.values()));
			if(transaction.getIncomeType() != null) {
				editorSubActivity.setSelectedItem(transaction.getIncomeType());
			}
			
			editorPrice.setText("1");
			editorFees.setText("0.00");
			editorCommision.setText("0.00");
			editorTaxes.setText("0.00");
			editorCostBasis.setText("0.00");
		}
		//recalculate the preferred size of the visible "Subactivity" combobox
		if(panelSubActivity.isVisible()) {
			// Clearing the preferred size drops the size set for the previous model before it is
			// recomputed for the new one.
			editorSubActivity.setPreferredSize(null);
			editorSubActivity.recalcEditorComponentPrefferedSize();
		}
	}
	
	protected boolean isSellType() {
		// Decides the sign of the costs in recalculateFields. It is true for types that
		// isRemovingSharesTransactionType accepts and for cash income, so costs reduce the total
		// of a sale or an income.
		InvestmentTransactionType type = (InvestmentTransactionType)editorActivity.getSelectedItem();
		return InvestmentTransactionType.isRemovingSharesTransactionType(type) || InvestmentTransactionType.isInvestmentCashIncomeTransactionType(type);
	}
	
	public Dimension getPreferredSize() {
		// A persisted size takes precedence. Otherwise 690 by 320 is scaled by
		// UiUtil.adjustSizeByFont for this dialog.
		return getPersistedPreferredSize() != null
				? getPersistedPreferredSize()
					: new Dimension(UiUtil.adjustSizeByFont(690, this), UiUtil.adjustSizeByFont(320, this));
	}

	/**
	 * 
	 * @return the cost basis for this instance
	 */
	protected double getCostBasis() {
		// Parses the field with initialCostBasis as fallback. A result of exactly 0 is replaced by
		// the parent position's average buy price when a position exists, e.g. a field of 0.00
		// with an average buy price of 12.40 returns 12.40.
		double costBasis = StringUtils.parseDouble(editorCostBasis.getText(), initialCostBasis == null ? 0 : initialCostBasis.doubleValue(), account.getAccountLocale());
		if(costBasis == 0 && transaction.getParentPosition() != null) {
			costBasis = transaction.getParentPosition().getAverageBuyPrice();
		}
		return costBasis;
	}
	
	public InvestmentTransactionValueModel getResult() {
		return transaction;
	}

	public void setResult(InvestmentTransactionValueModel result) {
		this.transaction = result;
	}
	
	/**
	 * A transaction whose type is not user editable gets an error box and null before any dialog
	 * is built. A null tran always gets a dialog for a new transaction. The exit flag is handed to
	 * showDialog unchanged.
	 */
	public static AddInvestmentTransactionDialog createAndShowDialog(MoneyView owner, AccountValueModel avm, InvestmentTransactionValueModel tran, boolean exit) {
		//safe check - is that transaction really editable
		if(tran != null && !InvestmentTransactionType.isUserEditableTransactionType(tran.getTransactionType())) {
			MessageBox.showError(I18n.getFormattedString("error.transaction.noteditable", "{0}: Is not user editable transaction", tran.getTransactionType()), owner);
			return null;
		}
		AddInvestmentTransactionDialog dialog = new AddInvestmentTransactionDialog(owner, avm, tran);
		dialog.showDialog(owner, exit);
		return dialog;
	}
	
	/**
	 * Standalone launcher: builds an empty application view, registers look and feel and colors,
	 * and loads translations and test data. It then opens the dialog for a new transaction on the
	 * first cached account.
	 */
	public static void main(String[] args) {
		try {
			MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
			Money.unlockJideLicense();
			Money.registerLookAndFeel(moneyView.getEnvironment());
			//use the HomeStead system colors
			Money.reRegisterSystemColors("HomeStead");
			
			I18n.maybeLoad();
			
			//load the test data
			TestDBConnector.initializeCachedData(moneyView);
			//enable the debug flag
			moneyView.getEnvironment().setTransientProperty("_debug_flag", true);
			//just take first cached account
			AccountValueModel avm = CachedAccounts.getInstance(moneyView).getCachedData().get(0);
			// The Spanish locale, whose decimal separator is a comma, exercises the
			// locale-dependent parsing and formatting.
			avm.setAccountLocale(new Locale("es", "ES"));
			AddInvestmentTransactionDialog d = createAndShowDialog(moneyView, avm, null, true);
			// createAndShowDialog returns null only for a non-editable tran, so with null passed
			// here d is always set. Its result is null after a cancel.
			System.out.println("Dialog returned result: "+d.getResult());
		}
		catch(Exception ex) {
			ExceptionDialog.showException(ex.getMessage(), ex, false);
		}
	}
}
