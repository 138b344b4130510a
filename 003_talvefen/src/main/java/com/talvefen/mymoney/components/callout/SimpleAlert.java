/*
 * Shows a short-lived yellow notice with an icon, a plain-text message and a close button, and
 * drops it when the user's SystemAlerts level filters it out. The constructor wraps a JIDE Alert
 * whose popup overrides swallow exceptions, builds the content panel (which also creates the icon
 * label), and sets the timeout, border, show and hide animations and transient mode. show compares
 * the requested level with the stored setting, writes the text and icon at once, and queues the
 * actual showPopup on the Swing event thread. setOwner only forwards to the Alert; hide and the
 * close button each end in an Alert hide call.
 */
package com.talvefen.mymoney.components.callout;

import com.jidesoft.alert.Alert;
import com.jidesoft.animation.CustomAnimation;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSwingUtilities;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.border.BorderFactoryEx;
import com.talvefen.mymoney.components.panel.GradientPanel;
import com.talvefen.mymoney.components.swing.FlatCancelButton;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.DataMaintenanceCallWrapper;
import com.talvefen.mymoney.shared.options.AlertTypeOptionsEnum;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.fonts.FontAwesomeLabel;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * I am a simple alert popup with an icon and a message. The popup hides
 * after a timeout.
 */
public class SimpleAlert {

    /**
     * Created once in the constructor; every show and hide in this class works on this one popup.
     */
    final Alert alert;

    /**
     * A plain JTextArea stands in for a label: not focusable, transparent and without wrapping, so
     * newlines break lines and long lines widen the popup.
     */
    private final JTextArea multilineLabel = new JTextArea();

    /**
     * Assigned by createPanel during construction; show replaces its glyph on every call.
     */
    private FontAwesomeLabel iconLabel;

    public SimpleAlert() {

        multilineLabel.setFocusable(false);
        multilineLabel.setLineWrap(false);
        multilineLabel.setWrapStyleWord(false);
        multilineLabel.setOpaque(false);

        alert = new Alert() {

            @Override
            protected void createWindow(Component owner, int x, int y) {

                super.createWindow(owner, x, y);

            }

            @Override
            public void showPopup(Insets insets, Component owner) {

                try {
                    // Routes the insets-and-owner variant to the int overload, so the insets and
                    // owner passed in are not used; any exception is ignored.
                    showPopup(0);
                } catch (Exception ignored) {

                }
            }

            @Override
            public void hidePopup(boolean cancelled) {

                try {
                    // Exceptions thrown while hiding are swallowed so a failing hide does not
                    // reach the caller.
                    super.hidePopup(cancelled);
                } catch (Exception ignored) {
                }
            }
        };
        alert.getContentPane().setLayout(new BorderLayout(0, 0));
        // The close listener is passed into createPanel, whose cancel button calls it with a null
        // event; the listener ignores the event.
        alert.getContentPane().add(createPanel(new ActionListener() {

            public void actionPerformed(ActionEvent event) {

                try {
                    alert.hidePopup();
                } catch (Exception ignored) {
                }

            }
        }));

        alert.setResizable(true);
        alert.setMovable(true);

        // The alert hides itself after 4000 milliseconds unless closed earlier.
        alert.setTimeout(4000);
        alert.setPopupBorder(BorderFactory.createLineBorder(ColorUtil.POSTIT_BLUE));

        // The animation type, effect and direction are numeric library constants passed as they
        // stand.
        CustomAnimation showAnimation = new CustomAnimation();
        showAnimation.setType(0);
        showAnimation.setSmoothness(50);
        showAnimation.setSpeed(10);
        alert.setShowAnimation(showAnimation);

        CustomAnimation hideAnimation = new CustomAnimation();
        hideAnimation.setType(1);
        hideAnimation.setEffect(101);
        hideAnimation.setSpeed(10);
        hideAnimation.setDirection(6);
        alert.setHideAnimation(hideAnimation);

        alert.setTransient(true);

    }

    public void setOwner(Component owner) {

        alert.setOwner(owner);
    }

    private JComponent createPanel(final ActionListener closeAction) {

        // Horizontal gradient from the note yellow to a brighter shade of it, with 10-pixel gaps
        // between the border-layout regions.
        GradientPanel panel = new GradientPanel(new BorderLayout(10, 10));
        panel.setStartColor(ColorUtil.POSTIT_YELLOW);
        panel.setEndColor(ColorUtil.brighter(ColorUtil.POSTIT_YELLOW, 60.0));
        panel.setVertical(false);
        panel.setBorder(BorderFactoryEx.createEmptyBorder(8, 4, 8, 4));

        // Starts with the same glyph that the two-argument show overloads pass, sized 34 points.
        iconLabel = new FontAwesomeLabel(34F, '\uf05a');
        iconLabel.setForeground(ColorUtil.DarkOliveGreen);

        panel.add(iconLabel, BorderLayout.WEST);
        panel.add(multilineLabel, BorderLayout.CENTER);
        // Struts pad the right edge by 10 and the top by 4 pixels around the message.
        panel.add(javax.swing.Box.createHorizontalStrut(10), BorderLayout.EAST);
        panel.add(javax.swing.Box.createVerticalStrut(4), BorderLayout.NORTH);

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new JideBoxLayout(buttonPanel));
        // The glue takes all spare width, pushing the close button to the right.
        buttonPanel.add(Box.createHorizontalGlue(), JideBoxLayout.VARY);
        buttonPanel.setOpaque(false);

