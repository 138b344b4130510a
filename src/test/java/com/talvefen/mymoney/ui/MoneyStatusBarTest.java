/*
 * Checks that MoneyStatusBar reads a running LongTask's progress only on the event dispatch
 * thread. The task's getCurrent override counts every call made off that thread and ticks a latch.
 * The bar is started and stopped through edt. The test passes once three reads arrive within ten
 * seconds and none came from another thread.
 */
package com.talvefen.mymoney.ui;

import static com.talvefen.mymoney.BehindTheCheck.edt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talvefen.mymoney.thread.LongTask;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class MoneyStatusBarTest {

	/** The bar follows a running task from the event thread, which alone may change it. */
	@Test
	public void progressIsShownFromTheEventThread() throws Exception {
		// Three reads show that the bar keeps polling the task rather than reading it once at
		// start.
		final CountDownLatch ticks = new CountDownLatch(3);
		final AtomicInteger offTheEventThread = new AtomicInteger();
		final LongTask task = new LongTask(null) {
			@Override
			protected Object executeCode(LongTask task) {
				return null;
			}

			@Override
			public int getCurrent() {
				if (!SwingUtilities.isEventDispatchThread()) {
					offTheEventThread.incrementAndGet();
				}
				ticks.countDown();
				return 1;
			}
		};
		task.setLengthOfTask(4);
		final MoneyStatusBar bar = new MoneyStatusBar();
		edt(() -> {
			bar.startProgressBar(task);
			return null;
		});
		assertTrue(ticks.await(10, TimeUnit.SECONDS));
		edt(() -> {
			bar.stopProgressBar();
			return null;
		});
		assertEquals(0, offTheEventThread.get());
	}
}
