/*
 * Holds a catalog of image and resource paths as string constants, grouped into static nested
 * classes by where or at what size the images are used, plus two static helpers that load them.
 * Callers pick a constant such as Icons.COPY and pass it to getImageIcon to get a Swing ImageIcon,
 * or to getResourceAsStream to get raw bytes. Both helpers resolve the path against this class. No
 * state is shared and no call order is needed, because every field is a compile-time constant and
 * both methods are static. The Flags group holds only a folder prefix ending in a slash, and
 * Movies names a .jar rather than an image.
 */
package com.talvefen.mymoney.ui;

import com.jidesoft.icons.IconsFactory;

import java.io.InputStream;

import javax.swing.ImageIcon;

/**
 * Every field and method is static, so the class is used through its name and never needs an
 * instance. The nested classes only group constants and carry no behaviour.
 */
public class MIconsFactory {

    /* General icon images */
    public static class Icons {        
        /**
         * Most paths in this group sit in the 16x16 folder, but from CHECK onward some point to
         * 32x32 and 13x13 folders, so the group name alone does not fix the size; read the folder
         * in the path. MTH has a 32x32 counterpart in OptionsDialog.
         */
        public static final String MTH = "resources/icons/appicons/16x16/mth.png";
        /**
         * Copy and paste functions
         */
        public static final String CUT = "resources/icons/appicons/16x16/cut.png";
        /**
         * Each field is a static final String initialised with a literal, so javac copies the
         * value into every class that reads it. After a path changes, the classes that use it must
         * be recompiled to pick up the new value.
         */
        public static final String COPY = "resources/icons/appicons/16x16/copy.png";
        public static final String PASTE = "resources/icons/appicons/16x16/paste.png";
        // Other string functions
        public static final String UPPERCASE = "resources/icons/appicons/16x16/uppercase.png";
        public static final String LOWERCASE = "resources/icons/appicons/16x16/lowercase.png";
        public static final String TOPHRASE = "resources/icons/appicons/16x16/phrase.png";
        
        public static final String ADDRESS = "resources/icons/appicons/16x16/address.png";
        public static final String LEDGER = "resources/icons/appicons/16x16/ledger.png";
        public static final String SORT = "resources/icons/appicons/16x16/sort.png";
        /**
         * Icons.EMPTY and State.EMPTY share the field name but load different files, one from the
         * 16x16 folder and one from the 13x13 folder. References must stay qualified by the nested
         * class to get the intended size.
         */
        public static final String EMPTY = "resources/icons/appicons/16x16/empty.png";
        /**
         * DELETE exists in three groups: here at 16x16, in Alert at 32x32 and in Toolbar at 24x24.
         * A static import on demand of more than one of these groups makes the bare name
         * ambiguous, and code using it will not compile.
         */
        public static final String DELETE = "resources/icons/appicons/16x16/delete.png";
        public static final String FAVORITES = "resources/icons/appicons/16x16/fav.png";
        public static final String PIN = "resources/icons/appicons/16x16/pin.png";
        public static final String EDIT = "resources/icons/appicons/16x16/edit.png";
        public static final String GOTO = "resources/icons/appicons/16x16/goto.png";
        public static final String CHECKMARK = "resources/icons/appicons/16x16/checkmark.png";
        public static final String CALCULATOR = "resources/icons/appicons/16x16/calc.png";
        public static final String CLIP = "resources/icons/appicons/16x16/paperclip.png";
        /**
         * MONEY, MONEY_ADD and MONEY_DELETE point to the same files as State.SPECIAL, State.INCOME
         * and State.EXPENSE. Replacing one of these images therefore changes both the general icon
         * and the transaction state marker.
         */
        public static final String MONEY = "resources/icons/appicons/16x16/money.png";
        public static final String MONEY_ADD = "resources/icons/appicons/16x16/money_add.png";
        public static final String MONEY_DELETE = "resources/icons/appicons/16x16/money_delete.png";
        public static final String FORM =  "resources/icons/appicons/16x16/application_form.png";
        public static final String FORM_ADD =  "resources/icons/appicons/16x16/application_form_add.png";
        public static final String FORM_DELETE =  "resources/icons/appicons/16x16/application_form_delete.png";
        public static final String FORM_EDIT =  "resources/icons/appicons/16x16/application_form_edit.png";
        public static final String INFO = "resources/icons/appicons/16x16/info.png";
        public static final String HELP = "resources/icons/appicons/16x16/help.png";
        public static final String LOCK = "resources/icons/appicons/16x16/lock.png";
        public static final String LOCK_ADD = "resources/icons/appicons/16x16/lock_add.png";
        public static final String SCREENLOCK = "resources/icons/appicons/16x16/screenlock.png";
        public static final String WARNING = "resources/icons/appicons/16x16/warning.png";
        public static final String BANG = "resources/icons/appicons/16x16/exclamation.png";
        /** Misc transmit icons */
        public static final String TRANSMIT = "resources/icons/appicons/16x16/transmit_blue.png";
        /**
         * TRANSMIT loads transmit_blue.png while TRANSMIT_OFX loads the plain transmit.png, so the
         * field names do not map one to one onto the file names.
         */
        public static final String TRANSMIT_OFX = "resources/icons/appicons/16x16/transmit.png";
        public static final String TRANSMIT_WEB = "resources/icons/appicons/16x16/transmit_go.png";
        public static final String CALLOUT_CLOSE = "resources/icons/appicons/16x16/callout_close.png";

