/*
 * Shows one shared, movable, resizable popup holding a help message beside a component, with a
 * close button and a checkbox bound to the AutomaticHelpPopup setting. Callers get the single
 * instance from getInstance and call show with an owner and text. show stores the text in the
 * label, then places the popup using the owner's size and the reading direction. The content panel
 * is built in the constructor and again in createWindow only when the root or content pane is
 * gone. createWindow sizes the window from getPreferredSize, which depends on the message label,
 * and show sets that message before calling showPopup.
 */
package com.talvefen.mymoney.components.callout;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jidesoft.popup.JidePopup;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.MultilineLabel;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.border.BorderFactoryEx;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.swing.FlatCancelButton;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * I am a popup in the tip of longer reminder of how to use the system.
 */
@SuppressWarnings("serial")
public class Callout extends JidePopup {

    /**
     * Shared instance, created lazily by getInstance and reused by every caller, so each show
     * overwrites its owner and message.
     */
    private static Callout instance;

    /**
     * Created before createPanel runs in the constructor, because createPanel places this label in
     * the message panel.
     */
    protected MultilineLabel message;

    /**
     * Width basis for the popup: getPreferredSize adds 5 to get 245, and right-to-left placement
     * in show subtracts it plus 20 from 1.
     */
    protected int defaultWindowWidth = 240;

    protected CellConstraints cc = new CellConstraints();

    /**
     * Checks for null outside and again inside the class lock, so concurrent first calls build
     * only one Callout and later calls never take the lock.
     */
    public static Callout getInstance() {

        if (instance == null) {
            synchronized (Callout.class) {

                if (instance == null) {

                    // Create the single and only instance.
                    instance = new Callout();
                }
            }
        }
        return instance;
    }

    private Callout() {

        super();

        setMovable(true);
        message = new MultilineLabel("");
        getContentPane().setLayout(new BorderLayout(0, 0));

        getContentPane().add(createPanel());

        setResizable(true);
        setAttachable(true);

    }

    @Override
    protected void createWindow(Component owner, int x, int y) {

        // The superclass creates _window; only after that can its border be set here.
        super.createWindow(owner, x, y);

        if (!SystemUtil.isMacOs()) {
            // Add drop shadow
            this._window.setBorder(BorderFactoryEx.createShadowBorder(4));
        } else {
            // no shadow on mac os
            this._window.setBorder(BorderFactoryEx.createEmptyBorder());
        }

        // The window takes getPreferredSize, so its height follows the message label's preferred
        // height at this moment.
        _window.setSize(getPreferredSize());

        // Keeps the popup window from taking keyboard focus.
        _window.setFocusable(false);

        // rebuild the root pane and content if they are missing
        if (null == getRootPane() || null == getContentPane()) {
            // Installs a fresh root pane and rebuilds the same layout and panel as the
            // constructor, reusing the existing message label.
            setRootPane(createRootPane());

            getContentPane().setLayout(new BorderLayout(0, 0));

            getContentPane().add(createPanel());
        }
    }

    /**
     * Text antialiasing is set on the Graphics before super.paint, so all children painted through
     * it inherit the setting.
     */
    public void paint(Graphics g) {

        Graphics2D g2 = (Graphics2D) g;

        // Turn text antialiasing on, so painting looks smoother.
        UiUtil.setTextAntialiasing(g2);

        super.paint(g2);

    }

