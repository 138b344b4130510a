/*
 * Shows the pages of a DateAreaContainer's print output as scaled panels arranged by a
 * GridARLayout. updatePreviewPanels builds the panels lazily. It is called from getPreferredSize,
 * doLayout and most setters, while recreatePreviewPanels only clears the cache so the next layout
 * pass rebuilds it. The page count comes from PrintUtil.getPageCount, using the bean's own print
 * specification or else the container's, the container's aspect ratio and the page's aspect ratio.
 * Each panel paints one page index by scaling its Graphics to the page and calling the container's
 * print. Zoom and DPI set the panel widths, and each height follows the page's aspect ratio.
 */
package com.solterio.beans;

import com.solterio.calendar.datearea.DateAreaContainer;
import com.solterio.util.MigUtil;
import com.solterio.util.gfx.GfxUtil;
import com.solterio.util.gfx.GridARLayout;
import com.solterio.util.gfx.geometry.numbers.AtFraction;
import com.solterio.util.print.PrintSpecification;
import com.solterio.util.print.PrintUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.lang.ref.WeakReference;

import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class PrintPreviewBean extends PaintPanelBean
{
	/**
	 * The zoom factors multiply the paper width in screen pixels to give each panel's minimum,
	 * preferred and maximum width.
	 */
	private double zoomMinimum = 0.1;
	private double zoomPreferred = 0.2;
	private double zoomMaximum = 100;
	/**
	 * Converts paper widths from 1/72-inch points into screen pixels.
	 */
	private double screenDpi = 96.0;

	/**
	 * Shared with every preview panel, which reads it when sizing and painting.
	 */
	private PageFormat pageFormat = new PageFormat();

	private Border previewPanelsBorder = new MatteBorder(1, 1, 1, 1, Color.LIGHT_GRAY);

	/**
	 * Held weakly so the preview does not keep the container alive; get() returns null once the
	 * container is collected.
	 */
	private WeakReference dateAreaContainerRef = null;

	/**
	 * When set, this specification overrides the container's own, and its change listener triggers
	 * a rebuild.
	 */
	private PrintSpecification printSpecification = null;
	private Paint paperPaint = Color.WHITE;

	// Cache
	private transient PreviewPanel[] previewPanels = null;
	/**
	 * A clone of the resolved specification taken at the last update. A clone is used so that
	 * later changes to the live object are still detected as differences.
	 */
	private transient PrintSpecification lastPrintSpecification = null;


	public PrintPreviewBean()
	{
		// Many accessors cast getLayout() to GridARLayout, so the layout installed here must stay
		// one; setLayout below makes sure of that.
		setLayout(new GridARLayout(1, 7, 7));
		setBorder(new EmptyBorder(7, 7, 7, 7));
		setBackgroundPaint(Color.WHITE);
		MigUtil.checkComponentVersion(600);
	}

	/**
	 * The FlowLayout that JPanel's own constructor installs is also ignored by this check, so the
	 * GridARLayout set in this class's constructor is the first layout kept.
	 */
	public final void setLayout(LayoutManager mgr)
	{
		// Don't allow the user to change the layout...
		if (mgr instanceof GridARLayout)
			super.setLayout(mgr);
	}

	public final Dimension getPreferredSize()
	{
		// Panels are rebuilt first so the preferred size reflects the current page count and zoom.
		updatePreviewPanels();
		Dimension dim = super.getPreferredSize();

		if (dim.width <= 10 || dim.height <= 10)
			dim = new Dimension(100, 100);	// Fallback when the panels have no usable size
		return dim;
	}

	public final void doLayout()
	{
		// Brings the panel count and sizes up to date before the layout places them.
		updatePreviewPanels();
		super.doLayout();
	}

	// ------------------------------- Properties ---------------------------------

	public final DateAreaContainer getDateAreaContainer()
	{
		// Returns null when no container was set or it has been garbage collected.
		return dateAreaContainerRef != null ? (DateAreaContainer) dateAreaContainerRef.get() : null;
	}

	public final void setDateAreaContainer(DateAreaContainer dateAreaContainer)
	{
		// A null argument is also wrapped, giving a reference whose get() returns null.
		this.dateAreaContainerRef = new WeakReference(dateAreaContainer);
		recreatePreviewPanels();
	}

	/**
	 * Returns the paint that will be used to paint the paper printed on.
	 * This enables the developer to paint a special paper like color or corkboard behind
	 * the contents of the {@link DateAreaContainer}.
	 * @return The paint that will be used to paint the paper printed on. Never <code>null</code>.
	 */
	public final Paint getPaperPaint()
	{
		return paperPaint;
	}

	/**
	 * Sets the paint that will be used to paint the paper printed on.
	 * This enables the developer to paint a special paper like color or corkboard behind
	 * the contents of the {@link DateAreaContainer}.
	 * @param paperPaint The paint that will be used to paint the paper printed on. Can be <code>null</code>,
	 * which means {@link Color#WHITE}.
	 */
	public final void setPaperPaint(Paint paperPaint)
	{
		this.paperPaint = paperPaint != null ? paperPaint : Color.WHITE;
		repaint();
	}

	public final PrintSpecification getPrintSpecification()
	{
		return printSpecification;
	}

	public final void setPrintSpecification(PrintSpecification printSpecification)
	{
		// The listener is moved from the old specification to the new one, so only the current
		// specification's changes trigger rebuilds.
		if (this.printSpecification != null)
			this.printSpecification.removeChangeListener(printSpecificationListener);

		this.printSpecification = printSpecification;

		if (this.printSpecification != null)
			this.printSpecification.addChangeListener(printSpecificationListener);

		recreatePreviewPanels();
	}

	/**
	 * Returns the configured PrintSpecification or the specification of the DateAreaContainer if this value is null.
	 * @return The printSpecification. May be null if no DateAreaContainer is available, or if the DateAreaContainer does not have a PrintSpecification.
	 */
	private PrintSpecification resolvePrintSpecification()
	{
		// The bean's own specification always wins; the container's is used only when none is set
		// here.
		if (printSpecification != null)
			return printSpecification;

		DateAreaContainer dateAreaContainer = getDateAreaContainer();

		return dateAreaContainer != null ? dateAreaContainer.getPrintSpecification() : null;
	}

	public final double getZoomMinimum()
	{
		return zoomMinimum;
	}

	public final void setZoomMinimum(double zoomMinimum)
	{
		// The zoom, DPI, alignment, border and gap setters all call updatePreviewPanels, which
		// applies new panel widths at once without rebuilding the panels, then relayout and
		// repaint.
		this.zoomMinimum = zoomMinimum;
		updatePreviewPanels();
		revalidate();
		repaint();
	}

	public final double getZoomPreferred()
	{
		return zoomPreferred;
	}

	public final void setZoomPreferred(double zoomPreferred)
	{
		this.zoomPreferred = zoomPreferred;
		updatePreviewPanels();
		revalidate();
		repaint();
	}


	public final double getZoomMaximum()
	{
		return zoomMaximum;
	}

	public final void setZoomMaximum(double zoomMaximum)
	{
		this.zoomMaximum = zoomMaximum;
		updatePreviewPanels();
		revalidate();
		repaint();
	}

	public final double getScreenDpi()
	{
		return screenDpi;
	}

	public final void setScreenDpi(double screenDpi)
	{
		this.screenDpi = screenDpi;
		updatePreviewPanels();
		revalidate();
		repaint();
	}

	public final boolean getFlowPages()
	{
		return ((GridARLayout) getLayout()).getFlowPages();
	}

	public final void setFlowPages(boolean flowPages)
	{
		// The layout's page flow changes the arrangement, so the panels are dropped and rebuilt.
		if (getFlowPages() != flowPages) {
			((GridARLayout) getLayout()).setFlowPages(flowPages);
			recreatePreviewPanels();
		}
	}

	public final void setLayoutAlignmentX(float alignmentX)
	{
		((GridARLayout) getLayout()).setLayoutAlignmentX(alignmentX);
		updatePreviewPanels();
		revalidate();
		repaint();
	}

	public final float getLayoutAlignmentX()
	{
		return ((GridARLayout) getLayout()).getLayoutAlignmentX(this);
	}

	public final void setLayoutAlignmentY(float alignmentY)
	{
		((GridARLayout) getLayout()).setLayoutAlignmentY(alignmentY);
		updatePreviewPanels();
		revalidate();
		repaint();
	}

	public final float getLayoutAlignmentY()
	{
		return ((GridARLayout) getLayout()).getLayoutAlignmentY(this);
	}

	public final Border getPreviewPanelsBorder()
	{
		return previewPanelsBorder;
	}

	public final void setPreviewPanelsBorder(Border previewPanelsBorder)
	{
		this.previewPanelsBorder = previewPanelsBorder;
		updatePreviewPanels();
		revalidate();
		repaint();
	}

	public final PageFormat getPageFormat()
	{
		return pageFormat;
	}

	/**
	 *
	 * @param pageFormat The pageFormat to use. No clone is made. If <code>null</code> a new empty PageFormat will be set.
	 */
	public final void setPageFormat(PageFormat pageFormat)
	{
		this.pageFormat = pageFormat != null ? pageFormat : new PageFormat();
		recreatePreviewPanels();
	}

	public final int getPageGapY()
	{
		return ((GridARLayout) getLayout()).getGapY();
	}

	public final void setPageGapY(int pageGapY)
	{
		((GridARLayout) getLayout()).setGapY(pageGapY);
		updatePreviewPanels();
		revalidate();
		repaint();
	}

	public final int getPageGapX()
	{
		return ((GridARLayout) getLayout()).getGapX();
	}

	public final void setPageGapX(int pageGapX)
	{
		((GridARLayout) getLayout()).setGapX(pageGapX);
		updatePreviewPanels();
		revalidate();
		repaint();
	}

	/**
	 * Forces the PrintPreviewBean to dispose and recreate all previews. Useful when the DateAreaContainer has changed in
	 * some non-property. eg. when a sub-component has changed directly.
	 */
	public final void recreatePreviewPanels()
	{
		// Only clears the cache; the panels are actually rebuilt at the next getPreferredSize or
		// doLayout call.
		previewPanels = null;
		revalidate();
		repaint();
	}

	private void updatePreviewPanels()
	{
		PrintSpecification resolvedPrintSpec = resolvePrintSpecification();
		// Rebuilds when no panels exist or the resolved specification no longer equals the clone
		// kept from the last update.
		if (previewPanels == null || !MigUtil.equals(resolvedPrintSpec, lastPrintSpecification)) {
			DateAreaContainer dac = getDateAreaContainer();

			// Without a container or specification there is a single panel, which paints the
			// placeholder message.
			Dimension columnRows = new Dimension(1, 1);

			if (dac != null && resolvedPrintSpec != null) {
				// Calculate number of columnRows
				PrintSpecification printSpec = resolvePrintSpecification();
				Dimension printPrefSize = dac.getPrintablePreferredSize();
				boolean showing = dac.isShowing();

				// A container that is off screen and has no size is given its printable preferred
				// size before page bounds are measured.
				if (!showing && (dac.getWidth() <= 0 || dac.getHeight() <= 0))
					dac.setSize(printPrefSize);

				// For example, a preferred size of 800x400 gives 2.0; a zero width or height falls
				// back to 1.
				double preferredAspectRatio = printPrefSize.width != 0 && printPrefSize.height != 0 ? (double) printPrefSize.width / (double) printPrefSize.height : 1;

				Rectangle2D pageBounds = dac.getPrintablePageBounds(getPageFormat(), printSpec);
				double pageAspectRatio = pageBounds.getWidth() / pageBounds.getHeight();

				// A printable aspect ratio set in the specification wins over the container's own
				// ratio.
				double desiredAspectRatio = printSpec.getPrintableAspectRatio() != null ? printSpec.getPrintableAspectRatio().doubleValue() : preferredAspectRatio;

				// The returned width is the number of columns and the height the number of rows;
				// the layout gets the column count so pages wrap to match.
				columnRows = PrintUtil.getPageCount(printSpec.getPageCountX(), printSpec.getPageCountY(), desiredAspectRatio, pageAspectRatio);
				((GridARLayout) getLayout()).setColumns(columnRows.width);
			}

			removeAll();
			// One panel per page, each given its page index; 3 columns by 2 rows gives 6 panels
			// with indices 0 to 5.
			previewPanels = new PreviewPanel[columnRows.width * columnRows.height];
			for (int y = 0; y < previewPanels.length; y++) {
				previewPanels[y] = new PreviewPanel(y);
				previewPanels[y].setBorder(getPreviewPanelsBorder());
				add(previewPanels[y]);
			}
		}

		// A fresh clone is stored on every call, not only after a rebuild.
		lastPrintSpecification = resolvedPrintSpec != null ? (PrintSpecification) resolvedPrintSpec.clone() : null;

		// Runs on every update so zoom and DPI changes resize the existing panels.
		applyZoomSizes();
	}

	private void applyZoomSizes()
	{
		if (previewPanels != null) {
			for (int i = 0; i < previewPanels.length; i++) {
				PreviewPanel pp = previewPanels[i];

				// Paper width in screen pixels
				double paperWidthPx = getPageFormat().getPaper().getWidth() * getScreenDpi() / 72.0;

				pp.setMinimumWidth((int) Math.round(paperWidthPx * getZoomMinimum()));
				pp.setPreferredWidth((int) Math.round(paperWidthPx * getZoomPreferred()));
				pp.setMaximumWidth((int) Math.round(paperWidthPx * getZoomMaximum()));
			}
		}
	}

	/**
	 * Any change to the current specification drops the panels so the next layout rebuilds them.
	 */
	private final ChangeListener printSpecificationListener = new ChangeListener() {
		public final void stateChanged(ChangeEvent e)
		{
			recreatePreviewPanels();
		}
	};


	private static final Font MESSAGE_FONT = new Font("Arial", Font.BOLD, 36);

	/**
	 * Paints one page of the container, chosen by index, and sizes itself from the widths set by
	 * applyZoomSizes.
	 */
	private final class PreviewPanel extends JPanel
    {
		private final int index;
		private int minimumWidth = 0;
        private int preferredWidth = 100;
        private int maximumWidth = Integer.MAX_VALUE;


		public PreviewPanel(int index)
		{
			this.index = index;
		}

		protected final void paintComponent(Graphics g)
		{
			// Works on a copy of the Graphics so the scale does not leak into other painting; the
			// copy is disposed at the end.
			Graphics2D g2 = (Graphics2D) g.create();
			PageFormat pageFormat = getPageFormat();

			g2.setPaint(getPaperPaint());
			g2.fillRect(0, 0, getWidth(), getHeight());

			double scaleX = (double) getWidth() / pageFormat.getWidth();    // Screen resolution relative 72dpi
			double scaleY = (double) getHeight() / pageFormat.getHeight();
			// For example, a 163 px wide panel showing a 612-point page gets scaleX = 163/612 ≈
			// 0.266, so the container paints in page units.
			g2.scale(scaleX, scaleY);

			DateAreaContainer dac = getDateAreaContainer();
			if (dac != null) {
				try {
					// A printing error is only printed to the error stream, and the paper fill
					// stays as painted.
					dac.print(g2, pageFormat, index, resolvePrintSpecification());
				} catch (PrinterException e) {
					e.printStackTrace();
				}
			} else {
				g2.setColor(Color.GRAY);
				// The placeholder message is centered in the page's imageable area.
				Rectangle2D.Double layBounds = new Rectangle2D.Double(pageFormat.getImageableX(), pageFormat.getImageableY(), pageFormat.getImageableWidth(), pageFormat.getImageableHeight());
				Rectangle r = GfxUtil.getRoundedRect(layBounds, true);
				g2.setFont(MESSAGE_FONT);
				GfxUtil.drawStringInRect(g2, "No DateAreaContainer Set!", r, AtFraction.CENTER, AtFraction.CENTER, 0, true, 9);
			}

			g2.dispose();
		}

		public final Dimension getMinimumSize()
		{
			return sizeForWidth(minimumWidth);
		}

		public final Dimension getPreferredSize()
		{
			return sizeForWidth(preferredWidth);
		}

		public final Dimension getMaximumSize()
		{
			return sizeForWidth(maximumWidth);
		}


		private Dimension sizeForWidth(int width)
		{
			// The height is width divided by the page's width-to-height ratio; a 612x792 page at
			// width 163 gives 163/0.7727 ≈ 211.
			PageFormat p = getPageFormat();
			double pageWidth = p.getWidth();
			double pageHeight = p.getHeight();
			double pageAR = pageWidth / pageHeight;

			return new Dimension(width, (int) Math.round(width / pageAR));
		}

        void setMinimumWidth(int minimumWidth)
        {
            this.minimumWidth = minimumWidth;
        }

        void setPreferredWidth(int preferredWidth)
        {
            this.preferredWidth = preferredWidth;
        }

        void setMaximumWidth(int maximumWidth)
        {
            this.maximumWidth = maximumWidth;
        }
    }
}
