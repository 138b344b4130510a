/*
 * Builds and shows a three-page information dialog: an about page, a system information page and a
 * release notes page, each with its own title and icon. The static show method creates the dialog,
 * puts the pages into a PageList and hands the frame and exit flag to showDialog. A single centred
 * Close button affirms the result and disposes the dialog. A main method prepares the environment
 * and shows the dialog with no parent frame.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.PageList;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.dialog.pages.AboutPage;
import com.talvefen.mymoney.ui.dialog.pages.ReleaseNotesPage;
import com.talvefen.mymoney.ui.dialog.pages.SystemInfoPage;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class About extends MMultiplePageDialog {

    public About(MoneyView frame, String name) throws HeadlessException {
        super(frame, name);
    }

    public Dimension getPreferredSize() {
        // Fixed size of 640 by 520, whatever the pages contain.
        return new Dimension(640, 520);
    }

    @Override
    public ButtonPanel createButtonPanel() {
        ButtonPanel buttonPanel = new ButtonPanel(SwingUtilities.CENTER);
        // create cancel button
        ToolboxButton closeButton = new ToolboxButton();
        closeButton.setName("OK");
        // The button is placed in the cancel slot of the panel, yet its action records an affirmed
        // result rather than a cancelled one.
        buttonPanel.addButton(closeButton, ButtonPanel.CANCEL_BUTTON);
        closeButton.setAction(new AbstractAction(I18n.getString("button.close", "Close")) {

            public void actionPerformed(ActionEvent e) {
                // The result is set before hiding and disposing, so it is already in place once
                // the dialog is gone.
                setDialogResult(RESULT_AFFIRMED);
                setVisible(false);
                dispose();
            }
        });
        closeButton.setText(I18n.getString("button.close", "Close"));
        closeButton.setHorizontalAlignment(SwingUtilities.CENTER);
        closeButton.setVerticalAlignment(SwingUtilities.CENTER);
        closeButton.setFocusable(false);
        // Both the dialog's default action and the root pane's default button point at Close, so
        // pressing Enter closes the dialog.
        setDefaultAction(closeButton.getAction());
        getRootPane().setDefaultButton(closeButton);
        return buttonPanel;
    }

    public static JDialog show(MoneyView frame, boolean exit) {
        About dialog = new About(frame, I18n.getFormattedString("dialog.about.title", "About {0}", "My Money"));
        AbstractDialogPage panel1 = new AboutPage(I18n.getFormattedString("dialog.about.title", "About {0}",
                "My Money"), MIconsFactory.getImageIcon("resources/icons/appicons/32x32/eye.png"), frame);
        AbstractDialogPage panel2 = new SystemInfoPage(I18n.getString("dialog.about.sysinfo",
                "System Information"), MIconsFactory.getImageIcon("resources/icons/appicons/32x32/config.png"), frame);
        AbstractDialogPage panel3 = new ReleaseNotesPage(I18n.getString("dialog.about.readme",
                "Release Notes"), MIconsFactory.getImageIcon("resources/icons/appicons/32x32/notes.png"), frame);
        PageList model = new PageList();
        model.append(panel1);
        model.append(panel2);
        model.append(panel3);
        // The page list must be set before showDialog, or the dialog would open with no pages.
        dialog.setPageList(model);
        dialog.showDialog(frame, exit);
        return dialog;
    }

    public static void main(String[] args) {
        // test drive
        try {
            // The JIDE license is unlocked before the look and feel is installed and before any
            // JIDE component is built.
            Environment.setTransientProperty("_debug_flag", true);
            Money.unlockJideLicense();
            LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
            // Passes a null frame and exit set to true.
            show(null, true);
        } catch (Exception e) {
            ExceptionDialog.showException(e.getMessage(), e);
            System.out.println(StringUtils.getStackTrace(e));
        }
    }

	@Override
	public String getDialogOptionsName() {
		return "About";
	}
}
