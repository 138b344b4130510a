package com.talvefen.mymoney.ui;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.validation.view.ValidationComponentUtils;
import com.jidesoft.combobox.AbstractComboBox;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.event.CollapsiblePaneEvent;
import com.jidesoft.pane.event.CollapsiblePaneListener;
import com.jidesoft.swing.AutoResizingTextArea;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.MultilineLabel;
import com.jidesoft.swing.PartialEtchedBorder;
import com.jidesoft.swing.PartialGradientLineBorder;
import com.jidesoft.swing.PartialLineBorder;
import com.jidesoft.swing.SimpleScrollPane;
import com.talvefen.invest.ui.components.PortfolioTable;
import com.talvefen.invest.ui.components.PositionTable;
import com.talvefen.invest.ui.panel.PortfolioPanel;
import com.talvefen.invest.ui.panel.PortfolioPositionsPanel;
import com.talvefen.mymoney.components.label.MJLabel;
import com.talvefen.mymoney.components.panel.DropShadowPanel;
import com.talvefen.mymoney.components.panel.NavigatorCollapsiblePane;
import com.talvefen.mymoney.components.panel.PatternedFormDebugPanel;
import com.talvefen.mymoney.components.report.view.JasperViewer;
import com.talvefen.mymoney.components.table.AccountsTable;
import com.talvefen.mymoney.components.table.ListsTable;
import com.talvefen.mymoney.components.table.RegisterTable;
import com.talvefen.mymoney.components.util.ShadowFactory;
import com.talvefen.mymoney.components.util.edit.CurrentLineHighlighter;
import com.talvefen.mymoney.components.wait.rabbit.SpinningDialWaitIndicator;
import com.talvefen.mymoney.components.wait.rabbit.WaitIndicator;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.manager.CheckBookManager;
import com.talvefen.mymoney.ui.navigator.RegisterNavigator;
import com.talvefen.mymoney.ui.navigator.ReportsNavigator;
import com.talvefen.mymoney.ui.panel.AccountsPanel;
import com.talvefen.mymoney.ui.panel.ListsPanel;
import com.talvefen.mymoney.ui.panel.RegisterPanel;
import com.talvefen.mymoney.ui.panel.ReportPreviewPanel;
import com.talvefen.mymoney.ui.quickpanel.QuickTransactionPanel;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Graphics;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyVetoException;
import java.util.Date;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.JTextComponent;

public class UiUtil {
    /**
     * Registry of components looked up by name, shared by every caller. findByName checks it
     * before walking any container, so an entry stays in place until the same name is registered
     * again.
     */
    private static HashMap<String, Component> runningComponents = new HashMap<String, Component>(10);

    private static CompoundBorder formComponentBorderLR;

    private static CompoundBorder formComponentBorderRL;

    private static CompoundBorder dialogFormComponentBorderLR;

    private static CompoundBorder dialogFormComponentBorderRL;

    private static CompoundBorder buttonPanelBorder;

    /*
     * The desktop font rendering hints, looked up lazily and added to every graphics context that gets text antialiasing.
     */
    static RenderingHints fontRenderingHints = null;

    /**
     * Creates a "rigid" spacer object.
     * 
     * @return the rigid spacer object.
     */
    public static Component createRigidArea() {
        return Box.createRigidArea(new Dimension(10, 10));
    }

    /**
     * Creates a "rigid" spacer object of the given size.
     */
    public static Component createRigidArea(int width, int height) {
        return Box.createRigidArea(new Dimension(width, height));
    }

    /**
     * Creates a titled border that is a line in the control shadow color with round corners.
     * 
     * @return the created round cornered border.
     */
    public static CompoundBorder createRoundCornerBorder(String title) {
        // The border color is read from UIManager when the border is built. A look and feel change
        // afterwards does not recolor borders that already exist.
        TitledBorder tb = BorderFactory.createTitledBorder(new PartialLineBorder(UIManager.getColor("controlShadow"), 1, true), title);
        return BorderFactory.createCompoundBorder(tb, BorderFactory.createEmptyBorder(0, 6, 4, 6));
    }

    /**
     * Gets the compound border in use for the button panel.
     * 
     * @return the current compound border.
     */
    public static CompoundBorder getButtonPanelBorder() {
        // Built once and then shared. Every caller gets the same border instance.
        if (UiUtil.buttonPanelBorder == null) UiUtil.buttonPanelBorder = BorderFactory.createCompoundBorder(new PartialEtchedBorder(1, 1), BorderFactory
                        .createEmptyBorder(4, 4, 4, 4));
        return UiUtil.buttonPanelBorder;
    }

    /**
     * Gets a gradient line border (depending upon the side).
     * 
     * @param side
     *            The side to use for the gradient line border
     * @return A gradient line border associated with the side provided.
     */
    public static CompoundBorder getDialogContentBorder(int side) {
        return getDialogContentBorder(side, 2, 12, 2, 12, 2);
    }

    /**
     * Gets a gradient line border (depending upon the side) with the given insets and thickness.
     * 
     * @param side
     *            The side to use for the gradient line border
     * @return A gradient line border associated with the side provided.
     */
    public static CompoundBorder getDialogContentBorder(int side, int top, int left, int bottom, int right, int thinkness) {

        // The gradient runs from the caption foreground color to the caption background color. A
        // new ColorUtil is created for each color on every call.
        return BorderFactory.createCompoundBorder(new PartialGradientLineBorder(new Color[] { new ColorUtil().activeCaptionForegroundColor,
                        new ColorUtil().activeCaptionBackgroundColor }, thinkness, side), BorderFactory.createEmptyBorder(top, left, bottom, right));
    }

    /**
     * Gets the shared black line border for form components, depending on the text orientation.
     * 
     * @return the form component border.
     */
    public static CompoundBorder getFormComponentBorder() {
        // Each orientation keeps its own cached border. This matters because
        // getFormComponentBorder(Color, int, int) puts the leading inset on a different side
        // depending on the text direction when the border is first built.
        if (I18n.isLeftToRight()) {
            if (UiUtil.formComponentBorderLR == null) UiUtil.formComponentBorderLR = getFormComponentBorder(Color.BLACK, 0, 4);
            return UiUtil.formComponentBorderLR;
        }

        // Right-to-left case. The 4 pixel inset lands on the right side.
        if (UiUtil.formComponentBorderRL == null) UiUtil.formComponentBorderRL = getFormComponentBorder(Color.BLACK, 0, 4);
        return UiUtil.formComponentBorderRL;
    }

