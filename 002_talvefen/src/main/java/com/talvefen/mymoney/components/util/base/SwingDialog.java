/*
 * Abstract base for dialogs that wrap a caller-supplied component above a right-aligned row of OK,
 * Cancel and Reset buttons. Both constructors pass through initDialog, which builds the buttons,
 * registers the dialog as their listener and installs the child. Subclasses implement the three
 * handle methods, and actionPerformed dispatches to them, disposing the window after OK or Cancel.
 * initValue and currentValue are plain slots for subclasses and are not read in this class.
 */
package com.talvefen.mymoney.components.util.base;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Class that creates a dialog box containing 3 buttons
 * and a child content panel specified by the party creating 
 * the dialog. 
 * Pressing OK or Cancel dismisses the dialog; Reset keeps it open.
 *
 */

public abstract class SwingDialog extends JDialog implements ActionListener {

	protected JComponent child;
	protected JButton ok;
	protected JButton cancel;
	protected JButton reset;
	protected Object currentValue;
	protected Object initValue;

	public SwingDialog(Dialog parent, JComponent child, String title, boolean modal) {
		super(parent, title, modal);
		initDialog(child);
	}

	public SwingDialog(Frame parent, JComponent child, String title, boolean modal) {
		super(parent, title, modal);
		initDialog(child);
	}

	public void initDialog(JComponent child) {
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER, 8, 8));
		ok = new JButton("OK");
		buttons.add(ok);
		cancel = new JButton("Cancel");
		buttons.add(cancel);
		reset = new JButton("Reset");
		buttons.add(reset);
		JPanel buttonPanel = new JPanel(new BorderLayout());
		buttonPanel.add("East", buttons);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add("South", buttonPanel);
		ok.addActionListener(this);
		cancel.addActionListener(this);
		reset.addActionListener(this);
		// The child is added last because setChild packs, so the packed size already includes the
		// button row placed in the south.
		setChild(child);
	}

	public JComponent getChild() {
		return (child);
	}

	public void setChild(JComponent child) {
		this.child = child;
		// Calling setChild again puts the new component under the Center constraint and packs
		// again to fit it.
		getContentPane().add("Center", child);
		pack();
	}

	public Object getInitValue() {
		return (initValue);
	}

	public void setInitValue(Object initValue) {
		this.initValue = initValue;
	}

	public Object getCurrentValue() {
		return (currentValue);
	}

	public void setCurrentValue(Object currentValue) {
		this.currentValue = currentValue;
	}

	public abstract void handleOK();

	public abstract void handleCancel();

	public abstract void handleReset();

	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		if (source == ok) {
			// The handler runs before dispose, so it can still read the child's state.
			handleOK();
			dispose();
		}
		if (source == cancel) {
			handleCancel();
			dispose();
		}
		if (source == reset)
			handleReset();
	}
}
