/*
 * Starts the portfolio application and builds its main window. main sets up the product
 * environment and the look and feel, creates the single Analyst frame, and checks the license
 * against a separate empty view; if that check fails it shows an error and stops. Otherwise it
 * queues two tasks on the event dispatch thread: first the splash screen, then run(). run loads
 * the user configuration, locale and layout, builds the tabbed workspace through load(), opens or
 * creates a database, and shows the frame. The static instance, moneyView, environment and
 * licenseContent are shared by these steps, so the order of calls matters.
 */
package com.talvefen.analyst;

import com.apple.eawt.AboutHandler;
import com.apple.eawt.AppEvent;
import com.apple.eawt.Application;
import com.apple.eawt.OpenFilesHandler;
import com.apple.eawt.PreferencesHandler;
import com.apple.eawt.QuitHandler;
import com.apple.eawt.QuitResponse;
import com.jidesoft.action.CommandBar;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.plaf.office2003.Office2003Painter;
import com.jidesoft.swing.TabEditingEvent;
import com.jidesoft.swing.TabEditingListener;
import com.talvefen.analyst.menu.AnalystMenu;
import com.talvefen.analyst.menu.AnalystToolbar;
import com.talvefen.analyst.ui.AnalystResourceFactory;
import com.talvefen.analyst.ui.SplashScreen;
import com.talvefen.invest.dataserver.MTHTickerServer;
import com.talvefen.invest.ui.PortfolioManager;
import com.talvefen.mlm.LicenseContent;
import com.talvefen.mlm.LicenseManager;
import com.talvefen.mlm.exception.LicenseContentException;
import com.talvefen.mlm.exception.LicenseExpiredException;
import com.talvefen.mlm.exception.NoLicenseInstalledException;
import com.talvefen.mlm.license.syndicated.SyndicatedLicenseManager;
import com.talvefen.mlm.license.trial.TrialLicenseManager;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.list.AvailableTranslationsList;
import com.talvefen.mymoney.components.panel.DateTimePanel;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.util.PluginClassLoader;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.core.ScheduledTasks;
import com.talvefen.mymoney.core.SwingMoneyApp;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.derby.DBView;
import com.talvefen.mymoney.menu.actions.ViewMenuActions;
import com.talvefen.mymoney.model.TranslatedFileProperty;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.MTHProduct;
import com.talvefen.mymoney.shared.event.LicenseEvent;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.i18n.LocaleItem;
import com.talvefen.mymoney.shared.options.ReportStyledFont;
import com.talvefen.mymoney.shared.options.SystemFontEnum;
import com.talvefen.mymoney.shared.plugin.PluginManager;
import com.talvefen.mymoney.shared.util.DateUtil;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.util.SystemUtil;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.thread.EDTrunner;
import com.talvefen.mymoney.thread.SmartEventQueue;
import com.talvefen.mymoney.ui.MTabbedPane;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.MoneyStatusBar;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.actions.TopFrameActions;
import com.talvefen.mymoney.ui.dialog.AboutDialog;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.dialog.ThankYouForPurchaseDialog;
import com.talvefen.mymoney.ui.editor.TableCellEditors;
import com.talvefen.mymoney.ui.laf.apple.AppleThemePainter;
import com.talvefen.mymoney.ui.laf.linux.LinuxThemePainter;
import com.talvefen.mymoney.ui.licensewizard.LicenseWizard;
import com.talvefen.mymoney.ui.manager.AccountsManager;
import com.talvefen.mymoney.ui.manager.ListsManager;
import com.talvefen.mymoney.ui.manager.ReportsManager;
import com.talvefen.mymoney.ui.renderer.MTableCellRenderer;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;
import java.util.Timer;

import javax.swing.CellEditor;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Document;

/**
 * Main application frame and startup task. It receives LicenseEvent notifications from the
 * EventBus so it can refresh the frame title when the license content changes.
 */
