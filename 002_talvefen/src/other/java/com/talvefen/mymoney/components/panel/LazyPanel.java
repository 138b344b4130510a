package com.talvefen.mymoney.components.panel;

import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A JPanel whose lazyConstructor() is called once, the first time the panel is
 * painted, repainted or updated while it has a parent.
 *
 * The constructors are protected, so extending panels only call super().
 *
 * Any Panel that extends this class must implement lazyConstructor() to do its
 * deferred creation; otherwise this behaves exactly like a JPanel.
 *
 * The panel is validated after lazyConstructor() has run.
 */
abstract public class LazyPanel extends JPanel { 

    /**
     * Once this is set to true, the lazy constructor never runs again unless
     * setLazyConstructorCalled(false) clears it.
     */
    private boolean lazyConstructorCalled = false;
    private boolean isConstructorFinished = false;
    protected boolean isComponentShown = false;

    /**
     * The Method to override to do the deferred construction; called once,
     * on the first paint.
     */
    abstract protected void lazyConstructor();

    protected LazyPanel() {
        // Set at the end of construction, so paint or repaint calls made while the superclass
        // constructor is still running do not trigger lazyConstructor() before the subclass fields
        // are ready.
        isConstructorFinished = true;
    }

     protected LazyPanel(LayoutManager lm) {
        super(lm);
        isConstructorFinished = true;
    }

    @Override
    public void paint(Graphics g) {
            callLazyConstructor();
            // Any exception thrown while painting is swallowed, so a broken lazy build will not
            // show up here.
            try { super.paint(g); } catch(Exception e) { }
    }

     @Override
     public void paintAll(Graphics g) {
            callLazyConstructor();
            super.paintAll(g);
     }

     @Override
     public void paintComponents(Graphics g) {
            callLazyConstructor();
            super.paintComponents(g);
     }

    @Override
    public void repaint() {
            callLazyConstructor();
            super.repaint();
    }

     @Override
     public void repaint(long time) {
            callLazyConstructor();
            super.repaint(time);
     }

    @Override
     public void repaint(int x, int y, int width, int height) {
            callLazyConstructor();
            super.repaint(x, y, width, height);
     }

     @Override
       public void repaint(long time, int x, int y, int width, int height) {
            callLazyConstructor();
            super.repaint(time, x, y, width, height);
     }

    @Override
     public void update(Graphics g) {
            callLazyConstructor();
            super.update(g);
     }

    //Private controller class and get methods
    final private synchronized void callLazyConstructor(){
            if ( lazyConstructorCalled //has it been called before?
                              || !isConstructorFinished  //both should be set - if not something is wrong
                              || getParent() == null //try to avoid any issues.
                             ) {
                     return;
             }

       // mark this first so it only runs once ever
            lazyConstructorCalled = true;

        // call the Method which needs to be coded
             lazyConstructor();

        //Validate the Panel once we are done.
            validate();


     }

    //Default public get and set methods
      public boolean isConstructorFinished() {
          return isConstructorFinished;
      }
    public void setConstructorFinished(boolean isConstructorFinished) {
        this.isConstructorFinished = isConstructorFinished;
    }

    public boolean isLazyConstructorCalled() {
        return lazyConstructorCalled;
    }
    public void setLazyConstructorCalled(boolean lazyConstructorCalled) {
        this.lazyConstructorCalled = lazyConstructorCalled;
    }
}
