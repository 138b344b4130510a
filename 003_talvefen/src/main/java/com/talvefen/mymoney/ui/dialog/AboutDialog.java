/*
 * Shows the product's About dialog as a multi-page dialog with three pages (About, License
 * Information and Release Notes), which are built when the content panel is requested and wrapped
 * in an Office2kPanel. A single Close button affirms the result and disposes the dialog, and it is
 * also the root pane's default button. The static show method builds the dialog with a localized
 * "About {0}" title filled with the product name and passes its exit flag on to showDialog. main
 * prepares an empty application view, the look and feel and a debug flag before calling it.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.PageList;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.panel.Office2KButtonPanel;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.dialog.pages.AboutPage;
import com.talvefen.mymoney.ui.dialog.pages.ReleaseNotesPage;
import com.talvefen.mymoney.ui.licensewizard.LicensePanel;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.SwingConstants;

/**
 * The <code>AboutDialog</code> is a thin wrapper class that allows the <code>AboutPage</code>
 * to work in a dialog.
 */
public class AboutDialog extends MMultiplePageDialog {
    public AboutDialog(MoneyView frame, String title)
            throws HeadlessException {
        super(frame, title);

    }

    /**
     * The name of this dialog's options.
     *
     * @return String name
     */
    @Override
    public String getDialogOptionsName() {
        return "AboutDialog";
    }

    @Override
    public Dimension getPreferredSize() {
        // The size comes from the product's adaptable system resource, unlike AddCategoryDialog,
        // which prefers a persisted size.
        return moneyView.getEnvironment().getProduct().getAdaptableSystemResource()
                .getApplicationAboutPageDimensions();
    }

    /**
     * Create our custom <code>ButtonPanel</code>.
     *
     * @return Returns a new <code>ButtonPanel </code>, never <b>null </b>.
     */
    public ButtonPanel createButtonPanel() {

        Office2KButtonPanel buttonPanel = new Office2KButtonPanel(0);
        JButton closeButton = ToolboxButton.createPlatformButton();
        buttonPanel.addButton(closeButton, "CANCEL");
        // setAction replaces the button text with the action's localized name, so the button reads
        // "Close" although it is registered under the CANCEL key.
        closeButton.setAction(new AbstractAction(I18n.getString("button.close", "Close")) {
            public void actionPerformed(ActionEvent e) {
                // Closing counts as an affirmed result, not a cancel, and the dialog is hidden
                // before it is disposed.
                setDialogResult(RESULT_AFFIRMED);
                setVisible(false);
                dispose();
            }
        });

        closeButton.setHorizontalAlignment(SwingConstants.CENTER);
        closeButton.setVerticalAlignment(SwingConstants.CENTER);
        closeButton.setFocusable(false);
        // Making Close both the default action and the root pane's default button lets Enter
        // dismiss the dialog, while the button itself never takes focus.
        setDefaultAction(closeButton.getAction());
        getRootPane().setDefaultButton(closeButton);
        return buttonPanel;
    }

    /**
     * Application Menu bar -> "About" handler. Simply show the About dialog.
     *
     * @param appleEvent Not used
     */
    public void showAbout(Object appleEvent) {
        // Creates and shows a new AboutDialog for this dialog's view with exit false, rather than
        // showing this instance; the argument is ignored.
        show(moneyView, false);
    }

    /**
     * Creates the content panel from the about, license and release notes pages and wraps it
     * with an <code>Office2kPanel</code>.
     *
     * @return JComponent about panel
     */
    public JComponent createContentPanel() {

        PageList model = new PageList();

        // The About page reuses the window's "About {0}" title and the product's 32x32 icon, while
        // the other two pages use bundled icons.
        AbstractDialogPage aboutPage = new AboutPage(I18n.getFormattedString("dialog.about.title", "About {0}", moneyView.getEnvironment().getProductName()), moneyView.getEnvironment().getProduct().getAdaptableSystemResource().getProductIcon_32x32(),
                moneyView);

        AbstractDialogPage licensePage = new LicensePanel(
                I18n.getString("license.info", "License Information"), MIconsFactory
                .getImageIcon("resources/icons/appicons/32x32/license.png"),
                moneyView);

        AbstractDialogPage releaseNotesPage = new ReleaseNotesPage(
                I18n.getString("dialog.about.readme", "Release Notes"), MIconsFactory
                .getImageIcon("resources/icons/appicons/32x32/notes.png"),
                moneyView);

        // Pages are appended in display order: About, License Information, then Release Notes.
        model.append(aboutPage);
        model.append(licensePage);
        model.append(releaseNotesPage);

        // The page list is set before the inherited content panel is created, and the panel
        // returned by that call is what gets wrapped.
        setPageList(model);

        return Office2kPanel.wrap(super.createContentPanel());
    }

    /**
     * Static factory used by showAbout and main; it returns the dialog once showDialog returns and
     * passes the exit flag on unchanged.
     */
    public static JDialog show(MoneyView moneyView, boolean exit) {
        AboutDialog dialog = new AboutDialog(moneyView, I18n.getFormattedString("dialog.about.title", "About {0}", moneyView.getEnvironment().getProductName()));
        dialog.showDialog(moneyView, exit);
        return dialog;
    }

    /**
     * Run as an application
     *
     * @param args command line arguments
     */
    public static void main(String[] args) {
        try {

            MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
            // The environment is loaded before the look and feel is registered from it.
            moneyView.getEnvironment().maybeLoad();



            Money.unlockJideLicense();
            Money.registerLookAndFeel(moneyView.getEnvironment());
            Money.reRegisterSystemColors("HomeStead");

            // Transient debug flag; AbstractOptionPage.initComponents prints each page class it
            // initializes when this is true.
            moneyView.getEnvironment().setTransientProperty("_debug_flag", true);

            show(moneyView, true);

        } catch (Exception e) {
            // Any setup failure is shown in an exception dialog, and its stack trace is also
            // printed to standard output.
            ExceptionDialog.showException(e.getMessage(), e);
            System.out.println(StringUtils.getStackTrace(e));
        }
    }

}
