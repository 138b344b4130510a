// Stand-in for the commercial JIDE list package's DualList: all items on the left, the chosen ones on the right, with buttons to move items between and within them.
package com.jidesoft.list;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DualList extends JPanel {
    private final DualListModel model;
    private final JList originalList;
    private final JList selectedList;
    private final JScrollPane originalPane;
    private final JScrollPane selectedPane;
    private final Map<String, JButton> buttons = new HashMap<String, JButton>();

    /** The items of the model not chosen. */
    private class Unchosen extends AbstractListModel {
        int modelIndex(int i) {
            for (int m = 0, n = 0; m < model.getSize(); m++) {
                if (!model.isSelectedIndex(m) && n++ == i) {
                    return m;
                }
            }
            return -1;
        }

        public int getSize() {
            return model.getSize() - model.getSelectedIndices().length;
        }

        public Object getElementAt(int i) {
            return model.getElementAt(modelIndex(i));
        }

        void changed() {
            fireContentsChanged(this, 0, Math.max(0, model.getSize() - 1));
        }
    }

    /** The chosen items, in the chosen order. */
    private class Chosen extends AbstractListModel {
        public int getSize() {
            return model.getSelectedIndices().length;
        }

        public Object getElementAt(int i) {
            return model.getElementAt(model.getSelectedIndices()[i]);
        }

        void changed() {
            fireContentsChanged(this, 0, Math.max(0, model.getSize() - 1));
        }
    }

    public DualList(DualListModel model) {
        super(new BorderLayout(4, 0));
        this.model = model;
        final Unchosen unchosen = new Unchosen();
        final Chosen chosen = new Chosen();
        originalList = new JList(unchosen);
        selectedList = new JList(chosen);
        originalPane = new JScrollPane(originalList);
        selectedPane = new JScrollPane(selectedList);
        model.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                unchosen.changed();
                chosen.changed();
            }
        });
        JPanel middle = new JPanel(new GridLayout(0, 1, 0, 2));
        addButton(middle, "select", ">", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int[] shown = originalList.getSelectedIndices();
                int[] indices = new int[shown.length];
                for (int i = 0; i < shown.length; i++) {
                    indices[i] = unchosen.modelIndex(shown[i]);
                }
                for (int m : indices) {
                    if (m >= 0) {
                        DualList.this.model.addSelectionInterval(m, m);
                    }
                }
                originalList.clearSelection();
            }
        });
        addButton(middle, "selectAll", ">>", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DualList.this.model.addSelectionInterval(0, DualList.this.model.getSize() - 1);
            }
        });
        addButton(middle, "remove", "<", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int[] chosenIndices = DualList.this.model.getSelectedIndices();
                for (int i : selectedList.getSelectedIndices()) {
                    DualList.this.model.removeSelectionInterval(chosenIndices[i], chosenIndices[i]);
                }
                selectedList.clearSelection();
            }
        });
        addButton(middle, "removeAll", "<<", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DualList.this.model.removeSelectionInterval(0, DualList.this.model.getSize() - 1);
            }
        });
        addMove(middle, "moveToTop", "\u21C8", -2);
        addMove(middle, "moveUp", "\u2191", -1);
        addMove(middle, "moveDown", "\u2193", 1);
        addMove(middle, "moveToBottom", "\u21CA", 2);
        JPanel center = new JPanel(new BorderLayout());
        center.add(middle, BorderLayout.NORTH);
        add(originalPane, BorderLayout.WEST);
        add(center, BorderLayout.CENTER);
        add(selectedPane, BorderLayout.EAST);
    }

    private void addButton(JPanel panel, String name, String text, ActionListener action) {
        JButton button = new JButton(text);
        button.addActionListener(action);
        buttons.put(name, button);
        panel.add(button);
    }

    /** step -1/1 moves the chosen item one up/down, -2/2 to the top/bottom. */
    private void addMove(JPanel panel, String name, String text, final int step) {
        addButton(panel, name, text, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int from = selectedList.getSelectedIndex();
                int last = model.getSelectedIndices().length - 1;
                if (from < 0) {
                    return;
                }
                int to = step == -2 ? 0 : step == 2 ? last : Math.max(0, Math.min(last, from + step));
                model.moveSelection(from, to);
                selectedList.setSelectedIndex(to);
            }
        });
    }

    /** Shows or hides the button of a command: select, selectAll, remove, removeAll, moveUp, moveDown, moveToTop, moveToBottom. */
    public void setButtonVisible(String command, boolean visible) {
        JButton button = buttons.get(command);
        if (button != null) {
            button.setVisible(visible);
        }
    }

    public DualListModel getModel() {
        return model;
    }

    public JComponent getOriginalListPane() {
        return originalPane;
    }

    public JComponent getSelectedListPane() {
        return selectedPane;
    }

    public void setCellRenderer(ListCellRenderer renderer) {
        originalList.setCellRenderer(renderer);
        selectedList.setCellRenderer(renderer);
    }

    /** The model indices of the chosen items, in the chosen order. */
    public int[] getSelectedIndices() {
        return model.getSelectedIndices();
    }
}
