/*
 * Builds the options page for the color theme, the panel art and paint options, colored checks and
 * the application fonts. Each choice is written back as an environment property or a
 * SystemFontEnum font. initComponents creates the controls and fills the fonts table;
 * createContentPanel lays them out with their stored values and only then attaches the listeners.
 * Font edits stay in systemFontsList until persistSystemFontsList copies them into SystemFontEnum,
 * publishes FontChangeEvents and rebuilds the report or check styles.
 */
package com.talvefen.mymoney.ui.dialog.pages;

import com.jidesoft.grid.PropertyTable;
import com.jidesoft.grid.PropertyTableSearchable;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.plaf.office2003.Office2003Painter;
import com.jidesoft.plaf.office2003.Office2003Theme;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.toolboxbutton.NavigatorLinkButton;
import com.talvefen.mymoney.model.SimpleEnvironmentProperty;
import com.talvefen.mymoney.model.StripePropertyTableModel;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.event.FontChangeEvent;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.PanelArtHolder;
import com.talvefen.mymoney.shared.options.PanelPaintOptionsEnum;
import com.talvefen.mymoney.shared.options.SystemFontEnum;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.ReadOnlyComboBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.AbstractOptionPage;
import com.talvefen.mymoney.ui.dialog.PrintCheckDialog;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;

import org.bushe.swing.event.EventBus;

/**
 * Application Theme options page with L&F management.
 */
public class ThemesOptions extends AbstractOptionPage {

	/**
	 * initEventHandling ties each control to one environment key: Theme, SelNavArt and PanelsPaint
	 * for the combos, NavigatorArt and ColoredChecks for the checkboxes.
	 */
	ReadOnlyComboBox viewerThemes;
	ReadOnlyComboBox viewerInstalledArt;
	ReadOnlyComboBox viewerPanelPaintOptions;
	JCheckBox boxUseNavigatorArt;
	JCheckBox boxUseColoredChecks;
	PropertyTable tableFonts;
	JButton restoreDefaultFontsButton;
	
	
	
	// hold the font properties in a list, the object ref will be used when writing the table contents
	ArrayList<SimpleEnvironmentProperty> systemFontsList
		= new ArrayList<SimpleEnvironmentProperty>();
	
	/**
	 * page constructor
	 * @param name
	 * @param icon
	 * @param moneyView
	 * @throws Exception
	 */
	public ThemesOptions(String name, Icon icon, MoneyView moneyView) throws Exception {
		super( name, icon, moneyView);
		// Asks the environment to load, because createContentPanel reads its properties to give
		// the controls their initial values.
		moneyView.getEnvironment().maybeLoad();
	}
	
	
	/**
	 * init page components
	 * @param moneyView
	 */
	public void initComponents(MoneyView moneyView) {
		this.moneyView = moneyView;

		viewerThemes = new ReadOnlyComboBox( moneyView) ;
		viewerInstalledArt = new ReadOnlyComboBox( moneyView);
		viewerPanelPaintOptions = new ReadOnlyComboBox( moneyView);
		boxUseNavigatorArt = new JCheckBox();
		boxUseColoredChecks = new JCheckBox();
		
		UiUtil.setDialogFormComponentBorder(viewerThemes, 1, 4);
		UiUtil.setDialogFormComponentBorder(viewerInstalledArt, 1, 4);
		UiUtil.setDialogFormComponentBorder(viewerPanelPaintOptions, 1, 4);
		UiUtil.setDialogFormComponentBorder(boxUseNavigatorArt);
		UiUtil.setDialogFormComponentBorder(boxUseColoredChecks);
		
		// The theme combo holds plain theme-name strings, so the theme listener casts the selected
		// item to String and stores it under Theme unchanged.
		Collection themes = ((Office2003Painter)Office2003Painter.getInstance()).getAvailableThemes();
		Vector< String> themeNames = new Vector<String>(); 
		for ( Iterator iterator = themes.iterator(); iterator.hasNext();) {
			Office2003Theme element = (Office2003Theme) iterator.next();
			themeNames.add( element.getThemeName());
		}
		viewerThemes.setModel( new DefaultComboBoxModel( themeNames));
		
		// set up panel art collection combo and panel paints combo
		viewerInstalledArt.setModel( new DefaultComboBoxModel(PanelArtHolder.getAllInstalled( moneyView)));
		viewerPanelPaintOptions.setModel( new DefaultComboBoxModel(PanelPaintOptionsEnum.getAllTypes()));
		
		viewerThemes.recalcEditorComponentPrefferedSize();
		viewerInstalledArt.recalcEditorComponentPrefferedSize();
		viewerPanelPaintOptions.recalcEditorComponentPrefferedSize();

		// createContentPanel adds tableFonts and attaches a listener to restoreDefaultFontsButton,
		// so both must be created here first.
		createFontsTable( ThemesOptions.this);
		restoreDefaultFontsButton = NavigatorLinkButton.createHyperlinkButton(I18n.getString(
						"dialog.options.colors.fonts.rebuild", "Restore default Font settings"),
						MIconsFactory.getImageIcon("resources/icons/appicons/16x16/font_go.png"), null);
		
		super.initComponents( moneyView);
	}

