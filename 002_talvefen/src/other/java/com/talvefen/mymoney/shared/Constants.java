/*
 * Gathers the application's shared constants as public static fields, with no methods and no
 * instance state. The top level holds sentinel values for unset fields, bit flags, integer codes
 * for transaction states, status, tabs and register filters, and relative folder and file paths.
 * Eight nested static classes group string keys and integer codes by area: command line,
 * configuration, investment settings, running components, keystrokes, menu actions, import file
 * extensions and predefined data. Everything is set when the class initializes, so paths built
 * with File.separator use the separator of the platform the program runs on.
 */
package com.talvefen.mymoney.shared;

import java.io.File;
import java.util.Date;

/**
 * The class declares no constructor, so the compiler supplies a public no-argument one; every
 * member is static and is reached through the class name.
 */
public class Constants {
	/**
	 * The sentinels use -1 for numeric types and null for reference types, so a numeric field
	 * holding -1 reads as unset and a legitimate value of -1 cannot be told apart from it.
	 */
	public static final double 	UNINIT_DBL 		= -1.0;
	public static final int 	UNINIT_INT 		= -1;
	/**
	 * The int literal -1 widens to the long -1L, so UNINIT_INT and UNINIT_LNG compare equal after
	 * widening.
	 */
	public static final long 	UNINIT_LNG 		= -1;
	public static final String 	UNINIT_STR 		= null;
	/**
	 * Unlike the other numeric sentinels, an unset currency amount is 0.00, so comparing against
	 * this value cannot tell an unset amount from a real zero amount.
	 */
	public static final double 	UNINIT_CURRENCY = 0.00;
	public static final Date 	UNINIT_DATE		= null;
	/**
	 * The hex literal sets only the sign bit, so in two's complement it equals Integer.MIN_VALUE
	 * (-2147483648); negating it overflows back to the same value.
	 */
	public static final int 	MIN_INT			= 0x80000000;
	
	/**
	 * Primitive and String fields that are static final and set from constant expressions are
	 * inlined by javac into every class that reads them, so after changing one, the classes that
	 * use it must be recompiled or they keep the old value.
	 */
	public static final String DEFAULT_ENCODING = "UTF-8";

	// common component properties
	public static final int VISIBLE 			= 0x0001;
	/**
	 * Each component property from VISIBLE to MOVEABLE is a distinct single bit (1, 2, 4, 8, 16),
	 * so flags combine with | and are tested with &. For example, VISIBLE | ENABLED is 0x0003, and
	 * (0x0003 & FOCUSABLE) is 0.
	 */
	public static final int ENABLED 			= 0x0002;
	public static final int FOCUSABLE 			= 0x0004;
	public static final int BORDERON			= 0x0008;
	public static final int MOVEABLE			= 0x0010;		
	
	// Message types
	public static final int MSG_RES = 0x0020;
	/**
	 * The message type bits run from 0x0020 to 0x0100 and do not overlap the component bits 0x0001
	 * to 0x0010, so one int can carry both kinds without one masking the other. For example,
	 * MSG_NAV | VISIBLE is 0x0101.
	 */
	public static final int MSG_IGNORE = 0x0040;
	public static final int MSG_CONTEXT_SENSITIVE = 0x0080;
	public static final int MSG_NAV = 0x0100;

	// system key bindings 	 
	public static final String DEBUG_FLAG 		= "_debug_flag";
	/**
	 * These debug keys are plain lowercase strings. DEBUG_FLAG alone starts with an underscore, so
	 * code that compares key strings must use each value exactly.
	 */
	public static final String OFX_DEBUG		= "ofx_debug";
	public static final String GOOGLE_DEBUG 	= "google_debug";
	public static final String FRESHBOOKS_DEBUG = "freshbooks_debug";

	/**
	 * The value has no leading dot, so joining it to a base name needs an explicit "." in between.
	 */
	public static final String PROPERTYEXT = "properties";
	
	public static final String HOMEPAGE_MTH = "http://www.vendor-homepage.example/";
	
	// Cached context roots
	public static final String COMPARATOR_CONTEXT 				=	"MyMoneyComparator";
	/**
	 * Several values differ from their field names. For example,
	 * SELECTED_MEMORIZEDTRANSACTION_PROPERTY is "MyMoneyMemorizedTransaction", so anything
	 * matching on the string must use the value, not the field name.
	 */
	public static final String CACHED_ACCOUNT_CONTEXT			=	"MyMoneyCachedAccounts";
	public static final String CACHED_PAYEE_CONTEXT				= 	"MyMoneyCachedPayees";
	public static final String CACHED_FI_CONTEXT 				= 	"MyMoneyCachedFI";
	public static final String CACHED_CATEGORY_CONTEXT			=	"MyMoneyCachedCategory";
	public static final String CACHED_MEMZDTMPL_CONTEXT			=	"MyMoneyCachedTemplates";
	public static final String SELECTED_ACCOUNT_PROPERTY		=	"MyMoneySelectedAccount";
	public static final String SELECTED_MEMORIZEDTRANSACTION_PROPERTY	=	"MyMoneyMemorizedTransaction";

