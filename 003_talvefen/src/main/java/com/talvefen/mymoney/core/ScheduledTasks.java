package com.talvefen.mymoney.core;

import com.talvefen.invest.dataserver.MTHTickerServer;
import com.talvefen.mlm.LicenseContent;
import com.talvefen.mymoney.components.callout.SimpleAlert;
import com.talvefen.mymoney.components.html.BrowserLauncher;
import com.talvefen.mymoney.components.list.CountryCurrencyList;
import com.talvefen.mymoney.components.list.FinancialInstitutionsList;
import com.talvefen.mymoney.shared.datatypes.domain.MsnFIModel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.AlertTypeOptionsEnum;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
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
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * TimerTasks for scheduled events.
 * These tasks are executed by the Scheduler, according to time/date settings.
 */
public class ScheduledTasks {
  protected TimerTask incomingDataProcessingTask;
  protected TimerTask versionCheckerTask;
  protected TimerTask systemFIListTask;
  protected TimerTask systemCountryListTask;
  protected TimerTask trialVersionReminderTask;
  protected TimerTask investmentsUpdateTask;
  protected MoneyView moneyView;

  /**
   * Constructor: sets up timer tasks.
   *
   * An instance of this class must be created before scheduled operations can be started.
   */
  public ScheduledTasks(MoneyView moneyView) {
    this.moneyView = moneyView;
    // setup Incoming Data Processing
    try {
      // get watch directory (user environment)
      final String watchedIncomingDirectory = moneyView.getEnvironment().getUserIncomingDirectory();
      System.out.println("Setting incoming directory: " + watchedIncomingDirectory);
      // Each file change in the watched directory is handed to AutomaticImportHandler with the
      // view; if the directory cannot be set up the IOException leaves this task null and
      // setupSystemScheduler skips it.
      incomingDataProcessingTask = new DirWatcher(watchedIncomingDirectory) {
        protected void onChange(final File file, final String action) {
          AutomaticImportHandler.onChange(moneyView, file, action);
        }
      };
    } catch (IOException e) {
      // null if broken
      incomingDataProcessingTask = null;
    }

    // Check version once, 2 minutes after startup.
    // Only if we're not sandboxed (restricted access: we can't download from the web)
    if (!SystemUtil.isSandboxed()) {
      // Only created when not sandboxed, so versionCheckerTask stays null in a sandbox and the
      // scheduler must null-check it.
      versionCheckerTask = new TimerTask() {
        public void run() {
          versionChecker();
        }
      };
    }
    // init SystemFIList
    systemFIListTask = new TimerTask() {
      public void run() {
        // FI List: create the list in advance
        new FinancialInstitutionsList(false, false, moneyView) {
          public void onFiSelectionChanged(final MsnFIModel newSelection) {
          }
        };
      }
    };
    // init CountryList
    systemCountryListTask = new TimerTask() {
      public void run() {
        // CountryList: create in advance
        new CountryCurrencyList(moneyView);
      }
    };
    if (!SystemUtil.isSandboxed()) {
      // Remind trial? (check every 30 minutes)
      trialVersionReminderTask = new TimerTask() {
        public void run() {
          // The app instance may not exist yet when the first run fires; skip this run and try
          // again on the next 30-minute repeat.
          if (moneyView.getAppInstance() == null) {
            return;
          }
          final LicenseContent lc = moneyView.getAppInstance().getLicenseContent();
          final Date today = new Date();
          // Non-trial licenses and trials without an expiry date get no reminder at all.
          if (lc.isTrialLicense() && (lc.getExpiresAt() != null)) {
            // Once expired, the user sees the message and the license wizard, then the whole JVM
            // exits with status 0.
            if (lc.getExpiresAt().before(today)) {
              // trial expired, inform the user
              MessageBox.showClock(I18n.getString("license.expired", "*** THIS LICENSE HAS EXPIRED ***"),
                moneyView);
              // show trial/license page
              LicenseWizard.showWizard(null, moneyView.getEnvironment().getProduct(), true);
              // terminate the application
              System.exit(0);
            }
            else {
              // still in trial period...
              final long daysLeft = Math.abs(DateUtil.daysBetween(today, lc.getExpiresAt()) - 1);
              final StringBuffer msg = new StringBuffer();
              // reminder
              final int opt = MessageBox.showLicenseExpired(
                  msg.append(I18n.getString("license.trial.desc",
                                            "*** Pennywise Books is not free software ***\n After a 60-day trial period you must either buy a license or remove it from your computer."))
                      .append("\n")
                      .append("\n")
                      .append(I18n.getFormattedString("license.trialstatus", "{0} days left in trial", Long.valueOf(daysLeft)))
                      .toString(), moneyView);
              // Opening the browser is posted to the event dispatch thread so this timer thread
              // returns at once; a failure to open it is silently dropped.
              if (opt == JOptionPane.YES_OPTION) {
                // open catalog page
                // open later on the event dispatch thread, to return asap
                SwingUtilities.invokeLater(new Runnable() {
                  public void run() {
                    try {
                      BrowserLauncher.openURL(
                          moneyView.getEnvironment().getMTHCatalogAccessStamped());
                    }
                    catch (final IOException ignored) {}
                  }
                });
              }
            }
          }
        }
      };
    }
    // investments update prices: run once, shortly after startup
    investmentsUpdateTask = new TimerTask() {
      public void run() {
        // Called without a null check on the app instance, unlike the trial task; any exception
        // from the price update is swallowed so the timer thread survives.
        if (!moneyView.getAppInstance().getLicenseContent().isInvestmentsEnabled(moneyView)) {
          return;
        }
        try {
          MTHTickerServer.getInstance().updateAllResolvedSecurities(moneyView, true);
        }
        catch (final Exception ignored) {}
      }
    };
  }

