package com.talvefen.mymoney.ui.dialog.wizard;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.swing.JideSwingUtilities;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.dialog.Dialog;
import com.talvefen.mymoney.ui.dialog.DialogWindowListener;

import javax.swing.JComponent;
import javax.swing.WindowConstants;

/**
 * Dialog that hosts a Wizard: the wizard's card container is the content and its buttons form the
 * button panel.
 */
public abstract class Wizard97Dialog extends Dialog {

	Wizard wizard = new Wizard();
	Office2kPanel contentPanel;
	Office2kPanel buttonPanel;
	Object dialogResult;
	
	public Wizard97Dialog(MoneyView owner, String title, boolean modal) {
		super(owner, title, modal);
	}

	/**
	 * Actions are set before the superclass builds the components, so the buttons have handlers
	 * once they can be pressed.
	 */
	protected void initComponents() {
		wizard.setCancelAction(new CancelAction(wizard) {
			@Override
			public void performAction() {
				// Cancel leaves the result null so callers can tell it from a finished run.
				setResult(null);
				setVisible(false);
				dispose();
			}
		});
		// Subclasses must install a finish action here, otherwise Finish throws.
		setFinishAction();
		super.initComponents();
	}

	public abstract void setFinishAction();

	/**
	 * @return the wizard
	 */
	public Wizard getWizard() {
		return wizard;
	}

	/**
	 * @param wizard the wizard to set
	 */
	public void setWizard(Wizard wizard) {
		this.wizard = wizard;
	}
	
	public void showDialog(MoneyView owner, boolean closeOnExit) {
		// Shows the current card and sets button states before packing, so the size fits the
		// visible page.
		wizard.updateComponents();
		addWindowListener(new DialogWindowListener(this, owner, closeOnExit) {
			public String getDialogName() {
				return "Wizard97";
			}
		});
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		pack();  // this packs the contents into an optimal size; basically this is done by getting the minimum needed size from the LayoutManager and adding some more space if necessary; otherwise the user would need to resize the windows to view its contents
		setResizable(true);
		JideSwingUtilities.globalCenterWindow(this);
		setVisible(true);
	}

	public JComponent createBannerPanel() {
		return null;
	}

	public ButtonPanel createButtonPanel() {
		return new WizardButtonPanel(wizard);
	}

	public JComponent createContentPanel() {
		return wizard.getWizardPanelsContainer();
	}
	
	public void setResult(Object o) {
		dialogResult = o;
	}
	
	public Object getResult() {
		return dialogResult;
	}
}