        /* category, payee and contact icons */
        public static final String CATEGORY = "resources/icons/appicons/16x16/category.png";
        public static final String CATEGORY_ADD = "resources/icons/appicons/16x16/category_add.png";
        /**
         * CATEGORY_EMPTY loads category_delete.png. To find where that image is used, search for
         * this field rather than the file name.
         */
        public static final String CATEGORY_EMPTY = "resources/icons/appicons/16x16/category_delete.png";
        public static final String PAYEE_ADD = "resources/icons/appicons/16x16/payee_add.png";
        public static final String EMAIL_ADD = "resources/icons/appicons/16x16/email_add.png";
        public static final String PHONE_ADD = "resources/icons/appicons/16x16/phone_add.png";

        /** Misc icons */
        public static final String MATCH = "resources/icons/appicons/16x16/match.png";
        public static final String COLOR = "resources/icons/appicons/16x16/color_swatch.png";
        public static final String FIND = "resources/icons/appicons/16x16/find.png";
        public static final String TAX = "resources/icons/appicons/16x16/tax.png";

        /** Banking related icons */
        public static final String BANK = "resources/icons/appicons/16x16/bank.png";
        public static final String BANK_ADD = "resources/icons/appicons/16x16/bank_add.png";
        public static final String BANK_DELETE = "resources/icons/appicons/16x16/bank_delete.png";
        public static final String BANK_EDIT = "resources/icons/appicons/16x16/bank_edit.png";
        public static final String BANK_EXCLAMATION = "resources/icons/appicons/16x16/bank_exclamation.png";
        public static final String BANK_GO = "resources/icons/appicons/16x16/bank_go.png";

        /** text field icons */
        public static final String TEXTFIELD = "resources/icons/appicons/16x16/textfield.png";
        public static final String TEXTFIELD_ADD = "resources/icons/appicons/16x16/textfield_add.png";
        public static final String TEXTFIELD_EDIT = "resources/icons/appicons/16x16/textfield_edit.png";
        public static final String TEXTFIELD_DELETE = "resources/icons/appicons/16x16/textfield_delete.png";
        public static final String TEXTFIELD_KEY = "resources/icons/appicons/16x16/textfield_key.png";
        /* keyboard */
        public static final String KEYBOARD = "resources/icons/appicons/16x16/keyboard.png";
        public static final String KEYBOARD_ADD = "resources/icons/appicons/16x16/keyboard_add.png";
        public static final String KEYBOARD_DEL = "resources/icons/appicons/16x16/keyboard_delete.png";

        /**
         * DOWNLOAD also appears at 32x32 in Alert and at 64x64 in BannerPanel, and
         * Toolbar.AUTOSYNC uses a 24x24 download.png. These are four separate files, so all four
         * must be replaced to change the artwork everywhere.
         */
        public static final String DOWNLOAD = "resources/icons/appicons/16x16/download.png";
        /* user icons */
        public static final String USER = "resources/icons/appicons/16x16/user.png";
        public static final String USER_BUSINESS = "resources/icons/appicons/16x16/user-business.png";
        /* plugin */
        public static final String PLUGIN = "resources/icons/appicons/16x16/plugin.png";
        /* arrows */
        public static final String ARROW_IN = "resources/icons/appicons/16x16/arrow_in.png";
        public static final String ARROW_SWITCH = "resources/icons/appicons/16x16/arrow_switch.png";
        public static final String ARROW_DIVIDE = "resources/icons/appicons/16x16/arrow_divide.png";
        /** rest of them */
        public static final String BUG = "resources/icons/appicons/16x16/bug.png";
        public static final String RUN = "resources/icons/appicons/16x16/run.png";
        public static final String SPLITS = "resources/icons/appicons/16x16/splits.png";       
        public static final String CHART_CURVE = "resources/icons/appicons/16x16/chart_curve.png";
        public static final String CHART_ADJUSTMENT = "resources/icons/appicons/16x16/chart-adjustment.png";
        