  /**
   * Schedules tasks for background execution.
   *
   * @param systemScheduler Scheduler.
   */
  public synchronized void setupSystemScheduler(final Timer systemScheduler) {
    // the following table should describe what actions must be defined and when they should be triggered:
    // action --- schedule at startup --- interval
    // check user incoming directory for import files --- 35 seconds --- every 2000 ms
    // check product version --- 120 seconds --- not repeating
    // update FI List --- 5 seconds --- not repeating
    // update Country List --- 5 seconds --- not repeating
    // remind trial period --- 300 seconds --- every 30 minutes
    // update investments prices --- 15 seconds --- not repeating
    try {
      // Timer.schedule throws IllegalStateException if the timer was cancelled or the task was
      // already scheduled; each call is wrapped on its own so one failure does not stop the
      // others.
      if (getIncomingDataProcessingTask() != null) {
        // 2 sec
        systemScheduler.schedule(getIncomingDataProcessingTask(),
                                 DateUtil.getFutureDate(35),
                                 2000L);
      }
    }
    catch (final IllegalStateException ignored) {}
    // The sandbox check repeats the constructor's, so a task made before a sandbox change is still
    // not run.
    if (!SystemUtil.isSandboxed() && (versionCheckerTask != null)) {
      try {
        systemScheduler.schedule(versionCheckerTask, DateUtil.getFutureDate(120));
      }
      catch (final IllegalStateException ignored) {}
    }
    // FI List automatic creation
    try {
      systemScheduler.schedule(getSystemFIListTask(), DateUtil.getFutureDate(5));
    }
    catch (final IllegalStateException ignored) {}
    // Country List automatic creation
    try {
      systemScheduler.schedule(getSystemCountryListTask(), DateUtil.getFutureDate(5));
    }
    catch (final IllegalStateException ignored) {}
    // trial reminder task: repeat each 30 minutes
    if (!SystemUtil.isSandboxed() && (trialVersionReminderTask != null)) {
      try {
        // schedule the operation every 30 minutes, starting in 5 minutes from now
        systemScheduler.schedule(trialVersionReminderTask, DateUtil.getFutureDate(60 * 5), 1000 * 60 * 30);
      }
      catch (final IllegalStateException ignored) {}
    }
    // investments update prices
    try {
      // Scheduled once, 15 seconds after startup; a TimerTask cannot be rescheduled, so calling
      // this method twice ends in the ignored IllegalStateException.
      systemScheduler.schedule(investmentsUpdateTask, DateUtil.getFutureDate(15));
    }
    catch (final IllegalStateException ignored) {}
  }

  /**
   * Gets IncomingDataProcessingTask.
   *
   * @return TimerTask.
   */
  public TimerTask getIncomingDataProcessingTask() {
    return incomingDataProcessingTask;
  }

  /**
   * Check version
   */
  public String versionChecker() {
    // Automatic checks can be turned off with the AutomaticVersionCheck property, which defaults
    // to true; when off this returns null.
    if (moneyView.getEnvironment().getBooleanProperty("AutomaticVersionCheck", true)) {
      return versionChecker(true);
    }
    return null;
  }

