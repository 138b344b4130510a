/*
 * Animated logo panel: shows a logo image at the top of a CurvesPanel and uses a 50 ms Swing timer
 * to repaint it, which redraws the inherited painting. Without a logo, the image is chosen by
 * whether the application license enables investments. main builds an empty application view,
 * loads i18n and the look and feel, and shows the panel in a frame.
 */
package com.talvefen.mymoney.components.panel.curve;

import com.jidesoft.plaf.LookAndFeelFactory;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.Timer;

public class MyMoneyCurvesLogo extends CurvesPanel implements ActionListener {

    /**
     * Started in the constructor; nothing in this class stops it.
     */
    Timer animation;

    public MyMoneyCurvesLogo() {
        this(null);
    }

    /**
     * Creates the logo panel; without a logo the default application image is used.
     */
    public MyMoneyCurvesLogo(ImageIcon logo) {
        JLabel welcome;
        if (logo==null) {
            // Reading the license goes through SwingMoneyView.singleInstance, so this branch needs
            // that instance set up first.
            boolean investmentsEnabled = SwingMoneyView.singleInstance.getAppInstance().getLicenseContent().
                    isInvestmentsEnabled(SwingMoneyView.singleInstance);
            welcome = new JLabel(
                    MIconsFactory.getImageIcon(
                            investmentsEnabled
                                ? "resources/html/images/invest-256x256.png"
                                : "resources/html/images/money-256x256.png"));
        } else
        {
            welcome = new JLabel(logo);
        }
        setLayout(new BorderLayout());
        add(BorderLayout.NORTH, welcome);
        // Fires on the event thread every 50 ms, about 20 repaints per second.
        animation = new Timer(50, this);
        animation.start();
        this.setSize(new Dimension(400, 300));
    }

    /** Listen to the timer... */
    @Override
    public void actionPerformed(ActionEvent ae) {
        repaint();
    }

    public static void main(String[] args) {
         MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
         I18n.maybeLoad();
         LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
         LookAndFeelFactory.installJideExtension(3);
         // Sets a transient debug flag on the environment before the panel is created.
         moneyView.getEnvironment().setTransientProperty("_debug_flag", true);
         // Passing an explicit icon skips the license lookup branch in the constructor.
         MyMoneyCurvesLogo panel = new MyMoneyCurvesLogo(MIconsFactory.getImageIcon("resources/html/images/invest-256x256.png"));
         JFrame frame = new JFrame("Debug");
         frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
         frame.add(panel);
         frame.pack();
         frame.setVisible(true);
    }
}
