/*
 * Lets the user choose the investment chart color theme, the default quote chart type and four
 * display flags, with a preview chart below the controls. initComponents builds the controls and
 * the preview from default analysis contents. createContentPanel lays them out, passing each its
 * current value from InvestmentsOptionsManager, and only then attaches listeners. Every listener
 * follows the same path: refreshPreviewPanel copies all six controls into the manager, switches
 * the preview's chart type and repaints it. Then the listener reads its own setting back from the
 * manager and reports it as an environment property string.
 */
package com.talvefen.mymoney.ui.dialog.pages;

import com.jidesoft.swing.JideBoxLayout;
import com.talvefen.invest.analysis.chart.QuoteChart;
import com.talvefen.invest.analysis.chartview.AnalysisChartViewContainer;
import com.talvefen.invest.analysis.chartview.ChartingController;
import com.talvefen.invest.analysis.chartview.WithQuoteChart;
import com.talvefen.invest.core.InvestmentsOptionsManager;
import com.talvefen.invest.dataserver.MTHTickerServer;
import com.talvefen.invest.shared.dataserver.contract.CachedCsvDataContract;
import com.talvefen.invest.shared.datatypes.vo.StockValueModel;
import com.talvefen.invest.shared.timeseries.descriptor.AnalysisContents;
import com.talvefen.invest.ui.theme.InvestmentChartColorTheme;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.panel.Office2kPanel;
import com.talvefen.mymoney.core.SwingMoneyView;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.shared.view.MoneyView;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.ReadOnlyComboBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.AbstractOptionPage;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.util.ColorUtil;

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;

public class InvestmentsOptionsPage extends AbstractOptionPage
{
	ReadOnlyComboBox colorThemeBox;
	ReadOnlyComboBox quoteChartTypeBox;
	/**
	 * Preview chart; its master view is cast to WithQuoteChart on every refresh.
	 */
	AnalysisChartViewContainer previewContainer;
	
	JCheckBox antiAliasBox;
	JCheckBox autoHideScrollBox;
	JCheckBox reversePositiveNegativeColorsBox;
	JCheckBox thinVolumeBox;

	public InvestmentsOptionsPage( String pageTitle, Icon pageIcon, MoneyView moneyView)
		throws Exception
		{
			super(pageTitle, pageIcon, moneyView);
			moneyView.getEnvironment().maybeLoad();
		}
	
	@Override
	public void initComponents( MoneyView moneyView)
		{
			this.moneyView=moneyView;
			colorThemeBox=new ReadOnlyComboBox(moneyView);
			quoteChartTypeBox=new ReadOnlyComboBox(moneyView);
			
			// The theme list comes from the installed themes and the chart type list holds every
			// QuoteChart.Type constant. The size is recalculated after each model is set.
			colorThemeBox.setModel( new DefaultComboBoxModel(InvestmentChartColorTheme.getAvailableThemes()));
			colorThemeBox.recalcEditorComponentPrefferedSize();
			quoteChartTypeBox.setModel( new DefaultComboBoxModel(QuoteChart.Type.values()));
			quoteChartTypeBox.recalcEditorComponentPrefferedSize();
			UiUtil.setDialogFormComponentBorder(colorThemeBox);
			UiUtil.setDialogFormComponentBorder(quoteChartTypeBox);
			
			reversePositiveNegativeColorsBox=new JCheckBox();
			antiAliasBox=new JCheckBox();
			autoHideScrollBox=new JCheckBox();
			thinVolumeBox=new JCheckBox();
			// preview chart is built from a blank-symbol contract
			CachedCsvDataContract csvContractBlank=new CachedCsvDataContract("",moneyView);
			AnalysisContents contents=InvestmentsOptionsManager.getDefaultContents();
			// The stock has id -1 and takes its symbol from the blank contract; loadSeries then
			// fills its time series.
			StockValueModel analyzedStock=new StockValueModel(moneyView,-1L,csvContractBlank.getSymbol(),csvContractBlank);
			MTHTickerServer.loadSeries(moneyView,analyzedStock);
			
			// The controller charts the series at the contract's own frequency, laid out with the
			// default analysis contents.
			ChartingController controller = new ChartingController(analyzedStock.getTimeSeries(csvContractBlank.getFrequency()),contents);
			previewContainer = controller.createChartViewContainer(AnalysisChartViewContainer.class, this);
			previewContainer.setPreferredSize(new Dimension(600, 600));
			previewContainer.setBorder(BorderFactory.createLineBorder(ColorUtil.ONENOTE_COLOR_BLUE));
			super.initComponents(moneyView);
		}
	
