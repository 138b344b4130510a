/*
 * Builds the dialog where the user either creates a new database or opens an existing one. OK runs
 * FileNewAction or FileOpenAction depending on the selected radio button and then closes the
 * dialog. Cancel closes it only after the user confirms. Three collapsible panes hold the choice,
 * the release notes and the license; a paneSwitcher on each collapses the others when one expands.
 * A java.util.Timer repaints the banner every 40 ms on a background thread until dispose cancels
 * it.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.event.CollapsiblePaneEvent;
import com.jidesoft.pane.event.CollapsiblePaneListener;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.panel.Office2KButtonPanel;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.panel.curve.CurvesPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.menu.actions.FileActions;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.pages.AboutPage;
import com.talvefen.mymoney.ui.dialog.pages.ReleaseNotesPage;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.PropertyVetoException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;

/**
 * Implements Default (opening or starting) dialog.
 * Allows new users to open a new or existing database.
 *
 */
public class WelcomeDialog extends Dialog {

    /**
     * java.util.Timer runs its task on its own thread rather than the event dispatch thread.
     */
    Timer animation;
    JButton okButton = ToolboxButton.createPlatformButton();
    JButton cancelButton = ToolboxButton.createPlatformButton();
    CollapsiblePane actionPane;
    CollapsiblePane releaseNotesPane;
    CollapsiblePane licensePane;

    /**
     * List of panes.
     */
    Vector<CollapsiblePane> paneList = new Vector<CollapsiblePane>();

    JRadioButton createDbOption;
    JRadioButton openDbOption;

    @Override
    public String getDialogOptionsName() {
        return "WelcomeDialog";
    }

    /**
     * Constructor.
     *
     * @param owner owner Frame
     */
    public WelcomeDialog(MoneyView owner) {
        super(owner, "", true);
        // false makes the timer thread non-daemon, so it keeps running until cancelled; dispose
        // does that.
        animation = new Timer(false);
        // Starts with no delay and repeats every 40 ms, about 25 repaints per second.
        animation.schedule(new TimerTask() {

            @Override
            public void run() {
                //Act on banner panel only
                if ((getBannerPanel() != null) && getBannerPanel().isVisible()) {
                    getBannerPanel().repaint();
                }
            }
        }, 0, 40);
    }

    /** Every way of closing disposes the dialog, the close button of its title bar too, so the timer stops here. */
    @Override
    public void dispose() {
        // The timer is cancelled before the base disposes the window. Timer.cancel has no effect
        // when it is called again.
        animation.cancel();
        super.dispose();
    }

    @Override
    public JComponent createBannerPanel() {
        // The same localized string becomes both the window title and the banner text.
        String title = I18n.getString("dialog.welcome.title", "Welcome! Bienvenidos! Willkommen! \u3088\u3046\u3053\u305d\u3002! \u05d1\u05bc\u05b8\u05e8\u05d5\u05bc\u05da \u05d4\u05b7\u05d1\u05bc\u05b8\u05d0! \u0414\u043e\u0431\u0440\u043e \u043f\u043e\u0436\u0430\u043b\u043e\u0432\u0430\u0442\u044c! \u0532\u0561\u0580\u056b \u0563\u0561\u056c\u0578\u0582\u057d\u057f!");
        setTitle(title);
        BannerPanel headerPanel = new BannerPanel(title, title,
                MIconsFactory.getImageIcon("resources/icons/appicons/64x64/eye.png"));
        headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
        return CurvesPanel.wrap(headerPanel);
    }

    @Override
    public ButtonPanel createButtonPanel() {
        Office2KButtonPanel buttonPanel = new Office2KButtonPanel();
        okButton.setName("OK");
        cancelButton.setName("CANCEL");
        // OK and Cancel are placed by their affirmative and cancel roles.
        buttonPanel.addButton(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);
        buttonPanel.addButton(cancelButton, ButtonPanel.CANCEL_BUTTON);

        cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {

            @Override
            public void actionPerformed(ActionEvent e) {
                // Any answer other than YES leaves the dialog open and its result unchanged.
                if (MessageBox.showConfirmDialog(I18n.getFormattedString("dialog.welcome.cancel", "Cancelling database selection will render the application unusable\nAre you sure you want to cancel?"), moneyView) == JOptionPane.YES_OPTION) {
                    // The result is set before hiding, so code that reads it after the dialog
                    // closes sees RESULT_CANCELLED.
                    setDialogResult(RESULT_CANCELLED);
                    setVisible(false);
                    dispose();
                }
            }
        }
        );

