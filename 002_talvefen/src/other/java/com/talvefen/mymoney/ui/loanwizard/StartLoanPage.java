/*
 * First wizard step, asking whether the user is borrowing, lending or setting up a mortgage.
 * createPageContentPanel builds three grouped radio buttons with Borrowing preselected. next()
 * turns the selection into two flags before advancing, and isBorrowingType and isMortgageType
 * expose those flags. The radio buttons exist only after createPageContentPanel has run, so next()
 * depends on it running first.
 */
package com.talvefen.mymoney.ui.loanwizard;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.pane.CollapsiblePane;
import com.talvefen.mymoney.shared.i18n.I18n;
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

/**
 *
 *The intent of this page is to ask the user which 
 *kind of loan the user wants to create.
 *
 */
public class StartLoanPage extends WizardAbstractPage {

    private JRadioButton radioLendingMoney;
    private JRadioButton radioBorrowingMoney;
    private JRadioButton radioMortgageSetup;
    /**
     * Both flags are true until next() runs. lendingTypeMortgage is the flag that isMortgageType
     * returns.
     */
    private boolean borrowingType = true;
    private boolean lendingTypeMortgage = true;

    public StartLoanPage(Wizard wizard, ImageIcon logo, String title, String description) {
        super(wizard, logo, title, description);
        // Finish stays hidden unless this page is the wizard's last panel.
        if (!getWizard().onLastPanel()) {
            getWizard().getFinishButton().setVisible(false);
        }
    }

    /**
     * Creates a new instance of StartLoanPage
     */
    public StartLoanPage(Wizard wizard, String pageId, ImageIcon logo, String title, String description) {
        this(wizard, logo, title, description);
        // The page id is stored as the component name.
        setName(pageId);
    }

    @Override
    public void next() {
        // Lending gives false/false, Mortgage gives true/true, and anything else (Borrowing) gives
        // true/false for borrowingType/lendingTypeMortgage. The flags are set before super.next()
        // advances the wizard.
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
        super.next();
    }
    
    @Override
    public void back() {
        super.back();
    }

    @Override
    public void update() {
    }

    public JComponent createPageContentPanel() {
        radioLendingMoney = new JRadioButton(I18n.getString("loan.wizard.type.lending", "Lending Money"));
        radioBorrowingMoney = new JRadioButton(I18n.getString("loan.wizard.type.borrowing", "Borrowing Money"));
        radioMortgageSetup = new JRadioButton(I18n.getString("loan.wizard.type.mortgage", "Mortgage"));

        radioBorrowingMoney.setSelected(true);

        radioBorrowingMoney.requestFocus();
        // Each listener enables Next only on a SELECTED event and ignores the matching deselection
        // of the other button.
        radioLendingMoney.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    setNextButtonEnabled(true);
                }
            }
        });
        radioBorrowingMoney.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    setNextButtonEnabled(true);
                }
            }
        });
        radioMortgageSetup.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    setNextButtonEnabled(true);
                }
            }
        });

        CollapsiblePane pane = UiUtil.createPersistedCollpasiblePane(I18n.getString("loan.wizard.type", "Loan Type:"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/direction.png"), "startLoanPage");
        pane.getContentPane().add(UiUtil.createRigidArea(100, 30));

        pane.getContentPane().add(radioBorrowingMoney);
        pane.getContentPane().add(radioMortgageSetup);
        pane.getContentPane().add(radioLendingMoney);

        pane.getContentPane().add(UiUtil.createRigidArea(100, 30));

        // A line of underscores painted in the pane's background colour. It stays invisible but
        // widens the pane.
        JLabel spacer = new JLabel("____________________________________________________");
        spacer.setForeground(pane.getContentPane().getBackground());
        pane.getContentPane().add(spacer);

        // The group keeps at most one choice selected at a time, and Borrowing starts selected.
        ButtonGroup group = new ButtonGroup();
        group.add(radioBorrowingMoney);
        group.add(radioMortgageSetup);
        group.add(radioLendingMoney);

        PanelBuilder builder = UiUtil.getFormBuilder("FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:NONE", //columns
                "CENTER:DEFAULT:GROW(1.0),CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW(1.0)"); //rows

        CellConstraints cc = new CellConstraints();
        // Columns 1 and 2 grow while column 3 does not, and rows 1 and 3 grow. The pane is
        // therefore centred vertically and takes a share of the extra width.
        builder.add(pane, cc.xy(2, 2));

        UiUtil.addFillComponents(builder.getPanel(), new int[]{1, 2, 3}, new int[]{1, 2, 3});
        return builder.getPanel();
    }

    public boolean isBorrowingType() {

        return borrowingType;
    }

    public boolean isMortgageType() {
        return lendingTypeMortgage;
    }
}
