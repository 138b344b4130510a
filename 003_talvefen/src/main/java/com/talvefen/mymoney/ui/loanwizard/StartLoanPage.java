/*
 * Shows the first page of the loan wizard, where the user picks one of three loan kinds from
 * mutually exclusive radio buttons. createPageContentPanel builds the buttons and their layout.
 * When the user moves on, next() turns the selection into two flags, which later steps read
 * through isBorrowingType and isMortgageType. Both flags start as true, so reading them before
 * next() has run reports a mortgage.
 */
package com.talvefen.mymoney.ui.loanwizard;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideSwingUtilities;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.wizard.Wizard;
import com.talvefen.mymoney.ui.dialog.wizard.WizardAbstractPage;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class StartLoanPage extends WizardAbstractPage {

    /**
     * These buttons are created only in createPageContentPanel and stay null until then. next()
     * reads them, so it needs the content panel to have been built first.
     */
    private JRadioButton radioLendingMoney, radioBorrowingMoney, radioMortgageSetup;

    /**
     * A mortgage also counts as borrowing: next() sets both flags to true for it, and lending is
     * the only choice that clears borrowingType.
     */
    private boolean borrowingType = true;
    private boolean lendingTypeMortgage = true;

    /**
     * The Finish button is hidden unless the wizard already reports being on its last panel, so
     * this opening page normally offers only Next.
     */
    public StartLoanPage(final Wizard wizard, final ImageIcon pageIcon, String title, String description, MoneyView moneyView) {
        super(wizard, pageIcon, title, description, moneyView);

        if (!getWizard().onLastPanel()) {
            getWizard().getFinishButton().setVisible(false);
        }
    }

    public StartLoanPage(final Wizard wizard, final String pageName, final ImageIcon pageIcon, String title, String description, MoneyView moneyView) {
        this(wizard, pageIcon, title, description, moneyView);
        this.setName(pageName);
    }

    @Override
    public void next() {
        // Maps the selection to the two flags: lending gives false/false, mortgage gives
        // true/true, and anything else (the borrowing button) gives true/false.
        if (radioLendingMoney.isSelected()) {
            borrowingType = false;
            lendingTypeMortgage = false;
        } else if (radioMortgageSetup.isSelected()) {
            borrowingType = true;
            lendingTypeMortgage = true;
        } else {
            borrowingType = true;
            lendingTypeMortgage = false;
        }
        // The flags are assigned before delegating, so they already hold the new choice when the
        // wizard moves on.
        super.next();
    }

    @Override
    public void back() {
        super.back();
    }

    @Override
    public void update() {

    }

    @Override
    public JComponent createPageContentPanel() {
        radioLendingMoney = new JRadioButton(I18n.getString("loan.wizard.type.lending", "Lending Money"));
        radioBorrowingMoney = new JRadioButton(I18n.getString("loan.wizard.type.borrowing", "Borrowing Money"));
        radioMortgageSetup = new JRadioButton(I18n.getString("loan.wizard.type.mortgage", "Mortgage"));

        // set some initial state of the wizard
        radioBorrowingMoney.setSelected(true);
        radioBorrowingMoney.requestFocus();

        // These listeners are attached after the default selection was made, so that setSelected
        // call never reaches them. Each one enables Next only when its button becomes selected and
        // ignores deselection events.
        radioLendingMoney.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    StartLoanPage.this.setNextButtonEnabled(true);
                }
            }
        });
        radioBorrowingMoney.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    StartLoanPage.this.setNextButtonEnabled(true);
                }
            }
        });
        radioMortgageSetup.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    StartLoanPage.this.setNextButtonEnabled(true);
                }
            }
        });

        CollapsiblePane objTypePanel =
                UiUtil.createPersistedCollpasiblePane(
                        I18n.getString("loan.wizard.type", "Loan Type:"),
                        MIconsFactory.getImageIcon("resources/icons/appicons/16x16/direction.png"), "startLoanPage");
        // The pane shows borrowing, mortgage, lending in that order, framed by two rigid areas,
        // which differs from the order in which the buttons were created.
        objTypePanel.getContentPane().add(UiUtil.createRigidArea(100, 30));
        objTypePanel.getContentPane().add(radioBorrowingMoney);
        objTypePanel.getContentPane().add(radioMortgageSetup);
        objTypePanel.getContentPane().add(radioLendingMoney);
        objTypePanel.getContentPane().add(UiUtil.createRigidArea(100, 30));
        // The underscore label is painted in the pane's own background colour, so it cannot be
        // seen but still widens the pane to the width of its text.
        JLabel spacer = new JLabel("____________________________________________________");
        spacer.setForeground(objTypePanel.getContentPane().getBackground());
        objTypePanel.getContentPane().add(spacer);

        // The group keeps exactly one button selected. Without it, several could be on at once,
        // and next() would then favour lending, then mortgage.
        ButtonGroup group = new ButtonGroup();
        group.add(radioBorrowingMoney);
        group.add(radioMortgageSetup);
        group.add(radioLendingMoney);

        // The form has three columns and three rows. Only the middle row does not grow, so the
        // pane placed in cell (2,2) stays vertically centred, while columns 1 and 2 split any
        // extra width.
        final PanelBuilder builder = UiUtil.getFormBuilder(
                "FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:NONE",
                "CENTER:DEFAULT:GROW(1.0),CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW(1.0)");

        final CellConstraints cc = new CellConstraints();

        builder.add(objTypePanel, cc.xy(2, 2));

        UiUtil.addFillComponents(builder.getPanel(), new int[]{1, 2, 3}, new int[]{1, 2, 3});

        // Making the whole tree non-opaque lets whatever is behind the page show through instead
        // of each panel painting its own background.
        JideSwingUtilities.setOpaqueRecursively(builder.getPanel(), false);

        return builder.getPanel();
    }

    public boolean isBorrowingType() {
        return borrowingType;
    }

    public boolean isMortgageType() {
        return lendingTypeMortgage;
    }
}
