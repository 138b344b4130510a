/*
 * Shows the spinner model's date in a combo box whose list holds alternative values for the
 * model's calendar field. The list is rebuilt by updateComboItems whenever the model fires a
 * change or the format string is set. A selected or typed item goes to actionPerformed, which
 * parses it with getCalForText. Text that fails to parse or falls outside the model's start and
 * end puts the old text back; any other text is written to the model through setDate. The updating
 * flag, shared by these two methods, keeps a rebuild from being handled as a user choice.
 */
package com.solterio.calendar.spinner;

import com.solterio.util.dates.DateUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.SpinnerDateModel;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;

public class ComboDateSpinner extends AbstractDateSpinner implements ActionListener, KeyListener {
	private JComboBox comboBox;
	/**
	 * True only while updateComboItems replaces the combo's model and selection; setSelectedItem
	 * can fire action events, which actionPerformed must ignore then.
	 */
	private boolean updating = false;

	/**
	 * Null means no override: getPreferredSize keeps the computed size for that dimension.
	 */
	private Integer comboWidth = null;
	private Integer comboHeight = null;
	/**
	 * Passed unchanged to DateUtil.getAlternativesForField on every rebuild; changing it takes
	 * effect at the next model change.
	 */
	private Integer itemCount = null;

	public ComboDateSpinner() {
		this(Calendar.DAY_OF_YEAR, new SimpleDateFormat("yyy-MM-dd"));
	}

	public ComboDateSpinner(int calendarField, DateFormat dateFormat) {
		this(TimeZone.getDefault(), Locale.getDefault(), calendarField, dateFormat, 0, 0);
	}

	public ComboDateSpinner(int calendarField, DateFormat dateFormat, int width, int height) {
		this(TimeZone.getDefault(), Locale.getDefault(), calendarField, dateFormat, width, height);
	}

	public ComboDateSpinner(TimeZone timeZone, Locale locale, int calendarField, DateFormat dateFormat) {
		this(timeZone, locale, calendarField, dateFormat, 0, 0);
	}

	public ComboDateSpinner(TimeZone timeZone, Locale locale, int calendarField, DateFormat dateFormat, int width, int height) {
		// The model starts at the current time with null start and end, so neither setDate nor
		// actionPerformed clamps or rejects dates.
		this(timeZone, locale, new SpinnerDateModel(new Date(), null, null, calendarField), dateFormat, width, height);
	}

	public ComboDateSpinner(SpinnerDateModel dateModel, DateFormat dateFormat) {
		this(TimeZone.getDefault(), Locale.getDefault(), dateModel, dateFormat, 0, 0);
	}

	public ComboDateSpinner(SpinnerDateModel dateModel, DateFormat dateFormat, int width, int height) {
		this(TimeZone.getDefault(), Locale.getDefault(), dateModel, dateFormat, width, height);
	}

	public ComboDateSpinner(TimeZone timeZone, Locale locale, SpinnerDateModel dateModel, DateFormat dateFormat) {
		this(timeZone, locale, dateModel, dateFormat, 0, 0);
	}

	public ComboDateSpinner(TimeZone timeZone, Locale locale, SpinnerDateModel dateModel, DateFormat dateFormat,
			int width, int height) {
		
		super(timeZone, locale, dateModel, dateFormat);

		setLayout(new BorderLayout());

		// A non-positive size becomes null. For example, width 120 and height 0 give a preferred
		// size of 120 by the layout's own height.
		this.comboWidth = width > 0 ? new Integer(width) : null;
		this.comboHeight = height > 0 ? new Integer(height) : null;

		// Must run before add, because its first call is what creates comboBox.
		updateComboItems();

		add(comboBox, BorderLayout.CENTER);

		comboBox.getEditor().getEditorComponent().addKeyListener(this);
		comboBox.addActionListener(this);

		// Registered last so that every later model change, from any source, rebuilds the items
		// through stateChanged.
		dateModel.addChangeListener(this);
	}

	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();

		// A size set explicitly with setPreferredSize overrides comboWidth and comboHeight.
		if (isPreferredSizeSet())
			return size;

		if (comboWidth != null || comboHeight != null) {
			if (comboWidth != null)
				size.width = comboWidth.intValue();

			if (comboHeight != null)
				size.height = comboHeight.intValue();

		}

