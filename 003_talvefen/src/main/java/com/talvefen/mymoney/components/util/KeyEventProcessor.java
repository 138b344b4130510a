package com.talvefen.mymoney.components.util;

import java.awt.event.KeyEvent;

/**
 * Switches for the application's own key handling: while event processing is off (a modal
 * message or a shortcut recorder is open) no shortcut runs, and while consuming is on the key
 * events that are not key presses are eaten.
 */
public class KeyEventProcessor {
	/**
	 * Static switches: one setting is shared by the whole application.
	 */
	private static boolean enableEventProcessing = true;
	private static boolean consumeEvents = false;

	public static boolean isEnableEventProcessing() {
		return enableEventProcessing;
	}

	public static void setEnableEventProcessing(boolean enable) {
		enableEventProcessing = enable;
	}

	public static boolean isConsumeEvents() {
		return consumeEvents;
	}

	public static void setConsumeEvents(boolean consume) {
		consumeEvents = consume;
	}

	/**
	 * @return the event when it is a key press, which is what shortcuts are made of; null for
	 *         typed and released events, which are consumed while consuming is on.
	 */
	public static KeyEvent processKeyEvent(KeyEvent evt) {
		// Key presses always pass, even while consuming is on.
		if (evt.getID() == KeyEvent.KEY_PRESSED) {
			return evt;
		}
		// Typed and released events get null back either way, but are consumed only while
		// consuming is on.
		if (consumeEvents) {
			evt.consume();
		}
		return null;
	}

	/**
	 * @return false for keys that only modify others (Shift, Ctrl, Alt, Meta, locks) and for
	 *         undefined keys.
	 */
	public static boolean isBindable(int keyCode) {
		// These keys cannot form a shortcut alone, so translateKeyEvent ignores them.
		switch (keyCode) {
		case KeyEvent.VK_SHIFT:
		case KeyEvent.VK_CONTROL:
		case KeyEvent.VK_ALT:
		case KeyEvent.VK_ALT_GRAPH:
		case KeyEvent.VK_META:
		case KeyEvent.VK_WINDOWS:
		case KeyEvent.VK_CONTEXT_MENU:
		case KeyEvent.VK_CAPS_LOCK:
		case KeyEvent.VK_NUM_LOCK:
		case KeyEvent.VK_SCROLL_LOCK:
		case KeyEvent.VK_UNDEFINED:
			return false;
		default:
			return true;
		}
	}
}
