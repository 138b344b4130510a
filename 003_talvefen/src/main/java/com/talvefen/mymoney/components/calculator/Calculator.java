/*
 * A borderless calculator dialog that wraps a LittleCalculatorEngine panel and is handed out as
 * one lazily created shared instance. getInstance builds it on the first call, and later calls
 * return that same object. showCalculator centres and shows it. hideCalculator hides it, and both
 * the engine's onClose and the Escape key in the engine's field lead there. WindowMover lets the
 * user drag the window, because it has no title bar.
 */
package com.talvefen.mymoney.components.calculator;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.JideSwingUtilities;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.dialog.Dialog;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;

import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;

/**
 * Basic Swing Calculator
 */
public class Calculator extends Dialog
{
    // shared instance handed out by getInstance
    private static Calculator instance;

    /**
     * The engine is the whole content of the dialog. Its close action goes to the static
     * hideCalculator, which hides the shared instance.
     */
    private final LittleCalculatorEngine swingCalculator = new LittleCalculatorEngine()
    {
        @Override
        public void onClose()
        {
            hideCalculator();
        }
    };

    /**
     * The owner is used only when the instance is first created, and later calls ignore it. The
     * second null check, made inside the lock, stops two threads that both passed the first check
     * from each building a calculator.
     */
    public static Calculator getInstance(MoneyView owner)
    {
        if (instance == null)
        {
            synchronized (Calculator.class)
            {
                if (instance == null)
                {
                    instance = new Calculator(owner);
                }
            }
        }
        return instance;
    }

    

    public static Calculator getInstance()
    {
    	// Uses the MoneyView's own shared instance as the owner.
    	return getInstance(MoneyView.getInstance());
    }

    
    /**
     * Moves the window by the distance the mouse has travelled since it was pressed.
     */
    static class WindowMover extends MouseAdapter implements MouseMotionListener
    {
        int clickX, clickY;
        Window window;

        public WindowMover(Window window)
        {
            this.window = window;
        }

        public void mousePressed(MouseEvent event)
        {
            clickX = event.getX();
            clickY = event.getY();
        }

        public void mouseMoved(MouseEvent e)
        {
        }

        public void mouseDragged(MouseEvent event)
        {
            // Event coordinates are relative to the window, and the window follows the mouse. So
            // if the press was at (10,5) and the drag reports (14,2), the window moves by (+4,-3),
            // and the press point stays under the cursor.
            int dX = event.getX() - clickX;
            int dY = event.getY() - clickY;

            window.setLocation(window.getX() + dX, window.getY() + dY);
        }
    }

	public Calculator(MoneyView owner)
	{
        super(owner, I18n.getString("menu.popup.calculator", "Calculator"), false);

        setResizable(false);
        // With no decorations there is no title bar to drag, which is why the mover is attached
        // just below.
        setUndecorated(true);

        WindowMover mover = new WindowMover(this);
        addMouseListener(mover);
        addMouseMotionListener(mover);
        
        // Escape hides the calculator
        swingCalculator.getField().addKeyListener(new KeyAdapter() {
        	@Override
        	public void keyTyped(KeyEvent e)
        	{
        		// Consuming the event keeps the Escape character out of the field before the
        		// dialog is hidden.
        		if (e.getKeyChar() == KeyEvent.VK_ESCAPE)
        		{
        			e.consume();
        			hideCalculator();
        		}
        	}
		});
        
        // Sizes the dialog to fit the engine panel, since the dialog cannot be resized.
        pack();
    }
    
    @Override
    public JComponent createBannerPanel()
    {
    	return null;
    }

    /**
     * Creates the content panel.
     */
    public JComponent createContentPanel()
    {
    	return swingCalculator;
    }

    /**
     * Creates the composite button panel.
     */
    public ButtonPanel createButtonPanel()
    {
    	return null;
    }
    

    /**
     * Show the calculator, centering it.
     */
    public static void showCalculator()
    {
    	// The window is centred before it becomes visible, so it does not appear first at an old
    	// position.
    	JideSwingUtilities.centerWindow(getInstance());
    	getInstance().setVisible(true);
    }

    /**
     * Hide the calculator.
     */
    public static void hideCalculator()
    {
    	getInstance().setVisible(false);
    }    
    
    /**
     * Standalone entry point. It loads the strings and the look and feel with its extension before
     * any window is built, then shows the calculator. Any exception in this setup is reported in
     * an exception dialog.
     */
    public static void main(String[] args)
    {
        try
        {
        	I18n.maybeLoad();
        	LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
        	LookAndFeelFactory.installJideExtension(3);
        	Environment.setTransientProperty("_debug_flag", false);
        	
        	showCalculator();
        }
        catch (Exception e)
        {
            ExceptionDialog.showException(e.getMessage(), e, false);
        }
    }

	@Override
	public String getDialogOptionsName() {
		return "Calculator";
	}
}
