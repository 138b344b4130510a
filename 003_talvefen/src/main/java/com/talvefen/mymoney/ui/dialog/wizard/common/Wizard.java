/*
 * Keeps the pages of a wizard as cards in one panel, named by their position, with currentIndex
 * choosing the page shown. Back and Next hand the move to the current page, while Finish and
 * Cancel run the actions given through the setters, so both must be set before those buttons can
 * be pressed. After changing currentIndex, updateComponents must be called to show the new card
 * and refresh the page. wizardResult is a shared slot the pages fill in as the user goes.
 */
package com.talvefen.mymoney.ui.dialog.wizard.common;

import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.ui.dialog.wizard.RXCardLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Holds the pages of a wizard as cards named by their index, the Back, Next, Finish and Cancel
 * buttons, and the result the pages build up.
 */
public class Wizard {

	JButton backButton = ToolboxButton.createPlatformButton();

	JButton nextButton = ToolboxButton.createPlatformButton();

	JButton finishButton = ToolboxButton.createPlatformButton();

	JButton cancelButton = ToolboxButton.createPlatformButton();

	FinishAction finishAction;

	CancelAction cancelAction;

	ArrayList<WizardAbstractPage> wizardPages = new ArrayList<WizardAbstractPage>();

	/**
	 * Starts at 0; setCurrentIndex does no range check.
	 */
	int currentIndex;

	JPanel wizardPanelsContainer = new JPanel(new RXCardLayout());

	Object wizardResult;

	public Wizard() {
		backButton.setText(I18n.getString("button.back", "<< Back"));
		backButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The page itself decides what Back and Next do; the wizard only forwards the
				// click.
				getCurrentPanel().back();
			}
		});
		nextButton.setText(I18n.getString("button.next", "Next >>"));
		nextButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				getCurrentPanel().next();
			}
		});
		finishButton.setText(I18n.getString("button.finish", "Finish"));
		finishButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				finishAction.performAction();
			}
		});
		cancelButton.setText(I18n.getString("button.cancel", "Cancel"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelAction.performAction();
			}
		});
	}

	/**
	 * Adds a page as the card named after its index.
	 */
	public void addWizardPanel(WizardAbstractPage page) {
		wizardPages.add(page);
		// The card name is the page's index as text, so the third page added becomes "2", the same
		// name updateComponents shows for currentIndex 2. Pages must go in through here in order,
		// as the name comes from the list size.
		wizardPanelsContainer.add(page.createContentPanel(), (wizardPages.size() - 1) + "");
	}

	public boolean onLastPanel() {
		// With no pages the last index is -1, so this is false.
		return currentIndex == wizardPages.size() - 1;
	}

	public WizardAbstractPage getCurrentPanel() {
		// Fails with an index error when there are no pages or currentIndex lies outside the list.
		return wizardPages.get(currentIndex);
	}

	/**
	 * Shows the current page, lets Back work past the first page, and has the page refresh itself.
	 */
	public void updateComponents() {
		((RXCardLayout) wizardPanelsContainer.getLayout()).show(wizardPanelsContainer, currentIndex + "");
		// Only Back is enabled or disabled here; Next and Finish are left to the pages.
		backButton.setEnabled(currentIndex > 0);
		getCurrentPanel().update();
	}

	public ArrayList<WizardAbstractPage> getWizardPanelList() {
		// The live list: a page added to it directly gets no card.
		return wizardPages;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public void setCurrentIndex(int currentIndex) {
		// Only stores the index; the shown card changes on the next updateComponents.
		this.currentIndex = currentIndex;
	}

	public FinishAction getFinishAction() {
		return finishAction;
	}

	public void setFinishAction(FinishAction finishAction) {
		this.finishAction = finishAction;
	}

	public CancelAction getCancelAction() {
		return cancelAction;
	}

	public void setCancelAction(CancelAction cancelAction) {
		this.cancelAction = cancelAction;
	}

	public JPanel getWizardPanelsContainer() {
		return wizardPanelsContainer;
	}

	public JButton getBackButton() {
		return backButton;
	}

	public JButton getNextButton() {
		return nextButton;
	}

	public JButton getFinishButton() {
		return finishButton;
	}

	public JButton getCancelButton() {
		return cancelButton;
	}

	public Object getWizardResult() {
		return wizardResult;
	}

	public void setWizardResult(Object wizardResult) {
		this.wizardResult = wizardResult;
	}
}
