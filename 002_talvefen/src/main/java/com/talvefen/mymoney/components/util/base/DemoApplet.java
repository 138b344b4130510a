package com.talvefen.mymoney.components.util.base;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Base of the component demos: each demo's init() adds its examples as tabs.
 */
public class DemoApplet extends JApplet {

	protected JTabbedPane tabs = new JTabbedPane();

	public DemoApplet() {
		// The tab pane fills the applet. Each addTab adds one more tab to it.
		getContentPane().add(tabs, BorderLayout.CENTER);
	}

	public void addTab(String title, JComponent content) {
		tabs.addTab(title, content);
	}

	/**
	 * Puts a component inside an etched border with some space around it.
	 */
	public JPanel wrapBorderedPanel(JComponent content) {
		JPanel panel = new JPanel(new BorderLayout());
		// The empty border lies outside the etched one, leaving 8 pixels around the line.
		panel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8),
				BorderFactory.createEtchedBorder()));
		panel.add(content, BorderLayout.CENTER);
		return panel;
	}
}