	// System location properties
	public static final String SYSTEM_DIR				= "system";
	/**
	 * SYSTEM_DIR + File.separator + "cache" gives "system/cache" on Unix-like systems and
	 * "system\cache" on Windows. Because File.separator is not a compile-time constant, these
	 * paths are computed at class initialization and are not inlined into callers. Passed as-is to
	 * java.io.File, a relative path resolves against the current working directory.
	 */
	public static final String SYS_FI_CACHE 			= SYSTEM_DIR + File.separator + "cache";
	public static final String SYS_PLUGIN_CACHE 		= SYSTEM_DIR + File.separator + "plugin";
	public static final String USR_INCOMING_CACHE		= SYSTEM_DIR + File.separator + "incoming";
	public static final String REPORTS_FOLDER			= SYSTEM_DIR + File.separator + "reports";
	/**
	 * REPORTS_BUILTIN and REPORTS_USER are built from REPORTS_FOLDER, giving for example
	 * "system/reports/built-in". REPORTS_FOLDER must stay declared above them, because Java
	 * rejects a simple-name forward reference in a static field initializer.
	 */
	public static final String REPORTS_BUILTIN			= REPORTS_FOLDER + File.separator + "built-in";
	public static final String REPORTS_USER				= REPORTS_FOLDER + File.separator + "user";
	public static final String SYS_PRINTCHECKS_FOLDER	= SYSTEM_DIR + File.separator + "checks";
	/**
	 * This path nests three levels below the base, giving for example "system/skins/ribbons".
	 */
	public static final String SYS_RIBBONS_FOLDER		= SYSTEM_DIR + File.separator + "skins" + File.separator + "ribbons";

	/**
	 * These four files sit directly inside SYS_FI_CACHE, for example "system/cache/fi-online.txt",
	 * so moving SYS_FI_CACHE moves all of them.
	 */
	public static final String SYS_FI_CACHE_FILIST 			= SYS_FI_CACHE + File.separator + "fi-online.txt";
	public static final String SYS_FI_CACHE_INVESTSAMPLE 	= SYS_FI_CACHE + File.separator + "invsample.csv";
	public static final String SYS_FI_CACHE_INVEST_LAYOUT 	= SYS_FI_CACHE + File.separator + "invdefault.xml";
	public static final String SYS_FI_CACHE_INVEST_DATA_FEED= SYS_FI_CACHE + File.separator + "inv-feed.txt";

	/**
	 * DEFAULT_I18N_SEEDDATA ends in an underscore, unlike DEFAULT_I18N_FILE, so any text appended
	 * to it stays separated from the base name.
	 */
	public static final String DEFAULT_I18N_FILE 			= "mymoney_localized";
	public static final String DEFAULT_I18N_SEEDDATA		= "mymoney_localized_categories_";

	/**
	 * SYS_TEMP_FOLDER is a bare relative name, not joined to SYSTEM_DIR, so it resolves beside
	 * "system" rather than inside it.
	 */
	public static final String SYS_TEMP_FOLDER = "temp";

	/**
	 * The trailing underscore marks this as a prefix. The full backup file name comes from
	 * whatever the caller appends.
	 */
	public static final String DEFAULT_BACKUP_FILE = "mmy_backup_";
	/**
	 * The report extensions carry no dot, while the two style file names below add one themselves.
	 * For example, REPORT_FILE_SYSTEM_STYLES is "system_styles.jrtx".
	 */
	public static final String REPORT_FILE_EXT	= "jasper";
	public static final String REPORT_FILE_SRC	= "jrxml";
	public static final String REPORT_FILE_STYLES = "jrtx";
	public static final String REPORT_FILE_SYSTEM_STYLES = "system_styles." + REPORT_FILE_STYLES;
	public static final String CHECK_SYSTEM_STYLES = "check_styles." + REPORT_FILE_STYLES;

	/**
	 * DEFAULT_DBFOLDER is a bare relative folder name and is not placed under SYSTEM_DIR.
	 */
	public static final String DEFAULT_DBFOLDER					= "moneyDB";

	// Recent files constants
	public static final int RECENT_FILES_LTH 	= 6;

	// Button return constants
	public static final int RESULT_AFFIRMED = 	0;
	/**
	 * Only RESULT_AFFIRMED is zero, and each other result is a distinct negative number, so the
	 * test result < 0 covers every non-affirmed outcome listed here.
	 */
	public static final int RESULT_CANCELLED = 	-1;
	public static final int RESULT_ERROR = 		-2;
	public static final int RESULT_OTHER = 		-3;

	// System.properties
	public static final String SKIP_POPUP_MENU = "NOPOPUP";

	// screen lock
	public static final String DEFAULT_SCREEN_LOCK_WAIT = "20";

	// para syndication
	public static final String SYNDICATED_PRODUCT_BUILD_FILE = ".syn";

	// Transaction State constants
	public static final int TSTATUS_NOSTATUS=  	0;
	/**
	 * The transaction states run from 0 to 6 without gaps, and TSTATUS_NOSTATUS is 0, so a
	 * default-initialized int field reads as "no status".
	 */
	public static final int TSTATUS_EDITOR = 	1;
	public static final int TSTATUS_NEW = 	 	2;
	public static final int TSTATUS_UPDATE = 	3;
	public static final int TSTATUS_CANCEL =	4;
	public static final int TSTATUS_DELETE =	5;
	public static final int TSTATUS_UNDO   = 	6;

	//Status Bar constants
	public static final int STATUS_INVALID = 0;
	/**
	 * The status values 0 to 2 are distinct. STATUS_INVALID is 0, so an int that was never
	 * assigned reads as invalid.
	 */
	public static final int STATUS_VALID = 1;
	public static final int STATUS_NOTSETUP = 2;

