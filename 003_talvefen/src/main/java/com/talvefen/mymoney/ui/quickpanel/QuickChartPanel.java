/*
 * Builds a bordered panel titled "Chart" that shows a fixed chart icon image as its only content,
 * and both constructors run the same setup.
 */
package com.talvefen.mymoney.ui.quickpanel;

import com.jidesoft.grid.HierarchicalTable;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.JideTitledBorder;
import com.jidesoft.swing.PartialLineBorder;
import com.talvefen.mymoney.ui.MIconsFactory;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Titled panel showing the chart image.
 */
public class QuickChartPanel extends JPanel {

	public QuickChartPanel(HierarchicalTable table, int row) {
		initComponents();
	}
	
	public QuickChartPanel() {
		initComponents();
	}
	
	
	void initComponents() {
		setLayout(new BorderLayout(4, 4));

		// set border
		setBorder(BorderFactory.createCompoundBorder(new JideTitledBorder(new PartialLineBorder(UIManager.getColor("controlShadow"), 1, 1), "Chart", 3, 2), BorderFactory.createEmptyBorder(2, 2, 2, 2)));

		// The chart component fills the center region, so it takes all space inside the border.
		add(createChartPanel(), BorderLayout.CENTER);

		// Every child is made transparent first, then the panel alone is made opaque again, so
		// only it paints a background; reversing the order would leave the panel transparent.
		JideSwingUtilities.setOpaqueRecursively(this, false);
		setOpaque(true);
	}
	
	/**
	 * Returns the center component, here a label holding the chart icon.
	 */
	JComponent createChartPanel() {
		return new JLabel(MIconsFactory.getImageIcon("resources/icons/chart.png"));
	}

}
