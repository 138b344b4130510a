/*
 * Shows a modal welcome dialog that makes the user choose between creating a new Money database
 * and opening an existing one, and can show release notes and license text as well. The dialog
 * framework calls createBannerPanel, createButtonPanel and createContentPanel to build the parts.
 * A background timer repaints the animated banner until the dialog closes. The content panel holds
 * three collapsible panes kept in paneList, and a shared listener lets only one of them stay
 * expanded. OK runs the new or open file action for the selected radio button, and Cancel asks for
 * confirmation first; both stop the timer and dispose the dialog.
 */
package com.talvefen.mymoney.ui.dialog;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.event.CollapsiblePaneListener;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.panel.curve.CurvesPanel;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.menu.actions.FileActions;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.pages.AboutPage;
import com.talvefen.mymoney.ui.dialog.pages.ReleaseNotesPage;

import java.awt.Dimension;
import java.awt.Frame;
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
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * Dialog asking the user to create a new or open an existing Money database.
 */
public class WelcomeDialog extends Dialog {

    /**
     * Non-daemon java.util.Timer that repaints the banner; its thread keeps running until cancel()
     * is called, which both button actions do before dispose().
     */
    Timer animation;

    JButton okButton = ToolboxButton.createPlatformButton();
    JButton cancelButton = ToolboxButton.createPlatformButton();

    CollapsiblePane actionPane;
    CollapsiblePane releaseNotesPane;
    CollapsiblePane licensePane;

    /**
     * Every collapsible pane added in createContentPanel, in display order; paneSwitcher walks
     * this list to collapse the others.
     */
    Vector<CollapsiblePane> paneList = new Vector<>();

    /**
     * Created in createContentPanel, so that method must run before the OK action reads
     * createDbOption.
     */
    JRadioButton createDbOption;
    JRadioButton openDbOption;

    /**
     * Returns name of options dialog
     */
    public String getDialogOptionsName() {
        return "WelcomeDialog";
    }


    /**
     * Constructor
     *
     * @param owner    - parent frame
     */
    public WelcomeDialog(Frame owner) {
        super(owner, I18n.getString("dialog.rename.title", "Rename"), true);

        // repaint the banner every 40 ms
        animation = new Timer(false);
        // Starts at once and repeats every 40 ms, about 25 repaints a second; it skips the repaint
        // while the banner is missing or hidden.
        animation.schedule(new TimerTask() {
            public void run() {
                if (getBannerPanel() != null && getBannerPanel().isVisible()) {
                    getBannerPanel().repaint();
                }
            }
        }, 0, 40);

    }

    public javax.swing.JComponent createBannerPanel() {

        String title = I18n.getString("dialog.welcome.title", "Welcome! Bienvenidos! Willkommen! Aloha mai! Irashaimasu! Baruch haba! Dobro Pozhalovat'! Barov Yegak!");
        String desc = I18n.getString("dialog.welcome.desc", "To start My Money you need to open or create a Money database first. What would you like to do ?");

        // The window title is replaced here by the welcome title, so the title passed to the super
        // constructor is not what the user sees once the banner is built.
        setTitle(title);

        BannerPanel headerPanel = new BannerPanel(title, desc,
                MIconsFactory.getImageIcon("resources/icons/appicons/64x64/eye.png"));
        headerPanel.setBorder(UiUtil.getDialogContentBorder(2));

        // The banner is wrapped in a CurvesPanel, and that wrapper is the component the timer's
        // periodic repaint refreshes through getBannerPanel.
        return CurvesPanel.wrap(headerPanel);
    }


