// Stand-in for the commercial JIDE grid's PropertyPane: a PropertyTable in a scroll pane with the description of the selected property under it.
package com.jidesoft.grid;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class PropertyPane extends JPanel {
    /**
     * Only the table and a description area are built here; JIDE's PropertyPane also has a toolbar
     * for switching between categorized and sorted views.
     */
    public PropertyPane(final PropertyTable table) {
        super(new BorderLayout(0, 4));
        final JTextArea description = new JTextArea(3, 20);
        description.setEditable(false);
        description.setLineWrap(true);
        description.setWrapStyleWord(true);
        description.setOpaque(false);
        description.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                Property p = table.getPropertyAt(table.getSelectedRow());
                description.setText(p == null || p.getDescription() == null ? "" : p.getDescription());
            }
        });
        add(new JScrollPane(table), BorderLayout.CENTER);
        add(description, BorderLayout.SOUTH);
    }
}
