/*
 * Offers a non-editable drop-down of the country locales LocaleItem supplies. Each row shows a
 * flag, the country name, the language named in that language, an optional variant and the
 * currency symbol. Flags live in one static table keyed by country code and shared by all
 * instances; construction fills it through init and initCountryFlags when it is still null, and
 * the renderer reads it through getCountryFlags. The renderer marks the row equal to the current
 * selection, or to a US LocaleItem when nothing is selected, with blue text and the selected-list
 * font. getSize widens the reported width except while doLayout sets layingOut.
 */
package com.talvefen.mymoney.components.list;

import com.jidesoft.swing.AutoCompletionComboBox;
import com.talvefen.mymoney.components.border.BorderFactoryEx;
import com.talvefen.mymoney.components.label.MJLabel;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.i18n.LocaleItem;
import com.talvefen.mymoney.shared.options.SystemFont;
import com.talvefen.mymoney.shared.util.StringUtils;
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

/**
 * <p>The <b>CountryCurrencyList</b> UI component represents a list of
 * country with its associated currency</p>
 */
@SuppressWarnings("serial")
public class CountryCurrencyList extends AutoCompletionComboBox {
    /**
     * Package-private; getSize widens its result only while this is false.
     */
    boolean layingOut = false;
    /**
     * Kept in a field so a repeated init call reuses the same renderer instead of building
     * another.
     */
    CountryCurrencyRenderer renderer;
    /**
     * Static, so every instance and every renderer share one table from country code to icon;
     * setCountryFlags can replace it.
     */
    private static Hashtable<String, ImageIcon> countryFlags;

    public CountryCurrencyList() {
        super();
        init();
        UiUtil.tweakComboBoxPopupWindow(this);
    }

    public void init() {
        setModel(new DefaultComboBoxModel(LocaleItem.getAllAvalaibleCountryLocales()));
        if (renderer == null) {
            renderer = new CountryCurrencyRenderer() {
                @Override
                public LocaleItem getHighlightedEntry() {
                    Object selection = CountryCurrencyList.this.getSelectedItem();
                    if (selection == null) {
                        return new LocaleItem(Locale.US);
                    }
                    return (LocaleItem) selection;
                }
            };
        }
        // Refilled only when the shared table is missing or empty; initCountryFlags itself builds
        // only when the table is null and leaves an existing table, even an empty one, as it is.
        if (countryFlags == null || countryFlags.size() == 0) {
            initCountryFlags();
        }
        setRenderer(renderer);
        setEditable(false);
    }

    /**
     * Country name are like the ISO 3166 standard
     */
    public void initCountryFlags() {
        if (countryFlags == null) {
            countryFlags = new Hashtable<String, ImageIcon>();
            for (LocaleItem l : LocaleItem.getAllAvalaibleCountryLocales()) {
                // Items without a locale object, or without a valid country code, get no entry, so
                // the renderer falls back for them.
                if (l.getLocale() != null && StringUtils.isValid(l.getLocale().getCountry())) {
                    // The path is lowercased but the key keeps the code as Locale returns it:
                    // country FR loads resources/icons/flags/fr.png and is stored under FR. A
                    // missing file maps to the blank 16x16 icon.
                    ImageIcon countryFlag = MIconsFactory.getImageIcon(("resources/icons/flags/" + l.getLocale().getCountry() + ".png").toLowerCase());
                    countryFlags.put(l.getLocale().getCountry(), (countryFlag != null) ? countryFlag : MIconsFactory.getImageIcon("resources/icons/appicons/16x16/empty.png"));
                }
            }
        }
    }

    /**
     * @see java.awt.Container#doLayout()
     */
    public void doLayout() {
        try {
            // Cleared in finally so an exception in super.doLayout cannot leave getSize unwidened.
            layingOut = true;
            super.doLayout();
        } finally {
            layingOut = false;
        }
    }

    /**
     * @see java.awt.Component#getSize()
     */
    public Dimension getSize() {
        Dimension dim = super.getSize();
        if (!layingOut) {
            // Outside layout, the width is the larger of actual plus 6 and preferred: actual 100
            // with preferred 120 gives 120, and actual 130 gives 136.
            dim.width = Math.max(dim.width + 6, getPreferredSize().width);
        }
        return dim;
    }

    public static Hashtable<String, ImageIcon> getCountryFlags() {
        return countryFlags;
    }

