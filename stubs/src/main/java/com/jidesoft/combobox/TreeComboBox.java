// Stand-in for the commercial JIDE combobox package's TreeComboBox: a combo box that picks a node from a tree in its popup.
package com.jidesoft.combobox;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

public class TreeComboBox extends AbstractComboBox {
    private final JTree tree = new JTree((TreeModel) null);
    private PopupPanel shownPanel;

    public TreeComboBox() {
        super();
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                TreePath path = tree.getPathForLocation(e.getX(), e.getY());
                if (path != null && e.getClickCount() == 1 && isValidSelection(path) && shownPanel != null) {
                    shownPanel.setSelectedObject(path);
                }
            }
        });
    }

    /** The tree the popup shows. */
    public JTree getTree() {
        return tree;
    }

    public void setTreeModel(TreeModel model) {
        tree.setModel(model);
    }

    public void setCellRenderer(TreeCellRenderer renderer) {
        tree.setCellRenderer(renderer);
    }

    /** Whether a double click on a node opens or closes it. */
    public void setDoubleClickExpand(boolean doubleClickExpand) {
        tree.setToggleClickCount(doubleClickExpand ? 2 : 0);
    }

    /** Whether the node of the path may be picked; any node by default. */
    protected boolean isValidSelection(TreePath path) {
        return path != null;
    }

    @Override
    public PopupPanel createPopupComponent() {
        shownPanel = new PopupPanel();
        JScrollPane scroll = new JScrollPane(tree);
        scroll.setPreferredSize(new java.awt.Dimension(Math.max(getWidth(), 200), 250));
        shownPanel.add(scroll);
        return shownPanel;
    }

    @Override
    protected String convertElementToString(Object item) {
        if (item instanceof TreePath) {
            return String.valueOf(((TreePath) item).getLastPathComponent());
        }
        return super.convertElementToString(item);
    }

    @Override
    protected Object convertStringToElement(String text) {
        return getSelectedItem();
    }
}
