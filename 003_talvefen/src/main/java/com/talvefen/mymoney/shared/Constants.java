/*
 * Gathers the application's shared values: markers for unset fields, bit flags, status and command
 * codes, relative folder and file paths, settings keys, and component and action names, with
 * related groups split into seven static nested classes. Nearly every field is static final, so
 * callers read them straight from the class without creating an instance; DATE_NOW is the one
 * field that needs an instance. Loading the class runs its static initializers in textual order,
 * which builds the license service object and asks Version for the version string before the
 * versioned product name is formed. The default theme and the import option name are static but
 * not final, so they can be reassigned at run time.
 */
package com.talvefen.mymoney.shared;

import com.talvefen.mlm.license.mymoney.AzureLicenseApi;

import java.io.File;
import java.util.Date;

/**
 * The Constants class contains most of the static constants defined by the
 * MyMoney applicaiton and classes that implement String, Date and numeric
 * contant types.
 */
public class Constants
{
    /**
     * Markers meaning "not yet set": -1 for the double, int and long forms, and null for the
     * String and Date forms. They can be told apart from real values only where those values can
     * never be -1 or null.
     */
    public static final double UNINIT_DBL = -1;
    public static final String UNINIT_STR = null;
    public static final int UNINIT_INT = -1;
    public static final long UNINIT_LNG = -1;
    /**
     * Unlike the other numeric markers this one is 0, not -1, so an unset currency amount compares
     * equal to a genuine zero amount.
     */
    public static final double UNINIT_CURRENCY = 0;
    public static final Date UNINIT_DATE = null;
    /**
     * Integer.MIN_VALUE, the smallest int; negating it overflows back to the same value.
     */
    public static final int MIN_INT = Integer.MIN_VALUE;

    public static final String DEFAULT_ENCODING = "UTF-8";

    /**
     * The online license service; the setting "mth.license.api" points it elsewhere.
     */
    public static final AzureLicenseApi azure_mthlicense_api = new AzureLicenseApi("https://license.vendor.example/api");
    /**
     * An instance field, not static: it is set when a Constants object is built, so each instance
     * holds its own creation time, and code that only reads the static fields never sets it.
     */
    public final Date DATE_NOW = new Date();

    /**
     * Each flag is a power of two and uses one bit, so several can be combined in one int with |
     * and tested with &. For example, VISIBLE | ENABLED is 3, and 3 & FOCUSABLE is 0, meaning not
     * focusable. A new flag needs the next free bit, 512.
     */
    public static final int VISIBLE = 1;
    public static final int ENABLED = 2;
    public static final int FOCUSABLE = 4;
    public static final int BORDERON = 8;
    public static final int MOVEABLE = 16;
    public static final int MSG_RES = 32;
    public static final int MSG_IGNORE = 64;
    public static final int MSG_SUBSCR = 128;
    public static final int MSG_NAV = 256;

    /**
     * A compile-time constant, so its text is inlined into callers; PRODUCT_VERSION below is not,
     * and is known only once the class loads.
     */
    public static final String PRODUCT_NAME = "My Money";

    public static final String DEBUG_FLAG = "_debug_flag";

    /**
     * Computed by calling Version during class loading. Because static fields are set in textual
     * order, this line has to stay above VERSIONED_PRODUCT_NAME.
     */
    public static final String PRODUCT_VERSION = new Version().getVersion();
    /**
     * Joins the product name, a space and the version string; a null version would give "My Money
     * null" under Java string concatenation.
     */
    public static final String VERSIONED_PRODUCT_NAME = PRODUCT_NAME + " " + PRODUCT_VERSION;

    public static final String PROFILE_NAME = "mymoney";
    /**
     * An alias of PROFILE_NAME, so both read "mymoney".
     */
    public static final String PROFILE_NAME_FRAME = PROFILE_NAME;
    /**
     * Extension without its leading dot, unlike Config.CONFIG_FILE, which spells out
     * ".properties"; a dot has to be added when this one is joined to a name.
     */
    public static final String PROPERTYEXT = "properties";

    /**
     * Key strings for shared contexts and properties; every value is distinct, so a lookup under
     * one never finds another's entry.
     */
    public static final String COMPARATOR_CONTEXT = "MyMoneyComparator";
    public static final String CACHED_ACCOUNT_CONTEXT = "MyMoneyCachedAccounts";
    public static final String CACHED_PAYEE_CONTEXT = "MyMoneyCachedPayees";
    public static final String CACHED_FI_CONTEXT = "MyMoneyCachedFI";
    public static final String CACHED_CATEGORY_CONTEXT = "MyMoneyCachedCategory";
    public static final String CACHED_MEMZDTMPL_CONTEXT = "MyMoneyCachedTemplates";
    public static final String SELECTED_ACCOUNT_PROPERTY = "MyMoneySelectedAccount";

