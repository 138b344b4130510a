/*
 * Builds a small window to try out a JXTranslucentPanel holding a button, a tree and an
 * indeterminate progress bar. A slider below the panel drives its opacity through a change
 * listener, which reads the slider position on each change and passes it to setOpacity.
 */
package com.talvefen.mymoney.components.panel;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSlider;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Simple test class to test out {@link JXTranslucentPanel}.
 */
public class TranslucentPanelTest {
    public static void main(final String[] args) {
        // Construction is deferred to the Swing event thread, so every component is created and
        // shown there.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                createAndShowUI(args);
            }
        });
    }

    private static void createAndShowUI(String[] args) {
        final JXTranslucentPanel tp = new JXTranslucentPanel(1f);
        // The range 0 to 1000 gives fine steps, and the start value 1000 matches the panel's
        // initial opacity of 1f.
        JSlider slider = new JSlider(0, 1000, 1000);
        slider.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                // Dividing by 1000f gives a float from 0 to 1; for example, a slider value of 250
                // yields 0.25.
                float opacityValue = ((JSlider) e.getSource()).getValue() / 1000f;
                tp.setOpacity(opacityValue);
            }
        });

        JFrame frame = new JFrame("Translucent Panel Test");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        tp.setLayout(new BorderLayout(10, 10));
        tp.add(new JButton("Button"), BorderLayout.NORTH);
        tp.add(new JTree(), BorderLayout.CENTER);
        JProgressBar pb = new JProgressBar();
        pb.setIndeterminate(true);
        tp.add(pb, BorderLayout.SOUTH);
        JPanel content = new JPanel(new BorderLayout(8, 8));
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        content.add(tp, BorderLayout.CENTER);
        content.add(slider, BorderLayout.SOUTH);
        frame.setContentPane(content);
        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }
}
