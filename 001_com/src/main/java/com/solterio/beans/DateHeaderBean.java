package com.solterio.beans;

import com.solterio.calendar.datearea.DateAreaContainer;
import com.solterio.calendar.decorators.GridLineDecorator;
import com.solterio.calendar.decorators.HeaderAShapeGridDecorator;
import com.solterio.calendar.grid.DefaultGridLineProvider;
import com.solterio.calendar.grid.GridLineException;
import com.solterio.calendar.grid.GridLineSpecification;
import com.solterio.calendar.header.CellDecorationRow;
import com.solterio.calendar.header.DateGridHeader;
import com.solterio.calendar.header.Header;
import com.solterio.calendar.header.HeaderDecorationSpec;
import com.solterio.util.ListenerSet;
import com.solterio.util.MigUtil;
import com.solterio.util.dates.DateChangeListener;
import com.solterio.util.dates.DateFormatList;
import com.solterio.util.gfx.geometry.numbers.AtFixed;
import com.solterio.util.gfx.geometry.numbers.AtRefNumber;
import com.solterio.util.io.IOUtil;

import java.awt.Color;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;

import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * This bean wrapper creates a *basic* date header.
 * The creation is deferred until the header is requested by a DateAreaContainer bean.
 * This allows for object persistence, so this bean can be instantiated from a XML file.
 */
public class DateHeaderBean extends AbstractHeaderBean
{
	/** Delegate for the header. */
	private transient Header currentHeader;

	/** Should mouse over effects be enabled? */
	private transient boolean mouseEffectsEnabled = false;

	/** Grid line color. */
	private transient Color gridColor = null;

	/** Header row gap. */
	private transient int rowGap	= 1;

	/** Should use start date or 'isBottomUpDate' be used to calculate text. */
	private transient Boolean useStartDateTime = null;

	/** Inner border. */
	private transient Border innerBorder = null;

	/** Outer border. */
	private transient Border outerBorder = null;

	/** Label rotation for all rows. */
	private transient int labelRotation = 1;

	/** Label rotation all row indexes to apply label rotation on. */
	private transient String labelRotationRows = null;

	/** Text anti-alias for all rows. */
	private transient int textAntiAlias = 9;

	/** Text anti-alias all row indexes to apply anti-aliasing on. */
	private transient String textAntiAliasRows = null;

	/** Header row information. One object for each row. <code>null</code> entries are skipped
	 * when the header is created.
	 */
	private transient CellDecorationRow[] headerRows = createDefaultHeaderRows();

	/** Grid line exceptions. */
	private GridLineException[] gridLineExceptions = new GridLineException[0];

	/** Date change listeners. */
	private final transient ListenerSet dateChangeListeners = new ListenerSet(DateChangeListener.class);

	private static final long serialVersionUID = 1L;

	private static CellDecorationRow[] createDefaultHeaderRows()
	{
		// The default is a single row that formats dates with the pattern "dd", has a fixed size
		// of 19 and uses the look-and-feel label font.
		return new CellDecorationRow[] {new CellDecorationRow(44, new DateFormatList("dd"), new AtFixed(19.0f), UIManager.getFont("Label.font"))};
	}