        okButton.setAction(new AbstractAction(I18n.getString("button.ok", "Ok")) {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The chosen file action runs to completion before the dialog closes.
                // RESULT_AFFIRMED is then set whatever that action did.
                if (createDbOption.isSelected()) {
                    // Each press builds a fresh FileActions as the outer instance of the inner
                    // action, with an event of id 0 and no command.
                    new FileActions().new FileNewAction().actionPerformed(new ActionEvent(this, 0, null));
                } else {
                    new FileActions().new FileOpenAction().actionPerformed(new ActionEvent(this, 0, null));
                }
                setDialogResult(RESULT_AFFIRMED);
                setVisible(false);
                dispose();
            }
        }
        );
        // Escape runs the cancel action, so it also asks for confirmation first.
        setDefaultCancelAction(cancelButton.getAction());
        setDefaultAction(okButton.getAction());

        // Enter presses OK, which uses the selected radio button.
        getRootPane().setDefaultButton(okButton);
        buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
        return buttonPanel;
    }

    @Override
    public JComponent createContentPanel() {
        Office2kPanel content = new Office2kPanel();
        content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
        content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

        // Page 1 (Action Pane)
        PanelBuilder builder = UiUtil.getFormBuilder("FILL:30DLU:NONE,FILL:DEFAULT:GROW(1.0),FILL:20DLU:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0)",
                "CENTER:4DLU:GROW(1.0),CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:4DLU:GROW(1.0)");
        // Unlike the thank-you dialog's form, column 2 here grows, so the radio buttons take the
        // spare width.
        CellConstraints cc = new CellConstraints();
        createDbOption = new JRadioButton(I18n.getString("button.createnew", "Create a new Database"));
        openDbOption = new JRadioButton(I18n.getString("button.openexisting", "Open an existing Database"));
        createDbOption.setOpaque(false);
        openDbOption.setOpaque(false);
        // The ButtonGroup keeps at most one option selected, and preselecting createDbOption means
        // OK opens a database only when openDbOption has been chosen.
        ButtonGroup group = new ButtonGroup();
        group.add(createDbOption);
        group.add(openDbOption);
        createDbOption.setSelected(true);
        builder.getPanel().add(createDbOption, cc.xy(2, 2));
        builder.getPanel().add(openDbOption, cc.xy(2, 4));
        JLabel iconLabel = new JLabel();
        iconLabel.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/128x128/database.png"));
        // The icon spans column 4 across all five rows, beside both options.
        builder.getPanel().add(iconLabel, cc.xywh(4, 1, 1, 5));
        UiUtil.addFillComponents(builder.getPanel(), new int[]{1, 2, 3, 5}, new int[]{1, 2, 3, 4, 5});

        // The pane title carries the prompt; "welcomeDialog" is the key the persisted pane is
        // stored under.
        actionPane = UiUtil.createPersistedCollpasiblePane(
                I18n.getString("dialog.welcome.defaultpane", "Please select one of the following actions:"),
                MIconsFactory.getImageIcon("resources/icons/appicons/16x16/edit.png"),
                "welcomeDialog");
        actionPane.addCollapsiblePaneListener(new paneSwitcher(actionPane));
        actionPane.getContentPane().add(builder.getPanel());
        content.add(actionPane);
        // Only panes in paneList are collapsed by paneSwitcher.
        paneList.add(actionPane);

        // moneyView is the view field inherited from Dialog.
        releaseNotesPane = ReleaseNotesPage.createReleaseNotesPage(true, moneyView);
        releaseNotesPane.addCollapsiblePaneListener(new paneSwitcher(releaseNotesPane));
        content.add(releaseNotesPane);
        paneList.add(releaseNotesPane);

        licensePane = AboutPage.createLicensePage(true, moneyView);
        licensePane.addCollapsiblePaneListener(new paneSwitcher(licensePane));
        content.add(licensePane);
        paneList.add(licensePane);

        // The glue takes all spare height, so the panes stay at the top.
        content.add(Box.createVerticalGlue(), JideBoxLayout.VARY);
        return content;
    }

    @Override
    public Dimension getPreferredSize() {
        // A stored size wins; otherwise 480 by 430 is scaled by the font size.
        return (getPersistedPreferredSize() != null ? getPersistedPreferredSize() : new Dimension(UiUtil.adjustSizeByFont(480, this), UiUtil.adjustSizeByFont(430, this)));
    }

    /**
     * Creates and shows the dialog with the given owner.
     *
     * @param owner owner frame
     * @param title not used
     * @param closeOnExit passed on to the dialog when it is shown
     * @return the dialog
     */
    public static WelcomeDialog showDialog(MoneyView owner, String title, boolean closeOnExit) {
        WelcomeDialog dialog;
        // The constructor starts the timer before the base showDialog displays the dialog.
        dialog = new WelcomeDialog(owner);
        dialog.showDialog(owner, closeOnExit);
        return dialog;
    }

    /**
     * JVM Stand-Alone Testing
     *
     * @param args
     */
    public static void main(String args[]) {
        try {
            MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();

            // The JIDE license and the look and feel are set before any dialog component is
            // created.
            Money.unlockJideLicense();
            Money.registerLookAndFeel(moneyView.getEnvironment());

            Money.reRegisterSystemColors("HomeStead");
            // Unlike the thank-you dialog's main, this one sets _debug_flag to true.
            moneyView.getEnvironment().setTransientProperty("_debug_flag", true);
            TestDBConnector.initializeCachedData(moneyView);

            showDialog(moneyView, "test", true);
        } catch (Exception ex) {
            ExceptionDialog.showException(ex.getMessage(), ex);
        }
    }

    /**
     * Switch panes: on expand collapse all previously expanded panes.
     */
    public class paneSwitcher implements CollapsiblePaneListener {

        /**
         * Holds the pane this listener was created for.
         */
        CollapsiblePane pane;

        public paneSwitcher(CollapsiblePane pane) {
            this.pane = pane;
        }

        @Override
        public void paneCollapsed(CollapsiblePaneEvent event) {
        }

        @Override
        public void paneCollapsing(CollapsiblePaneEvent event) {
        }

        @Override
        public void paneExpanded(CollapsiblePaneEvent event) {
        }

        @Override
        public void paneExpanding(CollapsiblePaneEvent event) {
            // paneExpanding fires before the pane opens, so the other panes close before it
            // expands.
            toggleExpandLogic((CollapsiblePane) event.getSource());
        }

        /**
         * Collapses every listed pane except the expanding one; for example, expanding
         * releaseNotesPane collapses actionPane and licensePane. A vetoed collapse is ignored and
         * the loop continues.
         */
        void toggleExpandLogic(CollapsiblePane expandingPane) {
            for (CollapsiblePane pane : paneList) {
                if (pane.equals(expandingPane)) {
                    continue;
                }
                try {
                    pane.setCollapsed(true);
                } catch (PropertyVetoException e) {
                }
            }
        }
    }
}