	// Tab Manager indexes
	public static final int TAB_CHECKBOOK		=	0;
	/**
	 * The tab indexes run from 0 to 5 without gaps. Config has string fields named TAB_CHECKBOOK
	 * and TAB_PORTFOLIOMANAGER too, so Constants.TAB_CHECKBOOK is the int 0 while
	 * Constants.Config.TAB_CHECKBOOK is the String "Tab_Checkbook", and the qualifier decides
	 * which one is meant.
	 */
	public static final int TAB_ACCOUNTS		=	1;
	public static final int TAB_LISTS			=	2;
	public static final int TAB_REPORTS			=	3;
	public static final int TAB_CALENDAR		=	4;
	public static final int TAB_PORTFOLIOMANAGER=	5;
	
	/**
	 * This field and IMPORT_FILES_OPTION are static but not final. They are one shared mutable
	 * value for the whole JVM, they are not inlined, and assigning either one changes it for every
	 * reader.
	 */
	public static String DEFAULT_OFFICE2K_THEME = "HomeStead";
	
	public static String IMPORT_FILES_OPTION = "ImportFiles"; 
	
	// Register filters
	public static final int FILTER_NOFILTER = 		0;
	/**
	 * The register filters run from 0 to 8 without gaps, and FILTER_NOFILTER is 0, so an
	 * unassigned int field selects no filter.
	 */
	public static final int FILTER_UNRECONCILED =	1;
	public static final int FILTER_ELECTRONIC = 	2;
	public static final int FILTER_VOIDED = 		3;
	public static final int FILTER_DEPOSITS = 		4;
	public static final int FILTER_CHECKS = 		5;
	public static final int FILTER_WITHDRAWALS = 	6;
	public static final int FILTER_TRANSFERS = 		7;
	public static final int FILTER_ATM = 			8;


	// Command line arguments
	public static class CommandLine {
		/**
		 * INSTALLED is a plain string and is the only member of CommandLine.
		 */
		public static final String INSTALLED = "mmy_installed";
	}

	// Constants related to the application configuration
	public static class Config {
		/**
		 * DEFAULT_CONFIG is null, so calling a method on it throws NullPointerException, and
		 * string concatenation with it produces the text "null".
		 */
		public static final String DEFAULT_CONFIG 					= null;
		/**
		 * CONFIG_HOME is a bare relative folder name and is not joined to SYSTEM_DIR.
		 */
		public static final String CONFIG_HOME 						= "config";
		public static final String ACTIONS_FILE 					= "actions.xml";
		/**
		 * The configuration keys below are compared by their string values. Some values differ
		 * from their field names, such as COA_SHOW_FAV_ACCOUNT ("CoAFavAccountsOnly") and
		 * POPUPSENABLED ("TablePopupsEnabled"), so any search for a key must use the value.
		 */
		public static final String COLORED_CHECKS					= "ColoredChecks";
		public static final String ANTI_ALIASING					= "AntiAlias";
		public static final String RUNNING_BALANCE					= "RunningBalance";
		public static final String NUMERIC_ALIGNMENT				= "NumericAlignment";
		public static final String PRESELECTED_CHECK_FIELD			= "PreselectedCheckField";
		public static final String DATETIMEPANEL					= "DateTimePanel";
		public static final String SYSTEMALERTS						= "SystemAlerts";
		public static final String AUTOFILL 						= "AutoFill";
		public static final String AUTOMATED_DATA_ENTRY	 			= "AutomatedDataEntry";
		public static final String ACCOUNT_CLOSING_CONFIRM			= "AccountClosingConfirm";
		public static final String COA_SHOW_FAV_ACCOUNT				= "CoAFavAccountsOnly";
		public static final String COA_SHOW_SPARKLINES				= "CoASparklines";
		public static final String USESOUNDS						= "UseSounds";
		public static final String CASESENSITIVE					= "CaseSensitive";
		public static final String POPUPSENABLED					= "TablePopupsEnabled";
		public static final String COLORED_TSTATE					= "ColoredTState";
		public static final String INLINE_CHECKS					= "InlineCheckEditing";
		public static final String TABLE_HIGHLIGHTER				= "TableHighlighter";
		public static final String ACCOUNTSTABLECOLUMNS				= "AccountsTableColumns";
		public static final String PORTFOLIOTABLECOLUMNS			= "PortfolioTableColumns";
		public static final String POSTIONSTABLECOLUMNS				= "PositionsTableColumns";
		public static final String REGISTERTABLECOLUMNS				= "RegisterTableColumns";
		public static final String LISTSTABLECOLUMNS				= "ListsTableColumns";
		public static final String I18N_CHECKDATEFORMAT				= "CheckDateFormat";
		public static final String I18N_REGISTERDATEFORMAT			= "RegisterDateFormat";
		public static final String I18N_SYSTEMLOCALE				= "SystemLocale";
		public static final String I18N_HIGHLIGHTNEGATIVES			= "HighlightNegatives";
		/**
		 * The $ in this field name is a legal Java identifier character, and the value keeps it as
		 * "Use$InRegister".
		 */
		public static final String I18N_USE$INREGISTER				= "Use$InRegister";
		public static final String REGISTER_SORT_ORDER				= "RegisterSortOrder";
		public static final String POSITIONS_SORT_ORDER				= "PositionsSortOrder";
		public static final String REGISTER_FILTER_ORDER			= "RegisterFilterOrder";
		public static final String NAV_ART							= "NavigatorArt";
		public static final String THEME							= "Theme";
		public static final String PANELS_PAINT						= "PanelsPaint";
		public static final String SELECTEDNAVART					= "SelNavArt";
		public static final String ACCOUNTS_SORT_ORDER				= "AccountsSortOrder";
		public static final String ACCOUNTS_FILTER_ORDER			= "AccountsFilterOrder";
		public static final String PORTFOLIO_SORT_ORDER				= "PortfolioSortOrder";
		public static final String PORTFOLIO_FILTER_ORDER			= "PortfolioFilterOrder";
		public static final String LISTS_SORT_ORDER					= "ListsSortOrder";
		public static final String LISTS_FILTER_ORDER				= "ListsFilterOrder";
		/**
		 * SHORTCUT_PROPERTY starts with a dot and reads as a suffix. Appending it to "X" gives
		 * "X.shortcut".
		 */
		public static final String SHORTCUT_PROPERTY				= ".shortcut";

