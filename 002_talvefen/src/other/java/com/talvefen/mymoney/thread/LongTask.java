package com.talvefen.mymoney.thread;

import com.talvefen.mymoney.components.wait.rabbit.SpinningDialWaitIndicator;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import org.jdesktop.swingworker.SwingWorker;

/**
 * A long event controller.
 */
public abstract class LongTask implements Runnable {

    /**
     * The lengthOfTask variable should contain the length of time that the
     * action will take. The lengthOfTask variable should be updated as
     * progress is made. The getCurrent method should return the amount of time
     * that the action has taken so far, in the same units as lengthOfTask. For
     * example, if the action will read in lines from a file, lengthOfTask
     * should be the number of lines in the file, and getCurrent should return
     * the number of lines that have been processed.
     */
    private int lengthOfTask;
    private int current = 0;
    private boolean canceled = false;
    private String statMessage;
    private SwingWorker<Void, Void> worker;
    SpinningDialWaitIndicator spinner;
    

    /**
     * The abstract execution method. It must be polymorphic in concrete classes
     * derived from this class.
     * 
     * @param task
     *            the instance of the LongTask class to be executed
     */
    protected abstract Object executeCode(LongTask task);

    /**
     * This method will initialise the task, and then execute executeCode in a
     * separate thread
     */
    public void run() {
        /*
         * Set initial values
         */
        current = 0;
        // Reset so the same task instance can be run again after an earlier cancel.
        canceled = false;
        statMessage = null;
        // set up the progress bar
        startProgressBar();
        /*
         * Construct a SwingWorker task to be executed in separate thread
         */
        worker = new SwingWorker<Void, Void>() {
            /*
             * Main task. Executed in background thread.
             */
            @Override
            protected Void doInBackground() {
                // The return value of executeCode is discarded; results must be passed through
                // fields of the task itself.
                executeCode(LongTask.this);
                return null;
            }

            /*
             * Executed on the Event Dispatch Thread after the doInBackground
             * method is finished.
             */
            @Override
            protected void done() {
                // get() rethrows anything executeCode threw, wrapped in ExecutionException, so
                // failures surface here on the Event Dispatch Thread rather than being lost in the
                // worker.
                try {
                    get();
                }
                catch (InterruptedException ex) {
                    // Cancelling the worker with interruption can also surface here instead of as
                    // a CancellationException.
                    MessageBox.showError(ex.getMessage());
                }
                catch (ExecutionException ex) {
                    MessageBox.showError(ex.getMessage());
                } catch (CancellationException ex) {
                    // if the event was canceled
                    // suppress the exception
                }
                // clean up stuff
                finishTask();
            }
        };
        // execute() returns at once, so run() ends before executeCode has finished.
        worker.execute();
    }

    /**
     * This method returns the time length of the task, and can be used to configure 
     * the progress bar if necessary
     * @return 
     */
    public int getLengthOfTask() {
        return lengthOfTask;
    }

    /**
     * This method returns the progress of the task (up to lengthOfTask).
     * 
     * @return
     */
    public int getCurrent() {
        return current;
    }


    /**
     * Stops the progress bar and the spinner once the task has finished.
     * 
     */
    public void finishTask() {
        // finishTask runs after every outcome, including cancellation, so stopping the progress
        // bar and spinner must tolerate being done twice.
        stopProgressBar();
        if (spinner != null) {
           UiUtil.stopWaiting(spinner);
        }
    }
    
    /**
     * Tell the task to cancel.
     * 
     */
    public void cancelTask() {
        // The spinner is stopped before cancelling the worker, so the wait indicator disappears
        // even if the worker ignores the interrupt.
        if (spinner != null) {
           UiUtil.stopWaiting(spinner);
        }
        setCanceled(true);
        statMessage = null;
    }
    
    /**
     * Returns the current status message.
     * 
     * @return
     */
    public String getMessage() {
        return statMessage;
    }

    /**
     * Tells you if the task has been canceled.
     * 
     * @return
     */
    public boolean isCanceled() {
        return canceled;
    }

    /**
     * Sets the status of the canceled value.
     * 
     */
    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
        // A worker that has already completed is left alone; before run() has been called there is
        // no worker, and only the flag changes.
        if (worker != null && !worker.isDone()) {
            worker.cancel(true);
        }
        // Stops the progress bar even when the flag is set to false.
        stopProgressBar();
    }
    
    /**
     * Obtain the status message, in the form of a string
     *
     * @return a <code>String</code> representing the curent status.
     */
    public String getStatMessage() {
        return statMessage;
    }

    /**
     * Sets the current status message.
     *
     * @param stat the status message
     */
    public void setStatMessage(String stat) {
        statMessage = stat;
    }
    
    /**
     * This method should allow a progress monitor to be implemented.
     * 
     */
    public void setCurrent(int current) {
        this.current = current;
    }

    /**
     * Set the absolute length of the task
     *
     * @param lengthOfTask the absolute length
     */
    public void setLengthOfTask(int lengthOfTask) {
        this.lengthOfTask = lengthOfTask;
    }
    
    /**
     *  Stops or resets the progress bar after it's finished it's task
     */
    public void stopProgressBar() {
        // it is possible to be null if from constructor that starts up
        if (MoneyView.getInstance() != null && MoneyView.getInstance().getStatusBar() != null) {
           // The main view or its status bar may not exist yet while the application is starting
           // up, so both are checked first.
           MoneyView.getInstance().getStatusBar().stopProgressBar();
        }
    }

    /**
     *  Starts or continues the progress bar a task
     */
    public void startProgressBar() {
        if (MoneyView.getInstance() != null && MoneyView.getInstance().getStatusBar() != null) {
           // The status bar is given the task itself, so it can poll getCurrent and
           // getLengthOfTask.
           MoneyView.getInstance().getStatusBar().startProgressBar(this);
        }
    }

    /**
     *  
     * @return The current worker active
     */
    public SwingWorker getWorker() {
        return worker;
    }
    
    /**
     * @return the spinner
     */
    public SpinningDialWaitIndicator getSpinner() {
        return spinner;
    }
    
    /**
     * @param spinner the spinner to set
     */
    public void setSpinner(SpinningDialWaitIndicator spinner) {
        this.spinner = spinner;
    }
    
}
