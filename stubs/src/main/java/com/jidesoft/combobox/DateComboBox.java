// Stand-in for the commercial JIDE combobox package's DateComboBox: a combo box that shows a date in a format and picks it from a calendar.
package com.jidesoft.combobox;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class DateComboBox extends AbstractComboBox {

    /** The text field a date combo box is edited in. */
    public static class DateEditorComponent extends JTextField {
    }

    /** A label showing a date in a format. */
    public static class DateRendererComponent extends JLabel {
        public void setDate(Date date, DateFormat format) {
            setText(date == null ? "" : format.format(date));
        }
    }

    private final DateModel dateModel = new DateModel();
    private boolean showWeekNumbers;
    private boolean showTodayButton = true;
    private boolean showNoneButton = true;
    private boolean showOKButton;
    private boolean timeDisplayed;

    public DateComboBox() {
        super();
    }

    @Override
    protected JTextField createEditorComponent() {
        return new DateEditorComponent();
    }

    @Override
    public PopupPanel createPopupComponent() {
        DateChooserPanel panel = new DateChooserPanel(getDateModel(), isShowTodayButton(), isShowNoneButton(), isShowWeekNumbers(), getLocale());
        panel.setTimeDisplayed(isTimeDisplayed());
        panel.setShowOKButton(isShowOKButton());
        return panel;
    }

    public DateModel getDateModel() {
        return dateModel;
    }

    public DateFormat getFormat() {
        return dateModel.getDateFormat();
    }

    public void setFormat(DateFormat format) {
        dateModel.setDateFormat(format);
        getEditor().setItem(getSelectedItem());
    }

    @Override
    protected String convertElementToString(Object item) {
        if (item instanceof java.util.Calendar) {
            item = ((java.util.Calendar) item).getTime();
        }
        return item instanceof Date ? getFormat().format((Date) item) : super.convertElementToString(item);
    }

    @Override
    protected Object convertStringToElement(String text) {
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        try {
            return getFormat().parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** The date; throws IllegalStateException while the typed text is not a date. */
    public Date getDate() {
        String text = ((JTextField) getEditor().getEditorComponent()).getText();
        if (isEditable() && text.trim().length() > 0 && convertStringToElement(text) == null) {
            throw new IllegalStateException("Not a date: " + text);
        }
        Object item = getSelectedItem();
        return item instanceof Date ? (Date) item : null;
    }

    public void setDate(Date date) {
        setSelectedItem(date);
    }

    public boolean isShowWeekNumbers() {
        return showWeekNumbers;
    }

    public void setShowWeekNumbers(boolean showWeekNumbers) {
        this.showWeekNumbers = showWeekNumbers;
    }

    public boolean isShowTodayButton() {
        return showTodayButton;
    }

    public void setShowTodayButton(boolean showTodayButton) {
        this.showTodayButton = showTodayButton;
    }

    public boolean isShowNoneButton() {
        return showNoneButton;
    }

    public void setShowNoneButton(boolean showNoneButton) {
        this.showNoneButton = showNoneButton;
    }

    public boolean isShowOKButton() {
        return showOKButton;
    }

    public void setShowOKButton(boolean showOKButton) {
        this.showOKButton = showOKButton;
    }

    public boolean isTimeDisplayed() {
        return timeDisplayed;
    }

    public void setTimeDisplayed(boolean timeDisplayed) {
        this.timeDisplayed = timeDisplayed;
    }
}