		/**
		 * VERSION_URL and RECENT_FILE begin with a lowercase letter, while nearly all other keys
		 * here start in uppercase. A case-sensitive lookup must use this exact form.
		 */
		public static final String VERSION_URL						= "version_url";
		public static final String RECENT_FILE						= "recentFile";
		public static final String SELECTED_ACCOUNT					= "SelectedAccount";
		public static final String LOCK_SCREEN						= "LockScreen";
		public static final String LOCK_SCREEN_WAIT					= "LockScreenWait";
		public static final String REMEMBERPASSWORDS				= "RememberPasswords";
		public static final String AUTOMATICHELPPOPUP				= "AutomaticHelpPopup";
		public static final String AUTOMATICBACKUP 					= "AutomaticBackup";
		/**
		 * AUTOMATICBACKUPNUMBER and AUTOMATICBACKUPFOLDER share the "AutomaticBackup" start with
		 * AUTOMATICBACKUP but are separate keys, each with its own exact string.
		 */
		public static final String AUTOMATICBACKUPNUMBER			= "AutomaticBackupNumber";
		public static final String AUTOMATICBACKUPFOLDER 			= "AutomaticBackupFolder";
		public static final String I18N_SELECTEDLANGUAGEPACK		= "SelectedLanguagePack";
		public static final String DISABLE_DIALOG_VALIDATION		= "DisableDialogValidation";
		public static final String AUTOMATICVERSIONCHECK			= "AutomaticVersionCheck";
		public static final String AUTOSCROLLTOLAST					= "AutoScrollToLastEntry";
		public static final String OVERRIDE_TZ 						= "OverrideTZ";
		public static final String USER_TZ							= "UserTZ";
		public static final String PRINTCHECK_BARCODE	 			= "PrintCheckBarcode";
		public static final String PRINTREGISTER_HEADER 			= "PrintRegisterHeader";
		public static final String PRINTREGISTER_FOOTER 			= "PrintRegisterFooter";
		public static final String PRINT_FITPAGE 					= "PrintFitPage";
		public static final String PRINTCHECK_ADDRESS	 			= "PrintCheckAddress";
		public static final String PRINTCHECK_DATEFORMAT 			= "PrintCheckDateFormat";
		public static final String PREDEFINEDCHECKNUMBER			= "PredefinedCheckNumber";
		public static final String SYNSEPARATOR						= "SynSeparator";
		public static final String CHECK_DATE_ENTRY					= "CheckDateEntry";

		// Window boundaries and divider position configuration entries
		public static final String TAB_CHECKBOOK 					= "Tab_Checkbook";
		/**
		 * These window keys use "Tab_" plus a manager name, while the top-level TAB_ ints use
		 * different suffixes. For example, this key is TAB_ACCOUNTMANAGER, but the int index is
		 * TAB_ACCOUNTS.
		 */
		public static final String TAB_ACCOUNTMANAGER 				= "Tab_AccountManager";
		public static final String TAB_LISTMANAGER 					= "Tab_ListManager";
		public static final String TAB_REPORTSMANAGER 				= "Tab_ReportsManager";
		public static final String TAB_CALENDARMANAGER 				= "Tab_CalendarManager";
		public static final String TAB_PORTFOLIOMANAGER				= "Tab_PortfolioManager";
		
		/**
		 * DIVIDER_REGISTER_NAV has the value "Divider_Register" without "Nav", so the value, not
		 * the field name, is what any matching sees.
		 */
		public static final String DIVIDER_REGISTER_NAV 			= "Divider_Register";
		public static final String DIVIDER_REGISTER_CHECK 			= "Divider_Check";
		public static final String DIVIDER_PORTFOLIOMANAGER			= "Divider_PortfolioManager";
		public static final String DIVIDER_PORTFOLIOPOSITIONMANAGER	= "Divider_PortfolioPositionManager";
		public static final String DIVIDER_ACCOUNTSMANAGER 			= "Divider_AccountsManager";
		public static final String DIVIDER_LISTS_MANAGER 			= "Divider_ListsManager";
		public static final String DIVIDER_REPORTSMANAGER		 	= "Divider_ReportsManager";
		public static final String DIVIDER_CALENDARMANAGER		 	= "Divider_CalendarManager";
		/**
		 * WINDOW_ and FONT_ end in an underscore and read as prefixes. For example, "Window_" +
		 * "Main" gives "Window_Main".
		 */
		public static final String WINDOW_ 							= "Window_";
		public static final String FONT_ 							= "Font_";
		/**
		 * PANEL_COLLAPSED ends in lowercase "collapsed", unlike the capitalized words of the other
		 * keys, and must be matched exactly.
		 */
		public static final String PANEL_COLLAPSED					= "Panel_collapsed";


