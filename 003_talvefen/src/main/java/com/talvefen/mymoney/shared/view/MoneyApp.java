/*
 * Declares the application-level contract: a running flag and its setter, a shared java.util.Timer
 * for scheduled work, the status bar and main tabbed pane, license manager and content, the main
 * frame's window listener, the environment and the view, plus frame title and layout operations.
 */
package com.talvefen.mymoney.shared.view;

import com.talvefen.mlm.LicenseContent;
import com.talvefen.mlm.LicenseManager;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.ui.MTabbedPane;
import com.talvefen.mymoney.ui.MoneyStatusBar;

import java.awt.event.WindowAdapter;
import java.util.Timer;

public interface MoneyApp {
    public boolean isRunning();
    public Timer getSystemScheduler();

    public MoneyStatusBar getStatusBar();

    public MTabbedPane getMainTabbedPane();

    public LicenseManager getLicenseManager();
    public LicenseContent getLicenseContent();

    public WindowAdapter getMainFrameListener();

    public Environment getEnvironment();    
    public MoneyView getView();

    public void updateFrameTitle(String title);
    public void saveFrameLayouts();
    public void setRunning(boolean running);
}