    /**
     * Gets the shared line border for dialog form components, depending on the text orientation.
     * 
     * @return the dialog form component border.
     */
    public static CompoundBorder getDialogFormComponentBorder() {
        // Same per-orientation caching as getFormComponentBorder(), with a 2 pixel top and bottom
        // inset.
        if (I18n.isLeftToRight()) {
            if (UiUtil.dialogFormComponentBorderLR == null) UiUtil.dialogFormComponentBorderLR = getFormComponentBorder(ColorUtil.POSTIT_BLUE, 2, 4);
            return UiUtil.dialogFormComponentBorderLR;
        }

        if (UiUtil.dialogFormComponentBorderRL == null) UiUtil.dialogFormComponentBorderRL = getFormComponentBorder(ColorUtil.POSTIT_BLUE, 2, 4);
        return UiUtil.dialogFormComponentBorderRL;
    }

    /**
     * Gets a line border for dialog form components with the given offsets.
     * 
     * @param yoffset
     *            the top and bottom inset
     * @param xoffset
     *            the inset on the leading side
     * @return the dialog form component border.
     */
    public static CompoundBorder getDialogFormComponentBorder(int yoffset, int xoffset) {
        // A new border is built on every call; it is not cached.
        return getFormComponentBorder(ColorUtil.POSTIT_BLUE, yoffset, xoffset);
    }

    /**
     * Gets a line border in the given color with the given offsets, depending on the text orientation.
     * 
     * @param color
     *            the line color
     * @param yoffset
     *            the top and bottom inset
     * @param xoffset
     *            the inset on the leading side
     * @return the form component border.
     */
    public static CompoundBorder getFormComponentBorder(Color color, int yoffset, int xoffset) {
        // A one pixel line on all four sides, so the insets only add space inside the line.
        MatteBorder lineborder = BorderFactory.createMatteBorder(1, 1, 1, 1, color);
        // Left-to-right: the leading inset goes on the left and the trailing side gets 0. For
        // example, yoffset 2 and xoffset 4 give insets of top 2, left 4, bottom 2, right 0.
        if (I18n.isLeftToRight()) return BorderFactory.createCompoundBorder(lineborder, BorderFactory.createEmptyBorder(yoffset, xoffset, yoffset, 0));
        // Right-to-left mirrors this. The leading inset moves to the right and the left gets 0.
        return BorderFactory.createCompoundBorder(lineborder, BorderFactory.createEmptyBorder(yoffset, 0, yoffset, xoffset));
    }

    /**
     * Gives a dialog form component the shared dialog form component border.
     * 
     * @param c
     *            the component to give the border
     */
    public static void setDialogFormComponentBorder(JComponent c) {
        c.setBorder(getDialogFormComponentBorder());
    }

    /**
     * Gives a dialog form component a dialog form component border with the given offsets.
     * 
     * @param c
     *            the component to give the border
     * @param yoffset
     *            the top and bottom inset
     * @param xoffset
     *            the inset on the leading side
     */
    public static void setDialogFormComponentBorder(JComponent c, int yoffset, int xoffset) {
        c.setBorder(getDialogFormComponentBorder(yoffset, xoffset));
    }

    /**
     * Gives a form component the shared form component border.
     * 
     * @param c
     *            the component to give the border
     */
    public static void setFormComponentBorder(JComponent c) {
        c.setBorder(getFormComponentBorder());
    }

    /**
     * Gives a panel a one pixel line border in the look and feel's light shadow color.
     * 
     * @param panel
     *            the panel to give the border
     */
    public static void setThemedLightBorder(JPanel panel) {
        panel.setBorder(BorderFactory.createLineBorder(UIManager.getColor("controlShadow").brighter()));
    }

    /**
     * Scales a size given for the standard 12 point font to the font of the given component.
     * 
     * @param size
     *            the size in pixels for a 12 point font
     * @param c
     *            the component whose font is used
     * @return the size for the component's font.
     */
    public static int adjustSizeByFont(int size, Component c) {
        int points = (c != null && c.getFont() != null) ? c.getFont().getSize() : getPanelFontPointSize();
        return Math.round(size * points / 12f);
    }

    /**
     * Moves the caret of a text component, keeping the position inside the text.
     * 
     * @param c
     *            the text component
     * @param position
     *            the wanted caret position
     */
    public static void safeSetCaretPosition(JTextComponent c, int position) {
        int length = c.getDocument().getLength();
        c.setCaretPosition(Math.max(0, Math.min(position, length)));
    }

    /**
     * Creates a customized drop shadow panel wich can be used to place content with a drop shadow.
     * 
     * @return A drop shadow panel.
     */
    public static DropShadowPanel createDropShadowPanel() {
        DropShadowPanel dsp = new DropShadowPanel();
        // Shadow size 5, opacity 0.2, black. Distance and angle are set on the panel after the
        // factory.
        ShadowFactory factory = new ShadowFactory(5, 0.2f, Color.BLACK);
        dsp.setShadowFactory(factory);
        dsp.setDistance(5);
        dsp.setAngle(100);
        return dsp;
    }

    /**
     * Gets the current font point size set up for the look and feel
     * 
     * @return the point size of the default panel font.
     */
    public static int getPanelFontPointSize() {
        JPanel textComponent = new JPanel();
        // A throwaway panel is used only to read the look and feel's default panel font size.
        return textComponent.getFontMetrics(textComponent.getFont()).getFont().getSize();
    }

    /**
     * Gets the size the text takes when drawn with the font of the graphics context.
     * 
     * @param g
     *            the graphics context the text is drawn on
     * @param text
     *            the text
     * @return its width and height in pixels.
     */
    public static Dimension getDrawnTextDimensions(Graphics g, String text) {
        FontMetrics fm = g.getFontMetrics();
        return new Dimension(fm.stringWidth(text), fm.getHeight());
    }

    /**
     * Gets the required dimensions for a JLabel or text depicter that will have the specified text on it.<br>
     * This is for example when you need a certain size due to the font specified for a JLabel that you won't know if there is
     * ASCII or multi-byte text being depicted.
     * 
     * @param text
     *            the text you want to depict in the JLabel
     * @return Dimension the dimension needed to contain that size of text
     */
    public static Dimension getDrawnStringDimensions(String text) {
        // This is an estimate, not a measured width. For example, a 12 point font with 10
        // characters gives (12 - 2) * 10 - 12 = 88 pixels wide and 12 * 2 = 24 pixels high.
        int fontPointSize = getPanelFontPointSize();
        return new Dimension(((fontPointSize - 2) * text.length()) - 12, fontPointSize * 2);
    }