		// Import filters
		public static final String CATALINA_NORMALIZESTRINGS 		= "Catalina-NormalizeStrings";
		/**
		 * Most import filter keys start with "Catalina-". CATALINA_USEMATCHING and
		 * CATALINA_AMOUNTVARIANCE have no prefix, and the last three use "Catalina" with no
		 * hyphen, so a search by the "Catalina-" prefix misses five of these keys.
		 */
		public static final String CATALINA_NORMALIZESTRINGSREMOVENUMBERS	= "Catalina-NormalizeStringsRemoveNumbers";
		public static final String CATALINA_DATEPATTERN 			= "Catalina-DatePattern";
		public static final String CATALINA_CATEGORYSEPARATOR 		= "Catalina-CategorySeparator";
		public static final String CATALINA_CSVFIELDSEPARATOR 		= "Catalina-CSVFieldSeparator";
		public static final String CATALINA_TRANSFERFROM 			= "Catalina-TransferFrom";
		public static final String CATALINA_TRANSFERTO 				= "Catalina-TransferTo";
		public static final String CATALINA_VOIDCHECK 				= "Catalina-voidCheck";
		public static final String CATALINA_IMPORTLOCALE 			= "Catalina-ImportLocale";
		public static final String CATALINA_DUPWINDOW 				= "Catalina-DupWindow";
		public static final String CATALINA_DOWNLOADSTARTDT 		= "Catalina-DownloadStartDt";
		public static final String CATALINA_OFXDATES 				= "Catalina-ofxDates";
		public static final String CATALINA_USEMATCHING		 		= "UseMatching";
		public static final String CATALINA_AMOUNTVARIANCE 			= "AmountVariance";
		public static final String CATALINA_STRINGSIMILARITY 		= "CatalinaStringSimilarity";
		public static final String CATALINA_QIFEXPORT				= "CatalinaQifExport";
		public static final String CATALINA_EXPORTDATES				= "CatalinaExportDates";

		// OFX default
		public static final String OFX_APP_ID = "OfxAppId";
		/**
		 * OFX_APP_ID and OFX_APP_VER share the "OfxApp" start and differ only in the final part.
		 */
		public static final String OFX_APP_VER = "OfxAppVer";
	}

	// Constants related to the investment panel configuration
	public static class InvestmentConfig {
		/**
		 * Every investment key starts with "Invest", which keeps them apart from the Config keys
		 * in any lookup by exact string.
		 */
		public static final String INV_SELECTEDTHEME		= "InvestSelectedTheme";
		public static final String INV_CHARTTYPE			= "InvestChartType";
		public static final String INV_SMOOTHCURVE			= "InvestSmoothCurve";
		public static final String INV_AUTOHIDESCROLL		= "InvestAutoHideScroll";
		public static final String INV_REVERSEPOSITIVE		= "InvestReversePositive";
		public static final String INV_THINVOLUME			= "InvestThinVolume";
	}

	// Constants for (running) components
	public static class RunningComponents {

		/**
		 * Component names mostly match their field names, but some do not. REPORTVIEWER is
		 * "ReportPanel" and REPORTTOOLBAR is "ReportViewerToolbar", so lookups must use the value.
		 */
		public static final String REGISTER_PANEL = "RegisterPanel";
		public static final String ACCOUNTS_PANEL = "AccountsPanel";
		public static final String PORTFOLIO_PANEL= "PortfolioPanel";
		public static final String LISTS_PANEL = "ListsPanel";
		public static final String REPORTSPREVIEW_PANEL = "ReportsPreviewPanel";
		public static final String REGISTER_TABLE = "RegisterTable";
		public static final String REGISTER_NAVIGATOR = "RegisterNavigator";
		public static final String REGISTER_TABLE_DLG = "RegisterTableDlg";
		public static final String TOOLBAR = "Toolbar";
		public static final String MENU = "Menu";
		public static final String QUICK_TRN_PANEL = "QuickTransactionPanel";
		public static final String PORTFOLIO_POS_PANEL = "PortfolioPositionsPanel";
		public static final String WIZARD_PANEL = "WizardPanel";
		public static final String MAINTABBEDPANE = "MainTabbedPane";
		public static final String ACCOUNTMANAGER_TABLE = "AccountManagerTable";
		public static final String POSITIONS_TABLE = "PositionsTable";
		public static final String PORTFOLIOMANAGER_TABLE = "PortfolioManagerTable";
		public static final String PORTFOLIOMANAGER_PANEL = "PortfolioManagerPanel";
		public static final String LISTMANAGER_TABLE = "ListManagerTable";
		public static final String CHECKBOOKMANAGER_PANEL = "CheckBookManagerPanel";
		public static final String COMPONENTS = "Components";
		public static final String REPORTTOOLBAR = "ReportViewerToolbar";
		public static final String REPORTVIEWER = "ReportPanel";
		public static final String REPORTSNAVIGATOR = "ReportsNavigator";
		public static final String CALENDAR_NAVIGATOR = "CalendarNavigator";
		public static final String CALENDAR_PREVIEWPANEL = "CalendarPreviewPanel";

		/**
		 * These two investment names are aligned with tabs, unlike the fields above, but they are
		 * ordinary members of the same class.
		 */
		public static final String INVEST_ANALYSIS_WIN 			= "InvestAnalysisWin";
		public static final String INVEST_ANALYSIS_TOOLBAR 		= "InvestAnalysisToolbar";
	}

