package com.talvefen.mymoney.thread;

import javax.swing.SwingUtilities;

/**
 * Runs edtCode on the event dispatch thread: at once when run is called on that thread, otherwise
 * queued there with invokeLater, so background workers never touch Swing components themselves.
 */
public abstract class EDTrunner implements Runnable {

	/** The Swing work; always called on the event dispatch thread. */
	public abstract void edtCode();

	@Override
	public void run() {
		if (SwingUtilities.isEventDispatchThread()) {
			edtCode();
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					edtCode();
				}
			});
		}
	}
}
