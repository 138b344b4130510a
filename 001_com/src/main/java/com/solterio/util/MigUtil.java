package com.solterio.util;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.PropertyPermission;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * A utility class.
 */
public class MigUtil
{
	public static boolean NEW_SIZE_CALCULATIONS = true;

	public static final Rectangle[] EMPTY_RECT_ARRAY = new Rectangle[0];
	
	public static final int BIG_INT = 1073741813;
	public static final int SMALL_INT = -1073741814;
	public static final long BIG_LONG = 4611686018427387893L;
	public static final long SMALL_LONG = -4611686018427387894L;
	public static final boolean DEBUG = false;

	private static Boolean atLeastJre6 = null;
	private static Boolean sandbox = null;
	private static Boolean canHandleThreads = null;

	public static JFrame dFrame = null;
	private static JTextArea debugArea = null;
	private static long lastDebugPrint = Long.MAX_VALUE;

	/**
	 * Prints a message and a stack trace to <code>System.err</code>.
	 *
	 * @param message the message
	 */
	public static void TRACE(String message)
	{
		// The Throwable is created only to capture the current stack.
		Throwable t = new Throwable();
		System.err.println("\n--------- " + message);
		t.printStackTrace(System.err);
		System.err.println("-----------------------------------------------------\n");
	}

	/**
	 * Returns if this computer is running atleast JRE 6 or later.
	 *
	 * @return if this computer is running atleast JRE 6 or later
	 */
	public static boolean isAtLeastJRE6() {
		if (atLeastJre6 == null) {
			try {
				// Lexical comparison: "1.5.0_22" sorts below "1.6", "1.8.0" above. A missing
				// property gives "", which counts as below. Cached after the first call.
				atLeastJre6 = new Boolean(System.getProperty("java.version", "").compareTo("1.6") >= 0);
			} catch (Throwable t) {
				atLeastJre6 = new Boolean(false);
			}
		}
		return atLeastJre6;
	}

	public static boolean isAqua(String version) {
		// Same lexical version comparison as isAtLeastJRE6, not cached.
		return UIManager.getLookAndFeel().getID().equals("Aqua") && System.getProperty("java.version", "").compareTo(version) >= 0;
	}

	public static void checkComponentVersion(int suppVersion) {
		if (LicenseValidator.getComponentVersionInt() < suppVersion)
			throw new IllegalStateException("This function is only supported in version '" + suppVersion + "' and above.");
	}

	/**
	 * Returns a string with the first char in upper case.
	 *
	 * @param str the string of which the first char should be upper case
	 * @return a string with the first char in upper case
	 */
	public static String getFirstUpperCase(String str) {
		// Null, empty, or a first char that is not lower case returns the same instance.
		if (str == null || str.length() == 0 || !Character.isLowerCase(str.charAt(0)))
			return str;

		return Character.toUpperCase(str.charAt(0)) + str.substring(1);
	}

	public static String getStackTrace() {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		new Throwable().printStackTrace(pw);
		return sw.getBuffer().toString();
	}

	public static String getStackTrace(Throwable t) {
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		return sw.getBuffer().toString();
	}

	/**
	 * Cached after the first call; without a security manager this is always false.
	 */
	public static final boolean isSandbox() {
		if (sandbox == null) {
			try {
				SecurityManager sm = System.getSecurityManager();
				if (sm != null) {
					// Throws a SecurityException when running in a sandbox
					sm.checkPermission(new PropertyPermission("*", "read"));
				}
				sandbox = Boolean.FALSE;
			} catch (SecurityException e) {
				sandbox = Boolean.TRUE;
			}
		}
		return sandbox.booleanValue();
	}

	/**
	 * Cached after the first call; without a security manager this is always true.
	 */
	public static final boolean canHandleThreads() {
		if (canHandleThreads == null) {
			try {
				SecurityManager sm = System.getSecurityManager();
				if (sm != null) {
					// Throws a SecurityException if threads may not be modified
					sm.checkPermission(new RuntimePermission("modifyThread"));
				}
				canHandleThreads = Boolean.TRUE;
			} catch (SecurityException e) {
				canHandleThreads = Boolean.FALSE;
			}
		}
		return canHandleThreads.booleanValue();
	}

	/**
	 * Adds an item to an array.
	 *
	 * @param arr the array to add to
	 * @param elem the element to add
	 * @param idx index for the new element
	 * @return the new array containing the old elements plus the new one
	 */
	public static final int[] addToArray(int[] arr, int elem, int idx) {
		// Elements before idx keep their slot, the rest move up one; an idx at or past the length
		// appends. Example: [7,8,9], elem 5, idx 1 gives [7,5,8,9]. idx must not be negative.
		int[] newArr = new int[arr.length + 1];
		for (int i = 0; i < arr.length; i++)
			newArr[i + (i < idx ? 0 : 1)] = arr[i];

		newArr[idx < newArr.length ? idx : newArr.length - 1] = elem;
		return newArr;
	}