    /**
     * The Office 2003 style theme used until the user picks another one.
     */
    public static String DEFAULT_OFFICE2K_THEME = "HomeStead";

    /**
     * The system property naming the files to import at start, separated by commas.
     */
    public static String IMPORT_FILES_OPTION = "ImportFiles";

    /**
     * The paths below are relative, have no leading separator and are joined with File.separator.
     * For example, SYS_FI_CACHE_FILIST is system/cache/fi-online.txt on Unix-like systems and
     * system\cache\fi-online.txt on Windows, resolved against whatever base directory the opening
     * code uses.
     */
    public static final String SYSTEM_DIR = "system";
    public static final String SYS_FI_CACHE = SYSTEM_DIR + File.separator + "cache";
    public static final String SYS_FI_CACHE_FILIST = SYS_FI_CACHE + File.separator + "fi-online.txt";
    public static final String SYS_FI_CACHE_INVESTSAMPLE = SYS_FI_CACHE + File.separator + "invsample.csv";
    public static final String SYS_FI_CACHE_INVEST_LAYOUT = SYS_FI_CACHE + File.separator + "invdefault.xml";
    public static final String SYS_FI_CACHE_INVEST_DATA_FEED = SYS_FI_CACHE + File.separator + "inv-feed.txt";
    public static final String SYS_PLUGIN_CACHE = SYSTEM_DIR + File.separator + "plugin";
    public static final String USR_INCOMING_CACHE = SYSTEM_DIR + File.separator + "incoming";
    /**
     * USR_REPORTS and SYS_REPORTS_FOLDER hold the same path, and REPORTS_FOLDER aliases the
     * latter, so all three name one folder; changing only one of them would split them apart.
     */
    public static final String USR_REPORTS = SYSTEM_DIR + File.separator + "reports";
    public static final String SYS_REPORTS_FOLDER = SYSTEM_DIR + File.separator + "reports";
    public static final String REPORTS_FOLDER = SYS_REPORTS_FOLDER;
    /**
     * One level inside the reports folder: system/reports/built-in on Unix-like systems.
     */
    public static final String SYS_REPORTS_BUILTIN = SYS_REPORTS_FOLDER + File.separator + "built-in";
    public static final String SYS_PRINTCHECKS_FOLDER = SYSTEM_DIR + File.separator + "checks";
    /**
     * Two levels below the system folder: system/skins/ribbons.
     */
    public static final String SYS_RIBBONS_FOLDER = SYSTEM_DIR + File.separator + "skins" + File.separator + "ribbons";
    public static final String DEFAULT_I18N_FILE = "mymoney_localized";
    /**
     * Ends with an underscore, unlike DEFAULT_I18N_FILE, so it reads as a prefix for further text.
     */
    public static final String DEFAULT_I18N_SEEDDATA = "mymoney_localized_categories_";
    public static final String REPORT_FILE_EXT = "jasper";  // Compiled report file extension
    public static final String REPORT_FILE_SRC = "jrxml";   // Uncompiled report file extension
    public static final String DEFAULT_DBFOLDER = "moneyDB";
    public static final int RECENT_FILES_LTH = 6;

    public static final int RESULT_AFFIRMED = 0;
    public static final int RESULT_CANCELLED = -1;

    public static final String DEFAULT_TABLE_COMPONENT = "MyMoney Components";
    public static final String TRANSLATIONS_TABLE = "Available Translations";
    public static final String SKIP_POPUP_MENU = "NOPOPUP";
    /**
     * Held as the String "20" rather than a number, so it has to be parsed before any arithmetic.
     */
    public static final String DEFAULT_SCREEN_LOCK_WAIT = "20";


    /**
     * Status codes 0 to 6, one distinct value each, so a switch on them can match every status
     * exactly; 0 means no status.
     */
    public static final int TSTATUS_NOSTATUS = 0;
    public static final int TSTATUS_EDITOR = 1;
    public static final int TSTATUS_NEW = 2;
    public static final int TSTATUS_UPDATE = 3;
    public static final int TSTATUS_CANCEL = 4;
    public static final int TSTATUS_DELETE = 5;
    public static final int TSTATUS_UNDO = 6;