    /**
     * Builds the message area in the center and a bottom row holding the close button on the left
     * and the automatic-help checkbox on the right.
     */
    private JComponent createPanel() {

        Office2kPanel contentPanel = new Office2kPanel(new BorderLayout(0, 0));
        contentPanel.setOpaque(true);

        JPanel messagePanel = new JPanel(new BorderLayout(0, 0));
        messagePanel.setOpaque(false);
        messagePanel.add(message, BorderLayout.CENTER);
        messagePanel.setBorder(BorderFactory.createEmptyBorder(8, 4, 8, 4));

        final JCheckBox autoHelpPopup = new JCheckBox();
        autoHelpPopup.setOpaque(false);
        // The checkbox starts from the stored setting and is checked when the setting is absent.
        autoHelpPopup.setSelected(SwingMoneyView.singleInstance.getEnvironment().getBooleanProperty(
                "AutomaticHelpPopup", true));
        autoHelpPopup.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {

                try {

                    // Each toggle stores the new state as a Y/N string; any exception while
                    // storing is swallowed and the checkbox keeps its new state.
                    SwingMoneyView.singleInstance.getEnvironment().setProperty("AutomaticHelpPopup",
                            StringUtils.convertBooleanToYN(autoHelpPopup.isSelected()));
                } catch (Exception ignored) {
                }
            }

        });

        // Three columns: column 1 holds the close button, the growing 20dlu middle column pushes
        // column 3, the checkbox, to the right edge.
        PanelBuilder mainPanel = UiUtil.getFormBuilder("left:p,20dlu:grow(1.0),left:p", "center:pref");

        mainPanel.add(new FlatCancelButton() {

            @Override
            public void onMouseClicked() {
                // Goes through hide, which hides only when the popup is visible.
                Callout.this.hide();
            }
        }, cc.xy(1, 1));

        JComponent autoHelpPanel = UiUtil.createLabeledComponent(autoHelpPopup, I18n.getString(
                "dialog.options.general.autohelp", "automated help"),
                null, 52, false);
        autoHelpPanel.setOpaque(false);

        mainPanel.add(autoHelpPanel, cc.xy(3, 1));
        mainPanel.getPanel().setBorder(UiUtil.getDialogContentBorder(1));
        mainPanel.getPanel().setOpaque(false);

        contentPanel.add(messagePanel, BorderLayout.CENTER);
        contentPanel.add(mainPanel.getPanel(), BorderLayout.SOUTH);

        return contentPanel;
    }

    public String getMessage() {

        return message.getText();
    }

    public void setMessage(String text) {

        // The constructor is private and only getInstance calls it, so instance is this object.
        instance.message.setText(text);
    }

    public void show(Component owner, String text) {

        // A null or hidden owner makes show return without changing the owner or the text.
        if (owner == null || !owner.isShowing()) {
            return;
        }

        setOwner(owner);

        // Set the text.
        setMessage(text);

        // set location to owner's tip
        int xOffsetImpact = 20;
        int yOffsetImpact = 10;

        Dimension d = owner.getSize();

        // Example: a 100x30 owner gives left-to-right insets of top 40, left 120, bottom 40, right
        // 120; right-to-left keeps 40 top and bottom and sets left and right to 1 - (240 + 20) =
        // -259.
        if (I18n.isLeftToRight()) {
            showPopup(new Insets(d.height + yOffsetImpact, d.width + xOffsetImpact, d.height + yOffsetImpact, d.width
                    + xOffsetImpact), owner);
        } else {
            showPopup(new Insets(d.height + yOffsetImpact, 1 - (this.defaultWindowWidth + xOffsetImpact), d.height
                    + yOffsetImpact, 1 - (this.defaultWindowWidth + xOffsetImpact)), owner);
        }

    }

    /**
     * Does nothing when the popup is not visible.
     */
    public void hide() {

        if (isPopupVisible()) {
            hidePopup();
        }
    }

    /**
     * Closes the callout, as its cancel button does.
     */
    public class actionCloseWindow extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            hide();
        }
    }

    /**
     * Only the height comes from the message: a label preferring 60 pixels gives 245 by 180, a
     * 120-pixel margin for the button row and borders.
     */
    public Dimension getPreferredSize() {

        Dimension d = message.getPreferredSize();

        d.width = this.defaultWindowWidth + 5;
        d.height += 120;

        return d;
    }

    /**
     * Stand-alone demo: sets up an empty application view and look and feel, then shows the
     * callout from a button on a small frame.
     */
    public static void main(String[] args) {

        try {

            MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();

            Money.unlockJideLicense();
            Money.registerLookAndFeel(moneyView.getEnvironment());
            Money.reRegisterSystemColors("HomeStead");
            moneyView.getEnvironment().setTransientProperty("_debug_flag", true);

            JPanel panel = new JPanel();

            final JButton attachedButton = new JButton("Click Me");
            // The action is given the shared instance, so every click reuses the same popup.
            Callout callout = Callout.getInstance();
            AbstractAction action = new AbstractAction("Test of a Callout") {
                public void actionPerformed(ActionEvent ae) {
                    callout.show(attachedButton, "<HTML>Event AAA + <BR><CODE> FOOO bar </HTML>");
                }
            };
            attachedButton.setAction(action);
            panel.add(attachedButton, BorderLayout.CENTER);

            JFrame frame = new JFrame();

            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setSize(new Dimension(200, 300));
            frame.add(panel);
            frame.pack();
            JideSwingUtilities.centerWindow(frame);

            frame.setVisible(true);
        } catch (Exception e) {
            ExceptionDialog.showException(e.getMessage(), e, false);
        }
    }
}