	/**
	 * Returns the header. Will create new header instances each time
	 * one of the header creation attribute has changed or by request from the DateAreaContainer.
	 *
	 * @return The current header. May be <code>null</code>.
	 */
	public Header getHeader()
	{
		DateAreaContainer daContainer = getContainer();

		// The header is built lazily, only when no header is cached, a container is set and the
		// bean is visible. Otherwise the cached header, or null, is returned as is.
		if (currentHeader == null && daContainer != null && isVisible()) {
			ArrayList<CellDecorationRow> list = new ArrayList<CellDecorationRow>(4);
			for (int i = 0; i < headerRows.length; i++) {
				if (headerRows[i] != null)
					list.add(headerRows[i]);
			}

			// This local array shadows the field and holds only the non-null rows. Row indexes in
			// labelRotationRows and textAntiAliasRows therefore count non-null rows only. With
			// rows {A, null, B}, index 1 means B.
			CellDecorationRow[] headerRows = list.toArray(new CellDecorationRow[list.size()]);

			int[] mergeTypes = new int[headerRows.length];
			for (int i = 0; i < headerRows.length; i++)
				mergeTypes[i] = headerRows[i].getMergeBoundaryType();

			AtRefNumber[] gridSizes = new AtRefNumber[headerRows.length];
			for (int i = 0; i < gridSizes.length; i++)
				gridSizes[i] = headerRows[i].getSize();


			int[] labelRotRows = MigUtil.toIntArray(getLabelRotationRows(), ',');
			// Only the listed rows get the value and unlisted rows keep 0. With "0,2", three rows
			// and rotation 1 the result is {1, 0, 1}. If the parsed index array is null, every row
			// gets the value.
			int[] labelRotArr = fillRowValues(labelRotRows, getLabelRotation(), new int[headerRows.length]);

			int[] antiAliasRows = MigUtil.toIntArray(getTextAntiAliasRows(), ',');
			int[] antiAliasArr = fillRowValues(antiAliasRows, getTextAntiAlias(), new int[headerRows.length]);


			DateGridHeader header = new DateGridHeader(daContainer.getDateArea(), 1, getGridColor(), mergeTypes, gridSizes, getEdge());
			header.setGridLineSpecification(new GridLineSpecification(new DefaultGridLineProvider(1, 1, 1, 1, getGridColor(), getGridColor(), gridLineExceptions),
					new DefaultGridLineProvider(0, getRowGap(), 0, getGridColor())));

			// A null value is passed through unchanged, and the header decides what null means.
			header.setUseStartDate(useStartDateTime);

			HeaderDecorationSpec decSpec = new HeaderDecorationSpec(headerRows, labelRotArr, antiAliasArr);

			header.addDecorator(new HeaderAShapeGridDecorator(header, 100, decSpec, daContainer.getLocale()));
			header.addDecorator(new GridLineDecorator(header, 150));

			header.setBackgroundPaint(getBackgroundPaint());

			header.setBorder(getInnerBorder());
			header.setMouseOverEffectsEnabled(mouseEffectsEnabled);

			header.getScrollPane().setBorder(getOuterBorder());


			// Listeners added before the header existed are attached here, each keeping its weak
			// or hard reference mode.
			for (int i = 0; i < dateChangeListeners.size(); i++)
				header.addDateChangeListener((DateChangeListener) dateChangeListeners.getListener(i), dateChangeListeners.isWeakReference(i));

			// This header is cached and returned by later calls until recreateHeader() clears it.
			currentHeader = header;
		}

		return currentHeader;
	}

	/** Sets <code>value</code> for the listed row indexes, or for all rows if <code>rowsToApply</code> is <code>null</code>. */
	private static int[] fillRowValues(int[] rowsToApply, int value, int[] rowValues)
	{
		// Indexes outside 0..length-1 are ignored, and a duplicated index just sets the same value
		// again.
		for (int i = 0; i < rowValues.length; i++) {
			if (rowsToApply != null) {
				for (int j = 0; j < rowsToApply.length; j++) {
					if (rowsToApply[j] == i) {
						rowValues[i] = value;
						break;
					}
				}
			} else {
				rowValues[i] = value;
			}
		}
		return rowValues;
	}

	protected void recreateHeader()
	{
		// The bean's listeners are detached from the old header. The bean keeps them, so getHeader()
		// attaches them to the new header.
		if (currentHeader instanceof DateGridHeader) {
			for (int i = 0; i < dateChangeListeners.size(); i++) {
				((DateGridHeader) currentHeader).removeDateChangeListener((DateChangeListener) dateChangeListeners.getListener(i));
			}
		}

		if (currentHeader != null)
			currentHeader.dispose();

		// Clearing the cache makes the next getHeader() build a new header from the current
		// property values.
		currentHeader = null;

		revalidateRepaintContainer();
	}


