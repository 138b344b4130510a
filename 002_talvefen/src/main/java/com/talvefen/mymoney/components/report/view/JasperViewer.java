/*
 * Shows one page of a filled JasperReports print inside a scrollable, zoomable Swing panel with a
 * dockable toolbar. loadReport reads a serialized JasperPrint from a file, enables the toolbar,
 * selects page 0 and sizes the page holder from the page size times realZoom. On each repaint the
 * PageRenderer label calls paintPage, which exports the current page through a reused Graphics2D
 * exporter onto the label's graphics. Page index, zoom, the loaded flag and the error flag are
 * shared by the toolbar, key navigation and painting, and the holder size is only recomputed in
 * refreshPage. When no report with pages is loaded, the label shows a prompt and the toolbar is
 * disabled, while dragging on the link layer pans the viewport.
 */
package com.talvefen.mymoney.components.report.view;

import com.explodingpixels.macwidgets.IAppWidgetFactory;
import com.jidesoft.action.CommandBar;
import com.jidesoft.action.DockableBarDockableHolderPanel;
import com.talvefen.mymoney.components.border.BorderFactoryEx;
import com.talvefen.mymoney.components.panel.GraphitePanel;
import com.talvefen.mymoney.shared.i18n.I18n;
import com.talvefen.mymoney.shared.view.MoneyView;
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
import javax.swing.ScrollPaneConstants;
import javax.swing.border.LineBorder;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRGraphics2DExporter;
import net.sf.jasperreports.engine.export.JRGraphics2DExporterParameter;
import net.sf.jasperreports.engine.util.JRLoader;

public class JasperViewer extends DockableBarDockableHolderPanel {

    /**
     * The viewport's view; its resize events drive windowResized and its size bounds drag panning.
     */
    private GraphitePanel scrollableReport;
    /**
     * Transparent null-layout layer over the page that takes the mouse presses and drags used for
     * panning; refreshPage empties it.
     */
    private JPanel pnlLinks;
    private JPanel mainPanel;
    /**
     * Given the zoomed page size plus 8 pixels by refreshPage, or a placeholder size by
     * windowResized when nothing is shown.
     */
    private JPanel reportPanelHolder;
    private JLabel lblStatus;
    /**
     * Built in the constructor before initComponents, which adds it to the layout.
     */
    private final PageRenderer renderedPage;
    private JScrollPane scrollPane;

    private ReportViewerToolbar toolBar;

    public int reportDPIResolution = 72;
    /**
     * Compared against the toolbar's current zoom to enable or disable the zoom-in and zoom-out
     * buttons.
     */
    protected float MIN_ZOOM = 0.1f;
    protected float MAX_ZOOM = 2.5f;

    protected String reportFileName;
    /**
     * Zero-based index of the page that paintPage exports; setPageIndex only changes it for an
     * in-range value.
     */
    private int pageIndex = 0;

    /**
     * Set when an export throws; paintPage then shows the error text without exporting until
     * setPageIndex clears it.
     */
    private boolean pageError;
    /**
     * Created lazily on the first paint, then reset and reused for each later paint.
     */
    private JRGraphics2DExporter exporter = null;
    private JasperPrint jasperPrint = null;

    /**
     * Scale from page units to pixels; zero or less makes paintPage draw nothing.
     */
    protected float realZoom = 0;
    /**
     * Mouse position at press time within pnlLinks, the origin for drag panning.
     */
    private int downX = 0;
    private int downY = 0;

    /**
     * Registered on this panel in initComponents, so it fires only while the panel has keyboard
     * focus.
     */
    protected KeyListener keyNavigationListener = new KeyAdapter() {
        public void keyPressed(KeyEvent evt) {
            keyNavigate(evt);
        }
    };

    protected boolean reportLoaded = false;

    private final Map linksMap = new HashMap();

    protected MoneyView moneyView;