        /* Report icons */
        public static final String FOLDER_REPORT = "resources/icons/appicons/16x16/folder_report.png";
        public static final String REPORT = "resources/icons/appicons/16x16/report.png";
        public static final String FONT = "resources/icons/appicons/16x16/font.png";
        public static final String FONT_GO = "resources/icons/appicons/16x16/font_go.png";
        public static final String TABLE = "resources/icons/appicons/16x16/table.png";
        public static final String POSITIONS = "resources/icons/appicons/16x16/positions.png";
        public static final String TARGET = "resources/icons/appicons/16x16/target.png"; 
        public static final String KEY = "resources/icons/appicons/16x16/key.png"; 
        public static final String KEY_ADD = "resources/icons/appicons/16x16/key_add.png"; 
        
        public static final String EQUALIZER_PENCIL = "resources/icons/appicons/16x16/equalizer-pencil.png";
		public static final String DRAWER = "resources/icons/appicons/16x16/drawer.png";
		public static final String DIRECTION = "resources/icons/appicons/16x16/direction.png";
		public static final String DRAWER_ADD = "resources/icons/appicons/16x16/drawer-plus.png";
		public static final String CLOSE_SMALL = "resources/icons/appicons/16x16/close-small.png";

        /* security icons  */
        public static final String SECURITY_EQUITY = "resources/icons/appicons/16x16/security-e.png";
        public static final String SECURITY_BOND = "resources/icons/appicons/16x16/security-b.png";
        public static final String SECURITY_CURRENCY = "resources/icons/appicons/16x16/security-c.png";
        public static final String SECURITY_USBOND = "resources/icons/appicons/16x16/security-t.png";
        public static final String SECURITY_MMARKET = "resources/icons/appicons/16x16/security-m.png";
        public static final String SECURITY_MFUND = "resources/icons/appicons/16x16/security-f.png";
        public static final String SECURITY_INDEXFUND = "resources/icons/appicons/16x16/security-i.png";
        public static final String SECURITY_OPTION = "resources/icons/appicons/16x16/security-o.png";
        public static final String SECURITY_OTHER = "resources/icons/appicons/16x16/security-z.png";
        public static final String PORTFOLIO = "resources/icons/appicons/16x16/portfolio.png";
        
