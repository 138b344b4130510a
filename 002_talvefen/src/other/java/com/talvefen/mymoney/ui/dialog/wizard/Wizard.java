/*
 * Holds an ordered list of wizard pages, shows one at a time in a card-layout container, and owns
 * the Back, Next, Finish and Cancel buttons. Each added page gets its list index as its card name,
 * so currentIndex picks both the page and its card. Back and Next hand off to the current page,
 * whose base next and back move currentIndex and call updateComponents. updateComponents shows the
 * card, sets the button states, lets the page adjust them and notifies listeners. Finish and
 * Cancel run action objects installed by the hosting dialog.
 */
package com.talvefen.mymoney.ui.dialog.wizard;

import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.shared.i18n.I18n;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JPanel;

public class Wizard {

    // Navigate buttons
    JButton backButton = ToolboxButton.createPlatformButton();

    JButton nextButton = ToolboxButton.createPlatformButton();

    JButton finishButton = ToolboxButton.createPlatformButton();

    JButton cancelButton = ToolboxButton.createPlatformButton();

    /**
     * Run by the Finish button; it must be set before Finish is clicked, because the handler calls
     * performAction on it directly.
     */
    FinishAction finishAction;

    /**
     * Run by the Cancel button; it must likewise be set before Cancel is clicked.
     */
    CancelAction cancelAction;

    ArrayList<WizardAbstractPage> wizardPages;

    /**
     * Index of the shown page in wizardPages and, as a string, the name of its card; it starts at
     * 0.
     */
    int currentIndex;

    JPanel wizardPanelsContainer;

    /**
     * Listeners get a "WizardPanel" event from each updateComponents call.
     */
    PropertyChangeSupport propertyChangeListeners;

    Object wizardResult;

    Window parent;

    Frame parentOwner;

    public Wizard() {
        // Initializes components
        init();
    }

    /**
     * Builds the page's content panel first, so the page must be fully set up (title, logo, name)
     * before it is added. After the add, size - 1 is the new page's index, so the third page added
     * becomes card "2", the card updateComponents shows when currentIndex is 2.
     */
    public void addWizardPanel(WizardAbstractPage panel) {
        panel.createContentPanel();
        wizardPages.add(panel);
        wizardPanelsContainer.add(panel.getContentPanel(), (getWizardPanelList().size() - 1) + "");
    }

    public WizardAbstractPage getWizardPanel(int index) {
        return getWizardPanelList().get(index);
    }

    public int getIndexOfPanel(WizardAbstractPage panel) {
        return getWizardPanelList().indexOf(panel);
    }

    /**
     * With no pages, size - 1 is -1, so this returns false for index 0.
     */
    public boolean onLastPanel() {
        return (getCurrentIndex() == getWizardPanelList().size() - 1);
    }

    private void init() {
        propertyChangeListeners = new PropertyChangeSupport(this);

        wizardPages = new ArrayList<>();

        currentIndex = 0;

        wizardPanelsContainer = new JPanel();
        backButton.setText(I18n.getString("button.back", "<< Back"));
        backButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                backButton_actionPerformed(e);
            }
        });

        nextButton.setText(I18n.getString("button.next", "Next >>"));
        nextButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                nextButton_actionPerformed(e);
            }
        });

        cancelButton.setText(I18n.getString("button.cancel", "Cancel"));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                cancelButton_actionPerformed(e);
            }
        });

        finishButton.setText(I18n.getString("button.finish", "Finish"));
        finishButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                finishButton_actionPerformed(e);
            }
        });
        // Cards are named by page index in addWizardPanel and chosen by that name in
        // updateComponents.
        wizardPanelsContainer.setLayout(new RXCardLayout());

    }

    void cancelButton_actionPerformed(ActionEvent e) {
        getCancelAction().performAction();
    }

    void finishButton_actionPerformed(ActionEvent e) {
        getFinishAction().performAction();
    }

    /**
     * Navigation is delegated to the page, so a page subclass can override how it moves.
     */
    void nextButton_actionPerformed(ActionEvent e) {
        getCurrentPanel().next();
    }

    void backButton_actionPerformed(ActionEvent e) {
        getCurrentPanel().back();
    }

    /**
     * list.get throws for an index outside the list; the null branch is reached only if a null
     * page was stored.
     */
    public WizardAbstractPage getCurrentPanel() {
        if (getWizardPanelList().get(currentIndex) != null) {
            return getWizardPanelList().get(currentIndex);
        } else {
            return null;
        }
    }

    public void updateComponents() {
        updateComponents(false);
    }

    public void updateComponents(boolean forcePanelVisibility) {
        // Show current panel and update buttons enabled state.
        RXCardLayout cl = (RXCardLayout) wizardPanelsContainer.getLayout();
        String cardName = currentIndex + "";
        cl.show(wizardPanelsContainer, cardName);
        // Back is disabled only on the first page, and on the last page Finish replaces Next; for
        // example, with three pages, index 2 enables Finish and disables Next.
        if (currentIndex == 0) {
            backButton.setEnabled(false);
        } else {
            backButton.setEnabled(true);
        }
        if (onLastPanel()) {
            nextButton.setEnabled(false);
            finishButton.setEnabled(true);
        } else {
            finishButton.setEnabled(false);
            nextButton.setEnabled(true);
        }

        // Get current panel and allow it to customize the buttons for that step
        getCurrentPanel().update();

        // Create new propertyChange event to notify listeners about new panel
        PropertyChangeEvent event = new PropertyChangeEvent(this, "WizardPanel", null, getCurrentPanel());
        // The old value is null, so PropertyChangeSupport fires even when the same page is shown
        // again; equal non-null old and new values would be dropped.
        propertyChangeListeners.firePropertyChange(event);

    }

    public ArrayList<WizardAbstractPage> getWizardPanelList() {
        return wizardPages;
    }

    /**
     * The container's cards are not rebuilt, so a replacement list must hold the same pages in the
     * same order for card names to match indices.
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
     * The value is used as-is by the next updateComponents, which reads the page at this index, so
     * it must lie within the page list.
     */
    public void setCurrentIndex(int aCurrentIndex) {
        currentIndex = aCurrentIndex;
    }

    public JPanel getWizardPanelsContainer() {
        return wizardPanelsContainer;
    }

    public void setWizardPanelsContainer(JPanel aWizardPanelsContainer) {
        wizardPanelsContainer = aWizardPanelsContainer;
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

    /** The wizard result could be as well anything. */

    public Object getWizardResult() {
        return wizardResult;
    }

    public void setWizardResult(Object wizardResult) {
        this.wizardResult = wizardResult;
    }

    public Window getParent() {
        return parent;
    }

    public void setParent(Window parent) {
        this.parent = parent;
    }

    public Frame getParentOwner() {
        return parentOwner;
    }

    public void setParentOwner(Frame parentOwner) {
        this.parentOwner = parentOwner;
    }

}
