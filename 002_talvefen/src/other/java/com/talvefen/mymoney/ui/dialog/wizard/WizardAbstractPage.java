/*
 * Base for one wizard step. It builds the step's panel from an optional banner, an optional logo
 * and a body supplied by the subclass, and it implements moving between steps. next and back shift
 * the shared Wizard's currentIndex by one through goNext and goBack, which call
 * Wizard.updateComponents, which in turn calls update on the newly shown page. After the move they
 * swap the visibility of Next and Finish depending on whether the new step is the last one.
 * Subclasses supply the body in createPageContentPanel and adjust the buttons for their step in
 * update.
 */
package com.talvefen.mymoney.ui.dialog.wizard;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.dialog.BannerPanel;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class WizardAbstractPage {

    protected Wizard wizard;

    protected String title;

    protected String description;

    protected ImageIcon logo;

    /**
     * Created only when a logo is given, so createContentPanel adds a logo cell only in that case.
     */
    protected JPanel pageLogo;

    protected JLabel logoLabel;

    protected JPanel contentPanel;

    /**
     * Applied to the content panel when it is built, so setName must come before
     * createContentPanel.
     */
    protected String panelName;

    public abstract JComponent createPageContentPanel();

    public abstract void update();

    public WizardAbstractPage() {
    }

    public WizardAbstractPage(Wizard wizardComponents, ImageIcon logo, String title,
            String description) {
        // The logo defaults to the bottom of its panel.
        this(wizardComponents, logo, BorderLayout.SOUTH, title, description);
    }

    public WizardAbstractPage(Wizard wizardComponents, String pageName, ImageIcon logo,
            String logoOrientation, String title, String description) {
        this(wizardComponents, logo, logoOrientation, title, description);

        setName(pageName);
    }

    public WizardAbstractPage(Wizard wizardComponents, ImageIcon logo,
            String logoOrientation, String title, String description) {
        this();
        this.wizard = wizardComponents;
        this.title = title;
        this.description = description;
        this.logo = logo;

        if (logo != null) {
            pageLogo = new JPanel();
            pageLogo.setLayout(new BorderLayout(2, 2));
            logoLabel = new JLabel();
            // logoOrientation is a BorderLayout constraint such as BorderLayout.SOUTH.
            pageLogo.add(logoLabel, logoOrientation);
            logoLabel.setIcon(logo);
        }
    }

    public JComponent createBannerPanel() {
        // No banner when StringUtils.isValid rejects the title; a description alone never produces
        // one.
        if (!StringUtils.isValid(title)) {
            return null;
        }
        BannerPanel headerPanel = new BannerPanel(title, description);
        headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
        return Office2kPanel.wrap(headerPanel);
    }

    public JComponent createContentPanel() {

        // There are four columns: the logo, a narrow gap that takes a small share of spare width,
        // the page body, and a filler that takes most of the spare width. There are three rows:
        // the banner, then two rows shared by the logo and the body, of which the last grows.
        PanelBuilder builder = UiUtil
                .getFormBuilder(
                        "FILL:DEFAULT:NONE,FILL:4DLU:GROW(0.2),FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0)",
                        "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW(1.0)");

        CellConstraints cc = new CellConstraints();

        JComponent bannerPanel = createBannerPanel();
        if (bannerPanel != null) {
            // The banner spans all four columns of the first row.
            builder.add(createBannerPanel(), cc.xywh(1, 1, 4, 1));
        }

        if (getPageLogo() != null) {
            builder.add(getPageLogo(), cc.xywh(1, 2, 1, 2));
        }
        // The body sits in column 3 across rows 2 and 3, beside the logo in column 1.
        builder.add(createPageContentPanel(), cc.xywh(3, 2, 1, 2));
        UiUtil.addFillComponents(builder.getPanel(), new int[] { 2, 3, 4 },
                new int[] { 3 });
        contentPanel = builder.getPanel();
        contentPanel.setName(panelName);
        return contentPanel;
    }

    public void next() {

        // On the last page goNext leaves the index unchanged, and the visibility check below still
        // runs.
        goNext();

        if (getWizard().onLastPanel()) {
            getWizard().getNextButton().setVisible(false);
            getWizard().getFinishButton().setVisible(true);
            // Focus moves to Finish only when going forward onto the last page.
            getWizard().getFinishButton().requestFocus();
        }
        else {
            getWizard().getNextButton().setVisible(true);
            getWizard().getFinishButton().setVisible(false);
        }
    }

    public void back() {
        goBack();

        if (getWizard().onLastPanel()) {
            getWizard().getNextButton().setVisible(false);
            getWizard().getFinishButton().setVisible(true);
        }
        else {
            getWizard().getNextButton().setVisible(true);
            getWizard().getFinishButton().setVisible(false);
        }
    }

    public Wizard getWizard() {
        return wizard;
    }

    public void setWizard(Wizard awizardComponents) {
        wizard = awizardComponents;
    }

    /**
     * Selects next panel in wizard if there are more panels.
     * 
     * @return true if successful, false if failed.
     */
    protected boolean goNext() {
        // For example, with three pages at index 1, 3 > 2 moves to index 2; at index 2, 3 > 3
        // fails and nothing changes.
        if (wizard.getWizardPanelList().size() > (wizard.getCurrentIndex() + 1)) {
            wizard.setCurrentIndex(wizard.getCurrentIndex() + 1);
            wizard.updateComponents();
            return true;
        }
        return false;
    }

    /**
     * Selects previous panel in wizard if not first panel already.
     * 
     * @return true if successful, false if failed.
     */
    protected boolean goBack() {
        // At index 0 this fails and the wizard stays on the first page.
        if ((wizard.getCurrentIndex() - 1) >= 0) {
            wizard.setCurrentIndex(wizard.getCurrentIndex() - 1);
            wizard.updateComponents();
            return true;
        }
        return false;
    }

    /**
     * Method to switch to specified panel
     * 
     * @param panelIndex index of the panel to show
     */
    protected void switchPanel(int panelIndex) {
        // The index must lie within the page list, since updateComponents reads the page at it.
        getWizard().setCurrentIndex(panelIndex);
        getWizard().updateComponents();
    }

    /**
     * Call these from update, which runs after the wizard sets its default button states; called
     * earlier, they would be overwritten by those defaults.
     */
    protected void setBackButtonEnabled(boolean set) {
        wizard.getBackButton().setEnabled(set);
    }

    protected void setNextButtonEnabled(boolean set) {
        wizard.getNextButton().setEnabled(set);
    }

    protected void setFinishButtonEnabled(boolean set) {
        wizard.getFinishButton().setEnabled(set);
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

    public JPanel getPageLogo() {
        return pageLogo;
    }

    public void setPageLogo(JPanel pageLogo) {
        this.pageLogo = pageLogo;
    }

    public JPanel getContentPanel() {
        return contentPanel;
    }

    public void setContentPanel(JPanel contentPanel) {
        this.contentPanel = contentPanel;
    }

    public void setName(String name) {
        panelName = name;
    }

    public String getName() {
        return panelName;
    }
}