	// Constants for KeyStrokeActions
	public static class KeyStrokeActions {

		/**
		 * The keystroke action names are lowercase and start with "_vk_", unlike the mixed-case
		 * names in MenuActions.
		 */
		public static final String _VK_DELETE 				= "_vk_delete";
		public static final String _VK_ESCAPE 				= "_vk_escape";
		public static final String _VK_ENTER 				= "_vk_enter";
		public static final String _VK_TAB 					= "_vk_tab";
	}

	// Constants for MenuActions
	public static class MenuActions {
		/**
		 * The menu command codes fall into numeric bands: 1–19 for accounts, 21–29 for lists,
		 * 30–35 for navigation, 40–54 for the register, 61 for the window, 70–71 for reports,
		 * 80–95 for portfolio and investment, 100–110 for download and data, and 120–124 for
		 * calendar and security. Every code is distinct, which a switch over them requires,
		 * because duplicate case labels fail to compile.
		 */
		public static final int CMD_ACNT_RENAME 				= 1;
		public static final int CMD_ACNT_DELETE 				= 2;
		public static final int CMD_ACNT_CLOSE 					= 3;
		public static final int CMD_ACNT_FAV 					= 4;
		public static final int CMD_ACNT_EDIT 					= 5;
		public static final int CMD_ACNT_ADD 					= 6;
		public static final int CMD_ACNT_BALANCE 				= 7;
		public static final int CMD_ACNT_ONLINE 				= 8;
		public static final int CMD_ACNT_SETMINBAL 				= 9;
		public static final int CMD_ACNT_SETMAXBAL 				= 10;
		public static final int CMD_ACNT_SETOPENBAL 			= 11;
		public static final int CMD_ACNT_SETLCL 				= 12;
		public static final int CMD_ACNT_SETCODE 				= 13;
		public static final int CMD_ACNT_SETNBR 				= 14;
		public static final int CMD_ACNT_SETABBRV				= 15;
		public static final int CMD_ACNT_SETCOMMENTS 			= 16;
		public static final int CMD_ACNT_REBUILDTABLE 			= 17;
		public static final int CMD_ACNT_DELETEALL 				= 18;
		public static final int CMD_ACNT_HELDAT 				= 19;

		/**
		 * The list codes start at 21, leaving 20 unused between the account and list bands.
		 */
		public static final int CMD_LISTS_ADD 					= 21;
		public static final int CMD_LISTS_DELETE 				= 22;
		public static final int CMD_LISTS_FAV 					= 23;
		public static final int CMD_LISTS_EDIT 					= 24;
		public static final int CMD_LISTS_RENAME 				= 25;
		public static final int CMD_LISTS_SYNONYMS 				= 26;
		public static final int CMD_LISTS_REBUILDTABLE 			= 27;
		public static final int CMD_LISTS_MERGE 				= 28;
		public static final int CMD_LISTS_HISTORY				= 29;

		/**
		 * The navigation codes 30–35 follow directly after the list band, with no gap at 30.
		 */
		public static final int CMD_NAV_GOTOREGISTER 			= 30;
		public static final int CMD_NAV_GOTOLISTS 				= 31;
		public static final int CMD_NAV_GOTOFI 					= 32;
		public static final int CMD_NAV_GOTOHISTORY 			= 33;
		public static final int CMD_NAV_RUNREPORT 				= 34;
		public static final int CMD_NAV_OPENWEBPAGE 			= 35;

		/**
		 * The register codes begin at 40, leaving 36 to 39 unused.
		 */
		public static final int CMD_REGISTER_SETSTATE 			= 40;
		public static final int CMD_REGISTER_EDITCHECK 			= 41;
		public static final int CMD_REGISTER_ADDCHECK 			= 42;
		public static final int CMD_REGISTER_CHANGESTATE 		= 43;
		public static final int CMD_REGISTER_CHANGETYPE			= 44;
		public static final int CMD_REGISTER_COPYTRANSACTION 	= 45;
		public static final int CMD_REGISTER_DELETECHECK 		= 46;
		public static final int CMD_REGISTER_MOVETRANSACTION 	= 47;
		public static final int CMD_REGISTER_QUICKEDIT 			= 48;
		public static final int CMD_REGISTER_QUICKANALYTICS 	= 49;
		public static final int CMD_REGISTER_REBUILDTABLE 		= 50;
		public static final int CMD_REGISTER_TAGTRANSACTION 	= 51;
		/**
		 * The number 52 is skipped: the code jumps from CMD_REGISTER_TAGTRANSACTION (51) to 53.
		 */
		public static final int CMD_REGISTER_MERGETRANSACTION	= 53;
		public static final int CMD_REGISTER_PURGEPAYEE			= 54;

