/*
 * A lazily created singleton that builds a fixed set of TimerTask objects in its constructor and,
 * through setupSystemScheduler, places them on a Timer supplied by the caller. Most tasks run
 * once, with staggered start dates, and create dialogs or load lists ahead of use. The
 * incoming-directory watcher repeats every 2000 ms and the trial-license reminder every half hour.
 * The version check downloads a version string over HTTP and may show an alert. A TimerTask can be
 * scheduled only once, so a second setupSystemScheduler call makes Timer.schedule throw
 * IllegalStateException for each task already scheduled; each task has its own catch, so a failure
 * for one does not stop the others from being tried.
 */
package com.talvefen.mymoney.core;

import com.talvefen.mlm.LicenseContent;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.calculator.CalculatorDialog;
import com.talvefen.mymoney.components.callout.SimpleAlert;
import com.talvefen.mymoney.components.html.BrowserLauncher;
import com.talvefen.mymoney.components.list.CountryCurrencyList;
import com.talvefen.mymoney.components.list.FinancialInstitutionsList;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.Version;
import com.talvefen.mymoney.shared.datatypes.domain.MsnFIModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.AlertTypeOptions;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.thread.DirWatcher;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.licensewizard.LicenseWizard;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Background tasks scheduled for the application.
 */
public class ScheduledTasks
{
    private static ScheduledTasks instance;

    /**
     * Automatic import of data files coming in from the incoming directory on the file-system
     */
    protected TimerTask incomingDataProcessingTask;

    /**
     * Initialize the Quickcalculator
     */
    protected TimerTask calculatorInitializerTask;

    /**
     * Initialize the Alerter
     */
    protected TimerTask simpleAlertInitializerTask;

    /**
     * Check the version for updates
     */
    protected TimerTask versionCheckerTask;

    /**
     * Load the FI list
     */
    protected TimerTask systemFIListTask;

    /**
     * Load the country list
     */
    protected TimerTask systemCountryListTask;

    /**
     * Run a check on trial version licenses if there is any time remaining
     */
    protected TimerTask trialVersionReminderTask;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static ScheduledTasks getInstance()
    {
        if (instance == null)
        {
            synchronized (ScheduledTasks.class)
            {
                if (instance == null)
                {
                    instance = new ScheduledTasks();
                }
            }

        }
        return instance;
    }

