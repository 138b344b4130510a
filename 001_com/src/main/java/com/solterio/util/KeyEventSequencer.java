package com.solterio.util;

import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.LinkedList;
import java.util.List;

/**
 * This class keeps track of pressed keys (inclusive modifier keys) and can be queried for it's
 * current state.
 *
 * This class uses a reference counted instance buffer. Every time start() is called the ref count
 * will be incremented by one and key listening will start. When a corresponding stop() is called
 * the ref count will be decremented (down to 0). While the ref count is > 0 the sequence will
 * keep track of keys. Users should therefore not stop listening too early if other users might
 * still have a need for the key state.
 */
public class KeyEventSequencer implements KeyEventDispatcher
{
	private static KeyEventSequencer instance = null;
	private static final LinkedList keys = new LinkedList();
	/**
	 * Reference count of start calls not yet matched by stop. keys is the lock for this field, for
	 * instance and for the list itself.
	 */
	private static int depth = 0;

	private KeyEventSequencer() {}

	public static void start()
	{
		synchronized (keys) {
			depth++;

			// The dispatcher is only registered on the first start; later calls just raise the
			// count.
			if( instance == null) {
				instance = new KeyEventSequencer();
				// Stale keys from an earlier session are dropped before listening resumes.
				keys.clear();
				KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(instance);
			}
		}
	}

	public static void stop()
	{
		synchronized (keys) {
			// Every stop must match an earlier start; an extra stop throws instead of letting the
			// count go negative.
			if( depth <= 0) throw new IllegalStateException("Sequencer already stopped!");
			depth--;

			if(depth == 0 && instance != null) {
				KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventDispatcher(instance);
				instance = null;
				keys.clear();
			}
		}
	}

	public static boolean isDown(int key)
	{
		boolean contains;
		synchronized (keys) {
			contains = keys.contains(new Integer(key));
		}
		return contains;
	}

	public static KeySequence getCurrentSequence()
	{
		KeySequence seq;
		synchronized (keys) {
			seq = new KeySequence(keys);
		}
		return seq;
	}

	public static boolean isDown(List toCompare, boolean exactlySame)
	{
		boolean res;
		synchronized (keys) {
			// With exactlySame the keys must match in the same order they were pressed; otherwise
			// toCompare only has to be a subset. Elements must be Integer key codes to match.
			res = exactlySame ? keys.equals(toCompare) : keys.containsAll(toCompare);
		}
		return res;
	}

	public boolean dispatchKeyEvent(KeyEvent ke)
	{
		int key = ke.getKeyCode();
		// KEY_TYPED events carry VK_UNDEFINED and are ignored.
		if( key == KeyEvent.VK_UNDEFINED) return false;

		synchronized (keys) {
			Integer keyInt = new Integer(key);
			int id = ke.getID();
			if (id == KeyEvent.KEY_PRESSED) {
				// Auto-repeat sends repeated KEY_PRESSED events; the check keeps each key in the
				// list once, at its first-press position.
				if (!keys.contains(keyInt))
					keys.add(keyInt);

			} else if (id == KeyEvent.KEY_RELEASED) {
				keys.remove(keyInt);
			}
		}
		// Returning false lets the event continue to normal dispatch; this class only observes it.
		return false;
	}
}
