/*
 * Wraps the loan calculator form as a wizard step whose Next button is enabled only while the
 * calculator yields a non-zero payment per period. The page's validation hook calls
 * inplaceValidateData, which queues that check on the event thread. update first disables Next and
 * then rechecks. Saving, input validation and the calculator itself are delegated to the wrapped
 * LoanWorkoutPage. goBack jumps several steps back, using the parent LoanWizard's loan type.
 */
package com.talvefen.mymoney.ui.loanwizard;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.talvefen.mymoney.components.toolboxbutton.NavigatorLinkButton;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.calculator.LoanCalculator;
import com.talvefen.mymoney.shared.datatypes.domain.AccountDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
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
 * Displays Loan Work out
 *
 */
public class LoanWorkoutWizardPage extends WizardAbstractPage {

    PanelBuilder builder;
    JPanel content;
    LoanWorkoutPage lwp;

    /**
     * Next starts disabled, or Finish if this is the last panel. inplaceValidateData later
     * re-enables only Next.
     */
    public LoanWorkoutWizardPage(Wizard wizard, ImageIcon logo, String title, String description) {
        super(wizard, logo, "Center", title, description);
        // disable the next button, or the finish button on the last page, until the loan is valid
        if (!getWizard().onLastPanel()) {
            getWizard().getNextButton().setEnabled(false);
        } else {
            getWizard().getFinishButton().setEnabled(false);
        }

        lwp = new LoanWorkoutPage() {

            public void inplaceValidation() {
                LoanWorkoutWizardPage.this.inplaceValidateData();
            }
        };

        content = lwp.getContentPanel();

        ToolboxButton viewAmortizationTable = NavigatorLinkButton.createHyperlinkButton(I18n.getString("loan.wizard.step1.loanInfo.amortizationTable", "Amortization Table"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/table.png"), null);
        viewAmortizationTable.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                new SimplePopupViewer() {

                    public JComponent createContentComponent() {
                        // The popup is anchored to this page's content panel, and its table data
                        // is read fresh on each click.
                        return TableUtil.wrapTable(new AmortizationTablePopView().createAmortizationTable(LoanWorkoutWizardPage.this.lwp.getAmortizationTable(), new AccountValueModel(new AccountDomainModel(-1L)).getAccountLocale(), LoanWorkoutWizardPage.this.content));
                    }
                }.showViewer(LoanWorkoutWizardPage.this.getContentPanel());
            }
        });
        content.add(viewAmortizationTable);
    }

    protected boolean goBack() {
        // The step count comes from the parent LoanWizard's setup page but becomes 3 for
        // non-mortgage loans. Example: at index 5 with nextMove 3 the wizard moves to index 2. At
        // index 2 the difference is -1, so nothing moves and false is returned.
        int nextMove = ((LoanWizard) getWizard().getParent()).getNextMoveFromLoanAssetSetupPage();
        if (!((LoanWizard) getWizard().getParent()).isLoanMortgageType()) {
            nextMove = 3;
        }

        if (wizard.getCurrentIndex() - nextMove >= 0) {
            wizard.setCurrentIndex(wizard.getCurrentIndex() - nextMove);
            wizard.updateComponents();
            return true;
        }
        return false;
    }

    public void update() {
        // Both steps run later on the event thread. inplaceValidateData queues its own runnable,
        // so its check runs after this disable.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                getWizard().getNextButton().setEnabled(false);
                inplaceValidateData();
            }
        });
    }

    @Override
    public JComponent createPageContentPanel() {
        builder = UiUtil.getFormBuilder("FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0)", //columns
                "CENTER:DEFAULT:GROW(1.0),CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW(1.0)"); //rows

        // Fill components occupy all three rows and columns. Because the outer rows and columns
        // grow, the content stays centred in cell (2,2).
        UiUtil.addFillComponents(builder.getPanel(), new int[]{1, 2, 3}, new int[]{1, 2, 3});

        CellConstraints cc = new CellConstraints();
        builder.add(content, cc.xy(2, 2));

        return builder.getPanel();
    }

    public boolean persistLoan(AccountValueModel avm, boolean borrowing, AccountValueModel assetAccount) throws Exception {
        return lwp.persistLoan(avm, borrowing, assetAccount);
    }

    public void inplaceValidateData() {

        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                // Payment per period is the validity test. Zero keeps Next disabled and any other
                // value enables it.
                if (lwp.getLoanCalculator().getPaymentPerPeriod().doubleValue() != 0) {
                    getWizard().getNextButton().setEnabled(true);
                } else {
                    getWizard().getNextButton().setEnabled(false);
                }
            }
        });
    }

    public boolean validateInputData() {
        return lwp.validateCalcData();
    }

    public LoanCalculator getLoanCalculator() {
        return lwp.getLoanCalculator();
    }
}
