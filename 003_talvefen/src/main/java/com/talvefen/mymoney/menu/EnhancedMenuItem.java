package com.talvefen.mymoney.menu;

import com.talvefen.mymoney.components.util.KeyEventTranslator;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.ui.actions.MoneyAction;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.UIManager;

/**
 * A menu item that draws the action's shortcut right-aligned, like menu items
 * on the Macintosh.
 */
public class EnhancedMenuItem extends JMenuItem {
	/**
	 * Null for items built without an action; such items never draw a shortcut.
	 */
	private final MoneyAction action;
	/**
	 * The accelerator font and colors are static, so the most recent initialization sets them for
	 * every item.
	 */
	static Font acceleratorFont;
	static Color acceleratorForeground;
	static Color acceleratorSelectionForeground;
	boolean initialized = false;

	public EnhancedMenuItem(MoneyAction ea) {
		this(null, ea);
	}

	/**
	 * Create a menu associated with the ActionListener.
	 * 
	 * @param label
	 *            - text to be displayed in the menu.
	 * @param ea
	 *            - the ActionListener that does things when this menu item is
	 *            selected.
	 */
	public EnhancedMenuItem(String label, MoneyAction ea) {
		super(ea);
		action = ea;
		// Runs before the enabled state is set; a null action leaves the item disabled.
		maybeInit();
		if (label != null) {
			this.setText(label);
		}
		if (action != null) {
			setEnabled(true);
		} else {
			setEnabled(false);
		}
	}

	/**
	 * Create a menu associated with the ActionListener.
	 * 
	 * @param label
	 *            - text to be displayed in the menu.
	 * @param ea
	 *            - the ActionListener that does things when this menu item is
	 *            selected.
	 * @param name
	 *            - component a11y name
	 */
	public EnhancedMenuItem(String label, MoneyAction ea, String name) {
		this(label, ea);
		setName(name);
	}

	public EnhancedMenuItem(String label, Icon icon, MoneyAction ea) {
		this(label, ea);
		setIcon(icon);

	}

	/**
	 * Create a menu item without an action.
	 * 
	 * @param s
	 *            - text to be displayed in the menu.
	 * @param imageIcon
	 *            - an optional icon to display in the menu
	 */
	public EnhancedMenuItem(String s, ImageIcon imageIcon) {
		super(s, imageIcon);
		action = null;
		// On macOS the background is white, matching items built with an action.
		if (SystemUtil.isMacOs()) {
			setBackground(Color.WHITE);
		}
	}

	public void maybeInit() {
		if (!initialized) {
			initialized = true;
			String shortcutFont;
			if (SystemUtil.isMacOs()) {
				shortcutFont = "Lucida Grande";
				setBackground(Color.white);
			} else {
				shortcutFont = "Monospaced";
			}
			// Look and feel values are used when present; the font falls back to 12 point Lucida
			// Grande on macOS and Monospaced elsewhere, and both colors to black.
			acceleratorFont = UIManager.getFont("MenuItem.acceleratorFont");
			if (acceleratorFont == null) {
				acceleratorFont = new Font(shortcutFont, Font.PLAIN, 12);
			}
			acceleratorForeground = UIManager
					.getColor("MenuItem.acceleratorForeground");
			if (acceleratorForeground == null) {
				acceleratorForeground = Color.black;
			}
			acceleratorSelectionForeground = UIManager
					.getColor("MenuItem.acceleratorSelectionForeground");
			if (acceleratorSelectionForeground == null) {
				acceleratorSelectionForeground = Color.black;
			}
		}
	}

	public Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		if (action != null && action.getShortcut() != null) {
			// The shortcut width plus 18 pixels is reserved, e.g. a 30 pixel shortcut widens the
			// item by 48.
			d.width += getFontMetrics(acceleratorFont).stringWidth(
					action.getShortcut())
					+ 18;
		}
		return d;
	}

	/** Draw a string of text, possibly followed by an accelerator hint. */
	public void paint(Graphics g) {
		super.paint(g);
		if (action != null && action.getShortcut() != null) {
			g.setFont(acceleratorFont);
			g
					.setColor(getModel().isArmed() ? acceleratorSelectionForeground
							: acceleratorForeground);
			FontMetrics fm = g.getFontMetrics();
			Insets insets = getInsets();
			String parsedKey = KeyEventTranslator.keysToMenuString(action
					.getShortcut());

			// Right-aligned: the text ends both insets plus 5 pixels in from the right edge.
			int x = getWidth()
					- (fm.stringWidth(parsedKey) + insets.right + insets.left + 5);
			// The baseline sits at the font size below the top inset, one pixel lower except on
			// macOS.
			int y = acceleratorFont.getSize()
					+ (insets.top + (SystemUtil.isMacOs() ? 0 : 1));
			g.drawString(parsedKey, x, y);
		}
	}
}
