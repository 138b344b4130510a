/*
 * Maps named constants to classpath image paths, grouped into nested classes by the screen area
 * that shows them, and turns those paths into Swing icons or raw streams. getImageIcon first
 * checks that the path exists. If it does, the path goes to the JIDE icon cache. If it does not,
 * createPlaceholderIcon returns a blank image whose size is parsed from the path. Placeholders are
 * kept in one static map shared by all callers, and every read and write of that map happens
 * inside a single synchronized method. The stream getters do no checking or caching and hand back
 * whatever Class.getResourceAsStream gives.
 */
package com.talvefen.mymoney.ui;

import com.jidesoft.icons.IconsFactory;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;

/**
 * Only holds static members, so callers use it as
 * MIconsFactory.getImageIcon(MIconsFactory.Icons.CUT) and never need an instance. Every path
 * constant below is relative, and getImageIcon resolves it against this class's package.
 */
public class MIconsFactory {
	// This class houses the different properties for references in different resources
	
	public static class Icons {
		/**
		 * Most entries in this group sit in the 16x16 folder, but APPICON is 48x48. So if its file
		 * were missing, getImageIcon would return a 48 by 48 blank rather than a 16 by 16 one.
		 */
		public static final String APPICON = "resources/icons/appicons/48x48/appicon.png";
		public static final String CUT = "resources/icons/appicons/16x16/cut.png"; // Text cut
		public static final String COPY = "resources/icons/appicons/16x16/copy.png"; // Text copy
		public static final String PASTE = "resources/icons/appicons/16x16/paste.png"; // Text paste
		public static final String UPPERCASE = "resources/icons/appicons/16x16/uppercase.png";
		public static final String LOWERCASE = "resources/icons/appicons/16x16/lowercase.png";
		public static final String TOPHRASE = "resources/icons/appicons/16x16/phrase.png";
		public static final String ADDRESS = "resources/icons/appicons/16x16/address.png";
		public static final String LEDGER = "resources/icons/appicons/16x16/ledger.png";
		public static final String SORT = "resources/icons/appicons/16x16/sort.png";
		public static final String WHEEL = "resources/icons/appicons/16x16/wheel.png";
		public static final String EMPTY = "resources/icons/appicons/16x16/empty.png";
		public static final String DELETE = "resources/icons/appicons/16x16/delete.png";
		public static final String FAVORITES = "resources/icons/appicons/16x16/favorites.png";
		public static final String EDIT = "resources/icons/appicons/16x16/edit.png";
		public static final String GOTO = "resources/icons/appicons/16x16/goto.png";
		public static final String CHECKMARK = "resources/icons/appicons/16x16/checkmark.png";
		public static final String CALCULATOR = "resources/icons/appicons/16x16/calc.png";
		public static final String CLIP = "resources/icons/appicons/16x16/paperclip.png";
		public static final String TAG_YELLOW = "resources/icons/appicons/16x16/tag_yellow.png";
		public static final String TAG_GREEN = "resources/icons/appicons/16x16/tag_green.png";
		public static final String TAG_ORANGE = "resources/icons/appicons/16x16/tag_orange.png";
		public static final String TAG_PINK = "resources/icons/appicons/16x16/tag_pink.png";
		public static final String TAG_PURPLE = "resources/icons/appicons/16x16/tag_purple.png";
		public static final String TAG_RED = "resources/icons/appicons/16x16/tag_red.png";
		public static final String MONEY = "resources/icons/appicons/16x16/money.png";
		public static final String MONEY_ADD = "resources/icons/appicons/16x16/money_add.png";
		public static final String MONEY_DELETE = "resources/icons/appicons/16x16/money_delete.png";
		public static final String FORM = "resources/icons/appicons/16x16/application_form.png";
		public static final String FORM_ADD = "resources/icons/appicons/16x16/application_form_add.png";
		public static final String FORM_DELETE = "resources/icons/appicons/16x16/application_form_delete.png";
		public static final String FORM_EDIT = "resources/icons/appicons/16x16/application_form_edit.png";
		public static final String INFO = "resources/icons/appicons/16x16/info.png";
		public static final String HELP = "resources/icons/appicons/16x16/help.png";
		public static final String LOCK = "resources/icons/appicons/16x16/lock.png";
		public static final String LOCK_ADD = "resources/icons/appicons/16x16/lock_add.png";
		public static final String LOCK_DELETE = "resources/icons/appicons/16x16/lock_delete.png";
		public static final String SCREENLOCK = "resources/icons/appicons/16x16/screenlock.png";
		public static final String WARNING = "resources/icons/appicons/16x16/warning.png";
		public static final String BANG = "resources/icons/appicons/16x16/exclamation.png";
		public static final String TRANSMIT = "resources/icons/appicons/16x16/transmit_blue.png";
		public static final String TRANSMIT_OFX = "resources/icons/appicons/16x16/transmit.png";
		public static final String TRANSMIT_WEB = "resources/icons/appicons/16x16/transmit_go.png";
		public static final String CALLOUT_CLOSE = "resources/icons/appicons/16x16/callout_close.png";
		public static final String CATEGORY = "resources/icons/appicons/16x16/category.png";
		public static final String CATEGORY_ADD = "resources/icons/appicons/16x16/category_add.png";
		public static final String CATEGORY_EMPTY = "resources/icons/appicons/16x16/category_delete.png";
		public static final String PAYEE_ADD = "resources/icons/appicons/16x16/payee_add.png";
		public static final String EMAIL_ADD = "resources/icons/appicons/16x16/email_add.png";
		public static final String PHONE_ADD = "resources/icons/appicons/16x16/phone_add.png";
		public static final String MATCH = "resources/icons/appicons/16x16/match.png";
		public static final String COLOR = "resources/icons/appicons/16x16/color_swatch.png";
		public static final String FIND = "resources/icons/appicons/16x16/find.png";
		public static final String TAX = "resources/icons/appicons/16x16/tax.png";
		public static final String BANK = "resources/icons/appicons/16x16/bank.png";
		public static final String BANK_ADD = "resources/icons/appicons/16x16/bank_add.png";
		public static final String BANK_DELETE = "resources/icons/appicons/16x16/bank_delete.png";
		/**
		 * The placeholder size comes only from the folder part of the path, so renaming a file
		 * here does not change the size of its fallback, but moving it to another size folder
		 * does.
		 */
		public static final String BANK_EDIT = "resources/icons/appicons/16x16/bank_delete.png";
		public static final String BANK_ERROR = "resources/icons/appicons/16x16/bank_error.png";
		public static final String BANK_LINK = "resources/icons/appicons/16x16/bank_link.png";
		public static final String BANK_GO = "resources/icons/appicons/16x16/bank_go.png";
		public static final String BANK_KEY = "resources/icons/appicons/16x16/bank_key.png";
		public static final String TEXTFIELD = "resources/icons/appicons/16x16/textfield.png";
		public static final String TEXTFIELD_ADD = "resources/icons/appicons/16x16/textfield_add.png";
		public static final String TEXTFIELD_EDIT = "resources/icons/appicons/16x16/textfield_edit.png";
		public static final String TEXTFIELD_DELETE = "resources/icons/appicons/16x16/textfield_delete.png";
		public static final String TEXTFIELD_KEY = "resources/icons/appicons/16x16/textfield_key.png";
		public static final String RIGHTARROW = "resources/icons/appicons/16x16/rightarrow.png";
		public static final String KEYBOARD = "resources/icons/appicons/16x16/keyboard.png";
		public static final String KEYBOARD_ADD = "resources/icons/appicons/16x16/keyboard_add.png";
		public static final String KEYBOARD_DEL = "resources/icons/appicons/16x16/keyboard_delete.png";
		public static final String USER_EDIT = "resources/icons/appicons/16x16/user_edit.png";
		public static final String USER_FOLDER = "resources/icons/appicons/16x16/user_folder.png";
		public static final String USER_ADD = "resources/icons/appicons/16x16/user_add.png";
		public static final String PLUGIN = "resources/icons/appicons/16x16/plugin.png";
		public static final String PLUGIN_ADD = "resources/icons/appicons/16x16/plugin_add.png";
		public static final String PLUGIN_DELETE = "resources/icons/appicons/16x16/plugin_delete.png";
		public static final String PLUGIN_DISABLED = "resources/icons/appicons/16x16/plugin_disabled.png";
		public static final String PLUGIN_EDIT = "resources/icons/appicons/16x16/plugin_edit.png";
		public static final String PLUGIN_ERROR = "resources/icons/appicons/16x16/plugin_error.png";
		public static final String PLUGIN_GO = "resources/icons/appicons/16x16/plugin_go.png";
		public static final String PLUGIN_LINK = "resources/icons/appicons/16x16/plugin_link.png";
		public static final String ARROW_IN = "resources/icons/appicons/16x16/arrow_in.png";
		public static final String ARROW_OUT = "resources/icons/appicons/16x16/arrow_out.png";
		public static final String ARROW_DIVIDE = "resources/icons/appicons/16x16/arrow_divide.png";
		public static final String ARROW_MERGE = "resources/icons/appicons/16x16/arrow_merge.png";
		public static final String ARROW_RIGHT = "resources/icons/appicons/16x16/arrow_right.png";
		public static final String BULLET_ARROW_DOWN = "resources/icons/appicons/16x16/bullet_arrow_down.png";
		public static final String BUG = "resources/icons/appicons/16x16/bug.png";
		public static final String RUN = "resources/icons/appicons/16x16/run.png";
		public static final String PLUS = "resources/icons/appicons/16x16/plus.png";
		public static final String MINUS = "resources/icons/appicons/16x16/minus.png";
		public static final String CHART_CURVE = "resources/icons/appicons/16x16/chart_curve.png";
		public static final String FOLDER_REPORT = "resources/icons/appicons/16x16/folder_report.png";
		public static final String REPORT = "resources/icons/appicons/16x16/report.png";
		