    public ButtonPanel createButtonPanel() {
        ButtonPanel buttonPanel = new ButtonPanel();

        okButton.setName("OK");
        cancelButton.setName("CANCEL");

        buttonPanel.addButton(okButton, "AFFIRMATIVE");
        buttonPanel.addButton(cancelButton, "CANCEL");

        cancelButton.setAction(new AbstractAction(I18n.getString("button.cancel", "Cancel")) {
            public void actionPerformed(ActionEvent e) {

                // prompt user it can't exit without select a database
                if (MessageBox.showConfirmDialog(I18n.getFormattedString("dialog.welcome.cancel",
                        "Cancelling Money database selection will render the application unusable\nAre you sure you want to cancel?")) == 0) {
                    // A result of -1 marks a cancelled selection, where OK sets 0.
                    setDialogResult(-1);
                    setVisible(false);
                    animation.cancel();
                    dispose();
                }
            }
        });

        okButton.setAction(new AbstractAction(I18n.getString("button.ok", "Ok")) {
            public void actionPerformed(ActionEvent e) {

                // The radio buttons share a ButtonGroup and "create" starts selected, so exactly
                // one branch runs: a new database, or otherwise an existing one is opened.
                if (createDbOption.isSelected()) {

                    // create a new Money database
                    FileActions fa = new FileActions();
                    fa.new FileNewAction().actionPerformed(new ActionEvent(this, 0, null));
                } else {
                    // open an existing database
                    FileActions fa = new FileActions();
                    fa.new FileOpenAction().actionPerformed(new ActionEvent(this, 0, null));
                }

                // The result is set to 0 whatever the file action did, because that action runs
                // and returns before this line.
                setDialogResult(0);

                setVisible(false);
                animation.cancel();
                dispose();
            }
        });

        // Registers the same actions as the dialog's default cancel and default actions, and makes
        // OK the root pane default button so Enter triggers it.
        setDefaultCancelAction(cancelButton.getAction());
        setDefaultAction(okButton.getAction());
        getRootPane().setDefaultButton(okButton);

        buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
        return buttonPanel;
    }


    public javax.swing.JComponent createContentPanel() {
        javax.swing.JPanel content = new javax.swing.JPanel();
        content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
        content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

        // Five columns and five rows: the growing first and last rows centre the content
        // vertically, the radio buttons sit in column 2 on rows 2 and 4, and column 4 holds the
        // icon across all five rows.
        PanelBuilder builder = UiUtil.getFormBuilder("FILL:30DLU:NONE,FILL:DEFAULT:NONE,FILL:20DLU:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0)",
                "CENTER:4DLU:GROW(1.0),CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:4DLU:GROW(1.0)");
        CellConstraints cc = new CellConstraints();

        createDbOption = new JRadioButton(I18n.getString("button.createnew", "Create a new Money database"));
        openDbOption = new JRadioButton(I18n.getString("button.openexisting", "Open an existing Money database"));
        ButtonGroup group = new ButtonGroup();
        group.add(createDbOption);
        group.add(openDbOption);
        createDbOption.setSelected(true);

        builder.getPanel().add(createDbOption, cc.xy(2, 2));
        builder.getPanel().add(openDbOption, cc.xy(2, 4));

        JLabel databaseIcon = new JLabel();
        databaseIcon.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/128x128/database.png"));
        builder.getPanel().add(databaseIcon, cc.xywh(4, 1, 1, 5));

        UiUtil.addFillComponents(builder.getPanel(), new int[]{1, 2, 3, 5}, new int[]{1, 2, 3, 4, 5});

        // The last argument is the key under which this pane's collapsed state is persisted.
        actionPane = UiUtil.createPersistedCollpasiblePane(I18n.getString("dialog.welcome.defaultpane", "Please select one of the following actions:"), MIconsFactory.getImageIcon("resources/icons/appicons/16x16/edit.png"), "welcomeDialog");
        // Each pane gets its own paneSwitcher, and it must also be added to paneList so that the
        // others can collapse it.
        actionPane.addCollapsiblePaneListener(new paneSwitcher(actionPane));
        actionPane.getContentPane().add(builder.getPanel());
        content.add(actionPane);
        paneList.add(actionPane);

        // release notes pane
        releaseNotesPane = ReleaseNotesPage.createReleaseNotesPage(true);
        releaseNotesPane.addCollapsiblePaneListener(new paneSwitcher(releaseNotesPane));
        content.add(releaseNotesPane);
        paneList.add(releaseNotesPane);

        // license pane
        licensePane = AboutPage.createLicensePage(true);
        licensePane.addCollapsiblePaneListener(new paneSwitcher(licensePane));
        content.add(licensePane);
        paneList.add(licensePane);

        // The glue is added with VARY, so it takes up spare height and the panes stay packed at
        // the top.
        content.add(Box.createVerticalGlue(), JideBoxLayout.VARY);

        return content;
    }

