/*
 * Wizard page that asks whether to add an associated asset account, using a Yes/No radio pair, and
 * uses the answer to choose how far the wizard jumps forward. Selecting Yes sets the jump to one
 * page and selecting No sets it to two, skipping the page that follows. next() stores the
 * selection so setupAssetAcct() can report it later. createPageContentPanel() must run before
 * next(), because next() reads radio buttons that are created there.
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

public class LoanAssetSetupPage extends WizardAbstractPage {

	private JRadioButton radioAssetSetupYes;
	private JRadioButton radioAssetSetupNo;
	

	/**
	 * Holds the answer as of the last next() call and stays false until then.
	 */
	private boolean setupAssetAcct = false;
	
	// this determines how many pages forward we move when done
	private int nextMove = 1;
	
	// getters and setters
		/**
	 * @return the nextMove
	 */
	public int getNextMove() {
		return nextMove;
	}

	/**
	 * @param nextMove the nextMove to set
	 */
	public void setNextMove(int nextMove) {
		this.nextMove = nextMove;
	}
	
	/**
	 * Hides the wizard's Finish button unless the wizard is already on its last panel.
	 */
	public LoanAssetSetupPage(Wizard wizard, ImageIcon logo, String title, String description,
			MoneyView moneyView) {
		super(wizard, logo, title, description, moneyView);
		if(!this.getWizard().onLastPanel()) {
			this.getWizard().getFinishButton().setVisible(false);
		}
	}

	
	public LoanAssetSetupPage(Wizard wizard, String pageId, ImageIcon logo, String title, String description,
			MoneyView moneyView) 
	{
		this(wizard, logo, title, description, moneyView);

		// Uses pageId as the Swing component name.
		this.setName(pageId);
	}

	@Override
	public void next(){
		// Records the choice before delegating, so the stored answer matches what was on screen
		// when the user moved on.
		if(radioAssetSetupYes.isSelected()) {
			setupAssetAcct = true;	
		} else {
			setupAssetAcct = false;	
		}
		super.next();
	}

	@Override
	protected boolean goNext() {
		// The target index must lie inside the page list: with 5 pages, index 2 and nextMove 2
		// move to index 4, but index 3 plus 2 gives 5, which is not less than 5, so the method
		// returns false and the page stays put.
		if (wizard.getWizardPanelList().size() > wizard.getCurrentIndex() + nextMove) {
			wizard.setCurrentIndex(wizard.getCurrentIndex() + nextMove);
			wizard.updateComponents();
			return true;
		} else {
			return false;
		}
	}

	/* (non-Javadoc)
	 * @see com.talvefen.mymoney.ui.dialog.wizard.WizardAbstractPage#update()
	 */
	@Override
	public void update() {
	}
	
	/* (non-Javadoc)
	 * @see com.talvefen.mymoney.ui.dialog.wizard.WizardAbstractPage#createPageContentPanel()
	 */
	@Override
	public JComponent createPageContentPanel() {
		radioAssetSetupYes = new JRadioButton(I18n.getString("button.yes",
				"Yes"));
		radioAssetSetupNo = new JRadioButton(I18n.getString("button.no",
				"No"));
	
		
		// default and focus
		radioAssetSetupYes.setSelected(true);
		// Yes is selected before the listeners are attached, so no event fires for this default,
		// and nextMove keeps its initial value of 1, which matches Yes.
		radioAssetSetupYes.requestFocus();
		
		radioAssetSetupYes.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					setNextButtonEnabled(true);
					// A jump of one goes to the next page in the list.
					nextMove = 1;
				}
			}
		});
		radioAssetSetupNo .addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					setNextButtonEnabled(true);
					// A jump of two skips the page immediately after this one.
					nextMove = 2;
				}
			}
		});
		
		CollapsiblePane pane = UiUtil.createPersistedCollpasiblePane(I18n.getString("loan.wizard.type.addAssetAcctount",
				"Would you like to add an associated Asset Account?"),
				MIconsFactory.getImageIcon("resources/icons/appicons/16x16/direction.png"),
				"startLoanPage");

		pane.getContentPane().add(UiUtil.createRigidArea(100, 30));
		
		pane.getContentPane().add(radioAssetSetupYes);
		pane.getContentPane().add(radioAssetSetupNo);


		pane.getContentPane().add(UiUtil.createRigidArea(100, 30));


		// The underscores are drawn in the background colour, so they stay invisible and only
		// widen the pane.
		JLabel spacer = new JLabel("____________________________________________________");
		spacer.setForeground(pane.getContentPane().getBackground());
		pane.getContentPane().add(spacer);

		// The group lets only one of the two buttons be selected at a time.
		ButtonGroup group = new ButtonGroup();
		group.add(radioAssetSetupYes);
		group.add(radioAssetSetupNo);

		// The grid is three columns by three rows, and the outer rows and columns grow, so the
		// pane in the middle cell stays centred.
		PanelBuilder builder = UiUtil.getFormBuilder(
				"FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:NONE",
				"CENTER:DEFAULT:GROW(1.0),CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW(1.0)");

		CellConstraints cc = new CellConstraints();

		builder.add(pane, cc.xy(2, 2));
		UiUtil.addFillComponents(builder.getPanel(), new int[] { 1, 2, 3 },
				new int[] { 1, 2, 3 });

		// Making every panel non-opaque lets the wizard's own background show through.
		JideSwingUtilities.setOpaqueRecursively(builder.getPanel(), false);

		return builder.getPanel();
	}

	/**
	 *  is an asset account to be tied to this loan?
	 * @return
	 */
	public boolean setupAssetAcct() {
		return setupAssetAcct;
	}

}