        /* security pricing icons  */
        public static final String QUOTE_UP = "resources/icons/appicons/16x16/chart_up.png";
        public static final String QUOTE_DOWN = "resources/icons/appicons/16x16/chart_down.png";
        /**
         * The field is spelled DOWNLODQUOTES while the file is downloadquotes.png; code must use
         * the field name exactly as spelled.
         */
        public static final String DOWNLODQUOTES = "resources/icons/appicons/16x16/downloadquotes.png";
        public static final String MAGNIFIER_ZOOM_FIT = "resources/icons/appicons/16x16/magnifier-zoom-fit.png";
        public static final String MAGNIFIER_ZOOM_IN = "resources/icons/appicons/16x16/magnifier-zoom-in.png";
        public static final String MAGNIFIER_ZOOM_OUT = "resources/icons/appicons/16x16/magnifier-zoom-out.png";
        public static final String DISK = "resources/icons/appicons/16x16/disk.png";
        public static final String LNSCALE = "resources/icons/appicons/16x16/ln.png";
        /* Drawing selection */
        public static final String SHOWDRAWING_PANE = "resources/icons/appicons/16x16/layers-stack-arrange.png";
        public static final String ADDDRAWING =  "resources/icons/appicons/16x16/highlighter-color.png";
       	public static final String REMOVEDRAWING =  "resources/icons/appicons/16x16/eraser.png";
       	public static final String ADD_INDICATOR =  "resources/icons/appicons/16x16/chart_bar_add.png"; 
		public static final String EDIT_INDICATOR =  "resources/icons/appicons/16x16/chart_bar_edit.png";
		public static final String MOUSE_CROSS =  "resources/icons/appicons/16x16/mouse_cross.png";
		public static final String REFRESH = "resources/icons/appicons/16x16/refresh.png"; 
		/* Google */
		public static final String GOOGLE  = "resources/icons/appicons/16x16/google.png";
		/**
		 * From here the paths switch to the 32x32 folder although the enclosing group stays the
		 * same. Shown unscaled, these icons are twice the width and height of the 16x16 ones
		 * above.
		 */
		public static final String CHECK  = "resources/icons/appicons/32x32/check.png"; 		
		public static final String PRINT = "resources/icons/appicons/32x32/print.png";
		public static final String FOLDER_CATEGORIES = "resources/icons/appicons/32x32/folder_categories.png";
		public static final String CATEGORIES = "resources/icons/appicons/32x32/categories.png";
		public static final String FOLDER_PAYEES = "resources/icons/appicons/32x32/folder_users.png";
		public static final String FOLDER_REPORTPREVIEW = "resources/icons/appicons/32x32/folder_report.png";
		public static final String MEMORIZED = "resources/icons/appicons/32x32/memorized.png";
		public static final String COMPASS = "resources/icons/appicons/32x32/compass.png";
		public static final String FOLDER_FI = "resources/icons/appicons/32x32/folder_fi.png";
		public static final String TAGS = "resources/icons/appicons/32x32/tags.png";
		public static final String SHARES = "resources/icons/appicons/32x32/shares.png";
		/**
		 * This path sits in the 13x13 folder, the smallest size in the Icons group.
		 */
		public static final String BULLET_ARROW_DOWN = "resources/icons/appicons/13x13/bullet_arrow_down.png";
    }
    
    /** tag icon images */
    public static class TAG {        
        /**
         * Tag images are all in the 16x16 folder, and the colours appear only in the file names.
         * Adding a colour means adding both an image file and a constant.
         */
        public static final String TAG_YELLOW = "resources/icons/appicons/16x16/tag_yellow.png";
        public static final String TAG_GREEN = "resources/icons/appicons/16x16/tag_green.png";
        public static final String TAG_ORANGE = "resources/icons/appicons/16x16/tag_orange.png";
        public static final String TAG_PINK = "resources/icons/appicons/16x16/tag_pink.png";
        public static final String TAG_PURPLE = "resources/icons/appicons/16x16/tag_purple.png";
        public static final String TAG_RED = "resources/icons/appicons/16x16/tag_red.png";
        public static final String TAG_LABEL = "resources/icons/appicons/16x16/tag_label.png";
        public static final String TAG_ADD = "resources/icons/appicons/16x16/tags-add.png";
        /**
         * File names here mix underscores and hyphens, as in tag_label.png and tag-new.png.
         * Class-path lookups inside a jar match entry names exactly, including case, so each path
         * must copy its file name character for character.
         */
        public static final String TAG_NEW = "resources/icons/appicons/16x16/tag-new.png";
    }
    
    /* Banners - 64x64 */
    public static class BannerPanel {
    	/**
    	 * Every banner path is in the 64x64 folder. Several names, such as BANK, BUG and
    	 * PORTFOLIO, also exist in Icons at 16x16, so the nested class a caller chooses decides
    	 * the size.
    	 */
    	public static final String ARCHIVE = "resources/icons/appicons/64x64/archive.png";
    	public static final String SEARCH = "resources/icons/appicons/64x64/search.png";
    	public static final String DOWNLOAD = "resources/icons/appicons/64x64/download.png";
    	public static final String RECONCILE = "resources/icons/appicons/64x64/reconcile.png";
    	public static final String BANK = "resources/icons/appicons/64x64/bank.png";    	
    	public static final String CHART  = "resources/icons/appicons/64x64/chart.png";
    	public static final String EYE = "resources/icons/appicons/64x64/eye.png";
    	public static final String MEMORIZE = "resources/icons/appicons/64x64/memorize.png";
    	public static final String BUG = "resources/icons/appicons/64x64/bug.png";
    	public static final String OFX = "resources/icons/appicons/64x64/ofx.png";
    	public static final String LICENSE = "resources/icons/appicons/64x64/license.png";
    	public static final String CURRENCYXCHANGE = "resources/icons/appicons/64x64/currencyexchange.png";
    	public static final String LOGIN = "resources/icons/appicons/64x64/login.png";
    	public static final String PRINTCHECK = "resources/icons/appicons/64x64/printcheck.png";
    	public static final String TAGS = "resources/icons/appicons/64x64/tags.png";
    	public static final String LOAN = "resources/icons/appicons/64x64/loan.png";
    	public static final String PAYEE = "resources/icons/appicons/64x64/payee.png";
    	/**
    	 * ADDSTOCK, INVTRANSACTION and POSITION load stocks.png, buy.png and shares.png, so in
    	 * this stretch the field names and file names differ.
    	 */
    	public static final String ADDSTOCK  = "resources/icons/appicons/64x64/stocks.png";
    	public static final String INVTRANSACTION = "resources/icons/appicons/64x64/buy.png";
    	public static final String PORTFOLIO = "resources/icons/appicons/64x64/portfolio.png";
    	public static final String POSITION  = "resources/icons/appicons/64x64/shares.png";
    	/**
    	 * GOOGLE also exists in Icons, as a separate 16x16 file with the same name.
    	 */
    	public static final String GOOGLE  = "resources/icons/appicons/64x64/google.png";
    }
    
