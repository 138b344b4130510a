/*
 * Provides a CurvesPanel subclass that shows a logo label at its top and repaints itself every 50
 * ms from a Swing Timer started in the constructor. When no logo is passed, the icon is chosen
 * from the running application. The free product gets its own image; otherwise the license decides
 * between the investment image and the plain money image. The main method sets up an empty
 * application view, translations and the look and feel, then shows the panel in a packed frame.
 */
package com.talvefen.mymoney.components.panel.curve;

import com.jidesoft.plaf.LookAndFeelFactory;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.datatypes.MTHProduct;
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
    Timer animation;

    public MyMoneyCurvesLogo() {
        this(null);
    }

    public MyMoneyCurvesLogo(ImageIcon logo) {

        JLabel welcome = null;

        if (logo == null) {
            // This reads SwingMoneyView.singleInstance, so the no-logo path needs that instance
            // already in place. The investments flag is read even when the free product then
            // ignores it.
            boolean investmentsEnabled = SwingMoneyView.singleInstance.getAppInstance().getLicenseContent().isInvestmentsEnabled(SwingMoneyView.singleInstance);
            if (SwingMoneyView.singleInstance.getEnvironment().getProduct() == MTHProduct.MYMONEY_FREE) {
                welcome = new JLabel(MIconsFactory.getImageIcon("resources/html/images/money-free-256x256.png"));
            } else {
                welcome = new JLabel(MIconsFactory.getImageIcon(investmentsEnabled ? "resources/html/images/invest-256x256.png" : "resources/html/images/money-256x256.png"));
            }
        } else {
            welcome = new JLabel(logo);
        }

        setLayout(new BorderLayout());
        add("North", welcome);

        // start the timer
        animation = new Timer(50, this);
        // Each tick calls actionPerformed, which only asks for a repaint.
        animation.start();

        setSize(new Dimension(400, 300));
    }

    public void actionPerformed(ActionEvent e) {
        repaint();
    }

    public static void main(String[] args) {
        MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
        I18n.maybeLoad();
        LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
        LookAndFeelFactory.installJideExtension(3);
        moneyView.getEnvironment().setTransientProperty("_debug_flag", true);

        // An explicit icon is passed, so the constructor skips the lookup through the application
        // instance.
        MyMoneyCurvesLogo panel = new MyMoneyCurvesLogo(MIconsFactory.getImageIcon("resources/html/images/invest-256x256.png"));
        JFrame frame = new JFrame("Debug");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(panel);
        frame.pack();
        frame.setVisible(true);
    }
}