		/**
		 * From here the group switches to the 32x32 folder, and the final constant uses 128x128. A
		 * missing file here yields a blank of that larger size, while any missing 16x16 entry
		 * above yields a 16 by 16 one.
		 */
		public static final String CHECK = "resources/icons/appicons/32x32/check.png";
		public static final String FOLDER_CATEGORIES = "resources/icons/appicons/32x32/folder_categories.png"; 
		public static final String FOLDER_PAYEES = "resources/icons/appicons/32x32/folder_users.png"; 
		public static final String REPORT_PREVIEW = "resources/icons/appicons/32x32/print-preview.png";
		public static final String FOLDER_REPORTPREVIEW = "resources/icons/appicons/32x32/folder_report.png";
		public static final String MEMORIZED = "resources/icons/appicons/32x32/memorized.png";
		public static final String COMPASS = "resources/icons/appicons/32x32/compass.png";
		public static final String FOLDER_FI = "resources/icons/appicons/32x32/folder_fi.png";
		/**
		 * Its path names the 128x128 folder, so a missing file gives the largest blank this group
		 * can produce: createPlaceholderIcon parses 128 and 128 from the path.
		 */
		public static final String ARCHIVEX = "resources/icons/appicons/128x128/archive.png";
		
	}
	
	/**
	 * Every path in this group uses the 64x64 folder, so the fallback for any of them is a 64 by
	 * 64 transparent image.
	 */
	public static class BannerPanel {
		// This class defines the banner panel properties
		public static final String ARCHIVE = "resources/icons/appicons/64x64/archive.png";	
		/**
		 * The file names repeat ones used in other groups (archive, bank, bug), but the folder
		 * differs. These therefore load different files and, if absent, share the 64x64
		 * placeholder rather than the 16x16 or 48x48 one.
		 */
		public static final String SEARCH = "resources/icons/appicons/64x64/search.png";	
		public static final String DOWNLOAD = "resources/icons/appicons/64x64/download.png";	
		public static final String RECONCILE = "resources/icons/appicons/64x64/reconcile.png";
		public static final String BANK_SETUP = "resources/icons/appicons/64x64/bank.png";
		public static final String CHART = "resources/icons/appicons/64x64/chart.png";
		public static final String EYE = "resources/icons/appicons/64x64/eye.png";
		public static final String BUG = "resources/icons/appicons/64x64/bug.png";
	}
		
