/*
 * Wizard page that asks, with Yes and No buttons, whether an asset account should be added after
 * the loan. The radio listeners turn the choice into a step count, nextMove: 1 to go to the next
 * page and 2 to skip one page. goNext adds nextMove to the wizard's current index. next() records
 * the answer in setupAssetAcct, which other code reads through setupAssetAcct().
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
 * A dataless Selection page which sets the boolean state on whether an asset
 * account is to be setup or not after loan setup has completed. If the user
 * selects "yes" the next page displays the add account panel
 * 
 * 
 */
public class LoanAssetSetupPage extends WizardAbstractPage {

	private JRadioButton radioAssetSetupYes, radioAssetSetupNo;
	/**
	 * False until next() runs, regardless of which button is shown as selected.
	 */
	private boolean setupAssetAcct = false;

	/**
	 * Number of wizard pages goNext advances; it starts at 1 to match the Yes button being
	 * selected by default.
	 */
	private int nextMove = 1;

	public int getNextMove() {
		return nextMove;
	}

	/**
	 * Any value set here is replaced the next time either radio button becomes selected.
	 */
	public void setNextMove(int nextMove) {
		this.nextMove = nextMove;
	}

	public LoanAssetSetupPage(Wizard wizard, ImageIcon logo, String title, String description) {
		// The Finish button stays hidden unless the wizard is already on its last panel.
		super(wizard, logo, title, description);
		if (!getWizard().onLastPanel())
			getWizard().getFinishButton().setVisible(false);
	}

	public LoanAssetSetupPage(Wizard wizard, String pageId, ImageIcon logo, String title, String description) {
		this(wizard, logo, title, description);
		// The page id is stored as the component name.
		setName(pageId);
	}

	@Override
	public void next() {
		// The radio buttons exist only after createPageContentPanel has run, so next() depends on
		// the page having been built.
		if (radioAssetSetupYes.isSelected())
			setupAssetAcct = true;
		else
			setupAssetAcct = false;

		// The flag is recorded before calling super.next(), so it is already set when the move to
		// another page is handled.
		super.next();
	}

	@Override
	protected boolean goNext() {
		// Moves only when the target index exists. For example, with index 3 and nextMove 2, a
		// list of 6 pages moves to index 5 because 6 > 5, while a list of 5 returns false and
		// stays put.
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
	}

	@Override
	public JComponent createPageContentPanel() {

		radioAssetSetupYes = new JRadioButton(I18n.getString("button.yes", "Yes"));
		radioAssetSetupNo = new JRadioButton(I18n.getString("button.no", "No"));

		// Yes is selected before its listener is attached, so no event fires for this initial
		// state and nextMove keeps its default of 1.
		radioAssetSetupYes.setSelected(true);
		radioAssetSetupYes.requestFocus();

		radioAssetSetupYes.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Item listeners fire for both selection and deselection; acting only on SELECTED
				// means that a toggle updates nextMove exactly once.
				if (e.getStateChange() == ItemEvent.SELECTED) {
					setNextButtonEnabled(true);
					nextMove = 1;
				}
			}
		});

		radioAssetSetupNo.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					setNextButtonEnabled(true);
					nextMove = 2;
				}
			}
		});

		CollapsiblePane pane = UiUtil.createPersistedCollpasiblePane(
				I18n.getString("loan.wizard.type.addAssetAcctount", "Would you like to add an associated Asset Account?"),
				MIconsFactory.getImageIcon("resources/icons/appicons/16x16/direction.png"), "startLoanPage");

		pane.getContentPane().add(UiUtil.createRigidArea(100, 30));

		pane.getContentPane().add(radioAssetSetupYes);
		pane.getContentPane().add(radioAssetSetupNo);

		pane.getContentPane().add(UiUtil.createRigidArea(100, 30));

		// The underscores are painted in the pane's background colour, so the label is invisible
		// and only widens the pane.
		JLabel spacer = new JLabel("____________________________________________________");
		spacer.setForeground(pane.getContentPane().getBackground());

		pane.getContentPane().add(spacer);

		// Add to a group
		ButtonGroup group = new ButtonGroup();
		// The group makes the two buttons mutually exclusive, which is what makes selecting one
		// deselect the other.
		group.add(radioAssetSetupYes);
		group.add(radioAssetSetupNo);

		// build the panel contents
		PanelBuilder builder = UiUtil.getFormBuilder("FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:NONE",
				"CENTER:DEFAULT:GROW(1.0),CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW(1.0)");

		CellConstraints cc = new CellConstraints();
		// The pane goes in the middle cell of a three-by-three grid whose outer rows grow, which
		// centres it vertically.
		builder.add(pane, cc.xy(2, 2));

		UiUtil.addFillComponents(builder.getPanel(), new int[] { 1, 2, 3 }, new int[] { 1, 2, 3 });

		return builder.getPanel();
	}

	/**
	 * Returns the answer recorded at the last next() call, or false if next() has not run.
	 */
	public boolean setupAssetAcct() {
		return setupAssetAcct;
	}
}