    /**
     * Find the component by name.
     * 
     * @param con
     *            The container to use
     * @param name
     *            The name of the component to find from the Container reference
     * @return the component that was searched for
     */
    public static Component findByName(Container con, String name) {
        return findByName(con, name, true);
    }

    /**
     * Finds a Dialog ancestor that is the first parent of the component provided that is an instance of a dialog.
     * 
     * @param c
     *            the component whose ancestor (dialog) is to be found.
     * @return the dialog ancestor of the component provided.
     */
    public static Dialog getDialogAncestor(Component c) {
        // The search starts at the parent, so c itself is never returned even if it is a Dialog.
        // Returns null when no ancestor is a Dialog.
        for (Container p = c.getParent(); p != null; p = p.getParent()) {
            if (p instanceof Dialog) return (Dialog) p;
        }
        return null;
    }

    /**
     * This method will iterate over a java Window's children and hide all the currently open, modal dialogs.
     * 
     * @param w
     *            The window for which open modal dialogs are to be hidden.
     */
    public static void hideOpenModalDialogs(Window w) {
        if (w != null) {
            // Only visible modal dialogs are hidden. Windows owned by a dialog that gets hidden
            // are not visited. Every other owned window is searched recursively.
            for (Window win : w.getOwnedWindows()) {
                if (win instanceof Dialog && ((Dialog) win).isModal() && win.isVisible()) {
                    win.hide();
                } else {
                    hideOpenModalDialogs(win);
                }
            }
        }
    }

    /**
     * Find the component by name.
     * 
     * @param con
     *            The container to search for the component
     * @param name
     *            The name of the component to find from the Container
     * @param cache
     *            If this search should utilize caching (makes subsequent uses fater.).
     * @return the component that was searched for
     */
    public static Component findByName(Container con, String name, boolean cache) {
        // A null name never matches and never touches the registry.
        if (name == null) return null;
        // Registry hits win over the tree walk. The container argument is not consulted when the
        // name is already registered, so a stale registered component can be returned.
        Component cp = runningComponents.get(name);
        if (cp != null) return cp;
        if (cache) {
            // A null container with no registry hit yields null.
            if (con == null) return null;
            Component[] c = con.getComponents();
            for (int i = 0; i < c.length; i++) {
                // Components with no name are skipped, but they are still descended into when they
                // are containers.
                if (c[i].getName() != null && c[i].getName().equals(name)) {
                    if (cache) {
                        // The first match in depth-first order is registered under the name, so
                        // later lookups for that name skip the walk.
                        return registerRunningComponent(name, c[i]);
                    } else {
                        return c[i];
                    }
                } else if (c[i] instanceof Container) {
                    // Recurses into child containers. The first non-null result ends the search.
                    Component child = findByName((Container) c[i], name, cache);
                    if (child != null) return child;
                }
            }
        }
        return null;
    }

    /**
     * Register a component that is currently running by name so that it can be retrieved quickly.
     * 
     * @param name
     *            the name of the component.
     * @param c
     *            the component to be registered.
     * @return the component registered in the list of running components.
     */
    public static Component registerRunningComponent(String name, Component c) {
        // A null component is never registered, and null is returned.
        if (c == null) return null;
        // Replaces any component previously registered under the same name.
        UiUtil.runningComponents.put(name, c);
        return c;
    }

    /**
     * Finds the current running register table.
     * 
     * @return the current running register table.
     */
    public static RegisterTable findRegisterTable() {
        // Passes cache false, so only a component already in the registry is returned here.
        return (RegisterTable) findByName(MoneyView.getAppFrame(), "RegisterTable", false);
    }

    /**
     * Finds the current running accounts list.
     * 
     * @return the current running accounts list.
     */
    public static AccountsTable findAccountsTable() {
        // Passes cache false, like findRegisterTable.
        return (AccountsTable) findByName(MoneyView.getAppFrame(), "AccountManagerTable", false);
    }

    /**
     * Finds the current running lists table.
     * 
     * @return the current running lists table.
     */
    public static ListsTable findListsTable() {
        // Passes cache false, like findRegisterTable.
        return (ListsTable) findByName(MoneyView.getAppFrame(), "ListManagerTable", false);
    }

    /**
     * Finds the current running register panel.
     * 
     * @return the current running register panel.
     */
    public static RegisterPanel findRegisterPanel() {
        // Uses the caching search, so the first panel found is remembered under this name.
        return (RegisterPanel) findByName(MoneyView.getAppFrame(), "RegisterPanel");
    }

    /**
     * Finds the current running checkbook manager.
     * 
     * @return the current running checkbook manager.
     */
    public static CheckBookManager findCheckBookManagerPanel() {
        return (CheckBookManager) findByName(MoneyView.getAppFrame(), "CheckBookManager");
    }

    /**
     * Finds the current running accounts panel.
     * 
     * @return the current running accounts panel.
     */
    public static AccountsPanel findAccountsPanel() {
        return (AccountsPanel) findByName(MoneyView.getAppFrame(), "AccountsPanel");
    }

    /**
     * Finds the current running lists panel.
     * 
     * @return the current running list panel.
     */
    public static ListsPanel findListsPanel() {
        return (ListsPanel) findByName(MoneyView.getAppFrame(), "ListsPanel");
    }

    /**
     * Finds the current running reports preview panel.
     * 
     * @return the current running reports preview panel.
     */
    public static ReportPreviewPanel findReportsPreviewPanel() {
        return (ReportPreviewPanel) findByName(MoneyView.getAppFrame(), "ReportsPreviewPanel");
    }

    /**
     * Finds the current main tabbed pane.
     * 
     * @return the current main tabbed pane.
     */
    public static MTabbedPane findMainTabbedPane() {
        return (MTabbedPane) findByName(MoneyView.getAppFrame(), "MainTabbedPane");
    }

    /**
     * Finds and returns the register navigator for the application.
     * 
     * @return the register navigator displayed in the application.
     */
    public static RegisterNavigator findRegisterNavigator() {
        return (RegisterNavigator) findByName(MoneyView.getAppFrame(), "RegisterNavigator");
    }

    /**
     * Gets the quick transaction panel from the main application.
     * 
     * @return the quick transaction panel showing for this application.
     */
    public static QuickTransactionPanel findQuickTransactionPanel() {
        // Passes cache false, like findRegisterTable.
        return (QuickTransactionPanel) findByName(MoneyView.getAppFrame(), "QuickTransactionPanel", false);
    }

