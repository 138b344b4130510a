// Stand-in for the commercial JIDE combobox package's FontChooserPanel: lists of font names, styles and sizes with a preview and OK/Cancel buttons.
package com.jidesoft.combobox;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FontChooserPanel extends PopupPanel {
    private static final String[] STYLES = {"Plain", "Bold", "Italic", "Bold Italic"};
    private static final Integer[] SIZES = {8, 9, 10, 11, 12, 13, 14, 16, 18, 20, 24, 28, 36};

    private final JList names = new JList(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
    private final JList styles = new JList(STYLES);
    private final JList sizes = new JList(SIZES);
    private JLabel preview;
    private boolean built;

    public FontChooserPanel() {
        names.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        styles.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        sizes.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    @Override
    public void setSelectedObject(Object selectedObject) {
        if (!built) {
            // the font the popup opens on
            build(selectedObject instanceof Font ? (Font) selectedObject : getFont());
            return;
        }
        super.setSelectedObject(selectedObject);
    }

    @Override
    public void addNotify() {
        super.addNotify();
        if (!built) {
            build(getFont());
        }
    }

    private void build(Font font) {
        built = true;
        JPanel lists = new JPanel(new GridLayout(1, 3, 4, 0));
        lists.setOpaque(false);
        lists.add(new JScrollPane(names));
        lists.add(new JScrollPane(styles));
        lists.add(new JScrollPane(sizes));
        if (font != null) {
            names.setSelectedValue(font.getFamily(), true);
            styles.setSelectedIndex(font.getStyle());
            sizes.setSelectedValue(font.getSize(), true);
        }
        ListSelectionListener update = new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                Font f = getSelectedFont();
                if (f != null && preview != null) {
                    preview.setFont(f);
                }
            }
        };
        names.addListSelectionListener(update);
        styles.addListSelectionListener(update);
        sizes.addListSelectionListener(update);
        JPanel center = new JPanel(new BorderLayout(4, 4));
        center.setOpaque(false);
        center.add(lists, BorderLayout.CENTER);
        center.add(createPreviewPanel(), BorderLayout.SOUTH);
        add(center, BorderLayout.CENTER);
        add(createButtonPanel(0), BorderLayout.SOUTH);
        update.valueChanged(null);
    }

    /** The font the lists show, or null while no name is chosen. */
    public Font getSelectedFont() {
        Object name = names.getSelectedValue();
        if (name == null) {
            return null;
        }
        int style = Math.max(0, styles.getSelectedIndex());
        Object size = sizes.getSelectedValue();
        return new Font(name.toString(), style, size == null ? 12 : (Integer) size);
    }

    /** Picks the font; the combo box showing the panel takes it over. */
    public void setSelectedFont(Font font) {
        setSelectedObject(font);
    }

    protected JComponent createPreviewPanel() {
        preview = new JLabel("AaBbYyZz 123", SwingConstants.CENTER);
        preview.setPreferredSize(new java.awt.Dimension(200, 40));
        return preview;
    }

    /** The OK and Cancel buttons; the order argument is for subclasses laying them out. */
    public JPanel createButtonPanel(int buttonOrder) {
        JPanel panel = new JPanel();
        JButton ok = new JButton(new AbstractAction("OK") {
            public void actionPerformed(ActionEvent e) {
                setSelectedFont(getSelectedFont());
            }
        });
        panel.add(ok);
        return panel;
    }
}
