/*
 * Starts and runs the program's main window. main parses the command line, prepares the
 * environment and look and feel, creates the single instance and checks the license against an
 * empty view before anything is shown. Only when that check passes is run queued on the event
 * thread. run loads the configuration, locale and theme, builds the view, tabs, menus, toolbar and
 * status bar from the layout file, restores the saved layout, opens the most recent file and
 * starts plug-ins, then starts the background scheduler. License changes arrive on the event bus
 * and update the stored license content and the frame title.
 */
package com.talvefen.mymoney;

import com.jidesoft.action.CommandBar;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.plaf.office2003.Office2003Painter;
import com.talvefen.mlm.LicenseContent;
import com.talvefen.mlm.LicenseManager;
import com.talvefen.mlm.exception.LicenseContentException;
import com.talvefen.mlm.exception.LicenseExpiredException;
import com.talvefen.mlm.exception.NoLicenseInstalledException;
import com.talvefen.mlm.license.syndicated.SyndicatedLicenseManager;
import com.talvefen.mlm.license.trial.TrialLicenseManager;
import com.talvefen.mymoney.components.panel.DateTimePanel;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.util.PluginClassLoader;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.ScheduledTasks;
import com.talvefen.mymoney.core.SwingMoneyApp;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.derby.DBView;
import com.talvefen.mymoney.menu.MainMenu;
import com.talvefen.mymoney.menu.Toolbar;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.Version;
import com.talvefen.mymoney.shared.datatypes.MTHProduct;
import com.talvefen.mymoney.shared.event.LicenseEvent;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.i18n.LocaleItem;
import com.talvefen.mymoney.shared.options.ReportStyledFont;
import com.talvefen.mymoney.shared.options.SystemFontEnum;
import com.talvefen.mymoney.shared.plugin.PluginJAR;
import com.talvefen.mymoney.shared.plugin.PluginManager;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.thread.EDTrunner;
import com.talvefen.mymoney.ui.MTabbedPane;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.MoneyStatusBar;
import com.talvefen.mymoney.ui.MyMoneyResourceFactory;
import com.talvefen.mymoney.ui.SplashScreen;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.actions.TopFrameActions;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.editor.TableCellEditors;
import com.talvefen.mymoney.ui.laf.linux.LinuxThemePainter;
import com.talvefen.mymoney.ui.licensewizard.LicenseWizard;
import com.talvefen.mymoney.ui.manager.AccountsManager;
import com.talvefen.mymoney.ui.manager.CalendarManager;
import com.talvefen.mymoney.ui.manager.CheckBookManager;
import com.talvefen.mymoney.ui.manager.ListsManager;
import com.talvefen.mymoney.ui.manager.ReportsManager;
import com.talvefen.mymoney.ui.renderer.MTableCellRenderer;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Timer;

import javax.swing.CellEditor;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.GnuParser;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Document;

/**
 * Main frame of the finance program: the checkbook, accounts, lists, reports and calendar tabs,
 * with the menus, the toolbar and the status bar.
 */
public class Money extends SwingMoneyApp implements Runnable, EventSubscriber<LicenseEvent> {

	/**
	 * Set once by main before run is queued; run and the window-closing handler read it.
	 */
	private static Money instance;

	protected boolean isRunning = false;

	// the look and feel is registered only once
	private static boolean lafRegistered = false;

	/**
	 * Shown at the start of run and closed in its finally block whenever it was created.
	 */
	private SplashScreen splashScreen;

	/**
	 * Built in run and added as the frame's window listener; closing is handed on together with
	 * this listener.
	 */
	private WindowAdapter mainFrameListener;

	/**
	 * Created in load; tab indexes 0 to 4 follow the order in which the tabs are added.
	 */
	private MTabbedPane mainTabbedPane;

	private MoneyStatusBar statusBar;

	/**
	 * Created lazily by runPostInitBackgroundTasks and null until then.
	 */
	private Timer systemScheduler;

	/**
	 * Set directly by main to the trial license manager that verifies the license at startup.
	 */
	private LicenseManager licenseManager;

	/**
	 * Set by main after verification and replaced by license events; updateFrameTitle reads it, so
	 * it must be set before the title is built.
	 */
	private LicenseContent licenseContent;

	private Environment environment;