    /**
     * Connection kinds 0 to 3, where 0 is the offline case and the other three are online kinds.
     */
    public static final int FI_OFFLINE = 0;
    public static final int FI_ONLINE_QFX = 1;
    public static final int FI_ONLINE_OFX = 2;
    public static final int FI_ONLINE_WEB = 3;

    /**
     * Consecutive values starting at 0, so they can serve as zero-based positions.
     */
    public static final int TAB_CHECKBOOK = 0;
    public static final int TAB_ACCOUNTS  = 1;
    public static final int TAB_LISTS     = 2;
    public static final int TAB_REPORTS   = 3;
    public static final int TAB_CALENDAR  = 4;

    public static class CommandLine
    {
        public static final String INSTALLED = "mmy_installed";
    }
    
    public static class Config
    {
    	/**
    	 * Null, so code reading this gets no default configuration name and has to check for null
    	 * before use.
    	 */
    	public static final String DEFAULT_CONFIG = null;
        public static final String CONFIG_HOME = "config";
        /**
         * Built from PROFILE_NAME at compile time, giving "mymoney.properties"; because both parts
         * are constants, the result is inlined into callers, which must be recompiled if
         * PROFILE_NAME changes.
         */
        public static final String CONFIG_FILE = PROFILE_NAME + ".properties";
        public static final String LAYOUT_FILE = "mymoney.layout.xml";
        public static final String ACTIONS_FILE = "actions.xml";

        /**
         * Setting key names: any lookup compares the string values, not the field names, so the
         * values are what must stay stable.
         */
        public static final String COLORED_CHECKS = "ColoredChecks";
        public static final String ACCOUNT_CLOSING_CONFIRM = "AccountClosingConfirm";
        public static final String COA_SHOW_FAV_ACCOUNT = "CoAFavAccountsOnly";
        public static final String USESOUNDS = "UseSounds";
        public static final String COLORED_TSTATE = "ColoredTState";
        public static final String INLINE_CHECKS = "InlineCheckEditing";
        public static final String TABLE_HIGHLIGHTER = "TableHighlighter";
        public static final String ACCOUNTSTABLECOLUMNS = "AccountsTableColumns";
        public static final String LISTSTABLECOLUMNS = "ListsTableColumns";
        public static final String I18N_CHECKDATEFORMAT = "CheckDateFormat";
        public static final String I18N_REGISTERDATEFORMAT = "RegisterDateFormat";
        public static final String I18N_SYSTEMLOCALE = "SystemLocale";
        public static final String I18N_HIGHLIGHTNEGATIVES = "HighlightNegatives";
        /**
         * A $ is legal in a Java identifier, so this is an ordinary field name, and its value
         * keeps the $ as well.
         */
        public static final String I18N_USE$INREGISTER = "Use$InRegister";
        public static final String REGISTER_SORT_ORDER = "RegisterSortOrder";
        public static final String REGISTER_FILTER_ORDER = "RegisterFilterOrder";
        public static final String NAV_ART = "NavigatorArt";
        public static final String THEME = "Theme";
        public static final String SELECTEDNAVART = "SelNavArt";
        public static final String ACCOUNTS_SORT_ORDER = "AccountsSortOrder";
        public static final String ACCOUNTS_FILTER_ORDER = "AccountsFilterOrder";
        public static final String LISTS_SORT_ORDER = "ListsSortOrder";
        public static final String LISTS_FILTER_ORDER = "ListsFilterOrder";
        /**
         * Starts with a dot, unlike the other keys, so appending it to a name yields a dotted key
         * such as "Search.shortcut".
         */
        public static final String SHORTCUT_PROPERTY = ".shortcut";
        public static final String VERSION_URL = "version_url";
        public static final String RECENT_FILE = "recentFile";
        public static final String SELECTED_ACCOUNT = "SelectedAccount";
        public static final String LOCK_SCREEN = "LockScreen";
        public static final String LOCK_SCREEN_WAIT = "LockScreenWait";

        /**
         * These seven keys share the "Catalina-" prefix. CATALINA_VOIDCHECK alone uses a lowercase
         * v, and string comparison is case-sensitive, so lookups must use that exact spelling.
         */
        public static final String CATALINA_NORMALIZESTRINGS = "Catalina-NormalizeStrings";
        public static final String CATALINA_DATEPATTERN = "Catalina-DatePattern";
        public static final String CATALINA_CATEGORYSEPARATOR = "Catalina-CategorySeparator";
        public static final String CATALINA_TRANSFERFROM = "Catalina-TransferFrom";
        public static final String CATALINA_TRANSFERTO = "Catalina-TransferTo";
        public static final String CATALINA_VOIDCHECK = "Catalina-voidCheck";
        public static final String CATALINA_IMPORTLOCALE = "Catalina-ImportLocale";
    }


