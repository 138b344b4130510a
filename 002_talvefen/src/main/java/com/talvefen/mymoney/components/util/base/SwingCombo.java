/*
 * Combo-style panel: a fixed view fills the centre, a 24x24 icon button sits on the east edge, and
 * clicking the button opens a JPopupMenu that holds the popup view. The full constructor wires all
 * three parts. After the no-argument constructor, setFixedView, setButtonIcon and setPopupView
 * must be called before the button or the popup accessors are used, because popup and button start
 * null.
 */
package com.talvefen.mymoney.components.util.base;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * User Interface Component comprised of a fixed view and a button attached
 * to its right side. Pressing the button pops up the popup view below the
 * component.
 * 
 */
public class SwingCombo extends JPanel implements ActionListener {

	protected JComponent fixedView;
	protected JComponent popupView;
	protected JPopupMenu popup;
	protected JButton button;

	public SwingCombo() {
		setLayout(new BorderLayout());
		setFocusable(true);
	}

	public SwingCombo(JComponent fixedView, Icon buttonIcon, JComponent popupView) {
		setLayout(new BorderLayout());
		setFixedView(fixedView);
		setButtonIcon(buttonIcon);
		setPopupView(popupView);
		setFocusable(true);
	}

	public JComponent getFixedView() {
		return fixedView;
	}

	public void setFixedView(JComponent fixedView) {
		this.fixedView = fixedView;
		add("Center", fixedView);
	}

	public JComponent getPopupView() {
		return popupView;
	}

	public void setPopupView(JComponent popupView) {
		this.popupView = popupView;
		popup = new JPopupMenu();
		popup.add(popupView);
	}

	public Icon getButtonIcon() {
		if (button != null)
			return (button.getIcon());
		else
			return (null);
	}

	public void setButtonIcon(Icon icon) {
		// Detaching from the old button first stops it from still opening the popup once it has
		// been replaced.
		if (button != null) button.removeActionListener(this);
		button = new JButton(icon);
		button.setPreferredSize(new Dimension(24, 24));
		button.setMargin(new Insets(0, 0, 0, 0));
		button.addActionListener(this);
		add("East", button);
	}

	// shows the popup right-aligned below the component
	public void actionPerformed(ActionEvent event) {
		// Only a hidden popup is shown; a click while it is open does nothing here.
		if (popup.isVisible() == false) {
			int width = getSize().width;
			int height = getSize().height;
			Dimension size = popup.getPreferredSize();
			// x is the panel width minus the popup's preferred width, so a 200-wide panel and a
			// 150-wide popup give x = 50 and their right edges line up; y = height places the
			// popup just below the panel.
			popup.show(this, width - size.width, height);
			popupView.requestFocus();
		}
	}

	public boolean isPopupVisible() {
		return popup.isVisible();
	}

	public void setPopupVisible(boolean visible) {
		popup.setVisible(visible);
	}
}
