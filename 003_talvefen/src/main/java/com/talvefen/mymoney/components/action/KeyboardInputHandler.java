package com.talvefen.mymoney.components.action;

import com.talvefen.mymoney.components.util.KeyEventProcessor;
import com.talvefen.mymoney.components.util.KeyEventTranslator;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.actions.AbstractMoneyAction;

import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs the actions bound to keystrokes. A binding is a keystroke or a comma separated sequence of
 * them ("C+K,C+C"): the first keystrokes of a sequence are prefixes that wait for the next one.
 */
public class KeyboardInputHandler {
	private final MoneyView moneyView;
	private final Map<String, Object> bindings = new HashMap<String, Object>();
	/**
	 * Map the next keystroke is looked up in: bindings when idle, or the inner map of a prefix
	 * already typed.
	 */
	private Map<String, Object> current = bindings;
	private boolean dirty = false;

	public KeyboardInputHandler(MoneyView moneyView) {
		this.moneyView = moneyView;
	}

	/**
	 * Binds the shortcut to the action; a later binding of the same shortcut replaces the earlier.
	 */
	@SuppressWarnings("unchecked")
	public void addKeyBinding(String shortcut, AbstractMoneyAction action) {
		// Each keystroke is trimmed, so "C+K, C+C" binds the same as "C+K,C+C".
		String[] strokes = shortcut.split(",");
		Map<String, Object> map = bindings;
		for (int i = 0; i < strokes.length - 1; i++) {
			Object next = map.get(strokes[i].trim());
			// An action bound to a prefix keystroke is replaced by a map. Binding "C+K,C+C"
			// therefore drops a binding of "C+K" alone.
			if (!(next instanceof Map)) {
				next = new HashMap<String, Object>();
				map.put(strokes[i].trim(), next);
			}
			map = (Map<String, Object>) next;
		}
		// If this last keystroke was a prefix, its map and every longer sequence under it are
		// replaced.
		map.put(strokes[strokes.length - 1].trim(), action);
	}

	public void removeAllKeyBindings() {
		bindings.clear();
		// current is reset too, so a half-typed sequence does not go on pointing into the cleared
		// maps.
		current = bindings;
	}

	/**
	 * @return the action bound to the whole shortcut, or null.
	 */
	@SuppressWarnings("unchecked")
	public AbstractMoneyAction getAction(String shortcut) {
		Object o = bindings;
		for (String stroke : shortcut.split(",")) {
			if (!(o instanceof Map)) {
				return null;
			}
			o = ((Map<String, Object>) o).get(stroke.trim());
		}
		// A shortcut that names only a prefix gives null.
		return o instanceof AbstractMoneyAction ? (AbstractMoneyAction) o : null;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public void invokeAction(AbstractMoneyAction action) {
		action.invoke(moneyView);
	}

	/**
	 * Looks the key press up in the bindings. A completed binding runs its action, a prefix waits
	 * for the next keystroke; both consume the event. Any other key ends a waiting sequence.
	 * 
	 * @param evt
	 *            the key event
	 * @param from
	 *            the key code the event came with
	 * @param global
	 *            whether the event comes from the application-wide event queue
	 */
	@SuppressWarnings("unchecked")
	public void processKeyEvent(KeyEvent evt, int from, boolean global) {
		if (!KeyEventProcessor.isEnableEventProcessing() || evt.isConsumed()) {
			return;
		}
		KeyEventTranslator.Key key = KeyEventTranslator.translateKeyEvent(evt);
		if (key == null || key.toString() == null) {
			return;
		}
		String stroke = key.toString();
		if (SystemUtil.isMacOs()) {
			stroke = KeyEventTranslator.normalizeMacKeystrokes(stroke);
		}
		Object o = current.get(stroke);
		if (o instanceof Map) {
			current = (Map<String, Object>) o;
			evt.consume();
		} else if (o instanceof AbstractMoneyAction) {
			// Reset before the action runs, so the next keystroke starts a fresh sequence even if
			// the action throws.
			current = bindings;
			evt.consume();
			invokeAction((AbstractMoneyAction) o);
		} else {
			// The key that breaks a sequence is not consumed and not looked up again at the top
			// level. Typing "C+K" and then a top-level shortcut does not run that shortcut.
			current = bindings;
		}
	}
}