	/**
	 * All entries are 16x16 files. A missing one returns the same shared 16x16 placeholder object
	 * that a missing entry in Icons would return.
	 */
	public static class Date {
		// This class defines the date picker properties
		public static final String DATE = "resources/icons/appicons/16x16/date.png";
		/**
		 * Paths differ only in file name, so all ten share one fallback size.
		 */
		public static final String DATE_ADD = "resources/icons/appicons/16x16/date_add.png";
		public static final String DATE_DEL = "resources/icons/appicons/16x16/date_delete.png";
		public static final String DATE_EDIT = "resources/icons/appicons/16x16/date_edit.png";
		public static final String DATE_ERR = "resources/icons/appicons/16x16/date_error.png";
		public static final String DATE_GO = "resources/icons/appicons/16x16/date_go.png";
		public static final String DATE_LINK = "resources/icons/appicons/16x16/date_link.png";
		public static final String DATE_MAG = "resources/icons/appicons/16x16/date_magnify.png";
		public static final String DATE_NEXT = "resources/icons/appicons/16x16/date_next.png";
		public static final String DATE_PREV = "resources/icons/appicons/16x16/date_previous.png";
	}

	/**
	 * The 13x13 folder gives these the smallest parsed placeholder size in the class: 13 and 13
	 * are read from the path.
	 */
	public static class Scroll {
		// This class defines the scroll properties
		public static final String UP = "resources/icons/appicons/13x13/scroll_up.png";
		/**
		 * FIND here and Icons.FIND name files with the same name in different size folders, so
		 * they are separate resources.
		 */
		public static final String DOWN = "resources/icons/appicons/13x13/scroll_down.png";
		public static final String SELECT = "resources/icons/appicons/13x13/scroll_select.png";
		public static final String FIND = "resources/icons/appicons/13x13/find.png";
	}

