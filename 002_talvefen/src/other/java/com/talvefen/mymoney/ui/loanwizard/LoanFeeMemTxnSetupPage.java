/*
 * A wizard page that asks whether to add fees and a memorized payment for a loan, using a Yes/No
 * radio pair. Each radio's selection listener sets nextMove to 1 for Yes or 2 for No. goNext then
 * advances the wizard's current index by that many pages, so choosing No skips the page that
 * directly follows. next() stores the Yes choice in setupFees for isSetupFees(). The radios exist
 * only after createPageContentPanel has run, so next() depends on it having been called first.
 */
package com.talvefen.mymoney.ui.loanwizard;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.pane.CollapsiblePane;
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
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class LoanFeeMemTxnSetupPage extends WizardAbstractPage {
	private JRadioButton radioYes;
	private JRadioButton radioNo;
	private boolean setupFees = false;
	/**
	 * Number of wizard pages to advance; it starts at 1 to match Yes being preselected.
	 */
	private int nextMove = 1;
	private JPanel content;
	public LoanFeeMemTxnSetupPage(Wizard wizard, ImageIcon logo, String title,
			String description, MoneyView moneyView) {
		super(wizard, logo, title, description, moneyView);

		//hide finish button
		if (!getWizard().onLastPanel()) {
			getWizard().getFinishButton().setVisible(false);
		}		
	}
	
	public LoanFeeMemTxnSetupPage(Wizard wizard, String pageId, ImageIcon logo,
			String title, String description, MoneyView moneyView) {
		this(wizard, logo, title, description, moneyView);
		setName(pageId);
	}
	
	/**
	 * Reads the radio state before the base navigation runs, so isSetupFees reflects the choice
	 * made on leaving this page.
	 */
	public void next() {
		if (radioYes.isSelected())
			setupFees = true;
		else
			setupFees = false;
		super.next();
	}
	
	
	protected boolean goNext() {
		// Moves only if the target index exists; with 5 pages at index 2 and nextMove 2, 4 < 5
		// moves to index 4, but at index 3 the target 5 fails and false is returned.
		if (wizard.getWizardPanelList().size() > wizard.getCurrentIndex() + nextMove) {
        	wizard.setCurrentIndex(wizard.getCurrentIndex() + nextMove);
            wizard.updateComponents(true);
            return true;
        }        
        return false;
	}

	public void update() {
	}

	public JComponent createPageContentPanel() {
		radioYes = new JRadioButton(I18n.getString("button.yes","Yes"));
		radioNo = new JRadioButton(I18n.getString("button.no","No"));
		radioYes.setSelected(true);
		radioYes.requestFocus();
		radioYes.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					// Yes steps to the immediately following page.
					nextMove = 1;
					setNextButtonEnabled(true);
				}
			}
		});
		radioNo.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					// No steps two pages ahead, skipping the next page.
					nextMove = 2;
					setNextButtonEnabled(true);
				}
			}
		});
		
		CollapsiblePane pane = UiUtil.createPersistedCollpasiblePane(I18n.getString("loan.wizard.type.addFeeMemTxn","Would you like to add Fees and Memorize Payment associated with this Loan?"),
				MIconsFactory.getImageIcon("resources/icons/appicons/16x16/direction.png"),
				"startLoanPage");
		pane.getContentPane().add(
            UiUtil.createRigidArea(100, 30));
		pane.getContentPane().add(radioYes);
		pane.getContentPane().add(radioNo);
		pane.getContentPane().add(
	            UiUtil.createRigidArea(100, 30));
		// Coloured like the background so it stays invisible while still widening the pane.
		JLabel spacer = new JLabel("____________________________________________________");
		spacer.setForeground(pane.getContentPane().getBackground());
		pane.getContentPane().add(spacer);
        // Grouping makes the radios mutually exclusive, so selecting one deselects the other.
        ButtonGroup group = new ButtonGroup();
        group.add(radioYes);
        group.add(radioNo);
		
		// The pane sits in column 2, row 2; rows 1 and 3 grow to centre it vertically.
		PanelBuilder builder = UiUtil.getFormBuilder("FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:NONE",
				"CENTER:DEFAULT:GROW(1.0),CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW(1.0)");
		CellConstraints cc = new CellConstraints();
		builder.add(pane,cc.xy(2, 2));   
		UiUtil.addFillComponents(builder.getPanel(), new int[]{1, 2, 3}, new int[]{1, 2, 3});
        content = builder.getPanel();
		return content;
		
	}

	public boolean isSetupFees() {
		return setupFees;
	}

	public int getNextMove() {
		return nextMove;
	}

	/**
	 * A value set here lasts only until the next radio selection overwrites it.
	 */
	public void setNextMove(int nextMove) {
		this.nextMove = nextMove;
	}

	
}
