package com.talvefen.mymoney.components.util;

import com.talvefen.mymoney.shared.util.SystemUtil;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns key events into shortcut text and back. A keystroke is written as its modifiers and its
 * key joined by '+', for example "C+S+N" for Ctrl+Shift+N: C is Ctrl, A is Alt, M is Meta
 * (Command on macOS), S is Shift; the key is its letter, digit or virtual key name (F5, ENTER,
 * PAGE_UP...). A key sequence separates its keystrokes with commas.
 */
public class KeyEventTranslator {
	/**
	 * Virtual key code to name without "VK_", such as "PAGE_UP".
	 */
	private static final Map<Integer, String> keyNames = new HashMap<Integer, String>();

	static {
		for (Field f : KeyEvent.class.getFields()) {
			// Only public static int fields named VK_ are key codes.
			if (f.getName().startsWith("VK_") && Modifier.isStatic(f.getModifiers()) && f.getType() == int.class) {
				try {
					int code = f.getInt(null);
					// The first name found for a code is kept.
					if (!keyNames.containsKey(code)) {
						// When several constants share a code, the first one found keeps its name.
						keyNames.put(code, f.getName().substring(3));
					}
				} catch (IllegalAccessException e) {
				}
			}
		}
	}

	/**
	 * One translated keystroke.
	 */
	public static class Key {
		public final String modifiers;
		public final int key;

		public Key(String modifiers, int key) {
			this.modifiers = modifiers;
			this.key = key;
		}

		/**
		 * @return the shortcut text of the keystroke, or null for a key without a name.
		 */
		@Override
		public String toString() {
			String name = keyNames.get(key);
			if (name == null) {
				return null;
			}
			// Without modifiers the keystroke is the key name alone.
			return modifiers == null || modifiers.length() == 0 ? name : modifiers + "+" + name;
		}
	}

	/**
	 * @return the keystroke of a key press, or null for other events and for a modifier key
	 *         pressed alone.
	 */
	public static Key translateKeyEvent(KeyEvent evt) {
		// A lone modifier press gives null, so recording waits for a real key.
		if (evt.getID() != KeyEvent.KEY_PRESSED || !KeyEventProcessor.isBindable(evt.getKeyCode())) {
			return null;
		}
		return new Key(getModifierString(evt), evt.getKeyCode());
	}

	public static String getModifierString(InputEvent evt) {
		StringBuilder sb = new StringBuilder();
		// The fixed order C, A, M, S makes the same combination always give the same text:
		// Shift+Ctrl gives "C+S".
		if (evt.isControlDown()) sb.append('C');
		if (evt.isAltDown()) sb.append('A');
		if (evt.isMetaDown()) sb.append('M');
		if (evt.isShiftDown()) sb.append('S');
		// Several modifiers are joined with '+': "CS" becomes "C+S".
		return sb.length() > 1 ? sb.toString().replaceAll("(?<=.)(?=.)", "+") : sb.toString();
	}

	/**
	 * On macOS the Command key plays the part that Ctrl plays elsewhere, so Command (M) is stored
	 * as C and Ctrl as M; stored shortcuts then mean the same on every system.
	 */
	public static String normalizeMacKeystrokes(String shortcut) {
		if (shortcut == null) {
			return null;
		}
		StringBuilder out = new StringBuilder();
		String[] strokes = shortcut.split(",");
		for (int i = 0; i < strokes.length; i++) {
			if (i > 0) out.append(',');
			String[] parts = strokes[i].split("\\+");
			for (int j = 0; j < parts.length; j++) {
				if (j > 0) out.append('+');
				String part = parts[j];
				// Only modifiers, never the last part, are swapped, so a key named C or M keeps
				// its name. "C+S+N" gives "M+S+N", and applying the swap twice restores the input.
				if (j < parts.length - 1 && part.equals("M")) part = "C";
				else if (j < parts.length - 1 && part.equals("C")) part = "M";
				out.append(part);
			}
		}
		return out.toString();
	}

	/**
	 * The shortcut as shown in menus: "C+S+N,X" gives "Ctrl+Shift+N X".
	 */
	public static String keysToMenuString(String shortcut) {
		if (shortcut == null || shortcut.length() == 0) {
			return "";
		}
		StringBuilder out = new StringBuilder();
		String[] strokes = shortcut.split(",");
		for (int i = 0; i < strokes.length; i++) {
			if (i > 0) out.append(' ');
			String[] parts = strokes[i].split("\\+");
			for (int j = 0; j < parts.length; j++) {
				if (j > 0) out.append('+');
				// The last part of a keystroke is the key; all parts before it are modifiers.
				out.append(j < parts.length - 1 ? modifierText(parts[j]) : keyText(parts[j]));
			}
		}
		return out.toString();
	}

	private static String modifierText(String m) {
		// The names match the Mac swap, so a stored C shows as Cmd on macOS.
		if (m.equals("C")) return SystemUtil.isMacOs() ? "Cmd" : "Ctrl";
		if (m.equals("A")) return SystemUtil.isMacOs() ? "Option" : "Alt";
		if (m.equals("M")) return SystemUtil.isMacOs() ? "Ctrl" : "Meta";
		if (m.equals("S")) return "Shift";
		return m;
	}

	private static String keyText(String name) {
		// A linear search over all key names. A name not found is shown as it is; otherwise the
		// platform's text for the key is used.
		for (Map.Entry<Integer, String> e : keyNames.entrySet()) {
			if (e.getValue().equals(name)) {
				return KeyEvent.getKeyText(e.getKey());
			}
		}
		return name;
	}
}
