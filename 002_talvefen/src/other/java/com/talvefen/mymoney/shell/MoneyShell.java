/*
 * Keeps one shared BeanShell namespace, built lazily on first use, that imports the application,
 * Derby and java.sql packages and defines a prompt and a banner method. cacheBlock wraps a script
 * snippet in a named method, defines it in that namespace through _eval and returns it;
 * runCachedBlock later invokes it with the shared interpreter. Each path binds the variable "view"
 * first, falling back to the MoneyView singleton. runCachedBlock relies on maybeInit having run,
 * which cacheBlock guarantees, so it should only receive methods that cacheBlock returned.
 */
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
import com.talvefen.mymoney.exception.MoneyRuntimeException;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;

import java.io.PipedOutputStream;

public class MoneyShell {
	private static final Object[] NO_ARGS = new Object[] {};
	private static BshClassManager classManager;
	private static Interpreter interpForMethods;
	private static NameSpace moneyNamespace;
	
	private static boolean running;
	public MoneyShell() {
		maybeInit();
	}
	
	public static void maybeInit() {
		// The cacheBlock calls below call maybeInit again; both fields are already set by then, so
		// that inner call returns at once instead of recursing.
		if (classManager == null || moneyNamespace == null) {
			classManager = new ClassManagerImpl();
			classManager.setClassLoader(new PluginClassLoader());
			moneyNamespace = new NameSpace(classManager,	"MyMoney Embedded Java Interpreter");
			moneyNamespace.importPackage("com.talvefen.mymoney");
			moneyNamespace.importPackage("com.talvefen.mymoney.config");
			moneyNamespace.importPackage("com.talvefen.mymoney.util");
			moneyNamespace.importPackage("com.talvefen.mymoney.shared.util");
			moneyNamespace.importPackage("com.talvefen.mymoney.shared.i18n");
			moneyNamespace.importPackage("com.talvefen.mymoney.shared");
			moneyNamespace.importPackage("com.talvefen.mymoney.ui");
			
			moneyNamespace.importPackage("com.talvefen.mymoney.db.derby");
			// Makes the scripts under this resource path callable as commands from any script run
			// in the namespace.
			moneyNamespace.importCommands("/com/talvefen/mymoney/db/derby/scripts");
			moneyNamespace.importPackage("org.apache.derby");
			moneyNamespace.importPackage("org.apache.derby.tools");
			moneyNamespace.importPackage("org.apache.derby.loc");
			moneyNamespace.importPackage("org.apache.derby.info");
			moneyNamespace.importPackage("org.apache.derby.impl");
			moneyNamespace.importPackage("org.apache.derby.impl.tools");
			moneyNamespace.importPackage("org.apache.derby.impl.jdbc");
			moneyNamespace.importPackage("org.apache.derby.iapi");
			moneyNamespace.importPackage("java.sql");
			
			try {
				// Defines "_getBshPrompt" via cacheBlock and registers the same method again under
				// the plain name "getBshPrompt".
				moneyNamespace.setMethod("getBshPrompt",
						cacheBlock(null, "getBshPrompt",
								"return \"money.bsh% \";", false));
				moneyNamespace.setVariable("console", new PipedOutputStream(),
						false);
				moneyNamespace.setMethod("printBanner", cacheBlock(null,
						"printBanner", "console.println();", false));
			} catch (UtilEvalError e) {
				e.printStackTrace();
			} catch (EvalError e) {
				e.printStackTrace();
			}
			
			// Created only after the namespace is complete; runCachedBlock runs every cached
			// method through this one interpreter.
			interpForMethods = createInterpreter(moneyNamespace);
		}
	}
	public static void resetClassManager() {
		if (classManager != null)
			classManager.reset();
		
	}
	
	public static void setupDefaultVariables(NameSpace namespace, MoneyView view) throws UtilEvalError {
		// A null view binds the MoneyView singleton, so scripts can always use "view".
		if (view != null) {
			namespace.setVariable("view", view, false);
		} else {
			namespace.setVariable("view", MoneyView.getInstance(), false);
		}
		
	}
	
	private static Interpreter createInterpreter(NameSpace nameSpace) {
		Interpreter interpreter = new Interpreter(null, null, null, false, nameSpace);
		return interpreter;
	}
	
	/**
	 * returns a version for the running interpreter
	 * @return
	 */
	private static String getInterpreterVersion(){
		return "2.0b4";
	}
	
