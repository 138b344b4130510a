// Stand-in for the commercial JIDE combobox package's ColorChooserPanel: a grid of named colour swatches, with optional default and more-colours buttons.
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JPanel;

public class ColorChooserPanel extends PopupPanel {

    public ColorChooserPanel(Color[] colors, String[] colorNames, boolean allowMoreColors, boolean allowDefaultColor) {
        JPanel grid = new JPanel(new GridLayout(0, 14, 2, 2));
        grid.setOpaque(false);
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == null) {
                continue;
            }
            final Color color = colors[i];
            JButton swatch = new JButton();
            swatch.setBackground(color);
            swatch.setOpaque(true);
            swatch.setBorder(BorderFactory.createLineBorder(Color.gray));
            swatch.setPreferredSize(new Dimension(14, 14));
            swatch.setToolTipText(colorNames != null && i < colorNames.length ? colorNames[i] : null);
            swatch.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setSelectedObject(color);
                }
            });
            grid.add(swatch);
        }
        grid.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        add(grid, BorderLayout.CENTER);
        JPanel buttons = new JPanel(new GridLayout(1, 0, 4, 0));
        buttons.setOpaque(false);
        if (allowDefaultColor) {
            JButton none = new JButton("Default");
            none.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setSelectedObject(null);
                }
            });
            buttons.add(none);
        }
        if (allowMoreColors) {
            JButton more = new JButton("More Colors...");
            more.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    Color c = JColorChooser.showDialog(ColorChooserPanel.this, "More Colors", (Color) getSelectedObject());
                    if (c != null) {
                        setSelectedObject(c);
                    }
                }
            });
            buttons.add(more);
        }
        if (buttons.getComponentCount() > 0) {
            add(buttons, BorderLayout.SOUTH);
        }
    }
}
