/*
 * Swing panel that shows one page of a loaded JasperPrint at a time in a scroll pane, with a
 * docked toolbar and a status line. loadReport reads the file, enables the toolbar and moves to
 * page 0. refreshPage then gives reportPanelHolder the page size scaled by realZoom. PageRenderer,
 * a JLabel, calls back into paintPage on every paint, and paintPage draws the current page with
 * one reused JRGraphics2DExporter. If an export fails, pageError is set and the label shows a
 * message instead of the page. A transparent pnlLinks overlay lets the user drag to pan, and key
 * presses move through pages; pageIndex, realZoom and reportLoaded are shared with the toolbar.
 */
package com.talvefen.mymoney.components.report.view;

import com.jidesoft.action.CommandBar;
import com.jidesoft.action.DockableBarDockableHolderPanel;
import com.talvefen.mymoney.components.border.BorderFactoryEx;
import com.talvefen.mymoney.components.panel.GraphitePanel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.ui.MIconsFactory;
import com.talvefen.mymoney.ui.UiUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.border.LineBorder;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRGraphics2DExporter;
import net.sf.jasperreports.engine.export.JRGraphics2DExporterParameter;
import net.sf.jasperreports.engine.util.JRLoader;

/**
 * This is the main class for the JasperViewer. This class will hold reports to
 * be rendered.
 */
public class JasperViewer extends DockableBarDockableHolderPanel {

	/**
	 * View of the scroll pane; it centers reportPanelHolder, and its resize events go to
	 * windowResized.
	 */
	private GraphitePanel scrollableReport;
	/**
	 * Transparent overlay with no layout manager, in the same grid cell as renderedPage; it
	 * receives the mouse events for panning and is emptied on each refreshPage.
	 */
	private JPanel pnlLinks;
	private JPanel mainPanel;
	private JPanel reportPanelHolder;
	private JLabel lblStatus;
	/**
	 * Created in the constructor before initComponents, which adds it to the layout.
	 */
	private final PageRenderer renderedPage;
	private JScrollPane scrollPane;
	private ReportViewerToolbar toolBar;

	// Viewer state
	public int reportDPIResolution = 72;
	/**
	 * Zoom bounds used by refreshPage only to enable or disable the zoom-in and zoom-out buttons.
	 */
	protected float MIN_ZOOM = 0.1f;
	protected float MAX_ZOOM = 2.5f;
	protected String reportFileName;
	private int pageIndex = 0;
	/**
	 * Set when exporting a page throws; paintPage then shows the error instead of exporting. It is
	 * cleared only when setPageIndex accepts an index.
	 */
	private boolean pageError;
	/**
	 * Created on first paint, then reset and reused on later paints.
	 */
	private JRGraphics2DExporter exporter = null;
	private JasperPrint jasperPrint = null;
	/**
	 * Scale applied to the page size; at 0 or below, paintPage draws nothing.
	 */
	protected float realZoom = 0;

	// Mouse listening variables
	private int downX = 0;
	private int downY = 0;

	// Key listener handling
	protected KeyListener keyNavigationListener = new KeyAdapter() {

		@Override
		public void keyPressed(KeyEvent evt) {
			keyNavigate(evt);
		}

	};
	protected boolean reportLoaded = false;
	private final Map linksMap = new HashMap();

	/** Constructor */
	public JasperViewer(JFrame frame) {
		super(frame);
		// The renderer must exist before initComponents places it. The final refreshPage shows the
		// "select and run a report" placeholder, because no report is loaded yet.
		renderedPage = new PageRenderer(this);
		initComponents();
		reportLoaded = false;
		getDockableBarManager().setProfileKey("ReportPanel");
		setName("ReportPanel");
		UiUtil.registerRunningComponent("ReportPanel", this);
		refreshPage();
	}

	/**
	 * Loads JasperReport file (*.jrprint).
	 * 
	 * @param fileName
	 * @throws net.sf.jasperreports.engine.JRException
	 */
	public void loadJasperReport(String fileName) throws JRException {
		loadReport(fileName);
		// After loading, selects the fifth entry of the toolbar's zoom combo; what that entry
		// applies is up to the toolbar.
		toolBar.getCmbZoom().setSelectedIndex(4);
	}