	/**
	 * @param view
	 * @param namespace
	 * @param command
	 * @return
	 */
	public static Object _eval(final MoneyView view, final NameSpace namespace,
			final String command) {
		
		// Each call gets a new interpreter over the given namespace, so definitions made by the
		// command stay in that namespace, not in the interpreter.
		Interpreter interpreter = createInterpreter(namespace);
		Interpreter.DEBUG = false;
		try {
			setupDefaultVariables(namespace, view);
		} catch (UtilEvalError e) {
			throw new MoneyRuntimeException(e.getMessage(), e);
		}
		try {
			// <<<<<<<<<< *** EVALUATE THE COMMAND *** >>>>>>>>>>
			return interpreter.eval(command, namespace);
		} catch (EvalError e) {
			// The message is "Source: " plus the failing source file when BeanShell reports one,
			// otherwise the evaluation error's own message.
			throw new MoneyRuntimeException(e
					.getErrorSourceFile() != null ? "Source: " + e.getErrorSourceFile()
							: e.getMessage(), e);
		} 
	}
	
	/**
	 * Evaluates a block for use with runCachedBlock(), and returns a cached BSH method object
	 * to use for execution.
	 *
	 * @param view the view bound to the "view" variable
	 * @param id The unique name for this block. Used as the method name with "_" prepended to it.
	 * @param code the script code of the block
	 * @param namespace whether the method takes the namespace to run in as its argument
	 * @return BshMethod representing the code block, or null if the code is not valid.
	 */
	public static BshMethod cacheBlock(final MoneyView view, String id, String code,
			boolean namespace) throws UtilEvalError, EvalError {
		// Code that StringUtils.isValid rejects is never evaluated.
		if (!StringUtils.isValid(code)) {
			return null;
		}
		// the method name
		String name = "_" + id;
		maybeInit();
		BshMethod result = null;
		
		if (namespace) {
			// Defines a one-argument method; setting call-stack slot 0 to the passed namespace
			// makes the block resolve and assign names in that namespace. For id "action_Foo" the
			// text is "_action_Foo(ns) { this.callstack.set(0,ns); ... }".
			_eval(view, moneyNamespace, name + "(ns) {\nthis.callstack.set(0,ns);\n"
					+ StringUtils.stripToEmpty(code) + "\n}");
			// Looks the method up by its signature, so the parameter types here must match the
			// definition just evaluated.
			result = moneyNamespace.getMethod(name, new Class[] { NameSpace.class });
		} else {
			_eval(view, moneyNamespace, name + "() {\n" + StringUtils.stripToEmpty(code)
					+ "\n}");
			result = moneyNamespace.getMethod(name, new Class[0]);
		}
		
		return result;
	}
	
	public static Object runCachedBlock(BshMethod method, MoneyView view, NameSpace ns)
			throws UtilEvalError, EvalError {
		boolean useNamespace;
		// A null namespace runs the block in the shared namespace with no arguments; otherwise the
		// namespace is passed as the single argument a block cached with namespace=true expects.
		if (ns == null) {
			useNamespace = false;
			ns = moneyNamespace;
		} else {
			useNamespace = true;
		}
		setupDefaultVariables(ns, view);
		
		Object retVal = method.invoke(
				useNamespace ? new Object[] { ns } : NO_ARGS, interpForMethods, 
				new CallStack(), null);
		// Unwraps BeanShell primitives: Primitive.VOID becomes null and a wrapped int 3 becomes
		// the Integer 3; other results are returned as they are.
		if (retVal instanceof Primitive) {
			if (retVal == Primitive.VOID) {
				return null;
			} else {
				return ((Primitive) retVal).getValue();
			}
		} else {
			return retVal;
		}
	}
	
	public static boolean isScriptRunning() {
		return running;
	}
	
	public static NameSpace getNameSpace() {
		return moneyNamespace;
	}
	public static Interpreter getInterpForMethods() {
		return interpForMethods;
	}
	
	public static void setInterpForMethods(Interpreter interpForMethods) {
		MoneyShell.interpForMethods = interpForMethods;
	}
	public static NameSpace getMoneyNamespace() {
		return moneyNamespace;
	}
	
	public static void setMoneyNamespace(NameSpace moneyNamespace) {
		MoneyShell.moneyNamespace = moneyNamespace;
	}
}
