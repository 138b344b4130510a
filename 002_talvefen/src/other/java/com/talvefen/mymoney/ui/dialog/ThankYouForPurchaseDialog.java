/*
 * Builds a welcome dialog with an animated banner, a single OK button and three stacked
 * collapsible panes: thank-you text with a wiki link, release notes and license. The constructor
 * starts a timer that repaints the banner every 40 ms while it is visible. The create methods
 * supply the banner, buttons and content. Each pane is added to paneList and gets its own
 * paneSwitcher, which reads paneList whenever a pane expands so only the expanding pane stays
 * open. showDialog builds and shows the dialog in one call, and main runs it against an empty
 * application view.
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
import com.talvefen.mymoney.components.toolboxbutton.NavigatorLinkButton;
import com.talvefen.mymoney.components.toolboxbutton.ToolboxButton;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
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
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextPane;

public class ThankYouForPurchaseDialog extends Dialog {
    /**
     * Runs on its own java.util.Timer thread, not the Swing event thread, and starts in the
     * constructor before any banner exists.
     */
    Timer animation;
    /**
     * Created at field initialization so createButtonPanel can install its action and register it
     * as the root pane's default button.
     */
    JButton okButton = ToolboxButton.createPlatformButton();
    CollapsiblePane actionPane;
    CollapsiblePane releaseNotesPane;
    CollapsiblePane licensePane;
    JRadioButton createDbOption;
    JRadioButton openDbOption;
    /**
     * Holds the panes in the order createContentPanel adds them. Every paneSwitcher iterates this
     * shared list to collapse the others.
     */
    Vector<CollapsiblePane> paneList = new Vector<CollapsiblePane>();

    @Override
    public String getDialogOptionsName() {
        return "ThankYouForPurchaseDialog";
    }

    public ThankYouForPurchaseDialog(MoneyView owner) {
        // The title starts empty. createBannerPanel later sets it from the localized welcome
        // string.
        super(owner, "", true);
        animation = new Timer(false);
        // schedule(task, 0, 40) is fixed-delay: the first run fires at once, then each run follows
        // 40 ms after the previous one, so about 25 per second.
        animation.schedule(new TimerTask() {

            public void run() {
                // The null check is needed because the first run can fire before the banner has
                // been created.
                if (getBannerPanel() != null && getBannerPanel().isVisible()) {
                    getBannerPanel().repaint();
                }
            }
        },
                0, 40); // repaint 25 times a second AKA 25fps
    }

    public JComponent createBannerPanel() {
        // The literal is only a fallback for a missing key. The same text serves as the window
        // title and as both title and subtitle of the banner.
        String title = I18n.getString("dialog.welcome.title", "Welcome! Bienvenidos! Willkommen! \u3088\u3046\u3053\u305d\u3002! \u05d1\u05bc\u05b8\u05e8\u05d5\u05bc\u05da \u05d4\u05b7\u05d1\u05bc\u05b8\u05d0! \u0414\u043e\u0431\u0440\u043e \u043f\u043e\u0436\u0430\u043b\u043e\u0432\u0430\u0442\u044c! \u0532\u0561\u0580\u056b \u0563\u0561\u056c\u0578\u0582\u057d\u057f!");

        setTitle(title);

        BannerPanel headerPanel = new BannerPanel(title, title, MIconsFactory.getImageIcon("resources/icons/appicons/64x64/eye.png"));
        headerPanel.setBorder(UiUtil.getDialogContentBorder(2));

        return CurvesPanel.wrap(headerPanel);
    }

    @Override
    public ButtonPanel createButtonPanel() {
        Office2KButtonPanel buttonPanel = new Office2KButtonPanel();
        okButton.setName("OK");
        buttonPanel.addButton(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);

        // Records RESULT_AFFIRMED before hiding and disposing, so code that reads the result after
        // closing sees it set.
        okButton.setAction(new AbstractAction(I18n.getString("button.ok", "Ok")) {
            public void actionPerformed(ActionEvent e) {
                setDialogResult(RESULT_AFFIRMED);
                setVisible(false);
                dispose();
            }
        });
        // Both the cancel and the default paths reuse the OK action, so dismissing the dialog that
        // way also records RESULT_AFFIRMED.
        setDefaultCancelAction(okButton.getAction());
        setDefaultAction(okButton.getAction());
        getRootPane().setDefaultButton(okButton);

        buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
        return buttonPanel;
    }

    @Override
    public JComponent createContentPanel() {
        Office2kPanel content = new Office2kPanel();
        content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
        content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));


        // A 5x5 grid. The text goes at (2,2) and the link at (2,4), and the icon spans column 4.
        // The growing first and last rows center the content vertically, and column 5 absorbs
        // spare width.
        PanelBuilder builder = UiUtil.getFormBuilder("FILL:30DLU:NONE,FILL:DEFAULT:NONE,FILL:20DLU:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0)",
                "CENTER:4DLU:GROW(1.0),CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:4DLU:GROW(1.0)"); // cols, rows

        CellConstraints cc = new CellConstraints();
        JTextPane jta = new JTextPane();
        // The HTML content type is required because the text, including the fallback, contains H2
        // and P tags.
        jta.setContentType("text/html");
        jta.setOpaque(false);
        jta.setText(I18n.getString("dialog.welcome.thankyou", "<H2>Thank you for your purchase!</H2><P>We created a starter set of accounts and categories for you so you can begin recording your transactions.<P>MyMoney and Portfolio Analyst manuals are available online at our wiki:"));
        builder.getPanel().add(jta, cc.xy(2, 2));
        // The link's ActionEvent carries the manual URL as its command string, with id 35 passed
        // as given.
        JButton wikiButton = NavigatorLinkButton.createHyperlink(I18n.getString("dialog.welcome.wiki", "Click to access wiki.vendor.example"),
                null, new ActionEvent(this, 35, "http://wiki.vendor.example/My_Money_2.0_Manual"));
        builder.getPanel().add(wikiButton, cc.xy(2, 4));

        JLabel jlabel1 = new JLabel();
        jlabel1.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/128x128/database.png"));
        // xywh(4, 1, 1, 5) places the icon in column 4 from row 1, one column wide and five rows
        // tall.
        builder.getPanel().add(jlabel1, cc.xywh(4, 1, 1, 5));

        UiUtil.addFillComponents(builder.getPanel(), new int[]{1, 2, 3, 5}, new int[]{1, 2, 3, 4, 5});

        actionPane = UiUtil.createPersistedCollpasiblePane("", MIconsFactory.getImageIcon("resources/icons/appicons/16x16/mth.png"), "thankyouDialog");
        actionPane.addCollapsiblePaneListener(new paneSwitcher(actionPane));
        actionPane.getContentPane().add(builder.getPanel());
        content.add(actionPane);
        // Registering in paneList is what puts a pane under the one-open-at-a-time rule. Each pane
        // added to content must also be added here.
        paneList.add(actionPane);

        releaseNotesPane = ReleaseNotesPage.createReleaseNotesPage(true, super.moneyView);
        releaseNotesPane.addCollapsiblePaneListener(new paneSwitcher(releaseNotesPane));
        content.add(releaseNotesPane);
        paneList.add(releaseNotesPane);

        licensePane = AboutPage.createLicensePage(true, super.moneyView);
        licensePane.addCollapsiblePaneListener(new paneSwitcher(licensePane));
        content.add(licensePane);
        paneList.add(licensePane);

        // The VARY glue takes the leftover height, so collapsed panes stay packed at the top.
        content.add(Box.createVerticalGlue(), JideBoxLayout.VARY);

        return content;
    }

    @Override
    public Dimension getPreferredSize() {
        // A persisted size wins. Otherwise the 480x430 default is scaled through
        // UiUtil.adjustSizeByFont.
        return getPersistedPreferredSize() != null ? getPersistedPreferredSize()
                : new Dimension(UiUtil.adjustSizeByFont(480, this), UiUtil.adjustSizeByFont(430, this));
    }

    /**
     * Returns the constructed instance so the caller can keep it after showing.
     */
    public static ThankYouForPurchaseDialog showDialog(MoneyView owner, String title, boolean closeOnExit) {
        ThankYouForPurchaseDialog dialog = new ThankYouForPurchaseDialog(owner);
        dialog.showDialog(owner, closeOnExit);
        return dialog;
    }

    // -- collapsible pane handlers

    /**
     * Create a pane switcher. This makes sure only one section of the dialog is open at a time.
     */
    public class paneSwitcher implements CollapsiblePaneListener {
        CollapsiblePane pane;

        public paneSwitcher(CollapsiblePane pane) {
            super();
            this.pane = pane;
        }

        public void paneCollapsed(CollapsiblePaneEvent event) {
        }

        public void paneCollapsing(CollapsiblePaneEvent event) {
        }

        public void paneExpanded(CollapsiblePaneEvent event) {
        }

        /**
         * The switch runs while the pane is still expanding, so the other panes collapse alongside
         * it.
         */
        public void paneExpanding(CollapsiblePaneEvent event) {
            toggleExpandLogic((CollapsiblePane) event.getSource());
        }

        void toggleExpandLogic(CollapsiblePane expandingPane) {
            // The loop variable hides the field of the same name and compares against the event
            // source instead. For example, expanding releaseNotesPane skips it and collapses
            // actionPane and licensePane.
            for (CollapsiblePane pane : paneList) {
                if (pane.equals(expandingPane)) {
                    continue;
                }
                try {
                    // If a pane vetoes the collapse, it stays open and the loop continues with the
                    // remaining panes.
                    pane.setCollapsed(true);
                } catch (PropertyVetoException pve) {
                }
            }
        }
    }

    /**
     * Entry point for testing.
     *
     * @param args String[]
     */
    public static void main(String[] args) {
        try {
            // The order matters: the view first, then the JIDE license, look-and-feel and system
            // colors, then the debug flag and cached data, all before the dialog is shown.
            MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
            Money.unlockJideLicense();
            Money.registerLookAndFeel(moneyView.getEnvironment());
            Money.reRegisterSystemColors("HomeStead");
            moneyView.getEnvironment().setTransientProperty("_debug_flag", false);
            TestDBConnector.initializeCachedData(moneyView);
            showDialog(moneyView, "test", true);
        } catch (Exception e) {
            // Any failure during setup or display is reported through ExceptionDialog rather than
            // thrown out of main.
            ExceptionDialog.showException(e.getMessage(), e);
        }
    }
}
