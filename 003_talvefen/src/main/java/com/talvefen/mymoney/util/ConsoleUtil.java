/*
 * Hosts one interactive BeanShell console in a Swing window that is built on first use and shared
 * by every static helper. The constructor creates a MoneyConsole, binds it as the script variable
 * "console" in the MoneyShell namespace, and wires an Interpreter to the console's input, output
 * and error streams. The interpreter then runs on its own thread for as long as the window exists.
 * The out methods send text to System.out when the environment's "_debug_flag" is true, and to the
 * console's output stream otherwise. main starts the console on its own with that flag set.
 */
package com.talvefen.mymoney.util;

import bsh.Interpreter;
import bsh.NameSpace;
import bsh.UtilEvalError;

import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.utils.SystemInfo;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.shell.MoneyConsole;
import com.talvefen.mymoney.shell.MoneyShell;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JFrame;

public class ConsoleUtil extends JFrame {
    /**
     * Lazily created window shared by all static helpers; every access goes through getInstance.
     */
    private static ConsoleUtil instance;

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each building a window and an interpreter thread.
     */
    public static ConsoleUtil getInstance() {
        if (instance == null) {
            synchronized (ConsoleUtil.class) {
                if (instance == null) {
                    instance = new ConsoleUtil();
                }
            }
        }
        return instance;
    }

    protected final MoneyConsole console;

    protected Interpreter interactive;

    protected NameSpace namespace;

    /**
     * Dereferences SwingMoneyView.singleInstance for the product icon, so the main view must exist
     * before the first getInstance call.
     */
    private ConsoleUtil() {
    	super(I18n.getString("frame.console.title", "Console"));

    	// initialising some Mac OS X constants
        if (SystemUtil.isMacOs()) {
            setDefaultLookAndFeelDecorated(false);
	        // only for java versions before 6
            if (!SystemInfo.isJdk6Above()){
                // A transparent background plus a root pane alpha of 0.85 makes the window
                // translucent on those older JDKs.
                setBackground(ColorUtil.transparentColor);
                getRootPane().putClientProperty("Window.alpha", 0.85);
            }
            // to disable the jframe to be draggable by the background
            getRootPane().putClientProperty("apple.awt.draggableWindowBackground", Boolean.FALSE);
        }
        // setting the application icon
        if(SwingMoneyView.singleInstance.getEnvironment().getProduct().getAdaptableSystemResource() != null) {
            ImageIcon icon = SwingMoneyView.singleInstance.getEnvironment().getProduct().getAdaptableSystemResource().getProductIcon_48x48();
            if (icon != null) {
                setIconImage(icon.getImage());
            }
        }

        // Create the console stuff.
        MoneyShell.maybeInit();
        console = new MoneyConsole();

        namespace = MoneyShell.getMoneyNamespace();
        // If binding fails, the error is dropped and the window is still built; scripts then
        // simply lack a "console" variable.
        try {
            namespace.setVariable("console", console, false);
        } catch (UtilEvalError utilEvalError) {
            // ignored
        }
        // Built after the namespace binding so the interpreter's first evaluation can already see
        // "console"; the true flag makes it interactive.
        interactive = new Interpreter(console.getIn(), console.getOut(), console.getErr(), true, namespace);
        interactive.setConsole(console);

        // Hiding instead of disposing keeps the singleton and its running interpreter thread, so
        // showConsole can reuse them.
        setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        setPreferredSize(new Dimension(536, 300));
        add(console);
        pack();

        // Start the console thread.
        new Thread(interactive).start();
    }

    /**
     * Re-centres the window on every call, even if it was moved before it was hidden.
     */
    public static void showConsole() {
        JideSwingUtilities.centerWindow(getInstance());
        getInstance().setVisible(true);
    }

    public static void hideConsole() {
        getInstance().setVisible(false);
    }
    
    public static void out(String s) {
    	// The flag is read on each call, so changing it switches the destination at once; in debug
    	// mode the window is never created by this method.
    	if (SwingMoneyView.singleInstance.getEnvironment().getBooleanProperty("_debug_flag")) {
        	System.out.println("DEBUG CONSOLE: " + s);
        } else {
        	getInstance().getConsole().getOut().println(s);
        }
    }
    
    public static void out(Object o) {
    	if (SwingMoneyView.singleInstance.getEnvironment().getBooleanProperty("_debug_flag")) {
        	// In debug mode a null object prints nothing; otherwise the object's class and its
        	// text go on separate lines.
        	if (o != null) System.out.println("DEBUG CONSOLE: [" + o.getClass() + "]\n" + o.toString());
        } else {
        	getInstance().getConsole().getOut().println(o.toString());
        }
    }

	public MoneyConsole getConsole() {
		return console;
	}
	
    /**
     * for testing here
     * @param args
     */
	public static void main(String[] args) {
		try {
			MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
			I18n.maybeLoad();
	        //set the default look and feel defined
			LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
			LookAndFeelFactory.installJideExtension(3);
			
			// With the flag set, out() writes to System.out instead of the console window.
			moneyView.getEnvironment().setTransientProperty("_debug_flag", true); // to print the debug messages through System.out in the Console
			
			showConsole();
		} catch (Exception e) {
			ExceptionDialog.showException(e.getMessage(), e, false);
		}
	}	

}
