package com.talvefen.mymoney.ui.actions;

import com.talvefen.mymoney.components.calculator.CalculatorDialog;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.ui.MIconsFactory;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.Utilities;

/**
 * Editing actions of the text fields: clipboard, selection, deleting by word, changing the case
 * of the selection (or of the word at the caret) and opening the calculator. Each action works
 * on the text component the event comes from, else on the one that has the focus.
 */
public class SmartTextFieldActions {
	public static final int UPPERCASE = 0;
	public static final int LOWERCASE = 1;
	public static final int CAPITALIZE = 2;
	public static final int SWAPCASE = 3;
	public static final int TOPHRASE = 4;
	public static final int CAMELCASE = 5;

	/**
	 * Fills a popup menu with the editing actions for the text component.
	 */
	public static void createPopupMenu(JPopupMenu popup, JTextComponent c) {
		SmartTextFieldActions actions = new SmartTextFieldActions();
		boolean editable = c.isEditable() && c.isEnabled();
		boolean selection = c.getSelectionStart() != c.getSelectionEnd();

		addItem(popup, c, actions.new CutAction(), I18n.getString("menu.popup.cut", "Cut"), MIconsFactory.Icons.CUT, editable && selection);
		addItem(popup, c, actions.new CopyAction(), I18n.getString("menu.popup.copy", "Copy"), MIconsFactory.Icons.COPY, selection);
		addItem(popup, c, actions.new PasteAction(), I18n.getString("menu.popup.paste", "Paste"), MIconsFactory.Icons.PASTE, editable);
		popup.addSeparator();
		addItem(popup, c, actions.new SelectAllAction(), I18n.getString("menu.popup.selectall", "Select All"), null, c.getDocument().getLength() > 0);
		popup.addSeparator();
		addItem(popup, c, actions.new CapitalizeWordAction(UPPERCASE), I18n.getString("menu.popup.uppercase", "Uppercase"), MIconsFactory.Icons.UPPERCASE,
				editable);
		addItem(popup, c, actions.new CapitalizeWordAction(LOWERCASE), I18n.getString("menu.popup.lowercase", "Lowercase"), MIconsFactory.Icons.LOWERCASE,
				editable);
		addItem(popup, c, actions.new CapitalizeWordAction(TOPHRASE), I18n.getString("menu.popup.tophrase", "To Phrase"), MIconsFactory.Icons.TOPHRASE,
				editable);
	}

