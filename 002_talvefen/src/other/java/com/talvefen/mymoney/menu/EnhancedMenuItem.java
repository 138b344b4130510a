/*
 * Menu item for a MoneyAction that paints the action's shortcut right-aligned, in its own font and
 * colour, and widens its preferred size to make room for it. The accelerator font and colours are
 * static, shared by every item, and refilled from UIManager with fallbacks the first time each
 * item runs maybeInit, so the most recently built item sets what all items paint with. An item
 * with no action is disabled.
 */
package com.talvefen.mymoney.menu;

import com.talvefen.mymoney.components.util.KeyEventTranslator;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.ui.actions.MoneyAction;
import com.talvefen.mymoney.ui.laf.quaqua.QuaquaMenuItemUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.UIManager;

public class EnhancedMenuItem extends JMenuItem {

    /**
     * Source of the shortcut text; when null, no shortcut is painted and the item is disabled.
     */
    private final MoneyAction action;

    static Font acceleratorFont;
    static Color acceleratorForeground;
    static Color acceleratorSelectionForeground;
    /**
     * Per-instance guard, so maybeInit works once per item while the static values are rewritten
     * by each new item.
     */
    boolean initialized;

    public EnhancedMenuItem(MoneyAction ea) {
        this(null, ea);
    }

    public EnhancedMenuItem(String label, MoneyAction ea) {
        super(ea);
        this.initialized = false;
        this.action = ea;
        maybeInit();
        // The text is replaced only when a label is given; otherwise the text that super(ea) took
        // from the action stays.
        if (label != null) {
            setText(label);
        }
        if (this.action != null) {
            setEnabled(true);
        } else {
            setEnabled(false);
        }
    }

    public EnhancedMenuItem(String label, MoneyAction ea, String name) {
        this(label, ea);
        setName(name);
    }

    public EnhancedMenuItem(String label, Icon icon, MoneyAction ea) {
        this(label, ea);
        setIcon(icon);
    }

    public void maybeInit() {
        if (!this.initialized) {
            this.initialized = true;
            String shortcutFont;
            if (SystemUtil.isMacOs()) {
                shortcutFont = "Lucida Grande";
            } else {
                shortcutFont = "Monospaced";
            }
            EnhancedMenuItem.acceleratorFont = UIManager.getFont("MenuItem.acceleratorFont");
            // Fallbacks apply only when the look and feel defines no value for the key.
            if (EnhancedMenuItem.acceleratorFont == null) {
                EnhancedMenuItem.acceleratorFont = new Font(shortcutFont, Font.PLAIN, 12);
            }
            EnhancedMenuItem.acceleratorForeground = UIManager
                    .getColor("MenuItem.acceleratorForeground");
            if (EnhancedMenuItem.acceleratorForeground == null) {
                EnhancedMenuItem.acceleratorForeground = Color.black;
            }
            EnhancedMenuItem.acceleratorSelectionForeground = UIManager
                    .getColor("MenuItem.acceleratorSelectionForeground");
            if (EnhancedMenuItem.acceleratorSelectionForeground == null) {
                EnhancedMenuItem.acceleratorSelectionForeground = Color.black;
            }
            if (SystemUtil.isMacOs()) {
                setUI(new QuaquaMenuItemUI(0));
            }
        }
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        if (this.action != null && this.action.getShortcut() != null) {
            // Width grows by the raw shortcut string measured in the accelerator font plus an
            // 18-pixel gap; for example, a string 40 px wide adds 58.
            d.width += getFontMetrics(EnhancedMenuItem.acceleratorFont).stringWidth(
                    this.action.getShortcut())
                    + 18;
        }
        return d;
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        if (this.action != null && this.action.getShortcut() != null) {
            g.setFont(EnhancedMenuItem.acceleratorFont);
            // The selection colour is used while the item is armed, that is, highlighted.
            g.setColor(getModel().isArmed() ? EnhancedMenuItem.acceleratorSelectionForeground
                    : EnhancedMenuItem.acceleratorForeground);
            FontMetrics fm = g.getFontMetrics();
            Insets insets = getInsets();
            String parsedKey = KeyEventTranslator.keysToMenuString(this.action.getShortcut());
            // Right-aligns the text: with item width 200, text width 40 and insets of 10 left and
            // 10 right, x = 200 - (40 + 10 + 10 + 5) = 135.
            int x = getWidth() - (fm.stringWidth(parsedKey) + insets.right + insets.left + 5);
            // The baseline sits the font size below the top inset, plus one pixel outside macOS;
            // for example, size 12 with top inset 2 gives 15, or 14 on macOS.
            int y = EnhancedMenuItem.acceleratorFont.getSize()
                    + (insets.top + (SystemUtil.isMacOs() ? 0 : 1));
            g.drawString(parsedKey, x, y);
        }
    }
}