	/**
	 * The four paths all point into the 48x48 folder, so a missing dialog image becomes a 48 by 48
	 * blank, which keeps the space the dialog reserves for it.
	 */
	public static class MsgBox {
	
		/**
		 * DELETE has the same file name as Toolbar.DELETE, but under 48x48 instead of 24x24, so
		 * the two never resolve to the same file.
		 */
		public static final String DELETE = "resources/icons/appicons/48x48/delete.png";
		public static final String QUESTION = "resources/icons/appicons/48x48/question.png";
		public static final String STOP = "resources/icons/appicons/48x48/stop.png";
		public static final String INFORMATION = "resources/icons/appicons/48x48/information.png";
		
	}

	/**
	 * Mixes two sizes: the first ten are 16x16 and the last four are 13x13. The placeholder size
	 * for a missing file therefore depends on which of the two folders the constant uses.
	 */
	public static class State {
		// This class defines the state icons
		public static final String CLEARED = "resources/icons/appicons/16x16/state_c.png";
		public static final String RECONCILED = "resources/icons/appicons/16x16/state_r.png";
		public static final String ELECTRONIC = "resources/icons/appicons/16x16/state_e.png";
		public static final String VOID = "resources/icons/appicons/16x16/state_v.png";
		public static final String INCOME = "resources/icons/appicons/16x16/money_add.png";
		public static final String EXPENSE = "resources/icons/appicons/16x16/money_delete.png";
		public static final String SPECIAL = "resources/icons/appicons/16x16/money.png";
		public static final String MARKED = "resources/icons/appicons/16x16/mark.png";
		public static final String TAGGED = "resources/icons/appicons/16x16/fav_small.png";
		public static final String SPLIT = "resources/icons/appicons/16x16/split.png";
		/**
		 * From here the entries are 13x13. For example, a missing dirty.png gives a 13 by 13
		 * blank, while a missing split.png above gives 16 by 16.
		 */
		public static final String NEW = "resources/icons/appicons/13x13/new.png";
		public static final String DIRTY = "resources/icons/appicons/13x13/dirty.png";
		public static final String EMPTY = "resources/icons/appicons/13x13/empty.png";
		public static final String CANCEL = "resources/icons/appicons/13x13/cancel.png";	
	}
	