    /* Dates */
    public static class Date {
    	/**
    	 * Date icons are all 16x16 and share a date_ prefix, while the field suffixes are
    	 * shortened. For example, DATE_DEL loads date_delete.png and DATE_MAG loads
    	 * date_magnify.png.
    	 */
    	public static final String DATE = "resources/icons/appicons/16x16/date.png";		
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

    /* 13x13 scroll icons */
    public static class Scroll {
        /**
         * Scroll paths are all in the 13x13 folder, alongside Icons.BULLET_ARROW_DOWN and the last
         * four State entries.
         */
        public static final String UP = "resources/icons/appicons/13x13/scroll_up.png";
        public static final String DOWN = "resources/icons/appicons/13x13/scroll_down.png";
        public static final String SELECT = "resources/icons/appicons/13x13/scroll_select.png";
        /**
         * FIND repeats the name used in Icons but loads a 13x13 file instead of the 16x16 one.
         */
        public static final String FIND = "resources/icons/appicons/13x13/find.png";

        public static final String SETTINGS = "resources/icons/appicons/13x13/settings.png";
        /**
         * XFERTO and XFERFROM load xfer_to.png and xfer_from.png, while XFERGO below loads
         * transfergo.png, which has a different stem.
         */
        public static final String XFERTO = "resources/icons/appicons/13x13/xfer_to.png";
        public static final String XFERFROM = "resources/icons/appicons/13x13/xfer_from.png";

        public static final String XFERGO = "resources/icons/appicons/13x13/transfergo.png";
    }

    /* 48x48 squared - message notification icons */
    public static class MsgBox {
        /**
         * Message box images come from resources/icons/os/48x48 rather than the appicons tree, so
         * changes made inside that tree leave them untouched.
         */
        public static final String CAUTION = "resources/icons/os/48x48/caution.png";
        public static final String CLOCK = "resources/icons/os/48x48/clock.png";
        public static final String EMAIL = "resources/icons/os/48x48/email.png";
        public static final String INFORMATION = "resources/icons/os/48x48/information.png";
        public static final String QUESTION = "resources/icons/os/48x48/question.png";
        public static final String STOP = "resources/icons/os/48x48/stop.png";

    }

    /* 32x32 - alert icons */
    public static class Alert {
        /**
         * Alert icons are 32x32. DOWNLOAD, BUG, DELETE and SEARCH repeat names that other groups
         * use at other sizes.
         */
        public static final String DOWNLOAD = "resources/icons/appicons/32x32/download.png";
        public static final String SYNC = "resources/icons/appicons/32x32/sync.png";
        public static final String BUG = "resources/icons/appicons/32x32/bug.png";
        public static final String DATABASE = "resources/icons/appicons/32x32/database.png";
        public static final String DELETE = "resources/icons/appicons/32x32/delete.png";
        public static final String SEARCH = "resources/icons/appicons/32x32/search.png";
    }