	public JComponent createContentPanel() throws HeadlessException {

		Office2kPanel content = new Office2kPanel();
		content.setLayout(new JideBoxLayout( content, JideBoxLayout. Y_AXIS, 2));
		content.setBorder( BorderFactory.createEmptyBorder( 8, 10, 8, 10));
		
		// collapsible pane with main configuration
		CollapsiblePane collPaneMain = UiUtil.createPersistedCollpasiblePane( 
				I18n.getString("dialog.options.colors.general", "Application Look and Feel options"), 
						MIconsFactory.getImageIcon("resources/icons/appicons/16x16/color_swatch.png"),"pageThemesInfo");
		// Each control starts from its environment value: Theme falls back to
		// Constants.DEFAULT_OFFICE2K_THEME, SelNavArt is resolved to a PanelArtHolder by id, and
		// PanelsPaint is mapped to a PanelPaintOptionsEnum.
		collPaneMain.getContentPane().add(
				UiUtil.createLabeledComboBox( viewerThemes, 
						I18n.getString("dialog.options.colors.installedthemes", "Installed Color Themes"), 
						this.moneyView.getEnvironment().getProperty("Theme", Constants.DEFAULT_OFFICE2K_THEME)));
		collPaneMain.getContentPane().add(
				UiUtil.createLabeledCheckbox( boxUseNavigatorArt,
						 I18n.getString("dialog.options.colors.navart", "Show Art on panels:"), 
							this.moneyView.getEnvironment().getBooleanProperty("NavigatorArt")));
		collPaneMain.getContentPane().add(
				UiUtil.createLabeledComboBox( viewerInstalledArt, 
						 I18n.getString("dialog.options.colors.navartcolls", "Installed Art Collections:"), 
							PanelArtHolder.resolveItemById( this.moneyView.getEnvironment().getProperty("SelNavArt"), this.moneyView)));
		collPaneMain.getContentPane().add(
				UiUtil.createLabeledComboBox( viewerPanelPaintOptions, 
						 I18n.getString("dialog.options.colors.panelspaint", "Panels are painted with:"), 
							PanelPaintOptionsEnum.map( this.moneyView.getEnvironment().getProperty("PanelsPaint"))));
		collPaneMain.getContentPane().add(
				UiUtil.createLabeledCheckbox( boxUseColoredChecks, 
						 I18n.getString("dialog.options.colors.coloredchecks", "Colored checks:"), 
							this.moneyView.getEnvironment().getBooleanProperty("ColoredChecks")));
		collPaneMain.getContentPane().add( Box.createVerticalStrut(6));

		// collapsible pane with fonts template
		CollapsiblePane collPaneFonts = UiUtil.createPersistedCollpasiblePane( 
				I18n.getString("dialog.options.colors.fonts", "Fonts"), 
				MIconsFactory.getImageIcon("resources/icons/appicons/16x16/font.png"), "pageThemesFonts");
		collPaneFonts.getContentPane().add( Box.createVerticalStrut(2));
		collPaneFonts.getContentPane().add( TableUtil.wrapTable(tableFonts));
		collPaneFonts.getContentPane().add( Box.createVerticalStrut(6));
		collPaneFonts.getContentPane().add( restoreDefaultFontsButton);

		// main layout
		content.add( collPaneMain, "Center");
		// JideBoxLayout.VARY lets the fonts pane take the vertical space left over, so the table
		// grows with the dialog.
		content.add( collPaneFonts, JideBoxLayout.VARY);		
		
		// init event handling and done
		initEventHandling( ThemesOptions.this);
		
		return content;
	}
	

