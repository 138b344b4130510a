package com.talvefen.mymoney.shared.util;

/**
 * Measures the time between start and stop; while running, the time up to now. toString gives
 * the time for logs and status messages, e.g. "1.250 sec".
 */
public class Stopwatch {

	private long startNanos;
	private long stopNanos;
	private boolean running = false;

	public void start() {
		// nanoTime measures intervals and is not moved by changes to the wall clock.
		startNanos = System.nanoTime();
		running = true;
	}

	public void stop() {
		if (running) {
			stopNanos = System.nanoTime();
			running = false;
		}
	}

	/** The measured time in milliseconds. */
	public long getElapsedMillis() {
		// Integer division truncates: 1,250,999,999 ns gives 1250 ms.
		return ((running ? System.nanoTime() : stopNanos) - startNanos) / 1000000L;
	}

	@Override
	public String toString() {
		long millis = getElapsedMillis();
		// %03d pads the fraction, so 1050 ms gives "1.050 sec".
		return (millis / 1000) + "." + String.format("%03d", millis % 1000) + " sec";
	}
}