    /* transaction state icons */
    public static class State {
        /**
         * State files share the state_ prefix followed by one or two letters, and their meaning is
         * carried only by the field names here. Renaming those files requires updating these paths
         * to match.
         */
        public static final String CLEARED = "resources/icons/appicons/16x16/state_c.png";
        public static final String RECONCILED = "resources/icons/appicons/16x16/state_r.png";
        public static final String ELECTRONIC = "resources/icons/appicons/16x16/state_e.png";
        public static final String VOID = "resources/icons/appicons/16x16/state_v.png";
        public static final String PENDING = "resources/icons/appicons/16x16/state_p.png";
        public static final String PRINTING = "resources/icons/appicons/16x16/state_tp.png";
        public static final String WARNING = "resources/icons/appicons/16x16/state_w.png";
        public static final String FRESHBOOKS = "resources/icons/appicons/16x16/state_fb.png";
        /**
         * INCOME, EXPENSE and SPECIAL reuse money_add.png, money_delete.png and money.png, the
         * same paths as Icons.MONEY_ADD, Icons.MONEY_DELETE and Icons.MONEY.
         */
        public static final String INCOME = "resources/icons/appicons/16x16/money_add.png";
        public static final String EXPENSE = "resources/icons/appicons/16x16/money_delete.png";
        public static final String SPECIAL = "resources/icons/appicons/16x16/money.png";
        public static final String MARKED = "resources/icons/appicons/16x16/mark.png";
        /**
         * TAGGED loads fav_small.png from the 16x16 folder, not a state_ file like the entries
         * above.
         */
        public static final String TAGGED = "resources/icons/appicons/16x16/fav_small.png";
        public static final String SPLIT = "resources/icons/appicons/16x16/split.png";

        /**
         * These last four paths switch to the 13x13 folder, so State holds icons of two sizes,
         * 16x16 and 13x13.
         */
        public static final String NEW = "resources/icons/appicons/13x13/new.png";
        public static final String DIRTY = "resources/icons/appicons/13x13/dirty.png";
        public static final String EMPTY = "resources/icons/appicons/13x13/empty.png";
        public static final String CANCEL = "resources/icons/appicons/13x13/cancel.png";

    }

    /* 18x18 quick pane icons */
    public static class QuickPane {
        /**
         * Quick pane icons are the only 18x18 paths in the file.
         */
        public static final String DEPOSIT = "resources/icons/appicons/18x18/deposit.png";
        /**
         * The field is spelled WITHDRAWL while the file is withdrawal.png; callers refer to the
         * field as spelled.
         */
        public static final String WITHDRAWL = "resources/icons/appicons/18x18/withdrawal.png";
        public static final String XFER = "resources/icons/appicons/18x18/transfer.png";
        public static final String ANALYTICS = "resources/icons/appicons/18x18/analytics.png";
        public static final String POSITION_TRANSACTIONS = "resources/icons/appicons/18x18/positions.png";
    }

    /** splash screen related images */
    public static class SplashScreen {
        /**
         * Splash paths sit directly under resources/ or under resources/html/images/, outside the
         * icons tree that almost all other groups use.
         */
        public static final String SPLASH = "resources/splash.png";
        public static final String MTHLOGO = "resources/icons/mth_small.png";
        public static final String SPLASHBACK = "resources/splashback.png";
        /**
         * The two logo files carry 256x256 in their names, the largest size named anywhere in this
         * file.
         */
        public static final String MONEY_INVESTTMENTS_LOGO = "resources/html/images/invest-256x256.png";
        public static final String MONEY_LOGO = "resources/html/images/money-256x256.png";
    }

    /** collapsible panes - collection of icons 48x48 */
    public static class CollapsiblePane {
        /**
         * Collapsible pane paths are all in the 48x48 folder. The six folder images differ only by
         * the colour in their names.
         */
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
        public static final String CALENDAR = "resources/icons/appicons/48x48/calendar.png";
        public static final String BILLS = "resources/icons/appicons/48x48/bills.png";
        public static final String INVTOOLS = "resources/icons/appicons/48x48/invtools.png";
        /**
         * CHECKS_USVOUCHER and CHECKS_USDRAFT load voucher.png and draft.png, so the field prefix
         * is not part of the file name.
         */
        public static final String CHECKS_USVOUCHER = "resources/icons/appicons/48x48/voucher.png";
        public static final String CHECKS_USDRAFT = "resources/icons/appicons/48x48/draft.png";
        
        /**
         * STOCKS is a 48x48 stocks.png, while BannerPanel.ADDSTOCK loads a 64x64 file of the same
         * name.
         */
        public static final String STOCKS = "resources/icons/appicons/48x48/stocks.png";
    }