	/**
	 * Created in run and null before that, which onEvent checks.
	 */
	private SwingMoneyView<SwingMoneyApp> moneyView;

	// --------------------------------------------------------------------------
	private Money(Environment environment) {
		// The product's text is the initial frame title until updateFrameTitle replaces it.
		super(environment.getProduct().getText());
		this.environment = environment;

		// create the exception dialog for this environment
		new ExceptionDialog(environment);

		// The strong subscription keeps this frame registered for license events, which arrive in
		// onEvent.
		EventBus.subscribeStrongly(LicenseEvent.class, this);
		setRunning(true);
	}

	public static Money getInstance() {
		return instance;
	}

	public MoneyView getView() {
		return moneyView;
	}

	public Environment getEnvironment() {
		return environment;
	}

	// --------------------------------------------------------------------------
	public void load(String fileName) throws Exception {

		// parse the application layout file, without resolving external entities
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Both external-entity features are turned off, so parsing the layout file does not pull
		// in content from outside it.
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		// The same parsed document later feeds both the docking layout and the dockable bar
		// layout.
		Document document = builder.parse(new File(fileName));

		// The anonymous subclass makes the tab titles use the tab-title font option.
		mainTabbedPane = new MTabbedPane(moneyView) {
			public SystemFontEnum getOptionedFont() {
				return SystemFontEnum.TAB_TITLE;
			}
		};
		mainTabbedPane.setOpaque(true);
		mainTabbedPane.setName("MainTabbedPane");

		// the tabs in the order of Constants.TAB_CHECKBOOK .. TAB_CALENDAR
		mainTabbedPane.addTab(tabTitle("Tab_Checkbook", "frame.checkbook.title", "Checkbook"),
				new CheckBookManager(mainTabbedPane.getTabColorProvider().getBackgroundAt(0), moneyView));
		// The index passed to getBackgroundAt matches the tab's position: 0 for the checkbook tab
		// above, 1 here, and so on up to 4 for the calendar, so a tab added out of order would
		// take another tab's color.
		mainTabbedPane.addTab(tabTitle("Tab_AccountManager", "frame.accountmanager.title", "Account Manager"),
				new AccountsManager(mainTabbedPane.getTabColorProvider().getBackgroundAt(1), moneyView));
		mainTabbedPane.addTab(tabTitle("Tab_ListManager", "frame.listmanager.title", "List Manager"),
				new ListsManager(mainTabbedPane.getTabColorProvider().getBackgroundAt(2), moneyView));
		mainTabbedPane.addTab(tabTitle("Tab_ReportsManager", "frame.reportsmanager.title", "Reports and Charts"),
				new ReportsManager(mainTabbedPane.getTabColorProvider().getBackgroundAt(3), moneyView));
		mainTabbedPane.addTab(tabTitle("Tab_CalendarManager", "frame.calendarmanager.title", "Calendar"),
				new CalendarManager(mainTabbedPane.getTabColorProvider().getBackgroundAt(4), moneyView));

		// The date and time panel sits at the trailing end of the tab row.
		mainTabbedPane.setTabTrailingComponent(DateTimePanel.getInstance());

		getDockableBarManager().getMainContainer().setLayout(new BorderLayout(8, 0));
		getDockableBarManager().getMainContainer().add(mainTabbedPane, BorderLayout.CENTER);

		// load the initial layout and enable dockable bar state persistence
		getDockingManager().loadInitialLayout(document);
		// Both managers are put into layout-loading state here; run later sets the profile key and
		// loads the saved layout data for the product's profile.
		getDockingManager().beginLoadLayoutData();
		// Frame bounds and frame state are kept as part of the saved layout.
		getDockableBarManager().setUseFrameBounds(true);
		getDockableBarManager().setUseFrameState(true);
		getDockableBarManager().beginLoadLayoutData();

		// the toolbar is registered before the initial layout positions it
		getDockableBarManager().addDockableBar(new CommandBar("Toolbar"));
		getDockableBarManager().loadInitialLayout(document);
		// The bar registered above is fetched back by its name and filled with the toolbar's
		// commands.
		Toolbar.createToolBar((CommandBar) getDockableBarManager().getDockableBar("Toolbar"));

		MainMenu.getInstance().createMenuBar();
		setJMenuBar(MainMenu.getInstance());

		// The status bar goes at the bottom of the root pane's content pane, outside the dockable
		// area.
		statusBar = new MoneyStatusBar();
		getDockableBarManager().getRootPaneContainer().getRootPane().getContentPane().add(statusBar.getStatusBar(), BorderLayout.PAGE_END);

		// Registered under its name so other code can look the tabbed pane up as a running
		// component.
		UiUtil.registerRunningComponent("MainTabbedPane", mainTabbedPane);
	}

