/*
 * Runs as a low-priority daemon thread that, every 20 seconds, asks the JVM's thread MX bean for
 * threads deadlocked on object monitors. When any are found, it gathers each thread's name,
 * awaited lock and lock owner into one message. It wraps that message in a Throwable, shows it
 * through ExceptionDialog and ends the process with status 1. An interrupt ends the loop quietly.
 */
package com.talvefen.mymoney.thread;

import com.talvefen.mymoney.ui.dialog.ExceptionDialog;

import java.lang.management.ManagementFactory;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;

/**
 * Detects deadlocked threads, reports them and exits the application.
 */
public class DeadlockFinder extends Thread {

    ThreadMXBean		threadMXBean;

    public DeadlockFinder () {
        threadMXBean = ManagementFactory.getThreadMXBean();
        // Daemon status lets the JVM exit while this watcher is still sleeping.
        setDaemon(true);
        setName("My Money DeadlockFinder");
        setPriority(2);
    }

    @Override
    public void run () {
        try {
            while (true) {
                sleep(20000);
                // Only monitor deadlocks are checked, and this call returns null rather than an
                // empty array when there are none, hence the two-part test below.
                final long[] threads = threadMXBean.findMonitorDeadlockedThreads();
                if ((threads != null) && (threads.length != 0)) {
                    // Integer.MAX_VALUE asks for the full stack depth of each thread.
                    final ThreadInfo[] threadInfoArray = threadMXBean.getThreadInfo(threads, Integer.MAX_VALUE);
                    final StringBuffer sb = new StringBuffer();
                    StackTraceElement[] stackTrace = null;
                    for (final ThreadInfo threadInfo : threadInfoArray) {
                        sb.append("\n----------------------------");
                        sb.append(" ThreadName    = " + threadInfo.getThreadName());
                        sb.append("LockName      = " + threadInfo.getLockName());
                        sb.append("LockOwnerName = " + threadInfo.getLockOwnerName());
                        if ((threadInfo.getStackTrace() != null) && (threadInfo.getStackTrace().length != 0)) {
                            // Each thread with a non-empty trace overwrites the previous one, so
                            // the last such thread in the array supplies the trace attached to the
                            // Throwable.
                            stackTrace = threadInfo.getStackTrace();
                        } else {
                            sb.append(" no stack trace");
                        }
                    }
                    final Throwable e = new Throwable("Deadlock Detected: " + sb.toString());
                    if ((stackTrace != null) && (stackTrace.length > 0)) {
                        e.setStackTrace(stackTrace);
                    }
                    ExceptionDialog.showException(e);

                    // The process ends after the dialog call, so a deadlock is reported at most
                    // once.
                    System.exit(1);
                }
            }
        } catch (final InterruptedException e) {
            // interrupted: stop watching
        }
    }
}
