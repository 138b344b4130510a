package com.talvefen.mymoney.ui.loanwizard;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.swing.JideSwingUtilities;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.wizard.Wizard;
import com.talvefen.mymoney.ui.dialog.wizard.WizardAbstractPage;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A wizard Page with a panel that provides components to add/edit an account.
 */
public class AddLoanAccountWizardPage extends WizardAbstractPage {

	PanelBuilder builder;

	/**
	 * Content panel of the account page.
	 */
	JPanel content = new JPanel();

	AddLoanAccountPage addLoanAccountPage;

	/**
	 * Autofocus handler for form-based components of this dialog.
	 */
	FormUtils.FocusChangeHandler focusHandler;

	/**
	 * Dialog constructor.
	 *
	 * @param inputAccount
	 *            AccountValueModel to serialize into the UI
	 * @param isLoanAcct
	 *            true for a loan account, false for a savings account
	 * @param moneyView
	 *            MoneyView
	 */
	public AddLoanAccountWizardPage(Wizard wizard, ImageIcon logo, AccountValueModel inputAccount, String title, String description, boolean isLoanAcct, MoneyView moneyView) {

		// Wizard page that wraps AddLoanAccountPage and places its content in the centre of the
		// page.
		super(wizard, logo, "Center", title, description, moneyView);
		// The finish button stays hidden unless this page is the wizard's last one.
		if (!getWizard().onLastPanel()) {
			getWizard().getFinishButton().setVisible(
					false); // hide finish button
		}

	    addLoanAccountPage = new AddLoanAccountPage(inputAccount, isLoanAcct, moneyView);
	    // Replaces the panel created at field initialisation with the inner page's content, which
	    // createPageContentPanel then places.
	    content = addLoanAccountPage.getContent();

	     // create form panel
		FormUtils fu = new FormUtils(content);
		// Marks the mandatory fields and sets up the initial focus across the content's component
		// tree.
		fu.updateComponentTreeMandatoryAndSeverity(); // validation state
		focusHandler = fu.initFocusHandling(); // default as first comp having focus

	}

	protected boolean goNext() {
		// skip the following pages unless the loan is of mortgage type
		int nextMove = 1;
		// Assumes the wizard's parent is a LoanWizard. Mortgage loans step to the next page, while
		// other loans jump 3 ahead and skip two pages. For example, from index 1 a non-mortgage
		// loan goes to index 4.
		if (((LoanWizard) getWizard().getParent()).isLoanMortgageType()) {
			nextMove = 1;
		} else {
			nextMove = 3;
		}

		// if the target panel exists, move there
		if (wizard.getWizardPanelList().size() > wizard.getCurrentIndex() + nextMove) {
			wizard.setCurrentIndex(wizard.getCurrentIndex() + nextMove);
			wizard.updateComponents();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void update() {
		// Deferred to the event thread. Next starts disabled and is enabled only if the account
		// name passes validation.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				getWizard().getNextButton().setEnabled(false);
				FormUtils.inplaceValidateData(addLoanAccountPage.editorAccountName, getWizard().getNextButton());
			}
		});
	}


	public JComponent createPageContentPanel() {

		builder = UiUtil.getFormBuilder(
				"FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0)",
				"CENTER:DEFAULT:GROW(1.0),CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW(1.0)");
		UiUtil.addFillComponents(builder.getPanel(), new int[] { 1, 2, 3 },
				new int[] { 1, 2, 3 });

		CellConstraints cc = new CellConstraints();
		builder.add(content, cc.xy(2, 2));
		JideSwingUtilities.setOpaqueRecursively(builder.getPanel(), false);
		return builder.getPanel();
	}

	/**
	 * @param avm set local account Vo
	 */
	public void setResult(final AccountValueModel avm) {
		addLoanAccountPage.setResult(avm);
	}

	/**
	 * @return the account dialog vo
	 */
	public AccountValueModel getResult() {
		// Captures the current UI input into the account and returns it.
		return addLoanAccountPage.getResult();
	}

	public AddLoanAccountPage getAddLoanAccountPage() {
		return addLoanAccountPage;
	}

	public void setAddLoanAccountPage(AddLoanAccountPage addLoanAccountPage) {
		this.addLoanAccountPage = addLoanAccountPage;
	}


}
