/*
 * Holds an ordered list of pages and shows one page at a time in a card panel whose card names are
 * the page indices as strings. The four buttons are shared by all pages. A Back or Next click is
 * forwarded to the current page's back() or next(), which changes currentIndex and calls
 * updateComponents. A Cancel or Finish click runs the action set through the setters.
 * updateComponents shows the card for currentIndex, sets which buttons are enabled, refreshes the
 * page and fires a "WizardPanel" property change. Pages must be added through addWizardPanel
 * before the first updateComponents, so that list positions and card names line up.
 */
package com.talvefen.mymoney.ui.dialog.wizard;

import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;

public class Wizard {

	/**
	 * The buttons are created when the fields are initialised, before init gives them text and
	 * listeners; the button panel places them through the getters.
	 */
	JButton backButton = ToolboxButton.createPlatformButton();

	JButton nextButton = ToolboxButton.createPlatformButton();

	JButton finishButton = ToolboxButton.createPlatformButton();

	JButton cancelButton = ToolboxButton.createPlatformButton();

	FinishAction finishAction;

	CancelAction cancelAction;

	ArrayList<WizardAbstractPage> wizardPages;

	/**
	 * Serves both as the position in wizardPages and as the name of the card to show; it starts at
	 * 0.
	 */
	int currentIndex;

	Office2kPanel wizardPanelsContainer;

	PropertyChangeSupport propertyChangeListeners;

	Object wizardResult;

	Window parent;
	
	MoneyView parentOwner;

