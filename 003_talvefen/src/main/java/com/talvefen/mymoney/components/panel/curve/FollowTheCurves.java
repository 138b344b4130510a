/*
 * Shows a 400 by 300 frame whose content is a CurvesPanel with the given icon in a label at its
 * top. A Swing Timer started in the constructor calls actionPerformed every 50 ms, about 20 times
 * a second. Each call repaints the panel, so its painting is redone continuously while the frame
 * is open.
 */
package com.talvefen.mymoney.components.panel.curve;

import com.talvefen.mymoney.ui.MIconsFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * The FollowTheCurves class creates a frame with an image. Behind the image
 * there is a flowing curve.
 */
public class FollowTheCurves extends JFrame implements ActionListener {
    private CurvesPanel contentPane = new CurvesPanel();

    public FollowTheCurves(ImageIcon icon) {
        // setup the content pane
        getContentPane().add("Center", contentPane);
        JLabel welcome = new JLabel(icon);

        contentPane.setLayout(new BorderLayout());
        contentPane.add("North", welcome);

        // start the timer
        Timer animation = new Timer(50, this);
        // Timer events arrive on the event thread, where actionPerformed issues the repaint.
        animation.start();

        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setSize(new Dimension(400, 300));
        setLocationRelativeTo(null);
    }

    public void actionPerformed(ActionEvent e) {
        contentPane.repaint();
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                // Loads the icon through MIconsFactory by its resource path before building the
                // frame.
                FollowTheCurves frame = new FollowTheCurves(MIconsFactory.getImageIcon("resources/html/images/money-256x256.png"));
                frame.setVisible(true);
            }
        });
    }
}