	/**
	 * Initializes all UI components
	 */
	private void initComponents() {
		setPreferredSize(new java.awt.Dimension(450, 150));
		toolBar = new ReportViewerToolbar(this);
		// The CommandBar is registered under "ReportViewerToolbar" between beginLoadLayoutData and
		// loadLayoutData, then fetched by that same name to be filled by the toolbar. Both names
		// must match.
		getDockableBarManager().beginLoadLayoutData();
		getDockableBarManager().addDockableBar(new CommandBar("ReportViewerToolbar"));
		getDockableBarManager().loadLayoutData();
		toolBar.createToolBar((CommandBar) getDockableBarManager().getDockableBar("ReportViewerToolbar"));
		mainPanel = new JPanel(new BorderLayout());
		scrollPane = new JScrollPane();
		scrollPane.getHorizontalScrollBar().setUnitIncrement(5);
		scrollPane.getVerticalScrollBar().setUnitIncrement(5);
		scrollPane.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		scrollableReport = new GraphitePanel(new GridBagLayout());
		scrollableReport.addComponentListener(new ComponentAdapter() {

			@Override
			public void componentResized(ComponentEvent evt) {
				windowResized(evt);
			}

		});
		reportPanelHolder = new JPanel(new BorderLayout());
		// Init components
		final JPanel reportPanel = new JPanel(new GridBagLayout());
		pnlLinks = new JPanel(null);
		final JPanel statusBar = new JPanel();
		lblStatus = new JLabel();
		reportPanel.setBorder(BorderFactoryEx.createShadowBorder(5, Color.gray, 4));
		pnlLinks.setMinimumSize(new java.awt.Dimension(5, 5));
		pnlLinks.setPreferredSize(new java.awt.Dimension(5, 5));
		pnlLinks.setOpaque(false);
		pnlLinks.addMouseListener(new MouseAdapter() {

			@Override
			public void mousePressed(MouseEvent evt) {
				pnlLinksMousePressed(evt);
			}

			@Override
			public void mouseReleased(MouseEvent evt) {
				pnlLinksMouseReleased(evt);
			}

		});
		pnlLinks.addMouseMotionListener(new MouseMotionAdapter() {

			@Override
			public void mouseDragged(MouseEvent evt) {
				pnlLinksMouseDragged(evt);
			}

		});
		// pnlLinks and renderedPage share cell (0,0) with a 2x2 span. Swing paints the first-added
		// child on top, so pnlLinks lies over the page and gets the mouse events.
		GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		reportPanel.add(pnlLinks, gridBagConstraints);

		renderedPage.setBackground(java.awt.Color.white);
		renderedPage.setOpaque(true);
		renderedPage.setBorder(javax.swing.border.LineBorder.createGrayLineBorder());

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		reportPanel.add(renderedPage, gridBagConstraints);
		reportPanelHolder.add(reportPanel, BorderLayout.CENTER);
		// Default constraints with no fill and no weight keep reportPanelHolder at its preferred
		// size, centered with a 5-pixel margin.
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
		scrollableReport.add(reportPanelHolder, gridBagConstraints);
		scrollPane.setViewportView(scrollableReport);
		mainPanel.add(scrollPane, java.awt.BorderLayout.CENTER);
		statusBar.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		statusBar.add(lblStatus);
		mainPanel.add(statusBar, java.awt.BorderLayout.SOUTH);
		add(mainPanel, BorderLayout.CENTER);
		// Key navigation fires only while this panel itself has keyboard focus.
		addKeyListener(keyNavigationListener);
	}
	/**
	 * Handles window resizing of the report panel
	 * 
	 * @param evt
	 */
	protected void windowResized(ComponentEvent evt) {
		// Only the empty placeholder follows the window size; once a report with pages is loaded,
		// refreshPage sizes the holder from the page instead.
		if (this.isReportLoaded() && jasperPrint != null && jasperPrint.getPages() != null && jasperPrint.getPages().size() != 0) {
			return;
		}
		// The holder is 260 pixels narrower and 80 pixels shorter than the resized panel, but at
		// least 60x180. For example, 1000x600 gives 740x520, and 200x200 gives 60x180.
		int newWidth = Math.max(60, ((java.awt.Component) evt.getSource()).getBounds().width - 260);
		int newHeight = Math.max(180, ((java.awt.Component) evt.getSource()).getBounds().height - 80);
		Dimension dim = new Dimension(newWidth, newHeight);
		this.reportPanelHolder.setPreferredSize(dim);
		this.reportPanelHolder.revalidate();
		toolBar.enableAll(false);
	}