    /**
     * Setup all the tasks.
     * 
     * See setupSystemScheduler to schedule them
     */
    private ScheduledTasks()
    {
        try
        {
            // If the incoming directory cannot be watched, an IOException leaves the task null and
            // setupSystemScheduler skips it.
            String watchedIncomingDirectory = Environment.getUserIncomingDirectory();
            System.out.println("Setting incoming directory: " + watchedIncomingDirectory);
            incomingDataProcessingTask = new DirWatcher(watchedIncomingDirectory)
            {
                @Override
                @SuppressWarnings("synthetic-access")
                protected void onChange(File file, String action)
                {
                    // Each reported change is passed unchanged, file and action, to
                    // AutomaticImportHandler.
                    AutomaticImportHandler.onChange(file, action);
                }
            };
        }
        catch (IOException e)
        {
            incomingDataProcessingTask = null;
        }

        calculatorInitializerTask = new TimerTask()
        {
            @Override
            @SuppressWarnings("synthetic-access")
            public void run()
            {
                // Only the side effect of creating the calculator singleton is wanted; the result
                // is discarded.
                CalculatorDialog.getInstance();
            }
        };

        simpleAlertInitializerTask = new TimerTask()
        {
            @Override
            @SuppressWarnings("synthetic-access")
            public void run()
            {
                // The alert is constructed and dropped; nothing is shown here.
                new SimpleAlert();
            }
        };

        versionCheckerTask = new TimerTask()
        {
            @Override
            @SuppressWarnings("synthetic-access")
            public void run()
            {
                // Calls the no-argument check, so the scheduled run does nothing unless the
                // AutomaticVersionCheck property is on.
                versionChecker();
            }
        };

        systemFIListTask = new TimerTask()
        {
            @Override
            @SuppressWarnings("synthetic-access")
            public void run()
            {
                // Load FI list to prime cache
                new FinancialInstitutionsList(false, false)
                {
                    @Override
                    public void onFiSelectionChanged(MsnFIModel newSelection)
                    {
                        //won't be called
                    }
                };
            }
        };

        systemCountryListTask = new TimerTask()
        {
            @Override
            @SuppressWarnings("synthetic-access")
            public void run()
            {
                //Load the country list buffering in memory 
                new CountryCurrencyList();
            }
        };

        trialVersionReminderTask = new TimerTask()
        {
            @Override
            @SuppressWarnings("synthetic-access")
            public void run()
            {
                // Before the application instance exists the run does nothing; because the task
                // repeats, the check happens again on the next run.
                if (Money.getInstance() != null)
                {
                    LicenseContent licenseContent = Money.getInstance().getLicenseContent();
                    Date today = new Date();
                    // Only trial licenses with an expiry date are checked; other licenses never
                    // see these messages.
                    if (licenseContent.isTrialLicense() && (licenseContent.getExpiresAt() != null))
                    {
                        if (licenseContent.getExpiresAt().before(today))
                        {
                            MessageBox.showClock(I18n.getString("license.expired",
                                    "*** THIS LICENSE HAS EXPIRED ***"));
                            LicenseWizard.showWizard(null, true);
                            // The process exits after the wizard returns, whatever the user did in
                            // it.
                            System.exit(0);
                        }
                        else
                        {
                            // For example, a daysBetween result of 10 gives 9 days left, and a
                            // result of 0 gives abs(-1), or 1.
                            long delta = Math.abs(DateUtil.daysBetween(today, licenseContent.getExpiresAt()) - 1);
                            StringBuffer sb = new StringBuffer();
                            if (MessageBox.showLicenseExpired(sb.append(
                                    I18n.getString(
                                            "license.trial.desc",
                                            "*** Acme My Money is not free software ***\n After a 60-day trial period you must either buy a license or remove it from your computer.")).append(
                                    "\n").append("\n").append(
                                    I18n.getFormattedString("license.trialstatus", "{0} days left in trial", delta))
                                    .toString()) == JOptionPane.YES_OPTION)
                            {
                                // Opening the browser is posted to the event dispatch thread
                                // because the timer runs this task on its own thread.
                                SwingUtilities.invokeLater(new Runnable()
                                {
                                    public void run()
                                    {
                                        //should only be executed in the event dispatching thread
                                        try
                                        {
                                            BrowserLauncher.openURL("http://www.vendor.example/catalog/"); //$NON-NLS-1$
                                        }
                                        catch (IOException e)
                                        {

                                        }
                                    }
                                });

                            }
                        }
                    }
                }
            }
        };
    }

    /**
     * Setup and start the scheduled tasks for this application
     * 
     * @param systemScheduler
     */
    public synchronized void setupSystemScheduler(Timer systemScheduler)
    {
        try
        {
            // Run Import Manager
            if (getIncomingDataProcessingTask() != null)
            {
                // The period form of schedule uses a fixed delay, so each run begins 2000 ms after
                // the previous one finishes.
                systemScheduler.schedule(getIncomingDataProcessingTask(), DateUtil.getFutureDate(35), 2000);
            }
        }
        catch (IllegalStateException e)
        {
        }
        try
        {
            // Load Calculator
            systemScheduler.schedule(getCalculatorInitializerTask(), DateUtil.getFutureDate(45));
        }
        catch (IllegalStateException e)
        {
        }
        try
        {
            // Load Messager
            systemScheduler.schedule(getSimpleAlertInitializerTask(), DateUtil.getFutureDate(2));
        }
        catch (IllegalStateException e)
        {
        }
        try
        {
            // Check Version
            systemScheduler.schedule(getVersionCheckerTask(), DateUtil.getFutureDate(120));
        }
        catch (IllegalStateException e)
        {
        }
        try
        {
            // Load the FI list
            systemScheduler.schedule(getSystemFIListTask(), DateUtil.getFutureDate(5));
        }
        catch (IllegalStateException e)
        {
        }
        try
        {
            // Load the country list
            systemScheduler.schedule(getSystemCountryListTask(), DateUtil.getFutureDate(5));
        }
        catch (IllegalStateException e)
        {
        }
        try
        {
            // Remind about the trial license
            systemScheduler.schedule(getTrialVersionReminderTask(), DateUtil.getFutureDate(300), 1800000); //half-hour
        }
        catch (IllegalStateException e)
        {
        }
    }