	/**
	 * Adds an item to an array.
	 *
	 * @param arr the array to add to
	 * @param elem the element to add
	 * @param idx index for the new element
	 * @return the new array containing the old elements plus the new one
	 */
	public static final Object[] addToArray(Object[] arr, Object elem, int idx) {
		// Keeps the runtime component type, so a String[] stays a String[] and elem must be
		// assignable to it.
		Object[] newArr = (Object[]) Array.newInstance(arr.getClass().getComponentType(), arr.length + 1);
		for (int i = 0; i < arr.length; i++)
			newArr[i + (i < idx ? 0 : 1)] = arr[i];

		newArr[idx < newArr.length ? idx : newArr.length - 1] = elem;
		return newArr;
	}

	/**
	 * Returns a new array without the object in the specified index.
	 *
	 * @param arr the array
	 * @param idx index for the object to remove
	 * @return a new array without the specified object.
	 */
	public static final Object[] removeFromArray(Object[] arr, int idx) {
		// idx must be a valid index; an empty array fails when the new one is created. Example:
		// [a,b,c] with idx 1 gives [a,c].
		Object[] objs = (Object[]) Array.newInstance(arr.getClass().getComponentType(), arr.length - 1);
		for (int j1 = 0; j1 < objs.length; j1++)
			objs[j1] = arr[j1 + (j1 < idx ? 0 : 1)];

		return objs;
	}

	/**
	 * Returns a new array without the first instance of the object.
	 *
	 * @param arr the array
	 * @param obj the object to remove
	 * @param doIdentityCompare if the identity operator (==) should be used when comparing. If false equals(Object) will be used.
	 * @return a new array without the object, or the same array if not found.
	 */
	public static final Object[] removeFromArray(Object[] arr, Object obj, boolean doIdentityCompare) {
		int idx = findIndex(arr, obj, doIdentityCompare);
		if (idx != -1)
			return removeFromArray(arr, idx);

		return arr;
	}

	/**
	 * Returns the index for the object.
	 *
	 * @param arr the array
	 * @param obj the object to find
	 * @param doIdentityCompare if the identity operator (==) should be used when comparing. If false equals(Object) will be used.
	 * @return  the index for the object. -1 if not found.
	 */
	public static final int findIndex(Object[] arr, Object obj, boolean doIdentityCompare) {
		Object o;
		if (doIdentityCompare) {
			for (int i = 0; i < arr.length; i++) {
				if (arr[i] == obj)
					return i;
			}
		} else {
			for (int i = 0; i < arr.length; i++) {
				o = arr[i];
				// Null-safe: two nulls match, and equals is never called on or with null.
				if (o == obj || (o != null && obj != null && o.equals(obj)))
					return i;
			}
		}
		return -1;
	}

	/**
	 * Returns a string representation of the int argument and it's padded with leading zeroes
	 * up to minimum lenght.
	 * <p>
	 * This is mainly to use for string items that should be sorted numerically.
	 *
	 * @param i the value to use
	 * @param minLength the minimum length. You probably want to use some even number like 10.
	 * @return the zero padded string
	 */
	public final static String intToString(int i, int minLength)
	{
		String s;
		int len = (s = String.valueOf(i)).length();
		if (len >= minLength)
			return s;
		// Pads from a 20-char zero string, so minLength - len must not exceed 20. Example: 42 with
		// minLength 5 gives "00042"; the sign counts in len, so -5 with 4 gives "00-5".
		return ("00000000000000000000".substring(20 - (minLength - len)) + s);
	}


	/**
	 * Flattens a string array of arrays.
	 *
	 * @param parts the alternatives for each position
	 * @return a one dimensial string array containing all possible variants of the input
	 */
	public final static String[] flatten(String[][] parts)
	{
		// Enumerates like an odometer with the last position varying fastest:
		// {{"a","b"},{"1","2"}} gives a1, a2, b1, b2. The count is the product of the lengths;
		// parts and every inner array must be non-empty.
		ArrayList tmp = new ArrayList();
		int[] iterator = new int[parts.length];
		StringBuffer sb;
		do {
			sb = new StringBuffer(32);
			for (int i = 0; i < parts.length; i++)
				sb.append(parts[i][iterator[i]]);
			tmp.add(sb.toString());

			// Carry step: overflowing positions reset to 0, except index 0, whose overflow ends
			// the do-while.
			for (int i = parts.length - 1; i >= 0 && (++iterator[i] >= parts[i].length); i--) {
				if (i > 0)
					iterator[i] = 0;
			}

		} while (iterator[0] < parts[0].length);
		return (String[]) tmp.toArray(new String[tmp.size()]);
	}

