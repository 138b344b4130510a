/*
 * Lists the plugins held by the view's plugin manager in a property table on the Installed tab of
 * a two-tab pane, which sits inside a persisted collapsible pane. initComponents must run first:
 * it builds the tab pane and both tables, fills the Installed model, then calls the superclass.
 * createContentPanel dereferences tabbedPane to register its listener and lay it out. A nested
 * table model exposes a vector of key bindings as name and shortcut rows. main opens the page
 * alone in a frame.
 */
package com.talvefen.mymoney.ui.dialog.pages;

import com.jidesoft.grid.PropertyTable;
import com.jidesoft.grid.PropertyTableModel;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.components.util.KeyBinding;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.model.SimpleEnvironmentProperty;
import com.talvefen.mymoney.model.StripePropertyTableModel;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.comparator.SmartStringComparator;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.SystemFontEnum;
import com.talvefen.mymoney.shared.plugin.PluginJAR;
import com.talvefen.mymoney.shared.plugin.PluginManager;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.MTabbedPane;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.AbstractOptionPage;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;

public class ExtensionsOptionsPage extends AbstractOptionPage
{
	/**
	 * Holds both tabs; createContentPanel and the change listener read it, so it must be built
	 * before either runs.
	 */
	private MTabbedPane tabbedPane;
	
	private PropertyTable tableInstalledPlugins;
	private PropertyTable tableAvailablePlugins;

	public ExtensionsOptionsPage( String pageTitle, Icon pageIcon, MoneyView parentView ) throws Exception 
		{
			super(pageTitle,pageIcon, parentView);
			parentView.getEnvironment().maybeLoad();
		}
	
	@Override
	public void initComponents( final MoneyView parentView )
		{
			// Set before initModels, which reads the plugin manager through this field.
			this.moneyView=parentView;

			// The anonymous subclass makes the tabs use the tab-title font option.
			tabbedPane=new MTabbedPane(parentView)
				{
					@Override
					public SystemFontEnum getOptionedFont()
						{
							return (SystemFontEnum.TAB_TITLE);
						}
				};
			// TableUtil decides whether the table stretches to the viewport height; the field is
			// read when Swing calls this method, after the assignment has completed.
			tableInstalledPlugins = new PropertyTable(){
				public boolean getScrollableTracksViewportHeight() {
					return TableUtil.setFillsViewportHeight(tableInstalledPlugins);
				}
			};
			tableInstalledPlugins.setPaintMarginBackground(false);
			tableAvailablePlugins = new PropertyTable(){
				public boolean getScrollableTracksViewportHeight() {
					return TableUtil.setFillsViewportHeight(tableAvailablePlugins);
				}
			};
			tableAvailablePlugins.setPaintMarginBackground(false);
			
			
			// Must follow table creation, because it sets the model on tableInstalledPlugins.
			initModels();
			tabbedPane.setPreferredSize( new Dimension(40,250));
			
			// The Installed tab has no icon and goes through TableUtil.wrapTable, while the
			// Available tab below uses a plain JScrollPane.
			tabbedPane.addTab( I18n.getString("dialog.options.extensions.installed", "Installed"),
					null,
					TableUtil.wrapTable(tableInstalledPlugins));
			
			tabbedPane.addTab( I18n.getString("dialog.options.extensions.available", "Available"),
						MIconsFactory.getImageIcon("resources/icons/appicons/16x16/transmit_blue.png"),
						new JScrollPane(tableAvailablePlugins));
			

			tabbedPane.repaintTabs();
			
			super.initComponents(parentView);
		}

	@Override
	public JComponent createContentPanel( ) throws HeadlessException
		{
			JComponent panel;

			// Every call adds one more change listener to the same tabbedPane.
			initEventHandling(this);
			
			panel=new Office2kPanel();
			panel.setLayout( new JideBoxLayout(panel,JideBoxLayout.Y_AXIS,2));
			panel.setBorder(BorderFactory.createEmptyBorder(8,10,8,10));
				

			// The last argument is the key UiUtil uses for this pane's persisted state.
			CollapsiblePane collapsiblePaneExtensions=UiUtil.createPersistedCollpasiblePane(
					I18n.getString("dialog.options.extensions.general", "Extensions and Plugins"),
					MIconsFactory.getImageIcon("resources/icons/appicons/16x16/plugin.png"),
					"pageExtensions");

			collapsiblePaneExtensions.getContentPane().add(tabbedPane);

			// "vary" lets the collapsible pane take all remaining height in the vertical box.
			panel.add(collapsiblePaneExtensions,"vary");
			return panel;
		}

	private void initEventHandling(AbstractOptionPage optionPage)
		{
			tabbedPane.addChangeListener( new ChangeListener( )
			{
				public void stateChanged( ChangeEvent evt )
					{
						// Repaints the tab headers on every tab switch, matching the repaint done
						// once after the tabs were added.
						tabbedPane.repaintTabs();
					}
			});
		}
	