public class Analyst extends SwingMoneyApp implements Runnable,
		                EventSubscriber<LicenseEvent> {

	/**
	 * Single frame created in main. run, load and saveFrameLayouts reach the layout and docking
	 * managers through this field, so it must be set before the queued run() executes.
	 */
	private static Analyst instance;

	/**
	 * Set to true in the constructor and read back through isRunning.
	 */
	protected boolean isRunning = false;

	// the look and feel is registered only once
	private static boolean lafRegistered = false;

	/**
	 * Created by runSplashScreen, which main queues before run(), and then updated with progress
	 * messages by run.
	 */
	private SplashScreen splashScreen;

	/**
	 * Window listener built in run. It routes the close button to TopFrameActions because run sets
	 * the frame to DO_NOTHING_ON_CLOSE.
	 */
	private WindowAdapter mainFrameListener;

	/**
	 * The only tabbed pane in the workspace. load creates it, places it in the centre of the main
	 * container and registers it under the name "MainTabbedPane".
	 */
	private MTabbedPane mainTabbedPane;

	private MoneyStatusBar statusBar;

	/**
	 * Daemon timer for background jobs. runPostInitBackgroundTasks creates it, and
	 * getSystemScheduler creates it on demand if it is still null.
	 */
	private Timer systemScheduler;

	/**
	 * Set in main to a TrialLicenseManager that verifies the license before the frame is shown.
	 */
	private LicenseManager licenseManager;

	/**
	 * Result of the license check in main, replaced later by each LicenseEvent that carries
	 * content. updateFrameTitle dereferences it, so it must be set before the title is built.
	 */
	private LicenseContent licenseContent;

	private PortfolioManager portfolioManager;

	private Environment environment;

	/**
	 * Application view that most managers, dialogs and database calls in this class receive. run
	 * creates it, and load must not run before then because load passes it to every tab.
	 */
	private SwingMoneyView<SwingMoneyApp> moneyView;

	// --------------------------------------------------------------------------
	private Analyst(Environment environment) {

		// The frame title starts as the product text. updateFrameTitle replaces it later.
		super(environment.getProduct().getText());
		this.environment = environment;

		// create the exception dialog for this environment
		new ExceptionDialog(environment);

		// A custom background colour is applied only outside macOS, where the native look and feel
		// paints the frame.
		if (!SystemUtil.isMacOs()) {
			setBackground(ColorUtil.POSTIT_BLUE);
		}

		// A strong subscription keeps this frame registered on the EventBus for its whole
		// lifetime, so onEvent keeps receiving license changes.
		EventBus.subscribeStrongly(LicenseEvent.class, this);
		setRunning(true);
	}

	// --------------------------------------------------------------------------
	public MoneyView getView() {
		// Returns null until run has created the view.
		return moneyView;
	}

	// ---------------------------------------------------------------
	public Environment getEnvironment() {
		return environment;
	}

	// ---------------------------------------------------------------
	public void setEnvironment(Environment environment) {
		this.environment = environment;
	}

	// --------------------------------------------------------------------------
	@SuppressWarnings("unchecked")
	public void load(String fileName) throws Exception {

		/*******************************************************************
		 * parse the application layout file, without resolving external
		 * entities
		 *******************************************************************/
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Turning off both general and parameter external entities means the layout file is parsed
		// without loading any external resources it points to.
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document document = builder.parse(new File(fileName));

		/*******************************************************************
		 * setup the workspace we will use only one tabbed pane here
		 *******************************************************************/
		mainTabbedPane = new MTabbedPane(moneyView) {

			/*******************************************************************
			 * use the tab title font
			 ******************************************************************/
			public SystemFontEnum getOptionedFont() {
				return SystemFontEnum.TAB_TITLE;
			}
		};

		// The name set here matches the key used to register the running component at the end of
		// this method.
		mainTabbedPane.setOpaque(true);
		mainTabbedPane.setName("MainTabbedPane");

		String userDefinedTabTitle = environment.getProperty("Tab_PortfolioManager");

		// Each manager gets its background from the tab colour provider by index (5, 1, 2, 3 in
		// turn), so tab colours do not follow the order in which tabs are added. A title saved in
		// the environment replaces the translated default title only when StringUtils.isValid
		// accepts it.
		portfolioManager = new PortfolioManager(mainTabbedPane.getTabColorProvider().getBackgroundAt(5), moneyView);

		mainTabbedPane.addTab(StringUtils.isValid(userDefinedTabTitle) ? userDefinedTabTitle : I18n.getString("frame.portfoliomanager.title", "Portfolio Manager"), portfolioManager);

		userDefinedTabTitle = environment.getProperty("Tab_AccountManager");

		mainTabbedPane.addTab(StringUtils.isValid(userDefinedTabTitle) ? userDefinedTabTitle : I18n.getString("frame.accountmanager.title", "Account Manager"), // $NON-NLS-1$
				new AccountsManager(mainTabbedPane.getTabColorProvider().getBackgroundAt(1), moneyView));

		userDefinedTabTitle = environment.getProperty("Tab_ListManager");

		mainTabbedPane.addTab(StringUtils.isValid(userDefinedTabTitle) ? userDefinedTabTitle : I18n.getString("frame.listmanager.title", "List Manager"),
				new ListsManager(mainTabbedPane.getTabColorProvider().getBackgroundAt(2), moneyView));

		userDefinedTabTitle = environment.getProperty("Tab_ReportsManager");

		mainTabbedPane.addTab(StringUtils.isValid(userDefinedTabTitle) ? userDefinedTabTitle : I18n.getString("frame.reportsmanager.title", "Reports and Charts"), // $NON-NLS-1$
				new ReportsManager(mainTabbedPane.getTabColorProvider().getBackgroundAt(3), moneyView));

		mainTabbedPane.setTabTrailingComponent(DateTimePanel.getInstance());

		mainTabbedPane.setTabEditingAllowed(true);

		// Lets the user rename tabs. A rename is saved to the environment so that load can use it
		// as the tab title on the next start.
		mainTabbedPane.addTabEditingListener(new TabEditingListener() {

			// -------------------------------------------------------------
			public void editingCanceled(TabEditingEvent e) {}

			// -------------------------------------------------------------
			public void editingStarted(TabEditingEvent e) {}

			// -------------------------------------------------------------
			public void editingStopped(TabEditingEvent e) {
				// The tab index picks the environment key for the new title. Only a valid title
				// and an index from 0 to 5 lead to a save; any other index falls through the
				// switch untouched.
				int tabIndex = e.getTabIndex();
				String newTitle = e.getNewTitle();
				if (tabIndex != -1 && StringUtils.isValid(newTitle)) {
					try {
						// Failures to save are swallowed, so a rename that cannot be stored still
						// shows in the tab but is lost on restart.
						switch (tabIndex) {
						case 0:
							environment.setProperty("Tab_Checkbook", newTitle,
							                true);
							break;
						case 1:
							environment.setProperty("Tab_AccountManager", newTitle,
							                true);
							break;
						case 2:
							environment.setProperty("Tab_ListManager", newTitle,
							                true);
							break;
						case 3:
							environment.setProperty("Tab_ReportsManager", newTitle,
							                true);
							break;
						case 4:
							environment.setProperty("Tab_CalendarManager", newTitle,
							                true);
							break;
						case 5:
							environment.setProperty("Tab_PortfolioManager", newTitle,
							                true);
							break;
						}
					} catch (Exception ignored) {

					}
				}
			}
		});

		/******************************************************************
		 * add the tabbedpane to the center of the main container
		 ******************************************************************/
		getDockableBarManager().getMainContainer().setLayout(new BorderLayout(8, 0));
		// The tabbed pane takes the whole centre of the main container, and the border layout
		// leaves an 8-pixel horizontal gap around it.
		getDockableBarManager().getMainContainer().add(mainTabbedPane, BorderLayout.CENTER);

		/******************************************************************
		 * load the initial layout and enable dockable bar state persistence
		 ******************************************************************/
		getDockingManager().loadInitialLayout(document);

		// The docking manager first gets the initial layout from the parsed document, then begins
		// loading layout data. The profile loading done later in run depends on this order.
		getDockingManager().beginLoadLayoutData();

		getDockableBarManager().setUseFrameBounds(true);

		getDockableBarManager().setUseFrameState(true);
		getDockableBarManager().beginLoadLayoutData();

		/******************************************************************
		 * create the toolbar
		 ******************************************************************/
		getDockableBarManager().addDockableBar(new CommandBar("Toolbar"));
		// The "Toolbar" command bar must be added before the dockable bar manager loads the
		// initial layout, so the document can place it. The same name is then used to fetch it
		// again for filling with toolbar actions.
		getDockableBarManager().loadInitialLayout(document);

		// Looks up the bar by the same "Toolbar" name it was added under; a different name would
		// give this cast nothing to work on.
		AnalystToolbar.createToolBar((CommandBar) getDockableBarManager().getDockableBar("Toolbar"));

		/******************************************************************
		 * create the menu
		 ******************************************************************/
		AnalystMenu.getInstance().createMenuBar();
		// The menu is a shared instance. Its bar is built first and only then attached to this
		// frame.
		setJMenuBar(AnalystMenu.getInstance());

		// The status bar is added to the root pane's content pane at PAGE_END, outside the main
		// container that holds the tabbed pane.
		statusBar = new MoneyStatusBar();

		// add the status bar on the bottom
		getDockableBarManager().getRootPaneContainer().getRootPane().getContentPane().add(statusBar.getStatusBar(), BorderLayout.PAGE_END);

		// Makes the tabbed pane available to other code by name once the workspace is fully built.
		UiUtil.registerRunningComponent("MainTabbedPane", mainTabbedPane);

	}

	// ---------------------------------------------------------------------
	public void saveFrameLayouts() {

		// Does nothing until a layout persistence exists. Otherwise it writes the layout as a file
		// named after the product profile in the user application home, using the same directory
		// and profile name that run loads from.
		if (getLayoutPersistence() != null) {

			/*******************************************************************
			 * save the profile data into the user application home
			 *******************************************************************/
			try {
				instance.getLayoutPersistence().setLayoutDirectory(environment.getUserApplicationHome());
				instance.getLayoutPersistence().setUsePref(false);
				instance.getLayoutPersistence().saveLayoutDataAs(environment.getProduct().getAppProfileName());
			} catch (IOException e) {
				// An IOException while saving is reported in the exception dialog rather than
				// thrown, so the caller carries on.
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

	public void setMainFrameListener(WindowAdapter mainFrameListener) {
		this.mainFrameListener = mainFrameListener;
	}

	// --------------------------------------------------------------------------
	public void updateFrameTitle(String fileName) {
		// On sandboxed macOS the title is only the versioned product name. Elsewhere the trial
		// marker and the file name are appended: with no trial and the file "db1", the title is
		// the name, then a space, an empty marker, then " - db1".
		if (SystemUtil.isMacOs() && SystemUtil.isSandboxed()) {
			setTitle(environment.getAppVersionedProductName());
		} else {
			setTitle(environment.getAppVersionedProductName()
					+ " "
					+ (licenseContent.isTrialLicense() ? I18n.getString("license.trial", "*** Trial Version ***") : "")
					+ (fileName != null ? " - " + fileName : ""));
		}
	}

	/**
	 * Installs the look and feel and cell editors once per process, guarded by lafRegistered.
	 * Linux uses the Plastic 3D look with a Linux theme painter, macOS uses Aqua with native menu
	 * handlers, and other systems use the JIDE default with extension style 3. The font editors
	 * and renderers are registered on every platform.
	 */
	@SuppressWarnings("serial")
	public static void registerLookAndFeel(final Environment environment) {

		// Repeated calls return at once, so the look and feel and the editor registrations happen
		// only on the first call.
		if (lafRegistered) {
			return;
		}

		// disable the shading color theme
		System.setProperty("shadingtheme", "false");
		// On Linux the command bar, combo box and collapsible pane backgrounds are set to the text
		// field colour before the look and feel is installed, so the new look picks them up. Any
		// failure in this branch is silently ignored.
		if (SystemUtil.isLinux()) {

			try {

				setDefaultLookAndFeelDecorated(false);
				UIManager.put("CommandBar.background",
						ColorUtil.getTextFieldBackgroundColor());

				UIManager.put("ComboBox.background",
						ColorUtil.getTextFieldBackgroundColor());

				UIManager.put("CollapsiblePane.contentBackground",
						ColorUtil.getTextFieldBackgroundColor());

				/************************************************************
				 * register the theme painter
				 ***********************************************************/
				UIManager.put("Theme.painter", LinuxThemePainter.getInstance());

				/************************************************************
				 * set the look and feel
				 ***********************************************************/
				UIManager.setLookAndFeel("com.jgoodies.looks.plastic.Plastic3DLookAndFeel");

				/************************************************************
				 * install the jide extension
				 ***********************************************************/
				LookAndFeelFactory.installJideExtension();

			} catch (Exception e) {
			}

		} else if (SystemUtil.isMacOs()) {
			try {

				// These system properties move the menu bar to the macOS screen menu, set the
				// application menu name from the product and turn on antialiasing. They are set
				// before the Aqua look and feel is installed.
				System.setProperty("apple.laf.useScreenMenuBar", "true"); // $NON-NLS-1$
				System.setProperty("com.apple.mrj.application.apple.menu.about.name", environment.getProductName()); // $NON-NLS-1$
				System.setProperty("apple.awt.antialiasing", "true"); // $NON-NLS-1$
				System.setProperty("apple.awt.textantialiasing", "true"); // $NON-NLS-1$

				// Fixed grey tones for the status bar under Aqua: 178 for the main and light
				// backgrounds, 150 for the dark one.
				UIManager.put("StatusBar.background", new Color(178, 178, 178));

				UIManager.put("StatusBar.backgroundLt", new Color(178,
						178, 178));

				UIManager.put("StatusBar.backgroundDk", new Color(150,
						150, 150));

				UIManager.put("CollapsiblePane.foreground", new Color(
						ColorUtil.RGB_MEDIUMBLUE));

				/************************************************************
				 * register the theme painter
				 ***********************************************************/
				UIManager.put("Theme.painter", AppleThemePainter.getInstance());

				/************************************************************
				 * set the aqua look and feel
				 ***********************************************************/
				UIManager.setLookAndFeel("apple.laf.AquaLookAndFeel");

				/************************************************************
				 * install the default look and feel and the jide extension
				 ***********************************************************/
				LookAndFeelFactory.installDefaultLookAndFeelAndExtension();

				/************************************************************
				 * setup the handlers for apple menu items
				 ***********************************************************/
				final ViewMenuActions optionsAction = new ViewMenuActions();
				final TopFrameActions frameActions = new TopFrameActions();

				// Connects the macOS application menu items (About, Quit, Preferences) and
				// file-open events to the application's own actions.
				Application application = Application.getApplication();

				application.setAboutHandler(new AboutHandler() {
					public void handleAbout(AppEvent.AboutEvent event) {
						AboutDialog about = new AboutDialog(
								SwingMoneyView.singleInstance, "Portfolio Analyst");
						about.showAbout(event);
					}
				});

				// Turning off sudden termination means macOS must go through the quit handler
				// instead of ending the process silently.
				application.disableSuddenTermination();

				// Quit from the macOS menu uses the same window-closing logic as the frame's close
				// button.
				application.setQuitHandler(new QuitHandler() {
					public void handleQuitRequestWith(AppEvent.QuitEvent event,
							QuitResponse response) {
						frameActions.windowClosing(event);
					}
				});

				application.setPreferencesHandler(new PreferencesHandler() {
					public void handlePreferences(
							AppEvent.PreferencesEvent event) {
						optionsAction.optionsHandler(event);
					}
				});

				// Files opened from the Finder go through the same import path as files passed on
				// the command line.
				application.setOpenFileHandler(new OpenFilesHandler() {
					public void openFiles(AppEvent.OpenFilesEvent e) {
						ScheduledTasks.processCommandLineImports(
								SwingMoneyView.singleInstance, e.getFiles());
					}
				});

			} catch (Exception e) {
				System.out.println(e.getMessage());
			}

		}

		else {

			/************************************************************
			 * install the default look and feel and the jide extension
			 ***********************************************************/
			LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
			// Outside Linux and macOS the default JIDE look and feel is installed, then the JIDE
			// extension with style 3.
			LookAndFeelFactory
					.installJideExtension(3);

		}

		// The flag is set even when a platform branch threw, because those exceptions are caught,
		// so a failed setup is not retried.
		lafRegistered = true;

		CellEditorManager.initDefaultEditor();
		// SystemFontEnum and ReportStyledFont cells share one font editor type, and each create()
		// call builds a new editor.
		CellEditorManager.registerEditor(SystemFontEnum.class,
				new CellEditorFactory() {
					public CellEditor create() {
						return new TableCellEditors().new FontEditor();
					}
				});

		CellEditorManager.registerEditor(ReportStyledFont.class,
				new CellEditorFactory() {
					public CellEditor create() {
						return new TableCellEditors().new FontEditor();
					}
				});

		// register the font renderers
		new EDTrunner() {
			// The matching font renderers for the same two types are registered through an
			// EDTrunner, whose edtCode holds the registration.
			public void edtCode() {
				CellRendererManager.registerRenderer(SystemFontEnum.class,
						new MTableCellRenderer().new FontInfoRenderer());
				CellRendererManager.registerRenderer(ReportStyledFont.class,
						new MTableCellRenderer().new FontInfoRenderer());
			}
		}.run();
	}

	/**
	 * Loads the named Office 2000 colour theme. On Linux it also sets button backgrounds from the
	 * panel's light colour. main calls it with "HomeStead" before showing any license error, so
	 * those dialogs are coloured even though run never executes.
	 */
	public static void reRegisterSystemColors(String savedTheme) {

		ColorUtil.registerOffice2KColors(savedTheme);

		if (SystemUtil.isLinux()) {
			UIManager.put("JideButton.background",
					Office2kPanel.getBackgroundLt());
			UIManager.put("Button.background", Office2kPanel.getBackgroundLt());
		}
	}

	public LicenseManager getLicenseManager() {
		return licenseManager;
	}

	public void setLicenseManager(LicenseManager licenseManager) {
		this.licenseManager = licenseManager;
	}

	public LicenseContent getLicenseContent() {
		return licenseContent;
	}

	public void setLicenseContent(LicenseContent licenseContent) {
		this.licenseContent = licenseContent;
	}

	@Override
	public void onEvent(LicenseEvent e) {
		// Events without content are ignored. The title shows the most recent file only while a
		// database is open; before run has created the view, only the license content is stored.
		if (e != null && e.getContent() != null) {
			setLicenseContent(e.getContent());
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
		// Calling the getter before the scheduler exists starts the post-init tasks, which creates
		// the timer as a side effect.
		if (systemScheduler == null) {
			// not initialized yet, run post init tasks now
			runPostInitBackgroundTasks();
		}
		return systemScheduler;
	}

	public void setSystemScheduler(Timer systemScheduler) {
		this.systemScheduler = systemScheduler;
	}

	/**
	 * Starts background work once the frame is up. The first call creates the daemon scheduler and
	 * hands it to ScheduledTasks to set up its jobs. On every call, files named in the import
	 * system property are then processed.
	 */
	public void runPostInitBackgroundTasks() {
		// start the system scheduler once
		if (systemScheduler == null) {
			// The timer is daemon (second argument true), so its thread does not keep the JVM
			// alive after the frame closes.
			synchronized (Analyst.class) {
				systemScheduler = new Timer("System Scheduler", true);
				new ScheduledTasks(moneyView).setupSystemScheduler(systemScheduler);
			}
		}
		// This import step is not guarded by the scheduler check, so each call processes the files
		// named in the property again.
		if (StringUtils.isValid(System.getProperty(Constants.IMPORT_FILES_OPTION))) {
			ScheduledTasks.processCommandLineImports(moneyView, System.getProperty(Constants.IMPORT_FILES_OPTION));
		}
	}

	// ---------------------------------------------------------------------------
	public void runSplashScreen() {

		// A null parent centres the splash screen on the screen.
		splashScreen = new SplashScreen();
		splashScreen.setLocationRelativeTo(null);
		splashScreen.setScreenVisible(true);
	}

	// ---------------------------------------------------------------------
	@Override
	public void run() {

		// Main startup sequence, queued by main after the splash task. It uses splashScreen
		// without a null check because that earlier task is expected to have created it. Any
		// exception shows the error dialog and closes the splash screen, yet the post-init tasks
		// after the try still run.
		try {

			/*******************************************************************
			 * load the user configuration file
			 ********************************************************************/
			synchronized (instance) {
				// The user configuration file must be loaded first, because the theme, locale, tab
				// titles and recent-file lookups below all read from it.
				Environment.LoadConfigurationFile(Environment.getUserConfigurationFile());
			}

			String savedTheme = environment.getProperty("Theme",
					Constants.DEFAULT_OFFICE2K_THEME);
			((Office2003Painter) Office2003Painter.getInstance())
					.setColorName(savedTheme);
			// The saved theme, or the default theme, is applied to both the Office 2003 painter
			// and the system colours before any view is built.
			reRegisterSystemColors(savedTheme);

			/*******************************************************************
			 * use the saved system locale, or detect it from the system
			 * translated pack and save it
			 *******************************************************************/
			moneyView = SwingMoneyView.createSwingApplicationView(this);
			// When no SystemLocale is saved, the locale is worked out from the system translation
			// pack and saved. A failure to save is ignored, so detection runs again on the next
			// start.
			LocaleItem systemLocale;
			if (!StringUtils.isValid(environment.getProperty("SystemLocale"))) {

				TranslatedFileProperty translatedPack = AvailableTranslationsList.getSystemTranslatedPack(moneyView);
				systemLocale = new LocaleItem(AvailableTranslationsList.getTranslatedLocale(translatedPack));
				try {
					environment.setProperty("SystemLocale", systemLocale.optionString());
				} catch (Exception ignored) {
				}

				// set the system locale
				I18n.setSystemSwingLocale(systemLocale);
			} else {

				systemLocale = new LocaleItem(environment.getProperty("SystemLocale"));

				// set the system locale
				I18n.setSystemSwingLocale(systemLocale);
			}

			// load the selected language pack if it differs from the system
			// locale, otherwise load the system locale translations
			String savedLanguagePackLocale = environment
					.getProperty("SelectedLanguagePack");
			// A saved language pack is force-loaded only when its locale differs from the system
			// locale; when they match, nothing is loaded here. With no saved pack, the system
			// Swing locale's translations are loaded.
			if (StringUtils.isValid(savedLanguagePackLocale)) {
				Locale translatedPackLocale = AvailableTranslationsList
						.getTranslatedLocaleFromPack(savedLanguagePackLocale);
				if (!translatedPackLocale.equals(systemLocale
						.getLocale())) {
					I18n.forceLoad(translatedPackLocale);
				}
			} else {
				I18n.forceLoad(I18n.getSystemSwingLocale());
			}

			splashScreen.setProgress("Initializing Extensions ", 20);

			/*****************************************************************
			 * handle closing of the main frame
			 *****************************************************************/
			mainFrameListener = new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent e) {
					super.windowClosing(e);
					// Closing the frame is handed to TopFrameActions along with this listener.
					TopFrameActions.windowClosing(instance,
							mainFrameListener, null);
				}
			};

			// Uncaught exceptions on this thread, which is the event dispatch thread because main
			// queues run with invokeLater, are shown in the exception dialog.
			Thread.currentThread().setUncaughtExceptionHandler(
					new Thread.UncaughtExceptionHandler() {
						@Override
						public void uncaughtException(Thread t, Throwable e) {
							ExceptionDialog.handle(e);
						}
					});

			/**************************************************************************
			 * create the application view
			 **************************************************************************/
			moneyView.startScreenLocker();

			splashScreen.setProgress("Initializing Application ", 30);

			/*******************************************************************
			 * setup the icon for title bar
			 *******************************************************************/
			instance.setIconImage(instance.environment.getProduct()
					.getAdaptableSystemResource().getProductIcon_48x48()
					.getImage());

			splashScreen.setProgress("Initializing Database ", 50);

			// Builds the workspace from the layout file found under the system configuration root.
			// It needs moneyView, which was created above.
			instance.load(environment.getSystemConfigRoot()
					+ File.separator
					+ environment.getProduct().getAppLayoutFileName());

			/*******************************************************************
			 * load user profiles
			 *******************************************************************/
			splashScreen.setProgress("Loading User Profiles ", 70);

			// The layout persistence and the dockable bar manager both use the product profile
			// name as their key, so saved profiles match the name used by saveFrameLayouts.
			instance.getLayoutPersistence().setProfileKey(
					environment.getProduct().getAppProfileName());
			instance.getDockableBarManager().setProfileKey(
					environment.getProduct().getAppProfileName());

			// -----------------------------------------
			instance.getLayoutPersistence().setUsePref(true);

			/*******************************************************************
			 * load the profile data from the user application home
			 *******************************************************************/
			instance.getLayoutPersistence().setLayoutDirectory(
					environment.getUserApplicationHome());
			// The final setting reads the profile from the user application home as a file rather
			// than from preferences, mirroring saveFrameLayouts. The success flag is shown on the
			// splash screen and printed to standard output.
			instance.getLayoutPersistence().setUsePref(false);
			instance.getLayoutPersistence().loadLayoutDataFrom(
					environment.getProduct().getAppProfileName());
			splashScreen
					.setProgress("Loading User Profiles from: " +
							environment.getProduct().getAppProfileName() +
							", loaded:" +
							instance.getLayoutPersistence().isLoadDataSuccessful(), 70);
			System.out.println("Loading User Profiles from: " +
							getLayoutPersistence().getLayoutDirectory() + File.separator +
							environment.getProduct().getAppProfileName() +
							", loaded:" +
							instance.getLayoutPersistence().isLoadDataSuccessful()
			);

			splashScreen
					.setProgress("Initializing Security subsystem", 80);
			/*******************************************************************
			 * we would like to decide whats going to happen onclicking [x]
			 *******************************************************************/
			instance.addWindowListener(mainFrameListener);
			// Without DO_NOTHING_ON_CLOSE the frame would close before mainFrameListener could
			// decide what happens.
			instance.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

			/*******************************************************************
			 * this call will move the frame to the middle of the screen
			 *******************************************************************/
			instance.setLocationRelativeTo(null);

			splashScreen.setProgress("Done ", 100);

			/*******************************************************************
			 * set the parent of the exception dialog
			 *******************************************************************/
			ExceptionDialog.setParent(moneyView);

			/*******************************************************************
			 * apply the orientation of the system locale
			 ********************************************************************/
			instance.applyComponentOrientation(systemLocale.getOrientation());

			/*******************************************************************
			 * load the default actions
			 *******************************************************************/
			instance.environment.loadDefaultActions();

			/********************************************************************
			 * initialize the plugins
			 *******************************************************************/
			PluginManager pm = new PluginManager(moneyView);
			// Plugins are set up after the view exists and before the context class loader is
			// changed. The PluginClassLoader then becomes this thread's context loader.
			pm.initialize();

			moneyView.setPluginManager(pm);

			/*******************************************************************
			 * use the plugin class loader as the context class loader
			 *******************************************************************/
			Thread.currentThread().setContextClassLoader(
					new PluginClassLoader(moneyView));

			/*******************************************************************
			 * bind the hotkeys
			 *******************************************************************/
			instance.environment.initKeyBindings(instance.moneyView);

			/*******************************************************************
			 * push the custom event queue
			 *******************************************************************/
			Toolkit.getDefaultToolkit().getSystemEventQueue()
					.push(new SmartEventQueue());

			// The status bar starts as unlocked and not writable until a database connection
			// changes that.
			instance.moneyView.getStatusBar().setLockedStatus(false);
			instance.moneyView.getStatusBar().setWritableStatus(false);

			/***********************************************************************
			 * open the most recent database if it is valid
			 ***********************************************************************/
			final String recentFileName = environment.getMostRecentFile();
			// The most recent database is opened only when its path is valid, exists and passes
			// DBView's folder check. Otherwise the flag asks for a default database after the
			// frame is shown.
			boolean needToCreateDefaultDocument = false;
			if (StringUtils.isValid(recentFileName) &&
					FileUtil.exists(recentFileName) &&
					DBView.isValidDBFolder(moneyView, recentFileName)) {
				// start the derby database if exists
				try {

					// The connection is opened asynchronously. If starting it throws, the file is
					// removed from the recent list and the error is shown.
					moneyView.getDBView().asyncOpenConnection(false, false, recentFileName, null, null);
					splashScreen.setProgress("Opened " + recentFileName,
							50);
				} catch (Exception e) {
					environment.removeRecentFile(recentFileName);
					ExceptionDialog.showException(e.getLocalizedMessage(), e, false);
				}

			} else {
				needToCreateDefaultDocument = true;
			}

			/*******************************************************************
			 * setup the tooltip manager
			 *******************************************************************/
			ToolTipManager.sharedInstance().setInitialDelay(10);
			ToolTipManager.sharedInstance().setDismissDelay(6000);
			ToolTipManager.sharedInstance().setEnabled(true);

			// finally display the screen
			instance.setVisible(true);

			// The default database goes in the user documents home. It is created only after the
			// frame is visible, so dialogs raised here have a visible parent.
			if (needToCreateDefaultDocument) {
				// create the default database in the user documents home
				final String defaultDatabaseName = environment.getUserDocumentsHome();

                // On sandboxed macOS with no valid database yet in the documents home, the
                // purchase dialog is queued to appear after the current event finishes.
                if (SystemUtil.isMacOs() && SystemUtil.isSandboxed() && !DBView.isValidDBFolder(moneyView, defaultDatabaseName)) {
                    // show the purchase dialog when no database exists yet
                    SwingUtilities.invokeLater(new Runnable(){
                        @Override
                        public void run() {
                            ThankYouForPurchaseDialog.showDialog(moneyView, null, true);
                        }
                    });
                }
				// After the default database is handled, resolved securities are refreshed through
				// the ticker server.
				DBView.maybeCreateDefaultDatabase(moneyView,
						defaultDatabaseName);

				// update the resolved securities
				MTHTickerServer.getInstance().updateAllResolvedSecurities(moneyView, false);

			}

		} catch (Exception e) {

			// After a startup failure the splash screen is closed at once. The finally block below
			// also calls waitAndclose on it.
			ExceptionDialog.showException(e.getLocalizedMessage(), e, false);
			if (splashScreen != null) {
				splashScreen.close();
			}

		} finally {
			if (splashScreen != null) {
				splashScreen.waitAndclose();
			}

		}

		// Runs whether startup succeeded or failed, starting the scheduler and any command-line
		// imports.
		runPostInitBackgroundTasks();
	}

	// ---------------------------------------------------------------------------
	public static void setupAnalystEnvironment(Environment environment) {
		// Marks an environment as belonging to this product: it sets the product, version,
		// resource factory and configuration file path. main calls it for both the real
		// environment and the empty view's environment so the license check sees the same product.
		environment.setProduct(MTHProduct.PORTFOLIOANALYST);
		environment.getProduct().setVersion(new Version());
		environment.getProduct().setAdaptableSystemResource(new AnalystResourceFactory());
		// The configuration file path is the system configuration root, the platform separator,
		// then the product's configuration file name.
		environment.setSystemConfigFileName(environment.getSystemConfigRoot() + File.separator + environment.getProduct().getAppConfigFileName());
		// Adds this product's own translation bundle as the secondary bundle, next to the shared
		// one.
		I18n.getTranslatedAppPair().setSecondary("analyst_localized");
	}

	// ---------------------------------------------------------------------
	public static void main(String[] args) {

		/************************************************************
		 * parse command line options and establish a configuration root
		 ***********************************************************/
		Money.parseCommandLineOptions(args);

		/************************************************************
		 * create the environment for user preferences
		 ***********************************************************/
		Environment environment = new Environment();

		/********************************************************************
		 * setup the product environment
		 *******************************************************************/
		setupAnalystEnvironment(environment);

		/********************************************************************
		 * unlock the jide license
		 *******************************************************************/
		Money.unlockJideLicense();

		/********************************************************************
		 * register the look and feel for the current operating system
		 *******************************************************************/
		registerLookAndFeel(environment);

		// The frame is created after the look and feel is registered, so its components use the
		// installed look.
		instance = new Analyst(environment);
		// On macOS the window background cannot be used to drag the window.
		if (SystemUtil.isMacOs()) {
			instance.getRootPane().putClientProperty("apple.awt.draggableWindowBackground", Boolean.FALSE);
		}

		/********************************************************************
		 * create an empty view for the license checks
		 *******************************************************************/
		MoneyView emptyView = SwingMoneyView.createEmptyApplicationView();

		/********************************************************************
		 * setup the environment for license expiration checks
		 *******************************************************************/
		setupAnalystEnvironment(emptyView.getEnvironment());

		// License checks run against an empty view before the real view exists. Each failure path
		// resets colours, shows a message (and in most cases the license wizard), then returns
		// before anything is queued, so the frame is never shown.
		try {

			/********************************************************************
			 * check the first run
			 *******************************************************************/
			SyndicatedLicenseManager.checkFirstRun(emptyView);

			/********************************************************************
			 * verify the license with the trial license manager
			 *******************************************************************/
			instance.licenseManager = new TrialLicenseManager(
					MTHProduct.PORTFOLIOANALYST, emptyView);

			// A FileNotFoundException from verify is treated as a broken installation: an install
			// error is shown and main returns without opening the license wizard.
			LicenseContent licenseContent = null;
			try {
				licenseContent = instance.getLicenseManager().verify();
			} catch (FileNotFoundException e) {
				reRegisterSystemColors("HomeStead");
				String message = I18n.getString("error.installerror",
						"Required system component is not found or corrupted\nPlease reinstall the application");
				message += "\n**********\n On MacOS this could happen if PortfolioAnalyst.app was renamed";
				MessageBox.showError(message, emptyView);

				return;
			}
			// The license content must be stored before run, because updateFrameTitle reads its
			// trial flag.
			instance.setLicenseContent(licenseContent);

			/********************************************************************
			 * check whether the free updates of the license have expired
			 *******************************************************************/
			if (licenseContent.isLicenseFreeUpdatesExpired()) {

				// A license whose free updates have expired stops startup. The message shows the
				// expiry date as an SQL date string and then opens the license wizard.
				reRegisterSystemColors("HomeStead");
				MessageBox.showError(I18n
						.getFormattedString(
								"license.licenseUpdatesExpired",
								"Free Software Updates for this License expired on: {0}\nPlease visit www.licensing.example for license extension",
								new Object[]{DateUtil.convertToSQLString(licenseContent
										.getFreeUpdatesTo())}), emptyView);
                LicenseWizard.showWizard(emptyView, MTHProduct.PORTFOLIOANALYST, true);

				return;
			}

		} catch (NoLicenseInstalledException e) {
			// A missing or expired certificate both lead to the "Invalid License Certificate"
			// message with the exception text, then the license wizard.
			reRegisterSystemColors("HomeStead");
			MessageBox.showError(I18n.getFormattedString("license.invalid",
					"*** Invalid License Certificate ***\n{0}", new Object[]{e.getMessage()}), emptyView);

            LicenseWizard.showWizard(emptyView, MTHProduct.PORTFOLIOANALYST, true);
			return;
		} catch (LicenseExpiredException e) {
			reRegisterSystemColors("HomeStead");
			MessageBox.showError(I18n.getFormattedString("license.invalid",
					"*** Invalid License Certificate ***\n{0}", new Object[]{e.getMessage()}), emptyView);

			LicenseWizard.showWizard(emptyView, MTHProduct.PORTFOLIOANALYST, true);
			return;
		} catch (LicenseContentException e) {
			// Invalid license content uses a different message but the same wizard step. Any other
			// exception is only shown in the exception dialog.
			reRegisterSystemColors("HomeStead");
			MessageBox.showError(I18n.getString("license.invalidlicense",
					"License is not valid")
					+ "\n" + e.getMessage(), emptyView);

			LicenseWizard.showWizard(emptyView, MTHProduct.PORTFOLIOANALYST, true);
			return;
		} catch (Exception e) {
			reRegisterSystemColors("HomeStead");
			ExceptionDialog.showException(e);
			return;
		}

		/*****************************************************************
		 * show the splash screen
		 *****************************************************************/
		SwingUtilities.invokeLater(new Runnable() {
			// Queued before instance on the event queue, so the splash screen exists by the time
			// run() calls setProgress.
			@Override
			public void run() {
				instance.runSplashScreen();
			}
		});

		/*********************************************************************
		 * run the application startup on the EDT
		 *********************************************************************/
		SwingUtilities.invokeLater(instance);

	}

}
