/*
 * Builds the Reports tab, where a ReportsNavigator and a ReportPreviewPanel share a split pane
 * whose divider is stored in Environment, and provides static helpers that compile .jrxml sources
 * into .jasper files in the user's compiled-report folder. runReport checks that the database is
 * open, creates the system styles file if it is missing, and recompiles a report whose .jasper
 * copy is missing, unreadable or older than its source or the styles file. It then hands both
 * files to the preview panel. A FontChangeEvent that asks for it regenerates the styles file, and
 * a DatabaseLoaderEvent resets the viewer. The static precompiledReportsRoot is shared by all
 * helpers.
 */
package com.talvefen.mymoney.ui.manager;

import com.jidesoft.grid.SortableTreeTableModel;
import com.jidesoft.grid.TreeTable;
import com.jidesoft.grid.TreeTableModel;
import com.jidesoft.plaf.LookAndFeelFactory;
import com.talvefen.mymoney.Money;
import com.talvefen.mymoney.components.panel.GradientPanel;
import com.talvefen.mymoney.components.panel.LazyPanel;
import com.talvefen.mymoney.components.report.view.JasperViewer;
import com.talvefen.mymoney.components.util.scroll.FlatSplitPaneDivider;
import com.talvefen.mymoney.config.Environment;
import com.talvefen.mymoney.db.TestDBConnector;
import com.talvefen.mymoney.db.derby.DBConnector;
import com.talvefen.mymoney.shared.Constants;
import com.talvefen.mymoney.shared.datatypes.InplaceSelectableType;
import com.talvefen.mymoney.shared.event.DatabaseLoaderEvent;
import com.talvefen.mymoney.shared.event.FontChangeEvent;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.options.SystemFont;
import com.talvefen.mymoney.shared.util.FileUtil;
import com.talvefen.mymoney.shared.util.StringUtils;
import com.talvefen.mymoney.thread.LongTask;
import com.talvefen.mymoney.ui.MessageBox;
import com.talvefen.mymoney.ui.UiUtil;
import com.talvefen.mymoney.ui.dialog.ExceptionDialog;
import com.talvefen.mymoney.ui.navigator.ReportsNavigator;
import com.talvefen.mymoney.ui.panel.ReportPreviewPanel;
import com.talvefen.mymoney.util.ColorUtil;
import com.talvefen.mymoney.util.TableUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.border.LineBorder;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.util.JRProperties;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

/**
 * GUI Content for Reports Tab
 * 
 * Reports Manage GUI.
 * This includes: 
 * 		ReportsNavigator | ReportPreviewPanel
 * On reports opened preview panel to be shown  
 * 
 */
public class ReportsManager extends LazyPanel implements EventSubscriber<EventObject>{

	ReportsNavigator nav;
	Color tabColor;
	static Vector<InplaceSelectableType> tableSelectionListeners;
	static boolean listenersInitialized = false;
	/**
	 * Starts empty; runReport and rebuildReports reset it from Environment on every call, while
	 * the styles helpers fill it only when it is not valid.
	 */
	static String precompiledReportsRoot = "";

	
	/**
	 * Reports Manager
	 * 
	 * GUI Content for Reports Tab
	 * 
	 * @param tabColor color used for the border and the panel gradients
	 */
	public ReportsManager(Color tabColor){
		super(new BorderLayout(0, 0));
		this.setBorder(new LineBorder(tabColor, 2));
		this.tabColor = tabColor;
		// Subscribed in the constructor and not in lazyConstructor, so font changes regenerate the
		// styles file even when the tab content has never been built; DatabaseLoaderEvent is
		// subscribed only after the lazy build.
		EventBus.subscribeStrongly(FontChangeEvent.class, this); 
	}
	