	/**
	 * Fills the Installed tab with one row per loaded plugin JAR, showing its plugin name and path
	 * under the "Components" category. A null plugin list gives an empty table; a JAR that failed
	 * to load holds no plugin and is left out, its error having been reported when it was read.
	 */
	private void initModels()
		{
			java.util.List<SimpleEnvironmentProperty>installedList=new ArrayList<SimpleEnvironmentProperty>();
			SimpleEnvironmentProperty sep=null;
			if(moneyView.getPluginManager().getPlugins()!=null)
			{
				for(PluginJAR jar: moneyView.getPluginManager().getPlugins())
					{
						if(jar.getPlugin()==null) continue;
						// Each row is named after the plugin, carries the JAR path as a String
						// value, and is grouped under the "Components" category.
						sep=new SimpleEnvironmentProperty(moneyView,jar.getPlugin().getPluginName(),jar.getPath(),String.class,"Components");
						installedList.add(sep);
					}
			}
			PropertyTableModel model=new StripePropertyTableModel(installedList);
			tableInstalledPlugins.setModel(model);
			// Opens the top category level so the plugin rows show without a click.
			tableInstalledPlugins.expandFirstLevel();
		}
	
	/**
	 * Two-column model over a vector of key bindings; toString returns the name given at
	 * construction.
	 */
	class ShortcutsModel extends AbstractTableModel {
		private final Vector<KeyBinding> bindings;
		private final String name;

		ShortcutsModel(String name, Vector<KeyBinding> bindings) {
			this.name = name;
			this.bindings = bindings;
		}

		public int getColumnCount() {
			return 2;
		}

		public int getRowCount() {
			return bindings.size();
		}

		/**
		 * Both columns report the same class, so the table chooses renderers, editors and sorting
		 * by that class for each column.
		 */
		public Class getColumnClass(int column) {
			return SmartStringComparator.class;
		}

		public String getColumnName(int index) {
			switch (index) {
				case 0: return I18n.getString("button.name", "Name");
				case 1: return I18n.getString("button.shortcut", "Shortcut");
				default: return null;
			}
		}

		/**
		 * Both columns read the row's binding: column 0 its label, column 1 its shortcut; other
		 * indexes give null.
		 */
		public Object getValueAt(int row, int col) {
			switch(col) {
				case 0: return getBindingAt(row, 0).label;
				case 1: return getBindingAt(row, 0).shortcut;
				default: return null;
			}
		}

		/**
		 * Only column 1 accepts edits, and only a KeyBinding value; its shortcut is copied into
		 * the row's existing binding, so the vector keeps the same objects. Anything else is
		 * silently ignored.
		 */
		public void setValueAt(Object value, int row, int col) {
			if (col == 0) {return;}
			if (!(value instanceof KeyBinding)) {return;}
			KeyBinding kb = getBindingAt(row, col - 1);
			kb.setShortcut(((KeyBinding) value).getShortcut());
			fireTableDataChanged();
		}

		/**
		 * Only row selects the binding; nr has no effect. A row outside the vector makes elementAt
		 * throw ArrayIndexOutOfBoundsException.
		 */
		public KeyBinding getBindingAt(int row, int nr) {
			return bindings.elementAt(row);
		}

		public String toString() {
			return name;
		}
	}
	
	/**
	 * Sets up an empty view with look and feel, default configuration, default actions, plugins
	 * and key bindings, in that order, before building the page. It then shows the page in a 500
	 * by 450 frame whose close button exits the JVM. Any exception is shown in an exception dialog
	 * and printed.
	 */
	public static void main( String[] args )
	{
		try
		{
			MoneyView parentView = SwingMoneyView.createEmptyApplicationView();
			LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
			LookAndFeelFactory.installJideExtension(3);
			parentView.getEnvironment().LoadConfigurationFile(Constants.Config.DEFAULT_CONFIG);
			parentView.getEnvironment().loadDefaultActions();
			new PluginManager(parentView).initialize();
			parentView.getEnvironment().initKeyBindings(null);
			ExtensionsOptionsPage op = new ExtensionsOptionsPage(I18n.getString("dialog.options.shortcuts", "Shortcuts"),
					MIconsFactory.getImageIcon("resources/icons/appicons/32x32/localisation.png"),
					parentView );
			parentView.getEnvironment().setTransientProperty("_debug_flag", false);
			JFrame frame = new JFrame();
			frame.setSize( 500, 450 );
			frame.setLocation( 100, 100 );
			frame.getContentPane().add( op );
			frame.setVisible( true );
			frame.addWindowListener( new WindowAdapter( )
			{
				@Override
				public void windowClosing( WindowEvent evt )
					{
						System.exit( 0 );
					}
			});
		}
		catch (Exception e){
			ExceptionDialog.showException(e.getMessage(), e);
			System.out.println(StringUtils.getStackTrace(e));
		}
	}
}
