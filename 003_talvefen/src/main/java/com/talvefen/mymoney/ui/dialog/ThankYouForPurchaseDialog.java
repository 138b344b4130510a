/*
 * Builds a dialog that thanks the user after a purchase. It has a wrapped banner, a single OK
 * button and a vertical column of three collapsible panes: a message with a hyperlink and a
 * database icon, the release notes, and the license. A Swing timer started in the constructor
 * repaints the banner every 40 ms while it is visible. Each pane is stored in paneList and gets
 * its own paneSwitcher, which collapses every other listed pane whenever one starts to expand.
 * main builds an empty application view with cached test data so the dialog can be shown on its
 * own.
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
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextPane;
import javax.swing.Timer;

/**
 * Thank-you dialog shown after a purchase, with a link to the online manuals,
 * the release notes and the license.
 */
public class ThankYouForPurchaseDialog extends Dialog {

    /**
     * javax.swing.Timer fires on the event dispatch thread, so the repaint callback may touch
     * Swing components directly.
     */
    Timer animation;
    /**
     * Created when the field is initialised, so createButtonPanel can give it a name, an action
     * and the default-button role.
     */
    JButton okButton = ToolboxButton.createPlatformButton();
    CollapsiblePane actionPane;
    CollapsiblePane releaseNotesPane;
    CollapsiblePane licensePane;
    JRadioButton createDbOption;
    JRadioButton openDbOption;

    /**
     * List of panes.
     */
    Vector<CollapsiblePane> paneList = new Vector<>();

    @Override
    public String getDialogOptionsName() {
        return "ThankYouForPurchaseDialog";
    }

