/*
 * Base class for the pages of a multi-page dialog. Components are built lazily: lazyInitialize
 * calls initComponents, which sets a BorderLayout. It places a title banner at the top on every
 * platform except macOS, and the subclass's createContentPanel at the center. Static helpers color
 * the selected tab of an MTabbedPane and build a collapsible pane that shows an HTML file.
 * fireEnvironmentPropertyChange fires an APPLY event on a page before saving a setting. dispose
 * releases the focusHandler field through FormUtils.
 */
package com.talvefen.mymoney.ui.dialog;

import com.explodingpixels.macwidgets.IAppWidgetFactory;
import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.swing.JideSwingUtilities;
import com.talvefen.mymoney.components.html.MHTMLEditorKit;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.MTabbedPane;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.actions.TabPanelHandler;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.HeadlessException;
import java.beans.PropertyVetoException;
import java.io.IOException;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.LineBorder;
import javax.swing.text.BadLocationException;

/**
 * An Abstract <code>DialogPage</code> for dialogs with more than one page.
 */
public abstract class AbstractOptionPage extends AbstractDialogPage {
    /**
     * Protected so subclasses can store their focus handler; dispose passes it to
     * FormUtils.resetFocusHandling.
     */
    protected FormUtils.FocusChangeHandler focusHandler;

    public AbstractOptionPage(String title) {
        super(title);
    }

    public AbstractOptionPage(String title, Icon icon) {
        super(title, icon);
    }

    @Override
    public void lazyInitialize() {
        // Components are built from the lazy-init hook rather than the constructor, so
        // createContentPanel runs when the dialog initializes the page.
        initComponents();
    }

    public void initComponents() {
        if (Environment.getBooleanProperty("_debug_flag", false)) {
            System.out.println("Initializing " + getClass());
        }
        setLayout(new BorderLayout());
        // On macOS no banner is added; the content panel alone fills the page.
        if (!SystemUtil.isMacOs()) {
            // The banner shows the page title with a null second argument, wrapped in an
            // Office2kPanel.
            BannerPanel panel = new BannerPanel(getTitle(), null);
            panel.setBorder(UiUtil.getDialogContentBorder(2));
            add(Office2kPanel.wrap(panel), BorderLayout.PAGE_START);
        }
        add(createContentPanel(), BorderLayout.CENTER);
    }

    /**
     * Subclasses must implement this method to return the main content panel for this page
     *
     * @return The main content panel
     * @throws HeadlessException
     */
    public abstract JComponent createContentPanel() throws HeadlessException;

    /**
     * Fires APPLY button event and updates the property
     */
    public void fireEnvironmentPropertyChange(AbstractDialogPage src, String property, String newValue) {
        // The button event is fired on the source page before the property is written. If saving
        // then fails, the event has already gone out and a localized error dialog is shown.
        src.fireButtonEvent(3301, "APPLY");
        try {
            Environment.setProperty(property, newValue, false);
        } catch (final Exception e) {
            ExceptionDialog.showException(I18n.getString("error.unabletosavepreferences", "Unable to save user preferences"), e);
        }
    }

    /**
     * Applies the background color of the selected tab to its component tree
     */
    public static void repaintTabs(MTabbedPane tabbedPane) {
        final Color background;
        // With ColoredChecks on, the background comes from the tab color provider at the selected
        // index; otherwise the default tab panel color is used.
        if (Environment.getBooleanProperty("ColoredChecks")) {
            background = tabbedPane.getTabColorProvider().getBackgroundAt(tabbedPane.getSelectedIndex());
        } else {
            background = ColorUtil.getDefaultTabPanelBackgroundColor();
        }
        // setRecursively walks the selected tab's component and its descendants, applying a
        // TabPanelHandler carrying that background.
        JideSwingUtilities.setRecursively(tabbedPane.getSelectedComponent(), new TabPanelHandler(background));
    }

    public void dispose() {
        FormUtils.resetFocusHandling(focusHandler);
    }

    public static CollapsiblePane createCollapsiblePage(String title, ImageIcon icon, String fileName, boolean collapse) {
        CollapsiblePane page = UiUtil.createPersistedCollpasiblePane(title, icon, fileName);
        JTextPane textPane = MHTMLEditorKit.createHtmlPanel();
        // Vertical scrolling appears as needed; horizontal scrolling is disabled.
        JScrollPane scrollPane = new JScrollPane(textPane, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        IAppWidgetFactory.makeIAppScrollPane(scrollPane);
        scrollPane.setBorder(new LineBorder(Color.gray));
        page.getContentPane().add(scrollPane);
        // The default font is applied before displayHTML loads the file named by fileName, the
        // same name passed when creating the pane.
        MHTMLEditorKit.setJTextPaneDefaultFont(textPane);
        try {
            MHTMLEditorKit.displayHTML(textPane, fileName);
            // The collapsed state is applied only after the HTML loads; if loading throws, the
            // pane is returned in the state it was created with.
            page.setCollapsed(collapse);
        } catch (IOException ex) {
        } catch (BadLocationException ex) {
        } catch (PropertyVetoException ex) {
        }
        return page;
    }

}
