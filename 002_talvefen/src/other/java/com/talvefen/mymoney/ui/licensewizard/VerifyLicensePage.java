/*
 * Third wizard page, showing license information. createPageContentPanel builds an empty three by
 * three form and keeps its builder. update later places a LicensePanel, titled with the license
 * info label, into the center cell.
 */
package com.talvefen.mymoney.ui.licensewizard;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.wizard.Wizard;
import com.talvefen.mymoney.ui.dialog.wizard.WizardAbstractPage;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

public class VerifyLicensePage extends WizardAbstractPage {

    /**
     * Set by createPageContentPanel and used by update, so update needs the content panel to have
     * been created first.
     */
    PanelBuilder builder;

    public VerifyLicensePage(Wizard wizard, ImageIcon logo,  String title, String description) {
        super(wizard, logo, "Center",title, description);
        if(!getWizard().onLastPanel()) {
            getWizard().getFinishButton().setVisible(false);
        }


    }

    public void next() {
        super.next();
    }

    /**
     * From index 2 the index first drops to 1, so the regular back step reaches the start page at
     * 0, matching the skip in StartLicensePage.next.
     */
    public void back() {
        // Going back skips the install page
        getWizard().setCurrentIndex(getWizard().getCurrentIndex()-1);
        super.back();
    }


    /**
     * Each call adds a new LicensePanel to cell (2,2) of the same builder.
     */
    public void update() {
        LicensePanel lp = new LicensePanel(I18n.getString("license.info", "License Information"));
        final CellConstraints cc = new CellConstraints();
        builder.add(lp.getContent(), cc.xy(2, 2));

    }

    public JComponent createPageContentPanel() {
        builder = UiUtil.getFormBuilder("FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0)", "CENTER:DEFAULT:GROW(1.0),CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW(1.0)");
        UiUtil.addFillComponents(builder.getPanel(), new int[]{1, 2, 3}, new int[]{1, 2, 3});
        return builder.getPanel();
    }
}