    /**
     * Gets the report navigator panel from the main application.
     * 
     * @return the report navigator panel.
     */
    public static ReportsNavigator findReportsNavigator() {
        return (ReportsNavigator) findByName(MoneyView.getAppFrame(), "ReportsNavigator");
    }

    /**
     * Finds the report viewer of the reports preview.
     * 
     * @return the report viewer, or null when none is showing.
     */
    public static JasperViewer findReportsJasperViewerPanel() {
        return (JasperViewer) findByName(MoneyView.getAppFrame(), "ReportPanel");
    }

    /**
     * Finds the current running portfolio panel.
     * 
     * @return the portfolio panel, or null when none is showing.
     */
    public static PortfolioPanel findPortfolioPanel() {
        return (PortfolioPanel) findByName(MoneyView.getAppFrame(), "PortfolioPanel");
    }

    /**
     * Finds the table of portfolios in the portfolio panel.
     * 
     * @return the portfolio table, or null when none is showing.
     */
    public static PortfolioTable findPortfolioTable() {
        return (PortfolioTable) findByName(MoneyView.getAppFrame(), "PortfolioManagerTable");
    }

    /**
     * Finds the current running portfolio positions panel.
     * 
     * @return the positions panel, or null when none is showing.
     */
    public static PortfolioPositionsPanel findPortfolioPositionsPanel() {
        return (PortfolioPositionsPanel) findByName(MoneyView.getAppFrame(), "PortfolioPositionsPanel");
    }

    /**
     * Finds the table of positions in the positions panel.
     * 
     * @return the positions table, or null when none is showing.
     */
    public static PositionTable findPositionsTable() {
        return (PositionTable) findByName(MoneyView.getAppFrame(), "PositionsTable");
    }

    /**
     * Adds any components that are needed to fill the spots that are needed to be filled in the panel builder.
     * 
     * @param panel
     *            The panel to use for adding components that will be used to fill cell positiions.
     * @param cols
     *            An array of indexes for columns that need to be filled.
     * @param rows
     *            An array of indexes for rows that need to be filled.
     */
    public static void addFillComponents(Container panel, int[] cols, int[] rows) {
        // Filler component.
        Dimension filler = new Dimension(10, 10);
        // Tracks whether cell 1,1 was already filled, so the loops below do not add a second
        // filler there.
        boolean filled_cell_11 = false;
        CellConstraints cc = new CellConstraints();
        // Fill cell 1, 1 once if both the first column and the first row ask for it
        if (cols.length > 0 && rows.length > 0) {
            // Cell 1,1 is filled once only when both arrays start with index 1. A 1 elsewhere in
            // either array does not trigger this.
            if (cols[0] == 1 && rows[0] == 1) {
                panel.add(Box.createRigidArea(filler), cc.xy(1, 1));
                filled_cell_11 = true;
            }
        }

        for (int index = 0; index < cols.length; index++) {
            // No need to fill cell 1, 1 twice.
            if (cols[index] == 1 && filled_cell_11) continue;

            // Column fillers always go in row 1.
            panel.add(Box.createRigidArea(filler), cc.xy(cols[index], 1));
        }

        for (int index = 0; index < rows.length; index++) {
            // No need to fill cell 1, 1 twice.
            if (rows[index] == 1 && filled_cell_11) continue;

            // Row fillers always go in column 1. Empty arrays add nothing.
            panel.add(Box.createRigidArea(filler), cc.xy(1, rows[index]));
        }
    }

    /**
     * Gets a customized form builder.
     * 
     * @param cols
     *            The set of columns for the form builder
     * @param rows
     *            The set of rows for the form builder
     * @return a PanelBuilder that can be used as a form builder.
     */
    public static PanelBuilder getFormBuilder(String cols, String rows) {
        return getFormBuilder(cols, rows, null);
    }

    /**
     * Gets a customized form builder.
     * 
     * @param cols
     *            The set of columns for the form builder
     * @param rows
     *            The set of rows for the form builder
     * @param customPanel
     *            A custom panel implementation to use for the panel of the builder.
     * @return a PanelBuilder that can be used as a form builder.
     */
    public static PanelBuilder getFormBuilder(String cols, String rows, JPanel customPanel) {
        FormLayout formlayout = new FormLayout(cols, rows);
        PanelBuilder builder = null;
        // With the debug property set, the debug panel is used and customPanel is ignored.
        if (Environment.getBooleanProperty("_debug_flag")) {
            builder = new DefaultFormBuilder(formlayout, new PatternedFormDebugPanel());
        } else {
            // The default panel has a null layout. The builder then installs the form layout on
            // it.
            builder = new PanelBuilder(formlayout, (customPanel != null ? customPanel : new JPanel(null) {
                public void paint(Graphics g) {
                    Graphics2D g2 = (Graphics2D) g;
                    // Hints are applied before super.paint, so children painted through this
                    // context inherit the antialiasing.
                    UiUtil.setTextAntialiasing(g2);
                    super.paint(g2);
                }

            }));
        }
        return builder;
    }

    /**
     * Creates a tabled form panel using the specified component as the field.
     * 
     * @param field
     *            the component to be added to the tabled form.
     * @param label
     *            the label attached to the label component.
     * @param initialText
     *            the initial text to be added to the input field.
     * @return the tabled form panel containing the specified text field.
     */
    public static JComponent createLabeledLabel(JLabel field, String label, String initialText) {
        return createLabeledLabel(field, label, initialText, null, true);
    }

    /**
     * Creates a tabled form panel using the specified component as the field.
     * 
     * @param field
     *            the component to be added to the tabled form.
     * @param label
     *            the label attached to the label component.
     * @param initialText
     *            the initial text to be added to the input field.
     * @return the tabled form panel containing the specified text field.
     */
    public static JComponent createLabeledLabel(JLabel field, String label, String initialText, ImageIcon icon, boolean fixWidth) {
        if (field == null) return null;
        // Null or padded text becomes its stripped form, so the label never shows leading or
        // trailing blanks.
        field.setText(StringUtils.stripToEmpty(initialText));
        return createLabeledComponent(field, label, icon, fixWidth);
    }

