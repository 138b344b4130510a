/*
 * Builds and shows a dialog with four pages in this order: about, system information, license and
 * release notes. The static show method creates the dialog, gives each page a localized title and
 * a 32x32 icon, and appends the pages to a PageList. It sets that list on the dialog before
 * calling showDialog. The only button is a centered close button that hides and disposes the
 * dialog. The dialog opens at a persisted size if one exists, and otherwise at a font-scaled
 * default. main prepares the look-and-feel and a debug flag, then shows the dialog with no parent
 * frame.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.PageList;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.pages.AboutPage;
import com.talvefen.mymoney.ui.dialog.pages.ReleaseNotesPage;
import com.talvefen.mymoney.ui.dialog.pages.SystemInfoPage;
import com.talvefen.mymoney.ui.licensewizard.LicensePanel;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingConstants;

/**
 * Displays the "About My Money" dialog box.
 */
public class AboutDialog extends MMultiplePageDialog {
    /**
     * Create an instance of the dialog box that can be shown to the user. Use show() instead.
     */
    public AboutDialog(JFrame owner, String title) throws HeadlessException {
        super(owner, title);
    }

    @Override
    public String getDialogOptionsName() {
        return "AboutDialog";
    }

    @Override
    public Dimension getPreferredSize() {
        // The persisted size is used whenever it is non-null. Otherwise each base dimension of
        // 640x520 goes through UiUtil.adjustSizeByFont for this dialog, so the default grows or
        // shrinks with the font.
        return getPersistedPreferredSize() != null ? getPersistedPreferredSize() : new Dimension(UiUtil.adjustSizeByFont(640, this),
                UiUtil.adjustSizeByFont(520, this));
    }

    /**
     * Custom Button panel. Only a close button.
     */
    @Override
    public ButtonPanel createButtonPanel() {
        ButtonPanel buttonPanel = new ButtonPanel(SwingConstants.CENTER);
        JButton button = ToolboxButton.createPlatformButton();
        // The one button is registered in the panel's cancel slot; no OK or other buttons are
        // added.
        buttonPanel.addButton(button, ButtonPanel.CANCEL_BUTTON);
        button.setAction(new AbstractAction(I18n.getString("button.close", "Close")) {
            @Override
            public void actionPerformed(ActionEvent ev) {
                // The result is set to 0 before the dialog is hidden and disposed, so callers
                // reading the result after the dialog closes see that value.
                setDialogResult(0);
                setVisible(false);
                dispose();
            }

        });
        button.setHorizontalAlignment(SwingConstants.CENTER);
        button.setVerticalAlignment(SwingConstants.CENTER);
        // The button takes no focus, but it is still made both the dialog's default action and the
        // root pane's default button, so Enter can close the dialog.
        button.setFocusable(false);
        setDefaultAction(button.getAction());
        getRootPane().setDefaultButton(button);
        return (buttonPanel);
    }

    public void showAbout(Object ev) {
        show(Money.getInstance(), false);
    }

    /**
     * Create an instance of the dialog and show it to the user.
     *
     * @param parentFrame The source JFrame
     * @param exit Flag passed on to showDialog
     */
    public static JDialog show(JFrame parentFrame, boolean exit) {
        // The same "About {0}" title is formatted twice, once for the dialog and once for the
        // first page.
        AboutDialog dialog = new AboutDialog(parentFrame, I18n.getFormattedString("dialog.about.title", "About {0}", "My Money"));
        AbstractDialogPage aboutPage = new AboutPage(I18n.getFormattedString("dialog.about.title", "About {0}", "My Money"), MIconsFactory
                .getImageIcon("resources/icons/appicons/32x32/eye.png"));
        AbstractDialogPage sysInfoPage = new SystemInfoPage(I18n.getString("dialog.about.sysinfo", "System Information"), MIconsFactory
                .getImageIcon("resources/icons/appicons/32x32/computer.png"));
        AbstractDialogPage licensePage = new LicensePanel(I18n.getString("license.info", "License Information"), MIconsFactory
                .getImageIcon("resources/icons/appicons/32x32/license.png"));
        AbstractDialogPage readmePage = new ReleaseNotesPage(I18n.getString("dialog.about.readme", "Release Notes"), MIconsFactory
                .getImageIcon("resources/icons/appicons/32x32/notes.png"));

        // Append order sets the page order the user sees.
        PageList pl = new PageList();
        pl.append(aboutPage);
        pl.append(sysInfoPage);
        pl.append(licensePage);
        pl.append(readmePage);
        dialog.setPageList(pl);
        // The exit flag is passed to showDialog unchanged. The dialog is returned after this call.
        dialog.showDialog(parentFrame, exit);
        return dialog;
    }

    public static void main(String[] args) {
        try {
            // Order matters here: the component library license, look-and-feel and system colors
            // are set up before any dialog component is built.
            Money.unlockJideLicense();
            Money.registerLookAndFeel();
            Money.reRegisterSystemColors("HomeStead");
            // Ensuring debug flag
            Environment.setTransientProperty("_debug_flag", true);
            AboutDialog.show((JFrame) null, true);
        } catch (Exception e) {
            // Any failure during setup or display is reported in an exception dialog, and its
            // stack trace is also printed to standard output.
            ExceptionDialog.showException(e.getMessage(), e);
            System.out.println(StringUtils.getStackTrace(e));
        }
    }
}