	/**
	 * All four use the 18x18 folder, so createPlaceholderIcon would parse 18 and 18 and add an
	 * 18x18 entry to the placeholder map the first time any of them is missing.
	 */
	public static class QuickPane {
		// This class defines the icons for the quickpane
		public static final String DEPOSIT = "resources/icons/appicons/18x18/deposit.png";
		/**
		 * The constant name is spelled WITHDRAWL, while its file is withdrawal.png, so searching
		 * the code for the file name will not find the constant.
		 */
		public static final String WITHDRAWL = "resources/icons/appicons/18x18/withdrawal.png";
		public static final String XFER = "resources/icons/appicons/18x18/transfer.png";	
		public static final String CASH = "resources/icons/appicons/18x18/cash.png";
	}
	
	
	/**
	 * None of these paths contains a size folder, so the regex finds no match. A missing splash or
	 * logo falls back to the default 16 by 16 blank, not to a screen-sized image.
	 */
	public static class SplashScreen {
		// This class defines the splash screen properties
		public static final String SPLASH = "resources/splash.png";
		/**
		 * This file is one level up from appicons, directly under icons, so it sits outside the
		 * sized folders the other groups use.
		 */
		public static final String MTHLOGO = "resources/icons/mth_small.png";
		public static final String SPLASHBACK = "resources/splashback.png";
	}

	/**
	 * Every entry is in the 48x48 folder, the same folder as Icons.APPICON and the MsgBox group. A
	 * missing file from any of these groups returns one shared 48x48 placeholder object.
	 */
	public static class CollapsiblePane {
		public static final String TOOLSFOLDER = "resources/icons/appicons/48x48/foldertools.png";
		public static final String REDFOLDER = "resources/icons/appicons/48x48/folderred.png";
		public static final String GREENFOLDER = "resources/icons/appicons/48x48/foldergreen.png";
		public static final String BLUEFOLDER = "resources/icons/appicons/48x48/folderblue.png";
		public static final String BLACKFOLDER = "resources/icons/appicons/48x48/folderblack.png";
		public static final String ORANGEFOLDER = "resources/icons/appicons/48x48/folderorange.png";
		public static final String YELLOWFOLDER = "resources/icons/appicons/48x48/folderyellow.png";
		public static final String COMPASS = "resources/icons/appicons/48x48/compass.png";
		public static final String TOOLS = "resources/icons/appicons/48x48/tools.png";
		public static final String ACCOUNTTOOLS = "resources/icons/appicons/48x48/accounttools.png";
		public static final String ARCHIVE = "resources/icons/appicons/48x48/archive.png";
		public static final String REPORTS = "resources/icons/appicons/48x48/reports.png";
		public static final String ACCOUNTCALIPER = "resources/icons/appicons/48x48/account_caliper.png";
	}
	
	/**
	 * All twelve entries use the 32x32 folder, the same size as the 32x32 block in Icons, so
	 * missing files in either group share one placeholder.
	 */
	public static class OptionsDialog {
		// This class defines the option dialog's tree properties
		public static final String EYE = "resources/icons/appicons/32x32/eye.png";
		/**
		 * Each constant is a plain path string, so adding a page only needs a new constant and a
		 * file in this folder. Nothing else here is registered.
		 */
		public static final String GENERAL = "resources/icons/appicons/32x32/general.png";
		public static final String PRIVACY = "resources/icons/appicons/32x32/privacy.png";
		public static final String THEMES = "resources/icons/appicons/32x32/themes.png";
		public static final String EXTENSIONS = "resources/icons/appicons/32x32/extensions.png";
		public static final String FONTSCOLOR = "resources/icons/appicons/32x32/fontscolor.png";
		public static final String CONNECTION = "resources/icons/appicons/32x32/connection.png";
		public static final String CONFIG = "resources/icons/appicons/32x32/config.png";
		public static final String NOTES = "resources/icons/appicons/32x32/notes.png";
		public static final String I18N = "resources/icons/appicons/32x32/localisation.png";
		public static final String KEYBOARD = "resources/icons/appicons/32x32/keyboard.png";
		public static final String IMPORT = "resources/icons/appicons/32x32/import.png";
	}
	
	/**
	 * The tile paths are directly under icons/tiles with no size folder, so a missing tile falls
	 * back to a 16 by 16 transparent image.
	 */
	public static class Tiles {
		// This class defines the tiles in tiles dir
		public static final String LINED = "resources/icons/tiles/lined.png";
		/**
		 * DARKSPRINGBOARD points to dark.png, so the constant name and the file name differ.
		 */
		public static final String LINEDGREEN = "resources/icons/tiles/linedgreen.png";
		public static final String GRAPHITE = "resources/icons/tiles/graphite.png";
		public static final String DARKSPRINGBOARD = "resources/icons/tiles/dark.png";
	}
	
