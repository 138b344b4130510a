package com.talvefen.mymoney.components.wait.glasspane;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Glass pane of the main window. It passes every mouse event of the window to onMouseEvent. While
 * started, or while it holds a component (such as the screen locker), it takes the mouse and the
 * keyboard from the window: it then paints a veil with its text, and Escape cancels.
 */
public class CancelableProgressPanel extends JComponent implements CancelableAdaptee {
    private String text;
    private JFrame frame;
    private boolean started = false;
    private final List<ActionListener> cancelListeners = new ArrayList<ActionListener>();
    /**
     * An empty listener: its presence alone is what makes the pane take the mouse events.
     */
    private final MouseAdapter blocker = new MouseAdapter() {
    };
    /**
     * Whether blocker is registered, so it is added and removed only once.
     */
    private boolean blocking = false;

    public CancelableProgressPanel() {
        setOpaque(false);
        // Focusable so that Escape can reach the key listener; start asks for the focus.
        setFocusable(true);
        addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (started && e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    fireCancel();
                }
                // Every key pressed while the pane has the focus is consumed, started or not.
                e.consume();
            }
        });
        // The toolkit listener sees the mouse events of every window; only those from the set
        // frame, or from components inside it, go on. Before setFrame none go on.
        Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
            public void eventDispatched(AWTEvent event) {
                // Only mouse events are asked for, and their sources are components.
                Component source = (Component) event.getSource();
                if (frame != null && (source == frame || SwingUtilities.getWindowAncestor(source) == frame)) {
                    onMouseEvent((MouseEvent) event);
                }
            }
        }, AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
    }

    /**
     * Called for each mouse event in the window the pane belongs to.
     */
    public void onMouseEvent(MouseEvent e) {
    }

    public void setFrame(JFrame frame) {
        this.frame = frame;
    }

    public JFrame getFrame() {
        return frame;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        repaint();
    }

    public void start() {
        started = true;
        updateBlocking();
        setVisible(true);
        // Focus is needed for Escape to reach the key listener.
        requestFocusInWindow();
        repaint();
    }

    public void stop() {
        // The pane stays visible; with no child it then takes no mouse events and paints nothing.
        started = false;
        updateBlocking();
        repaint();
    }

    public boolean isStarted() {
        return started;
    }

    public JComponent getComponent() {
        return this;
    }

    public void addCancelListener(ActionListener cancelActionListener) {
        cancelListeners.add(cancelActionListener);
    }

    public void removeCancelListener(ActionListener cancelActionListener) {
        cancelListeners.remove(cancelActionListener);
    }

    protected void fireCancel() {
        ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "cancel");
        // Iterates over a copy so a listener can remove itself while called.
        for (ActionListener l : new ArrayList<ActionListener>(cancelListeners)) {
            l.actionPerformed(e);
        }
    }

    @Override
    protected void addImpl(Component comp, Object constraints, int index) {
        super.addImpl(comp, constraints, index);
        // A child makes the pane block even when not started.
        updateBlocking();
    }

    @Override
    public void remove(int index) {
        super.remove(index);
        updateBlocking();
    }

    /**
     * A mouse listener on the pane is what makes Swing give it the window's mouse events.
     */
    private void updateBlocking() {
        // Blocks while started or while holding any child.
        boolean block = started || getComponentCount() > 0;
        if (block && !blocking) {
            addMouseListener(blocker);
            addMouseMotionListener(blocker);
        } else if (!block && blocking) {
            removeMouseListener(blocker);
            removeMouseMotionListener(blocker);
        }
        blocking = block;
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Paints nothing when not started, even while a child makes it block.
        if (!started) {
            return;
        }
        // White at alpha 140 of 255.
        g.setColor(new Color(255, 255, 255, 140));
        g.fillRect(0, 0, getWidth(), getHeight());
        if (text != null) {
            g.setFont(getFont());
            FontMetrics fm = g.getFontMetrics();
            g.setColor(Color.darkGray);
            // Centered across; the baseline sits at the vertical middle.
            g.drawString(text, (getWidth() - fm.stringWidth(text)) / 2, getHeight() / 2);
        }
    }
}