		return size;
	}

	public Dimension getMinimumSize() {
		// Keeps layouts from shrinking the spinner below its configured combo size.
		return getPreferredSize();
	}

	public void stateChanged(ChangeEvent e) {
		updateComboItems();
	}

	public Integer getItemCount() {
		return itemCount;
	}

	public void setItemCount(Integer count) {
		itemCount = count;
	}

	private void updateComboItems() {
		updating = true;
		Date date = (Date) getSpinnerDateModel().getValue();
		Calendar dateCal;
		(dateCal = DateUtil.createCalendar(getTimeZone(), getLocale())).setTime(date);
		String[] itemTexts = DateUtil.getAlternativesForField(getSpinnerDateModel().getCalendarField(), 
				dateCal, getDateFormat(), itemCount);

		if (comboBox == null) {
			comboBox = new JComboBox(itemTexts);

		} else {
			comboBox.setModel(new DefaultComboBoxModel(itemTexts));
		}

		// The item is chosen by equal text, so the current date shows as selected only if its
		// formatted string matches an item or the editor accepts it.
		comboBox.setSelectedItem(getDateFormat().format(date));
		updating = false;
	}

	public Font getFont() {
		return comboBox.getFont();
	}

	public void setFont(Font font) {
		comboBox.setFont(font);
		super.setFont(font);
		comboBox.revalidate();
		comboBox.repaint();
	}

	public Color getBackground() {
		return comboBox.getBackground();
	}

	public void setBackground(Color bgColor) {
		comboBox.setBackground(bgColor);
	}

	public Color getForeground() {
		return comboBox.getForeground();
	}

	public void setForeground(Color fgColor) {
		comboBox.setForeground(fgColor);
	}

	public void setToolTipText(String text) {
		comboBox.setToolTipText(text);
	}

	public String getToolTipText() {
		return comboBox.getToolTipText();
	}

	public void setBorder(Border border) {
		comboBox.setBorder(border);
	}

	public boolean getEditable() {
		return comboBox.isEditable();
	}

	public void setEditable(boolean editable) {
		comboBox.setEditable(editable);
	}

	public Integer getComboHeight() {
		return comboHeight;
	}

	public void setComboHeight(Integer preferredHeight) {
		comboHeight = preferredHeight;
		revalidate();
		repaint();
	}

	public Integer getComboWidth() {
		return comboWidth;
	}

	public void setComboWidth(Integer preferredWidth) {
		comboWidth = preferredWidth;
		revalidate();
		repaint();
	}

	public JComboBox getComboBox() {
		return comboBox;
	}

	public void actionPerformed(ActionEvent e) {
		// Skips events raised by the combo's own rebuild in updateComboItems.
		if (updating) return;

		Object obs = comboBox.getSelectedItem();

		ComboDateSpinner comboUserDateSpinner = this;
		SpinnerDateModel dateModel = comboUserDateSpinner.getSpinnerDateModel();

		// Keeps the current date's other fields and copies only the pattern's fields and the
		// model's field from the parsed text; returns null on a ParseException.
		Calendar cal = comboUserDateSpinner.getCalForText(String.valueOf(obs));
		Date oldDate = (Date) dateModel.getValue();

		// A rejected value only restores the old text; the model is left unchanged.
		if (	cal == null
				|| (dateModel.getStart() != null && (
						cal.getTime().compareTo((Date) dateModel.getStart()) < 0 ))
				|| (dateModel.getEnd() != null && (
						cal.getTime().compareTo((Date) dateModel.getEnd()) > 0 ))) {

			comboUserDateSpinner.comboBox.setSelectedItem(comboUserDateSpinner.getDateFormat().format(oldDate));
			return;
		}

		Date newDate = cal.getTime();
		// SpinnerDateModel fires no change for an equal value, so the list is refreshed here to
		// replace, for example, typed text that parses to the same date.
		if ( newDate.equals(oldDate)) {
			comboUserDateSpinner.updateComboItems();
			return;
		}

		// setDate sets the model value, which fires stateChanged and so rebuilds the list.
		comboUserDateSpinner.setDate(cal);
    }


	public void keyTyped(KeyEvent e) {
	}

	public void keyPressed(KeyEvent e) {
		// Enter leaves the editor by moving focus to the next component.
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			((JComponent) e.getSource()).transferFocus();
		}
	}

	public void keyReleased(KeyEvent e) {

	}

}