	@Override
	public JComponent createContentPanel( ) throws HeadlessException
		{
			JComponent panel=new Office2kPanel();
			panel.setLayout( new JideBoxLayout(panel,JideBoxLayout.Y_AXIS,2));
			panel.add( UiUtil.createLabeledComboBox(colorThemeBox,I18n.getString("dialog.options.colors.installedthemes", "Installed Color Themes:"),
				InvestmentsOptionsManager.getColorTheme()));
			panel.add( UiUtil.createLabeledCheckbox(reversePositiveNegativeColorsBox,I18n.getString("dialog.options.invest.reverse", "Reverse Positive/Negative Colors:"),
				InvestmentsOptionsManager.isPositiveNegativeColorReversed()));
			panel.add( UiUtil.createLabeledComboBox(quoteChartTypeBox,I18n.getString("dialog.options.invest.charttype", "Default QuoteDomainModel Chart Type:"),
				InvestmentsOptionsManager.getQuoteChartType()));
			panel.add( UiUtil.createLabeledCheckbox(thinVolumeBox,I18n.getString("dialog.options.invest.thin", "Thin Volume Bars:"),
				InvestmentsOptionsManager.isThinVolumeBar()));
			panel.add( UiUtil.createLabeledCheckbox(antiAliasBox,I18n.getString("dialog.options.invest.smooth", "Smooth curves:"),
				InvestmentsOptionsManager.isAntiAlias()));
			panel.add( UiUtil.createLabeledCheckbox(autoHideScrollBox,I18n.getString("dialog.options.invest.scroll", "Auto-hide scroll controls:"),
				InvestmentsOptionsManager.isAutoHideScroll()));
			// The preview sits between the option rows and the "vary" glue, which takes any
			// leftover height.
			panel.add(previewContainer);
			panel.add(Box.createVerticalGlue(),"vary");
			// Listeners are attached after the controls are built and given their values, so those
			// initial values do not trigger refreshes or property events.
			postInitEventHandling(this);
			
			return panel;
		}
	
	
	/**
	 * page is captured by every listener and passed as the source of each property change.
	 */
	private void postInitEventHandling( AbstractOptionPage page )
		{
			colorThemeBox.addItemListener( new ItemListener( )
			{
				public void itemStateChanged( ItemEvent e )
					{
						// A combo box fires one item event for the deselected item and one for the
						// selected item, so each selection change refreshes and reports twice.
						refreshPreviewPanel();
						// The theme id becomes a string, so a theme with id 3 is reported as "3".
						fireEnvironmentPropertyChange(page,"InvestSelectedTheme",""+InvestmentsOptionsManager.getColorTheme().getThemeId());
					}
			});
			
			quoteChartTypeBox.addItemListener( new ItemListener( )
			{
				public void itemStateChanged( ItemEvent e )
					{
						refreshPreviewPanel();
						fireEnvironmentPropertyChange(page,"InvestChartType",""+InvestmentsOptionsManager.getQuoteChartType().getState());
					}
			});
			
			antiAliasBox.addItemListener( new ItemListener( )
			{
				public void itemStateChanged( ItemEvent e )
					{
						refreshPreviewPanel();
						// Checkbox values go through StringUtils.convertBooleanToYN instead of
						// Boolean.toString; each toggle fires one item event.
						fireEnvironmentPropertyChange(page,"InvestSmoothCurve",StringUtils.convertBooleanToYN(InvestmentsOptionsManager.isAntiAlias()));
					}
			});
			autoHideScrollBox.addItemListener( new ItemListener( )
			{
				public void itemStateChanged( ItemEvent e )
					{
						refreshPreviewPanel();
						fireEnvironmentPropertyChange(page,"InvestAutoHideScroll",StringUtils.convertBooleanToYN(InvestmentsOptionsManager.isAutoHideScroll()));
					}
			});
			reversePositiveNegativeColorsBox.addItemListener( new ItemListener(){
				public void itemStateChanged( ItemEvent e )
					{
						refreshPreviewPanel();
						fireEnvironmentPropertyChange(page,"InvestReversePositive",StringUtils.convertBooleanToYN(InvestmentsOptionsManager.isPositiveNegativeColorReversed()));
					}
			} );
			thinVolumeBox.addItemListener( new ItemListener( )
			{
				public void itemStateChanged( ItemEvent e )
					{
						refreshPreviewPanel();
						fireEnvironmentPropertyChange(page,"InvestThinVolume",StringUtils.convertBooleanToYN(InvestmentsOptionsManager.isThinVolumeBar()));
					}
			});
		}
	
	
	/**
	 * Writes all six controls to the manager whatever changed, so the manager always matches the
	 * whole form. The setters must come first, because the chart type switch reads the type back
	 * from the manager.
	 */
	private void refreshPreviewPanel( )
		{
			// An empty selection is cast and stored as null.
			InvestmentsOptionsManager.setColorTheme( (InvestmentChartColorTheme) colorThemeBox.getSelectedItem());
			InvestmentsOptionsManager.setQuoteChartType( (QuoteChart.Type) quoteChartTypeBox.getSelectedItem());
			InvestmentsOptionsManager.setPositiveNegativeColorReversed( reversePositiveNegativeColorsBox.isSelected());
			InvestmentsOptionsManager.setThinVolumeBar( thinVolumeBox.isSelected());
			InvestmentsOptionsManager.setAntiAlias( antiAliasBox.isSelected());
			InvestmentsOptionsManager.setAutoHideScroll( autoHideScrollBox.isSelected());
			
			( (WithQuoteChart) previewContainer.getMasterView()).switchQuoteChartType(InvestmentsOptionsManager.getQuoteChartType());
			previewContainer.repaint();
		}
	
	/**
	 * Prepares a standalone environment before building the page: empty view, license unlock, look
	 * and feel, system colors, translations, then cached test data. The page then opens in a 500
	 * by 450 frame that exits the JVM on close. Any exception is shown in a dialog and printed.
	 */
	public static void main( String[] args )
		{
			try
				{
					MoneyView moneyView = SwingMoneyView.createEmptyApplicationView();
			        Money.unlockJideLicense();
			        Money.registerLookAndFeel(moneyView.getEnvironment());
			        Money.reRegisterSystemColors("HomeStead");
			        I18n.maybeLoad();
			        TestDBConnector.initializeCachedData(moneyView);
					moneyView.getEnvironment().setTransientProperty("_debug_flag", true);
					moneyView.getEnvironment().maybeLoad();
					InvestmentsOptionsPage op = new InvestmentsOptionsPage(I18n.getString("dialog.options.investments", "Investments"),
							MIconsFactory.getImageIcon("resources/icons/appicons/32x32/invest.png"), moneyView);
					moneyView.getEnvironment().setTransientProperty("_debug_flag", true);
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
