/*
 * Base for work that runs off the UI thread through a SwingWorker while the status bar shows
 * progress. run resets the progress and cancel state, starts the progress bar and launches a
 * worker whose background step calls the subclass's executeCode with this task. When the worker
 * ends, a failure from get is shown in a message box, and finishTask then stops the progress bar
 * and any spinner. Subclasses report progress through setCurrent, setLengthOfTask and
 * setStatMessage. cancelTask and setCanceled interrupt an unfinished worker.
 */
package com.talvefen.mymoney.thread;

import com.talvefen.mymoney.components.wait.rabbit.SpinningDialWaitIndicator;
import com.talvefen.mymoney.shared.interfaces.ILongTask;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

/**
 * Generic Task to execute in a worker thread, showing status and allowing
 * cancellation
 */
public abstract class LongTask implements Runnable, ILongTask {

	private int					lengthOfTask;
	/**
	 * current, canceled and statMessage are reset at each run, so one instance can be run again;
	 * lengthOfTask is not reset.
	 */
	private int					current							= 0;
	private boolean				canceled						= false;
	private String				statMessage;
	private SwingWorker<Void, Void>	worker;

	/**
	 * Optional; set from outside through setSpinner and stopped on finish or cancel when present.
	 */
	SpinningDialWaitIndicator	spinner;

	protected MoneyView	moneyView;

	/**
	 * The worker discards the returned value.
	 */
	protected abstract Object executeCode (LongTask task);

	public LongTask (MoneyView moneyView) {
		this.moneyView = moneyView;
	}

	/**
	 * In a background thread, start the task.
	 */
	@Override
	public void run () {

		current = 0;
		canceled = false;
		statMessage = null;
		// Started before the worker is created, and stopped by finishTask or setCanceled.
		startProgressBar();

		// The SwingWorker class takes care of a lot of details for us.
		worker = new SwingWorker<Void, Void>() {

			@Override
			protected Void doInBackground () {
				executeCode(LongTask.this);
				return null;
			}

			@Override
			protected void done () {
				// get rethrows what the background step threw, wrapped in ExecutionException, so
				// failures from executeCode reach the user here.
				try {
					get();
				} catch (final InterruptedException ex) {
					MessageBox.showError(ex.getMessage(), moneyView);
				} catch (final ExecutionException ex) {
					MessageBox.showError(ex.getMessage(), moneyView);
				} catch (final CancellationException ex) {
					// cancelled: nothing to report
				} catch (final Exception ex) {
					MessageBox.showError(ex.getMessage(), moneyView);
				}
				// Runs after the outcome checks for success, failure and cancellation alike.
				finishTask();
			}
		};

		worker.execute();
	}

	@Override
	public int getLengthOfTask () {
		return lengthOfTask;
	}

	@Override
	public int getCurrent () {
		return current;
	}

	@Override
	public void finishTask () {
		stopProgressBar();
		if (spinner != null) {
			UiUtil.stopWaiting(spinner);
		}
	}

	@Override
	public void cancelTask () {
		if (spinner != null) {
			UiUtil.stopWaiting(spinner);
		}

		// setCanceled also interrupts the worker and stops the progress bar; the message is
		// cleared after that.
		setCanceled(true);
		statMessage = null;
	}

	@Override
	public String getMessage () {
		return statMessage;
	}

	/** Tells whether the task was canceled. */
	@Override
	public boolean isCanceled () {
		return canceled;
	}

	@Override
	public void setCanceled (boolean canceled) {
		this.canceled = canceled;
		if (worker != null) {
			if (!worker.isDone()) {
				// cancel(true) interrupts the background thread; executeCode stops early only if
				// it reacts to the interrupt or polls isCanceled.
				worker.cancel(true);
			}
		}
		stopProgressBar();
	}

	@Override
	public String getStatMessage () {
		return statMessage;
	}

	@Override
	public void setStatMessage (String statMessage) {
		this.statMessage = statMessage;
	}

	@Override
	public void setCurrent (int current) {
		this.current = current;
	}

	@Override
	public void setLengthOfTask (int lengthOfTask) {
		this.lengthOfTask = lengthOfTask;
	}

	@Override
	public void stopProgressBar () {
		if (moneyView != null && moneyView.getStatusBar() != null) {
			moneyView.getStatusBar().stopProgressBar();
		}
	}

	@Override
	public void startProgressBar () {
		if (moneyView != null) {
			if (moneyView.getStatusBar() != null) {
				moneyView.getStatusBar().startProgressBar(this);
			}
		}
	}

	public SwingWorker getWorker () {
		// Null until run has been called once.
		return worker;
	}

	public SpinningDialWaitIndicator getSpinner () {
		return spinner;
	}

	public void setSpinner ( final SpinningDialWaitIndicator spinner ) {
		this.spinner = spinner;
	}
}