    /**
     * Constructor.
     *
     * @param owner owner Frame
     */
    public ThankYouForPurchaseDialog(MoneyView owner) {
        // The title starts empty; createBannerPanel later sets the localized title on the window.
        super(owner, "", false);

        // 40 ms between ticks gives about 25 banner repaints per second.
        int delay = 40; // milliseconds
        ActionListener taskPerformer = new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                // Act on banner panel only
                if ((getBannerPanel() != null) && getBannerPanel().isVisible()) {
                    getBannerPanel().repaint();
                }
            }
        };

        // The timer repeats until it is stopped and starts at once, before the dialog is shown.
        animation = new Timer(delay, taskPerformer);
        animation.start();
    }

    @Override
    public JComponent createBannerPanel() {
        // The same localized string becomes both the window title and the banner text.
        String title = I18n.getString("dialog.welcome.title", "Welcome! Bienvenidos! Willkommen! \u3088\u3046\u3053\u305d\u3002! \u05d1\u05bc\u05b8\u05e8\u05d5\u05bc\u05da \u05d4\u05b7\u05d1\u05bc\u05b8\u05d0! \u0414\u043e\u0431\u0440\u043e \u043f\u043e\u0436\u0430\u043b\u043e\u0432\u0430\u0442\u044c! \u0532\u0561\u0580\u056b \u0563\u0561\u056c\u0578\u0582\u057d\u057f!");
        setTitle(title);
        // The banner shows the title string twice, once as its title and once as its subtitle,
        // with a 64x64 icon.
        BannerPanel headerPanel = new BannerPanel(title, title,
                MIconsFactory.getImageIcon("resources/icons/appicons/64x64/eye.png"));
        headerPanel.setBorder(UiUtil.getDialogContentBorder(2));
        // Returns the CurvesPanel wrapper around the banner rather than the BannerPanel itself.
        return CurvesPanel.wrap(headerPanel);
    }

    @Override
    public ButtonPanel createButtonPanel() {
        Office2KButtonPanel buttonPanel = new Office2KButtonPanel();
        okButton.setName("OK");
        buttonPanel.addButton(okButton, ButtonPanel.AFFIRMATIVE_BUTTON);

        okButton.setAction(new AbstractAction(I18n.getString("button.ok", "Ok")) {
            @Override
            public void actionPerformed(ActionEvent e) {

                // The result is set before the dialog is hidden and disposed, so code that reads
                // it after the dialog closes sees RESULT_AFFIRMED.
                setDialogResult(RESULT_AFFIRMED);
                setVisible(false);
                dispose();
            }
        });

        // Registering the OK action as both the cancel action and the default action means every
        // keyboard way of closing ends with RESULT_AFFIRMED.
        setDefaultCancelAction(okButton.getAction());
        setDefaultAction(okButton.getAction());

        // Makes Enter press okButton wherever focus is in the root pane.
        getRootPane().setDefaultButton(okButton);
        buttonPanel.setBorder(UiUtil.getButtonPanelBorder());
        return buttonPanel;
    }

    @Override
    public JComponent createContentPanel() {
        Office2kPanel content = new Office2kPanel();
        // Stacks the panes top to bottom with a 2-pixel gap between them.
        content.setLayout(new JideBoxLayout(content, JideBoxLayout.Y_AXIS, 2));
        content.setBorder(BorderFactory.createEmptyBorder(8, 10, 8, 10));

        // Page 1 (Action Pane)
        PanelBuilder builder = UiUtil.getFormBuilder("FILL:30DLU:NONE,FILL:DEFAULT:NONE,FILL:20DLU:NONE,FILL:DEFAULT:NONE,FILL:DEFAULT:GROW(1.0)",
                "CENTER:4DLU:GROW(1.0),CENTER:DEFAULT:NONE,CENTER:MIN(4DLU;DEFAULT):NONE,CENTER:DEFAULT:NONE,CENTER:4DLU:GROW(1.0)");
        // The form has five columns: a 30 DLU indent, the text column, a 20 DLU gap, the icon
        // column and a growing filler. Its first and last rows grow equally, so rows 2 to 4 stay
        // vertically centred.
        CellConstraints cc = new CellConstraints();
        JTextPane jta = new JTextPane();
        // HTML content type lets the localized message use its headings and paragraphs; non-opaque
        // lets the panel background show through.
        jta.setContentType("text/html");
        jta.setOpaque(false);
        jta.setText(I18n.getString("dialog.welcome.thankyou", "<H2>Thank you for your purchase!</H2>" +
                "<P>We created a starter set of accounts and categories for you so you can begin recording your transactions." +
                "<P>MyMoney and Portfolio Analyst manuals are available online at our wiki:"));

        builder.getPanel().add(jta, cc.xy(2, 2));

        // The address the link opens is passed as the command string of the ActionEvent given to
        // the hyperlink factory.
        JButton wikiButton = NavigatorLinkButton.createHyperlink(I18n.getString("dialog.welcome.wiki", "Click to access wiki.finance-app.example"), null, new ActionEvent(this, 35, "http://wiki.finance-app.example/My_Money_2.0_Manual"));
        builder.getPanel().add(wikiButton, cc.xy(2, 4));


        JLabel iconLabel = new JLabel();
        iconLabel.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/128x128/database.png"));
        // The icon spans column 4 across all five rows, beside both the text and the link.
        builder.getPanel().add(iconLabel, cc.xywh(4, 1, 1, 5));
        UiUtil.addFillComponents(builder.getPanel(), new int[]{1, 2, 3, 5}, new int[]{1, 2, 3, 4, 5});

        // The empty title leaves this pane without a heading; the last argument is the key the
        // persisted pane is stored under.
        actionPane = UiUtil.createPersistedCollpasiblePane("",
                MIconsFactory.getImageIcon("resources/icons/appicons/16x16/mth.png"), "thankyouDialog");
        actionPane.addCollapsiblePaneListener(new paneSwitcher(actionPane));
        actionPane.getContentPane().add(builder.getPanel());
        content.add(actionPane);
        // Only panes added to paneList are collapsed by paneSwitcher; a pane added to content
        // alone would stay open when another expands.
        paneList.add(actionPane);

        // moneyView is the view field inherited from Dialog, shared by the release notes page and
        // the license page.
        releaseNotesPane = ReleaseNotesPage.createReleaseNotesPage(true, moneyView);
        releaseNotesPane.addCollapsiblePaneListener(new paneSwitcher(releaseNotesPane));
        content.add(releaseNotesPane);
        paneList.add(releaseNotesPane);

        licensePane = AboutPage.createLicensePage(true, moneyView);
        licensePane.addCollapsiblePaneListener(new paneSwitcher(licensePane));
        content.add(licensePane);
        paneList.add(licensePane);

        // The glue with VARY takes all spare height, so the panes stay packed at the top when the
        // dialog grows.
        content.add(Box.createVerticalGlue(), JideBoxLayout.VARY);
        return content;
    }

    @Override
    public Dimension getPreferredSize() {
        // A stored size wins; otherwise the default 480 by 430 is scaled by the font size through
        // UiUtil.adjustSizeByFont.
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
    public static ThankYouForPurchaseDialog showDialog(MoneyView owner, String title, boolean closeOnExit) {
        // The constructor starts the banner timer before the base showDialog displays the dialog.
        ThankYouForPurchaseDialog dialog = new ThankYouForPurchaseDialog(owner);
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
            // Builds a bare application view so the dialog can run without the full application.
            MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();

            // The JIDE license and the look and feel are set up before any dialog component is
            // created, so its components are built with that look and feel.
            Money.unlockJideLicense();
            Money.registerLookAndFeel(moneyView.getEnvironment());

            Money.reRegisterSystemColors("HomeStead");
            moneyView.getEnvironment().setTransientProperty("_debug_flag", false);
            // Loads the cached test data into the view before the dialog opens.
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
            // paneExpanding fires before the pane opens, so the others are closed before it
            // expands.
            toggleExpandLogic((CollapsiblePane) event.getSource());
        }

        /**
         * Collapses every pane in paneList except the one expanding. For example, expanding
         * licensePane collapses actionPane and releaseNotesPane. A veto leaves that pane open and
         * the loop goes on with the next.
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
