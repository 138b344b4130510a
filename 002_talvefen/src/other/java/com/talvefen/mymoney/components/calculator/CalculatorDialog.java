/*
 * Keeps one shared calculator window: an undecorated dialog whose only content is a
 * LittleCalculatorEngine. getInstance creates the dialog on first use, showCalculator centres and
 * shows it, and hideCalculator hides it, so the same dialog and engine are reused each time. The
 * window can be closed in two ways: the engine's onClose hook, or Escape typed in its display
 * field. Both call hideCalculator. Because the window has no title bar, WindowMover lets the user
 * drag it by its body. main only sets up the look and feel and shows the calculator on its own.
 */
package com.talvefen.mymoney.components.calculator;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.swing.JideSwingUtilities;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.dialog.Dialog;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;

/*
 * The public face of the Swing Calculator, managing the dialog
 * containing it
 */
public class CalculatorDialog extends Dialog {

	@Override
	public String getDialogOptionsName() {
		return "DialogCalculator";
	}

	private static CalculatorDialog instance;
	
    /**
     * The engine is the dialog's whole content, returned from createContentPanel. Its onClose hook
     * only hides the shared dialog, so a later showCalculator shows the same engine again.
     */
    private final LittleCalculatorEngine swingCalculator = new LittleCalculatorEngine() {
        public void onClose() {
            hideCalculator();
        }
    };

    /**
     * The null check is repeated inside the class lock so that two threads passing the first check
     * cannot both build a dialog. The owner matters only on the first call; later calls return the
     * existing dialog whatever frame is passed.
     */
    public static CalculatorDialog getInstance(Frame owner) {

        if (instance == null) {
            synchronized (CalculatorDialog.class) {
                if (instance == null) {
                	instance = new CalculatorDialog(owner);
                }
            }
        }
        return instance;
    }

	public static CalculatorDialog getInstance() {
	    // Uses the application's main frame as the owner.
	    return CalculatorDialog.getInstance(MoneyView.getAppFrame());
	}

    public CalculatorDialog(Frame owner) {
        super(owner, I18n.getString("menu.popup.calculator", "Calculator"), false);

        setResizable(false);
        // With no decorations there is no title bar, so the WindowMover added below is the only
        // way to drag the dialog.
        setUndecorated(true);
        WindowMover mover = new WindowMover(this);
        this.addMouseListener(mover);
        this.addMouseMotionListener(mover);
        // Escape typed in the display is consumed and hides the dialog, which gives a keyboard way
        // to close a window that has no close button of its own.
        swingCalculator.getField().addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                if (e.getKeyChar() == KeyEvent.VK_ESCAPE) {
                    e.consume();
                    hideCalculator();
                }
            }
        });
        // Sizes the window once to its content; setResizable(false) keeps that size.
        pack();
    }

    /* (non-Javadoc)
     * @see com.talvefen.mymoney.ui.dialog.Dialog#createBannerPanel()
     */
    public JComponent createBannerPanel() {

        // Returns null here and from createButtonPanel, so the dialog supplies only the calculator
        // content.
        return null;
    }

    /* (non-Javadoc)
     * @see com.talvefen.mymoney.ui.dialog.Dialog#createContentPanel()
     */
    public JComponent createContentPanel() {

        return swingCalculator;
    }

    /* (non-Javadoc)
     * @see com.talvefen.mymoney.ui.dialog.Dialog#createButtonPanel()
     */
    public ButtonPanel createButtonPanel() {

        return null;
    }

	public static void showCalculator() {
		
	    // The window is re-centred on every show, so a position the user dragged it to is not kept
	    // between shows.
	    JideSwingUtilities.centerWindow(getInstance());
        getInstance().setVisible(true);
    }


    public static void hideCalculator() {

        getInstance().setVisible(false);
    }


    /**
     * Records the pointer position within the window on press, then moves the window on each drag
     * by how far the pointer has moved from that point. Example: a press at (30,10) and a drag
     * event at (35,12) move the window 5 right and 2 down, which puts the pointer back at (30,10)
     * relative to the window.
     */
    static class WindowMover extends MouseAdapter implements MouseMotionListener {
        int clickX, clickY;
        Window window;

        public WindowMover(Window w) {
            window = w;
        }

        public void mousePressed(MouseEvent event) {
            clickX = event.getX();
            clickY = event.getY();
        }

        public void mouseDragged(MouseEvent event) {
            int dX = event.getX() - clickX;
            int dY = event.getY() - clickY;
            window.setLocation(window.getX() + dX, window.getY() + dY);
        }

        /**
         * Required by MouseMotionListener; moving without a button pressed does nothing.
         */
        public void mouseMoved(MouseEvent e) {
        }
    }

    public static void main(String[] args) {
		
		// Any exception thrown during startup is shown in an ExceptionDialog instead of ending the
		// program with a stack trace.
		try {
			Money.unlockJideLicense();
			
			/*
			 * Register the look and feel
			 */
			Money.registerLookAndFeel();

			/* 
			 * Init the base colours
			 */
			Money.reRegisterSystemColors("HomeStead");

			/*
			 * Set up properties for development
			 */
			Environment.setTransientProperty("_debug_flag",true);
	        showCalculator();
			
		} catch (Exception e) {	
			ExceptionDialog.showException(e.getMessage(), e, false);
		}
		
	}
}