    /**
     * Creates a tabled form panel using the specified component as the field.
     * 
     * @param field
     *            the component to be added to the tabled form.
     * @param label
     *            the label attached to the label component.
     * @param initialText
     *            the initial text to be added to the input field.
     * @param width
     *            the initial width
     * @return the tabled form panel containing the specified text field.
     */
    public static JComponent createLabeledTextField(JTextComponent field, String label, String initialText, int width) {
        return createLabeledTextField(field, label, initialText, width, null, true);
    }

    /**
     * Creates a tabled form panel using the specified component as the field.
     * 
     * @param field
     *            the component to be added to the tabled form.
     * @param label
     *            the label attached to the label component.
     * @param initialText
     *            the initial text to be added to the input field.
     * @param width
     *            the initial width
     * @return the tabled form panel containing the specified text field.
     */
    public static Component createLabeledTextField(JTextField field, String label, String initialText, ImageIcon icon, int width) {
        return createLabeledTextField(field, label, initialText, width, icon, true);
    }

    /**
     * Creates a tabled form panel using the specified component as the field.
     * 
     * @param field
     *            the component to be added to the tabled form.
     * @param label
     *            the label attached to the label component.
     * @param initialText
     *            the initial text to be added to the input field.
     * @param width
     *            the initial width
     * @return the tabled form panel containing the specified text field.
     */
    public static JComponent createLabeledTextField(JTextComponent field, String label, String initialText, int width, ImageIcon icon, boolean fixWidth) {
        if (field == null) return null;
        field.setText(StringUtils.stripToEmpty(initialText));
        // Only text fields and text areas take the width as columns. Other JTextComponents ignore
        // it.
        if (field instanceof JTextField) ((JTextField) field).setColumns(width);
        if (field instanceof JTextArea) ((JTextArea) field).setColumns(width);
        return createLabeledComponent(field, label, icon, fixWidth);
    }

    /**
     * Creates a label / check box combination for forms to make forms easier.
     * 
     * @param field
     *            the form field check box.
     * @param label
     *            the label for the form field.
     * @param selected
     *            The intial selected state for the check box.
     * @return the label / field component.
     */
    public static JComponent createLabeledCheckbox(JCheckBox field, String label, boolean selected) {
        // Unlike the other helpers, there is no null check, so a null field fails here.
        field.setSelected(selected);
        return createLabeledComponent(field, label, true);
    }

    /**
     * Creates a label / check box combination for forms to make forms easier.
     * 
     * @param field
     *            the form field check box.
     * @param label
     *            the label for the form field.
     * @param selected
     *            The intial selected state for the check box.
     * @return the label / field component.
     */
    public static JComponent createLabeledCheckbox(JCheckBox field, String label, Icon icon, boolean selected) {
        field.setSelected(selected);
        return createLabeledComponent(field, label, icon, true);
    }

    /**
     * Creates a label / date field combination for forms to make forms easier.
     * 
     * @param field
     *            the form field.
     * @param label
     *            the label for the form field.
     * @param selectedItem
     *            The intial date.
     * @return the label / field component.
     */
    public static JComponent createLabeledDateField(MDateComboBox field, String label, Date selectedItem) {
        // A null field skips setValue and then yields null from createLabeledComponent.
        if (field != null) field.setValue(selectedItem);
        return createLabeledComponent(field, label, true);
    }

    /**
     * Creates a label / combo box combination for forms to make forms easier.
     * 
     * @param field
     *            the form field.
     * @param label
     *            the label for the form field.
     * @param selectedItem
     *            The intial selected item.
     * @return the label / field component.
     */
    public static JComponent createLabeledComboBox(MCalculatorComboBox field, String label, Object selectedItem) {
        if (field != null) field.setValue(selectedItem);
        return createLabeledComponent(field, label, true);
    }

    /**
     * Creates a label / combo box combination for forms to make forms easier.
     * 
     * @param field
     *            the form field.
     * @param label
     *            the label for the form field.
     * @param selectedItem
     *            The intial selected item.
     * @return the label / field component.
     */
    public static JComponent createLabeledComboBox(JComboBox field, String label, Object selectedItem) {
        return createLabeledComboBox(field, label, selectedItem, true);
    }

    /**
     * Creates a label / combo box combination for forms to make forms easier.
     * 
     * @param field
     *            The form field.
     * @param label
     *            The label for the form field.
     * @param selectedItem
     *            The intial selected item.
     * @param fixWidth
     *            The fixed widt
     * @return a labeled combo box.
     */
    public static JComponent createLabeledComboBox(JComboBox field, String label, Object selectedItem, boolean fixWidth) {
        if (field != null) field.setSelectedItem(selectedItem);
        return createLabeledComponent(field, label, fixWidth);
    }

    /**
     * Creates a label / picker combination for the popup pickers (colors, fonts, dates).
     * 
     * @param field
     *            the picker
     * @param label
     *            the label for the picker
     * @param selectedItem
     *            the initial selected item
     * @return the label / picker component.
     */
    public static JComponent createLabeledComboBox(AbstractComboBox field, String label, Object selectedItem) {
        if (field != null) field.setSelectedItem(selectedItem);
        return createLabeledComponent(field, label, true);
    }

    /**
     * Creates a label / combo box combination whose label column is at least
     * <code>labelWidth</code> dialog units wide.
     */
    public static JComponent createLabeledComboBox(JComboBox field, String label, Object selectedItem, int labelWidth, boolean fixWidth) {
        if (field != null) field.setSelectedItem(selectedItem);
        return createLabeledComponent(field, label, null, labelWidth, fixWidth);
    }

    /**
     * Creates a label / label combination whose label column is at least <code>labelWidth</code>
     * dialog units wide; the field keeps its own text.
     */
    public static JComponent createLabeledLabel(JLabel field, String label, int labelWidth, boolean fixWidth) {
        return createLabeledComponent(field, label, null, labelWidth, fixWidth);
    }

    /**
     * Creates a label / label combination as above, with the field shown in the given font.
     */
    public static JComponent createLabeledLabel(JLabel field, String label, int labelWidth, boolean fixWidth, Font font) {
        if (field != null && font != null) field.setFont(font);
        return createLabeledLabel(field, label, labelWidth, fixWidth);
    }