		/**
		 * The portfolio band starts at 80, although the reports codes 70–71 are declared after it
		 * in the text. Declaration order has no effect on the values.
		 */
		public static final int CMD_PORTFOLIO_ADD 				= 80;
		public static final int CMD_PORTFOLIO_EDIT 				= 81;
		public static final int CMD_PORTFOLIO_DELETE			= 82;
		public static final int CMD_PORTFOLIO_INLINEDIT			= 83;
		public static final int CMD_PORTFOLIO_REBUILDTABLE 		= 84;
		public static final int CMD_PORTFOLIO_POSITION_ADD		= 85;
		public static final int CMD_PORTFOLIO_POSITION_EDIT		= 86;
		public static final int CMD_PORTFOLIO_POSITION_DELETE	= 87;
		public static final int CMD_PORTFOLIO_DOWNLOAD_QUOTES 	= 88;
		public static final int CMD_PORTFOLIO_UPDATE_PRICES 	= 89;
		/**
		 * The investment and setup codes 90–95 continue the portfolio band with no gap.
		 */
		public static final int CMD_INVESTMENT_TRANSACTION_EDIT = 90;
		public static final int CMD_INVESTMENT_QUICKANALYTICS 	= 91;
		public static final int CMD_INVESTMENT_DOWNLOADQUOTESMENU = 92;
		public static final int CMD_INVESTMENT_SEC_EDIT			= 93;
		public static final int CMD_SETUP_GOOGLE_FINANCE		= 94;
		public static final int CMD_MAYBERUN_GOOGLE_SYNC		= 95;

		/**
		 * The reports codes 70 and 71 fall between the window code 61 and the portfolio band 80.
		 */
		public static final int CMD_REPORTS_REBUILD 			= 70;
		public static final int CMD_REPORTS_RUN 				= 71;

		/**
		 * The download and data codes run from 100 to 110 with no gaps. CMD_DOWNLOAD_CSVINVEST
		 * takes 110 after the export codes.
		 */
		public static final int CMD_DOWNLOAD_OFX 				= 100;
		public static final int CMD_DOWNLOAD_QIF 				= 101;
		public static final int CMD_DOWNLOAD_CSV 				= 102;
		public static final int CMD_DOWNLOAD_CSVBATCH 			= 103;
		public static final int CMD_DATA_RESEED 				= 104;
		public static final int CMD_DATA_EXPORT 				= 105;
		public static final int CMD_DATA_EXPORT_QIF_SEL 		= 106;
		public static final int CMD_DATA_EXPORT_QIF_ALL 		= 107;
		public static final int CMD_DATA_EXPORT_CSV_SEL 		= 108;
		public static final int CMD_DATA_EXPORT_CSV_ALL 		= 109;
		public static final int CMD_DOWNLOAD_CSVINVEST			= 110;

		/**
		 * The calendar series codes run from 120 to 123 with no gaps.
		 */
		public static final int CMD_CALENDAR_EDITSERIES			= 120;
		public static final int CMD_CALENDAR_ENTERSERIES		= 121;
		public static final int CMD_CALENDAR_DELETESERIES		= 122;
		public static final int CMD_CALENDAR_ADDSERIES			= 123;
		
		/**
		 * CMD_INV_SECURITY_ADD takes 124, right after the calendar codes, rather than a number
		 * inside the portfolio band.
		 */
		public static final int CMD_INV_SECURITY_ADD			= 124;

		/**
		 * CMD_WINDOW_VOYAGER is 61 and is the only code between 55 and 69.
		 */
		public static final int CMD_WINDOW_VOYAGER 				= 61;


		// Generic menu actions
		public static final String DELETETOENDOFWORD	= "DeleteToEndOfWord";
		/**
		 * These generic action names are strings, unlike the int codes above, and their spelling
		 * mixes initial uppercase, as in "DeleteToStartOfWord", with lowercase, as in
		 * "copyAction". Matching must use each exact value.
		 */
		public static final String DELETETOSTARTOFWORD	= "DeleteToStartOfWord";
		public static final String SELECTALLACTION		= "SelectAllAction";
		public static final String COPYACTION			= "copyAction";
		public static final String CUTACTION			= "cutAction";
		public static final String PASTEACTION			= "pasteAction";
		public static final String CALCULATOR			= "calculator";
		public static final String EDITCHECK			= "editCheck";
		public static final String DELETECHECK			= "deleteCheck";
		public static final String CANCELEDIT			= "cancelEdit";
		public static final String UPPERCASE			= "Uppercase";
		public static final String LOWERCASE			= "Lowercase";
		public static final String CAPITALIZE			= "Capitalize";
		public static final String SWAPCASE				= "SwapCase";
		public static final String PHRASE				= "ToPhrase";
		public static final String CAMELCASE			= "CamelCase";
		public static final String SEARCH				= "Search";
		public static final String REFACTORCATEGORY		= "RefactorCategory";
		public static final String REFACTORPAYEE		= "RefactorPayee";
		public static final String PURGEPAYEES			= "PurgePayees";
		/**
		 * The four mark actions share the lowercase "mark" start and differ only in the state word
		 * that follows.
		 */
		public static final String MARK_UNRECONCILED	= "markUnreconciled";
		public static final String MARK_RECONCILED		= "markReconciled";
		public static final String MARK_CLEARED			= "markCleared";
		public static final String MARK_VOID			= "markVoid";
		public static final String SCREEN_LOCK			= "screenLock";
		public static final String CHECK_FIELD_MOVE_KEY	= "checkFieldMove";
		public static final String NEW_DEPOSIT			= "newDeposit";
		public static final String NEW_WITHDRAWAL		= "newWithdrawal";
		public static final String NEW_TRANSFER			= "newTransfer";
		public static final String ADD_MEMTRANSACTION	= "addMemTransaction";
		public static final String LIST_MEMTRANSACTION	= "listMemTransaction";
		public static final String NEW_BILL				= "addMemorizedBillDeposit";
		public static final String AUTOSYNC				= "autosync";
		public static final String CHANGE_TO_WITHDRAWAL	= "changeToWithdrawal";
		public static final String CHANGE_TO_DEPOSIT	= "changeToDeposit";
		public static final String CHANGE_TO_TRANSFER	= "changeToTransfer";
		public static final String CHANGE_TO_SPLIT_TRANSFER = "changeToSplitTransfer";
		public static final String SWAP_PAYEEMEMO		= "swapPayeeMemo";
		public static final String COPY_PAYEEMEMO		= "copyPayeeMemo";

