package com.talvefen.mymoney.ui.dialog.wizard;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.dialog.BannerPanel;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One page of a wizard: builds a form with an optional banner, an optional logo and the subclass's
 * own content.
 */
public abstract class WizardAbstractPage {
	
	protected Wizard wizard;
	protected String title;
	protected String description;
	protected ImageIcon logo;
	protected MoneyView moneyView;
	
	protected JPanel pageLogo; // The holder of the logo, the holder is then added to the returned content panel
	protected JLabel logoLabel; // The label that holds the logo
	protected JPanel contentPanel;
	
	protected String panelName; // The name of the panel to be associated with the returned content panel
	
	/**
	 * Subclasses should implement this method. This method returns the middle panel of the content
	 * panel.
	 * <br>
	 * Note that the WizardAbstractPage already takes care of the layout of logo and title, and takes
	 * care of inserting everything into the content panel.
	 * @return
	 * The JComponent that will be displayed
	 */
	public abstract JComponent createPageContentPanel();
	/**
	 * Subclasses should specify this method if there is a need to do something every time this panel
	 * is shown. The panel could be updated based upon the options/changes entered on previous panels.
	 */
	public abstract void update();
	
	public WizardAbstractPage(MoneyView moneyView) {
		this.moneyView = moneyView;
	}
	
	public WizardAbstractPage(Wizard wizardComponents, ImageIcon logo, String title, String description, MoneyView moneyView) {
	    // Logo goes at the bottom of its holder by default.
	    this(wizardComponents, logo, "South", title, description, moneyView);
	}
	
	public WizardAbstractPage(Wizard wizardComponents, String pageName, ImageIcon logo, String logoOrientation, String title, String description, MoneyView moneyView) {
		this(wizardComponents, logo, logoOrientation, title, description, moneyView);
		setName(pageName);
	}
	
	public WizardAbstractPage(Wizard wizardComponents, ImageIcon logo, String logoOrientation, String title, String description, MoneyView moneyView) {
		this(moneyView);
		this.wizard = wizardComponents;
		this.title = title;
		this.description = description;
		this.logo = logo;
		// Without a logo pageLogo stays null and createContentPanel leaves the logo cell empty.
		if (logo != null) {
			pageLogo = new JPanel();
			pageLogo.setLayout(new BorderLayout(2, 2));
			logoLabel = new JLabel();
			// logoOrientation is a BorderLayout constraint such as "South".
			pageLogo.add(logoLabel, logoOrientation);
			logoLabel.setIcon(logo);
			pageLogo.setOpaque(false);
		}
	}
	
	public JComponent createBannerPanel() {
		// No valid title means no banner row content.
		if(!StringUtils.isValid(title))
			return null;
		BannerPanel headerPanel = new BannerPanel(title, description);
		headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
		
		return Office2kPanel.wrap(headerPanel);
	}
	
	public JComponent createContentPanel() {
		
		// Columns: logo, a small growing gap, page content, and a filler; the last row grows to
		// take spare height.
		PanelBuilder builder = UiUtil.getFormBuilder("FILL:DEFAULT:NONE,FILL:4DLU:GROW(0.2),FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0)", "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW(1.0)");
		CellConstraints cc = new CellConstraints();

		// Create the title bar
		JComponent bannerPanel = createBannerPanel();
		if(bannerPanel != null) {
		    // createBannerPanel is called a second time here, so a new banner is built rather than
		    // the one checked above.
		    builder.add(createBannerPanel(), cc.xywh(1, 1, 4, 1));
		}
		
		if(getPageLogo() != null)
			builder.add( getPageLogo(), cc.xywh(1, 2, 1, 2));
		
		// Page content spans rows 2 and 3 next to the logo.
		builder.add ( createPageContentPanel(), cc.xywh(3,2, 1, 2));
		UiUtil.addFillComponents(builder.getPanel(), new int[] { 2, 3, 4 }, new int[] { 3 });
		
		// The stored panel is the unwrapped form; the returned wrapper is a different component.
		contentPanel = builder.getPanel();
		contentPanel.setName(panelName);
		contentPanel.setOpaque(false);
		
		return Office2kPanel.wrap(contentPanel);
	}
	
	/**
	 * Buttons are set after moving, so visibility follows the page now shown; on the last page
	 * Finish gets focus.
	 */
	public void next() {
		goNext();
		if(getWizard().onLastPanel()) {
			getWizard().getNextButton().setVisible(false);
			getWizard().getFinishButton().setVisible(true);
			getWizard().getFinishButton().requestFocus();
		} else {
			getWizard().getNextButton().setVisible(true);
			getWizard().getFinishButton().setVisible(false);
		}
	}
	
    /**
     * Same visibility rule as next, applied after moving back.
     */
    public void back() {
        goBack();
		if(getWizard().onLastPanel()) {
			getWizard().getNextButton().setVisible(false);
			getWizard().getFinishButton().setVisible(true);
		} else {
			getWizard().getNextButton().setVisible(true);
			getWizard().getFinishButton().setVisible(false);
		}
    }
	/**
	 * @return the wizard
	 */
	public Wizard getWizard() {
		return wizard;
	}
	
	/**
	 * @param awizardComponents the wizard to set
	 */
	public void setWizard(Wizard awizardComponents) {
		this.wizard = awizardComponents;
	}
	
	/**
	 * Moves the assistant to the next panel
	 * @return
	 */
	protected boolean goNext() {
		// Moves only if a later page exists, e.g. 3 pages at index 1 go to 2 but index 2 stays
		// put.
		if (wizard.getWizardPanelList().size() > wizard.getCurrentIndex() + 1) {
			wizard.setCurrentIndex(wizard.getCurrentIndex() + 1);
			wizard.updateComponents();
			return true;
		} else
			return false;
	}
	/**
	 * Moves the assistant to the previous panel
	 * @return
	 */
	protected boolean goBack() {
		// Stops at the first page; index 0 returns false and nothing is updated.
		if (wizard.getCurrentIndex() - 1 >= 0) {
			wizard.setCurrentIndex(wizard.getCurrentIndex() - 1);
			wizard.updateComponents();
			return true;
		} else
			return false;
	}
	
	/**
	 * Moves the wizard to the panel specified by panelIndex.
	 */
	protected void switchPanel(int panelIndex) {
		getWizard().setCurrentIndex(panelIndex);
		getWizard().updateComponents();
	}
	/**
	 * Sets the Back button enabled (clickable) or disabled during the lifetime of the wizard
	 * @param set
	 */
	protected void setBackButtonEnabled(boolean set) {
		wizard.getBackButton().setEnabled(set);
	}
	/**
	 * Sets the Next button enabled (clickable) or disabled during the lifetime of the wizard
	 * @param set
	 */	
	protected void setNextButtonEnabled(boolean set) {
		wizard.getNextButton().setEnabled(set);
	}
	/**
	 * Sets the Finish button enabled (clickable) or disabled during the lifetime of the wizard
	 * @param set
	 */	
	protected void setFinishButtonEnabled(boolean set) {
		wizard.getFinishButton().setEnabled(set);
	}
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * @return the pageLogo
	 */
	public JPanel getPageLogo() {
		return pageLogo;
	}
	/**
	 * @return the contentPanel
	 */
	public JPanel getContentPanel() {
		return contentPanel;
	}
	/**
	 * Sets the name of the panel. It is given to the content panel when that is created.
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.panelName = name;
	}
	/**
	 * @return the name of the panel
	 */
	public String getName() {
		return panelName;
	}
}