	/**
	 * Unlike the other groups, this holds only a folder, not a file. The trailing slash lets a
	 * caller append a file name directly, for example ROOT + "xx.png". Such a path has no size
	 * folder, so a missing flag gives a 16 by 16 blank.
	 */
	public static class Flags {
		// This class defines the root path to the flags
		public static final String ROOT = "resources/icons/flags/";
	}
	
	/**
	 * All entries are in the 24x24 folder, so createPlaceholderIcon would parse 24 and 24 for any
	 * missing toolbar image.
	 */
	public static class Toolbar {
		// This class defines the toolbar properties
		public static final String BROADCAST = "resources/icons/appicons/24x24/broadcast.png";
		public static final String DELETE = "resources/icons/appicons/24x24/delete.png";
		public static final String DLOAD = "resources/icons/appicons/24x24/download.png";
		public static final String FAVS = "resources/icons/appicons/24x24/favorites.png";
		public static final String PAUSE = "resources/icons/appicons/24x24/pause.png";
		public static final String PLAY = "resources/icons/appicons/24x24/play.png";
		public static final String SEARCH = "resources/icons/appicons/24x24/search.png";
		public static final String STOP = "resources/icons/appicons/24x24/stop.png";
		public static final String TOOLS = "resources/icons/appicons/24x24/tools.png";
		public static final String UPLOAD = "resources/icons/appicons/24x24/upload.png";
		public static final String RIGHTARROW = "resources/icons/appicons/24x24/rightarrow.png";
		public static final String CALC = "resources/icons/appicons/24x24/calc.png";
		public static final String TERMINAL = "resources/icons/appicons/24x24/terminal.png";
		/**
		 * This file name contains a space and the others use hyphens, so the exact string must
		 * match the file on the classpath for getResource to find it.
		 */
		public static final String MEMORIZED = "resources/icons/appicons/24x24/rubber stamp.png";
		public static final String NEWDB = "resources/icons/appicons/24x24/newdb.png";
		public static final String OPENDB = "resources/icons/appicons/24x24/opendb.png";
		public static final String PRINT = "resources/icons/appicons/24x24/print.png";
		public static final String SAVE = "resources/icons/appicons/24x24/save.png";
		public static final String ZOOMIN = "resources/icons/appicons/24x24/zoom-in.png";
		public static final String ZOOMOUT = "resources/icons/appicons/24x24/zoom-out.png";
		public static final String RELOAD = "resources/icons/appicons/24x24/reload.png";
		public static final String GOFIRST = "resources/icons/appicons/24x24/go-first.png";
		public static final String GOLAST = "resources/icons/appicons/24x24/go-last.png";
		public static final String GONEXT = "resources/icons/appicons/24x24/go-next.png";
		public static final String GOPREV = "resources/icons/appicons/24x24/go-previous.png";
		public static final String ACTUALSIZE = "resources/icons/appicons/24x24/actualsize.png";
		public static final String FITPAGE = "resources/icons/appicons/24x24/fitpage.png";
		public static final String FITWIDTH = "resources/icons/appicons/24x24/fitwidth.png";
	}
	
	/**
	 * These are gif files with no size folder. If one is missing, the 16 by 16 placeholder
	 * returned is a still, blank BufferedImage, not an animation.
	 */
	public static class Animated {
		// This class defines the animated icons
		public static final String A1 = "resources/icons/animated/A1.gif";
		/**
		 * The entries differ only in file name inside the animated folder, so they all share the
		 * same fallback size.
		 */
		public static final String A2 = "resources/icons/animated/A2.gif";
		public static final String A3 = "resources/icons/animated/A3.gif";
		public static final String A4 = "resources/icons/animated/A4.gif";
		public static final String A5 = "resources/icons/animated/A5.gif";
		/**
		 * The file name is typing-animated.gif, while the constant is TYPING.
		 */
		public static final String TYPING = "resources/icons/animated/typing-animated.gif";
	}
	