	/**
	 * A title given in the settings under property is used as it stands; otherwise the localized
	 * text for key, with defaultTitle as its fallback. For example, with Tab_Checkbook not set the
	 * checkbook tab shows the translation of frame.checkbook.title, or "Checkbook".
	 */
	private String tabTitle(String property, String key, String defaultTitle) {
		String userDefinedTabTitle = environment.getProperty(property);
		return StringUtils.isValid(userDefinedTabTitle) ? userDefinedTabTitle : I18n.getString(key, defaultTitle);
	}

	public void saveFrameLayouts() {
		// Does nothing while no layout persistence exists.
		if (getLayoutPersistence() != null) {
			try {
				// The layout is written into the user application home under the product's profile
				// name rather than into Java preferences, matching where run reads it; a write
				// failure is shown in the exception dialog and not thrown.
				getLayoutPersistence().setLayoutDirectory(environment.getUserApplicationHome());
				getLayoutPersistence().setUsePref(false);
				getLayoutPersistence().saveLayoutDataAs(environment.getProduct().getAppProfileName());
			} catch (IOException e) {
				ExceptionDialog.showException(e.getLocalizedMessage(), e, false);
			}
		}
	}

	public MoneyStatusBar getStatusBar() {
		return statusBar;
	}

	public MTabbedPane getMainTabbedPane() {
		return mainTabbedPane;
	}

	@Override
	public WindowAdapter getMainFrameListener() {
		return mainFrameListener;
	}

	public void updateFrameTitle(String fileName) {
		// The title is the versioned product name, then the trial marker when the license is a
		// trial, then " - " and the file name when one is given; with the default text a trial
		// with file budget reads "<name> *** Trial Version *** - budget".
		setTitle(environment.getAppVersionedProductName()
				+ " "
				+ (licenseContent.isTrialLicense() ? I18n.getString("license.trial", "*** Trial Version ***") : "")
				+ (fileName != null ? " - " + fileName : ""));
	}

	public static void registerLookAndFeel() {
		registerLookAndFeel(Environment.getInstance());
	}

	public static void registerLookAndFeel(final Environment environment) {
		// The flag makes later calls return at once, so the editors and renderers below are
		// registered only once.
		if (lafRegistered) {
			return;
		}
		System.setProperty("shadingtheme", "false");
		// On Linux a Plastic 3D look is set with themed backgrounds and the Linux theme painter;
		// any failure there is ignored and startup goes on.
		if (SystemUtil.isLinux()) {
			try {
				setDefaultLookAndFeelDecorated(false);
				UIManager.put("CommandBar.background", ColorUtil.getTextFieldBackgroundColor());
				UIManager.put("ComboBox.background", ColorUtil.getTextFieldBackgroundColor());
				UIManager.put("CollapsiblePane.contentBackground", ColorUtil.getTextFieldBackgroundColor());
				UIManager.put("Theme.painter", LinuxThemePainter.getInstance());
				UIManager.setLookAndFeel("com.jgoodies.looks.plastic.Plastic3DLookAndFeel");
				LookAndFeelFactory.installJideExtension();
			} catch (Exception e) {
			}
		} else {
			// On other systems the library's default look and its extension are installed.
			LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
			LookAndFeelFactory.installJideExtension(3);
		}
		lafRegistered = true;

		// Both font types get a new font editor from TableCellEditors each time create is called.
		CellEditorManager.initDefaultEditor();
		CellEditorManager.registerEditor(SystemFontEnum.class, new CellEditorFactory() {
			public CellEditor create() {
				return new TableCellEditors().new FontEditor();
			}
		});
		CellEditorManager.registerEditor(ReportStyledFont.class, new CellEditorFactory() {
			public CellEditor create() {
				return new TableCellEditors().new FontEditor();
			}
		});
		// The renderers are registered inside an EDTrunner's edtCode, which run invokes here.
		new EDTrunner() {
			public void edtCode() {
				CellRendererManager.registerRenderer(SystemFontEnum.class, new MTableCellRenderer().new FontInfoRenderer());
				CellRendererManager.registerRenderer(ReportStyledFont.class, new MTableCellRenderer().new FontInfoRenderer());
			}
		}.run();
	}

