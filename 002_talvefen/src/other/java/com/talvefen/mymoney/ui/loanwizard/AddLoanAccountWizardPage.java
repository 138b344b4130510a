package com.talvefen.mymoney.ui.loanwizard;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.wizard.Wizard;
import com.talvefen.mymoney.ui.dialog.wizard.WizardAbstractPage;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * FOR LOANS ONLY: This is just a wrapper to the AddLoanAccountPage setting it
 * inside of a Wizard ready to be inserted into the LoanWizard UI. The actual
 * Data model here is AddLoanAccountPage which can be added independently to any
 * UI. Wrappers are implemented so that they can provide some basic UI
 * components and navigation buttons for 'next', 'previous' and 'finish'
 * 
 * @see com.talvefen.mymoney.ui.loanwizard.AddLoanAccountPage
 */
public class AddLoanAccountWizardPage extends WizardAbstractPage {

	/**
	 * Assigned in createPageContentPanel, which centres the account form in a 3x3 grid.
	 */
	PanelBuilder builder;
	JPanel content = new JPanel();
	AddLoanAccountPage addLoanAccountPage;

	FormUtils.FocusChangeHandler focusHandler;

	public AddLoanAccountWizardPage(Wizard wizard, ImageIcon logo, AccountValueModel inputAccount, String title,
			String description, boolean isLoanAcct) {

		super(wizard, logo, "Center", title, description);

		// Hides Finish unless this page is the wizard's last panel.
		if (!getWizard().onLastPanel())
			getWizard().getFinishButton().setVisible(false);

		addLoanAccountPage = new AddLoanAccountPage(inputAccount, isLoanAcct);

		content = addLoanAccountPage.getContent();
		FormUtils fu = new FormUtils(content);
		// Marks mandatory fields and sets focus handling on the inner page's component tree.
		fu.updateComponentTreeMandatoryAndSeverity();
		focusHandler = fu.initFocusHandling();
	}

	@Override
	protected boolean goNext() {
		// Mortgage loans step to the next page; other loan types step three pages ahead.
		int nextMove = 1;
		if (((LoanWizard) getWizard().getParent()).isLoanMortgageType())
			nextMove = 1;
		else
			nextMove = 3; // skip ahead when the loan is not a mortgage type

		// When the target index is past the end of the panel list, the move is refused and false
		// is returned.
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
		// Deferred onto the Swing event thread so it runs after pending UI updates.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Next is disabled first and then re-enabled only if the account name validates.
				getWizard().getNextButton().setEnabled(false);
				FormUtils.inplaceValidateData(addLoanAccountPage.editorAccountName, getWizard().getNextButton());
			}
		});
	}

	@Override
	public JComponent createPageContentPanel() {
		builder = UiUtil.getFormBuilder("FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0)",
				"CENTER:DEFAULT:GROW(1.0),CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW(1.0)");

		// The outer rows and columns grow, so the fixed-size middle cell (2,2) holds the content
		// centred.
		UiUtil.addFillComponents(builder.getPanel(), new int[] { 1, 2, 3 }, new int[] { 1, 2, 3 });

		CellConstraints cc = new CellConstraints();
		builder.add(content, cc.xy(2, 2));

		return builder.getPanel();
	}

	public void setResult(AccountValueModel avm) {
		addLoanAccountPage.setResult(avm);
	}

	public AccountValueModel getResult() {
		return addLoanAccountPage.getResult();
	}

	/**
	 * @return the addLoanAccountPage
	 */
	public AddLoanAccountPage getAddLoanAccountPage() {
		return addLoanAccountPage;
	}

	/**
	 * @param addLoanAccountPage
	 *            the addLoanAccountPage to set
	 */
	public void setAddLoanAccountPage(AddLoanAccountPage addLoanAccountPage) {
		this.addLoanAccountPage = addLoanAccountPage;
	}

}
