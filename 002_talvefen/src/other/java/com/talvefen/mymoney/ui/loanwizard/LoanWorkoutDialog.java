/*
 * Shows the loan calculator form in a modal dialog with no wizard around it. The constructor
 * builds a LoanWorkoutPage whose validation hook does nothing and keeps that page's content panel.
 * createContentPanel later appends an Amortization Table link to the same panel and wraps it in a
 * scrollable form. The banner and button hooks add a header and a single Close button. Each click
 * on the link opens a popup whose table is read from the page's current amortization data.
 */
package com.talvefen.mymoney.ui.loanwizard;

import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.NavigatorLinkButton;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.datatypes.domain.AccountDomainModel;
import com.talvefen.mymoney.shared.datatypes.vo.AccountValueModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.Dialog;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.viewer.SimplePopupViewer;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * This dialog shows the loan calculator.
 *
 */
public class LoanWorkoutDialog extends Dialog {

    /**
     * The calculator page, shared by the constructor, the content panel and the table popup. Its
     * panel is kept in content so the link can be appended to it and the popup can use it.
     */
    LoanWorkoutPage lwp;
    JPanel content;
    /**
     * Created with the field, before the constructor body, so it already exists whenever
     * createButtonPanel configures it.
     */
    JButton okButton = ToolboxButton.createPlatformButton();

    public LoanWorkoutDialog(Frame owner) throws HeadlessException {
        super(owner, I18n.getString("dialog.loan.title", "Loan Calculator"), true);

        // Left empty because the dialog has no Next button to enable or disable.
        lwp = new LoanWorkoutPage() {

            public void inplaceValidation() {
            }
        };

        content = lwp.getContentPanel();
    }

    /**
     * Builds a dialog for the owner, shows it through showDialog(owner, true) and returns the
     * instance to the caller.
     */
    public static LoanWorkoutDialog showDialog(Frame owner) {
        LoanWorkoutDialog loandialog = new LoanWorkoutDialog(owner);
        loandialog.showDialog(owner, true);
        return loandialog;
    }

    public String getDialogOptionsName() {
        return "LoanWorkoutDialog";
    }

    // override the superclass's method to create JComponent
    public JComponent createBannerPanel() {
        BannerPanel headerPanel = new BannerPanel(I18n.getString("dialog.loan.title", "Loan Calculator"), I18n.getString("dialog.loan.desc", "Based on the items that you enter, My Money can figure out the  monthly payments, the amount that you need to finance, and the interest rates. This calculator can also break down the monthly payments so you know how much goes towards the mortgage's interest and the mortgage's principal."), MIconsFactory.getImageIcon("resources/icons/appicons/64x64/loan.png"));
        headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
        return Office2kPanel.wrap(headerPanel);
    }

    public ButtonPanel createButtonPanel() {
        ButtonPanel buttonPanel = new ButtonPanel(SystemUtil.isMacOs() ? SwingConstants.RIGHT : SwingConstants.CENTER);

        buttonPanel.addButton(okButton, "AFFIRMATIVE");

        // Close sets the result to 0, then hides and disposes the dialog. It is registered as both
        // the default action and the root pane's default button, so Enter also closes the dialog.
        okButton.setAction(new AbstractAction(I18n.getString("button.close", "Close")) {

            public void actionPerformed(ActionEvent e) {
                setDialogResult(0);
                setVisible(false);
                dispose();
            }
        });

        setDefaultAction(okButton.getAction());
        getRootPane().setDefaultButton(okButton);

        buttonPanel.setBorder(UiUtil.getButtonPanelBorder());

        okButton.setHorizontalAlignment(SwingConstants.CENTER);

        return buttonPanel;
    }

    public JComponent createContentPanel() {
        // Focus starts in the page's loan amount editor.
        setInitFocusedComponent(lwp.editorLoanAmounts);
        ToolboxButton viewAmortizationTable = NavigatorLinkButton.createHyperlinkButton(I18n.getString("loan.wizard.step1.loanInfo.amortizationTable", "Amortization Table"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/table.png"), null);
        viewAmortizationTable.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                new SimplePopupViewer() {

                    public JComponent createContentComponent() {
                        // The table is rebuilt from lwp's amortization data on every click, so it
                        // reflects the values entered at that moment. The locale comes from an
                        // AccountValueModel that wraps new AccountDomainModel(-1L).
                        return TableUtil.wrapTable(new AmortizationTablePopView().createAmortizationTable(LoanWorkoutDialog.this.lwp.getAmortizationTable(), new AccountValueModel(new AccountDomainModel(-1L)).getAccountLocale(), LoanWorkoutDialog.this.content));
                    }
                }.showViewer(LoanWorkoutDialog.this);
            }
        });
        // Appended to the page's own panel, so the link appears after the calculator fields.
        content.add(viewAmortizationTable);

        return UiUtil.createSimpleScrollableForm(content);
    }

    public Dimension getPreferredSize() {
        // A persisted size wins. Otherwise the dialog asks for 480 by 480, each side scaled by
        // UiUtil.adjustSizeByFont for this dialog.
        return getPersistedPreferredSize() != null ? getPersistedPreferredSize() : new Dimension(UiUtil.adjustSizeByFont(480, this), UiUtil.adjustSizeByFont(480, this));
    }

    /**
     * Standalone launcher that unlocks the license and registers the look and feel and colours. It
     * then loads cached test data and sets the debug flag before showing the dialog with no owner.
     * Any exception is shown in an ExceptionDialog.
     */
    public static void main(String[] args) {
        try {
            Money.unlockJideLicense();
            Money.registerLookAndFeel();
            Money.reRegisterSystemColors("HomeStead");

            TestDBConnector.initializeCachedData();
            Environment.setTransientProperty("_debug_flag", true);


            LoanWorkoutDialog.showDialog(null);
        } catch (Exception e) {
            ExceptionDialog.showException(e.getMessage(), e);
        }
    }
}