	public static void reRegisterSystemColors(String savedTheme) {
		// The Office 2000 colors of the given theme are registered; on Linux the button
		// backgrounds also take the light panel background.
		ColorUtil.registerOffice2KColors(savedTheme);
		if (SystemUtil.isLinux()) {
			UIManager.put("JideButton.background", Office2kPanel.getBackgroundLt());
			UIManager.put("Button.background", Office2kPanel.getBackgroundLt());
		}
	}

	/**
	 * No license key for the JIDE components ships with the program: the open-source components
	 * need none, and no key is made for the others.
	 */
	public static void unlockJideLicense() {
	}

	/**
	 * The calendar's license key from the settings; without one the calendar shows its evaluation
	 * notice.
	 */
	public static String getMigCalendarLicenseKey() {
		return Environment.getProperty("MigCalendarLicenseKey");
	}

	/**
	 * -root sets the application root that holds the configuration; -import passes files to import
	 * once the program runs.
	 */
	public static void parseCommandLineOptions(String[] args) {
		// The installed flag is declared so the parser accepts it, but its value is not read here.
		Options options = new Options();
		options.addOption("root", true, "application root");
		options.addOption("import", true, "files to import, separated by ,");
		options.addOption(Constants.CommandLine.INSTALLED, false, "started by the installer");
		try {
			CommandLine line = new GnuParser().parse(options, args);
			if (line.hasOption("root")) {
				Environment.setApplicationRoot(line.getOptionValue("root"));
			}
			if (line.hasOption("import")) {
				// The import files are handed on through a system property, which
				// runPostInitBackgroundTasks reads once the program runs.
				System.setProperty(Constants.IMPORT_FILES_OPTION, line.getOptionValue("import"));
			}
		} catch (ParseException e) {
			// On a parse error the message goes to standard error and no option is applied, so
			// startup continues with the defaults.
			System.err.println(e.getMessage());
		}
	}

	public LicenseManager getLicenseManager() {
		return licenseManager;
	}

	public LicenseContent getLicenseContent() {
		return licenseContent;
	}

	public void setLicenseContent(LicenseContent licenseContent) {
		this.licenseContent = licenseContent;
	}

	@Override
	public void onEvent(LicenseEvent e) {
		// Events without content are ignored.
		if (e != null && e.getContent() != null) {
			setLicenseContent(e.getContent());
			// Before run has built the view only the content is stored; afterwards the title shows
			// the most recent file only while a database is open.
			if (moneyView != null) {
				updateFrameTitle(moneyView.getDBView().isDBOpened() ? environment.getMostRecentFile() : null);
			}
		}
	}

	public boolean isRunning() {
		return isRunning;
	}

	public void setRunning(boolean isRunning) {
		this.isRunning = isRunning;
	}

	public Timer getSystemScheduler() {
		// The first call before the scheduler exists starts the background tasks, which also runs
		// any command-line imports.
		if (systemScheduler == null) {
			runPostInitBackgroundTasks();
		}
		return systemScheduler;
	}

	public void runPostInitBackgroundTasks() {
		// The scheduler is created once; the import property, however, is checked on every call of
		// this method.
		if (systemScheduler == null) {
			synchronized (Money.class) {
				// The second argument makes the timer's thread a daemon, so it does not keep the
				// program alive.
				systemScheduler = new Timer("System Scheduler", true);
				new ScheduledTasks(moneyView).setupSystemScheduler(systemScheduler);
			}
		}
		if (StringUtils.isValid(System.getProperty(Constants.IMPORT_FILES_OPTION))) {
			ScheduledTasks.processCommandLineImports(moneyView, System.getProperty(Constants.IMPORT_FILES_OPTION));
		}
	}

