/*
 * Shows the license details as the wizard's verification step. createPageContentPanel builds an
 * empty, centered 3x3 form and keeps its builder. Each update() call places a freshly built
 * LicensePanel in the middle cell, so update() needs createPageContentPanel to have run first.
 */
package com.talvefen.mymoney.ui.licensewizard;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.swing.JideSwingUtilities;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.wizard.Wizard;
import com.talvefen.mymoney.ui.dialog.wizard.WizardAbstractPage;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

public class VerifyLicensePage extends WizardAbstractPage {

	PanelBuilder builder;

	public VerifyLicensePage(Wizard wizard, ImageIcon logo, String title,
			String description, MoneyView moneyView) {
		super(wizard, logo, "Center", title, description, moneyView);

		if (!getWizard().onLastPanel()) {
			getWizard().getFinishButton().setVisible(
					false); // hide finish button
		}
	}

	public void next() {
		super.next();
	}

	public void back() {
		// Stepping the index back one before the base navigation mirrors the extra step
		// StartLicensePage.next() adds when verification is chosen, so Back skips the same
		// position on the way back.
		getWizard().setCurrentIndex(getWizard().getCurrentIndex() - 1);
		super.back();
	}

	@Override
	public void update() {
		LicensePanel lp = new LicensePanel(I18n.getString("license.info", "License Information"), moneyView);
		CellConstraints cc = new CellConstraints();
		builder.add(lp.getContent(), cc.xy(2, 2));
	}

	@Override
	public JComponent createPageContentPanel() {

		builder = UiUtil.getFormBuilder(
				"FILL:DEFAULT:GROW(1.0),FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0)",
				"CENTER:DEFAULT:GROW(1.0),CENTER:DEFAULT:NONE,CENTER:DEFAULT:GROW(1.0)");
		UiUtil.addFillComponents(builder.getPanel(), new int[] { 1, 2, 3 },
				new int[] { 1, 2, 3 });
		JideSwingUtilities.setOpaqueRecursively(builder.getPanel(), false);
		return builder.getPanel();
	}

}
