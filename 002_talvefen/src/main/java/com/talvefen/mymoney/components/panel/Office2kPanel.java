/*
 * Paints a panel background as a two-colour gradient built from the current theme's backgroundDk
 * and backgroundLt colours, and hands the colours to GradientPanel through setStartColor,
 * setEndColor and setVertical. Each constructor runs init once to pick the colour order.
 * paintComponent then re-reads the theme on every opaque paint, so the gradient follows
 * look-and-feel changes. The static wrap methods lay a component over such a panel so it shows on
 * top of the gradient. The colour getters look up a key through getColor, which reads the JIDE
 * Office 2003 theme on Windows and UIManager elsewhere, while the icon getters read the theme
 * directly.
 */
package com.talvefen.mymoney.components.panel;

import com.jidesoft.plaf.office2003.Office2003Painter;
import com.jidesoft.plaf.office2003.Office2003Theme;
import com.talvefen.mymoney.shared.util.SystemUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * <p>
 * <code>Office2kPanel</code> is a <code>JPanel</code> which can have a
 * gradient background. It uses the theme's "backgroundDk" and
 * "backgroundLt" colors for painting the gradient. In order to use it,
 * you can just call the wrap static method, such as the following:
 * <p>
 * JPanel wrapped = <b>Office2kPanel.wrap(component, true)</b>;
 */
public class Office2kPanel extends GradientPanel {
    /**
     * Last colour passed to setStartColor; paintComponent compares against it to decide whether
     * the superclass needs a new value.
     */
    Color startColor;

    /**
     * Last colour passed to setEndColor, kept for the same comparison as startColor.
     */
    Color endColor;

    /**
     * Sets both the gradient direction and the colour order: true runs light to dark, false runs
     * dark to light.
     */
    boolean vertical = false;

    public Office2kPanel() {
        init();
    }

    /**
     * The direction is assigned before init, because init reads it to choose which theme colour
     * starts the gradient.
     */
    public Office2kPanel(boolean vertical) {
        this.vertical = vertical;
        init();
    }

    public Office2kPanel(LayoutManager layout) {
        super(layout);
        init();
    }

    public Office2kPanel(LayoutManager layout, boolean vertical) {
        super(layout);
        this.vertical = vertical;
        init();
    }

    /**
     * Maps the theme colours to the two gradient ends according to vertical, then pushes them and
     * the direction into the superclass; it must run after vertical is assigned, as each
     * constructor does.
     */
    private void init() {
        if (vertical) {
            startColor = getBackgroundLt();
            endColor = getBackgroundDk();
        }
        else {
            startColor = getBackgroundDk();
            endColor = getBackgroundLt();
        }
        setStartColor(startColor);
        setEndColor(endColor);
        setVertical(vertical);
    }

    // We override this method, because we don't know when the UI is changed
    // so we intercept the paint call to do the update
    @Override
	protected void paintComponent(Graphics g) {
        // A transparent panel skips the theme lookup and leaves painting to the superclass.
        if (!isOpaque()) {
            super.paintComponent(g);
            return;
        }
        Color s;
        if (vertical) {
            // Compares by reference, so any new Color object returned after a theme change
            // replaces the cached one even if its RGB value is equal; an unchanged object causes
            // no setter call.
            if ((s = getBackgroundLt()) != startColor) {
                startColor = s;
                setStartColor(startColor);
            }
            if ((s = getBackgroundDk()) != endColor) {
                endColor = s;
                setEndColor(endColor);
            }
        }
        else {
            if ((s = getBackgroundDk()) != startColor) {
                startColor = s;
                setStartColor(startColor);
            }
            if ((s = getBackgroundLt()) != endColor) {
                endColor = s;
                setEndColor(endColor);
            }
        }
        // Called after the colours are refreshed, so the gradient drawn in this pass already uses
        // the current theme.
        super.paintComponent(g);
    }

    /**
     * Wraps the component inside <code>Office2kPanel</code>, which has a
     * gradient background by default (horizontal)
     * 
     * @param component
     *            the component to be wrapped
     * @return a wrapped <code>Office2kPanel</code>
     */
    public static Office2kPanel wrap(JComponent component) {
        // Delegates with vertical false, giving a dark-to-light horizontal gradient.
        return wrap(component, false);
    }

    /**
     * Wraps the component inside <code>Office2kPanel</code>, you can decide
     * if the background is horizontal gradient or vertical gradient.
     * 
     * @param component
     *            the component to be wrapped
     * @return a wrapped <code>Office2kPanel</code>
     */
    public static Office2kPanel wrap(JComponent component, boolean vertical) {
        // A single cell with weight 1.0 in both directions and fill BOTH makes the wrapped
        // component take the whole panel area at any size.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = gbc.gridy = 0;
        gbc.weightx = gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHWEST;

        // Made transparent so the gradient painted by the panel behind it shows through.
        component.setOpaque(false);

        Office2kPanel backgroundPanel = new Office2kPanel(vertical);
        backgroundPanel.setLayout(new GridBagLayout());
        backgroundPanel.add(component, gbc);
        // Kept opaque because paintComponent only refreshes the theme colours when isOpaque is
        // true.
        backgroundPanel.setOpaque(true);

        return backgroundPanel;
    }