    /**
     * Returns the persisted preferred size, or a default size adjusted
     * to the user's font size.
     *
     * @return <code>Dimension<code> object, the dialog's preferred size.
     */
    public Dimension getPreferredSize() {

        // A stored size wins; otherwise the default is 480 by 430, each scaled by
        // UiUtil.adjustSizeByFont for the current font.
        return (getPersistedPreferredSize() != null)
                ? getPersistedPreferredSize() :
                new Dimension(
                        UiUtil.adjustSizeByFont(480, this),
                        UiUtil.adjustSizeByFont(430, this));
    }

    /**
     * Builds a new dialog for the owner and shows it through the instance showDialog with
     * closeOnExit.
     */
    public static WelcomeDialog showDialog(java.awt.Frame owner, String title, boolean closeOnExit) {
        WelcomeDialog dialog = new WelcomeDialog(owner);
        dialog.showDialog(owner, closeOnExit);
        return dialog;
    }


    /**
     * Listener switching between action panes mutually exclusive
     */
    public class paneSwitcher implements CollapsiblePaneListener {

        CollapsiblePane pane;

        public paneSwitcher(CollapsiblePane pane) {
            this.pane = pane;
        }

        public void paneCollapsed(com.jidesoft.pane.event.CollapsiblePaneEvent collapsiblePaneEvent) {
        }

        public void paneCollapsing(com.jidesoft.pane.event.CollapsiblePaneEvent collapsiblePaneEvent) {
        }

        public void paneExpanded(com.jidesoft.pane.event.CollapsiblePaneEvent collapsiblePaneEvent) {
        }

        /**
         * The others are collapsed while this pane is still expanding, before it finishes opening.
         */
        public void paneExpanding(com.jidesoft.pane.event.CollapsiblePaneEvent collapsiblePaneEvent) {
            toggleExpandLogic((com.jidesoft.pane.CollapsiblePane) collapsiblePaneEvent.getSource());
        }

        /**
         * Iterate the pane list and collapse all panes that are not
         * passed as a parameter to this
         *
         * @param expandingPane - expanding pane
         */
        void toggleExpandLogic(CollapsiblePane expandingPane) {

            for (CollapsiblePane pane : paneList) {
                if (pane.equals(expandingPane)) {
                    continue;
                }

                // A pane that vetoes the collapse stays expanded; the veto is ignored and the loop
                // moves on to the remaining panes.
                try {
                    pane.setCollapsed(true);
                } catch (PropertyVetoException e) {
                    // ignored
                }
            }
        }
    }

    /**
     * Runs the dialog on its own for testing: it unlocks the JIDE license, registers the look and
     * feel and the colours, sets the debug flag and loads cached test data, then shows the dialog
     * with null as owner.
     */
    public static void main(String[] args) {
        try {
            Money.unlockJideLicense();
            Money.registerLookAndFeel();
            Money.reRegisterSystemColors("HomeStead");

            Environment.setTransientProperty("_debug_flag", true);
            TestDBConnector.initializeCachedData();
            showDialog(null, "test", true);

        } catch (Exception e) {
            ExceptionDialog.showException(e.getMessage(), e);
        }
    }


}