    /* icon images used by options dialog */
    public static class OptionsDialog {
        /**
         * Options dialog icons are all 32x32 files. Note that I18N loads localisation.png.
         */
        public static final String GENERAL= "resources/icons/appicons/32x32/general.png";
        public static final String PRIVACY= "resources/icons/appicons/32x32/privacy.png";
        public static final String THEMES = "resources/icons/appicons/32x32/themes.png";
        public static final String EXTENSIONS = "resources/icons/appicons/32x32/extensions.png";
        public static final String FONTSCOLOR = "resources/icons/appicons/32x32/fontscolor.png";
        public static final String CONNECTION = "resources/icons/appicons/32x32/connection.png";
        public static final String CONFIG = "resources/icons/appicons/32x32/config.png";
        public static final String COMPUTER = "resources/icons/appicons/32x32/computer.png";
        public static final String NOTES = "resources/icons/appicons/32x32/notes.png";
        public static final String I18N = "resources/icons/appicons/32x32/localisation.png";
        /** keyboard */
        public static final String KEYBOARD = "resources/icons/appicons/32x32/keyboard.png";
        /** importers */
        public static final String IMPORT = "resources/icons/appicons/32x32/import.png";

        /**
         * MTH, LICENSE and KEYBOARD here are 32x32 counterparts of names that appear at other
         * sizes in Icons, BannerPanel and Wizard.
         */
        public static final String MTH = "resources/icons/appicons/32x32/mth.png";

        public static final String LICENSE = "resources/icons/appicons/32x32/license.png";

        public static final String INVEST = "resources/icons/appicons/32x32/invest.png";
    }

    /** Background tiles */
    public static class Tiles {
        /**
         * Tile paths live under resources/icons/tiles/ with no size folder. DARKSPRINGBOARD loads
         * dark.png.
         */
        public static final String LINED = "resources/icons/tiles/lined.png";
        public static final String LINEDGREEN = "resources/icons/tiles/linedgreen.png";
        public static final String GRAPHITE = "resources/icons/tiles/graphite.png";
        public static final String DARKSPRINGBOARD = "resources/icons/tiles/dark.png";
    }

    /** Flag collection							**/
    public static class Flags {    	
    	/** Root folder of the flag icons */
    	public static final String ROOT = "resources/icons/flags/";
    }
    
    /** Toolbar icons 				*/
    public static class Toolbar {
        /** Main matrix of icons 24x24	*/
        public static final String BROADCAST = "resources/icons/appicons/24x24/broadcast.png";
        public static final String DELETE = "resources/icons/appicons/24x24/delete.png";
        /**
         * AUTOSYNC loads the 24x24 download.png. It is a separate file from the other download
         * images in Icons, Alert and BannerPanel.
         */
        public static final String AUTOSYNC = "resources/icons/appicons/24x24/download.png";
        
        public static final String PAUSE = "resources/icons/appicons/24x24/pause.png";
        public static final String PLAY = "resources/icons/appicons/24x24/play.png";

        public static final String SEARCH = "resources/icons/appicons/24x24/search.png";
        public static final String STOP = "resources/icons/appicons/24x24/stop.png";
        public static final String TOOLS = "resources/icons/appicons/24x24/tools.png";
        public static final String UPLOAD = "resources/icons/appicons/24x24/upload.png";
        public static final String RIGHTARROW = "resources/icons/appicons/24x24/rightarrow.png";
        public static final String CALC = "resources/icons/appicons/24x24/calc.png";
        public static final String VOYAGER = "resources/icons/appicons/24x24/voyager.png";
        public static final String TERMINAL = "resources/icons/appicons/24x24/terminal.png";
        public static final String NEWDB = "resources/icons/appicons/24x24/newdb.png";
        public static final String OPENDB = "resources/icons/appicons/24x24/opendb.png";
        public static final String FAVORITES = "resources/icons/appicons/24x24/favorites.png";
        public static final String PRINT = "resources/icons/appicons/24x24/print.png";
        public static final String SAVE = "resources/icons/appicons/24x24/save.png";
        /** Viewer bar icons 24x24 */
        public static final String ZOOMIN = "resources/icons/appicons/24x24/zoom-in.png";
        /**
         * Viewer icons use hyphenated file names such as zoom-out.png and go-previous.png, while
         * the field names drop the hyphen.
         */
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