    /**
     * 'Automatic' reader for incoming data files
     * @return
     */
    public TimerTask getIncomingDataProcessingTask()
    {
        return incomingDataProcessingTask;
    }

    /**
     * Initialize the calculator dialog
     * @return
     */
    public TimerTask getCalculatorInitializerTask()
    {
        return calculatorInitializerTask;
    }

    /**
     * Initialize simple alert popup messager
     * @return
     */
    public TimerTask getSimpleAlertInitializerTask()
    {
        return simpleAlertInitializerTask;
    }

    /**
     * Automatically check for product updates based on parameter settings
     * @return
     */
    public TimerTask getVersionCheckerTask()
    {
        return versionCheckerTask;
    }

    /**
     * Runs the interactive version check if automatic version checking is enabled.
     * 
     * @return the latest version, or null if not checked or not available
     */
    public String versionChecker()
    {
        // Automatic checking is off unless the property is present and true.
        if (Environment.getBooleanProperty("AutomaticVersionCheck", false)) //$NON-NLS-1$
        {
            return versionChecker(true);
        }
        return null;
    }

    /**
     * Downloads the latest version number from the server.
     * 
     * @return version
     */
    public String versionChecker(boolean interactive)
    {
        String versionUrl = "http://www.vendor.example/downloads/latest_version.txt"; //$NON-NLS-1$
        try
        {
            URL url = new URL(versionUrl);
            InputStream inputStream = url.openStream(); //direct stream
            BufferedReader bin = new BufferedReader(new InputStreamReader(inputStream));
            // The whole response is read into one string before parsing.
            String downloadedVersion = StringUtils.bufferToString(bin, false);
            bin.close();

            // define version number based on: 'VersionMajor.VersionMinor.VersionBuild' integer convention
            int major = 0;
            int minor = 0;
            int build = 0;
            // process downloaded version
            String[] parts = StringUtils.splitStr(downloadedVersion, '.');
            if (parts != null && parts.length > 0)
            {
                major = StringUtils.parseInt(parts[0], 0);
                minor = parts.length > 1 ? StringUtils.parseInt(parts[1], 0) : 0;
                build = parts.length > 2 ? StringUtils.parseInt(parts[2], 0) : 0;
                // The download prompt is tied to the interactive flag, so callers can fetch the
                // version silently by passing false.
                if (interactive && StringUtils.versionCompare(Version.getVersion(), downloadedVersion) > 0)
                    promptVersionDownload();
            }
            // The result is rebuilt from the parsed numbers, so "4.2" returns "4.2.0" and a null
            // split returns "0.0.0".
            return major + "." + minor + "." + build; //$NON-NLS-1$ //$NON-NLS-2$
        }
        catch (IOException e)
        {
            // A failure to connect or read returns null, as versionChecker() does when checking is
            // disabled.
            return null;
        }
    }

    private void promptVersionDownload()
    {
        // A new alert instance is created for each prompt and shown with CRITICAL type.
        new SimpleAlert().show(
                I18n.getString(
                        "info.newversion",
                        "New version of My Money has been released.\nPlease visit www.vendor.example/download.html for updates"), //$NON-NLS-1$
                AlertTypeOptions.CRITICAL);
    }

    /**
     * Task to load the FI list.
     * 
     * @return
     */
    public TimerTask getSystemFIListTask()
    {
        return systemFIListTask;
    }

    public void setSystemFIListTask(TimerTask systemFIListTask)
    {
        // Replacing a task only matters before setupSystemScheduler runs; a task already on the
        // timer keeps running.
        this.systemFIListTask = systemFIListTask;
    }

    public TimerTask getSystemCountryListTask()
    {
        return systemCountryListTask;
    }

    public void setSystemCountryListTask(TimerTask systemCountryListTask)
    {
        this.systemCountryListTask = systemCountryListTask;
    }

    public TimerTask getTrialVersionReminderTask()
    {
        return trialVersionReminderTask;
    }

    public void setTrialVersionReminderTask(TimerTask trialVersionReminderTask)
    {
        this.trialVersionReminderTask = trialVersionReminderTask;
    }

}