    /**
     * Paints an icon into a new image of the icon's size.
     * 
     * @param c
     *            the component the icon is painted for
     * @param icon
     *            the icon
     * @return the image holding the icon.
     */
    public static BufferedImage iconToBufferedImage(Component c, Icon icon) {
        BufferedImage image = new BufferedImage(Math.max(1, icon.getIconWidth()), Math.max(1, icon.getIconHeight()), BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        icon.paintIcon(c, g, 0, 0);
        g.dispose();
        return image;
    }

    /**
     * Turns an image clockwise by the given number of quarter turns; 3 turns it a quarter turn
     * to the left.
     * 
     * @param image
     *            the image
     * @param quarterTurns
     *            the number of quarter turns, clockwise
     * @return the turned image.
     */
    public static BufferedImage rotateImage(BufferedImage image, int quarterTurns) {
        int turns = ((quarterTurns % 4) + 4) % 4;
        int w = image.getWidth();
        int h = image.getHeight();
        BufferedImage rotated = new BufferedImage(turns % 2 == 0 ? w : h, turns % 2 == 0 ? h : w, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int rgb = image.getRGB(x, y);
                switch (turns) {
                case 1:
                    rotated.setRGB(h - 1 - y, x, rgb);
                    break;
                case 2:
                    rotated.setRGB(w - 1 - x, h - 1 - y, rgb);
                    break;
                case 3:
                    rotated.setRGB(y, w - 1 - x, rgb);
                    break;
                default:
                    rotated.setRGB(x, y, rgb);
                }
            }
        }
        return rotated;
    }

    /**
     * Creates a label / radio button combination for forms to make forms easier.
     * 
     * @param field
     *            The form field.
     * @param label
     *            The label for the form field.
     * @param selected
     *            The intial selected state for the radio button.
     * @param fixWidth
     *            The fixed widt
     * @return a labeled radio button.
     */
    public static JComponent createLabeledRadioButton(JRadioButton field, String label, Icon icon, boolean selected, boolean fixWidth) {
        field.setSelected(selected);
        return createLabeledComponent(field, label, icon, fixWidth);
    }

    /**
     * Creates a simple tabled panel layout to be used with form components.
     * 
     * @param field
     *            the field component to add to the tabled form.
     * @param label
     *            the label for the field to use in the form.
     * @param fixWidth
     *            if the generated column is to treated with a modest width based on the DLU's provided.
     * @return the labeled component.
     */
    public static JComponent createLabeledComponent(JComponent field, String label, boolean fixWidth) {
        return createLabeledComponent(field, label, null, fixWidth);
    }

    /**
     * Creates a simple tabled panel layout to be used with form components.
     * 
     * @param field
     *            the field component to add to the tabled form.
     * @param label
     *            the label for the field to use in the form.
     * @param fixWidth
     *            if the generated column is to treated with a modest width based on the DLU's provided.
     * @return the labeled component.
     */
    public static JComponent createLabeledComponent(JComponent field, String label, Icon icon, boolean fixWidth) {
        return createLabeledComponent(field, label, icon, fixWidth ? 90 : 0, fixWidth);
    }

    /**
     * Creates a simple tabled panel layout to be used with form components, with a label column
     * at least <code>labelWidth</code> dialog units wide (0 for its preferred width).
     */
    public static JComponent createLabeledComponent(JComponent field, String label, Icon icon, int labelWidth, boolean fixWidth) {
        if (field == null) return null;
        // Auto-resizing text areas get current-line highlighting before layout.
        if (field instanceof AutoResizingTextArea) CurrentLineHighlighter.install((JTextComponent) field);
        String columns = null;
        boolean leftToRight = I18n.isLeftToRight();
        if (leftToRight) {
            // Left-to-right layout: label column, 4dlu gap, field column, 2dlu gap, then two more
            // columns. With fixWidth, the label and field columns are at least 90dlu.
            columns = (labelWidth > 0 ? "left:max(p;" + labelWidth + "dlu)," : "pref, ") + "4dlu," + (fixWidth ? "max(p;90dlu)," : "pref,") + "2dlu, pref, d";
        } else {
            // Right-to-left layout mirrors this. The field goes in column 1, which is at least
            // 190dlu with fixWidth, and the label goes in column 5.
            columns = (fixWidth ? "right:max(p;190dlu)," : "pref, ") + "4dlu, right:p, 2dlu, right:pref";
        }
        // Rows are a 2dlu pad, the content row, and a 2dlu pad, so the components sit in row 2.
        PanelBuilder builder = getFormBuilder(columns, "2dlu, fill:pref, 2dlu");
        CellConstraints cc = new CellConstraints();
        MJLabel _label = new MJLabel(label, true);
        if (icon != null) _label.setIcon(icon);
        if (leftToRight) {
            builder.add(_label, cc.xy(1, 2));
            builder.add(field, cc.xy(3, 2));
        } else {
            builder.add(field, cc.xy(1, 2));
            builder.add(_label, cc.xy(5, 2));
        }
        // Keeps the Substance look and feel watermark from showing through the field. Together
        // with setOpaque(true), the field paints its own background.
        field.putClientProperty("substancelaf.watermark.tobleed", Boolean.FALSE);
        field.setOpaque(true);
        return builder.getPanel();
    }

    /**
     * Sets the antialiasing for a graphic confext to make the text appear smoother.
     * 
     * @param g2d
     *            the graphic context whose text is to be made to appear smooth.
     */
    public static void setTextAntialiasing(Graphics2D g2d) {
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        // See if we know of any specific font rendering hints that we need to set.
        if (UiUtil.fontRenderingHints == null) {
            Toolkit tk = Toolkit.getDefaultToolkit();
            // A desktop without this property returns null. In that case only the three fixed
            // hints above apply.
            UiUtil.fontRenderingHints = (RenderingHints) tk.getDesktopProperty("awt.font.desktophints");
        }
        // Desktop font hints are added after the fixed hints, so where keys overlap they override
        // the text antialiasing value set above.
        if (UiUtil.fontRenderingHints != null) g2d.addRenderingHints(UiUtil.fontRenderingHints);
    }

    /**
     * Clears the tool tips by toggling the tool tip manager.
     */
    public static void clearToolTips() {
        // Toggling the manager off hides any tooltip currently shown. Turning it back on restores
        // tooltips for later hovers.
        ToolTipManager.sharedInstance().setEnabled(false);
        ToolTipManager.sharedInstance().setEnabled(true);
    }