	/**
	 * No path in this group contains a WxH segment, so every missing calculator image maps to the
	 * default 16x16 placeholder whatever its real size.
	 */
	public static class Calculator {
		/**
		 * This constant is the only one in the class written in lower case. Callers must refer to
		 * it as Calculator.close.
		 */
		public static final String close = "resources/icons/calculator/close.png";	
		public static final String D0 = "resources/icons/calculator/0.png";	
		public static final String D1 = "resources/icons/calculator/1.png";	
		public static final String D2 = "resources/icons/calculator/2.png";	
		public static final String D3 = "resources/icons/calculator/3.png";	
		public static final String D4 = "resources/icons/calculator/4.png";	
		public static final String D5 = "resources/icons/calculator/5.png";	
		public static final String D6 = "resources/icons/calculator/6.png";	
		public static final String D7 = "resources/icons/calculator/7.png";	
		public static final String D8 = "resources/icons/calculator/8.png";	
		public static final String D9 = "resources/icons/calculator/9.png";	
		public static final String Dc = "resources/icons/calculator/c.png";	
		public static final String Dcomma = "resources/icons/calculator/comma.png";	
		public static final String Dmplus = "resources/icons/calculator/m+.png";	
		public static final String Dms = "resources/icons/calculator/ms.png";	
		public static final String Dmr = "resources/icons/calculator/mr.png";	
		public static final String Dmc = "resources/icons/calculator/mc.png";	
		public static final String Dadd = "resources/icons/calculator/add.png";	
		public static final String Dsub = "resources/icons/calculator/sub.png";	
		public static final String Dequal = "resources/icons/calculator/equal.png";	
		public static final String Dmult = "resources/icons/calculator/mult.png";	
		public static final String Ddiv = "resources/icons/calculator/div.png";	
		
		/**
		 * The second block mirrors the first with a leading d in each file name. For example,
		 * 0.png becomes d0.png, so each entry above has a matching entry here.
		 */
		public static final String Dp0 = "resources/icons/calculator/d0.png";
		public static final String Dp1 = "resources/icons/calculator/d1.png";
		public static final String Dp2 = "resources/icons/calculator/d2.png";
		public static final String Dp3 = "resources/icons/calculator/d3.png";
		public static final String Dp4 = "resources/icons/calculator/d4.png";
		public static final String Dp5 = "resources/icons/calculator/d5.png";
		public static final String Dp6 = "resources/icons/calculator/d6.png";
		public static final String Dp7 = "resources/icons/calculator/d7.png";
		public static final String Dp8 = "resources/icons/calculator/d8.png";
		public static final String Dp9 = "resources/icons/calculator/d9.png";
		public static final String Dpc = "resources/icons/calculator/dc.png";
		public static final String Dpcomma = "resources/icons/calculator/dcomma.png";
		public static final String Dpmplus = "resources/icons/calculator/dm+.png";
		public static final String Dpms = "resources/icons/calculator/dms.png";
		public static final String Dpmr = "resources/icons/calculator/dmr.png";
		public static final String Dpmc = "resources/icons/calculator/dmc.png";
		public static final String Dpadd = "resources/icons/calculator/dadd.png";
		public static final String Dpsub = "resources/icons/calculator/dsub.png";
		public static final String Dpequal = "resources/icons/calculator/dequal.png";
		public static final String Dpmult = "resources/icons/calculator/dmult.png";
		public static final String Dpdiv = "resources/icons/calculator/ddiv.png";
		/**
		 * These four use a leading a instead of d in the file name, for example add.png becomes
		 * aadd.png, and they have no counterpart for the digits.
		 */
		public static final String Dradd = "resources/icons/calculator/aadd.png";
		public static final String Drsub = "resources/icons/calculator/asub.png";
		public static final String Drmult = "resources/icons/calculator/amult.png";
		public static final String Drdiv = "resources/icons/calculator/adiv.png";		
		
	}
	/**
	 * The uri is one of the constants in the nested classes. It has no leading slash, so it is
	 * looked up next to com/talvefen/mymoney/ui on the classpath, not at the classpath root.
	 */
	public static ImageIcon getImageIcon(String uri) {
        // Resolves the path through the JIDE icon cache relative to this class, so repeated
        // requests for the same path hand back the same loaded icon rather than reading the file
        // again.
        // A path the classpath does not hold gets a blank placeholder of the size its folder
        // names ("16x16", "48x48"...), 16x16 when it names none.
        if (MIconsFactory.class.getResource(uri) == null) {
            // A missing path does not return null and does not throw. It returns a shared blank,
            // so callers can pass the result to Swing components without checking it.
            return createPlaceholderIcon(uri);
        }
        // Reached only when getResource found the file, so the JIDE call gets a path that is known
        // to exist on the classpath.
        return IconsFactory.getImageIcon(MIconsFactory.class, uri);
    }