    public static void setCountryFlags(Hashtable<String, ImageIcon> countryFlags) {
        CountryCurrencyList.countryFlags = countryFlags;
    }

     abstract public class CountryCurrencyRenderer extends MJLabel implements ListCellRenderer {

        /**
         * CountryCurrencyRenderer constructor
         */
        public CountryCurrencyRenderer() {
            super();

            setOpaque(true);
            if (I18n.isLeftToRight()) {
                setHorizontalAlignment(LEFT);
            } else {
                setHorizontalAlignment(RIGHT);
            }
            setVerticalAlignment(CENTER);
            // Replaced on every render by the 6-pixel leading pad below.
            setBorder(BorderFactoryEx.createEmptyBorder(0, 4, 0, 4));
        }


        /**
         * Get the highlighted entry
         *
         * @return the highlighted entry
         */
        public abstract LocaleItem getHighlightedEntry();

        /**
         * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
         */
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            if (I18n.isLeftToRight()) {
                // The same label paints every row, so border and colours are reset on each call
                // before the text is set.
                setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(),
                        BorderFactory.createEmptyBorder(0, 6, 0, 0)));
            } else {
                setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(),
                        BorderFactory.createEmptyBorder(0, 0, 0, 6)));
            }

            UiUtil.tweakReadOnlyComboBoxEditor(this, index, isSelected, cellHasFocus);

            if (isSelected) {
                setBackground(list.getSelectionBackground());
                setForeground(list.getSelectionForeground());
            } else {
                setBackground(ColorUtil.POSTIT_YELLOW);
                setForeground(list.getForeground());
            }

            // There is no type check: a non-null value must be a LocaleItem, or the cast throws
            // ClassCastException.
            LocaleItem l = (LocaleItem) value;
            if (l == null) {
                // nothing selected
                setText("");
                // Text and icon are cleared so a previous row's content does not show for a null
                // value.
                setIcon(null);
                return this;
            }

            // Builds country(language[ - variant]) - symbol with no space before the parenthesis;
            // for example, the parts Canada, français, no variant and $ give Canada(français) - $.
            // The country name uses the system locale, while the language and currency symbol use
            // the item's own locale. Currency.getInstance throws IllegalArgumentException for a
            // country it does not support.
            setText(new StringBuffer().append(l.getDisplayCountry(I18n.getSystemLocale())).
                    append("(").append(l.getDisplayLanguage(l.getLocale())).append((StringUtils.isValid(l.getLanguageVariant())) ? " - " + l.getLanguageVariant() : "").append(") - ").
                    append(Currency.getInstance(l.getLocale()).getSymbol(l.getLocale()))
                    .toString());

            // A country with no table entry falls back to the blank 13x13 icon.
            ImageIcon flag = CountryCurrencyList.getCountryFlags().get(l.getLocale().getCountry());
            setIcon((flag != null) ? flag : MIconsFactory.getImageIcon("resources/icons/appicons/13x13/empty.png"));

            setFont(SystemFont.LIST_REGULAR.getFont());

            // Matching uses LocaleItem.equals. No marker icon is set; only the blue text and
            // selected-list font, and only on rows that are not list-selected.
            if ((getHighlightedEntry() != null) && getHighlightedEntry().equals(l) && !isSelected) {
                setForeground(Color.BLUE);
                setFont(SystemFont.LIST_SELECTED.getFont());
            }
            return this;
        }
    }

    /**
     * Debug
     */
    public static void main(String[] args) {
        try {
            /////// Debug //////////
            I18n.maybeLoad();
            com.jidesoft.plaf.LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
            com.jidesoft.plaf.LookAndFeelFactory.installJideExtension(3);
            Environment.setTransientProperty("_debug_flag", true);

            JPanel panel = new JPanel();

            CountryCurrencyList countryList = new CountryCurrencyList();
            // The system locale's cached item is preselected, so the highlight shows on that
            // country.
            countryList.setSelectedItem(LocaleItem.findCachedLocaleItem(I18n.getSystemLocale()));
            panel.add(countryList, BorderLayout.CENTER);

            JFrame frame = new JFrame("Debug");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(panel);
            frame.pack();
            frame.setVisible(true);

        } catch (Exception e) {
            ExceptionDialog.showException(e.getMessage(), e, false);
        }
    }
}
