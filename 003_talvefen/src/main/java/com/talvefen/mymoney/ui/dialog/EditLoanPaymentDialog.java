/*
 * Shows a CreatePaymentWizardPage for a loan's calculator in a dialog so the memorized loan
 * payment can be edited, without saving anything itself. The page is created in the constructor
 * and given this dialog's OK button, and createContentPanel adds its panel and calls
 * updateDialogContent on it. OK closes with RESULT_AFFIRMED only while that button is enabled. The
 * caller then takes the page from getResult and does the saving, as EditLoanAccountDialog does on
 * its own OK.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.components.panel.Office2KButtonPanel;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.calculator.LoanCalculator;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.loanwizard.CreatePaymentWizardPage;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Edit Scheduled Loan Payment dialog. Wraps the CreatePaymentWizardPage.
 * @see CreatePaymentWizardPage
 */

public class EditLoanPaymentDialog extends Dialog {
	
	/**
	 * This instance is handed to the payment page at construction, and the OK action treats its
	 * enabled state as the validity check.
	 */
	JButton okButton = ToolboxButton.createPlatformButton();
    JButton cancelButton = ToolboxButton.createPlatformButton();
    
    JPanel content = new JPanel();
    CreatePaymentWizardPage createPaymentPage;
    /**
     * The title is built from the account name of this calculator.
     */
    LoanCalculator loanCalculator;
    		
	public EditLoanPaymentDialog(final MoneyView owner, final LoanCalculator loanCalculator) {
		super(owner, I18n.getFormattedString("dialog.loan.memTxn.create.edit", 
				"Edit Memorized Payment for {0}", loanCalculator.getAccount().getName()), true);
		
		this.loanCalculator = loanCalculator;
		
		// The page receives okButton before the button panel exists; createButtonPanel later sets
		// the action and label on this same instance.
		createPaymentPage = new CreatePaymentWizardPage(owner, okButton, loanCalculator, moneyView);
    }
	
	@Override
	public String getDialogOptionsName() {
		return "EditLoanPaymentDialog";
	}
	
	public JComponent createContentPanel() {
		content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 3));
		content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));
		
		content.add(createPaymentPage.createPageContentPanel(), BorderLayout.CENTER);
		// Runs on the page after its panel has been created and added to the form.
		createPaymentPage.updateDialogContent();
		
		return UiUtil.createSimpleScrollableDialogForm(content);
	}
	
	public ButtonPanel createButtonPanel() {
		final Office2KButtonPanel buttonPanel = new Office2KButtonPanel();
        
        okButton.setName("OK");
        cancelButton.setName("CANCEL");
        
        buttonPanel.addButton(okButton, "AFFIRMATIVE");
        buttonPanel.addButton(cancelButton, "CANCEL");
        
        cancelButton.setAction(
        		new AbstractAction(I18n.getString("button.cancel", "Cancel")) {
                    public void actionPerformed(final ActionEvent e) {
                        // Cancel leaves the page as edited. Because getResult still returns it,
                        // callers must check getDialogResult.
                        setDialogResult(RESULT_CANCELLED);
                        setVisible(false);
                        dispose();
                    }
                }
        );
        
        okButton.setAction(
        		new AbstractAction(I18n.getString("button.ok", "Ok")) {
                    public void actionPerformed(final ActionEvent e) {
                    	// 1st do a final validation
                        final boolean valid = okButton.isEnabled();
                        if (!valid) {
                            return;
                        }
                        
                        // Nothing is saved here; affirming only marks the result for the caller.
                        setDialogResult(RESULT_AFFIRMED);
                        setVisible(false);
                        dispose();
                    }
                }
        );
        
        setDefaultCancelAction(cancelButton.getAction());
        setDefaultAction(okButton.getAction());
        getRootPane().setDefaultButton(okButton);
        buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
        return buttonPanel;
	}
	
	/**
	 * Returns the page for every outcome, including cancel; EditLoanAccountDialog adopts it only
	 * on RESULT_AFFIRMED.
	 */
	public CreatePaymentWizardPage getResult() {
		return createPaymentPage;
	}
	
    @Override
	public Dimension getPreferredSize() {
        // A persisted size wins; otherwise the size is 520 by 300, scaled for the current font.
        return getPersistedPreferredSize() != null ? getPersistedPreferredSize() : new Dimension(UiUtil.adjustSizeByFont(520, this), UiUtil.adjustSizeByFont(300, this));
    }
	
    public JComponent createBannerPanel() {
        final String title = super.getTitle();
        final BannerPanel headerPanel = new BannerPanel(title,
        	I18n.getString("dialog.loan.memTxn.title.desc", "My Money can help you schedule loan payments. Please enter"
        			+ " appropriate Contraparty or a Payee for this loan as well as category to keep track of interest "
        			+ "portion of loan payments."),
        	MIconsFactory.getImageIcon("resources/icons/appicons/64x64/loan.png")
        ); 
        
        headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
        return Office2kPanel.wrap(headerPanel);
    }
	
	/**
	 * Create and show the <code>EditLoanPaymentDialog</code>.
	 * 
	 * @param owner				The owner of this dialog.
	 * @param loanCalculator	The calculator of the loan whose payment is edited.
	 * @param exit				Whether the application will exit when this dialog
	 * 							is closed.
	 * @return					The resulting <code>EditLoanPaymentDialog</code>
	 * 							object.
	 */
	public static EditLoanPaymentDialog createAndShowDialog(final MoneyView owner, 
				final LoanCalculator loanCalculator, final boolean exit) {
		
		// The dialog itself is returned so the caller can read getDialogResult and then getResult.
		final EditLoanPaymentDialog dialog = new EditLoanPaymentDialog(owner, loanCalculator);
		
		dialog.showDialog(owner, exit);
		return dialog;
	}
}