    /**
     * Names for the main running panels, tables, toolbars and menus, each a distinct string.
     * REPORTVIEWER's text is "ReportPanel", which does not match its field name, so search by
     * value when tracing its uses.
     */
    public static class RunningComponents
    {
    	public static final String REGISTER_PANEL = "RegisterPanel";
    	public static final String ACCOUNTS_PANEL = "AccountsPanel";
    	public static final String LISTS_PANEL = "ListsPanel";
    	public static final String REPORTSPREVIEW_PANEL = "ReportsPreviewPanel";
    	public static final String REGISTER_TABLE = "RegisterTable";
    	public static final String REGISTER_NAVIGATOR = "RegisterNavigator";
    	public static final String REGISTER_TABLE_DLG = "RegisterTableDlg";
    	public static final String TOOLBAR = "Toolbar";
    	public static final String MENU = "Menu";
    	public static final String QUICK_TRN_PANEL = "QuickTransactionPanel";
    	public static final String WIZARD_PANEL = "WizardPanel";
    	public static final String MAINTABBEDPANE = "MainTabbedPane";
    	public static final String ACCOUNTMANAGER_TABLE = "AccountManagerTable";
    	public static final String LISTMANAGER_TABLE = "ListManagerTable";
    	public static final String CHECKBOOKMANAGER_PANEL = "CheckBookManager";
    	public static final String COMPONENTS = "Components";
    	public static final String REPORTTOOLBAR = "ReportViewerToolbar";
    	public static final String REPORTVIEWER = "ReportPanel";
    	public static final String REPORTSNAVIGATOR = "ReportsNavigator";
    }

    /**
     * Action names for keystroke bindings, each a lowercase key name with a leading underscore.
     */
    public static class KeyStrokeActions
    {
        public static final String _VK_DELETE = "_vk_delete";
        public static final String _VK_ESCAPE = "_vk_escape";
        public static final String _VK_ENTER = "_vk_enter";
        public static final String _VK_TAB = "_vk_tab";
    }

    /**
     * Menu command codes grouped into numbered bands: accounts 1 to 18, lists 21 to 29, navigation
     * 30 to 34, register 40 to 48, account table 52 and 53, windows 60 and 61, reports 70 and 71,
     * and downloads and data 100 to 104. Every code is distinct, so a new command should take an
     * unused number inside its band.
     */
    public static class MenuActions
    {
        // Source Local Menu Actions List
        public static final int CMD_ACNT_RENAME = 1;
        public static final int CMD_ACNT_DELETE = 2;
        public static final int CMD_ACNT_CLOSE = 3;
        public static final int CMD_ACNT_FAV = 4;
        public static final int CMD_ACNT_EDIT = 5;
        public static final int CMD_ACNT_ADD = 6;
        public static final int CMD_ACNT_BALANCE = 7;
        public static final int CMD_ACNT_ONLINE = 8;
        public static final int CMD_ACNT_SETMINBAL = 9;
        public static final int CMD_ACNT_SETMAXBAL = 10;
        public static final int CMD_ACNT_SETOPENBAL = 11;
        public static final int CMD_ACNT_SETLCL = 12;
        public static final int CMD_ACNT_SETCODE = 13;
        public static final int CMD_ACNT_SETNBR = 14;
        public static final int CMD_ACNT_SETABBRV = 15;
        public static final int CMD_ACNT_SETCOMMENTS = 16;
        public static final int CMD_ACNT_REBUILDTABLE = 17;
        public static final int CMD_ACNT_DELETEALL = 18;

        public static final int CMD_LISTS_ADD = 21;
        public static final int CMD_LISTS_DELETE = 22;
        public static final int CMD_LISTS_FAV = 23;
        public static final int CMD_LISTS_EDIT = 24;
        public static final int CMD_LISTS_RENAME = 25;
        public static final int CMD_LISTS_SYNONYMS = 26;
        public static final int CMD_LISTS_REBUILDTABLE = 27;
        public static final int CMD_LISTS_MERGE = 28;
        public static final int CMD_LISTS_HISTORY = 29;

        public static final int CMD_NAV_GOTOREGISTER = 30;
        public static final int CMD_NAV_GOTOLISTS = 31;
        public static final int CMD_NAV_GOTOFI = 32;
        public static final int CMD_NAV_GOTOHISTORY = 33;
        public static final int CMD_NAV_RUNREPORT = 34;