		/**
		 * Every analytics action name starts with "analytics".
		 */
		public static final String ANALYTICS_VOYAGER	= "analyticsVoyager";
		public static final String ANALYTICS_PAYEE		= "analyticsPayee";
		public static final String ANALYTICS_CATEGORY	= "analyticsCategory";
		public static final String ANALYTICS_SUBCATEGORY= "analyticsSubcategory";
		public static final String ANALYTICS_FORECAST	= "analyticsForecast";
		public static final String ANALYTICS_TAG		= "analyticsTag";
		/**
		 * The find-transaction names begin with an uppercase "FindTransaction", unlike the
		 * lowercase "analytics" names above.
		 */
		public static final String SEARCH_FINDTRANSACTION_NOPAYEE = "FindTransactionNoPayee";
		public static final String SEARCH_FINDTRANSACTION_NOCAT = "FindTransactionNoCategory";
		public static final String SEARCH_FINDTRANSACTION_NOSUBCAT = "FindTransactionNoSubCategory";
		public static final String SEARCH_FINDTRANSACTION_DUP	= "FindTransactionDuplicates";
		
		/**
		 * The database action names start with "DB", but DB_CLEARABANDONED is "DBAbandoned", with
		 * no "Clear".
		 */
		public static final String DB_DEFRAG			= "DBDefrag";
		public static final String DB_FREEZE			= "DBFreeze";
		public static final String DB_UNFREEZE			= "DBUnfreeze";
		public static final String DB_CHECK				= "DBCheck";
		public static final String DB_BACKUP			= "DBBackup";
		public static final String DB_CLEARABANDONED	= "DBAbandoned";
		public static final String CURRENCY_CONVERTER	= "currencyConverter";
		public static final String NEW_LOAN_WIZARD		= "newLoanWizard";
		public static final String LOAN_CALCULATOR		= "loanCalculator";
		public static final String GOOGLE_SYNC			= "googleSync";
		
		/**
		 * DOWNLOAD_QUOTES is "downloadQuote" and PORTFOLIO_UPDATE_PRICES is "updateQuote", so both
		 * values differ from their field names.
		 */
		public static final String DOWNLOAD_QUOTES		= "downloadQuote";
		public static final String PORTFOLIO_UPDATE_PRICES = "updateQuote";

		/**
		 * The investment analytics names share the "analyticsInv" start, which sets them apart
		 * from ANALYTICS_VOYAGER and the other analytics names above.
		 */
		public static final String ANALYTICS_INV_CASHFLOW		= "analyticsInvCashflow";
		public static final String ANALYTICS_INV_COMPOSITION	= "analyticsInvComposition";
		public static final String ANALYTICS_INV_SECURITY		= "analyticsInvSecurity";

		/**
		 * NAV_GOTOTRANSFER is the only navigation name in the string group, and its value is
		 * "gotoTransferRegister".
		 */
		public static final String NAV_GOTOTRANSFER		= "gotoTransferRegister";		
	}

	// ImportFile Extensions
	public static class ImportFileExtensions {
		/**
		 * The import extensions are lowercase and carry no dot, so a case-sensitive comparison
		 * with the extension of "DATA.OFX" fails unless the extension is lowercased or compared
		 * with equalsIgnoreCase.
		 */
		public static final String OFX = "ofx";
		public static final String OFF = "off";
		public static final String QFX = "qfx";
		public static final String QIF = "qif";
		public static final String QFO = "qfo";
		public static final String CSV = "csv";
	}

	// Constants for hooks into predefined data
	public static class PredefinedData {
		/**
		 * NO_ENTRY is 0. The category ids are positive: 900 to 907, 950, and 74 and 75 for loans.
		 * None of them equals another or 0.
		 */
		public static final int NO_ENTRY 							= 0;
		public static final int CATEGORY_BANKCHARGES				= 900;
		public static final int CATEGORY_BANKFEES					= 901;
		public static final int CATEGORY_INVESTMENTINCOME			= 902;
		public static final int CATEGORY_INTEREST					= 903;
		public static final int CATEGORY_INCOME						= 904;
		public static final int CATEGORY_EXPENSE					= 905;
		public static final int CATEGORY_SPECIAL					= 906;
		public static final int CATEGORY_TRANSFER					= 907;
		public static final int CATEGORY_INVESTMENT					= 950;
		public static final int CATEGORY_LOAN						= 74;
		public static final int CATEGORY_LOAN_INTEREST				= 75;
		
		/**
		 * The negative values stay apart from every positive category id. The two offsets are a
		 * thousand apart, so adding an amount from 0 to 5 keeps each in its own band: -1000 + 5 =
		 * -995, and -2000 + 5 = -1995.
		 */
		public static final int CATEGORY_SPLIT						= -2;
		public static final int ACCOUNTSCATEGORY_OFFSET				= -1000;
		public static final int PORTFOLIO_OFFSET					= -2000;
		
		/**
		 * OFXIDLTH and EXTERNALIDLTH are compile-time int constants, so any class that reads them
		 * inlines 99 and 119 and needs recompiling if they change.
		 */
		public static final int OFXIDLTH							= 99;
		public static final int EXTERNALIDLTH						= 119;
	}

}
