package com.talvefen.mymoney.ui.panel;

import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.quickpanel.QuickTransactionPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.border.LineBorder;

/**
 * Holds one QuickTransactionPanel filling the center.
 */
public class ChecksPanel extends JPanel {

	public ChecksPanel() {
		// initialize panel
		super(new BorderLayout(0, 0));
	}

	/**
	 * Create and do initial setup of a new QuickTransactionPanel
	 *
	 * @param moneyView
	 *            parent view
	 * @return Check panel
	 */
	public Component createPanel(MoneyView moneyView) {
		// create quick transaction panel
		QuickTransactionPanel qtp = new QuickTransactionPanel(moneyView);
		qtp.setOpaque(true);
		qtp.setBorder(LineBorder.createBlackLineBorder());
		qtp.setName("QuickTransactionPanel");
		UiUtil.registerRunningComponent("QuickTransactionPanel", qtp);
		add(qtp, BorderLayout.CENTER);
		return this;
	}

	@Override
	public Dimension getMinimumSize() {
		return new Dimension(0, 0);
	}
}
