/*
 * Base panel for wizard pages: a vertical JideBoxLayout holds a banner header built from title and
 * description, followed by whatever content a subclass adds through the add helpers. next and back
 * move the shared Wizard's current index through goNext and goBack, then set which of the Next and
 * Finish buttons is visible. Finish is shown only when the wizard is on its last panel. Each index
 * change is followed by updateComponents on the wizard.
 */
package com.talvefen.mymoney.ui.dialog.wizard.common;

import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.MultilineLabel;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.Font;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Description: Encapsulates behavior common to MS Wizard style pages. To customize the wizard frame, change this class.
 */
public abstract class WizardAbstractPage extends JPanel {

	protected Wizard wizard;
	protected String title, description;

	public WizardAbstractPage() {
		// Vertical layout with a gap of 1; the constructors that take a title add the header as
		// the first child.
		setLayout(new JideBoxLayout(this, JideBoxLayout.Y_AXIS, 1));
	}

	public WizardAbstractPage(Wizard wizard, String title) {
		this();
		this.wizard = wizard;
		this.title = title;
		// The no-argument constructor skips this, so such pages have no banner.
		initializeHeader();
	}

	public WizardAbstractPage(Wizard wizardComponents, String title, String description) {
		this();
		this.wizard = wizardComponents;
		this.title = title;
		this.description = description;
		initializeHeader();
	}

	/**
	 * Switch to whatever the next panel is or finish the wizard.
	 */
	public void next() {
		// The boolean from goNext is ignored; on the last page the index stays put, but the
		// buttons are still set.
		goNext();
		if (getWizard().onLastPanel()) {
			getWizard().getNextButton().setVisible(false);
			// show and focus the Finish button once pending events are processed
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					getWizard().getFinishButton().setVisible(true);
					getWizard().getFinishButton().requestFocus();
				}
			});

		}
		else {
			getWizard().getNextButton().setVisible(true);
			getWizard().getFinishButton().setVisible(false);
		}
	}

	/**
	 * Go back to whatever is the previous panel.
	 */
	public void back() {
		goBack();
		// After a successful goBack this is true only if the earlier page is itself last, so
		// normally Next returns and Finish hides.
		if (getWizard().onLastPanel()) {
			getWizard().getNextButton().setVisible(false);
			getWizard().getFinishButton().setVisible(true);
		}
		else {
			getWizard().getNextButton().setVisible(true);
			getWizard().getFinishButton().setVisible(false);
		}
	}

	public abstract void update();

	/**
	 * Creates the content panel of the page.
	 */
	public abstract JComponent createContentPanel();

	public Wizard getWizard() {
		return wizard;
	}

	public void setWizard(Wizard wizardComponents) {
		this.wizard = wizardComponents;

	}

	protected boolean goNext() {
		// With 2 panels at index 0, 2 <= 1 is false and the index moves to 1; at index 1, 2 <= 2
		// returns false.
		if (wizard.getWizardPanelList().size() <= wizard.getCurrentIndex() + 1) {
			return false;
		}
		else {
			wizard.setCurrentIndex(wizard.getCurrentIndex() + 1);
			wizard.updateComponents();
			return true;
		}
	}

	protected boolean goBack() {
		// At index 0 the check is -1 < 0, so it returns false without changing anything.
		if (wizard.getCurrentIndex() - 1 < 0) {
			return false;
		}
		else {
			wizard.setCurrentIndex(wizard.getCurrentIndex() - 1);
			wizard.updateComponents();
			return true;
		}
	}

	/**
	 * Sets the current page of the wizard.
	 * 
	 * @param panelIndex
	 */
	protected void switchPanel(int panelIndex) {
		// Sets the index directly, with no range check, unlike goNext and goBack.
		getWizard().setCurrentIndex(panelIndex);
		getWizard().updateComponents();
	}

	protected void setBackButtonEnabled(boolean set) {
		wizard.getBackButton().setEnabled(set);
	}

	protected void setNextButtonEnabled(boolean set) {
		wizard.getNextButton().setEnabled(set);
	}

	protected void setFinishButtonEnabled(boolean set) {
		wizard.getFinishButton().setEnabled(set);
	}

	public void addSpace() {
		add(Box.createGlue(), JideBoxLayout.FLEXIBLE);
	}

	public void addVStrut(int height) {
		// The VARY constraint lets the strut take up the space left over.
		add(Box.createVerticalStrut(height), JideBoxLayout.VARY);
	}

	public void addHStrut(int width) {
		add(Box.createHorizontalStrut(width), JideBoxLayout.FLEXIBLE);
	}

	public void addComponent(JComponent component) {
		add(component, JideBoxLayout.FLEXIBLE);
	}

	public void addText(String s) {
		addText(s, null);
	}

	public void addText(String s, Font font) {
		MultilineLabel multiLineLabel = new MultilineLabel(s);
		// A null font keeps the label's default font.
		if (font != null) {
			multiLineLabel.setFont(font);
		}
		add(multiLineLabel, JideBoxLayout.FLEXIBLE);
	}

	public void initializeHeader() {
		BannerPanel headerPanel = new BannerPanel(title, description);
		headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
		add(Office2kPanel.wrap(headerPanel), JideBoxLayout.FIX);
		// A fixed 15-pixel gap separates the header from the page content.
		add(Box.createVerticalStrut(15), JideBoxLayout.FIX);
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