    ////Office2003Theme implementations
    public static Office2003Theme getCurrentTheme() {
        return ((Office2003Painter) Office2003Painter.getInstance()).getCurrentTheme();
    }

    public static Color getColor(String color) {
        // The JIDE theme is used only when one is current and the platform is Windows. Otherwise
        // the same key goes to UIManager, so on Linux getBackgroundDk returns UIManager's
        // backgroundDk entry, or null if it has none.
        if (getCurrentTheme() != null && SystemUtil.isWindows())
            return getCurrentTheme().getColor(color);
        else
            return UIManager.getColor(color);
    }

    public static Color getControl() {
        return getColor("control");
    }

    public static Color getControlLt() {
        return getColor("controlLt");
    }

    public static Color getControlDk() {
        return getColor("controlDk");
    }

    public static Color getControlShadow() {
        return getColor("controlShadow");
    }

    ////GripperColorFactory

    public static Color getGripperForeground() {
        return getColor("Gripper.foreground");
    }

    public static Color getGripperForegroundLt() {
        return getColor("Gripper.foregroundLt");
    }

    ////SeparatorColorFactory

    public static Color getSeparatorForeground() {
        return getColor("Separator.foreground");
    }

    public static Color getSeparatorForegroundLt() {
        return getColor("Separator.foregroundLt");
    }

    ////CollapsiblePaneColorFactory

    public static Color getCollapsiblePaneContentBackground() {
        return getColor("CollapsiblePane.contentBackground");
    }

    public static Color getCollapsiblePaneTitleForeground() {
        return getColor("CollapsiblePaneTitlePane.foreground");
    }

    public static Color getCollapsiblePaneFocusTitleForeground() {
        return getColor("CollapsiblePaneTitlePane.foreground.focus");
    }

    public static Color getCollapsiblePaneTitleForegroundEmphasized() {
        return getColor("CollapsiblePaneTitlePane.foreground.emphasized");
    }

    public static Color getCollapsiblePaneFocusTitleForegroundEmphasized() {
        return getColor("CollapsiblePaneTitlePane.foreground.focus.emphasized");
    }

    /**
     * Unlike the colour getters, the icon getters are instance methods and read the current theme
     * directly, without the Windows check, casting each result to ImageIcon.
     */
    public ImageIcon getCollapsiblePaneUpIcon() {
        return (ImageIcon) getCurrentTheme().getIcon("CollapsiblePane.upIcon");
    }

    public ImageIcon getCollapsiblePaneDownIcon() {
        return (ImageIcon) getCurrentTheme().getIcon("CollapsiblePane.downIcon");
    }

    public ImageIcon getCollapsiblePaneUpIconEmphasized() {
        return (ImageIcon) getCurrentTheme().getIcon("CollapsiblePane.upIcon.emphasized");
    }

    public ImageIcon getCollapsiblePaneDownIconEmphasized() {
        return (ImageIcon) getCurrentTheme().getIcon("CollapsiblePane.downIcon.emphasized");
    }

    ////Office2003ColorFactory

    public static Color getBackgroundDk() {
        // Dark end of the panel gradient; init and each opaque paintComponent call read it.
        return getColor("backgroundDk");
    }

    public static Color getBackgroundLt() {
        return getColor("backgroundLt");
    }

    public static Color getSelectionSelectedDk() {
        return getColor("selection.SelectedDk");
    }

    public static Color getSelectionSelectedLt() {
        return getColor("selection.SelectedLt");
    }

    public static Color getMenuItemBorderColor() {
        return getColor("selection.border");
    }

    public static Color getMenuItemBackground() {
        return getColor("MenuItem.background");
    }

    public static Color getCommandBarTitleBarBackground() {
        return getColor("CommandBar.titleBarBackground");
    }

    public static Color getDockableFrameTitleBarActiveForeground() {
        return getColor("DockableFrameTitlePane.activeForeground");
    }

    public static Color getDockableFrameTitleBarInactiveForeground() {
        return getColor("DockableFrameTitlePane.inactiveForeground");
    }

    public static Color getOptionPanebannerForeground() {
        return getColor("OptionPane.bannerForeground");
    }

    public static Color getTabbedPaneSelectDk() {
        return getColor("TabbedPane.selectDk");
    }

    public static Color getTabbedPaneSelectLt() {
        return getColor("TabbedPane.selectLt");
    }

    public static Color getOptionPaneBannerDk() {
        return getColor("OptionPane.bannerDk");
    }

    public static Color getOptionPaneBannerLt() {
        return getColor("OptionPane.bannerLt");
    }
}