	// **************************************************************************
	// ****************************  Bean properties ****************************
	// **************************************************************************

	public GridLineException[] getGridLineExceptions()
	{
		return gridLineExceptions;
	}

	public void setGridLineExceptions(GridLineException[] gridLineExceptions)
	{
		GridLineException[] oldV = getGridLineExceptions();
		// Null is stored as an empty array, so getHeader() never hands a null exception list to
		// the grid line provider.
		this.gridLineExceptions = gridLineExceptions != null ? gridLineExceptions : new GridLineException[0];
		recreateHeader();
		firePropertyChange("gridLineExceptions", oldV, this.gridLineExceptions);
	}

	public int getLabelRotation()
	{
		return labelRotation;
	}

	public void setLabelRotation(int labelRotation)
	{
		// The header is only rebuilt and the event only fired when the value really changes. A
		// listener that calls getHeader() then gets a header built with the new value.
		if (this.labelRotation != labelRotation) {
			int oldV = this.labelRotation;
			this.labelRotation = labelRotation;
			recreateHeader();
			firePropertyChange("labelRotation", oldV, labelRotation);
		}
	}

	public String getLabelRotationRows()
	{
		return labelRotationRows;
	}

	public void setLabelRotationRows(String labelRotationRows)
	{
		if (MigUtil.equals(this.labelRotationRows, labelRotationRows) == false) {
			String oldV = this.labelRotationRows;
			this.labelRotationRows = labelRotationRows;
			recreateHeader();
			firePropertyChange("labelRotationRows", oldV, this.labelRotationRows);
		}
	}

	public int getTextAntiAlias()
	{
		return textAntiAlias;
	}

	public void setTextAntiAlias(int textAntiAlias)
	{
		if (this.textAntiAlias != textAntiAlias) {
			int oldV = this.textAntiAlias;
			this.textAntiAlias = textAntiAlias;
			recreateHeader();
			firePropertyChange("textAntiAlias", oldV, this.textAntiAlias);
		}
	}

	public String getTextAntiAliasRows()
	{
		return textAntiAliasRows;
	}

	public void setTextAntiAliasRows(String textAntiAliasRows)
	{
		if (MigUtil.equals(this.textAntiAliasRows, textAntiAliasRows) == false) {
			String oldV = this.textAntiAliasRows;
			this.textAntiAliasRows = textAntiAliasRows;
			recreateHeader();
			firePropertyChange("textAntiAliasRows", oldV, this.textAntiAliasRows);
		}
	}

	public Color getGridColor()
	{
		return gridColor;
	}

	public void setGridColor(Color gridColor)
	{
		if (!MigUtil.equals(this.gridColor, gridColor)) {
			Color oldV = this.gridColor;
			this.gridColor = gridColor;
			recreateHeader();
			firePropertyChange("gridColor", oldV, gridColor);
		}
	}

	public int getRowGap()
	{
		return rowGap;
	}

	public void setRowGap(int rowGap)
	{
		if (this.rowGap != rowGap) {
			int oldV = this.rowGap;
			this.rowGap = rowGap;
			recreateHeader();
			firePropertyChange("rowGap", oldV, rowGap);
		}
	}

	public Boolean getUseStartDateTime()
	{
		return useStartDateTime;
	}

	public void setUseStartDateTime(Boolean useStartDateTime)
	{
		if (!MigUtil.equals(this.useStartDateTime, useStartDateTime)) {
			Boolean old = this.useStartDateTime;
			this.useStartDateTime = useStartDateTime;
			recreateHeader();
			firePropertyChange("useStartDateTime", old, useStartDateTime);
		}
	}

	public Border getInnerBorder()
	{
		return innerBorder;
	}