	/**
	 * Handles mouse release on the viewer
	 * 
	 * @param evt
	 */
	void pnlLinksMouseReleased(java.awt.event.MouseEvent evt) {
		pnlLinks.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Handles mouse press event on viewer screen
	 * 
	 * @param evt
	 */
	void pnlLinksMousePressed(java.awt.event.MouseEvent evt) {
		pnlLinks.setCursor(new Cursor(Cursor.MOVE_CURSOR));
		downX = evt.getX();
		downY = evt.getY();
	}

	/**
	 * Handles mouse drag event on viewer screen
	 * 
	 * @param evt
	 */
	void pnlLinksMouseDragged(java.awt.event.MouseEvent evt) {
		Container container = scrollableReport.getParent();
		if (container instanceof JViewport) {
			JViewport viewport = (JViewport) container;
			Point point = viewport.getViewPosition();
			// The view moves opposite to the mouse, so the page follows the cursor. Dragging 10
			// pixels to the right lowers the view x by 10.
			int newX = point.x - (evt.getX() - downX);
			int newY = point.y - (evt.getY() - downY);
			int maxX = scrollableReport.getWidth() - viewport.getWidth();
			int maxY = scrollableReport.getHeight() - viewport.getHeight();
			// Clamped first to 0 and then to the largest offset at which the view still covers the
			// viewport.
			if (newX < 0) {
				newX = 0;
			}
			if (newX > maxX) {
				newX = maxX;
			}
			if (newY < 0) {
				newY = 0;
			}
			if (newY > maxY) {
				newY = maxY;
			}
			viewport.setViewPosition(new Point(newX, newY));
		}
	}

	public int getPageIndex() {
		return pageIndex;
	}
	/**
	 * Sets current page index
	 * 
	 * @param index
	 */
	public void setPageIndex(int index) {
		// An index outside 0..pages-1 is ignored with no change. With no loaded pages, the
		// toolbar, go-to field and status are cleared instead.
		if (this.isReportLoaded() && jasperPrint != null && jasperPrint.getPages() != null && jasperPrint.getPages().size() > 0) {
			if (index >= 0 && index <= jasperPrint.getPages().size() - 1) {
				pageIndex = index;
				pageError = false;
				// With 5 pages at index 4, First and Previous are enabled, Next and Last are
				// disabled, and the status reads "Page 5 of 5". With a single page all four are
				// disabled, and so is the go-to field.
				toolBar.getBtnFirst().setEnabled(pageIndex != 0);
				toolBar.getBtnPrevious().setEnabled(pageIndex != 0);
				toolBar.getBtnNext().setEnabled(pageIndex != jasperPrint.getPages().size() - 1);
				toolBar.getBtnLast().setEnabled(pageIndex != jasperPrint.getPages().size() - 1);
				toolBar.getTxtGoTo().setEnabled(toolBar.getBtnFirst().isEnabled() || toolBar.getBtnLast().isEnabled());
				toolBar.getTxtGoTo().setText("" + (pageIndex + 1));
				lblStatus.setText(I18n.getFormattedString("reports.page", "Page {0} of {1}", new Integer(pageIndex + 1), new Integer(jasperPrint.getPages().size())));
			}
		} else {
			toolBar.enableAll(false);
			toolBar.getTxtGoTo().setText("");
			lblStatus.setText("");
		}
	}
	/**
	 * Handles Jasper report loading
	 * 
	 * @param fileName
	 * @throws net.sf.jasperreports.engine.JRException
	 */
	protected void loadReport(String fileName) throws JRException {
		// If loading throws, the exception propagates before any viewer state changes.
		jasperPrint = (JasperPrint) JRLoader.loadObject(fileName);
		toolBar.enableAll(true);
		// reportLoaded must be true before setPageIndex, which otherwise treats the viewer as
		// empty.
		reportLoaded = true;
		reportFileName = fileName;
		setPageIndex(0);
		refreshPage();
	}

	/**
	 * Update any UI related changes before and after repaint
	 */
	protected void refreshPage() {
		// Without pages, the renderer shows placeholder text and icon, and the toolbar is
		// disabled.
		if (!this.isReportLoaded() || jasperPrint == null || jasperPrint.getPages() == null || jasperPrint.getPages().size() == 0) {
			renderedPage.setText(I18n.getString("reports.run", "Please select and run a report for a preview"));
			renderedPage.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/edit.png"));
			toolBar.enableAll(false);
			return;
		}
		renderedPage.setText(null);
		renderedPage.setIcon(null);
		reportPanelHolder.setVisible(true);
		toolBar.getBtnZoomIn().setEnabled(toolBar.getZoom() < MAX_ZOOM);
		toolBar.getBtnZoomOut().setEnabled(toolBar.getZoom() > MIN_ZOOM);
		// The page size is scaled by realZoom plus 8 pixels of room. A 595x842 page at zoom 1.0
		// gives 603x850. Setting minimum, maximum and preferred sizes to the same value keeps
		// GridBagLayout from stretching or shrinking the holder.
		Dimension dim = new Dimension((int) (jasperPrint.getPageWidth() * realZoom) + 8, (int) (jasperPrint.getPageHeight() * realZoom) + 8);
		reportPanelHolder.setMaximumSize(dim);
		reportPanelHolder.setMinimumSize(dim);
		reportPanelHolder.setPreferredSize(dim);
		pnlLinks.removeAll();
	}

	/**
	 * Returns a new exported for exporting jasper report object to
	 * Graphics2D format.
	 * 
	 * @return
	 * @throws net.sf.jasperreports.engine.JRException
	 */
	protected JRGraphics2DExporter getGraphics2DExporter() throws JRException {
		// Overridable hook; paintPage calls it only when no exporter exists yet.
		return (new JRGraphics2DExporter());
	}

	/**
	 * Paints the Jasper report page on the JLabel canvas
	 * 
	 * @param grx
	 */
	protected void paintPage(Graphics2D grx) {
		if (pageError) {
			paintPageError();
			return;
		}
		if (realZoom <= 0) {
			return;
		}
		try {
			// The first call creates the exporter; later calls reset it so parameters from the
			// previous paint do not carry over.
			if (exporter == null) {
				exporter = getGraphics2DExporter();
			} else {
				exporter.reset();
			}
			exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
			// The exporter draws on its own copy of the graphics context, leaving the caller's
			// context unchanged.
			exporter.setParameter(JRGraphics2DExporterParameter.GRAPHICS_2D, grx.create());
			exporter.setParameter(JRExporterParameter.PAGE_INDEX, new Integer(pageIndex));
			exporter.setParameter(JRGraphics2DExporterParameter.ZOOM_RATIO, realZoom);
			// A 1-pixel offset places the page inside the 1-pixel gray line border of
			// renderedPage.
			exporter.setParameter(JRExporterParameter.OFFSET_X, new Integer(1));
			exporter.setParameter(JRExporterParameter.OFFSET_Y, new Integer(1));
			exporter.exportReport();
		} catch (Exception e) {
			// Any export failure makes every later paint show the error until setPageIndex accepts
			// a new index.
			pageError = true;
			paintPageError();
		}
	}

	/**
	 * Paints error message when report page cannot be rendered
	 */
	protected void paintPageError() {
		toolBar.enableAll(false);
		// A report that loaded with no pages gets the "no data" info message; every other failure
		// gets the generic warning.
		if (jasperPrint != null && (jasperPrint.getPages() == null || jasperPrint.getPages().size() == 0)) {
			renderedPage.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/info.png"));
			renderedPage.setText(I18n.getString("error.report.empty", "No data to display, please change report paramaters"));
		} else {
			renderedPage.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/warning.png"));
			renderedPage.setText(I18n.getString("error.report", "Unable to display report"));
		}
	}

	/**
	 * Draws error message when report cannot be rendered - not implemented yet
	 * 
	 * @param grx
	 */
	protected void drawPageError(Graphics grx) {

	}

	/**
	 * Auto fit the current page to the screen.
	 */
	protected void fitPage() {
		if (!this.isReportLoaded() || jasperPrint == null || jasperPrint.getPages() == null || jasperPrint.getPages().size() == 0) {
			return;
		}
		// The page is scaled so it fits in both directions, with a 20-pixel margin. For a 620x420
		// visible area and a 595x842 page, height gives 400/842 ≈ 0.475 and width gives 600/595 ≈
		// 1.008. The smaller ratio, 0.475, goes to the toolbar.
		float heightRatio = ((float) renderedPage.getVisibleRect().getHeight() - 20) / jasperPrint.getPageHeight();
		float widthRatio = ((float) renderedPage.getVisibleRect().getWidth() - 20) / jasperPrint.getPageWidth();
		toolBar.setRealZoomRatio(heightRatio < widthRatio ? heightRatio : widthRatio);
	}

	/**
	 * Handles Keystroke to capture user arrow or page up/down usage
	 * 
	 * @param evt
	 */
	protected void keyNavigate(KeyEvent evt) {
		boolean refresh = true;
		// Page Up acts like Up and Page Down acts like Down. Any other key leaves refresh false,
		// so refreshPage is skipped.
		switch (evt.getKeyCode()) {
			case KeyEvent.VK_PAGE_UP :
			case KeyEvent.VK_UP : {
				upNavigate(evt);
				break;
			}
			case KeyEvent.VK_PAGE_DOWN :
			case KeyEvent.VK_DOWN : {
				dnNavigate(evt);
				break;
			}
			case KeyEvent.VK_HOME : {
				homeEndNavigate(0);
				break;
			}
			case KeyEvent.VK_END : {
				homeEndNavigate(jasperPrint.getPages().size() - 1);
				break;
			}
			default : {
				refresh = false;
			}
		}
		if (refresh) {
			refreshPage();
		}
	}

	/**
	 * Scrolls down, moving to the next page once the bottom is reached
	 * 
	 * @param evt
	 */
	private void dnNavigate(KeyEvent evt) {
		// Records the scroll value, then lets the scroll pane handle the key. If the value did not
		// change (already at the bottom), or the whole page fits in the viewport, it moves to the
		// next page and scrolls to its top. On the last page nothing happens.
		int bottomPosition = scrollPane.getVerticalScrollBar().getValue();
		scrollPane.dispatchEvent(evt);
		if (scrollPane.getViewport().getHeight() > reportPanelHolder.getHeight() || scrollPane.getVerticalScrollBar().getValue() == bottomPosition) {
			if (pageIndex < jasperPrint.getPages().size() - 1) {
				setPageIndex(pageIndex + 1);
				if (scrollPane.isEnabled()) {
					scrollPane.getVerticalScrollBar().setValue(0);
				}
			}
		}
	}

	/**
	 * Scrolls up, moving to the previous page once the top is reached
	 * 
	 * @param evt
	 */
	private void upNavigate(KeyEvent evt) {
		// Checks before scrolling, unlike dnNavigate. At the top, or when the page fits, it moves
		// to the previous page and scrolls to its bottom; otherwise the key is passed to the
		// scroll pane.
		if ((scrollPane.getViewport().getHeight() > reportPanelHolder.getHeight() || scrollPane.getVerticalScrollBar().getValue() == 0) && pageIndex > 0) {
			setPageIndex(pageIndex - 1);
			if (scrollPane.isEnabled()) {
				scrollPane.getVerticalScrollBar().setValue(scrollPane.getVerticalScrollBar().getMaximum());
			}
		} else {
			scrollPane.dispatchEvent(evt);
		}
	}

	/**
	 * Jumps to the given page and scrolls to its top
	 * 
	 * @param pageNumber
	 */
	private void homeEndNavigate(int pageNumber) {
		// An index out of range leaves the page unchanged, because setPageIndex ignores it, but
		// the scroll still resets to the top.
		setPageIndex(pageNumber);
		if (scrollPane.isEnabled()) {
			scrollPane.getVerticalScrollBar().setValue(0);
		}
	}

	/**
	 * Renders report label on main panel.
	 */
	class PageRenderer extends JLabel {

		/**
		 * Viewer whose paintPage draws the page after the label's own text and icon.
		 */
		JasperViewer viewer = null;

		/** Constructor */
		public PageRenderer(final JasperViewer viewer) {
			super();
			this.viewer = viewer;
			setHorizontalAlignment(CENTER);
			setVerticalAlignment(CENTER);
			setForeground(Color.gray);
		}

		/**
		 * Overrides componentn painting and add page
		 */
		@Override
		public void paintComponent(Graphics g) {
			super.paintComponent(g);
			if (reportLoaded) {
				// The label's text and icon are painted first; the page is drawn over them only
				// once a report is loaded.
				viewer.paintPage((Graphics2D) g.create());
			}
		}

	}

	public JasperPrint getJasperPrint() {
		return jasperPrint;
	}

	public boolean isReportLoaded() {
		return reportLoaded;
	}

	public void setReportLoaded(boolean reportLoaded) {
		// Only stores the flag; refreshPage or setPageIndex must run for the UI to reflect it.
		this.reportLoaded = reportLoaded;
	}

	public JPanel getScrollableReport() {
		return scrollableReport;
	}

	public float getRealZoom() {
		return realZoom;
	}

	/**
	 * Only stores the value; the holder is resized on the next refreshPage.
	 */
	public void setRealZoom(float realZoom) {
		this.realZoom = realZoom;
	}

	public int getReportDPIResolution() {
		return reportDPIResolution;
	}

	public void setReportDPIResolution(int reportDPIResolution) {
		this.reportDPIResolution = reportDPIResolution;
	}

	public String getReportFileName() {
		return reportFileName;
	}

	public void setReportFileName(String reportFileName) {
		this.reportFileName = reportFileName;
	}

}
