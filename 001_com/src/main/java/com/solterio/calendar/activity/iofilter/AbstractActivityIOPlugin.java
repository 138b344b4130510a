/*
 * Runs pollUpdates on a background thread, once after an optional initial delay and then
 * repeatedly every pollInterval milliseconds, until the thread is interrupted or stopped by
 * calling startAutoPoll with -1.
 */
package com.solterio.calendar.activity.iofilter;

public abstract class AbstractActivityIOPlugin implements ActivityIOPlugin
{
    private long pollInterval;
    private Thread pollThread = null;

    /**
     * Every call stores interval in pollInterval, which the running loop reads before each sleep.
     * A new thread starts only when none is running and interval is positive, and only -1 stops a
     * running thread.
     */
    public synchronized void startAutoPoll(final long initialDelay, final long interval) {
        pollInterval = interval;
        if (pollThread == null && interval > 0) {
            final AbstractActivityIOPlugin plugin = this;
            pollThread = new Thread() {
                public final void run() {
                    try {
                        if (initialDelay > 0) sleep(initialDelay);
                        if (interrupted()) return;
                        try {
                            // An InterruptedException from pollUpdates ends the thread; any other
                            // exception is printed and polling continues.
                            plugin.pollUpdates();
                        } catch (InterruptedException ie) {
                            return;
                        } catch (Exception ex) { ex.printStackTrace(); }
                        while (!interrupted()) {
                            sleep(plugin.pollInterval);
                            try {
                                plugin.pollUpdates();
                            } catch (InterruptedException ie) {
                                return;
                            } catch (Exception ex) { ex.printStackTrace(); }
                        }
                    } catch (InterruptedException e) { /* Ignored */ }
                }
            };
            pollThread.start();
        } else if (pollThread != null && interval == -1) {
            if (pollThread != null) {
                pollThread.interrupt();
                pollThread = null;
            }
        }

    }

    protected abstract void pollUpdates() throws Exception;
}
