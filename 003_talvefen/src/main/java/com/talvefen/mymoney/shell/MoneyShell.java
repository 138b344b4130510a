package com.talvefen.mymoney.shell;

import bsh.BshClassManager;
import bsh.BshMethod;
import bsh.CallStack;
import bsh.EvalError;
import bsh.Interpreter;
import bsh.NameSpace;
import bsh.Primitive;
import bsh.UtilEvalError;
import bsh.classpath.ClassManagerImpl;

import com.talvefen.mymoney.components.util.PluginClassLoader;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.exception.MoneyRuntimeException;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.io.ByteArrayOutputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;

/**
 * This class manages the BeanShell interpreter.
 * <p>
 * To facilitate running many different Shell scripts in the same instance,
 * several fields need to be set in the interpreter.
 * Fields will be predefined according to convention.
 */

public class MoneyShell {
	/**
	 * Runs the shared setup on first use so that a new shell finds the namespace ready.
	 */
	public MoneyShell() {
		maybeInit();
	}
	

	static private final Object[] NO_ARGS = new Object[0];

	// **********************************************************************
	// STATIC FIELDS FOLLOW
	// **********************************************************************
	static private BshClassManager classManager;
	static private Interpreter interpForMethods;
	static private NameSpace moneyNamespace;
	static private boolean running = false;
	
	/**
	 * Initializes the bsh namespace.
	 * <p>
	 * This namespace needs to be set up before any scripts are run,
	 * so that the predefined methods and fields are available.
	 */
	public static void maybeInit() {

		// Runs only while either static is unset. Once both are set, later calls do nothing, so
		// cacheBlock can call this from inside the setup below without recursing.
		if (classManager == null || moneyNamespace == null) {
			
			classManager = new ClassManagerImpl();
			// The loader is set before the namespace is built on this class manager, so scripts
			// can resolve plugin classes.
			classManager.setClassLoader(
							new PluginClassLoader(SwingMoneyView.singleInstance));	// Allow for plugins


			moneyNamespace = new NameSpace(classManager, "MyMoney Embedded Java Interpreter");


			// Do necessary class imports.

			// import com.talvefen package names.
			moneyNamespace.importPackage("com.talvefen.mymoney");
			moneyNamespace.importPackage("com.talvefen.mymoney.shared.view");
			moneyNamespace.importPackage("com.talvefen.mymoney.core");
			moneyNamespace.importPackage("com.talvefen.mymoney.config");
			moneyNamespace.importPackage("com.talvefen.mymoney.util");
			moneyNamespace.importPackage("com.talvefen.mymoney.shared.util");
			moneyNamespace.importPackage("com.talvefen.mymoney.shared.i18n");
			moneyNamespace.importPackage("com.talvefen.mymoney.shared");
			moneyNamespace.importPackage("com.talvefen.mymoney.ui");
			moneyNamespace.importPackage("com.talvefen.mymoney.db.derby");
			moneyNamespace.importCommands("/com/talvefen/mymoney/db/derby/scripts");

			// import Derby package names.
			moneyNamespace.importPackage("org.apache.derby");
			moneyNamespace.importPackage("org.apache.derby.tools");
			moneyNamespace.importPackage("org.apache.derby.loc");
			moneyNamespace.importPackage("org.apache.derby.info");
			moneyNamespace.importPackage("org.apache.derby.impl");
			moneyNamespace.importPackage("org.apache.derby.impl.tools");
			moneyNamespace.importPackage("org.apache.derby.impl.jdbc");
			moneyNamespace.importPackage("org.apache.derby.iapi");

			// import java.sql.
			moneyNamespace.importPackage("java.sql");

			// Create getBshPrompt and printBanner methods
			try {
				// cacheBlock defines "_getBshPrompt" in this namespace and returns it, and
				// setMethod also registers it as "getBshPrompt". This needs moneyNamespace
				// assigned above, or cacheBlock would re-enter the setup.
				moneyNamespace.setMethod("getBshPrompt", cacheBlock(null, "getBshPrompt",
				"return \"money.bsh% \";", false));
				moneyNamespace.setVariable("console", new PipedOutputStream(), false);
				moneyNamespace.setMethod("printBanner", cacheBlock(null, "printBanner", 
				"console.println();", false));
			} catch (UtilEvalError uee) {
				// Errors here are only printed, and setup goes on, so interpForMethods is still
				// created.
				uee.printStackTrace();
				
			} catch (EvalError bee) {
				bee.printStackTrace();
			}
			// Get an interpreter so we can run the methods we just defined fast
			interpForMethods = createInterpreter(moneyNamespace);

		}
	}