	public void setInnerBorder(Border innerBorder)
	{
		if (!MigUtil.equals(this.innerBorder, innerBorder)) {
			Border old = this.innerBorder;
			this.innerBorder = innerBorder;
			recreateHeader();
			firePropertyChange("innerBorder", old, innerBorder);
		}
	}

	public Border getOuterBorder()
	{
		return outerBorder;
	}

	public void setOuterBorder(Border outerBorder)
	{
		if (!MigUtil.equals(this.outerBorder, outerBorder)) {
			Border old = this.outerBorder;
			this.outerBorder = outerBorder;
			recreateHeader();
			firePropertyChange("outerBorder", old, outerBorder);
		}
	}

	public CellDecorationRow[] getHeaderRows()
	{
		return headerRows;
	}

	public void setHeaderRows(CellDecorationRow[] headerRows)
	{
		// Null or empty input is replaced by the single default row, so the header always has at
		// least one row entry.
		if (headerRows == null || headerRows.length == 0)
			headerRows = createDefaultHeaderRows();

		CellDecorationRow[] old = this.headerRows;
		this.headerRows = headerRows;
		recreateHeader();
		firePropertyChange("headerRows", old, headerRows);
	}

	/**
	 * This method returns whether or not mouse over effects are enabled.
	 *
	 * @return Whether or not the mouse over effects are enabled.
	 */
	public boolean getMouseEffectsEnabled()
	{
		return mouseEffectsEnabled;
	}

	/**
	 * This method sets whether or not mouse over effects are enabled.
	 *
	 * @param b Whether or not the mouse over effects are enabled.
	 */
	public void setMouseEffectsEnabled(boolean b)
	{
		// Unlike the other setters there is no equality check, so the header is recreated on every
		// call.
		Boolean old = mouseEffectsEnabled;
		mouseEffectsEnabled = b;
		recreateHeader();
		firePropertyChange("mouseEffectsEnabled", old, Boolean.valueOf(b));
	}

	// **************************************************************************
	// **************************** Interface implementations *******************
	// **************************************************************************

	/**
	 * Adds a <code>DateChangeListener</code>.
	 *
	 * @param dcl The <code>DateChangeListener</code>.
	 */
	public void addDateChangeListener(DateChangeListener dcl)
	{
		addDateChangeListener(dcl, false);
	}

	/**
	 * Adds a <code>DateChangeListener</code>.
	 *
	 * @param dcl The <code>DateChangeListener</code>.
	 * @param weakRef If a weak reference (instead of a hard reference) should be used.
	 */
	public void addDateChangeListener(DateChangeListener dcl, boolean weakRef)
	{
		dateChangeListeners.add(dcl, weakRef);

		// If a header already exists the listener goes to it directly as well. Otherwise
		// getHeader() attaches it when the header is built.
		if (currentHeader instanceof DateGridHeader)
			((DateGridHeader) currentHeader).addDateChangeListener(dcl, weakRef);
	}

	/**
	 * Removes a <code>DateChangeListener</code>.
	 *
	 * @param dcl The <code>DateChangeListener</code>.
	 */
	public void removeDateChangeListener(DateChangeListener dcl)
	{
		dateChangeListeners.remove(dcl);

		if (currentHeader instanceof DateGridHeader)
			((DateGridHeader) currentHeader).removeDateChangeListener(dcl);
	}

	// *********************************************************************
	// **************************** Serializable Support *******************
	// *********************************************************************

	private Object readResolve() throws ObjectStreamException
	{
		return IOUtil.getSerializedObject(this);
	}

	private void writeObject(ObjectOutputStream out) throws IOException
	{
		// XML is written only for this exact class. A subclass writes nothing through this method.
		if (getClass() == DateHeaderBean.class)
			IOUtil.writeAsXML(out, this);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException
	{
		// The state travels as XML because nearly every field is transient. readResolve() then
		// returns the object stored here in place of this instance.
		IOUtil.setSerializedObject(this, IOUtil.readAsXML(in));
	}
}