  /**
   * Check version
   *
   * @param promptDownloadPage Prompt for downloading page?
   * @return Latest released version, or null if it could not be read.
   */
  public String versionChecker(final boolean promptDownloadPage) {
    // setup source page
    final String downloadedVersion;
    final String s = moneyView.getEnvironment().getMTHProductLatestVersionAccessStamped();
    int major = 0;
    int minor = 0;
    int build = 0;
    try {
      final URL url = new URL(s);
      // Any network or URL failure ends in IOException and a null result.
      final InputStream is = url.openStream(); // throws an IOException
      final BufferedReader ois = new BufferedReader(
          new InputStreamReader(is));
      downloadedVersion = StringUtils.bufferToString(ois, false);
      ois.close();
      // The downloaded text is split on '.', e.g. "2.5.1" gives major 2, minor 5, build 1; parts
      // that do not parse fall back to 0.
      final String[] parts = StringUtils.splitStr(downloadedVersion, '.');
      if ((parts != null) && (parts.length > 0)) {
        major = StringUtils.parseInt(parts[0], 0);
        minor = StringUtils.parseInt(parts[1], 0);
        build = StringUtils.parseInt(parts[2], 0);
        // compare
        // prompt for download page if newer version
        if (promptDownloadPage) {
          // A positive result from versionCompare of installed against downloaded triggers the
          // prompt.
          if (StringUtils.versionCompare(moneyView.getEnvironment().getProduct().getVersion().getVersion(), downloadedVersion) > 0) {
            promptVersionDownload();
          }
        }
      }
    }
    catch (final IOException e) {
      return null;
    }
    // The result is rebuilt from the parsed numbers, so it may differ from the raw text read.
    return major + "." + minor + "." + build;
  }

  /**
   * Prints a warning about the release of a newer version of the application
   */
  private void promptVersionDownload() {
    new SimpleAlert().show(I18n.getFormattedString("info.newversion",
                                        "New version of {0} has been released.\nPlease visit www.vendor.example/download.html for updates",
                                        moneyView.getEnvironment().getProductName()),
                           AlertTypeOptionsEnum.CRITICAL);
  }

  /**
   * Gets SystemFIList task.
   */
  public TimerTask getSystemFIListTask() {
    return systemFIListTask;
  }

  public void setSystemFIListTask(final TimerTask systemFIListTask) {
    this.systemFIListTask = systemFIListTask;
  }

  /**
   * Gets SystemCountryList task.
   */
  public TimerTask getSystemCountryListTask() {
    return systemCountryListTask;
  }

  public void setSystemCountryListTask(final TimerTask systemCountryListTask) {
    this.systemCountryListTask = systemCountryListTask;
  }

  /**
   * Processes the specified files that are passed on as command line arguments.
   *
   * @param filesToImport List of files to process, e.g., separated by ,
   */
  public static void processCommandLineImports(final SwingMoneyView<SwingMoneyApp> moneyView, final String filesToImport) {
    // Nothing happens unless StringUtils.isValid accepts the argument.
    if (StringUtils.isValid(filesToImport)) {
      // process each specified file
      // importFile.ncf,importFile2.ncf,...
      final String[] files = StringUtils.splitStr(filesToImport, ',');
      // Names that do not exist are skipped; each file is copied under its own name into the
      // incoming directory, where the watcher task imports it.
      for (final String fileName : files) {
        if (FileUtil.exists(fileName)) {
          // copy file to Incoming directory for later processing
          try {
            FileUtil.copy(fileName,
                          FileUtil.terminatePath(moneyView.getEnvironment().getUserIncomingDirectory()) + FileUtil.getFileName(fileName));
          }
          catch (final IOException ioe) {
            // abort this file
          }
        }
      }
    }
  }

  public static void processCommandLineImports(final SwingMoneyView<SwingMoneyApp> moneyView, final List<File> files) {
    // Null view or list is ignored; an empty list does nothing.
    if ((moneyView == null) || (files == null)) {
      return;
    }
    // process each specified file
    for (final File file : files) {
      if (file.exists()) {
        // copy file to Incoming directory for later processing
        try {
          FileUtil.copy(file,
                        FileUtil.terminatePath(moneyView.getEnvironment().getUserIncomingDirectory()) + file.getName());
        }
        catch (final IOException ioe) {
          // abort this file
        }
      }
    }
  }
}
