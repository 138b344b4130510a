/*
 * A combo box of country locales from LocaleItem, each row showing a flag, the country name, the
 * language with any variant, and the currency symbol. The constructor calls init, which loads the
 * model, creates the renderer once and fills a static flag table that all instances share; the
 * renderer looks up flags in that table by country code. doLayout raises a flag so that getSize
 * reports the raw size during layout and a widened width at other times. The row matching the
 * combo's current selection is drawn in blue with the selected-list font, unless it is the list's
 * selected row.
 */
package com.talvefen.mymoney.components.list;

import com.jidesoft.plaf.LookAndFeelFactory;
import com.talvefen.mymoney.components.border.BorderFactoryEx;
import com.talvefen.mymoney.components.label.MJLabel;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.i18n.LocaleItem;
import com.talvefen.mymoney.shared.options.SystemFontEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MComboBox;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Currency;
import java.util.Hashtable;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;

public class CountryCurrencyList extends MComboBox {
	/**
	 * Shared by every instance and keyed by Locale.getCountry(); built by initCountryFlags and
	 * read by the renderer on each paint, so it must be filled before the first row renders.
	 */
	private static Hashtable<String, ImageIcon> countryFlags;

	/**
	 * Set while doLayout() runs, so that getSize() reports the real size during layout
	 */
	boolean layingOut = false;
	/**
	 * Created only on the first init call, so calling init again keeps the same renderer instance.
	 */
	CountryCurrencyRenderer renderer;
	MoneyView moneyView;


	/**
	 * Initializes the Country - Currency List
	 */
	public CountryCurrencyList(MoneyView moneyView) {
		super(true);
		this.moneyView = moneyView;
		init();
		UiUtil.tweakComboBoxPopupWindow(this);
	}


	/**
	 * Initializes the Model, Renderer and Flag Icons
	 */
	public void init() {
		//Model
		setModel(new DefaultComboBoxModel<LocaleItem>(LocaleItem.getAllAvalaibleCountryLocales(moneyView)));

		//Renderer
		if (renderer == null) {
			// The highlighted entry is the combo's selected item; with nothing selected it falls
			// back to a LocaleItem for Locale.US, so the renderer always has something to compare
			// against.
			renderer = new CountryCurrencyRenderer() {
				@Override
        public LocaleItem getHighlightedEntry() {
					Object selection = getSelectedItem();
					if (selection == null) return new LocaleItem(Locale.US);
					else return (LocaleItem) selection;
        }
			};
		}

		// Runs the flag loader only while the shared table is missing or empty, so later instances
		// reuse the icons already loaded.
		if (countryFlags == null || countryFlags.size() == 0) {
			initCountryFlags();
		}

		setRenderer(renderer);
		setEditable(false);
	}


	/**
	 * Builds the table only when it is null, so it loads each flag icon once; locales whose
	 * country fails StringUtils.isValid are skipped. The whole path is lower-cased, so country
	 * "DE" loads "resources/icons/flags/de.png". A missing icon is stored as the 16x16 empty icon,
	 * and a duplicate country overwrites its entry with the same path.
	 */
	public void initCountryFlags() {
		if (countryFlags == null) {
			countryFlags = new Hashtable<>();
			for (LocaleItem l : LocaleItem.getAllAvalaibleCountryLocales(moneyView)) {
				if (l.getLocale() != null && StringUtils.isValid(l.getLocale().getCountry())) {
					ImageIcon countryFlag = MIconsFactory.getImageIcon(("resources/icons/flags/" + l.getLocale().getCountry() + ".png").toLowerCase());
					countryFlags.put(l.getLocale().getCountry(), countryFlag != null ? countryFlag :
						MIconsFactory.getImageIcon("resources/icons/appicons/16x16/empty.png"));
				}
			}
		}
	}


	@Override
  public void doLayout() {
		// The finally block clears the flag even if layout throws; otherwise getSize would go on
		// returning the raw size.
		try {
			layingOut = true;
			super.doLayout();
		} finally {
			layingOut = false;
		}
	}


	@Override
  public Dimension getSize() {
		Dimension dim = super.getSize();
		// Outside layout, the width becomes the larger of width+6 and the preferred width: width
		// 100 with preferred 140 gives 140, and width 200 gives 206.
		if (!layingOut) dim.width = Math.max(dim.width + 6, getPreferredSize().width);
		return dim;
	}