        buttonPanel.add(new FlatCancelButton() {

            @Override
            public void onMouseClicked() {
                closeAction.actionPerformed(null);
            }
        }, JideBoxLayout.FLEXIBLE);

        panel.add(buttonPanel, BorderLayout.SOUTH);

        return panel;
    }

    public String getMessage() {

        return multilineLabel.getText();
    }

    public void setMessage(String text) {

        multilineLabel.setText(text);
    }

    public void show(String text, AlertTypeOptionsEnum type) {

        show('\uf05a', text, type);

    }

    /**
     * Sets the owner first so the Alert is tied to it before show runs.
     */
    public void show(Component owner, String text, AlertTypeOptionsEnum type) {

        setOwner(owner);
        show('\uf05a', text, type);

    }

    public void show(char icon, String text, final AlertTypeOptionsEnum requestedAlertType) {

        // An absent SystemAlerts setting maps from the text of ALL, so by default nothing is
        // filtered.
        AlertTypeOptionsEnum userAllowedAlertType = AlertTypeOptionsEnum.map(SwingMoneyView.singleInstance
                .getEnvironment().getProperty("SystemAlerts",
                        "" + AlertTypeOptionsEnum.ALL));

        // filter by the alert level the user allows
        if (userAllowedAlertType != AlertTypeOptionsEnum.ALL &&
                requestedAlertType.getState() > userAllowedAlertType.getState()) {

            // Example: if the allowed level's state is 1 and the requested level's state is 2,
            // show returns here without changing the text or icon.
            return;
        }

        // Text and icon are changed at once, so an alert already on screen shows the newer
        // message.
        multilineLabel.setText(text);

        iconLabel.setFontIcon(icon);

        // The popup itself is shown later on the event thread, whichever thread called show.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {

                // A visible alert is not shown again; only its content was updated.
                if (!alert.isPopupVisible()) {

                    try {
                        alert.showPopup();
                    } catch (Exception ignored) {

                    }
                }

            }
        });

    }

    /**
     * Calls the Alert's immediate hide, unlike the close button, which calls hidePopup.
     */
    public void hide() {

        if (alert.isPopupVisible()) {

            try {
                alert.hidePopupImmediately();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Lets a key binding or menu close the alert through hide.
     */
    public class actionCloseWindow extends AbstractAction {

        public void actionPerformed(ActionEvent ae) {

            hide();
        }
    }

    /**
     * Stand-alone demo with buttons that raise alerts with different icons and text, plus one that
     * runs backup maintenance.
     */
    public static void main(String[] args) {

        try {

            MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();

            Money.unlockJideLicense();
            Money.registerLookAndFeel(moneyView.getEnvironment());
            Money.reRegisterSystemColors("HomeStead");
            // Loads the stored environment so show reads the user's real SystemAlerts setting.
            moneyView.getEnvironment().maybeLoad();
            moneyView.getEnvironment().setTransientProperty("_debug_flag", true);

            JPanel panel = new JPanel(new FlowLayout());

            JButton attachedButton1 = new JButton(new AbstractAction("Click Me 1") {

                public void actionPerformed(ActionEvent ae) {

                    // Each click builds a new SimpleAlert, so each has its own Alert and several
                    // can be open at once.
                    new SimpleAlert().show('\uf0ed',
                            "Hi Tester\n\n\tHello from alert Event AAA\n " + "\nasdasd + ", AlertTypeOptionsEnum.INFORMATIONAL);
                }
            });

            panel.add(attachedButton1);
            JButton b2 = new JButton(new AbstractAction("Click Me 2") {

                public void actionPerformed(ActionEvent ae) {

                    new SimpleAlert().show('\uf0ab', "Simple Message",
                            AlertTypeOptionsEnum.INFORMATIONAL);
                }
            });

            panel.add(b2);

            JButton b3 = new JButton(new AbstractAction("Click Me 3") {

                public void actionPerformed(ActionEvent ae) {

                    new SimpleAlert().show("No Icon", AlertTypeOptionsEnum.INFORMATIONAL);
                }
            });

            panel.add(b3);
            JButton attachedButton2 = new JButton();
            AbstractAction action2 = new AbstractAction("Click to test backup file maintenance") {

                public void actionPerformed(ActionEvent ae) {

                    String backupDir = "C:/backupdir";

                    // Runs automatic-backup maintenance for a fixed directory and file name with a
                    // count of 2.
                    DataMaintenanceCallWrapper.maintainAutomaticBackups(SwingMoneyView.singleInstance, backupDir,
                            "mmy_backup_moneyDb_2008-12-25.zip", 2);

                }
            };
            attachedButton2.setAction(action2);
            panel.add(attachedButton2);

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