	private static void addItem(JPopupMenu popup, final JTextComponent c, final AbstractAction action, String text, String icon, boolean enabled) {
		JMenuItem item = new JMenuItem(text);
		if (icon != null) {
			item.setIcon(MIconsFactory.getImageIcon(icon));
		}
		item.setEnabled(enabled);
		// The menu item is the event source, so the action is handed the text component instead.
		item.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				action.actionPerformed(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, e.getActionCommand()));
			}
		});
		popup.add(item);
	}

	/**
	 * @return the text component the event is about: its source, else the focus owner, else null.
	 */
	static JTextComponent getTextComponent(ActionEvent e) {
		if (e != null && e.getSource() instanceof JTextComponent) {
			return (JTextComponent) e.getSource();
		}
		Component focused = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
		return focused instanceof JTextComponent ? (JTextComponent) focused : null;
	}

	/**
	 * Changes the case of a text.
	 * 
	 * @param text
	 *            the text
	 * @param mode
	 *            UPPERCASE, LOWERCASE, CAPITALIZE (each word starts upper case), SWAPCASE, TOPHRASE
	 *            (the text starts upper case, the rest is lower case) or CAMELCASE (the words
	 *            capitalized and joined without spaces)
	 * @return the changed text.
	 */
	public static String changeCase(String text, int mode) {
		switch (mode) {
		case UPPERCASE:
			return text.toUpperCase();
		case LOWERCASE:
			return text.toLowerCase();
		case SWAPCASE: {
			StringBuilder sb = new StringBuilder(text.length());
			for (char ch : text.toCharArray()) {
				sb.append(Character.isUpperCase(ch) ? Character.toLowerCase(ch) : Character.toUpperCase(ch));
			}
			return sb.toString();
		}
		case TOPHRASE:
			return text.isEmpty() ? text : Character.toUpperCase(text.charAt(0)) + text.substring(1).toLowerCase();
		case CAPITALIZE:
		case CAMELCASE: {
			StringBuilder sb = new StringBuilder(text.length());
			boolean wordStart = true;
			for (char ch : text.toCharArray()) {
				if (Character.isWhitespace(ch)) {
					wordStart = true;
					if (mode == CAPITALIZE) {
						sb.append(ch);
					}
				} else {
					sb.append(wordStart ? Character.toUpperCase(ch) : Character.toLowerCase(ch));
					wordStart = false;
				}
			}
			return sb.toString();
		}
		default:
			return text;
		}
	}

	public class CopyAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			JTextComponent c = getTextComponent(e);
			if (c != null) {
				c.copy();
			}
		}
	}

	public class CutAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			JTextComponent c = getTextComponent(e);
			if (c != null && c.isEditable()) {
				c.cut();
			}
		}
	}

	public class PasteAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			JTextComponent c = getTextComponent(e);
			if (c != null && c.isEditable()) {
				c.paste();
			}
		}
	}

	public class SelectAllAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			JTextComponent c = getTextComponent(e);
			if (c != null) {
				c.selectAll();
			}
		}
	}

	/**
	 * Deletes from the caret to the end of the word it is in.
	 */
	public class DeleteToEndOfWordAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			JTextComponent c = getTextComponent(e);
			if (c == null || !c.isEditable()) {
				return;
			}
			try {
				int caret = c.getCaretPosition();
				if (caret < c.getDocument().getLength()) {
					int end = Utilities.getWordEnd(c, caret);
					c.getDocument().remove(caret, end - caret);
				}
			} catch (BadLocationException ex) {
				// The caret sits outside the text: nothing to delete.
			}
		}
	}

	/**
	 * Deletes from the start of the word the caret is in (or of the word before it) to the caret.
	 */
	public class DeleteToStartOfWordAction extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			JTextComponent c = getTextComponent(e);
			if (c == null || !c.isEditable()) {
				return;
			}
			try {
				int caret = c.getCaretPosition();
				if (caret > 0) {
					int start = Utilities.getWordStart(c, caret - 1);
					c.getDocument().remove(start, caret - start);
				}
			} catch (BadLocationException ex) {
				// The caret sits outside the text: nothing to delete.
			}
		}
	}

	/**
	 * Changes the case of the selected text, or of the word at the caret when nothing is selected.
	 */
	public class CapitalizeWordAction extends AbstractAction {
		private final int mode;

		public CapitalizeWordAction(int mode) {
			this.mode = mode;
		}

		public void actionPerformed(ActionEvent e) {
			JTextComponent c = getTextComponent(e);
			if (c == null || !c.isEditable()) {
				return;
			}
			try {
				int start = c.getSelectionStart();
				int end = c.getSelectionEnd();
				if (start == end) {
					if (c.getDocument().getLength() == 0) {
						return;
					}
					int pos = Math.min(start, c.getDocument().getLength() - 1);
					start = Utilities.getWordStart(c, pos);
					end = Utilities.getWordEnd(c, pos);
				}
				String text = changeCase(c.getDocument().getText(start, end - start), mode);
				c.getDocument().remove(start, end - start);
				c.getDocument().insertString(start, text, null);
				c.select(start, start + text.length());
			} catch (BadLocationException ex) {
				// The selection lies outside the text: nothing to change.
			}
		}
	}

	/**
	 * Opens the calculator next to the component.
	 */
	public class CalculatorAction extends AbstractAction {
		private final JComponent component;

		public CalculatorAction(JComponent component) {
			this.component = component;
		}

		public void actionPerformed(ActionEvent e) {
			CalculatorDialog calculator = CalculatorDialog.getInstance(SwingMoneyView.singleInstance);
			if (component != null && component.isShowing()) {
				Point p = component.getLocationOnScreen();
				calculator.setLocation(p.x, p.y + component.getHeight());
				calculator.setVisible(true);
			} else {
				CalculatorDialog.showCalculator(SwingMoneyView.singleInstance);
			}
		}
	}
}
