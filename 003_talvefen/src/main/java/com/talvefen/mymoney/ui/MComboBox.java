package com.talvefen.mymoney.ui;

import com.jidesoft.swing.AutoCompletion;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

/**
 * Combo box of the screens: it completes typed text from its items and can size its editor to
 * the widest item.
 */
public class MComboBox extends JComboBox {
	public static Font plainFont = UIManager.getFont("ComboBox.font") != null ? UIManager.getFont("ComboBox.font").deriveFont(Font.PLAIN)
			: new Font(Font.DIALOG, Font.PLAIN, 12);

	private AutoCompletion autoCompletion;

	private boolean selectionEnabled = true;

	/**
	 * An editable combo box.
	 */
	public MComboBox() {
		this(false);
	}

	/**
	 * @param selectOnly
	 *            true for a box that only selects among its items, false for one the user may type
	 *            new values into
	 */
	public MComboBox(boolean selectOnly) {
		super();
		setEditable(!selectOnly);
		autoCompletion = new AutoCompletion(this);
		autoCompletion.setStrict(selectOnly);
	}

	public AutoCompletion getAutoCompletion() {
		return autoCompletion;
	}

	/**
	 * @param strict
	 *            whether typed text must match an item
	 */
	public void setStrict(boolean strict) {
		autoCompletion.setStrict(strict);
	}

	public boolean isStrict() {
		return autoCompletion.isStrict();
	}

	/**
	 * @param selectionEnabled
	 *            false to keep the shown item: the popup stays closed and other items are not taken
	 */
	public void setSelectionEnabled(boolean selectionEnabled) {
		this.selectionEnabled = selectionEnabled;
		if (!selectionEnabled) {
			super.setPopupVisible(false);
		}
	}

	public boolean isSelectionEnabled() {
		return selectionEnabled;
	}

	@Override
	public void setPopupVisible(boolean visible) {
		super.setPopupVisible(visible && selectionEnabled);
	}

	@Override
	public void setSelectedItem(Object item) {
		if (selectionEnabled) {
			super.setSelectedItem(item);
		}
	}

	/**
	 * Makes the box wide enough for its widest item as the renderer draws it.
	 */
	@SuppressWarnings("unchecked")
	public void recalcEditorComponentPrefferedSize() {
		ListCellRenderer renderer = getRenderer();
		JList list = new JList();
		list.setFont(getFont());
		int width = 0;
		for (int i = 0; i < getItemCount(); i++) {
			Component c = renderer.getListCellRendererComponent(list, getItemAt(i), i, false, false);
			width = Math.max(width, c.getPreferredSize().width);
		}
		Dimension pref = super.getPreferredSize();
		// Room for the arrow button is kept on top of the widest item.
		setPreferredSize(new Dimension(Math.max(pref.width, width + pref.height + 8), pref.height));
		revalidate();
	}
}