    /** status bar **/
    public static class StatusBar {
        /**
         * Status bar icons are 10x10, the smallest size in the file. WRITEABLE loads floppy.png.
         */
        public static final String RECORDS = "resources/icons/appicons/10x10/records.png";
        public static final String WARNING = "resources/icons/appicons/10x10/warning.png";
        public static final String UNLOCKED = "resources/icons/appicons/10x10/unlocked.png";
        public static final String LOCKED = "resources/icons/appicons/10x10/locked.png";
        public static final String WRITEABLE = "resources/icons/appicons/10x10/floppy.png";
    }
    /** animated images */
    public static class Animated {
    	/**
    	 * Animated entries are the only .gif paths in the file and sit under
    	 * resources/icons/animated/.
    	 */
    	public static final String A1 = "resources/icons/animated/A1.gif";
        public static final String A2 = "resources/icons/animated/A2.gif";
        public static final String A3 = "resources/icons/animated/A3.gif";
        public static final String A4 = "resources/icons/animated/A4.gif";
        public static final String A5 = "resources/icons/animated/A5.gif";
        
        /**
         * TYPING loads typing-animated.gif from the same folder as the numbered entries.
         */
        public static final String TYPING = "resources/icons/animated/typing-animated.gif";
    }
    
    /** calculator */
    public static class Calculator {

        /**
         * Calculator images sit under resources/icons/calculator/ with no size folder. close is
         * the only field in the file whose name is all lowercase.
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
        /**
         * Each D constant points to a file named after its suffix, for example D7 to 7.png, Dc to
         * c.png and Dadd to add.png.
         */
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
         * Each Dp constant points to the file name of the matching D constant with a d prefix, for
         * example Dp7 to d7.png and Dpadd to dadd.png. Every D entry except close has one Dp
         * partner.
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
         * The Dr constants cover only add, sub, mult and div, and use an a prefix, as in Dradd to
         * aadd.png. The digits and the other entries have no such file.
         */
        public static final String Dradd = "resources/icons/calculator/aadd.png";
        public static final String Drsub = "resources/icons/calculator/asub.png";
        public static final String Drmult = "resources/icons/calculator/amult.png";
        public static final String Drdiv = "resources/icons/calculator/adiv.png";

    }

    
    /** used in wizards > 64x64 */
    public static class Wizard {
    	/**
    	 * Wizard paths are in the 128x128 folder. DATABASE, LICENSE and LOAN also exist as smaller
    	 * files in Alert, BannerPanel and OptionsDialog.
    	 */
    	public static final String DATABASE = "resources/icons/appicons/128x128/database.png";
        public static final String LICENSE = "resources/icons/appicons/128x128/license.png";
        public static final String LOAN = "resources/icons/appicons/128x128/loan.png";         
    }
    
    /** Integration - 64x64 **/
    public static class Integration {
    	/**
    	 * Integration logos are 64x64 and share the banner folder. State.FRESHBOOKS is a
    	 * different, 16x16 file with the same field name.
    	 */
    	public static final String FRESHBOOKS = "resources/icons/appicons/64x64/freshbooks.png";
    	public static final String SHOEBOXED = "resources/icons/appicons/64x64/shoeboxed.png";

    }
    
    
    /**
     * Movies holds a single path, and it does not point to an image.
     */
    public static class Movies {       
        /**
         * M1 names a .jar under resources/h263/, so it suits getResourceAsStream, which returns
         * raw bytes, rather than getImageIcon.
         */
        public static final String M1 = "resources/h263/mymoney.jar";
       
    }

    /**
     * Gets a cached image icon.
     *
     */
    public static ImageIcon getImageIcon(String imageName) {
        // The name is resolved against this class, so a relative path like those above is looked
        // up under this class's package folder, com/talvefen/mymoney/ui/, not at the classpath root.
        // Every constant in this file is therefore relative to that folder, and moving this class
        // to another package changes where every image is found.
        return IconsFactory.getImageIcon(MIconsFactory.class, imageName);
    }

    /** get a stream resource
     *
     */
    public static InputStream getResourceAsStream(String resourceName) {
        // Class.getResourceAsStream resolves a relative name against this class's package, so any
        // constant above works here, while a name starting with a slash is taken from the
        // class-path root. It returns null rather than throwing when nothing matches, and the
        // caller owns the returned stream and must close it.
        return MIconsFactory.class.getResourceAsStream(resourceName);
    }
}