    public static CollapsiblePane createSubCollpasiblePane(String s, Icon icon) {
        // Title text is antialiased in the same way as the form panels.
        CollapsiblePane subPane = new CollapsiblePane(s) {
            public void paint(Graphics g) {
                Graphics2D g2 = (Graphics2D) g;
                UiUtil.setTextAntialiasing(g2);
                super.paint(g2);
            }
        };
        subPane.setStyle(2);
        subPane.setShowTitleBar(true);
        subPane.setShowExpandButton(true);
        subPane.setContentAreaFilled(true);
        subPane.setCollapsible(true);
        if (icon != null) subPane.setIcon(icon);
        JPanel contentPane = new JPanel();
        contentPane.setOpaque(false);
        // The content pane is transparent, so the collapsible pane's own filled content area shows
        // behind it.
        contentPane.setLayout(new JideBoxLayout(contentPane, 1, 2));
        subPane.setContentPane(contentPane);
        subPane.setEmphasized(true);
        return subPane;
    }

    /**
     * Creates a sub collapsible pane whose collapsed state is kept in the user preferences under
     * "Collapsed_" + name, so the pane opens the way the user left it.
     * 
     * @param s
     *            the title
     * @param icon
     *            the title icon, or null
     * @param name
     *            the name the collapsed state is stored under
     * @return the collapsible pane.
     */
    public static CollapsiblePane createPersistedCollpasiblePane(String s, ImageIcon icon, final String name) {
        return persistCollapsedState(createSubCollpasiblePane(s, icon), name);
    }

    /**
     * Creates a navigator pane whose collapsed state is kept as for
     * {@link #createPersistedCollpasiblePane(String, ImageIcon, String)}.
     * 
     * @param tightFit
     *            true to space the pane's content as tightly as NavigatorCollapsiblePane allows
     */
    public static CollapsiblePane createPersistedCollpasiblePane(String s, ImageIcon icon, final String name, boolean tightFit) {
        CollapsiblePane pane = new NavigatorCollapsiblePane(s, tightFit);
        if (icon != null) pane.setIcon(icon);
        return persistCollapsedState(pane, name);
    }

    private static CollapsiblePane persistCollapsedState(final CollapsiblePane pane, final String name) {
        pane.setName(name);
        final String key = "Collapsed_" + name;
        if (StringUtils.parseBoolean(Environment.getProperty(key))) {
            try {
                pane.setCollapsed(true);
            } catch (PropertyVetoException e) {
            }
        }
        pane.addCollapsiblePaneListener(new CollapsiblePaneListener() {
            public void paneExpanding(CollapsiblePaneEvent event) {
            }

            public void paneExpanded(CollapsiblePaneEvent event) {
                Environment.setCheckedProperty(key, "false", false);
            }

            public void paneCollapsing(CollapsiblePaneEvent event) {
            }

            public void paneCollapsed(CollapsiblePaneEvent event) {
                Environment.setCheckedProperty(key, "true", false);
            }
        });
        return pane;
    }

    /**
     * Starts the global wainting cursor so that we have a way of telling the user that we are loading something.<br>
     * Be sure that code that calls this method maps to call the opposite method (stopGlogalWaiting)
     * 
     * @see stopGlobalWaiting();
     */
    public static void startGlobalWaiting() {
        startGlobalWaiting(false);
    }