	/**
	 * Returns if the object should be interpreted as true.
	 *
	 * @param obj the Boolean object or a String
	 * @return if the object should be interpreted as true
	 */
	public final static boolean isTrue(Object obj)
	{
		// Only a Boolean true, or a value whose trimmed text is "true" in any case, counts as
		// true.
		if (obj == null)
			return false;
		else if (obj instanceof Boolean)
			return ((Boolean) obj).booleanValue();
		else
			return "true".equalsIgnoreCase(obj.toString().trim());
	}

	/**
	 * Empty tokens are kept: "a,,b" gives ["a","","b"] and "a," gives ["a",""]. Without a
	 * delimiter the string itself is returned in a one-element array.
	 */
	public final static String[] toTokens(String str, char delim)
	{
		int len = str.length();

		int delimCount = 0;
		for (int i = 0; i < len; i++) {
			if (str.charAt(i) == delim)
				delimCount++;
		}

		if (delimCount == 0)
			return new String[] {str};

		String[] tokens = new String[delimCount + 1];
		int lastOffset = 0;
		int tokenIdx = 0;
		for (int i = 0; i < len; i++) {
			if (str.charAt(i) == delim) {
				tokens[tokenIdx++] = str.substring(lastOffset, i);
				lastOffset = i + 1;
			}
		}
		tokens[tokenIdx] = str.substring(lastOffset, len);
		return tokens;
	}

	/**
	 * Converts a String containing numbers separated by an delimiter to an int array
	 *
	 * @param str string with ints separated by the delim char.
	 * @param delim delimiting char
	 * @return a new int array, or null if the string could not be converted.
	 */
	public final static int[] toIntArray(String str, char delim)
	{
		if (str == null || str.trim().length() == 0)
			return null;

		// Tokens are not trimmed, so "1, 2" fails to parse and yields null, as does any empty
		// token.
		String[] tokens = toTokens(str, delim);
		int[] ints = new int[tokens.length];

		try {
			for (int i = 0; i < ints.length; i++) {
				ints[i] = Integer.parseInt(tokens[i]);
			}
		} catch (NumberFormatException nfe) {
			return null;
		}

		return ints;
	}

	/**
	 * Converts an array of strings to a comma separated string. ("," included.)
	 *
	 * @param array the string array
	 * @return the comma separated string.
	 */
	public static String toCSString(String[] array)
	{
		return toCSString(array, null, null);
	}