	/**
	 * Resets the classmanager to FORCE a class reload
	 */
	public static void resetClassManager() {
		// Does nothing until maybeInit has created the class manager.
		if (classManager != null)
			classManager.reset();
	}
	
	/**
	 * Sets the "view" variable in the given namespace, falling back to
	 * <code>SwingMoneyView.singleInstance</code> when no view is given.
	 */
	public static void setupDefaultVariables(NameSpace namespace, MoneyView moneyView)
	throws UtilEvalError {
		if (moneyView != null) {
			namespace.setVariable("view", moneyView, false);
		} else {
			namespace.setVariable("view", SwingMoneyView.singleInstance, false);
		}
	}



	/**
	 * Creates an <code>Interpreter</code> that works in the given namespace.
	 */
	private static Interpreter createInterpreter(NameSpace namespace) {
		// Null streams and a false interactive flag give a non-interactive interpreter that reads
		// no console.
		Interpreter interpreter =
		new Interpreter(null, null, null, false, namespace);
		return interpreter;
	}

	private static String getInterpreterVersion() {
		return "2.0b4";
	}

	
	/**
	 * Evaluates a script.
	 * It is called whenever a shell script needs to be executed.
	 * <p>
	 * @param moneyView is the instance of the GUI
	 * @param namespace namespace in which to execute the script
	 * @param evalStr the string that contains the bsh code
	 * @return Object whatever is returned by evaluating <code>evalStr</code>
	 */
	public static Object _eval(MoneyView moneyView,
			NameSpace namespace,
			String evalStr) {

		// Each call gets its own interpreter, but variables and methods the script defines stay in
		// the namespace passed in.
		Interpreter interpreter = createInterpreter(namespace);

		// Interpreter.DEBUG uses stderr all over the place
		Interpreter.DEBUG = false;

		try {
			// Sets "view" before evaluation so the script can use it, replacing any earlier value
			// in that namespace.
			setupDefaultVariables(namespace, moneyView);
		} catch (UtilEvalError uee) {
			throw new MoneyRuntimeException(uee.getMessage(),uee);
		}

		Object ret;

		try {
			ret = interpreter.eval(evalStr, namespace);
		} catch (EvalError bshException) {
			// The message is the script source file when bsh knows it, otherwise the error text.
			String message = bshException.getErrorSourceFile() != null? "Source: " +
					bshException.getErrorSourceFile(): bshException.getMessage();
			throw new MoneyRuntimeException(message, bshException);
		}
		return ret;
	}