    /**
     * Starts the global wainting cursor so that we have a way of telling the user that we are loading something.<br>
     * Be sure that code that calls this method maps to call the opposite method (stopGlogalWaiting)
     * 
     * @see stopGlobalWaiting();
     */
    public static void startGlobalWaiting(boolean newDbOperation) {
        // Without an application frame nothing is changed. The wait text and cursor are set only
        // on the glass pane.
        if (MoneyView.getAppFrame() != null) {
            if (newDbOperation) {
                SwingMoneyView.singleInstance.getGlassPane().setText(I18n.getString("message.loadingnewdb", "Please wait, creating new Money database ..."));
            } else {
                SwingMoneyView.singleInstance.getGlassPane().setText(I18n.getString("message.loading", "Please wait, loading..."));
            }

            SwingMoneyView.singleInstance.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
    }

    /**
     * Stops the global wainting cursor so that we have a way of telling the user that we are loading something.<br>
     * Be sure that code that calls this method maps to the opposite method (startGlogalWaiting())
     * 
     * @see startGlobalWaiting();
     */
    public static void stopGlobalWaiting() {
        // Makes no frame check, unlike startGlobalWaiting. It hides the glass pane and restores
        // the default cursor.
        SwingMoneyView.singleInstance.getGlassPane().setVisible(false);
        SwingMoneyView.singleInstance.getGlassPane().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    /**
     * Sets a component to use the spinning dial wait indicator.
     * 
     * @param c
     *            The component to use the spinning dial wait indicator.
     * @param on
     *            Indicator if the component is to be waiting or not.
     */
    public static void setWaiting(JComponent c, boolean on) {
        setWaiting(c, null, on);
    }

    /**
     * Sets a component to use the spinning dial wait indicator.
     * 
     * @param c
     *            The component to use the spinning dial wait indicator.
     * @param on
     *            Indicator if the component is to be waiting or not.
     */
    public static void setWaiting(JComponent c, String s, boolean on) {
        if (c != null) {
            // The indicator is stored on the component under the client property "waiter". Turning
            // it on twice keeps the first indicator, and turning it off with none present does
            // nothing.
            WaitIndicator w = (WaitIndicator) c.getClientProperty("waiter");
            if (w == null) {
                if (on) w = createWaiter(c, s);
            } else {
                if (!on) {
                    w.dispose();
                    w = null;
                }
            }
            // Stores null after dispose, so a later call with on=true creates a fresh indicator.
            c.putClientProperty("waiter", w);
        }
    }

    /**
     * Starts a spinning dial wait indicator until it is stopped.
     * 
     * @param f
     *            The component to use for the wait indicator
     * @return the wait indicator object.
     */
    public static SpinningDialWaitIndicator startWaiting(JComponent f) {
        // Each call creates a new indicator. The caller owns it and must pass it to stopWaiting.
        return new SpinningDialWaitIndicator(f);
    }

    /**
     * Stops the specified wait indicator.
     * 
     * @param w
     *            The wait indicator to stop.
     */
    public static void stopWaiting(SpinningDialWaitIndicator w) {
        w.dispose();
        w = null;
    }

    /**
     * create the waiter component.
     * 
     * @param c
     *            the component to be transparent and waiting
     * @return the wait indicator instance.
     */
    private static WaitIndicator createWaiter(JComponent c, String s) {
        return new SpinningDialWaitIndicator(c, s);
    }

    /**
     * Creates a scrollable form using the component provided.<br>
     * The vertical scroll bar is shown as needed, each time that this is called the component is placed into a new
     * scrollpane.
     * 
     * @param c
     *            the component to place in a scrollable form.
     * @return the scrollable form.
     */
    public static SimpleScrollPane createSimpleScrollableForm(JComponent c) {
        return createSimpleScrollableForm(c, false);
    }

    /**
     * Creates a scrollable form using the component provided.<br>
     * The vertical scroll bar is shown as needed, each time that this is called the component is placed into a new
     * scrollpane.
     * 
     * @param c
     *            the component to place in a scrollable form.
     * @return the scrollable form.
     */
    public static SimpleScrollPane createSimpleScrollableForm(JComponent c, boolean opaque) {
        // A null component yields null rather than an empty scroll pane.
        if (c != null) {
            SimpleScrollPane sp = new SimpleScrollPane(c);
            sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
            // Non-opaque mode clears opacity on the pane, its viewport and the wrapped component,
            // so the parent background shows through.
            if (!opaque) JideSwingUtilities.setOpaqueRecursively(sp, false);
            sp.setBorder(BorderFactory.createEmptyBorder());
            return sp;
        }
        return null;
    }

    /**
     * Creates a scrollable dialog form: the panel gets the dialog content margin and is placed
     * into a transparent scroll pane.
     * 
     * @param c
     *            the dialog form panel
     * @return the scrollable form.
     */
    public static SimpleScrollPane createSimpleScrollableDialogForm(JPanel c) {
        c.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        return createSimpleScrollableForm(c, false);
    }

    /**
     * Creates a scrollable text filed using the component provided.<br>
     * The vertical scroll bar is shown as needed, each time that this is called the component is placed into a new
     * scrollpane.
     * 
     * @param c
     *            the component to place in a scrollable form.
     * @return the scrollable form.
     */
    public static SimpleScrollPane createSimpleScrollableField(JComponent c) {
        return createSimpleScrollableField(c, true);
    }

    /**
     * Creates a scrollable text filed using the component provided.<br>
     * The vertical scroll bar is shown as needed, each time that this is called the component is placed into a new
     * scrollpane.
     * 
     * @param c
     *            the component to place in a scrollable form.
     * @return the scrollable form.
     */
    public static SimpleScrollPane createSimpleScrollableField(JComponent c, boolean border) {
        // Unlike createSimpleScrollableForm, there is no null check, and the default border is
        // kept unless border is false.
        SimpleScrollPane sp = new SimpleScrollPane(c);
        sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        if (!border) sp.setBorder(BorderFactory.createEmptyBorder());
        return sp;
    }

    /**
     * Creates a JScrollPane using the specified component as the viewing component.
     * 
     * @param panel
     *            the panel to be scrolled.
     * @return the wrapped content panel
     */
    public static JScrollPane createScrollablePanel(JComponent panel) {
        return createScrollablePanel(panel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, true);
    }

    /**
     * Creates a JScrollPane using the specified component as the viewing component.
     * 
     * @param panel
     *            the panel to be scrolled.
     * @return the wrapped content panel
     */
    public static JScrollPane createScrollablePanel(JComponent panel, int vPolicy, boolean opaque) {
        JScrollPane wrappedContent = new JScrollPane(panel);
        wrappedContent.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        wrappedContent.setVerticalScrollBarPolicy(vPolicy);
        wrappedContent.setBorder(BorderFactory.createEmptyBorder());
        if (!opaque) JideSwingUtilities.setOpaqueRecursively(wrappedContent, false);
        return wrappedContent;
    }

    /**
     * Creates a transparent label for a line of text that wraps when the panel is narrower than
     * the text.
     * 
     * @param text
     *            the text to show
     * @return the label.
     */
    public static JComponent createText(String text) {
        MultilineLabel label = new MultilineLabel(text);
        label.setOpaque(false);
        return label;
    }

    /**
     * Creates a small help button for a form component: its tool tip is the component's input
     * hint, and a click shows the hint in a message.
     * 
     * @param c
     *            the form component with an input hint
     * @return the help button.
     */
    public static JButton createHelpButton(final JComponent c) {
        final JButton button = new JButton(MIconsFactory.getImageIcon(MIconsFactory.Icons.HELP));
        button.setBorderPainted(false);
        button.setContentAreaFilled(false);
        button.setFocusable(false);
        Object hint = ValidationComponentUtils.getInputHint(c);
        button.setToolTipText(hint != null ? hint.toString() : null);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Object text = ValidationComponentUtils.getInputHint(c);
                if (text != null) {
                    JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(c), text.toString(), I18n.getString("button.help", "Help"),
                            JOptionPane.INFORMATION_MESSAGE);
                }
            }
        });
        return button;
    }

    /**
     * Makes a search panel and everything in it opaque, so it paints its own background over the
     * visualization it sits on.
     * 
     * @param searchPanel
     *            the search panel
     */
    public static void setJSearchPanelOpaque(JComponent searchPanel) {
        JideSwingUtilities.setOpaqueRecursively(searchPanel, true);
    }

    /**
     * Sets up a read-only combo box renderer: drawn in the box itself (index -1) it is transparent,
     * so the box's own background shows; drawn in the popup list it paints its background.
     * 
     * @param renderer
     *            the renderer component
     * @param index
     *            the index being rendered, -1 for the box itself
     * @param isSelected
     *            true if the value is selected
     * @param cellHasFocus
     *            true if the value has focus
     */
    public static void tweakReadOnlyComboBoxEditor(JComponent renderer, int index, boolean isSelected, boolean cellHasFocus) {
        renderer.setOpaque(index != -1);
    }

    /**
     * Adjusts the borders of the combo box pop up window: removes the pop up border and gives its scroll pane a line
     * border.
     * 
     * @param box
     *            The combo box to tweak
     */
    public static void tweakComboBoxPopupWindow(JComboBox box) {
        Object comp = null;
        // Index 0 of the combo UI's accessible children is taken to be the popup. Anything else
        // leaves the box unchanged.
        comp = box.getUI().getAccessibleChild(box, 0);
        // Only a popup whose first child is a scroll pane is changed. getComponent(0) on a popup
        // with no children throws.
        if (comp != null && comp instanceof JPopupMenu && ((JPopupMenu) comp).getComponents() != null && ((JPopupMenu) comp).getComponent(0) instanceof JScrollPane) {
            JPopupMenu popup = (JPopupMenu) comp;
            popup.setBorder(BorderFactory.createEmptyBorder());
            JScrollPane scrollPane = (JScrollPane) ((JPopupMenu) comp).getComponent(0);
            scrollPane.setBorder(BorderFactory.createLineBorder(ColorUtil.POSTIT_BLUE));
        }
    }
}
