/*
 * Wizard page that hosts the LoanWorkoutPage form inside the loan wizard and ties the form's
 * validation to the wizard's navigation buttons. The form's validation hook calls
 * inplaceValidateData, which turns on Next only when the loan calculator has a non-zero payment
 * per period. goBack skips pages according to the loan type and the asset setup page's choice. The
 * persist, validate and calculator methods hand the finish action in LoanWizard the form's
 * results.
 */
package com.talvefen.mymoney.ui.loanwizard;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.swing.JideSwingUtilities;
import com.talvefen.mymoney.components.toolboxbutton.NavigatorLinkButton;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.calculator.LoanCalculator;
import com.talvefen.mymoney.shared.datatypes.domain.AccountDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.wizard.Wizard;
import com.talvefen.mymoney.ui.dialog.wizard.WizardAbstractPage;
import com.talvefen.mymoney.ui.viewer.SimplePopupViewer;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
* Calculate Loan Workout
*/
public class LoanWorkoutWizardPage extends WizardAbstractPage {
    PanelBuilder builder;
    JPanel content;
    LoanWorkoutPage lwp ;



    /**
    * Default constructor
    * @param w
    * @param icon
    * @param title
    * @param desc
    * @param moneyView
    */
    public LoanWorkoutWizardPage(Wizard w, ImageIcon icon, String title, String desc, MoneyView moneyView) {
        super(w, icon, "Center", title, desc, moneyView);
        // disable navigation until the loan data is valid
        if(!this.getWizard().onLastPanel()){
            this.getWizard().getNextButton().setEnabled(false);
        } else {
            this.getWizard().getFinishButton().setEnabled(false);            
        }
        // now create Loan Workout page
        lwp = new LoanWorkoutPage(moneyView){
            @Override
            public void inplaceValidation() {
                // Connects the shared form's validation hook to this page, so every edit
                // re-evaluates whether Next may be enabled.
                LoanWorkoutWizardPage.this.inplaceValidateData();
            }
        };
        
        content = lwp.getContentPanel();
        ToolboxButton viewAmortizationTable = NavigatorLinkButton.createHyperlinkButton(I18n.getString("loan.wizard.step1.loanInfo.amortizationTable","Amortization Table"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/table.png"),null);
        viewAmortizationTable.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				new SimplePopupViewer(){
					@Override
					public JComponent createContentComponent() {
						// Popup builds the table from the current calculator state, with the
						// locale from a new AccountValueModel around AccountDomainModel(-1L).
						return TableUtil.wrapTable(new AmortizationTablePopView().createAmortizationTable(lwp.getAmortizationTable(), new AccountValueModel(new AccountDomainModel(-1L),moneyView).getAccountLocale(),LoanWorkoutWizardPage.this.content));
						
					}
					
				}.showViewer(getContentPanel());
				
			}
        	
        });
        content.add(viewAmortizationTable);

        
    }

    /**
    * Go Back step
    * @return boolean
    */
    protected boolean goBack() {
        // Mortgage loans step back by the count chosen on the asset setup page.
        int nextMove = ((LoanWizard)this.getWizard().getParent()).getNextMoveFromLoanAssetSetupPage();
        if(!((LoanWizard)this.getWizard().getParent()).isLoanMortgageType()){
            // Non-mortgage loans always step back 3: from the workout page at index 4 to the loan
            // account page at index 1, passing over the two asset pages at 2 and 3.
            nextMove = 3;
        }
        // If the step would go below index 0, the index is left alone and false is returned.
        if (wizard.getCurrentIndex() - nextMove >= 0) {
            wizard.setCurrentIndex(wizard.getCurrentIndex() - nextMove);
            wizard.updateComponents();
            return true;
        }else {
            return false;
        }
    }

    /**
    * Update event
    */
    @Override
    public void update(){
        // Both steps run later on the event thread. Next is cleared first, and inplaceValidateData
        // queues a second task that sets the final state from the calculator.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                getWizard().getNextButton().setEnabled(false);      
                inplaceValidateData();        
            }
        });
        
    	
    }
    /**
    * Create Page Content 
    * @return
    */
    public JComponent createPageContentPanel() {

        // 3 by 3 grid whose outer rows and columns grow, so the form in the middle cell stays
        // centered as the page resizes.
        builder = UiUtil.getFormBuilder("FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0)",
        "CENTER:DEFAULT:GROW(1.0),CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW(1.0)"
        );
        int []fillCols= {
            1,
            2,
            3
        }; 
        int []fillRows = {
            1,
            2,
            3
        };

        UiUtil.addFillComponents(builder.getPanel(),fillCols,fillRows);
        
    	CellConstraints cc = new CellConstraints();

        builder.add(content, cc.xy(2,2));
        // Makes the whole panel tree transparent so the wizard's background shows through.
        JideSwingUtilities.setOpaqueRecursively(builder.getPanel(), false);

        return builder.getPanel();
    }

    
    /**
     * Persist loan
     * @return
     */
    public boolean persistLoan(AccountValueModel avm,boolean loanType,AccountValueModel assetAccount) throws Exception {
    	// Exceptions from the form pass straight up to LoanWizard's finish action, which catches
    	// them.
    	return lwp.persistLoan(avm, loanType, assetAccount);
    }

    /**
    * In place validation: enables Next once a payment per period has been calculated
    */
    public void inplaceValidateData() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Any non-zero payment, including a negative one, enables Next; exactly zero
                // disables it.
                if(lwp.getLoanCalculator().getPaymentPerPeriod().doubleValue()!=0){
                    getWizard().getNextButton().setEnabled(true);  
                } else {
                    getWizard().getNextButton().setEnabled(false);
                }
            }
        });        
    }

    /**
    * Validate Input
    */
    
    public boolean validateInputData() {
    	// LoanWizard.validateLoanInformation calls this before saving; a false result blocks
    	// Finish with a message.
    	return lwp.validateCalcData();
    }


    public LoanCalculator getLoanCalculator(){
        // Used by the finish action to create the loan payment transaction from the calculated
        // schedule.
        return lwp.getLoanCalculator();
    }
}