	@Override
	protected void lazyConstructor() {
		nav = new ReportsNavigator();
		nav.setForeground(ColorUtil.darker(tabColor, 20.0));
		nav.setBackground(tabColor);
		// leave ribbon component on other panel
		// we`ll add one on the right and fix the divider
		// so later on we`ll be able to see the colored right side from time to time
		Dimension filler = new Dimension(10, 10);
		GradientPanel rightPanel = new GradientPanel(new BorderLayout(0, 0), true, tabColor, ColorUtil.brighter(tabColor, 40.0));
		rightPanel.setBorder(null);
		if (I18n.isLeftToRight()) {
			rightPanel.add(Box.createRigidArea(filler), BorderLayout.WEST);
		} else {
			rightPanel.add(Box.createRigidArea(filler), BorderLayout.EAST);
		}

		JSplitPane verticalSplit;
		if (I18n.isLeftToRight()) {
			verticalSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, nav.createPanels(), rightPanel);
			verticalSplit.setResizeWeight(0.0);
		} else {
			verticalSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, rightPanel, nav.createPanels());
			verticalSplit.setResizeWeight(1.0);
		}
	    verticalSplit.setContinuousLayout(true);
	    verticalSplit.setDividerSize(5);
	    FlatSplitPaneDivider.flattenSplitPane(verticalSplit, tabColor, ColorUtil.brighter(tabColor, 60.0));

		int verticalSplitLocation = StringUtils.parseInt(Environment.getProperty("Divider_ReportsManager"));
		if (verticalSplitLocation != -1) {
			verticalSplit.setDividerLocation(verticalSplitLocation);
		} else {
			verticalSplit.setDividerLocation(0.25);
		}
		// This branch checks for an existing application instance instead of the debug flag, so
		// the frame resize listener is attached only when Money.getInstance() is not null.
		if (Money.getInstance()!=null) {
			Money.getInstance().addComponentListener(new ComponentAdapter() {
				@Override
				public void componentResized(ComponentEvent e) {
					FlatSplitPaneDivider.dynamicResize(e, verticalSplit, rightPanel, nav.getDisplayableRibbonSize(1.2).width);
				}
			});
		}

		rightPanel.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				// Skips resizes that happen before the first show, so the stored
				// Divider_ReportsManager value survives the initial layout.
				if (isComponentShown) {
					try {
						Environment.setProperty("Divider_ReportsManager", ""+verticalSplit.getDividerLocation(), true);
					} catch (Exception ex) {
						// ignored
					}
				}
			}
		});
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent e) {
				isComponentShown = true;
			}
		});

		this.add(verticalSplit, BorderLayout.CENTER);
		tableSelectionListeners = nav.getNavigationButtons();
		// The preview panel takes no navigation buttons, unlike the lists table panel.
		ReportPreviewPanel tablePanel = new ReportPreviewPanel();
		tablePanel.setStartColor(tabColor);
		tablePanel.setEndColor(ColorUtil.brighter(tabColor, 60.0));
		tablePanel.setVertical(false);
		rightPanel.add(tablePanel.createPanel(),BorderLayout.CENTER);

		// listen for events
		EventBus.subscribeStrongly(DatabaseLoaderEvent.class, this);
	}
	

	/**
	 * The event source is either a ReportFileRow or the reports TreeTable; any other source does
	 * nothing beyond the database check.
	 */
	public static void runReport(ActionEvent ae){
		if (!DBConnector.getInstance().isDBOpened()) {
			MessageBox.showError(I18n.getString("error.closeddb", "Database is closed"));
			return;
		}
		if (ae.getSource() instanceof ReportsNavigator.ReportFileRow){
			runReport((ReportsNavigator.ReportFileRow)ae.getSource());
		} else if (ae.getSource() instanceof TreeTable){
			TreeTable reportsTable=(TreeTable)ae.getSource();

			int selectedRow = reportsTable.getSelectedRow();
			// Translates the selected view row to a model row, giving -1 when nothing is selected;
			// the row is then read from the model under the sorting wrapper, and folder rows are
			// ignored.
			int tableRow = TableUtil.translateTreeTableRow(reportsTable, selectedRow);
			if (tableRow!=-1){
				ReportsNavigator.ReportFileRow row = (ReportsNavigator.ReportFileRow)((TreeTableModel<?>)((SortableTreeTableModel<?>)reportsTable.getModel()).getActualModel()).getRowAt(tableRow);
				if (row.isFile()) {
					runReport(row);
				}
			}
		}
	}
	
	/**
	 * Null and non-file rows are ignored. This public overload repeats the database check because
	 * it can be called without the ActionEvent overload.
	 */
	public static void runReport(ReportsNavigator.ReportFileRow rfr){
		if (rfr==null || !rfr.isFile()) {
			return;
		}
		if (!DBConnector.getInstance().isDBOpened()) {
			MessageBox.showError(I18n.getString("error.closeddb", "Database is closed"));
			return;
		}
		//find if precompiled report exists at the place where it should be
		//if not, try to create it
		try {
			// Resolved again on each run; if the folder cannot be resolved, the IO message is
			// shown and nothing is previewed.
			precompiledReportsRoot = Environment.getUserReportCompiledHome();
		} catch (IOException e) {
			MessageBox.showError(e.getMessage());
			return;
		}
		
		// Without a preview panel in the UI, no compiling or previewing takes place.
		ReportPreviewPanel preview = UiUtil.findReportsPreviewPanel();
		if (preview != null) {
			File stylesFile=getReportStylesSystemFile();
			//rebuild styles system file if none present
			if (!stylesFile.exists()) {
				rebuildSystemReportsStylesFile();
			}
			// The target keeps the source name with a jasper extension, for example sales.jrxml
			// becomes sales.jasper in the compiled folder.
			File precompiledReport = new File(precompiledReportsRoot+File.separator+FileUtil.replaceExtension(rfr.getName(),"jasper"));
			// recompile when missing, unreadable, or older than its source or the styles file
			if (!precompiledReport.exists() || !precompiledReport.canRead() || 
					new Date(rfr.getFile().lastModified()).after(new Date(precompiledReport.lastModified())) ||
					new Date(stylesFile.lastModified()).after(new Date(precompiledReport.lastModified()))) {
				// Compile errors are shown but not rethrown, so the existence check below still
				// decides what is previewed.
				try {
					rebuildReport(rfr.getFile(), FileUtil.replaceExtension(FileUtil.terminatePath(precompiledReportsRoot) +  rfr.getName(), "jasper"));
				} catch (FileNotFoundException e) {
					ExceptionDialog.showException(e);
				} catch (JRException e) {
					ExceptionDialog.showException(I18n.getString("error.internalerror", "Internal Error")+"\n"+e.getMessage(), e);
				}
			}
			// After a failed first compile no .jasper exists and nothing is shown; if only a
			// recompile failed, the older .jasper is still previewed.
			if (precompiledReport.exists() && precompiledReport.canRead()) {
				preview.runPreview(rfr, precompiledReport, stylesFile);
			}
		}
	}

	
	/**
	 * Rebuild reports contained in report root folder
	 * @param ae
	 */
	public static void rebuildReports(ActionEvent ae){
		try {
			precompiledReportsRoot = Environment.getUserReportCompiledHome();
		} catch (IOException e) {
			MessageBox.showError(e.getMessage());
			return;
		}
		
		// A File source compiles just that file, if it exists; any other source recompiles every
		// .jrxml found recursively under Constants.SYS_REPORTS_FOLDER.
		if (ae.getSource() instanceof File){//this is a single file to rebuild
			try{
				File srcFile = (File)ae.getSource();
				if (srcFile!=null && srcFile.exists()){
					rebuildReport(srcFile, FileUtil.replaceExtension(FileUtil.terminatePath(precompiledReportsRoot) +  srcFile.getName(), "jasper"));
				}
			}catch(JRException ex){
				ExceptionDialog.showException(ex);
			}catch(FileNotFoundException ex){
				ExceptionDialog.showException(ex);
			}
		} else {
			//rebuild all system reports in a long task, maintain progress
			new LongTask() {
				
				@Override
				protected Object executeCode(LongTask task) {
					try{
						String reportsRoot = Constants.SYS_REPORTS_FOLDER;
						File roots[] = FileUtil.recursiveListFiles(new File(reportsRoot), "jrxml");
						// Progress counts from 1 to the number of sources, for example 1 to 12 for
						// twelve files, and is then set to 100 before the task finishes.
						task.setLengthOfTask(roots.length);
						int i = 1;
						for (File srcFile : roots){
							task.setCurrent(i++);
							task.setStatMessage(srcFile.getName());
							rebuildReport(srcFile, FileUtil.replaceExtension(FileUtil.terminatePath(precompiledReportsRoot) +  srcFile.getName(), "jasper"));
							// Cancellation is checked only after each compile, so the current file
							// is always finished; a canceled run returns false and does not
							// refresh the navigator.
							if (task.isCanceled()){
								task.setCurrent(100);
								task.finishTask();
								return false;
							}
						}
						// The navigator table is refreshed once, after every source has compiled.
						ReportsNavigator nav = UiUtil.findReportsNavigator();
						if (nav!=null)
							nav.fireReportsTableChanged();
						task.setCurrent(100);
						task.finishTask();
						return task;
					}catch(Exception ex){
						ExceptionDialog.showException(ex);
						task.setCanceled(true);
						return null;
					}
				}
			}.run();
		}
	}
	/**
	 * Compiles a single report represented by source (first param)
	 * a Report file (.jrxml)
	 * and saves it to the destinationFile
	 * 
	 * @param sourceFile reference to a source file
	 * @param destinationFile path to a target file
	 * @throws JRException
	 * @throws FileNotFoundException
	 */
	public static void rebuildReport(File sourceFile, String destinationFile) throws JRException, FileNotFoundException {
		// Sets the BeanShell compiler through a global JasperReports property before each compile,
		// so the setting also applies to any other compile in the process.
		JRProperties.setProperty("net.sf.jasperreports.compiler.class","net.sf.jasperreports.compilers.JRBshCompiler");
		JasperCompileManager.compileReportToFile(sourceFile.getAbsolutePath(), destinationFile);
	}

	/**
	 * Regenerates only when the event asks for report styles to be rebuilt.
	 */
	private void rebuildSystemReportsStylesFile(FontChangeEvent eo) {
		if (!eo.isRebuildReportStyles()) {
			return;
		}
		rebuildSystemReportsStylesFile();
	}
	
	/**
	 * Prepares and saves a file that contains styles definitions
	 * generated from the system fonts, used when compiling and
	 * previewing reports.
	 */
	protected static void rebuildSystemReportsStylesFile() {
		// Fills the shared root only when it is not valid; if that fails, a message is shown and
		// nothing is written.
		if (!StringUtils.isValid(precompiledReportsRoot)) {
			try {
				precompiledReportsRoot = Environment.getUserReportCompiledHome();
			} catch (IOException e) {
				MessageBox.showError(e.getMessage());
				return;
			}
		}
		// The styles text comes from the current system fonts, so it changes whenever those fonts
		// change.
		String reportStyles = SystemFont.generateReportStyles();
		OutputStreamWriter writer = null;
		File reportStylesSystemFile=getReportStylesSystemFile();
		
		// Null comes back only when getReportStylesSystemFile could not resolve the folder.
		if (reportStylesSystemFile == null) {
			return;
		}
		if (!reportStylesSystemFile.exists()) {
			try {
				reportStylesSystemFile.createNewFile();
			} catch (IOException e1) {
				//NOP
			}
		}
		// Replaces the whole file content. IO errors are swallowed, so the file may stay missing,
		// and runReport then tries to create it again on its next run.
		try {
			writer = new OutputStreamWriter(new FileOutputStream(reportStylesSystemFile));
			writer.write(reportStyles);
			writer.flush();
			writer.close();
		} catch (FileNotFoundException e) {
			//NOP
		} catch (IOException e) {
			//NOP
		}
	}
	
	protected static File getReportStylesSystemFile() {
		if (!StringUtils.isValid(precompiledReportsRoot)) {
			try {
				precompiledReportsRoot = Environment.getUserReportCompiledHome();
			} catch (IOException e) {
				MessageBox.showError(e.getMessage());
				return null;
			}
		}
		// Always system_styles.jrtx in the compiled folder, whether or not the file exists yet;
		// runReport uses its timestamp to decide on recompiling.
		File reportStylesSystemFile=new File(precompiledReportsRoot+File.separator+"system_styles.jrtx");
		return reportStylesSystemFile;
	}
	
	
	/**
	 * Does nothing when no JasperViewer is found; otherwise the viewer is marked as not loaded and
	 * its page is refreshed.
	 */
	public static void rebuildReportPreviewPanel() {
		JasperViewer lp = UiUtil.findReportsJasperViewerPanel();
		if (lp!=null) {
			lp.setReportLoaded(false);
			lp.refreshPage();
		}
	}
	
	/**
	 * Both event types come through one subscriber; the two type checks are independent, and each
	 * event runs only its own branch.
	 */
	@Override
	public void onEvent(EventObject eo) {
		if (eo instanceof DatabaseLoaderEvent) {
			rebuildReportPreviewPanel();
		}
		if (eo instanceof FontChangeEvent) {
			rebuildSystemReportsStylesFile((FontChangeEvent)eo);	
		}
	}
	
	
	
	
    /**
     * Create the GUI and show it.  For thread safety,
     * this method should be invoked from the
     * event-dispatching thread.
     */
    private static void createAndShowGUI() {
        //Create and set up the window.
        JFrame frame = new JFrame("test");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        
        // Builds the full manager with a gray tab color; the content appears only once LazyPanel
        // triggers lazyConstructor.
        ReportsManager newContentPane = new ReportsManager(Color.GRAY);
        frame.setContentPane(newContentPane);
        frame.setPreferredSize(new Dimension(800, 400));
 
        //Display the window.
        frame.pack();
        frame.setVisible(true);
    }
    
    

    
    /**
     * Installs the JIDE license and look and feel before the frame is built, and sets the debug
     * flag; any exception is shown in ExceptionDialog.
     */
    public static void main(String[] args){
		try{
			Money.unlockJideLicense();
			I18n.maybeLoad();
			Environment.maybeLoad();
			TestDBConnector.initializeCachedData();
			LookAndFeelFactory.installDefaultLookAndFeelAndExtension();
			LookAndFeelFactory.installJideExtension(3);
			Environment.setTransientProperty("_debug_flag", true);
			createAndShowGUI();
		}catch(Exception ex){
			ExceptionDialog.showException("", ex);
		}
    }
	
}