	private void initEventHandling(final AbstractOptionPage page) {
		
		// The art collection combo is usable only while the navigator art box is checked; the
		// NavigatorArt listener keeps this in step after later clicks.
		viewerInstalledArt.setEnabled( boxUseNavigatorArt.isSelected()); 
		viewerInstalledArt.addItemListener( new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Stores the collection id as a string, e.g. a holder with id 2 is saved as "2". A
				// Swing combo raises a deselect and a select event per change, and both read
				// getSelectedItem.
				fireEnvironmentPropertyChange( page, "SelNavArt", 
						"" + ((PanelArtHolder)viewerInstalledArt.getSelectedItem()).getId());
			}
		});

		boxUseNavigatorArt.addItemListener( new ItemListener() {
			public void itemStateChanged( ItemEvent e) {
				fireEnvironmentPropertyChange( page, "NavigatorArt", 
						StringUtils.convertBooleanToYN( boxUseNavigatorArt.isSelected()));
				viewerInstalledArt.setEnabled( boxUseNavigatorArt.isSelected()); 
			}
		});
		
		viewerThemes.addItemListener( new ItemListener() {
			public void itemStateChanged( ItemEvent e) {
				fireEnvironmentPropertyChange( page, "Theme", 
						(String)viewerThemes.getSelectedItem());
				// A theme change is not applied on the spot; it only flags the view that a theme
				// reboot is needed.
				moneyView.setNeedThemeReboot( true);
			}
		});

		viewerPanelPaintOptions.addItemListener( new ItemListener() {
			public void itemStateChanged( ItemEvent e) {
				fireEnvironmentPropertyChange( page, "PanelsPaint", 
						"" + ((PanelPaintOptionsEnum)viewerPanelPaintOptions.getSelectedItem()).getState());
			}
		});

		boxUseColoredChecks.addItemListener( new ItemListener() {
			public void itemStateChanged( ItemEvent e) {
				fireEnvironmentPropertyChange( page, "ColoredChecks", 
						StringUtils.convertBooleanToYN( boxUseColoredChecks.isSelected()));
			}
		});
		
		restoreDefaultFontsButton.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Resets the enum fonts, rebuilds the rows from them, then persists with force set
				// so every font row is written whatever its dirty flag says.
				SystemFontEnum.restoreDefaults();
				rebuildFontsTable( page);
				persistSystemFontsList( true);
			}
		});
		
	}

	
	private void createFontsTable( final AbstractOptionPage page) {

		// Delegates the viewport height tracking to TableUtil so a short fonts table still fills
		// its scroll pane.
		tableFonts = new PropertyTable() {
		    public boolean getScrollableTracksViewportHeight() {
		        return TableUtil.setFillsViewportHeight( tableFonts);
		    }
		};
		tableFonts.setPaintMarginBackground( false);
		
		// fill the fonts table; the same rebuild is used after a Restore default
		rebuildFontsTable( page);

		// Recursive search also matches the font rows nested under their category rows.
		PropertyTableSearchable searchable = new PropertyTableSearchable( tableFonts);
		searchable.setRecursive(true);
	}
	
	
	private void rebuildFontsTable( final AbstractOptionPage page) {
		SimpleEnvironmentProperty property = null;
		// The same list backs the table model and is read by persistSystemFontsList, so it is
		// cleared to keep a rebuild from duplicating rows.
		systemFontsList.clear();
		for( SystemFontEnum eachFont : SystemFontEnum.getAllTypes()) {
			// Rows are grouped by the enum's category string; persistSystemFontsList finds the
			// enum again with SystemFontEnum.map on the row's description.
			property = new SimpleEnvironmentProperty( moneyView, eachFont.getDisplayText(), 
					eachFont.getState() + "", SystemFontEnum.class, eachFont.getCategoryString())
			{
				public void setValue(Object fontValue) {
					// happens every time value is changing
					super.setValue(fontValue);
					// Every edit made in the table raises the page's APPLY button event.
					page.fireButtonEvent( 3301, "APPLY");
				}
			};
			// The initial font uses the two-argument setValue, not the overridden one-argument
			// form that raises APPLY.
			property.setValue( eachFont.getFont(), false);
			systemFontsList.add( property);
		}
		StripePropertyTableModel propertyTableModel = new StripePropertyTableModel( systemFontsList);
		tableFonts.setModel(propertyTableModel);
		// Opens the category groups so the font rows show without extra clicks.
		tableFonts.expandFirstLevel();
		tableFonts.setToolTipText( null);
	}


	/**
	 * Copies font rows into SystemFontEnum, either the dirty rows only or all rows when force is
	 * true, skipping any row whose value is not a Font. Each written font is saved and announced
	 * with its own FontChangeEvent. Editing two report fonts and one check font gives three font
	 * events, then one report rebuild event and one check styles rebuild.
	 */
	public void persistSystemFontsList( boolean force) {
		
		SystemFontEnum systemFont = null;
		boolean rebuildReportStyles = false;
		boolean rebuildCheckStyles = false;
		for (Iterator<SimpleEnvironmentProperty> iterator = systemFontsList.iterator(); iterator.hasNext();) {
			SimpleEnvironmentProperty simpleEnvironmentProperty = iterator.next();
			if( (force || simpleEnvironmentProperty.isDirty()) && simpleEnvironmentProperty.getValue() instanceof Font) {
				systemFont = SystemFontEnum.map( simpleEnvironmentProperty.getDescription());
				// set and save new value
				systemFont.setFont( (Font)simpleEnvironmentProperty.getValue());
				systemFont.saveCustomizedFontString();
				EventBus.publish( new FontChangeEvent( this,systemFont));		// also publish a font change event for classes depending on SystemFontEnum
				if( systemFont.getCategoryString().equals( systemFont.REPORTS_CATEGORY)) {
					rebuildReportStyles = true;
				}
				if( systemFont.getCategoryString().equals( systemFont.CHECKS_CATEGORY)) {
					rebuildCheckStyles = true;
				}
			}
		}
		
		// finally rebuild report and / or check styles if needed
		if( rebuildReportStyles) {
			// One event after the loop asks for a single report styles rebuild, however many
			// report fonts changed.
			EventBus.publish( new FontChangeEvent(this, rebuildReportStyles));
		}
 
		if( rebuildCheckStyles) {
			// Check styles are rebuilt once, after every check font has been set and saved.
			PrintCheckDialog.rebuildCheckStylesFile(moneyView);
		}
	}

}
