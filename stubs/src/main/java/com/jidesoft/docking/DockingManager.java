// Stand-in for the commercial JIDE docking package's DockingManager: keeps the workspace of a frame and the frame's initial size from a layout document.
package com.jidesoft.docking;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JPanel;

public class DockingManager {
    private final Window frame;
    private final JPanel workspace = new JPanel(new BorderLayout());
    private int initialWidth;
    private int initialHeight;

    public DockingManager(Window frame) {
        this.frame = frame;
    }

    /** The container for the frame's own content. */
    public Container getWorkspace() {
        return workspace;
    }

    /** Whether the tool bars now in the frame show a grip to drag them by. */
    public void setShowGripper(boolean showGripper) {
        if (frame != null) {
            showGripper(frame, showGripper);
        }
    }

    private static void showGripper(Container c, boolean show) {
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof javax.swing.JToolBar) {
                ((javax.swing.JToolBar) child).setFloatable(show);
            }
            if (child instanceof Container) {
                showGripper((Container) child, show);
            }
        }
    }

    /** Takes the frame's initial size from the "width" and "height" attributes of the document's root element. */
    public void loadInitialLayout(org.w3c.dom.Document document) {
        if (document == null || document.getDocumentElement() == null) {
            return;
        }
        try {
            initialWidth = Integer.parseInt(document.getDocumentElement().getAttribute("width").trim());
            initialHeight = Integer.parseInt(document.getDocumentElement().getAttribute("height").trim());
        } catch (NumberFormatException e) {
            initialWidth = initialHeight = 0;
        }
    }

    /** Gives the frame its initial size before a saved layout, if any, is loaded over it. */
    public void beginLoadLayoutData() {
        if (frame != null && initialWidth > 0 && initialHeight > 0 && !frame.isVisible()) {
            frame.setSize(initialWidth, initialHeight);
        }
    }
}
