// Stand-in for the commercial JIDE status package's LabelStatusBarItem: a status bar item showing a text and an icon.
package com.jidesoft.status;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LabelStatusBarItem extends JPanel {
    private final JLabel label = new JLabel();

    public LabelStatusBarItem() {
        super(new BorderLayout());
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(0, 3, 0, 3)));
        add(label, BorderLayout.CENTER);
    }

    public void setText(String text) {
        label.setText(text);
    }

    public String getText() {
        return label.getText();
    }

    public void setIcon(Icon icon) {
        label.setIcon(icon);
    }

    /** A SwingConstants horizontal alignment of the text and icon. */
    public void setAlignment(int alignment) {
        label.setHorizontalAlignment(alignment);
    }

    @Override
    public void setToolTipText(String text) {
        super.setToolTipText(text);
        label.setToolTipText(text);
    }
}