	// ---------------------------------------------------------------------
	@Override
	public void run() {
		try {
			splashScreen = new SplashScreen();
			splashScreen.setLocationRelativeTo(null);
			splashScreen.setScreenVisible(true);

			synchronized (instance) {
				// The user configuration file is loaded before any setting below is read.
				Environment.LoadConfigurationFile(Environment.getUserConfigurationFile());
			}
			// the locale chosen on the Languages page, or the detected one saved for the next start
			if (StringUtils.isValid(environment.getProperty("SystemLocale"))) {
				I18n.setSystemSwingLocale(new LocaleItem(environment.getProperty("SystemLocale")));
			} else {
				environment.setProperty("SystemLocale", I18n.getSystemSwingLocaleItem().optionString(), false);
			}
			// The saved theme, or the default Office 2000 theme, sets both the painter's color
			// name and the system colors.
			String savedTheme = environment.getProperty("Theme", Constants.DEFAULT_OFFICE2K_THEME);
			((Office2003Painter) Office2003Painter.getInstance()).setColorName(savedTheme);
			reRegisterSystemColors(savedTheme);
			// Strings are loaded for the locale chosen above before any localized part of the
			// window is built.
			I18n.forceLoad(I18n.getSystemSwingLocale());

			mainFrameListener = new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent e) {
					super.windowClosing(e);
					// Closing is handed to TopFrameActions; with DO_NOTHING_ON_CLOSE set below,
					// Swing itself does not close the frame.
					TopFrameActions.windowClosing(instance, mainFrameListener);
				}
			};

			// The splash progress moves through 30, 50 and 70 as the startup steps advance.
			splashScreen.setProgress("Initializing Application ", 30);
			// The view must exist before load, since every tab manager is built with it.
			moneyView = SwingMoneyView.createSwingApplicationView(this);
			moneyView.startScreenLocker();
			setIconImage(environment.getProduct().getAdaptableSystemResource().getProductIcon_48x48().getImage());

			splashScreen.setProgress("Initializing Database ", 50);
			// The layout file is named by the product and read from the system configuration root.
			load(environment.getSystemConfigRoot() + File.separator + environment.getProduct().getAppLayoutFileName());

			splashScreen.setProgress("Loading User Profiles ", 70);
			// The same profile name keys both managers and the saved layout file, so
			// saveFrameLayouts writes what is read here.
			getLayoutPersistence().setProfileKey(environment.getProduct().getAppProfileName());
			getDockableBarManager().setProfileKey(environment.getProduct().getAppProfileName());
			getLayoutPersistence().setLayoutDirectory(environment.getUserApplicationHome());
			getLayoutPersistence().setUsePref(false);
			getLayoutPersistence().loadLayoutDataFrom(environment.getProduct().getAppProfileName());

			addWindowListener(mainFrameListener);
			setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
			setLocationRelativeTo(null);
			// From here on exception dialogs are shown over the application view.
			ExceptionDialog.setParent(moneyView);

			environment.loadDefaultActions();

			// initialize the plugins, and load classes through them
			PluginManager pm = new PluginManager(moneyView);
			pm.initialize();
			moneyView.setPluginManager(pm);
			// Later class lookups through this thread's context class loader go through the
			// plug-in class loader.
			Thread.currentThread().setContextClassLoader(new PluginClassLoader(moneyView));

			environment.initKeyBindings(moneyView);
			moneyView.getStatusBar().setLockedStatus(false);
			moneyView.getStatusBar().setWritableStatus(false);

			// open the most recent money file if it is valid
			final String recentFileName = environment.getMostRecentFile();
			// The file must be named, exist and be a valid database folder; if opening it throws,
			// it is dropped from the recent files, the error is shown, and startup goes on.
			if (StringUtils.isValid(recentFileName) && new File(recentFileName).exists()
					&& DBView.isValidDBFolder(moneyView, recentFileName)) {
				try {
					moneyView.getDBView().asyncOpenConnection(false, false, recentFileName, null, null);
				} catch (Exception e) {
					environment.removeRecentFile(recentFileName);
					ExceptionDialog.showException(e.getLocalizedMessage(), e, false);
				}
			}
			// The title starts with no file name.
			updateFrameTitle(null);
			setVisible(true);