        public static final int CMD_REGISTER_SETSTATE = 40;
        public static final int CMD_REGISTER_EDITCHECK = 41;
        public static final int CMD_REGISTER_ADDCHECK = 42;
        public static final int CMD_REGISTER_CHANGESTATE = 43;
        public static final int CMD_REGISTER_CHANGETYPE = 44;
        public static final int CMD_REGISTER_COPYTRANSACTION = 45;
        public static final int CMD_REGISTER_DELETECHECK = 46;
        public static final int CMD_REGISTER_MOVETRANSACTION = 47;
        public static final int CMD_REGISTER_QUICKEDIT = 48;

        public static final int CMD_TABLE_ACCNTS_ADDCOLUMN = 52;
        public static final int CMD_TABLE_ACCNTS_REMOVECOLUMN = 53;

        public static final int CMD_WINDOW_CLOSECALLOUTWINDOW = 60;

        public static final int CMD_WINDOW_VOYAGER = 61;

        public static final int CMD_REPORTS_REBUILD = 70;
        public static final int CMD_REPORTS_RUN = 71;

        public static final int CMD_DOWNLOAD_OFX = 100;
        public static final int CMD_DOWNLOAD_QIF = 101;
        public static final int CMD_DOWNLOAD_CSV = 102;
        public static final int CMD_DOWNLOAD_CSVBATCH = 103;
        public static final int CMD_DATA_RESEED = 104;

        // Swing Action keys
        public static final String DELETETOENDOFWORD = "DeleteToEndOfWord";
        public static final String DELETETOSTARTOFWORD = "DeleteToStartOfWord";
        public static final String SELECTALLACTION = "SelectAllAction";
        public static final String COPYACTION = "copyAction";
        public static final String CUTACTION = "cutAction";
        public static final String PASTEACTION = "pasteAction";
		/**
		 * These four use lowerCamel text like the copy, cut and paste keys above, while the case
		 * action keys below start with a capital; each must be matched exactly.
		 */
		public static final String CALCULATOR = "calculator";
		public static final String EDITCHECK = "editCheck";
		public static final String DELETECHECK = "deleteCheck";
		public static final String CANCELEDIT = "cancelEdit";

        // String Case Actions keys
        public static final String UPPERCASE = "Uppercase";
        public static final String LOWERCASE = "Lowercase";
        public static final String CAPITALIZE = "Capitalize";
        public static final String SWAPCASE = "SwapCase";
        public static final String PHRASE = "ToPhrase";
        public static final String CAMELCASE = "CamelCase";

        // Source Document Actions List
        public static final String SEARCH = "Search";

        /**
         * The refactor keys are capitalized while the mark and screen-lock keys start in
         * lowercase, so any lookup must use each exact spelling.
         */
        public static final String REFACTORCATEGORY = "RefactorCategory";
        public static final String REFACTORPAYEE = "RefactorPayee";
        public static final String MARK_UNRECONCILED = "markUnreconciled";
        public static final String MARK_RECONCILED = "markReconciled";
        public static final String MARK_CLEARED = "markCleared";
        public static final String MARK_VOID = "markVoid";

        public static final String SCREEN_LOCK = "screenLock";
    }

    /**
     * Fixed category ids 900 to 907, plus -2 for a split, which is distinct from UNINIT_INT's -1.
     * ACCOUNTSCATEGORY_OFFSET is -1000, so an account id of 5 offset by it becomes -995.
     */
    public static class PredefinedData
    {
        public static final int CATEGORY_BANKCHARGES = 900;
        public static final int CATEGORY_BANKFEES = 901;
        public static final int CATEGORY_INVESTMENTINCOME = 902;
        public static final int CATEGORY_INTEREST = 903;
        public static final int CATEGORY_INCOME = 904;
        public static final int CATEGORY_EXPENSE = 905;
        public static final int CATEGORY_SPECIAL = 906;
        public static final int CATEGORY_TRANSFER = 907;
        public static final int CATEGORY_SPLIT = -2;

        // An Account treated as expense or income will have their category
        // ids offset by this ammount to indicate transfer category.
        public static final int ACCOUNTSCATEGORY_OFFSET = -1000;
    }

    /**
     * Lowercase extensions with no leading dot, the same form as REPORT_FILE_EXT; a dot has to be
     * added when building or matching a file name.
     */
    public static class ImportFileExtensions
    {
        public static final String OFX = "ofx";
        public static final String OFF = "off";
        public static final String OFC = "ofc";
        public static final String QIF = "qif";
        public static final String QFO = "qfo";
        public static final String CSV = "csv";
    }
}