	/**
	 * Returns the shared table itself, not a copy. It stays null until some instance's init runs
	 * or setCountryFlags is called.
	 */
	public static Hashtable<String, ImageIcon> getCountryFlags() {
		return countryFlags;
	}


	public static void setCountryFlags(Hashtable<String, ImageIcon> countryFlags) {
		CountryCurrencyList.countryFlags = countryFlags;
	}




	/**
	 * The Country-Currency Renderer
	 */
	public abstract class CountryCurrencyRenderer extends MJLabel implements ListCellRenderer {


		/**
		 * Opaque, so the backgrounds set per row are actually painted.
		 */
		public CountryCurrencyRenderer() {
			setOpaque(true);
			if (I18n.isLeftToRight()) setHorizontalAlignment(LEFT);
			else setHorizontalAlignment(RIGHT);
			setVerticalAlignment(CENTER);
			setBorder(BorderFactoryEx.createEmptyBorder(0, 4, 0, 4));
		}


		public abstract LocaleItem getHighlightedEntry();


		@Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

			// Alignment and Border
			if (I18n.isLeftToRight()) setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(), BorderFactory.createEmptyBorder(0, 6, 0, 0)));
			else setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(), BorderFactory.createEmptyBorder(0, 0, 0, 6)));
			UiUtil.tweakReadOnlyComboBoxEditor(this, index, isSelected, cellHasFocus);

			// Colors
		    if (isSelected) {
		        setBackground(list.getSelectionBackground());
		        setForeground(list.getSelectionForeground());
		    } else {
		        // Rows that are not selected are painted on ColorUtil.POSTIT_YELLOW.
		        setBackground(ColorUtil.POSTIT_YELLOW);
		        setForeground(list.getForeground());
		    }

		    //Text
		    LocaleItem l = (LocaleItem) value;
		    // A null value, such as the display area with no selection, clears the text and icon
		    // left over from the previous row, because this one label renders every row.
		    if (l == null) {
		    	setText("");
		    	setIcon(null);
		    	setFont(SystemFontEnum.LIST_REGULAR.getFont());
		    	return this;
		    }
		    // Builds "<country in the system locale> (<language in its own locale>[ - variant]) -
		    // <currency symbol>". Currency.getInstance throws IllegalArgumentException for a
		    // locale whose country has no ISO 3166 currency entry.
		    setText(new StringBuffer().append(l.getDisplayCountry(I18n.getSystemSwingLocale())).append(" (").append(
			    						l.getDisplayLanguage(l.getLocale())).append(
			    						StringUtils.isValid(l.getLanguageVariant()) ? " - " + l.getLanguageVariant() : "").append(
			    						") - ").append(Currency.getInstance(l.getLocale()).getSymbol(l.getLocale())).toString());

		    // Icon
		    ImageIcon flag = CountryCurrencyList.getCountryFlags().get(l.getLocale().getCountry());
		    // Countries without an entry fall back to the 13x13 empty icon, so the text keeps an
		    // icon-sized indent.
		    setIcon(flag != null ? flag : MIconsFactory.getImageIcon("resources/icons/appicons/13x13/empty.png"));

		    // Setting standard font
		    setFont(SystemFontEnum.LIST_REGULAR.getFont());

		    // Highlighting
		    if (getHighlightedEntry() != null && getHighlightedEntry().equals(l) && !isSelected) {
		    	// Applies only to an unselected row that equals the highlighted entry; the list's
		    	// selected row keeps the selection colours.
		    	setForeground(Color.BLUE);
		    	setFont(SystemFontEnum.LIST_SELECTED.getFont());
		    }

		    return this;
    }


	}




	/**
	 * A standalone debug frame. The application view, I18n and look and feel are set up before the
	 * component is built, and the entry for the system locale is preselected; any exception is
	 * shown in an ExceptionDialog.
	 */
	public static void main(String[] args) {
		try {
			MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
			I18n.maybeLoad();
			LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
			LookAndFeelFactory.installJideExtension(3);
			moneyView.getEnvironment().setTransientProperty("_debug_flag", true);
			JPanel panel = new JPanel();

			CountryCurrencyList countryList = new CountryCurrencyList(moneyView);
			countryList.setSelectedItem(LocaleItem.findCachedLocaleItem(I18n.getSystemSwingLocale(), moneyView));
			panel.add(countryList, BorderLayout.CENTER);

			JFrame frame = new JFrame("Debug");
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.add(panel);
			frame.pack();
			frame.setVisible(true);

		} catch (Exception e) {ExceptionDialog.showException(e.getMessage(), e, false);}
	}
}