			// start the plug-ins found in the plug-in folder
			for (PluginJAR jar : pm.getPlugins()) {
				if (jar.getPlugin() != null) {
					// Each jar that holds a plug-in is looked up by its name through the view;
					// jars without one are skipped.
					moneyView.getRunningPluginByName(jar.getPlugin().getPluginName());
				}
			}
		} catch (Exception e) {
			// Any failure during startup is shown in the exception dialog; the splash screen is
			// still closed and the background tasks below still start.
			ExceptionDialog.showException(e.getLocalizedMessage(), e, false);
		} finally {
			if (splashScreen != null) {
				splashScreen.close();
			}
		}
		runPostInitBackgroundTasks();
	}

	// ---------------------------------------------------------------------------
	public static void setupMoneyEnvironment(Environment environment) {
		// The product is set first because the config file name below is taken from it.
		environment.setProduct(MTHProduct.MYMONEY);
		environment.getProduct().setVersion(new Version());
		environment.getProduct().setAdaptableSystemResource(new MyMoneyResourceFactory());
		environment.setSystemConfigFileName(environment.getSystemConfigRoot() + File.separator + environment.getProduct().getAppConfigFileName());
	}

	// ---------------------------------------------------------------------
	public static void main(String[] args) {

		// Options are parsed first so that a -root value is applied before the environment is
		// created.
		parseCommandLineOptions(args);

		Environment environment = new Environment();
		setupMoneyEnvironment(environment);

		unlockJideLicense();
		registerLookAndFeel(environment);

		// The instance exists before the license check so the manager and content can be stored on
		// it; its constructor also subscribes it to license events.
		instance = new Money(environment);

		// an empty view for the license checks
		MoneyView emptyView = SwingMoneyView.createEmptyApplicationView();
		// The empty view gets the same product setup, since the license managers read the product
		// from its environment.
		setupMoneyEnvironment(emptyView.getEnvironment());

		try {
			// A shipped syndicated license is installed on the first run, before the trial manager
			// verifies.
			SyndicatedLicenseManager.checkFirstRun(emptyView);

			instance.licenseManager = new TrialLicenseManager(MTHProduct.MYMONEY, emptyView);
			LicenseContent licenseContent = null;
			try {
				licenseContent = instance.getLicenseManager().verify();
			} catch (FileNotFoundException e) {
				// A missing file during verification is treated as a broken installation: an error
				// is shown and main returns without building the window. Each failure path first
				// registers the HomeStead colors, since run has not loaded the saved theme yet.
				reRegisterSystemColors("HomeStead");
				MessageBox.showError(I18n.getString("error.installerror",
						"Required system component is not found or corrupted\nPlease reinstall the application"), emptyView);
				return;
			}
			instance.setLicenseContent(licenseContent);

			// Even a valid license stops startup once its free updates have ended: the wizard is
			// offered and main returns.
			if (licenseContent.isLicenseFreeUpdatesExpired()) {
				reRegisterSystemColors("HomeStead");
				MessageBox.showError(I18n.getFormattedString("license.licenseUpdatesExpired",
						"Free Software Updates for this License expired on: {0}\nPlease visit www.licensing.example for license extension",
						new Object[]{DateUtil.convertToSQLString(licenseContent.getFreeUpdatesTo())}), emptyView);
				LicenseWizard.showWizard(emptyView, MTHProduct.MYMONEY, true);
				return;
			}
		} catch (NoLicenseInstalledException | LicenseExpiredException e) {
			reRegisterSystemColors("HomeStead");
			// A missing or expired license shows its message and opens the license wizard instead
			// of the main window.
			MessageBox.showError(I18n.getFormattedString("license.invalid",
					"*** Invalid License Certificate ***\n{0}", new Object[]{e.getMessage()}), emptyView);
			LicenseWizard.showWizard(emptyView, MTHProduct.MYMONEY, true);
			return;
		} catch (LicenseContentException e) {
			reRegisterSystemColors("HomeStead");
			// Content that does not fit the product also leads to the wizard, with the reason
			// appended to the message.
			MessageBox.showError(I18n.getString("license.invalidlicense", "License is not valid") + "\n" + e.getMessage(), emptyView);
			LicenseWizard.showWizard(emptyView, MTHProduct.MYMONEY, true);
			return;
		} catch (Exception e) {
			reRegisterSystemColors("HomeStead");
			// Any other failure is shown in the exception dialog and main returns, so the window
			// is never built.
			ExceptionDialog.showException(e);
			return;
		}

		// the main window is built on the event thread
		SwingUtilities.invokeLater(instance);
	}
}
