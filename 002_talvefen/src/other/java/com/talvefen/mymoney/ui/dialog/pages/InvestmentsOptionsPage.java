/*
 * Builds an options page for investment charts: two combo boxes and four checkboxes that edit
 * settings held by InvestmentsOptionsManager, above a live chart preview. initComponents creates
 * the controls and a preview container backed by a loaded stock series. createContentPanel then
 * lays them out, seeded with the manager's current values, and attaches listeners. Any control
 * change copies the state of all six controls into the manager, redraws the preview and fires an
 * environment property change carrying the new value. A main method runs the page alone in a
 * frame.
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
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.util.StringUtils;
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
import javax.swing.JPanel;

public class InvestmentsOptionsPage extends AbstractOptionPage {
	/**
	 * These fields are assigned in initComponents and dereferenced by createContentPanel and the
	 * listeners, so initComponents has to run first.
	 */
	JCheckBox antiAliasBox;
	JCheckBox autoHideScrollBox;
	JCheckBox reversePositiveNegativeColorsBox;
	JCheckBox thinVolumeBox;

	ReadOnlyComboBox colorThemeBox;
	ReadOnlyComboBox quoteChartTypeBox;
	/**
	 * Chart preview built from a loaded series; refreshPreviewPanel switches its master view's
	 * chart type and repaints it.
	 */
	AnalysisChartViewContainer previewContainer;

	public InvestmentsOptionsPage(String caption, Icon icon) throws Exception {
		super(caption, icon);

		Environment.maybeLoad();
	}

	@Override
	public void initComponents() {
		colorThemeBox = new ReadOnlyComboBox();
		quoteChartTypeBox = new ReadOnlyComboBox();

		// The theme list comes from getAvailableThemes and the chart types from every
		// QuoteChart.Type constant; the editor's preferred size is recomputed after each model is
		// set, since the items have changed.
		colorThemeBox.setModel(new DefaultComboBoxModel<InvestmentChartColorTheme>(InvestmentChartColorTheme.getAvailableThemes()));
		colorThemeBox.recalcEditorComponentPrefferedSize();

		quoteChartTypeBox.setModel(new DefaultComboBoxModel<QuoteChart.Type>(QuoteChart.Type.values()));
		quoteChartTypeBox.recalcEditorComponentPrefferedSize();

		UiUtil.setDialogFormComponentBorder(colorThemeBox);
		UiUtil.setDialogFormComponentBorder(quoteChartTypeBox);

		reversePositiveNegativeColorsBox = new JCheckBox();
		antiAliasBox = new JCheckBox();
		autoHideScrollBox = new JCheckBox();
		thinVolumeBox = new JCheckBox();

		CachedCsvDataContract quoteContract = new CachedCsvDataContract("");
		AnalysisContents contents = InvestmentsOptionsManager.getDefaultContents();
		// The preview stock gets id -1 and takes its symbol from the contract, so the preview
		// needs no stored account data.
		StockValueModel stock = new StockValueModel(-1L, quoteContract.getSymbol(), quoteContract );

		// loadSeries must come before the controller is built, because the next line reads
		// stock.getTimeSeries at the contract's frequency.
		MTHTickerServer.loadSeries(stock);
		ChartingController controller = new ChartingController(stock.getTimeSeries(quoteContract.getFrequency()), contents );
		previewContainer = controller.createChartViewContainer(AnalysisChartViewContainer.class, this);
		// A fixed 600 by 600 preferred size keeps the preview large inside the vertical layout.
		previewContainer.setPreferredSize(new Dimension(600,600));
		previewContainer.setBorder(BorderFactory.createLineBorder(ColorUtil.ONENOTE_COLOR_BLUE));


		super.initComponents();
	}

	@Override
	public JComponent createContentPanel() throws HeadlessException {
		//common panel
		JPanel content = new JPanel();

		// Axis 1 with gap 2 stacks the rows top to bottom, two pixels apart.
		content.setLayout(new JideBoxLayout(content, 1, 2));

		//quote chart panel contents
		content.add(UiUtil.createLabeledComboBox(colorThemeBox, I18n.getString("dialog.options.colors.installedthemes", "Installed Color Themes:"), InvestmentsOptionsManager.getColorTheme()));

		content.add(UiUtil.createLabeledCheckbox(reversePositiveNegativeColorsBox,
				I18n.getString("dialog.options.invest.reverse","Reverse Positive/Negative Colors:"),
				InvestmentsOptionsManager.isPositiveNegativeColorReversed()));

		content.add(UiUtil.createLabeledComboBox(quoteChartTypeBox, I18n.getString("dialog.options.invest.charttype", "Default QuoteDomainModel Chart Type:"), InvestmentsOptionsManager.getQuoteChartType()));
		content.add(UiUtil.createLabeledCheckbox(thinVolumeBox,
				I18n.getString("dialog.options.invest.thin","Thin Volume Bars:"),
				InvestmentsOptionsManager.isThinVolumeBar()));

		content.add(UiUtil.createLabeledCheckbox(antiAliasBox,
				I18n.getString("dialog.options.invest.smooth","Smooth curves:"),
				InvestmentsOptionsManager.isAntiAlias()));

		content.add(UiUtil.createLabeledCheckbox(autoHideScrollBox,
				I18n.getString("dialog.options.invest.scroll","Auto-hide scroll controls:"),
				InvestmentsOptionsManager.isAutoHideScroll()));

		content.add(previewContainer);

		// Glue marked VARY takes the leftover height, so the rows above keep their preferred
		// sizes.
		content.add(Box.createVerticalGlue(), JideBoxLayout.VARY);

		// Listeners are attached only after the controls hold their starting values, so seeding
		// them triggers no refresh or property change.
		postInitEventHandling(this);

		return content;
	}

	private void postInitEventHandling(final AbstractOptionPage page) {
		// For a combo box, one selection change sends an event for the deselected item and another
		// for the selected one, so this handler runs twice; both runs read the current selection.
		colorThemeBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				refreshPreviewPanel();
				// The theme id is read back from the manager after refreshPreviewPanel has stored
				// the new theme, so the change carries the new id; swapping these two calls would
				// send the old one.
				fireEnvironmentPropertyChange(page, "InvestSelectedTheme", "" + InvestmentsOptionsManager.getColorTheme().getThemeId());
			}
		});

		quoteChartTypeBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				refreshPreviewPanel();
				// Same order as above: the chart type's state is read only after
				// refreshPreviewPanel has stored the selection.
				fireEnvironmentPropertyChange(page, "InvestChartType", "" + InvestmentsOptionsManager.getQuoteChartType().getState());
			}
		});

		antiAliasBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				refreshPreviewPanel();
				// Boolean settings travel as the text that StringUtils.convertBooleanToYN gives
				// for the manager's freshly stored flag.
				fireEnvironmentPropertyChange(page, "InvestSmoothCurve", StringUtils.convertBooleanToYN(InvestmentsOptionsManager.isAntiAlias()));
			}
		});

		autoHideScrollBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				refreshPreviewPanel();
				fireEnvironmentPropertyChange(page, "InvestAutoHideScroll", StringUtils.convertBooleanToYN(InvestmentsOptionsManager.isAutoHideScroll()));
			}
		});

		reversePositiveNegativeColorsBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				refreshPreviewPanel();
				fireEnvironmentPropertyChange(page, "InvestReversePositive", StringUtils.convertBooleanToYN(InvestmentsOptionsManager.isPositiveNegativeColorReversed()));
			}
		});

		thinVolumeBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				refreshPreviewPanel();
				fireEnvironmentPropertyChange(page, "InvestThinVolume", StringUtils.convertBooleanToYN(InvestmentsOptionsManager.isThinVolumeBar()));
			}
		});
	}

	/**
	 * Copies all six controls into the manager on every change, not only the one that fired, so
	 * after each call the manager matches the page.
	 */
	private void refreshPreviewPanel() {
		InvestmentsOptionsManager.setColorTheme((InvestmentChartColorTheme)colorThemeBox.getSelectedItem());
		InvestmentsOptionsManager.setQuoteChartType((QuoteChart.Type)quoteChartTypeBox.getSelectedItem());

		InvestmentsOptionsManager.setPositiveNegativeColorReversed(reversePositiveNegativeColorsBox.isSelected());
		InvestmentsOptionsManager.setThinVolumeBar(thinVolumeBox.isSelected());
		InvestmentsOptionsManager.setAntiAlias(antiAliasBox.isSelected());
		InvestmentsOptionsManager.setAutoHideScroll(autoHideScrollBox.isSelected());

		((WithQuoteChart)previewContainer.getMasterView()).switchQuoteChartType(InvestmentsOptionsManager.getQuoteChartType());

		previewContainer.repaint();
	}

	/**
	 * Runs the page alone: it registers the look and feel and system colors, loads strings, cached
	 * test data and the environment, then shows the page in a 500 by 450 frame.
	 */
	public static void main(String[] args) {
		try {
			Money.unlockJideLicense();
			Money.registerLookAndFeel();
			Money.reRegisterSystemColors("HomeStead");
			I18n.maybeLoad();
			TestDBConnector.initializeCachedData();
			
			Environment.setTransientProperty("_debug_flag", true);
			Environment.maybeLoad();
			
			InvestmentsOptionsPage op = new InvestmentsOptionsPage(I18n.getString("dialog.options.investments", "Investments"),MIconsFactory.getImageIcon("resources/icons/appicons/32x32/invest.png"));
			Environment.setTransientProperty("_debug_flag", true);
			JFrame frame = new JFrame();
	        frame.setSize(500, 450);
	        frame.setLocation(100, 100);
	        frame.getContentPane().add(op);
	        frame.setVisible(true);
	        frame.addWindowListener(new WindowAdapter() {

	            @Override
	            public void windowClosing(WindowEvent evt) {
	                // Closing the frame exits the process with status 0.
	                System.exit(0);
	            }
	        });
		} catch (Exception e) {
			// Setup failures are shown in a dialog, and the stack trace is also printed to
			// standard output.
			ExceptionDialog.showException(e.getMessage(), e);
			System.out.println(StringUtils.getStackTrace(e));
		}

	}
}