	/**
	 * Converts an array of strings to a comma separated string. ("," included.)
	 *
	 * @param array the string array
	 * @param prefix string that is prepended before each item in the array
	 * @param suffix string that is appended after each item in the array
	 * @return the comma separated string.
	 */
	public static String toCSString(String[] array, String prefix, String suffix)
	{
		if (array == null)
			return "";

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < array.length; i++) {
			String item;
			// Null entries are skipped; a null array gives "".
			if ((item = array[i]) == null)
				continue;
			if (prefix != null)
				sb.append(prefix);
			sb.append(item);
			if (suffix != null)
				sb.append(suffix);
			if (i < array.length-1) {
				sb.append(',');
			}
		}
		return sb.toString();
	}

	/**
	 * Returns the simple class name for the specified class (the name of the class without the package name)
	 *
	 * @param clz the class
	 * @return the simple class name
	 */
	public static String getSimpleClassName(Class clz)
	{
		String fullName = clz.getName();
		// Without a package lastIndexOf is -1 and the whole name is returned; nested classes keep
		// their "$" part.
		return fullName.substring(fullName.lastIndexOf(".") + 1);
	}

	/**
	 * Compares two objects. Handles null values.
	 *
	 * @param one object #1
	 * @param two object #2
	 * @return if the objects are equal
	 */
	public static final boolean equals(Object one, Object two) {
		if (one == two) {
			return true;
		} else if (one == null || two == null) {
			return false;
		} else {
			return one.equals(two);
		}
	}

	public static final boolean equalsLenient(Object one, Object two) {
		if (one == two)
			return true;

		if (one == null || two == null) {
			// One is null, parse the other.
			String s;
			// With exactly one null, the other matches when its trimmed text is empty, "0",
			// "false" or "null" in any case. Example: (null, " 0 ") is true, (null, "1") is false.
			if ((s = (one == null ? two : one).toString().trim()).length() == 0 || s.equals("0") || s.equalsIgnoreCase("false") || s.equalsIgnoreCase("null"))
				return true;

			return false;

		} else {
			return one.equals(two);
		}
	}

	/**
	 * Returns if the string token is included in a comma separated string.
	 *
	 * @param item the item to search for
	 * @param list the comma separated string (Ex "Item1,Item2,Item3")
	 * @return if the string token is included in a comma separated string
	 */
	public final static boolean inCSString(String item, String list) {
		// An empty item is found only where the list holds an empty entry: an empty list, a
		// leading or trailing comma, or ",,".
		if (item.length() == 0)
			return list.length() == 0 || list.charAt(0) == ',' || list.charAt(list.length() - 1) == ',' || list.indexOf(",,") != -1;

		int pos = 0;
		while (true) {
			if ((pos = list.indexOf(item, pos)) == -1)
				return false;

			// A hit must start at the beginning or after a comma and end at the end or before a
			// comma, with no trimming. Example: "Item1" in "Item10,Item1" is rejected at 0 and
			// accepted at 7.
			if (pos > 0 && list.charAt(pos - 1) != ',') {
				pos++;
				continue;
			}

			pos += item.length();
			if (pos >= list.length() || list.charAt(pos) == ',')
				return true;
			pos++;
		}
	}

	/**
	 * Ensures that a value is between certain bounds.
	 *
	 * @param value the value to check
	 * @param min the minimum value
	 * @param max the maximum value
	 * @return the value that siteds the min and max values
	 */
	public final static int toBounds(int value, int min, int max) {
		if (value <= min)
			return min;
		else if (value >= max)
			return max;
		return value;
	}

	/**
	 * Removes all null references from a list.
	 *
	 * @param list the list
	 */
	public final static void removeNullElements(List list) {
		ListIterator it = list.listIterator(0);
		while (it.hasNext()) {
			if (it.next() == null)
				it.remove();
		}
	}

	/**
	 * Returns a new list without any null references.
	 *
	 * @param input the array to copy from
	 * @return a new list without any null references.
	 */
	public final static ArrayList removeNullElements(Object[] input) {
		ArrayList al = new ArrayList(input.length);
		Object o;
		for (int i = 0; i < input.length; i++) {
			if ((o = input[i]) != null)
				al.add(o);
		}
		return al;
	}

	/**
	 * Returns the input array if no null references were found, otherwise a new
	 * array is created with all null refs removed.
	 *
	 * @param input a non-null object array
	 * @return the input array if no null references were found, otherwise a new
	 *         array is created with all null refs removed.
	 */
	public final static Object[] removeNullArrayElements(Object[] input) {
		Object[] output;

		int cnt = 0;
		for (int i = 0; i < input.length; i++) {
			if (input[i] != null)
				cnt++;
		}

		// With no nulls the input array itself is returned, not a copy.
		if (cnt == input.length)
			output = input;
		else
			output = (Object[]) Array.newInstance(input.getClass().getComponentType(), cnt);

		cnt = 0;
		for (int i = 0; i < input.length; i++) {
			if (input[i] != null)
				output[cnt++] = input[i];
		}
		return output;
	}


	/**
	 * Draws a debug rectangle in the specified color.
	 *
	 * @param g2  the Graphics2D
	 * @param s the shape defining the bounds or the rectangle
	 * @param col the color to paint the rectangle in
	 */
	public final static void drawDebugRect(Graphics2D g2, Shape s, Color col) {
		// The previous paint is restored afterwards, so the caller's Graphics2D state is
		// unchanged.
		Paint p = g2.getPaint();
		g2.setPaint(col);
		Rectangle r = s.getBounds();
		// drawRect covers width + 1 pixels, so subtracting one keeps the outline inside the
		// shape's bounds.
		g2.drawRect(r.x, r.y, r.width-1, r.height-1);
		g2.setPaint(p);
	}

	/**
	 * Prints a debug string to a debug dialog.
	 */
	public synchronized static void printToDebugDialog(String str) {
		// The window is created on the first call and reused afterwards.
		if (dFrame == null) {
			dFrame = new JFrame("Debug Output");
			debugArea = new JTextArea(15, 80);
			debugArea.setFont(new Font("monospaced", Font.PLAIN, 11));
			dFrame.getContentPane().add(new JScrollPane(debugArea));
			dFrame.pack();
		}
		if (dFrame.isVisible() == false)
			dFrame.setVisible(true);
		dFrame.toFront();

		String divider = "";
		// lastDebugPrint starts at Long.MAX_VALUE so the first print gets no divider; later,
		// prints more than a second apart are separated by one.
		if (lastDebugPrint < (System.currentTimeMillis() - 1000)) {
			divider = "---------------------------\n";
		}
		debugArea.append(divider + str + "\n");
		lastDebugPrint = System.currentTimeMillis();
	}

}