	/**
 	 * Turns a contiguous block of Java code into a cached BSH method. The name of the method
 	 * is prepended with an underscore so it won't conflict with keywords (the underscore
 	 * also decreases the chance that user-defined vars or methods will have that name 
 	 * so therefore they will be less likely to erase cached methods).
 	 * 
 	 * @param moneyView typically the static member SwingMoneyView.singleInstance
 	 * @param id a unique name to identify the block
 	 * @param code the java code that will be made into a method
 	 * @param createPerThreadNameSpace true if we need to capture each namespace instance
 	 * (such as needed for ShellAction code)
 	 * @return the method that was created, or null if there is no code
		 * @throws EvalError bsh errors when running
		 * @throws UtilEvalError errors that indicate a bug in Money
		 */
	public static BshMethod cacheBlock(MoneyView moneyView, String id, String code, boolean createPerThreadNameSpace) throws UtilEvalError, EvalError {
		// Must have real code in it
		if (!StringUtils.isValid(code)) return null;
 		// For example, id "action_Open" gives the method "_action_Open". Caching the same id again
 		// redefines that method.
 		String methodName = "_" + id;
		
		// Get the instance
		maybeInit();
		
		// Wrap the code in a method definition and evaluate it
		if (createPerThreadNameSpace) {
			// The wrapper takes the caller's namespace and puts it at the bottom of its call
			// stack, so names in the block resolve in a per-call namespace rather than the shared
			// one.
			_eval(moneyView, moneyNamespace, methodName+"(ns) {\nthis.callstack.set(0,ns);\n" + StringUtils.stripToEmpty(code) + "\n}");
 			// The lookup signature must match the wrapper above: one NameSpace parameter here,
 			// none below.
 			return moneyNamespace.getMethod(methodName, new Class[]{bsh.NameSpace.class});
		} else {
			_eval(moneyView, moneyNamespace, methodName+"() {\n" + StringUtils.stripToEmpty(code) + "\n}");
  			return moneyNamespace.getMethod(methodName, new Class[0]);
		}
	}
	
	/**
 	 * Runs a method evaluated in the bsh Interpreter. This method provides the Money
 	 * session environment variables to the NameSpace that is used within the method.	
 	 * 
 	 * @param method  A bsh BshMethod to run
 	 * @param moneyView typically the static member SwingMoneyView.singleInstance
 	 * @param namespace typically a new namespace for the thread, but it can also be null if 
 	 * this is from the interactive shell
 	 * @return The value that the method returned
		 * @throws EvalError bsh errors when running
		 * @throws UtilEvalError errors that indicate a bug in Money
		 */
	public static Object runCachedBlock(BshMethod method, MoneyView moneyView, NameSpace namespace) throws UtilEvalError, EvalError {
		// If the namespace provided is null, use the Money namespace
		boolean perThreadNamespace = true;
		// A null namespace means the shared one and no arguments. This matches only blocks cached
		// without a per-thread namespace.
		if (namespace == null) {
			perThreadNamespace = false;
			namespace = moneyNamespace;
		}
		
		// Setup the environment
		setupDefaultVariables(namespace, moneyView);

		Object returnValue = null;
		try {
			// Uses the shared method interpreter with a fresh call stack. Any failure comes back
			// as a UtilEvalError holding the full stack trace text.
			returnValue = method.invoke(perThreadNamespace? new Object[]{namespace} : NO_ARGS, interpForMethods, new CallStack(), null);
		} catch (Exception e) {
			ByteArrayOutputStream ostr = new ByteArrayOutputStream();
			e.printStackTrace(new PrintStream(ostr));
			throw new UtilEvalError(ostr.toString());
		}

		// Unwrap the return value, if necessary
		if (returnValue instanceof Primitive) {
			// VOID becomes null. Any other Primitive is unboxed, so a script returning 5 yields an
			// Integer 5.
			if (returnValue == Primitive.VOID)
				returnValue = null;
			else
				returnValue = ((Primitive)returnValue).getValue();
		}
		return returnValue;
	}

	public static boolean isScriptRunning() {
		return running;
	}


	// ***************************************************************************
	// Getters and setters follow
	// ***************************************************************************
	static public NameSpace getNameSpace() {
		return moneyNamespace;
	}

	public static Interpreter getInterpForMethods() {
		return interpForMethods;
	}

	public static void setInterpForMethods(Interpreter myInterpForMethods) {
		interpForMethods = myInterpForMethods;
	}

	public static NameSpace getMoneyNamespace() {
		return moneyNamespace;
	}

	public static void setMoneyNamespace(NameSpace mymoneyNamespace) {
		moneyNamespace = mymoneyNamespace;
	}
}
