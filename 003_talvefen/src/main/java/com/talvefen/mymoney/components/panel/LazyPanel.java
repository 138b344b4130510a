package com.talvefen.mymoney.components.panel;

import com.talvefen.mymoney.shared.view.MoneyView;

import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * When this class is extended then a method called "lazyConstructor()" is called
 * as soon as a paint method is invoked and the constructor is done. Be careful
 * if you are adding a panel/component will related to this panel it better to call
 * the set methods for the component in the lazy constructor only. Because
 * before lazy constructor is called all the component will be null.
 * but if you are creating an object then before lazy constructor method it
 * will be initialized if it is declared at the time of class declaration.
 * 
 *
 */
public abstract class LazyPanel extends JPanel {
    /**
     * Set before lazyConstructor runs, so a repaint started from inside it does not re-enter.
     */
    private boolean lazyConstructorCalled = false;
    private boolean isConstructorFinished = false;

    /**
     * Set by the extending panels once they have been shown.
     */
    protected boolean isComponentShown = false;

    protected MoneyView moneyView;

    protected LazyPanel() {
        // Set only after the JPanel constructor returns. A paint or repaint issued while the
        // superclass is still being built is ignored for lazy setup.
        isConstructorFinished = true;
    }

    protected LazyPanel(LayoutManager layout) {
        super(layout);
        isConstructorFinished = true;
    }

    protected LazyPanel(LayoutManager layout, MoneyView moneyView) {
        super(layout);
        this.moneyView = moneyView;
        isConstructorFinished = true;
    }

    /**
     * Paints this component. This method is not considered often overridden.
     * Examples of legitimate reasons for overriding this method include: a)
     * clipping on the Graphics parameter is set to restrict drawing to a
     * sub-region of this component, b) an alternate coordinate system is set up
     * and you don't want to change every JComponent that you might use this
     * object
     * 
     * @param g
     *            the specified Graphics window
     * @see JComponent#paint
     */
    public void paint(Graphics g) {
        callLazyConstructor();
        super.paint(g);
    }

    /**
     * User should never call this method. If it is also not called then some
     * component might not get initialized if those are placed as this method in
     * initiated from there. This method has been implemented here just to
     * overrule the behvaior of <code>Jcomponet.paintAll</code> method.
     */
    public void paintAll(Graphics g) {
        callLazyConstructor();
        super.paintAll(g);
    }

    /**
     * User should never call this method. If it is also not called then some
     * component might not get initialized if those are placed as this method in
     * initiated from there. This method has been implemented here just to
     * overrule the behvaior of <code>Jcomponet.paintComponents</code> method.
     */
    public void paintComponents(Graphics g) {
        callLazyConstructor();
        super.paintComponents(g);
    }

    /**
     * User should never call this method. If it is also not called then some
     * component might not get initialized if those are placed as this method in
     * initiated from there. This method has been implemented here just to
     * overrule the behvaior of <code>Jcomponet.repaint</code> method.
     */
    public void repaint() {
        // Every repaint overload also triggers the lazy setup, so the first repaint after the
        // panel is added to a parent builds it, even before it is actually painted.
        callLazyConstructor();
        super.repaint();
    }

    /**
     * Supported for API compatibility synchronization.
     */
    public void repaint(long tm) {
        callLazyConstructor();
        super.repaint(tm);
    }

    /**
     * User should never call this method. If it is also not called then some
     * component might not get initialized if those are placed as this method in
     * initiated from there. This method has been implemented here just to
     * overrule the behvaior of <code>Jcomponet.repaint</code> method.
     */
    public void repaint(int x, int y, int width, int height) {
        callLazyConstructor();
        super.repaint(x, y, width, height);
    }

    /**
     * Supported for API compatibility synchronization.
     */
    public void repaint(long tm, int x, int y, int width, int height) {
        callLazyConstructor();
        super.repaint(tm, x, y, width, height);
    }

    /**
     * User should never call this method. If it is also not called then some
     * component might not get initialized if those are placed as this method in
     * initiated from there. This method has been implemented here just to
     * overrule the behvaior of <code>Jcomponet.update</code> method.
     */
    public void update(Graphics g) {
        callLazyConstructor();
        super.update(g);
    }

    /**
     * Call both constructor. It first will clal the constructor and after that
     * lazy constructor will be called.
     */
    private final synchronized void callLazyConstructor() {
        // Three conditions must hold: the lazy constructor has not run yet, construction is
        // finished, and the panel has a parent. Without a parent the setup is held off until the
        // panel is added somewhere.
        if (!lazyConstructorCalled && isConstructorFinished
                && getParent() != null) {
            // make sure constructor is finished otherwise this method is
            // called then there
            // will be null pointer error
            lazyConstructorCalled = true;
            lazyConstructor();
            // validate lays out the children added by the subclass before the paint that follows.
            validate();
        }
    }

    /**
     * Sub class can implmented this method as thier constructor. This method
     * will be called before applying paint related code for this panel.
     */
    abstract protected void lazyConstructor();

    /**
     * Return true if the contructor is finished otherwise false. If you are not
     * using any set or any other lines of code after contructor block then you
     * must call this method as
     * <code>this.setConstructorFinished(true);</code> to indicate that
     * contructor is finished. If you are extending conctructor as
     * <code>super()</code> or <code>super(arg)</code> then you don't have
     * to call this method.
     */
    public boolean isConstructorFinished() {
        return isConstructorFinished;
    }

    /**
     * Sub class must called this method and must initiate either the default
     * constructor as <code>super()</code> or constructor with argument as
     * <code>super(arg)</code>. If the sub class is not using super
     * constructor and id directly extending the AbstractPanel then user must
     * call this method as <code>this.setConstructorFinished(true)</code> as
     * constructor is finished.
     */
    public void setConstructorFinished(boolean isConstructorFinished) {
        // Setting this to false pauses the lazy setup until it is set back to true.
        this.isConstructorFinished = isConstructorFinished;
    }

    /**
     * Returns true if lazy construcor is called.
     */
    public boolean isLazyConstructorCalled() {
        return lazyConstructorCalled;
    }

    /**
     * Marks whether the lazy constructor has already been called. Setting it
     * to true keeps the lazy constructor from being run by this class.
     */
    public void setLazyConstructorCalled(boolean lazyConstructorCalled) {
        // Setting this to false allows lazyConstructor to run again, which would add components a
        // second time.
        this.lazyConstructorCalled = lazyConstructorCalled;
    }
}
