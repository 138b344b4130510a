/*
 * Modal Loan Calculator dialog that reuses the LoanWorkoutPage form for one-off calculations and
 * saves nothing. The constructor builds the form with a validation hook that does nothing, so no
 * buttons react to the figures. createContentPanel adds an Amortization Table link that opens a
 * popup built from the form's current table. The single Close button, also the default button,
 * ends the dialog.
 */
package com.talvefen.mymoney.ui.loanwizard;

import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.panel.Office2KButtonPanel;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.NavigatorLinkButton;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.datatypes.domain.AccountDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.Dialog;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.viewer.SimplePopupViewer;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
* This Dialog identical to Loan Workout page
* With the key difference that no information is being persisted it is just used for ad-hoc calculations
*/
public class LoanWorkoutDialog extends Dialog {
    /**
     * Shared loan form; its content panel is placed in the dialog and its amortization table feeds
     * the popup.
     */
    LoanWorkoutPage lwp ;

    JPanel content;
    /**
     * Created when the field is set, before createButtonPanel gives it its Close action.
     */
    JButton okButton = ToolboxButton.createPlatformButton();

    /**
    * Default constructor
    * @param owner
    * @throws HeadlessException
    */
    public LoanWorkoutDialog(MoneyView owner) throws HeadlessException {
        super(owner,I18n.getString("dialog.loan.title","Loan Calculator"),true);
        // now create Loan Workout page
        lwp = new LoanWorkoutPage(moneyView){
            // Empty override: the calculator has no Next or Finish button to turn on or off,
            // unlike the wizard page version.
            @Override
            public void inplaceValidation() {
            }
        };

        // Content is taken from the form once here; createContentPanel later adds the amortization
        // link to this same panel.
        content = lwp.getContentPanel();

    }

    /**
    * Show LoanWorkoutDialog
    * @param owner
    * @return
    */
    public static LoanWorkoutDialog showDialog(MoneyView owner) {
        LoanWorkoutDialog loandialog = new LoanWorkoutDialog(owner);
        // Shown modally, so this returns the dialog only after it has been closed.
        loandialog.showDialog(owner,true);
        return loandialog;
    }

    /**
    * Unique name of the dialog
    * @return
    */
    public String getDialogOptionsName(){
        // Key for the dialog's stored options; the size read in getPreferredSize is kept under it.
        return "LoanWorkoutDialog";
    }


    /**
    * Create banner panel.
    */
    public JComponent createBannerPanel() {

        BannerPanel headerPanel = new BannerPanel(
        I18n.getString("dialog.loan.title","Loan Calculator"), 
        I18n.getString("dialog.loan.desc","Based on the items that you enter, My Money can figure out the  monthly payments, the amount that you need to finance, and the interest rates. This calculator can also break down the monthly payments so you know how much goes towards the mortgage's interest and the mortgage's principal.")
        ,MIconsFactory.getImageIcon("resources/icons/appicons/64x64/loan.png"));

        headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
        // Banner reuses the calculator title and description keys with a 64x64 icon, wrapped in
        // the application's styled panel.
        return Office2kPanel.wrap(headerPanel);

    }


    /**
    * Create button panel
    */
    public ButtonPanel createButtonPanel() {
        // Padding argument is 4 on macOS and 0 on other systems.
        Office2KButtonPanel buttonPanel = new Office2KButtonPanel(SystemUtil.isMacOs()?4:0);

        buttonPanel.addButton(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        okButton.setAction(new AbstractAction(I18n.getString("button.close","Close")) {            
            public void actionPerformed(ActionEvent e) {
                // Closing always records RESULT_AFFIRMED, since the calculator has no result to
                // cancel.
                setDialogResult(RESULT_AFFIRMED);
                setVisible(false);
                dispose();
            }
        });

        // Registered both as the dialog's default action and as the root pane's default button, so
        // Enter closes the calculator.
        setDefaultAction(okButton.getAction());
        getRootPane().setDefaultButton(okButton);
        buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
        okButton.setHorizontalAlignment(SwingConstants.CENTER);

        return (ButtonPanel)buttonPanel;
    }


    /**
    * Content component
    */
    public JComponent createContentPanel() {

        // Focus starts on the loan amount editor of the shared form.
        setInitFocusedComponent(lwp.editorLoanAmounts);
        ToolboxButton viewAmortizationTable = NavigatorLinkButton.createHyperlinkButton(I18n.getString("loan.wizard.step1.loanInfo.amortizationTable","Amortization Table"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/table.png"),null);
        viewAmortizationTable.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				new SimplePopupViewer(){
					@Override
					public JComponent createContentComponent() {
						// Built when the popup opens, so the table reflects the figures entered at
						// that moment. The locale comes from a fresh AccountValueModel around
						// AccountDomainModel(-1L), not from a saved account.
						return TableUtil.wrapTable(new AmortizationTablePopView().createAmortizationTable(lwp.getAmortizationTable(),
								new AccountValueModel(new AccountDomainModel(-1L),LoanWorkoutDialog.this.moneyView).getAccountLocale(),LoanWorkoutDialog.this.content));
						
					}
					
				}.showViewer(LoanWorkoutDialog.this);
				
			}
        	
        });
        // Appended to the end of the shared form panel, below the fields.
        content.add(viewAmortizationTable);
        // Scrollable form, so the calculator stays usable when the window is smaller than the
        // content.
        return UiUtil.createSimpleScrollableDialogForm(content);

    }

    /**
    * Preferred size
    * @return Dimension
    */
    public Dimension getPreferredSize(){
        // Persisted size if present, otherwise a square 480 by 480 scaled to the current font.
        return this.getPersistedPreferredSize()!=null?this.getPersistedPreferredSize():new Dimension(UiUtil.adjustSizeByFont(480,this),UiUtil.adjustSizeByFont(480,this));
    }

    /**
    * Main entry point
    */
    public static void main (String[] args) {
        try{
            MoneyView moneyview = SwingMoneyView.createEmptyApplicationView();
            Money.unlockJideLicense();
            // register UI stuff
            Money.registerLookAndFeel(moneyview.getEnvironment());
            Money.reRegisterSystemColors("HomeStead");
            // Test launch loads cached data and turns the debug flag on before showing the
            // calculator.
            TestDBConnector.initializeCachedData(moneyview); moneyview.getEnvironment().setTransientProperty("_debug_flag",true);

            showDialog(moneyview);
        } catch(Exception e){
            ExceptionDialog.showException(e.getMessage(),e);
        }

    }

}
