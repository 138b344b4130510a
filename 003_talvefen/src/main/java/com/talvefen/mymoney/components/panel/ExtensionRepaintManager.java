package com.talvefen.mymoney.components.panel;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.RepaintManager;

/**
 * Repaint manager that lets components widen a dirty region: when a component (or one of its
 * ancestors) that implements RepaintManagerExtension asks for it, the region is repainted from
 * that component's parent, so whatever shows through a translucent component is painted again.
 */
public class ExtensionRepaintManager extends RepaintManager {

    /**
     * Implemented by components whose dirty regions must be repainted from their parent.
     */
    public interface RepaintManagerExtension {

        /**
         * @param component
         *            the component being repainted
         * @param dirtyRegion
         *            the dirty region in the component's coordinates
         * @return true to repaint the region from the component's parent
         */
        boolean extendDirtyRegion(JComponent component, Rectangle dirtyRegion);
    }

    /**
     * Installs this manager unless another custom repaint manager is in use.
     * 
     * @return true when this kind of manager is the current one
     */
    public static boolean install() {
        RepaintManager current = RepaintManager.currentManager(null);
        if (current instanceof ExtensionRepaintManager) {
            return true;
        }
        // Any other custom manager is left in place and false is returned, so its own behavior is
        // kept.
        if (current.getClass() != RepaintManager.class) {
            return false;
        }
        RepaintManager.setCurrentManager(new ExtensionRepaintManager());
        return true;
    }

    @Override
    public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
        JComponent target = c;
        Rectangle targetRegion = new Rectangle(x, y, w, h);
        // The region is carried up the hierarchy in each component's own coordinates.
        Rectangle region = new Rectangle(targetRegion);
        Component comp = c;
        // The walk stops at the first parent that is not a JComponent, such as a window, because
        // super.addDirtyRegion needs a JComponent.
        while (comp instanceof JComponent && comp.getParent() instanceof JComponent) {
            // Each extension gets a copy, so it cannot change the region being carried. The loop
            // runs to the top, so the outermost component that asks decides the target.
            if (comp instanceof RepaintManagerExtension
                    && ((RepaintManagerExtension) comp).extendDirtyRegion((JComponent) comp, new Rectangle(region))) {
                target = (JComponent) comp.getParent();
                targetRegion = new Rectangle(region);
                targetRegion.translate(comp.getX(), comp.getY());
            }
            // The region is moved into the parent's coordinates only after the check. For example,
            // (0, 0, 10, 10) in a child at (5, 7) becomes (5, 7, 10, 10).
            region.translate(comp.getX(), comp.getY());
            comp = comp.getParent();
        }
        // If no component asked, this is the original component and region unchanged.
        super.addDirtyRegion(target, targetRegion.x, targetRegion.y, targetRegion.width, targetRegion.height);
    }
}
