package com.talvefen.mymoney.ui.dialog;

import com.explodingpixels.macwidgets.IAppWidgetFactory;
import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.talvefen.mymoney.components.html.MHTMLEditorKit;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.FormUtils;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.HeadlessException;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.border.LineBorder;
import javax.swing.text.BadLocationException;

/**
 * The <code>AbstractOptionPage</code> is a Swing <code>Component</code> that exposes a set of
 * options for an application.
 */
public abstract class AbstractOptionPage extends AbstractDialogPage {


    /**
     * Set by subclasses; dispose hands it to FormUtils.resetFocusHandling.
     */
    protected FormUtils.FocusChangeHandler focusHandler;
    protected MoneyView moneyView;

    public AbstractOptionPage(String pageName, MoneyView moneyView) {
        super(pageName);
        this.moneyView = moneyView;
    }

    public AbstractOptionPage(String pageName, Icon icon, MoneyView moneyView) {
        super(pageName, icon);
        this.moneyView = moneyView;

    }

    /** {@inheritDoc} */
    public void lazyInitialize() {
        // Pages build their components only when first shown, using the view given to the
        // constructor.
        initComponents(moneyView);
    }

    /**
     * Initializes the components with layout.
     *
     * @param moneyView <code>MoneyView</code> required.
     */
    public void initComponents(MoneyView moneyView) {

        // Replaces the constructor's view, so callers may init against another view.
        this.moneyView = moneyView;

        if (moneyView.getEnvironment().getBooleanProperty("_debug_flag", false)) {
            System.out.println("Initializing " + getClass());
        }
        setLayout(new BorderLayout());

        // On macOS no banner is added; the page title appears only in the header elsewhere.
        if (!SystemUtil.isMacOs()) {
            BannerPanel headerPanel = new BannerPanel(getTitle(), null);
            headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
            add(Office2kPanel.wrap(headerPanel), BorderLayout.PAGE_START);

        }
        // Subclass content always fills the centre, below the banner when one exists.
        add(createContentPanel(), BorderLayout.CENTER);

    }

    /**
     * Creates and returns the content panel. Subclasses must implement this.
     *
     * @return JComponent The content panel, never <b>null</b>
     */
    public abstract JComponent createContentPanel() throws HeadlessException;

    /**
     * Fires a button event on the given dialog page and stores the new property value in the
     * environment.
     *
     * @param key String property key.
     */
    public void fireEnvironmentPropertyChange(AbstractDialogPage thisDialogPage,
            String key,
            String property) {

        // notify the page's Apply button of the change
        thisDialogPage.fireButtonEvent(3301, "APPLY");

        try {
            // Stored with false as the third argument; any failure is shown to the user rather
            // than thrown to the caller.
            moneyView.getEnvironment().setProperty(key, property, false);
        } catch (Exception e1) {
            ExceptionDialog.showException(I18n.getString("error.unabletosavepreferences",
                    "Unable to save user preferences"),
                    e1);
        }

    }

    public void dispose() {
        FormUtils.resetFocusHandling(focusHandler);
    }


    /**
     * Utility method to create a collapsible pane showing HTML content.
     *
     * @param descr             String description
     * @param icon              <code>ImageIcon</code> The icon
     * @param HTMLResourceName  <code>InputStream</code> The stream to HTML content.
     * @param Collapsed         True if the content panel is collapsed.
     * @return CollapsiblePane The generated content panel.
     */
    public static CollapsiblePane createCollapsiblePage(String descr,
            ImageIcon icon,
            InputStream HTMLResourceName,
            boolean Collapsed) {
        // The description serves both as the title and as the persistence key, so two panes with
        // the same text share saved state.
        CollapsiblePane pane = UiUtil.createPersistedCollpasiblePane(descr, icon, descr);

        JTextPane htmlPane = MHTMLEditorKit.createHtmlPanel();

        JScrollPane jp = new JScrollPane(htmlPane,
                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        // Gives the scroll pane the iApp-style scroll bars; the horizontal bar is never shown, so
        // the HTML wraps to the pane's width.
        IAppWidgetFactory.makeIAppScrollPane(jp);
        jp.setBorder(new LineBorder(Color.gray));
        pane.getContentPane().add(jp);

        // Default font is set before loading the content, so the HTML is drawn in it.
        MHTMLEditorKit.setJTextPaneDefaultFont(htmlPane);

        // Load errors are swallowed and the collapsed state is then not applied; the pane is still
        // returned, possibly empty.
        try {
            MHTMLEditorKit.displayHTML(htmlPane,
                    HTMLResourceName);
            pane.setCollapsed(Collapsed);
        } catch (IOException e) {
        } catch (BadLocationException e) {
        } catch (PropertyVetoException e) {
        }

        return pane;
    }

}