	/**
	 * Keyed by the size string, such as "16x16", not by the path, so every missing image of one
	 * size shares a single icon. The map grows by at most one entry per distinct size and is never
	 * cleared. It is read and written only inside createPlaceholderIcon, whose synchronized
	 * keyword serializes access through the class lock. Any new code touching this map must hold
	 * that same lock.
	 */
	private static final Map<String, ImageIcon> placeholders = new HashMap<String, ImageIcon>();

	/**
	 * Also public, so callers can ask for a blank sized like any path directly. Because the
	 * returned object is shared, changing its image would change every blank of that size shown
	 * anywhere.
	 */
	public static synchronized ImageIcon createPlaceholderIcon(String uri) {
		// A null path is treated as an empty string, which has no match and so falls through to
		// the 16 by 16 default. find() takes the leftmost digits-x-digits run, so only the first
		// size segment in a path counts.
		Matcher m = Pattern.compile("(\\d+)x(\\d+)").matcher(uri != null ? uri : "");
		// Default size used for any path with no size folder. For example, "resources/splash.png"
		// or a calculator path yields 16 by 16.
		int width = 16;
		int height = 16;
		// Worked example: ".../24x24/zoom-in.png" matches "24x24", so group 1 is "24" and group 2
		// is "24". A path like "A1.gif" has no digits followed by x and digits, so this branch is
		// skipped.
		if (m.find()) {
			// The digits must fit in an int, or parseInt throws NumberFormatException. The parsed
			// value must also be positive, because a zero size makes the BufferedImage constructor
			// below throw IllegalArgumentException.
			width = Integer.parseInt(m.group(1));
			height = Integer.parseInt(m.group(2));
		}
		// The key is rebuilt from the parsed numbers, not cut from the path. "24x24" found
		// anywhere in two different paths gives the same key and the same cached icon.
		String key = width + "x" + height;
		// A cache hit returns the stored object itself, so repeated missing lookups of one size do
		// not allocate new images.
		ImageIcon icon = placeholders.get(key);
		// The check and the insert happen under the method's lock, so two threads asking for a new
		// size at once still store exactly one icon for it.
		if (icon == null) {
			// A new TYPE_INT_ARGB image starts with every pixel set to zero, which means alpha
			// zero. The placeholder is therefore fully transparent and takes up the layout space
			// of the real icon without drawing anything.
			icon = new ImageIcon(new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB));
			// Stored before returning, so the next request of this size takes the cache path
			// above.
			placeholders.put(key, icon);
		}
		// The returned icon is non-null on both the hit path and the miss path.
		return icon;
	}

	/**
	 * Gives a resource (font, movie, page) stored next to the icons, or null when there is none.
	 */
	public static InputStream getResourceAsStream(String uri) {
		// Uses the same package-relative lookup as getImageIcon, but with no presence check, no
		// cache and no placeholder. Each call opens a new stream, and the caller must close it.
		// Class.getResourceAsStream returns null for a path that is not on the classpath.
		return MIconsFactory.class.getResourceAsStream(uri);
	}
	
	/**
	 * Makes the same call as getResourceAsStream above. It gives the raw bytes of an image rather
	 * than a decoded ImageIcon, so a missing file yields null here instead of the transparent
	 * blank from getImageIcon.
	 */
	public static InputStream getImageAsStream(String uri) {
        // Each call opens a fresh stream that the caller owns and must close. Nothing here reads
        // from or adds to the placeholder map or the JIDE cache.
        return MIconsFactory.class.getResourceAsStream(uri);
    }
}