    /**
     * The order matters: renderedPage must exist before initComponents adds it, and the final
     * refreshPage shows the prompt because reportLoaded is still false.
     */
    public JasperViewer(JFrame f, MoneyView moneyView) {
        super(f);
        this.moneyView = moneyView;
        renderedPage = new PageRenderer(this);
        this.initComponents();
        reportLoaded = false;
        getDockableBarManager().setProfileKey("ReportPanel");
        setName("ReportPanel");
        UiUtil.registerRunningComponent("ReportPanel", this);
        refreshPage();
    }

    /**
     * After loading, selects the toolbar zoom entry at index 4.
     */
    public void loadJasperReport(String fileName) throws JRException {
        loadReport(fileName);
        toolBar.getCmbZoom().setSelectedIndex(4);
    }

    /**
     * Builds scroll pane, then scrollableReport (which centres the holder with 5-pixel insets),
     * then the holder, then a shadow-bordered panel where pnlLinks and renderedPage share one grid
     * cell.
     */
    private void initComponents() {
        setPreferredSize(new Dimension(450, 150));
        toolBar = new ReportViewerToolbar(this, moneyView);
        getDockableBarManager().beginLoadLayoutData();
        // The bar has to be registered and the layout data loaded before it is looked up by name
        // and filled by the toolbar.
        getDockableBarManager().addDockableBar(new CommandBar("ReportViewerToolbar"));
        getDockableBarManager().loadLayoutData();
        toolBar.createToolBar((CommandBar)getDockableBarManager().getDockableBar("ReportViewerToolbar"));
        mainPanel = new JPanel(new BorderLayout());
        scrollPane = new JScrollPane();
        scrollPane.getHorizontalScrollBar().setUnitIncrement(5);
        scrollPane.getVerticalScrollBar().setUnitIncrement(5);
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        IAppWidgetFactory.makeIAppScrollPane(scrollPane);
        scrollPane.setBorder(new LineBorder(Color.gray));
        scrollableReport = new GraphitePanel(new GridBagLayout());
        scrollableReport.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                windowResized(evt);
            }
        });

        reportPanelHolder = new JPanel(new BorderLayout());
        JPanel reportPanel = new JPanel(new GridBagLayout());
        pnlLinks = new javax.swing.JPanel(null);
        JPanel statusBar = new JPanel();
        lblStatus = new JLabel();

        reportPanel.setBorder(BorderFactoryEx.createShadowBorder(5, Color.gray, 4));

        pnlLinks.setMinimumSize(new Dimension(5, 5));
        pnlLinks.setPreferredSize(new Dimension(5, 5));
        pnlLinks.setOpaque(false);
        pnlLinks.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                pnlLinksMousePressed(evt);
            }
            public void mouseReleased(MouseEvent evt) {
                pnlLinksMouseReleased(evt);
            }
        });
        pnlLinks.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent evt) {
                pnlLinksMouseDragged(evt);
            }
        });

        // pnlLinks and renderedPage use the same cell and span, so they overlap; pnlLinks is added
        // first, which in Swing puts it on top, so it gets the mouse events.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        reportPanel.add(pnlLinks, gridBagConstraints);

        renderedPage.setBackground(Color.white);
        renderedPage.setOpaque(true);
        renderedPage.setBorder(LineBorder.createGrayLineBorder());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        // Only the page label carries weights, so it takes all spare space in the cell.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        reportPanel.add(renderedPage, gridBagConstraints);


        reportPanelHolder.add(reportPanel, BorderLayout.CENTER);

        // No fill or weights, so the holder keeps its preferred size and stays centred in
        // scrollableReport.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        scrollableReport.add(reportPanelHolder, gridBagConstraints);

        scrollPane.setViewportView(scrollableReport);
        mainPanel.add(scrollPane, BorderLayout.CENTER);

        statusBar.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
        statusBar.add(lblStatus);

        mainPanel.add(statusBar, BorderLayout.SOUTH);

        add(mainPanel, BorderLayout.CENTER);
        addKeyListener(keyNavigationListener);
    }

    /**
     * Skips the work while a report with pages is shown; otherwise sizes the placeholder from the
     * resized panel minus 260 by 80, floored at 60 by 180, so 1000x600 gives 740x520 and 300x200
     * gives 60x180.
     */
    protected void windowResized(ComponentEvent evt) {
        if (isReportLoaded() && jasperPrint != null && jasperPrint.getPages()
                 != null && jasperPrint.getPages().size() != 0)
            return;
        int newWidth = Math.max(60, ((Component) evt.getSource()).getBounds().width - 260);
        int newHeight = Math.max(180, ((Component) evt.getSource()).getBounds().height - 80);
        Dimension dim = new Dimension(newWidth, newHeight);
        reportPanelHolder.setPreferredSize(dim);
        reportPanelHolder.revalidate();
        toolBar.enableAll(false);
    }

    void pnlLinksMouseReleased(MouseEvent evt) {
        pnlLinks.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }

    void pnlLinksMousePressed(MouseEvent evt) {
        pnlLinks.setCursor(new Cursor(Cursor.MOVE_CURSOR));
        downX = evt.getX();
        downY = evt.getY();
    }

    /**
     * Moves the view opposite to the mouse's offset from the press point and clamps it between 0
     * and the view size minus the viewport size. With the view at (100,50), a press at (200,200)
     * and a drag to (230,190), the new position is (70,60).
     */
    void pnlLinksMouseDragged(MouseEvent evt) {
        Container container = scrollableReport.getParent();
        if (container instanceof JViewport) {
            JViewport viewport = (JViewport) container;
            Point point = viewport.getViewPosition();
            int newX = point.x - (evt.getX() - downX);
            int newY = point.y - (evt.getY() - downY);
            int maxX = scrollableReport.getWidth() - viewport.getWidth();
            int maxY = scrollableReport.getHeight() - viewport.getHeight();

            if (newX < 0)
                newX = 0;
            if (newX > maxX)
                newX = maxX;
            if (newY < 0)
                newY = 0;
            if (newY > maxY)
                newY = maxY;

            viewport.setViewPosition(new Point(newX, newY));
        }
    }

    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * Out-of-range indexes are ignored with no change; no loaded report, or one with no pages,
     * disables the toolbar and clears the page text.
     */
    public void setPageIndex(int index) {
        if (!isReportLoaded() || (jasperPrint == null
                || jasperPrint.getPages() == null || jasperPrint.getPages().size() <= 0)) {
            toolBar.enableAll(false);
            toolBar.getTxtGoTo().setText("");
            lblStatus.setText("");
        } else if (index >= 0 && index <= jasperPrint.getPages().size() - 1) {
            pageIndex = index;
            pageError = false;
            // First and previous are off on the first page, next and last are off on the last
            // page; the go-to field is enabled only when there is more than one page, so a
            // one-page report disables all five.
            toolBar.getBtnFirst().setEnabled(pageIndex != 0);
            toolBar.getBtnPrevious().setEnabled(pageIndex != 0);
            toolBar.getBtnNext().setEnabled(pageIndex != jasperPrint.getPages().size() - 1);
            toolBar.getBtnLast().setEnabled(pageIndex != jasperPrint.getPages().size() - 1);
            toolBar.getTxtGoTo().setEnabled(toolBar.getBtnFirst().isEnabled() || toolBar.getBtnLast().isEnabled());

            // Shown one-based, so index 2 of 3 pages appears as 3 and the status reads Page 3 of
            // 3.
            toolBar.getTxtGoTo().setText("" + (pageIndex + 1));
            lblStatus.setText(I18n.getFormattedString("reports.page",
                    "Page {0} of {1}", new Integer(pageIndex + 1), new Integer(jasperPrint.getPages().size())));
        }
    }

    /**
     * If JRLoader throws, the exception leaves before any field changes, so the previous report
     * stays. reportLoaded is set before setPageIndex because that method checks it; an empty print
     * makes setPageIndex disable the toolbar again and refreshPage show the prompt.
     */
    protected void loadReport(String fileName) throws JRException {
        jasperPrint = (JasperPrint) JRLoader.loadObject(fileName);

        toolBar.enableAll(true);

        reportLoaded = true;
        reportFileName = fileName;
        setPageIndex(0);
        refreshPage();
    }

    /**
     * For a shown report, clears the prompt and fixes the holder to page size times realZoom plus
     * 8; a 595x842 page at zoom 0.5 gives 297+8 by 421+8, i.e. 305x429.
     */
    public void refreshPage() {
        if (isReportLoaded() && jasperPrint != null && jasperPrint.getPages() != null
                && jasperPrint.getPages().size() != 0) {
            renderedPage.setText(null);
            renderedPage.setIcon(null);

            reportPanelHolder.setVisible(true);
            toolBar.getBtnZoomIn().setEnabled(toolBar.getZoom() < MAX_ZOOM);
            toolBar.getBtnZoomOut().setEnabled(toolBar.getZoom() > MIN_ZOOM);
            Dimension dim = new Dimension((int) (jasperPrint.getPageWidth() * realZoom) + 8,
                    (int) (jasperPrint.getPageHeight() * realZoom) + 8);
            reportPanelHolder.setMaximumSize(dim);
            reportPanelHolder.setMinimumSize(dim);
            reportPanelHolder.setPreferredSize(dim);

            // clear existing links
            pnlLinks.removeAll();
        } else {
            renderedPage.setText(I18n.getString("reports.run", "Please select and run a report for a preview"));
            renderedPage.setIcon(MIconsFactory.getImageIcon("resources/icons/appicons/16x16/edit.png"));
            toolBar.enableAll(false);
        }
    }

    /**
     * Overridable factory, used only when paintPage first creates the exporter.
     */
    protected JRGraphics2DExporter getGraphics2DExporter() throws JRException {
        return new JRGraphics2DExporter();
    }

    /**
     * Exports onto a copy of the graphics, so exporter state does not leak into the label's own
     * painting.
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
            if (exporter == null)
                exporter = getGraphics2DExporter();
            else
                exporter.reset();

            exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
            exporter.setParameter(JRGraphics2DExporterParameter.GRAPHICS_2D, grx.create());
            exporter.setParameter(JRExporterParameter.PAGE_INDEX, new Integer(pageIndex));
            exporter.setParameter(JRGraphics2DExporterParameter.ZOOM_RATIO, realZoom);
            // set 1 pixel offset
            exporter.setParameter(JRExporterParameter.OFFSET_X, new Integer(1));
            exporter.setParameter(JRExporterParameter.OFFSET_Y, new Integer(1));
            exporter.exportReport();
        } catch (Exception e) {
            pageError = true;
            paintPageError();
        }
    }

    /**
     * Disables the toolbar and tells an empty print (no pages) apart from other failures by icon
     * and message.
     */
    protected void paintPageError() {
        toolBar.enableAll(false);
        if (jasperPrint != null
                && (jasperPrint.getPages() == null || jasperPrint.getPages().size() == 0)) {
            renderedPage.setIcon(MIconsFactory.getImageIcon(
                    "resources/icons/appicons/16x16/info.png"));
            renderedPage.setText(I18n.getString("error.report.empty",
                    "No data to display, please change report parameters"));
        } else {
            renderedPage.setIcon(MIconsFactory.getImageIcon(
                    "resources/icons/appicons/16x16/warning.png"));
            renderedPage.setText(I18n.getString("error.report", "Unable to display report"));
        }
    }

    protected void drawPageError(Graphics grx) {
        //draw nothing by default
    }

    /**
     * Fits the whole page in the label's visible area less a 20-pixel margin by taking the smaller
     * of the two ratios. With 620x820 visible and a 595x842 page, height gives 800/842≈0.95 and
     * width 600/595≈1.01, so 0.95 goes to the toolbar.
     */
    protected void fitPage() {
        if (!isReportLoaded() || jasperPrint == null
                || jasperPrint.getPages() == null || jasperPrint.getPages().size() == 0)
            return;

        float heightRatio =
                (((float) renderedPage.getVisibleRect().getHeight() - 20) / (float) jasperPrint.getPageHeight());
        float widthRatio = ((float) renderedPage.getVisibleRect().getWidth() - 20) / (float) jasperPrint.getPageWidth();
        toolBar.setRealZoomRatio(heightRatio < widthRatio ? heightRatio : widthRatio);
    }

    /**
     * Other keys leave refresh false, so only the handled keys trigger refreshPage.
     */
    protected void keyNavigate(KeyEvent evt) {
        boolean refresh = true;

        switch (evt.getKeyCode()) {
            case KeyEvent.VK_PAGE_UP: //go up
            case KeyEvent.VK_UP:
                upNavigate(evt);
                break;
            case KeyEvent.VK_PAGE_DOWN: //go down
            case KeyEvent.VK_DOWN:
                dnNavigate(evt);
                break;
            case KeyEvent.VK_END:
                homeEndNavigate(jasperPrint.getPages().size() - 1);
                break;
            case KeyEvent.VK_HOME:
                homeEndNavigate(0);
                break;
            default:
                refresh = false;
        }

        if (refresh) {
            refreshPage();
        }
    }

    /**
     * Records the scroll value, lets the scroll pane handle the key, then moves to the next page
     * only if the page fits in the viewport or the key did not move the scroll bar (already at
     * bottom), and this is not the last page; the new page starts at the top.
     */
    private void dnNavigate(KeyEvent evt) {
        int bottomPosition = scrollPane.getVerticalScrollBar().getValue();
        scrollPane.dispatchEvent(evt);
        //scroll if: (a) the view is larger than the report
        //(b) it looks like we've already got to bottom so pressing again really should move
        //to the next page
        if ((scrollPane.getViewport().getHeight() > reportPanelHolder.getHeight() ||
                scrollPane.getVerticalScrollBar().getValue() == bottomPosition) &&
                pageIndex < jasperPrint.getPages().size() - 1) {
            setPageIndex(pageIndex + 1);
            if (scrollPane.isEnabled()) {
                scrollPane.getVerticalScrollBar().setValue(0);
            }
        }
    }

    /**
     * Scrolls within the page while it is taller than the viewport and not at the top, or when
     * already on the first page; otherwise goes to the previous page scrolled to its bottom.
     */
    private void upNavigate(KeyEvent evt) {
        if ((scrollPane.getViewport().getHeight() <= reportPanelHolder.getHeight() &&
                scrollPane.getVerticalScrollBar().getValue() != 0) ||
                pageIndex <= 0) {
            scrollPane.dispatchEvent(evt);
        } else {
            setPageIndex(pageIndex - 1);
            if (scrollPane.isEnabled()) {
                scrollPane.getVerticalScrollBar().setValue(scrollPane.getVerticalScrollBar().getMaximum());
            }
        }
    }

    /**
     * setPageIndex ignores an out-of-range number, but the scroll bar is still reset to the top.
     */
    private void homeEndNavigate(int pageNumber) {
        setPageIndex(pageNumber);
        if (scrollPane.isEnabled()) {
            scrollPane.getVerticalScrollBar().setValue(0);
        }
    }

    /**
     * A label that shows the prompt or error text and icon; once a report is loaded it paints the
     * page over them after the normal label painting.
     */
    class PageRenderer extends JLabel {
        JasperViewer viewer = null;

        public PageRenderer(JasperViewer viewer) {
            this.viewer = viewer;
            setHorizontalAlignment(JLabel.CENTER);
            setVerticalAlignment(JLabel.CENTER);
            setForeground(Color.gray);
        }

        public void paintComponent(Graphics g) {
            super.paintComponent(g);
            if (reportLoaded) {
                viewer.paintPage((Graphics2D) g.create());
            }
        }
    }


    /* ### GETTERS/SETTERS ### */

    public JasperPrint getJasperPrint() {
        return jasperPrint;
    }

    public boolean isReportLoaded() {
        return reportLoaded;
    }

    /**
     * paintComponent, refreshPage, setPageIndex, fitPage and windowResized all read this flag.
     */
    public void setReportLoaded(boolean reportLoaded) {
        this.reportLoaded = reportLoaded;
    }

    public JPanel getScrollableReport() {
        return scrollableReport;
    }



    public float getRealZoom() {
        return realZoom;
    }

    /**
     * Does not resize the holder; refreshPage applies the new zoom to the layout.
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