	public Wizard() {
		init();
	}
	/**
	 * Allows you to add WizardAbstractPanel's to a Wizard. The panel's content panel is created
	 * and added as a card named after its index.
	 * @param panel
	 */
	public void addWizardPanel(WizardAbstractPage panel) {
		// Fills the page's content panel, which getContentPanel returns; it must run before that
		// panel is added below.
		panel.createContentPanel();
		wizardPages.add(panel);
		// The card name is the new page's position: adding a third page makes the size 3, so the
		// card is named "2", matching currentIndex + "" in updateComponents.
		wizardPanelsContainer.add(panel.getContentPanel(), getWizardPanelList()
				.size() - 1
				+ "");
	}
	/**
	 * Gets the panel at the specified index
	 */
	public WizardAbstractPage getWizardPanel(int index) {
		// An index outside the list makes ArrayList.get throw IndexOutOfBoundsException.
		return getWizardPanelList().get(index);
	}
	/**
	 * 
	 * @param panel
	 *            The panel to find the index of
	 * @return The index of the panel, or -1 if the panel isn't part of this
	 *         wizard
	 */
	public int getIndexOfPanel(WizardAbstractPage panel) {
		return getWizardPanelList().indexOf(panel);
	}
	/**
	 * 
	 * @return True if on the last panel of the wizard
	 */
	public boolean onLastPanel() {
		// With no pages, size() - 1 is -1, so this stays false while currentIndex is 0.
		if (getCurrentIndex() == getWizardPanelList().size() - 1)
			return true;
		else
			return false;
	}
	/**
	 * Button texts come from I18n, with English defaults, and each listener forwards to the
	 * matching *_actionPerformed handler.
	 */
	private void init() {
		propertyChangeListeners = new PropertyChangeSupport(this);
		wizardPages = new ArrayList<WizardAbstractPage>();
		currentIndex = 0;
		wizardPanelsContainer = new Office2kPanel();
		backButton.setText(I18n.getString("button.back", "<< Back"));
		backButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
				backButton_actionPerformed(e);
			}
		});
		nextButton.setText(I18n.getString("button.next", "Next >>"));
		nextButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
				nextButton_actionPerformed(e);
			}
		});
		cancelButton.setText(I18n.getString("button.cancel", "Cancel"));
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
				cancelButton_actionPerformed(e);
			}
		});
		finishButton.setText(I18n.getString("button.finish", "Finish"));
		finishButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
				finishButton_actionPerformed(e);
			}
		});
		// updateComponents casts this layout back to RXCardLayout, so a different layout here
		// would make that cast fail.
		wizardPanelsContainer.setLayout(new RXCardLayout());
	}
	void cancelButton_actionPerformed(ActionEvent e) {
		// A cancel action must be set before the click, because a null action throws
		// NullPointerException here.
		getCancelAction().performAction();
	}
	void finishButton_actionPerformed(ActionEvent e) {
		getFinishAction().performAction();
	}
	void nextButton_actionPerformed(ActionEvent e) {
		// The page decides how to move; its next() advances the index and calls updateComponents.
		getCurrentPanel().next();
	}
	void backButton_actionPerformed(ActionEvent e) {
		getCurrentPanel().back();
	}
	public WizardAbstractPage getCurrentPanel() {
		// Returns null only when a null page is stored at currentIndex; an index outside the list
		// throws from get instead.
		if(getWizardPanelList().get(currentIndex) != null)
			return getWizardPanelList().get(currentIndex);
		else
			return null;
	}
	public void updateComponents() {
		updateComponents(false);
	}

	/**
	 * Shows the current panel and updates the button states
	 */
	public void updateComponents(boolean forcePanelVisibility) {
		RXCardLayout cl = (RXCardLayout) wizardPanelsContainer.getLayout();
		String cardName = currentIndex + "";
		cl.show(wizardPanelsContainer, cardName);
		
		// Back is disabled only on the first page.
		if(currentIndex == 0) {
			backButton.setEnabled(false);
		} else {
			backButton.setEnabled(true);
		}
		
		// With 3 pages and currentIndex 2, Next is disabled and Finish is enabled; on pages 0 and
		// 1 it is the reverse.
		if (onLastPanel()) {
			nextButton.setEnabled(false);
			finishButton.setEnabled(true);
		} else {
			finishButton.setEnabled(false);
			nextButton.setEnabled(true);
		}
		// Lets the page refresh itself from choices made on earlier pages each time it is shown.
		getCurrentPanel().update();
		
		// Because the old value is null, PropertyChangeSupport always delivers the event, even
		// when the same page is shown again.
		PropertyChangeEvent event = new PropertyChangeEvent(this,
				"WizardPanel", null, getCurrentPanel());
		propertyChangeListeners.firePropertyChange(event);
	}

	public ArrayList<WizardAbstractPage> getWizardPanelList() {
		return wizardPages;
	}

	/**
	 * Replaces the list without touching the cards already in the container, so the new list must
	 * match the card names given by addWizardPanel.
	 */
	public void setWizardPanelList(ArrayList<WizardAbstractPage> panelList) {
		wizardPages = panelList;
	}

	public FinishAction getFinishAction() {
		return finishAction;
	}

	public void setFinishAction(FinishAction aFinishAction) {
		finishAction = aFinishAction;
	}

	public CancelAction getCancelAction() {
		return cancelAction;
	}

	public void setCancelAction(CancelAction aCancelAction) {
		cancelAction = aCancelAction;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	/**
	 * The index is not range-checked; updateComponents and getCurrentPanel use it as given.
	 */
	public void setCurrentIndex(int aCurrentIndex) {
		currentIndex = aCurrentIndex;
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

	public JButton getCancelButton() {
		return cancelButton;
	}

	public JButton getFinishButton() {
		return finishButton;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeListeners.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeListeners.removePropertyChangeListener(listener);
	}
	/**
	 * @return the wizardResult
	 */
	public Object getWizardResult() {
		return wizardResult;
	}
	/**
	 * @param wizardResult the wizardResult to set
	 */
	public void setWizardResult(Object wizardResult) {
		this.wizardResult = wizardResult;
	}
	/**
	 * @return the parent
	 */
	public Window getParent() {
		return parent;
	}
	/**
	 * @param parent the parent to set
	 */
	public void setParent(Window parent) {
		this.parent = parent;
	}
	/**
	 * @return the parentOwner
	 */
	public MoneyView getParentOwner() {
		return parentOwner;
	}
	/**
	 * @param parentOwner the parentOwner to set
	 */
	public void setParentOwner(MoneyView parentOwner) {
		this.parentOwner = parentOwner;
	}
}
