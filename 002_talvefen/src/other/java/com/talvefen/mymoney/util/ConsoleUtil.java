package com.talvefen.mymoney.util;

import bsh.Interpreter;
import bsh.NameSpace;
import bsh.UtilEvalError;

import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.JideSwingUtilities;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shell.MoneyConsole;
import com.talvefen.mymoney.shell.MoneyShell;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;

import java.awt.Dimension;

import javax.swing.JFrame;

/**
 * <p>
 * This is the graphical display system for shell interaction.
 * </p>
 * 
 * @see MoneyConsole
 */
public class ConsoleUtil extends JFrame {
	private static ConsoleUtil instance;
	protected final MoneyConsole console;
	protected Interpreter interactive;
	protected NameSpace namespace;

	/**
	 * <p>
	 * Get the global instance of ConsoleUtil
	 * </p>
	 * 
	 * @return the global instance
	 */
	public static ConsoleUtil getInstance() {
		// Double-checked lazy creation, so only one console frame and one interpreter thread are
		// ever built; the field is not volatile, so a second thread may see a partly constructed
		// instance.
		if (instance == null) {
			synchronized (ConsoleUtil.class) {
				if (instance == null)
					instance = new ConsoleUtil();
			}
		}
		return instance;
	}

	/**
	 * <p>
	 * Create console frame
	 * </p>
	 */
	private ConsoleUtil() {
		// The title falls back to "Console" when the key has no translation.
		super(I18n.getString("frame.console.title", "Console"));
		if (SystemUtil.isMacOs()) {
			setBackground(ColorUtil.transparentColor);
			// title bar translucency
			getRootPane().putClientProperty("Window.alpha", 0.85);
			getRootPane().putClientProperty(
					"apple.awt.draggableWindowBackground", false);
		}
		setIconImage(MIconsFactory.getImageIcon(
				"resources/icons/appicons/48x48/appicon.png").getImage());
		// The shell must be initialised before its namespace is fetched below, or the namespace
		// may not yet exist.
		MoneyShell.maybeInit();
		console = new MoneyConsole();
		namespace = MoneyShell.getMoneyNamespace();
		try {
			namespace.setVariable("console", console, false);
		} catch (UtilEvalError ignored) {
		}
		// The interpreter reads from and writes to the console's own streams and shares the
		// namespace, so scripts see the "console" variable set just above.
		interactive = new Interpreter(console.getIn(), console.getOut(),
				console.getErr(), true, namespace);
		interactive.setConsole(console);
		// Closing only hides the frame; the interpreter thread keeps running and showConsole can
		// reopen the same instance.
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		setPreferredSize(new Dimension(536, 300));
		add(console);
		pack();
		// The interpreter loop blocks waiting on console input, so it runs on its own thread;
		// starting it on the caller's thread would freeze construction.
		new Thread(interactive).start();
	}

	/**
	 * <p>
	 * Show the console frame
	 * </p>
	 */
	public static void showConsole() {
		// Centering runs on every show, so a console the user has moved returns to the centre when
		// reopened.
		JideSwingUtilities.centerWindow(getInstance());
		getInstance().setVisible(true);
	}

	/**
	 * <p>
	 * Hide the console frame
	 * </p>
	 */
	public static void hideConsole() {
		getInstance().setVisible(false);
	}

	/**
	 * <p>
	 * If the _debug_flag is set, output debug message to stdout. Else, output
	 * message to console
	 * </p>
	 * 
	 * @param s
	 *            String message
	 */
	public static void out(String s) {
		// With the debug flag set, output goes to stdout and never builds the frame, which lets
		// main test without a live console.
		if (Environment.getBooleanProperty("_debug_flag")) {
			System.out.println("DEBUG CONSOLE: " + s);
		} else
			getInstance().getConsole().getOut().println(s);
	}

	/**
	 * <p>
	 * If the _debug_flag is set, output debug message to stdout. Else, output
	 * message object to console.
	 * </p>
	 * 
	 * @param o
	 *            Object message
	 */
	public static void out(Object o) {
		if (Environment.getBooleanProperty("_debug_flag")) {
			// In debug mode a null object prints nothing, while the console branch below throws on
			// null because it calls toString.
			if (o != null)
				System.out.println("DEBUG CONSOLE: [" + o.getClass() + "]\n"
						+ o.toString());
		} else {
			getInstance().getConsole().getOut().println(o.toString());
		}
	}

	/**
	 * <p>
	 * Get console instance
	 * </p>
	 * 
	 * @return the console instance
	 */
	public MoneyConsole getConsole() {
		return console;
	}

	/**
	 * <p>
	 * For testing purposes only.
	 * </p>
	 * 
	 * @param args
	 *            arguments
	 */
	public static void main(String[] args) {
		try {
			I18n.maybeLoad();
			LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
			LookAndFeelFactory.installJideExtension(3);
			Environment.setTransientProperty(
					"_debug_flag", true);
			ConsoleUtil.showConsole();
		} catch (Exception e) {
			ExceptionDialog.showException(e.getMessage(), e, false);
		}
	}
}
